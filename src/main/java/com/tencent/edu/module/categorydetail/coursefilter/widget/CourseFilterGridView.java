/*
 * Builds the course filter panel: a vertical layout with start-time, price and multi-select
 * course-type grids, a price-interval input, category label groups, and clear and confirm buttons.
 * Each selection updates an index field, where -1 means none, and recolors the clear button. When
 * a listener is set, it also sends onChange with a request Bundle that FilterDataMgr.transformData
 * builds from all current choices. The price grid and the price interval clear each other, and
 * picking the course-package start time hides and clears course types. The view registers with
 * FilterDataMgr for label data and is unregistered through onDestory; labels for a category are
 * requested through onFilterViewSelected.
 */
package com.tencent.edu.module.categorydetail.coursefilter.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.module.categorydetail.coursefilter.ICourseFilterListener;
import com.tencent.edu.module.categorydetail.coursefilter.IMultiSelectedListener;
import com.tencent.edu.module.categorydetail.coursefilter.ISelectedListener;
import com.tencent.edu.module.categorydetail.coursefilter.data.CourseTypeAdapter;
import com.tencent.edu.module.categorydetail.coursefilter.data.FilterDataMgr;
import com.tencent.edu.module.categorydetail.coursefilter.data.PriceAdapter;
import com.tencent.edu.module.categorydetail.coursefilter.data.StartTimeAdapter;
import com.tencent.edutea.R;

import java.util.ArrayList;
import java.util.List;

public class CourseFilterGridView extends LinearLayout implements FilterDataMgr.OnGetLabelListenr {
    private static final String TAG = "CourseFilterGridView";
    private Context mContext;

    //筛选方式
    private CourseFilterSectionView mStartTimeSectionView;
    private StartTimeAdapter mStartTimeAdapter;

    //价格
    private CourseFilterSectionView mPriceSectionView;
    private PriceAdapter mPriceAdapter;

    //课程类型
    private CourseFilterSectionView mCourseTypeSectionView;
    private CourseTypeAdapter mCourseTypeAdapter;

    //价格区间
    private CourseFilterPriceIntervalView mPriceIntervalView;

    //课程标签
    private CourseFilterLabelView mCourseLabelView;

    //筛选item索引
    private int mStartTimeIndex = -1;
    /**
     * Position in the price grid, or -1 when none; the start-time index above follows the same
     * rule but spans both start-time lists.
     */
    private int mPriceIndex = -1;
    /**
     * Positions of the checked course types as strings, as the adapter reports them; null or empty
     * means none are chosen.
     */
    private List<String> mCourseTypeIndexList;

    //按钮
    private Button mClearFilterBtn;
    private Button mConfirmFilterBtn;

    //控制课程类型是否显示
    private boolean mCourseTypeHidden = false;


    //筛选listener
    private ICourseFilterListener mFilterListener;

    /**
     * Category chosen in the category picker; it decides which label data applies, and a label
     * callback must match it before the label view refreshes.
     */
    private FilterDataMgr.CategoryInfo mCategoryInfo = null;


    public CourseFilterGridView(Context context) {
        super(context);
        init(context);
    }

    public CourseFilterGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CourseFilterGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    /**
     * Order matters: initData creates the adapters whose headers initLayout reads, and initLayout
     * finds the buttons and label view that initEvent attaches to. The label section's visibility
     * is first set while no category is chosen.
     */
    private void init(Context context) {
        mContext = context;
        setOrientation(LinearLayout.VERTICAL);
        initData();
        initLayout();
        initEvent();
        checkTagDataLegal(mCategoryInfo);
        FilterDataMgr.getInstance().setOnGetLabelListener(this);
    }


    private void initData() {
        mStartTimeAdapter = new StartTimeAdapter(getContext());
        mPriceAdapter = new PriceAdapter(getContext());
        mCourseTypeAdapter = new CourseTypeAdapter(getContext());

    }

    private void initEvent() {
        mStartTimeAdapter.setSelectedListener(new ISelectedListener() {
            @Override
            public void onItemSelected(int index, boolean isSelected) {
                // A deselect reports isSelected false, which sets the index back to -1.
                mStartTimeIndex = isSelected ? index : -1;
                // Runs before the Bundle is built, so course types cleared by the course-package
                // choice are already gone from the request.
                checkHideCourseType();
                checkSelectedResult();
                if (mFilterListener != null) {
                    mFilterListener.onChange(getReqBundle());
                }
            }
        });


        mPriceAdapter.setSelectedListener(new ISelectedListener() {
            @Override
            public void onItemSelected(int index, boolean isSelected) {
                mPriceIndex = isSelected ? index : -1;
                checkSelectedResult();
                // Choosing a fixed price range drops any typed price interval, so only one kind of
                // price filter is active.
                mPriceIntervalView.clearPrice();
                if (mFilterListener != null) {
                    mFilterListener.onChange(getReqBundle());
                }
            }


        });

        mCourseTypeAdapter.setMultiSelectedListener(new IMultiSelectedListener() {


            @Override
            public void onItemsSelected(List<String> index) {
                // The adapter's list is kept as given; an empty list counts as no course type in
                // checkSelectedResult.
                mCourseTypeIndexList = index;
                checkSelectedResult();
                if (mFilterListener != null) {
                    mFilterListener.onChange(getReqBundle());
                }
            }
        });

        mClearFilterBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handleFilterClear();
            }
        });

        mConfirmFilterBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // handleLabelSelectedConfirm calls the listener without checking it, so it is only
                // reached once a listener is set.
                if (mFilterListener != null) {
                    handleLabelSelectedConfirm();
                }
            }
        });

        mCourseLabelView.setItemClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The label view calls this after every group change, passing a null view, which
                // is not used here.
                checkSelectedResult();
                if (mFilterListener != null) {
                    mFilterListener.onChange(getReqBundle());
                }
            }
        });
    }

    private void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_course_filter_gridview, this);

        mStartTimeSectionView = (CourseFilterSectionView) findViewById(R.id.section_start_view);
        mPriceSectionView = (CourseFilterSectionView) findViewById(R.id.section_price_view);
        mCourseTypeSectionView = (CourseFilterSectionView) findViewById(R.id.section_coursetype_view);
        mCourseLabelView = (CourseFilterLabelView) findViewById(R.id.section_label_view);

        mStartTimeSectionView.setHeaderText(mStartTimeAdapter.getHeader());
        mStartTimeSectionView.getGridView().setAdapter(mStartTimeAdapter);


        mPriceSectionView.setHeaderText(mPriceAdapter.getHeader());
        mPriceSectionView.getGridView().setAdapter(mPriceAdapter);


        mCourseTypeSectionView.setHeaderText(mCourseTypeAdapter.getHeader());
        mCourseTypeSectionView.getGridView().setAdapter(mCourseTypeAdapter);
        // Course types allow several checked items, which the multi-selected listener set in
        // initEvent reports.
        mCourseTypeAdapter.setIsEnableMultiple(true);

        mClearFilterBtn = (Button) findViewById(R.id.clear_filter_btn);
        mConfirmFilterBtn = (Button) findViewById(R.id.confirm_filter_btn);
        // This first call runs before the price interval view is found, which is why
        // checkSelectedResult tests that view for null.
        checkSelectedResult();


        mPriceIntervalView = (CourseFilterPriceIntervalView) findViewById(R.id.section_price_interval_view);
        mPriceIntervalView
                .setIPriceIntervalViewListener(new CourseFilterPriceIntervalView.IPriceIntevalViewListener() {

                    @Override
                    public void onFillPrice() {
                        // Typing a price interval unchecks the price grid, which is the other half
                        // of the rule kept in the price listener.
                        mPriceAdapter.clearSelect();
                        mPriceIndex = -1;
                        checkSelectedResult();
                    }
                });
    }

    public FilterDataMgr.CategoryInfo getmCategoryInfo() {
        return mCategoryInfo;
    }

    /**
     * A category counts only when all three levels are positive; e.g. levels 3, 7, 0 are rejected.
     */
    private boolean isLegalCategoryInfo(FilterDataMgr.CategoryInfo categoryInfo) {
        if (categoryInfo != null
                && categoryInfo.level0Id > 0
                && categoryInfo.level1Id > 0
                && categoryInfo.level2Id > 0) {
            return true;
        }
        return false;
    }

    public void onCategorySelcted(FilterDataMgr.CategoryInfo categoryInfo) {
        if (isLegalCategoryInfo(categoryInfo)) {
            // A valid category is stored; an invalid one also drops the chosen labels, since
            // labels are loaded per category.
            mCategoryInfo = categoryInfo;
        } else {
            mCategoryInfo = null;
            mCourseLabelView.clearSelect();
        }
    }

    public void onDestory() {
        // Without this, the shared manager keeps calling back into this view.
        FilterDataMgr.getInstance().removeOnGetLabelListener();
    }


    public void setFilterListener(ICourseFilterListener l) {
        mFilterListener = l;
    }

    /**
     * Each call reads the current fields and views, so the Bundle reflects the state at that
     * moment.
     */
    private Bundle getReqBundle() {
        return FilterDataMgr.getInstance().transformData(
                mStartTimeIndex,
                mPriceIndex,
                mCourseTypeIndexList,
                mPriceIntervalView.getPriceInterval(),
                mCourseLabelView.getLabelString());
    }

    /**
     * Requires a listener to be set. The Bundle is sent first; afterwards, a valid typed interval
     * takes precedence and the price grid selection is dropped. Returns the Bundle that was sent.
     */
    public Bundle handleLabelSelectedConfirm() {
        Bundle reqBundle = getReqBundle();
        mFilterListener.onConfirm(reqBundle);
        if (mPriceIntervalView.isPriceLegal()) {
            mPriceAdapter.clearSelect();
            mPriceIndex = -1;
        }
        return reqBundle;
    }

    /**
     * Resets every grid, the labels and the interval, then notifies onClear rather than onChange.
     * checkHideCourseType then shows the course-type section again, because the start-time index
     * is now -1.
     */
    public void handleFilterClear() {
        mStartTimeAdapter.clearSelect();
        mPriceAdapter.clearSelect();
        mCourseTypeAdapter.clearSelect();
        mCourseLabelView.clearSelect();
        mPriceIntervalView.clearPrice();
        mStartTimeIndex = -1;
        mPriceIndex = -1;
        mCourseTypeIndexList = null;
        if (mFilterListener != null) {
            mFilterListener.onClear();
        }
        checkHideCourseType();
        checkSelectedResult();
    }

    /**
     * Clears only the label selection; grid indices, the price interval and the clear button color
     * are left unchanged.
     */
    public void clearFilterSelect() {
        mCourseLabelView.clearSelect();
    }

    private void checkHideCourseType() {
        // The section hides when the chosen start-time item's text matches the course_package
        // string, ignoring case.
        if (mStartTimeIndex != -1 && mContext.getString(R.string.course_package)
                .equalsIgnoreCase(mStartTimeAdapter.getItemText(mStartTimeIndex))) {
            mCourseTypeAdapter.clearSelect();
            mCourseTypeIndexList = null;
            // The flag skips visibility calls when the section is already in the wanted state.
            if (mCourseTypeHidden == false) {
                mCourseTypeSectionView.setVisibility(View.GONE);
                mCourseTypeHidden = true;
            }
        } else {
            if (mCourseTypeHidden == true) {
                mCourseTypeSectionView.setVisibility(View.VISIBLE);
                mCourseTypeHidden = false;
            }
        }
    }

    /**
     * The conditions are tested in turn, and any true one is enough; the clear button turns blue
     * when some filter is set and grey otherwise.
     */
    private void checkSelectedResult() {
        boolean selected = false;
        if (mStartTimeIndex != -1 || mPriceIndex != -1) {
            selected = true;
        } else if (mCourseTypeIndexList != null && mCourseTypeIndexList.size() != 0) {
            selected = true;
        } else if (mCourseLabelView.isTagSelected()) {
            selected = true;
        } else if (mPriceIntervalView != null && mPriceIntervalView.isInput()) {
            selected = true;
        }

        if (selected) {//有选择
            if (mClearFilterBtn != null) {
                mClearFilterBtn.setTextColor(0xFF23B8FF);
            }
        } else {
            LogUtils.d(TAG, "nothing selected");
            if (mClearFilterBtn != null) {
                mClearFilterBtn.setTextColor(0xFF7F7F7F);
            }
        }

    }

    /**
     * Stores the category without the positivity check of onCategorySelcted, asks FilterDataMgr to
     * load its labels, and shows whatever label data the manager already holds. Loaded data
     * arrives later through onGetLabelListener.
     */
    public void onFilterViewSelected(int level0Id, int level1Id, int level2Id) {
        FilterDataMgr.CategoryInfo info = new FilterDataMgr.CategoryInfo();
        info.level0Id = level0Id;
        info.level1Id = level1Id;
        info.level2Id = level2Id;
        mCategoryInfo = info;
        FilterDataMgr.getInstance().getTagData(info);//加载标签数据
        mCourseLabelView.updateView(info);

    }

    /**
     * Returns an empty string when the label view is missing.
     */
    public String getReportTagListString() {

        if (mCourseLabelView != null) {
            return mCourseLabelView.getLabelReportString();
        }

        return "";
    }


    /**
     * Builds display names for all current choices in this order: start time, price, course types,
     * then labels. An empty list is returned when there is no filter data.
     */
    public List<String> getFilterLabel() {
        List<String> labels = new ArrayList<String>();
        FilterDataMgr.FilterData.ContentData data;
        List<FilterDataMgr.FilterData> filterDatas = FilterDataMgr.getInstance().getData();
        List<FilterDataMgr.FilterData.ContentData> lists;
        if (filterDatas == null) {
            return labels;
        }
        if (mStartTimeIndex > -1) {
            lists = filterDatas.get(0).list;
            if (lists != null) {
                if (mStartTimeIndex < lists.size()) {
                    data = lists.get(mStartTimeIndex);
                    if (data != null) {
                        labels.add(data.name);
                    }
                } else {
                    // The start-time index spans both start-time lists; e.g. with 3 items in the
                    // first list, index 4 maps to item 1 of the second.
                    int startTimeIndex = mStartTimeIndex - lists.size();
                    lists = filterDatas.get(1).list;
                    if (lists != null) {
                        if (startTimeIndex < lists.size()) {
                            data = lists.get(startTimeIndex);
                            if (data != null) {
                                labels.add(data.name);
                            }
                        }
                    }
                }
            }
        }
        if (mPriceIndex > -1) {
            // Price names come from the third filter entry, as in PriceAdapter.
            lists = filterDatas.get(2).list;
            if (lists != null) {
                data = lists.get(mPriceIndex);
                if (data != null) {
                    labels.add(data.name);
                }
            }
        }
        if (mCourseTypeIndexList != null && !mCourseTypeIndexList.isEmpty()) {
            // Course-type positions are strings and are parsed before use; positions past the end
            // of the fourth entry's list are skipped.
            lists = filterDatas.get(3).list;
            if (lists != null) {
                for (int i = 0; i < mCourseTypeIndexList.size(); i++) {
                    int index = 0;
                    try {
                        index = Integer.valueOf(mCourseTypeIndexList.get(i));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (index < lists.size()) {
                        data = lists.get(index);
                        if (data != null) {
                            labels.add(data.name);
                        }
                    }
                }
            }
        }

        if (mCourseLabelView != null) {
            // Label names come last, gathered from every label group.
            labels.addAll(mCourseLabelView.getSelectedLabelList());
        }
        return labels;
    }

    @Override
    public void onGetLabelListener(FilterDataMgr.CategoryInfo categoryInfo) {
        // Label results are ignored while the panel is not visible.
        if (this.getVisibility() != View.VISIBLE) {
            return;
        }
        // Categories are compared by toString, so only a reply for the current category rebuilds
        // the labels; a reply for an earlier request is dropped.
        if (mCategoryInfo == null || categoryInfo == null || !mCategoryInfo.toString().equals(categoryInfo.toString())) {
            return;
        }
        mCourseLabelView.updateView(categoryInfo);
        checkTagDataLegal(categoryInfo);
    }


    /**
     * Returns true when some label group holds that id and its state was changed, and false when
     * no group does or the label view is missing.
     */
    public boolean handleCourseFilterLabelSelected(int id, boolean isSelected) {
        if (mCourseLabelView != null) {
            return mCourseLabelView.handleLabelSelected(id, isSelected);
        }
        return false;
    }

    /**
     * Hides the label section when FilterDataMgr has no label data for the category.
     */
    private void checkTagDataLegal(FilterDataMgr.CategoryInfo categoryInfo) {
        if (FilterDataMgr.getInstance().hasLabelData(categoryInfo)) {
            mCourseLabelView.setVisibility(View.VISIBLE);
        } else {
            mCourseLabelView.setVisibility(View.GONE);
        }
    }
}
