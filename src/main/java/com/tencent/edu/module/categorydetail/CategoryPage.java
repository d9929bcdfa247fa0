/*
 * Drives a course-category browsing page: a toolbar of three buttons, a pull-to-refresh course
 * list, a three-level category picker, a sort picker and a filter grid that is moved into the
 * hosting activity's right-hand drawer. All of them read and write one shared request Bundle
 * (mTotalRequestBundle), which refreshListView hands to the course list. A second Bundle
 * (mTempCourseBundle) holds the last committed category ids, so closing the picker without
 * committing puts those ids back. The inner adapters chain downward: a main-list selection feeds
 * the second list, which feeds the third. Every category change also runs onSelectCategory to keep
 * the filter grid's category in step. setBundle must be called before any of this runs, because
 * nearly every path dereferences the two request Bundles.
 */
package com.tencent.edu.module.categorydetail;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.module.categorydetail.component.CategorySelectButton;
import com.tencent.edu.module.categorydetail.coursefilter.ICourseFilterListener;
import com.tencent.edu.module.categorydetail.coursefilter.data.FilterDataMgr;
import com.tencent.edu.module.categorydetail.coursefilter.data.FilterDataMgr.FilterData;
import com.tencent.edu.module.categorydetail.coursefilter.widget.CourseFilterGridView;
import com.tencent.edu.module.categorydetail.courselist.CommonCourseListView;
import com.tencent.edu.module.categorydetail.courselist.CourseListAdapter;
import com.tencent.edu.module.categorydetail.courselist.CourseListItemInfo;
import com.tencent.edu.module.categorydetail.courselist.Filter;
import com.tencent.edu.module.categorydetail.courselist.ICourseListDataEvt;
import com.tencent.edu.module.categorydetail.courselist.ICourseRefreshListener;
import com.tencent.edu.module.categorydetail.courselist.TopFilter;
import com.tencent.edu.module.categorydetail.search.IABTestInfoListener;
import com.tencent.edu.module.categorylist.CategorylistMgr;
import com.tencent.edu.module.categorylist.CategorylistMgr.CourseCategoryItemInfo;
import com.tencent.edu.module.categorylist.ExpandLevelListView;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edutea.R;
import com.tencent.pbcoursecatgorylist.pbcoursecatgorylist;
import com.tencent.pbcoursegeneral.PbCourseGeneral;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Compound view that inflates its own layout and wires all children in the constructor. The host
 * supplies the shared Bundles through setBundle and receives events through an
 * ICategoryPageListener.
 */
public class CategoryPage extends LinearLayout {

    // 最左边包含所有分类栏目的listview
    private ExpandLevelListView mAllCourseListView;
    /**
     * Adapters for the three columns of mAllCourseListView, created in initCategoryList. Each one
     * renders rows, and its handleCategorySelected writes one of uint32_mt, uint32_st or uint32_tt
     * into the shared request.
     */
    private MainListAdapter mMainListAdapter;
    private SecondListAdapter mSecondListAdapter;
    private ThirdListAdapter mThirdListAdapter;

    // 左边数据，界面更新管理器
    private CategorylistMgr mCategoryDataMgr;
    // 总的数据
    private Bundle mTotalRequestBundle;
    // 存放临时选择类型的数据
    private Bundle mTempCourseBundle;

    /**
     * Text the all-course button goes back to when hideExpandListView discards an uncommitted
     * pick. It is updated only when a selection is committed or restored.
     */
    private String mBtnCourseShowText;

    private CategorySelectButton mAllCourseBtn;    // 显示全部课程的按钮
    private CategorySelectButton mFilterCourseBtn; // 课程标签过滤栏
    private CategorySelectButton mSortTypeBtn;    // 显示排序的按钮

    private CommonCourseListView mCourseListView;  // 左下的课程列表
    private CourseFilterGridView mCourseFilterGridView; // 课程筛选GridView

    private RelativeLayout mRootView;

    private ExpandLevelListView mAllSortListView;           // 排序列表根布局
    private ConstTypeListAdapter mSortListAdapter;         // 排序列表的主adapter
    private ConstTypeDataMgr mSortListDataMgr;             // 显示排序列表的数据管理类

    /**
     * Background colours for the pressed and unpressed rows of the first and second category
     * columns, parsed with Color.parseColor each time a row is painted.
     */
    private final String mainlistPushedBkg = "#e8e8e9";
    private final String mainlistUnPushedBkg = "#f2f2f4";
    private final String secondlistPushedBkg = "#fdfdfe";
    private final String secondlistUnPushedBkg = "#f8f8f9";

    private LinearLayout mCategoryToolbar = null;

    // 是否可以调用onitemdisplayed
    private boolean mEnableCallDisplayed;
    // 一开始选择了全部课程选项， 三个level默认选择第一个选项
    private int mMainSelectIndex = 1;
    private int mSecondSelectIndex = 1;
    private int mThirdSelectIndex = 1;

    /**
     * Category ids (uint32_mt, uint32_st, uint32_tt) last given to the filter grid. They are kept
     * apart from the request Bundle so the grid can be re-synced whenever it is shown or a tag is
     * picked.
     */
    private Bundle mFilterTagBundle = new Bundle();
    ICategoryPageListener mCategoryPageListener;
    /**
     * Callbacks to the host. Each call site reads the listener field and skips the call when it is
     * null, so the host may leave it unset.
     */
    public interface ICategoryPageListener {
        void onTopFilterTagClicked(int filterIndex);

        void onFilterTagSelected(String type, String property, String name);

        void onItemDataLoaded(CourseListItemInfo itemInfo);

        void onItemDisplayed();

        void onListScrollStopped();

        void onEnterCourse(int itemIndex, String courseId, boolean isResv);

        void onCourseListUpdated();

        void onCourseListFailed(int errorCode);

        void onTotalCount(int totalCount);
    }

    /**
     * All three constructors run init(), so the child views exist as soon as construction returns.
     * The request Bundles do not exist until setBundle is called.
     */
    public CategoryPage(Context context) {
        super(context);
        init();
    }

    public CategoryPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CategoryPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Reads an int that was stored as a String. It returns -1 when the Bundle is null, the key is
     * missing or the value is null. For example "7" gives 7, while a non-numeric string makes
     * Integer.parseInt throw NumberFormatException.
     */
    private int getIntFromBundle(Bundle bundle, String key) {
        if (bundle == null) {
            return -1;
        }
        if (bundle.containsKey(key)) {
            String value = bundle.getString(key);
            if (value != null) {
                return Integer.parseInt(value);
            }
        }
        return -1;
    }

    /**
     * Closes the right-hand drawer that holds the filter grid. If the context is not a
     * CategoryDetailActivity, the cast failure is caught and logged, and nothing closes.
     */
    private void hideFilterGridView() {
        CategoryDetailActivity categoryDetailActivity = null;
        try {
            categoryDetailActivity = (CategoryDetailActivity) getContext();
        } catch (Exception e) {
            LogUtils.e("CategoryPage.mFilterCourseBtn.onClick", "context not CategoryDetailActivity");
        }

        if (mCourseFilterGridView != null && categoryDetailActivity != null) {
            categoryDetailActivity.drawerLayout.closeDrawer(Gravity.RIGHT);
        }
    }

    /**
     * Order matters. initLayout must run first because initData uses mCourseListView and
     * mAllCourseBtn. initData must run before initCategoryList because the sort adapter is built
     * with mSortListDataMgr.
     */
    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.layout_categorydetail_category, this);
        mRootView = (RelativeLayout) findViewById(R.id.category_root);
        initLayout();
        initData();    // 初始化数据
        initCategoryList();
        initCourseFilterGridView();
    }


    /**
     * Builds the three-level category picker and the one-level sort picker. Each adapter is given
     * the ListView of its own level so that handleCategorySelected can repaint visible rows
     * directly. Both pickers start hidden.
     */
    private void initCategoryList() {
        mMainListAdapter = new MainListAdapter(getContext());
        mSecondListAdapter = new SecondListAdapter(getContext());
        mThirdListAdapter = new ThirdListAdapter(getContext());

        mAllCourseListView = (ExpandLevelListView) findViewById(R.id.allCourseListView);
        mAllCourseListView.setLevel(3);
        mMainListAdapter.setListView(mAllCourseListView.getListView(1));
        mSecondListAdapter.setListView(mAllCourseListView.getListView(2));
        mThirdListAdapter.setListView(mAllCourseListView.getListView(3));

        mAllCourseListView.setAdapter(1, mMainListAdapter);
        mAllCourseListView.setAdapter(2, mSecondListAdapter);
        mAllCourseListView.setAdapter(3, mThirdListAdapter);

        // 当allcourseListView被点击，或者后退键被按下的时候，调用hide隐藏绘制好的listview
        mAllCourseListView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                hideExpandListView();
                mTotalRequestBundle.putAll(mTempCourseBundle);
            }
        });

        // 排列课程, 初始化
        mSortListAdapter = new ConstTypeListAdapter(getContext(), "uint32_sort", mSortListDataMgr);
        // The sort picker has a single level that fills the full width. ConstTypeListAdapter
        // handles its taps and writes uint32_sort.
        mAllSortListView = (ExpandLevelListView) findViewById(R.id.allsortListView);
        mAllSortListView.setLevel(1);
        mAllSortListView.setAdapter(1, mSortListAdapter);
        mAllSortListView.setWidth(1, LinearLayout.LayoutParams.MATCH_PARENT);

        // 当排序选择listview被点击或者后退键被按下, 调用hide隐藏绘制好的listview
        mAllSortListView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                hideExpandListView();
            }
        });
        // Both pickers start hidden. They are shown only by the toolbar button click handlers.
        mAllCourseListView.setVisibility(View.GONE);
        mAllSortListView.setVisibility(View.GONE);
    }

    /**
     * The grid starts hidden inside this layout. The filter button later moves it into the
     * activity's drawer. Its listener turns grid changes into keys on the shared request.
     */
    private void initCourseFilterGridView() {
        mCourseFilterGridView = (CourseFilterGridView) findViewById(R.id.courseFilterGridView);
        mCourseFilterGridView.setVisibility(View.GONE);
        mCourseFilterGridView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFilterGridView();
            }
        });

        // onChange gives the course list a live preview of the request, onConfirm applies it and
        // updates the badge, and onClear drops every filter key.
        mCourseFilterGridView.setFilterListener(new ICourseFilterListener() {
            @Override
            public void onChange(Bundle requestBundle) {
                // A null request means the grid has no selection, so every filter key is removed
                // instead of merged.
                if (requestBundle == null) {
                    clearFilter();
                } else {
                    syncFilterBundle(requestBundle);
                }
                mCourseListView.fillReqBunble(requestBundle);
            }

            @Override
            public void onConfirm(Bundle requestBundle) {
                // With a null request, the course list's own filter is cleared and the list
                // reloads from the shared Bundle. After that, filter(null) and
                // syncFilterBundle(null) still run, and the sync returns at once.
                hideFilterGridView();
                if (requestBundle == null) {
                    mCourseListView.clearFilter();
                    clearFilter();
                    refreshListView();
                }
                mCourseListView.setFilterLabelStringList(mCourseFilterGridView.getFilterLabel());

                // Badge on the filter button. For example, three selected labels show "3", and
                // zero labels hide the badge.
                int count = mCourseFilterGridView.getFilterLabel().size();
                if (count > 0) {
                    mFilterCourseBtn.setSelectedCountText(String.valueOf(count));
                } else {
                    mFilterCourseBtn.hideSelectedCountText();
                }

                // Adds the category button's current text as the keyword, so the filtered request
                // carries the same keyword that refreshListView would set.
                if (mAllCourseBtn != null && requestBundle != null) {
                    requestBundle.putString("string_category_keyword", mAllCourseBtn.getText());
                }
                syncFilterBundle(requestBundle);
                mCourseListView.filter(requestBundle);
            }

            @Override
            public void onClear() {
                mCourseListView.clearFilter();
                clearFilter();
            }

            // Merges grid keys into the shared request. A non-empty String is copied as a String.
            // Any other value is copied as an int through getInt(key, -1), and Bundle.getString
            // returns null for non-String values, so int values reach this branch.
            private void syncFilterBundle(Bundle requestBundle) {
                if (requestBundle == null) {
                    return;
                }
                // Walks only the keys that are present. A label the user deselected is therefore
                // not carried, and the explicit removals below drop the five known keys that are
                // now missing.
                for (String key : requestBundle.keySet()) {
                    if (!TextUtils.isEmpty(requestBundle.getString(key))) {
                        mTotalRequestBundle.putString(key, requestBundle.getString(key));
                    } else {
                        mTotalRequestBundle.putInt(key, requestBundle.getInt(key, -1));
                    }
                }
                // 这几个item生效，但是request里没有该key, 所以再手动remove一下
                if (!requestBundle.containsKey("uint32_course_pkg_filter")) {
                    // The grid leaves these keys out when they are unset, so removing them here
                    // stops an earlier value from lingering in the shared request.
                    mTotalRequestBundle.remove("uint32_course_pkg_filter");
                }
                if (!requestBundle.containsKey("uint32_time_tab")) {
                    mTotalRequestBundle.remove("uint32_time_tab");
                }
                if (!requestBundle.containsKey("uint32_min_price")) {
                    mTotalRequestBundle.remove("uint32_min_price");
                }
                if (!requestBundle.containsKey("uint32_max_price")) {
                    mTotalRequestBundle.remove("uint32_max_price");
                }
                if (!requestBundle.containsKey("uint32_content_tab")) {
                    mTotalRequestBundle.remove("uint32_content_tab");
                }
            }
        });
    }

    /**
     * Starts the asynchronous category tree request and builds the sort option table. The tree is
     * only filled in when a successful response arrives, and until then mCategoryDataMgr.rootItem
     * can be null.
     */
    private void initData() {
        mSortListDataMgr = new ConstTypeDataMgr("uint32_sort");
        mCategoryDataMgr = new CategorylistMgr();
        // onError does nothing, so a failed request leaves rootItem unset and the picker has no
        // data.
        mCategoryDataMgr.requestData(new ICSRequestListener<pbcoursecatgorylist.CourseCatgoryRsp>() {
            @Override
            public void onError(int cs_error, String message) {

            }

            @Override
            public void onReceived(int cgi_error, String cgi_msg, pbcoursecatgorylist.CourseCatgoryRsp msg) {
                // Success requires both a zero transport code and a zero result in the response
                // head. Any other response is ignored.
                if (cgi_error == 0 && msg.head.uint32_result.get() == 0) {
                    int logCount = msg.rpt_msg_catgory_item.size();
                    ArrayList<CourseCategoryItemInfo> subItemInfos = new ArrayList<CourseCategoryItemInfo>();
                    // 初始化根节点
                    mCategoryDataMgr.rootItem = mCategoryDataMgr.new CourseCategoryItemInfo(null);
                    // The synthetic root holds every top-level category as a sub-item and carries
                    // the localised "all types" name.
                    mCategoryDataMgr.rootItem.setCategoryName(MiscUtils.getString(R.string.alltype));
                    // 同步 选择项
                    int lastSelectLevel0Id = mTotalRequestBundle.getInt("uint32_mt");
                    // Bundle.getInt returns 0 for missing keys, so an absent level reads as 0. The
                    // checks below skip id 0 at the second and third levels.
                    int lastSelectLevel1Id = mTotalRequestBundle.getInt("uint32_st");
                    int lastSelectLevel2Id = mTotalRequestBundle.getInt("uint32_tt");
                    // Rebuilds the tree and restores the button label from the previous selection.
                    // The deepest match wins because each later setText overwrites the earlier
                    // one. For example, with mt=10, st=20 and tt=0, the button shows category 20's
                    // name, since tt 0 is never matched.
                    for (int i = 0; i < logCount; i++) {
                        PbCourseGeneral.CourseCatgoryItem courseLogItem = msg.rpt_msg_catgory_item.get(i);
                        CourseCategoryItemInfo itemInfo = mCategoryDataMgr.new CourseCategoryItemInfo(mCategoryDataMgr.rootItem);
                        mCategoryDataMgr.getInfoFromCourseCatgoryItem(courseLogItem, itemInfo);
                        if (lastSelectLevel0Id == itemInfo.getCategoryId()) {
                            mAllCourseBtn.setText(itemInfo.getCategoryName());
                            mBtnCourseShowText = itemInfo.getCategoryName();
                        }
                        // Only the first second-level match is used, and its third-level children
                        // are searched for tt. Both loops break after a match.
                        for (CourseCategoryItemInfo item : itemInfo.getmSubItemInfos()) {
                            if (item != null && lastSelectLevel1Id == item.mCategoryId && lastSelectLevel1Id != 0) {
                                mAllCourseBtn.setText(item.getCategoryName());
                                mBtnCourseShowText = item.getCategoryName();
                                for (CourseCategoryItemInfo childItem : item.getmSubItemInfos()) {
                                    if (childItem != null && lastSelectLevel2Id == childItem.mCategoryId && lastSelectLevel2Id != 0) {
                                        mAllCourseBtn.setText(childItem.getCategoryName());
                                        mBtnCourseShowText = childItem.getCategoryName();
                                        break;
                                    }
                                }
                                break;
                            }
                        }
                        subItemInfos.add(itemInfo);
                    }
                    // After the tree is attached, the list is told the label that was just
                    // restored and is asked to load.
                    mCategoryDataMgr.rootItem.setSubItemInfos(subItemInfos);
                    mCourseListView.setCategoryName(mAllCourseBtn.getText());
                    mCourseListView.update();
                }
            }
        });
        // Runs right after the request is sent and before any response, so the course list holds
        // the manager while its tree is still empty.
        mCourseListView.setCategorylistMgr(mCategoryDataMgr);
    }

    // 根据当前选中的分类，选中筛选面板中的对应项
    private void initFilterGridViewData() {
        // Pushes the stored category ids into the grid so that label selection works against the
        // right category.
        int level0Id = mFilterTagBundle.getInt("uint32_mt");
        int level1Id = mFilterTagBundle.getInt("uint32_st");
        int level2Id = mFilterTagBundle.getInt("uint32_tt");
        mCourseFilterGridView.onFilterViewSelected(level0Id, level1Id, level2Id);
    }

    /**
     * Wires the toolbar buttons and the course list callbacks. It must run first in init, because
     * later steps use these fields.
     */
    private void initLayout() {
        mSortTypeBtn = (CategorySelectButton) mRootView.findViewById(R.id.btnsorttype);
        mSortTypeBtn.setSelectedImage(R.drawable.categorybtn_selected_img2);
        // The sort button toggles its picker. Opening it closes the filter drawer and the category
        // picker and moves the button highlight to sort.
        mSortTypeBtn.setOnBtnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mSortListAdapter == null) {
                    return;
                }

                hideFilterGridView();
                mSortListAdapter.notifyDataSetChanged();

                // Opening the sort picker hides the category picker without calling
                // hideExpandListView, so any uncommitted category ids stay in the shared request.
                if (mAllSortListView.getVisibility() != View.VISIBLE) {
                    mAllSortListView.setVisibility(View.VISIBLE);
                    mAllCourseBtn.setSelected(false);
                    mSortTypeBtn.setSelected(true);
                    mAllCourseListView.setVisibility(View.GONE);
                } else {
                    mAllSortListView.setVisibility(View.GONE);
                    mAllCourseBtn.setSelected(false);
                    mSortTypeBtn.setSelected(false);
                }
            }
        });

        mAllCourseBtn = (CategorySelectButton) findViewById(R.id.btnallcourse);
        // The all-course button toggles the category picker. The rows are re-seeded from the
        // current request before the picker is shown.
        mAllCourseBtn.setOnBtnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mMainListAdapter == null) {
                    return;
                }
                hideFilterGridView();
                // startRefreshData must come before notifyDataSetChanged so that the row highlight
                // and the second column match uint32_mt when the rows are redrawn.
                if (mAllCourseListView.getVisibility() != View.VISIBLE) {
                    mAllCourseListView.setVisibility(View.VISIBLE);
                    mMainListAdapter.startRefreshData();
                    mMainListAdapter.notifyDataSetChanged();
                    mAllCourseBtn.setSelected(true);
                    mSortTypeBtn.setSelected(false);
                    mAllSortListView.setVisibility(View.GONE);
                } else {
                    // Closing by tapping the button again goes through hideExpandListView, which
                    // puts the last committed category ids back.
                    mAllCourseListView.setVisibility(View.GONE);
                    hideExpandListView();
                    mAllCourseBtn.setSelected(false);
                    mSortTypeBtn.setSelected(false);
                }
            }
        });

        mFilterCourseBtn = (CategorySelectButton) findViewById(R.id.btnfiltercourse);
        mFilterCourseBtn.setUpImageResource(R.drawable.category_selectlist_filter_selected);
        mFilterCourseBtn.setDownImageResource(R.drawable.category_selectlist_filter_normal);
        mFilterCourseBtn.hideSelectedCountText();
        // Opens the filter drawer after syncing the grid to the current category ids and closing
        // both pickers.
        mFilterCourseBtn.setOnBtnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // hideExpandListView also reverts any uncommitted category ids, so the grid is
                // opened against committed ids only.
                hideExpandListView();

                int level0Id = mFilterTagBundle.getInt("uint32_mt");
                int level1Id = mFilterTagBundle.getInt("uint32_st");
                int level2Id = mFilterTagBundle.getInt("uint32_tt");
                mCourseFilterGridView.onFilterViewSelected(level0Id, level1Id, level2Id);

                mAllCourseBtn.setSelected(false);
                mSortTypeBtn.setSelected(false);

                // A cast failure is caught and logged, and the drawer is not opened.
                CategoryDetailActivity categoryDetailActivity = null;
                try {
                    categoryDetailActivity = (CategoryDetailActivity) getContext();
                } catch (Exception e) {
                    LogUtils.e("CategoryPage.mFilterCourseBtn.onClick", "context not CategoryDetailActivity");
                }
                if (categoryDetailActivity != null) {
                    // The grid is moved only while the drawer is empty, so it is reparented once.
                    // Later clicks just open the drawer again.
                    if (categoryDetailActivity.filterDrawer.getChildCount() == 0) {
                        // gridview 原来位于根布局的第三个子控件中，移到筛选抽屉里
                        ((FrameLayout) mRootView.getChildAt(2)).removeView(mCourseFilterGridView);
                        // The grid is taken from the FrameLayout at child index 2 of the root
                        // layout. It must be removed before addView, because a view can have only
                        // one parent.
                        categoryDetailActivity.filterDrawer.addView(mCourseFilterGridView,
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        mCourseFilterGridView.setVisibility(VISIBLE);
                    }
                    // 0: 解锁抽屉
                    categoryDetailActivity.drawerLayout.setDrawerLockMode(0);
                    // Gravity.RIGHT matches the drawer side that hideFilterGridView closes.
                    categoryDetailActivity.drawerLayout.openDrawer(Gravity.RIGHT);
                }
            }
        });

        mSortTypeBtn.setText(R.string.sort);
        mAllCourseBtn.setText(R.string.allcourse);
        // The initial fallback label used by hideExpandListView. It is replaced once a category is
        // restored or committed.
        mBtnCourseShowText = getResources().getString(R.string.allcourse);
        mFilterCourseBtn.setText(R.string.filtercourse);

        mAllCourseBtn.setSelected(false);
        mSortTypeBtn.setSelected(false);

        mCategoryToolbar = (LinearLayout) findViewById(R.id.categorytoolbar);

        mCourseListView = (CommonCourseListView) findViewById(R.id.courselistview);
        // Mode.BOTH allows pulling from either end of the course list.
        mCourseListView.setMode(PullToRefreshBase.Mode.BOTH);
        mCourseListView.setCourseListDataEvt(new ICourseListDataEvt() {

            @Override
            public void OnUpdated(boolean isEmpty) {
                // Arms the one-shot onItemDisplayed flag and reports the new total course count.
                // The count is only sent when a listener is set.
                mEnableCallDisplayed = true;
                ICategoryPageListener pageListener = mCategoryPageListener;
                if (pageListener != null) {
                    pageListener.onCourseListUpdated();
                    mCategoryPageListener.onTotalCount(mCourseListView.getCourseCount());
                }
            }

            @Override
            public void OnFailed(int errorCode) {
                ICategoryPageListener pageListener = mCategoryPageListener;
                if (pageListener != null) {
                    pageListener.onCourseListFailed(errorCode);
                }
            }
        });

        mCourseListView.setAdapterDataListener(new CommonCourseListView.IAdapterDataListener() {
            @Override
            public String getReportTagListString() {
                String tagString = "";
                if (mCourseFilterGridView != null) {
                    tagString = mCourseFilterGridView.getReportTagListString();
                }
                return tagString;
            }
        });

        // SCROLL_STATE_IDLE is forwarded as onListScrollStopped. onScroll sends onItemDisplayed at
        // most once after each update.
        mCourseListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mCategoryPageListener == null) {
                    return;
                }
                if (scrollState == SCROLL_STATE_IDLE) {
                    mCategoryPageListener.onListScrollStopped();
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mCategoryPageListener != null && mEnableCallDisplayed) {
                    mEnableCallDisplayed = false;
                    mCategoryPageListener.onItemDisplayed();
                }

            }
        });

        mCourseListView.setLoadItemDataListener(new CourseListAdapter.OnLoadItemDataListener() {
            @Override
            public void onLoaded(CourseListItemInfo itemInfo) {
                ICategoryPageListener pageListener = mCategoryPageListener;
                if (pageListener == null) {
                    return;
                }
                pageListener.onItemDataLoaded(itemInfo);
            }
        });

        // 点击课程列表条目回调
        mCourseListView.setOnEnterCourseListener(new CourseListAdapter.OnEnterCourseListener() {
            @Override
            public void onEnter(int itemIndex, String courseId, boolean isResv) {
                ICategoryPageListener pageListener = mCategoryPageListener;
                if (pageListener == null) {
                    return;
                }
                pageListener.onEnterCourse(itemIndex, courseId, isResv);
            }
        });

        // A tag tapped inside the list either drives the three category columns or selects a grid
        // label. Either way the host is told the tag's type, head property and name.
        mCourseListView.setFilterTagSelectedListener(new Filter.OnTagSelectedListener() {
            @Override
            public void onTagSelected(FilterData.ContentData contentData) {
                // A Category tag carries one item per level. Indexes 0 to 2 are read, so the array
                // needs at least three entries. The columns are set in top-down order, so each one
                // is filled before the next level selects within it.
                if (contentData.filterType == FilterData.FilterType.Category) {
                    CourseCategoryItemInfo[] itemInfos = contentData.categoryItemInfos;
                    mMainListAdapter.handleCategorySelected(itemInfos[0], mMainListAdapter.getPosition(itemInfos[0]));
                    mSecondListAdapter.handleCategorySelected(itemInfos[1], mSecondListAdapter.getPosition(itemInfos[1]));
                    mThirdListAdapter.handleCategorySelected(itemInfos[2], mThirdListAdapter.getPosition(itemInfos[2]));
                } else {
                    // The grid is synced to the current category first, so the label id is looked
                    // up in the right tag set.
                    initFilterGridViewData();
                    // 如果筛选项没选上，则不会返回true
                    if (mCourseFilterGridView.handleCourseFilterLabelSelected(contentData.id, true)) {
                        mCourseFilterGridView.handleLabelSelectedConfirm();
                    }
                }
                ICategoryPageListener pageListener = mCategoryPageListener;
                if (pageListener != null) {
                    pageListener.onFilterTagSelected(contentData.filterType.getName(), contentData.headProperty, contentData.name);
                }
            }
        });

        // A top-bar tag toggles a grid label (selected is true or false). The change is applied
        // only when the grid accepts it, and the host is told which tag position was clicked.
        mCourseListView.setTopTagSelectedListener(new TopFilter.OnTagSelectedListener() {
            @Override
            public void onTagSelected(FilterData.LabelData labelData, boolean selected, int curPosition) {
                initFilterGridViewData();
                if (mCourseFilterGridView.handleCourseFilterLabelSelected(labelData.tagId, selected)) {
                    mCourseFilterGridView.handleLabelSelectedConfirm();
                }

                ICategoryPageListener pageListener = mCategoryPageListener;
                if (pageListener != null) {
                    pageListener.onTopFilterTagClicked(curPosition);
                }
            }
        });

        // The list's clear control clears the grid and then confirms through the same path that
        // the grid's own confirm uses.
        mCourseListView.setFilterClearListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mCourseFilterGridView.handleFilterClear();
                mCourseFilterGridView.handleLabelSelectedConfirm();
            }
        });
    }

    /*
     * 外部调用此方法初始化左边列表的数据
     */
    public void setBundle(Bundle totalRequestBundle, Bundle tempCourseBundle) {
        // Both Bundles are kept by reference. Every later change here writes straight into the
        // caller's objects.
        mTotalRequestBundle = totalRequestBundle;
        mTempCourseBundle = tempCourseBundle;
    }

    /**
     * Keeps the filter grid in step with a category change. When the grid already held a different
     * category, the label filter key and the grid's selections are dropped, since labels belong to
     * one category. When the grid had no category yet, nothing is cleared.
     */
    private void onSelectCategory(int level0Id, int level1Id, int level2Id) {
        if (mCourseFilterGridView != null) {
            FilterDataMgr.CategoryInfo mCategoryInfo = new FilterDataMgr.CategoryInfo();
            mCategoryInfo.level0Id = level0Id;
            mCategoryInfo.level1Id = level1Id;
            mCategoryInfo.level2Id = level2Id;
            FilterDataMgr.CategoryInfo oldCategoryInfo = mCourseFilterGridView.getmCategoryInfo();
            // Categories are compared through toString, so any difference in the three ids counts
            // as a change. For example, (10,0,0) against (10,20,0) clears the labels.
            if (oldCategoryInfo != null && !oldCategoryInfo.toString().equals(mCategoryInfo.toString())) {
                mTotalRequestBundle.remove("label_filter");
                mCourseFilterGridView.clearFilterSelect();
            }
            // These ids are stored for initFilterGridViewData and the filter button, which re-sync
            // the grid later.
            mFilterTagBundle.putInt("uint32_mt", level0Id);
            mFilterTagBundle.putInt("uint32_st", level1Id);
            mFilterTagBundle.putInt("uint32_tt", level2Id);
            mCourseFilterGridView.onCategorySelcted(mCategoryInfo);
            mCourseListView.setFilterLabelStringList(mCourseFilterGridView.getFilterLabel());
        }
    }

    /**
     * Publishes the current filter-tag category to the shared FilterDataMgr instance and asks it
     * to fetch that category's tag data. Missing ids read as 0.
     */
    private void refreshFilterTagData() {
        FilterDataMgr.CategoryInfo categoryInfo = new FilterDataMgr.CategoryInfo();
        categoryInfo.level0Id = mFilterTagBundle.getInt("uint32_mt");
        categoryInfo.level1Id = mFilterTagBundle.getInt("uint32_st");
        categoryInfo.level2Id = mFilterTagBundle.getInt("uint32_tt");
        FilterDataMgr.getInstance().setCategoryInfo(categoryInfo);
        FilterDataMgr.getInstance().getTagData(categoryInfo);
    }

    // 排序列表数据
    private class ConstTypeDataMgr {
        /**
         * Option names in insertion order (for positions) plus name-to-type-id lookups. Names act
         * as keys, so they must be distinct: getCount uses the map size, and a repeated name would
         * count once.
         */
        private Map<String, Integer> mMapKey2TypeId;
        private ArrayList<String> mKeyList;

        public ConstTypeDataMgr(String bundleKey) {
            initData(bundleKey);
        }

        private String getString(int resId) {
            return getResources().getString(resId);
        }

        private void initData(String bundleKey) {
            mKeyList = new ArrayList<String>();
            mMapKey2TypeId = new HashMap<String, Integer>();

            // Only "uint32_sort" has options: five entries at positions 0 to 4. Any other key
            // gives an empty table.
            if (bundleKey.equals("uint32_sort")) {
                putData(getString(R.string.sort), 0);
                putData(getString(R.string.sort_haoping), 5);
                putData(getString(R.string.hotsort), 7);
                putData(getString(R.string.pricesortup), 2);
                putData(getString(R.string.pricesortdown), 102);
            }
        }

        /**
         * Adds to the map and the list together so that position and id stay aligned.
         */
        private void putData(String name, int typeId) {
            if (mMapKey2TypeId != null && mKeyList != null) {
                mMapKey2TypeId.put(name, typeId);
                mKeyList.add(name);
            }
        }

        public int getCount() {
            if (mMapKey2TypeId == null) {
                return 0;
            }
            return mMapKey2TypeId.size();
        }

        /**
         * Example: the name at position 3 is the ascending-price label, which maps to type id 2.
         */
        public int getTypeId(String name) {
            if (mMapKey2TypeId == null) {
                return 0;
            }
            return mMapKey2TypeId.get(name);
        }

        /**
         * Returns an empty string for any position outside 0 to size-1, including negative values.
         */
        public String getItemString(int position) {
            if (mKeyList == null) {
                return "";
            }
            if (position >= 0 && position < mKeyList.size()) {
                return mKeyList.get(position);
            }
            return "";
        }
    }

    /**
     * Adapter for a flat option list built from a ConstTypeDataMgr. Tapping a row commits that
     * option to the shared request under the adapter's bundle key and reloads the course list.
     */
    private class ConstTypeListAdapter extends BaseAdapter {
        private Context mContext;
        private String mBundleKey;
        private ConstTypeDataMgr mConstDataMgr;

        public ConstTypeListAdapter(Context context, String bundleKey, ConstTypeDataMgr constDataMgr) {
            mContext = context;
            mBundleKey = bundleKey;
            mConstDataMgr = constDataMgr;
        }

        @Override
        public int getCount() {
            return mConstDataMgr.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mConstDataMgr.getItemString(position);
        }

        /**
         * The row id is the option's type id, not its position. For example, position 4 gives 102.
         */
        @Override
        public long getItemId(int position) {
            return mConstDataMgr.getTypeId((String) getItem(position));
        }

        /**
         * The row background is set through the pre-16 or the 16+ View API, chosen at run time,
         * with the same drawable in both cases.
         */
        @TargetApi(16)
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            String typeName = mConstDataMgr.getItemString(position);
            // The click listener is attached only when a row is inflated. Recycled rows keep it
            // and read holder.position at click time, so each tap maps to the row's current
            // position.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.view_categorylist_item_const, null);
                holder.typeName = (TextView) convertView.findViewById(R.id.categoryName);
                convertView.setTag(holder);
                if (Build.VERSION.SDK_INT < 16) {
                    convertView.setBackgroundDrawable(getResources().getDrawable(R.drawable.view_categoryselectlist_bg_drawable));
                } else {
                    convertView.setBackground(getResources().getDrawable(R.drawable.view_categoryselectlist_bg_drawable));
                }

                convertView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ViewHolder holder = (ViewHolder) v.getTag();
                        String typeName = mConstDataMgr.getItemString(holder.position);
                        // Only the sort key updates the button, closes the picker and writes the
                        // type id. refreshListView then runs for every tap.
                        if (mBundleKey.equals("uint32_sort")) {
                            mSortTypeBtn.setText(typeName);
                            mAllSortListView.setVisibility(View.GONE);
                            mSortTypeBtn.setSelected(false);
                            mTotalRequestBundle.putInt(mBundleKey, mConstDataMgr.getTypeId(typeName));
                        }
                        refreshListView();
                    }
                });
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.typeName.setText(typeName);
            // The position must be stored on every bind, or a recycled row would report the
            // position it had before.
            holder.position = position;

            return convertView;
        }

        class ViewHolder {
            TextView typeName;
            int position;
        }
    }

    // 主列表UI更新处理
    private class MainListAdapter extends BaseAdapter {
        /**
         * Adapter for the first column. It reads top-level categories from mCategoryDataMgr and
         * repaints visible rows itself when one is tapped.
         */
        private Context mContext;
        private ListView mListView;
        /**
         * -1 means no row has been chosen yet. getView uses this to pre-select row 1 the first
         * time rows are inflated.
         */
        private int selectedItem = -1;
        private DisplayImageOptions mIconOptions;

        public MainListAdapter(Context context) {
            mContext = context;
            // Category icons are cached in memory and on disk, and loading starts after a delay of
            // 1 millisecond.
            mIconOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(false)
                    .delayBeforeLoading(1)
                    .build();
        }

        /**
         * Always reports eight rows, whatever the tree holds. Rows with no item come back blank
         * from getView.
         */
        @Override
        public int getCount() {
            return 8;
        }

        @Override
        public Object getItem(int position) {
            return mCategoryDataMgr.getMainListItem(position);
        }

        @Override
        public long getItemId(int position) {
            if (mCategoryDataMgr.getMainListItem(position) == null) {
                return 0;
            }
            return mCategoryDataMgr.getMainListItem(position).getCategoryId();
        }

        /**
         * Finds a row by category id. It returns 0 when nothing matches, and itemInfo must not be
         * null.
         */
        int getPosition(CourseCategoryItemInfo itemInfo) {
            for (int i = 0; i < getCount(); i++) {
                CourseCategoryItemInfo item = (CourseCategoryItemInfo) getItem(i);
                if (item != null) {
                    if (itemInfo.getCategoryId() == item.getCategoryId()) {
                        return i;
                    }
                }
            }
            return 0;
        }

        /**
         * Rows show the short name when it exists, otherwise the full name. The selected row gets
         * the active icon and a blue title, and every other row gets the inactive icon and colour.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            CourseCategoryItemInfo info = mCategoryDataMgr.getMainListItem(position);
            View viewRet = null;
            // Setup for a new row: holder, listener, and the first-time default selection.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.view_categorylist_item_main, null);
                holder = new ViewHolder();
                holder.position = position;
                holder.categoryImageView = (ImageView) convertView.findViewById(R.id.categoryImg);
                holder.categoryName = (TextView) convertView.findViewById(R.id.categoryName);
                convertView.setTag(holder);
                viewRet = convertView;

                // A row with no item (for example before the tree arrives) is returned with no
                // listener and no content.
                if (info == null) {
                    return viewRet;
                }

                // The first time row 1 is inflated, before any selection, it becomes selected and
                // its id is written to uint32_mt, so the request starts on that category.
                if ((selectedItem == -1) && (position == 1)) {
                    convertView.setBackgroundColor(Color.parseColor(mainlistPushedBkg));
                    mTotalRequestBundle.putInt("uint32_mt", info.getCategoryId());
                    selectedItem = position;
                } else {
                    if (selectedItem != 1) {
                        if (selectedItem == position) {
                            convertView.setBackgroundColor(Color.parseColor(mainlistPushedBkg));
                        } else {
                            convertView.setBackgroundColor(Color.parseColor(mainlistUnPushedBkg));
                        }
                    }
                }

                // The listener reads holder.position when tapped, so recycled rows select the item
                // they currently show.
                convertView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewHolder holder = (ViewHolder) v.getTag();
                        CourseCategoryItemInfo info = (CourseCategoryItemInfo) getItem(holder.position);
                        handleCategorySelected(info, holder.position);
                    }
                });
            } else {
                // Rebinds a recycled row to its new position.
                viewRet = convertView;
                holder = (ViewHolder) viewRet.getTag();
                holder.position = position;
            }

            if (info == null) {
                return viewRet;
            }

            if (!TextUtils.isEmpty(info.getShortName())) {
                holder.categoryName.setText(info.getShortName());
            } else {
                holder.categoryName.setText(info.getCategoryName());
            }

            if (selectedItem == position) {
                holder.categoryName.setTextColor(Color.parseColor("#23b8ff"));
                viewRet.setBackgroundColor(Color.parseColor(mainlistPushedBkg));
                ImageLoader.getInstance().displayImage(info.getActiveIconUrl(), holder.categoryImageView, mIconOptions);
            } else {
                holder.categoryName.setTextColor(info.getInactiveColor());
                viewRet.setBackgroundColor(Color.parseColor(mainlistUnPushedBkg));
                ImageLoader.getInstance().displayImage(info.getInactiveIconUrl(), holder.categoryImageView, mIconOptions);
            }

            return viewRet;
        }

        /**
         * Commits a first-level pick. A non-zero id writes uint32_mt, pre-selects sub-item 1 as
         * uint32_st, and leaves the picker open for deeper levels. Id 0 drops all three ids,
         * clears the committed snapshot and reloads the list at once. In both cases the visible
         * rows are repainted and the second column is refilled.
         */
        void handleCategorySelected(CourseCategoryItemInfo info, int position) {
            if (info == null) {
                return;
            }
            // In the non-zero branch mTempCourseBundle is not touched, so closing the picker here
            // makes hideExpandListView restore the earlier committed ids.
            if (info.getCategoryId() != 0) {
                mTotalRequestBundle.putInt("uint32_mt", info.getCategoryId());
                // Sub-item 1 becomes the default second level. Its id and name are written, and
                // the second column's highlight is set to 1 to match.
                CourseCategoryItemInfo subItemInfo = info.getSubItemInfo(1);
                if (subItemInfo != null) {
                    mTotalRequestBundle.putInt("uint32_st", subItemInfo.getCategoryId());
                    mAllCourseBtn.setText(subItemInfo.getCategoryName());
                    mSecondListAdapter.selectedItem = 1;
                }
                onSelectCategory(info.getCategoryId(), 0, 0);
            } else {
                // Id 0 clears the category. The button shows the parent's name (the root label)
                // and refreshListView reloads and hides the picker.
                mTotalRequestBundle.remove("uint32_mt");
                mTotalRequestBundle.remove("uint32_st");
                mTotalRequestBundle.remove("uint32_tt");

                // Emptying the snapshot means a later hideExpandListView restores no category ids
                // either.
                mTempCourseBundle.clear();
                mAllCourseBtn.setText(info.getParentItem().mCategoryName);
                mBtnCourseShowText = info.getParentItem().mCategoryName;
                onSelectCategory(info.getCategoryId(), 0, 0);
                refreshListView();
                mAllCourseBtn.setSelected(false);
            }

            // Only children attached to the ListView are repainted here. Rows off screen take the
            // new selectedItem the next time getView binds them.
            selectedItem = position;
            for (int i = 0; i < mListView.getChildCount(); i++) {
                View child = mListView.getChildAt(i);
                if (child != null) {
                    ViewHolder holder = (ViewHolder) child.getTag();
                    if (holder != null) {
                        CourseCategoryItemInfo info2 = (CourseCategoryItemInfo) getItem(holder.position);
                        if (info2 != null) {
                            if (holder.position == position) {
                                holder.categoryName.setTextColor(Color.parseColor("#23b8ff"));
                                child.setBackgroundColor(Color.parseColor(mainlistPushedBkg));
                                ImageLoader.getInstance().displayImage(info2.getActiveIconUrl(), holder.categoryImageView, mIconOptions);
                            } else {
                                holder.categoryName.setTextColor(info2.getInactiveColor());
                                child.setBackgroundColor(Color.parseColor(mainlistUnPushedBkg));
                                ImageLoader.getInstance().displayImage(info2.getInactiveIconUrl(), holder.categoryImageView, mIconOptions);
                            }
                        }
                    }
                }
            }
            // setCatgoryItemInfo works out the second column's selection from uint32_st, which was
            // written above.
            mSecondListAdapter.setCatgoryItemInfo(info);
            mSecondListAdapter.notifyDataSetChanged();
        }

        public void setListView(ListView listView) {
            mListView = listView;
        }

        class ViewHolder {
            ImageView categoryImageView;
            TextView categoryName;
            int position;
        }

        /**
         * Re-seeds the highlight and the second column from uint32_mt before the picker opens.
         * Bundle.getInt gives 0 when the key is missing, so the index lookup runs whenever both
         * the Bundle and the tree exist. Row 1 is the fallback.
         */
        public void startRefreshData() {
            int categoryid = -1;
            if (mTotalRequestBundle != null) {
                categoryid = mTotalRequestBundle.getInt("uint32_mt");
            }

            if (categoryid >= 0 && mCategoryDataMgr.rootItem != null) {
                mMainSelectIndex = mCategoryDataMgr.rootItem.getIndexByCategoryId(categoryid);
            } else {
                mMainSelectIndex = 1;
            }

            selectedItem = mMainSelectIndex;

            // getCount is fixed at eight, so this branch always runs. getItem can still return
            // null, which setCatgoryItemInfo accepts.
            if (getCount() != 0) {
                CourseCategoryItemInfo catgoryItemInfo = (CourseCategoryItemInfo) getItem(mMainSelectIndex);
                mSecondListAdapter.setCatgoryItemInfo(catgoryItemInfo);
                mSecondListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Adapter for the second column. It is fed one first-level item, and rendering the selected
     * row writes that row's id to uint32_st.
     */
    @TargetApi(16)
    private class SecondListAdapter extends BaseAdapter {
        private CourseCategoryItemInfo catgoryItemInfo = null;
        public int selectedItem = 0;
        private ListView mListView;
        private Context context;


        public SecondListAdapter(Context context) {
            this.context = context;
        }

        /**
         * The row count is the parent's sub-item count, and 0 until a parent is set. getView can
         * then assume catgoryItemInfo is not null.
         */
        @Override
        public int getCount() {
            if (catgoryItemInfo == null) {
                return 0;
            } else {
                return catgoryItemInfo.getSubListItemCount();
            }
        }

        @Override
        public Object getItem(int position) {
            if (catgoryItemInfo == null) {
                return null;
            }

            return catgoryItemInfo.getSubItemInfo(position);
        }

        /**
         * Every row returns the parent's id, not its own.
         */
        @Override
        public long getItemId(int position) {
            if (catgoryItemInfo == null) {
                return 0;
            }

            return catgoryItemInfo.getCategoryId();
        }

        /**
         * Finds a row by category id, with the same rules as the first column: 0 when nothing
         * matches, and itemInfo must not be null.
         */
        int getPosition(CourseCategoryItemInfo itemInfo) {
            for (int i = 0; i < getCount(); i++) {
                CourseCategoryItemInfo item = (CourseCategoryItemInfo) getItem(i);
                if (item != null) {
                    if (itemInfo.getCategoryId() == item.getCategoryId()) {
                        return i;
                    }
                }
            }
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reads without a null check. The adapter reports zero rows while the parent is null,
            // so this is reached only with a parent set.
            CourseCategoryItemInfo info = catgoryItemInfo.getSubItemInfo(position);
            ViewHolder holder;
            View viewRet = null;

            if (convertView == null) {
                holder = new ViewHolder();
                holder.position = position;
                convertView = LayoutInflater.from(context).inflate(R.layout.view_categorylist_item_second, null);

                holder.categoryName = (TextView) convertView.findViewById(R.id.categoryName);
                convertView.setTag(holder);
                // The null checks on the view and its tag come before the cast, so a row that has
                // no holder does nothing when tapped.
                convertView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (v == null || v.getTag() == null) {
                            return;
                        }
                        ViewHolder holder = (ViewHolder) v.getTag();
                        CourseCategoryItemInfo info = (CourseCategoryItemInfo) getItem(holder.position);
                        handleCategorySelected(info, holder.position);
                    }
                });

                viewRet = convertView;
            } else {
                viewRet = convertView;
                holder = (ViewHolder) viewRet.getTag();

                holder.position = position;

            }

            if (info == null) {
                return viewRet;
            }

            // Binding has a side effect: whichever row is drawn as selected writes its id into
            // uint32_st. Redrawing therefore re-asserts the highlighted second level in the
            // request.
            if (selectedItem == position) {
                viewRet.setBackgroundColor(Color.parseColor(secondlistPushedBkg));
                holder.categoryName.setTextColor(info.getActiveColor());
                mTotalRequestBundle.putInt("uint32_st", info.getCategoryId());
            } else {
                viewRet.setBackgroundColor(Color.parseColor(secondlistUnPushedBkg));
                holder.categoryName.setTextColor(info.getInactiveColor());
            }

            holder.categoryName.setText(info.getCategoryName());
            return viewRet;
        }

        class ViewHolder {
            TextView categoryName;
            int position; // 当前条目的位置
        }

        // 处理第二层的选择，并更新第三层列表
        void handleCategorySelected(CourseCategoryItemInfo info, int position) {
            // A non-zero id writes uint32_st and keeps the picker open for a third-level pick. It
            // does not touch the snapshot, so closing the picker now discards it. Id 0 ("all"
            // under this parent) removes st/tt, commits only mt to the snapshot and reloads.
            if (info == null) {
                return;
            }
            if (info.getCategoryId() != 0) {
                mTotalRequestBundle.putInt("uint32_st", info.getCategoryId());
                mAllCourseBtn.setText(info.getCategoryName());
                // The third id is passed as 0, because no third level has been chosen yet.
                onSelectCategory(mTotalRequestBundle.getInt("uint32_mt"), info.getCategoryId(), 0);
            } else {
                mTotalRequestBundle.remove("uint32_st");
                mTotalRequestBundle.remove("uint32_tt");
                mAllCourseBtn.setText(info.getParentItem().mCategoryName);
                mBtnCourseShowText = info.getParentItem().mCategoryName;

                mTempCourseBundle.clear();
                mTempCourseBundle.putInt("uint32_mt", info.getParentItem().getCategoryId());
                onSelectCategory(mTotalRequestBundle.getInt("uint32_mt"), info.getCategoryId(), 0);
                refreshListView();
                mAllCourseBtn.setSelected(false);
            }

            // The visible rows are repainted directly, and the third column is then refilled from
            // the item just picked.
            selectedItem = position;

            for (int i = 0; i < mListView.getChildCount(); i++) {
                View child = mListView.getChildAt(i);
                if (child != null) {
                    ViewHolder holder = (ViewHolder) child.getTag();
                    if (holder != null) {
                        CourseCategoryItemInfo info2 = (CourseCategoryItemInfo) getItem(holder.position);
                        if (info2 != null) {
                            if (holder.position == position) {
                                child.setBackgroundColor(Color.parseColor(secondlistPushedBkg));
                                holder.categoryName.setTextColor(info2.getActiveColor());
                            } else {
                                child.setBackgroundColor(Color.parseColor(secondlistUnPushedBkg));
                                holder.categoryName.setTextColor(info2.getInactiveColor());
                            }
                        }
                    }
                }
            }

            mThirdListAdapter.setCategoryItemInfo(info);
            mThirdListAdapter.notifyDataSetChanged();

        }

        /**
         * Sets the parent for this column and works out which row is selected. containsKey
         * separates a missing uint32_st (use row 1) from a stored value, since getInt returns 0
         * either way.
         */
        public void setCatgoryItemInfo(CourseCategoryItemInfo catgoryItemInfo) {
            this.catgoryItemInfo = catgoryItemInfo;

            if (catgoryItemInfo != null) {
                // Example: with uint32_st=20 stored, the row index is looked up from id 20 in this
                // parent. With the key missing, row 1 is used.
                int activeCategoryId = mTotalRequestBundle.getInt("uint32_st");
                if (activeCategoryId >= 0 && mTotalRequestBundle.containsKey("uint32_st")) {
                    mSecondSelectIndex = this.catgoryItemInfo.getIndexByCategoryId(activeCategoryId);
                } else {
                    mSecondSelectIndex = 1;
                }
                selectedItem = mSecondSelectIndex;
                // 这个adapter保存着mThirdListAdaper变量，所以需要在这里处理一下没有三级目录的情况
                if (this.catgoryItemInfo.getSubListItemCount() == 0) {
                    // When this level has no children, the third column gets a fresh item with no
                    // parent instead of keeping the rows of the previous parent.
                    CourseCategoryItemInfo fakeInfo = mCategoryDataMgr.new CourseCategoryItemInfo(null);
                    mThirdListAdapter.setCategoryItemInfo(fakeInfo);
                    mThirdListAdapter.notifyDataSetChanged();
                } else {
                    // Otherwise the third column is fed the sub-item at the chosen index.
                    CourseCategoryItemInfo thirdCategoryItemInfo = this.catgoryItemInfo.getSubItemInfo(mSecondSelectIndex);
                    mThirdListAdapter.setCategoryItemInfo(thirdCategoryItemInfo);
                    mThirdListAdapter.notifyDataSetChanged();
                }
            }
        }

        public void setListView(ListView listView) {
            mListView = listView;
        }
    }

    /**
     * Adapter for the third column. It works like the second column, but a pick here always
     * commits the snapshot and reloads the course list.
     */
    private class ThirdListAdapter extends BaseAdapter {
        private CourseCategoryItemInfo categoryItemInfo = null;
        /**
         * Row index drawn as selected. It is set by setCategoryItemInfo and by each tap.
         */
        public int selectedItem = 0;
        private ListView mListView;
        private Context context;

        public ThirdListAdapter(Context context) {
            this.context = context;

            categoryItemInfo = null;
        }

        @Override
        public int getCount() {
            if (categoryItemInfo == null) {
                return 0;
            } else {
                return categoryItemInfo.getSubListItemCount();
            }
        }

        @Override
        public Object getItem(int position) {
            if (categoryItemInfo == null) {
                return null;
            }

            return categoryItemInfo.getSubItemInfo(position);
        }

        /**
         * Every row returns the parent's id, as in the second column.
         */
        @Override
        public long getItemId(int position) {
            if (categoryItemInfo == null) {
                return 0;
            }

            return categoryItemInfo.getCategoryId();
        }

        /**
         * Finds a row by category id and returns 0 when nothing matches. itemInfo must not be
         * null.
         */
        int getPosition(CourseCategoryItemInfo itemInfo) {
            for (int i = 0; i < getCount(); i++) {
                CourseCategoryItemInfo item = (CourseCategoryItemInfo) getItem(i);
                if (item != null) {
                    if (itemInfo.getCategoryId() == item.getCategoryId()) {
                        return i;
                    }
                }
            }
            return 0;
        }

        /**
         * getView is reached only while a parent is set, because getCount is 0 otherwise. The row
         * background is chosen with the API 16 split used elsewhere.
         */
        @TargetApi(16)
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            CourseCategoryItemInfo info = categoryItemInfo.getSubItemInfo(position);
            ViewHolder holder = null;

            if (convertView == null) {
                holder = new ViewHolder();
                holder.position = position;
                convertView = LayoutInflater.from(context).inflate(R.layout.view_categorylist_item_third, null);

                if (Build.VERSION.SDK_INT < 16) {
                    convertView.setBackgroundDrawable(getResources().getDrawable(R.drawable.view_categoryselectlist_third_drawable));
                } else {
                    convertView.setBackground(getResources().getDrawable(R.drawable.view_categoryselectlist_third_drawable));
                }

                holder.categoryName = (TextView) convertView.findViewById(R.id.categoryName);
                convertView.setTag(holder);

                convertView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ViewHolder holder = (ViewHolder) v.getTag();
                        CourseCategoryItemInfo info = (CourseCategoryItemInfo) getItem(holder.position);
                        handleCategorySelected(info, holder.position);
                    }
                });

            } else {
                holder = (ViewHolder) convertView.getTag();
                holder.position = position;
            }

            if (info == null) {
                return convertView;
            }
            if (selectedItem == position) {
                holder.categoryName.setTextColor(info.getActiveColor());
                // As in the second column, drawing the selected row writes its id into the
                // request, here as uint32_tt.
                mTotalRequestBundle.putInt("uint32_tt", info.getCategoryId());
            } else {
                holder.categoryName.setTextColor(info.getInactiveColor());
            }
            holder.categoryName.setText(info.getCategoryName());
            return convertView;
        }

        /**
         * Commits a third-level pick. The request and the snapshot both get the full path
         * mt/st/tt, or mt/st only when id 0 ("all") is picked, so a later hideExpandListView keeps
         * this choice. The list then reloads.
         */
        void handleCategorySelected(CourseCategoryItemInfo info, int position) {

            if (info == null) {
                return;
            }

            if (info.getCategoryId() != 0) {
                mTotalRequestBundle.putInt("uint32_tt", info.getCategoryId());
                // The snapshot is rebuilt from scratch. The st and mt values come from the
                // request, which earlier column taps have already updated.
                mTempCourseBundle.clear();
                mTempCourseBundle.putInt("uint32_tt", info.getCategoryId());
                mTempCourseBundle.putInt("uint32_st", mTotalRequestBundle.getInt("uint32_st"));
                mTempCourseBundle.putInt("uint32_mt", mTotalRequestBundle.getInt("uint32_mt"));
                mAllCourseBtn.setText(info.getCategoryName());
                mBtnCourseShowText = info.getCategoryName();

            } else {
                // 选择了"全部"，按钮显示上一级分类
                CourseCategoryItemInfo parent = info.getParentItem();
                // For "all", the parent's name labels the button, and a null parent leaves the
                // label unchanged.
                mTotalRequestBundle.remove("uint32_tt");
                mTempCourseBundle.clear();
                mTempCourseBundle.putInt("uint32_st", mTotalRequestBundle.getInt("uint32_st"));
                mTempCourseBundle.putInt("uint32_mt", mTotalRequestBundle.getInt("uint32_mt"));
                if (parent != null) {
                    mAllCourseBtn.setText(parent.getCategoryName());
                    mBtnCourseShowText = parent.getCategoryName();
                }
            }
            // When "all" is picked, the id passed here is 0, so the filter grid moves to the
            // second-level category.
            onSelectCategory(mTotalRequestBundle.getInt("uint32_mt"), mTotalRequestBundle.getInt("uint32_st"), info.getCategoryId());
            selectedItem = position;

            for (int i = 0; i < mListView.getChildCount(); i++) {
                View child = mListView.getChildAt(i);
                if (child != null) {
                    ViewHolder holder = (ViewHolder) child.getTag();
                    if (holder != null) {
                        CourseCategoryItemInfo info2 = (CourseCategoryItemInfo) getItem(holder.position);
                        if (info2 != null) {
                            if (holder.position == position) {
                                holder.categoryName.setTextColor(info2.getActiveColor());
                            } else {
                                holder.categoryName.setTextColor(info2.getInactiveColor());
                            }
                        }
                    }
                }
            }

            // refreshListView also hides the category picker, so this is the step that closes it
            // after a third-level pick.
            refreshListView();
            mAllCourseBtn.setSelected(false);
        }

        /**
         * Selects the row matching uint32_tt when that key is present, and row 1 otherwise. A null
         * parent leaves the previous selectedItem unchanged.
         */
        public void setCategoryItemInfo(CourseCategoryItemInfo categoryItemInfo) {
            this.categoryItemInfo = categoryItemInfo;

            if (categoryItemInfo != null) {
                int activeCategoryId = mTotalRequestBundle.getInt("uint32_tt");

                if (activeCategoryId >= 0 && mTotalRequestBundle.containsKey("uint32_tt")) {
                    mThirdSelectIndex = categoryItemInfo.getIndexByCategoryId(activeCategoryId);
                } else {
                    mThirdSelectIndex = 1;
                }

                selectedItem = mThirdSelectIndex;
            }
        }

        public void setListView(ListView listView) {
            mListView = listView;
        }

        class ViewHolder {
            TextView categoryName;
            int position;
        }
    }

    // 隐藏展开的分类和排序列表
    public void hideExpandListView() {
        // Discards an uncommitted category pick. The three ids are removed from the request and
        // the snapshot is merged back, so the request keeps only the ids last committed by a row
        // tap. The button label is reset to match.
        if (mAllCourseListView != null) {
            mAllCourseListView.setVisibility(View.GONE);
        }
        if (mAllSortListView != null) {
            mAllSortListView.setVisibility(View.GONE);
        }
        mSortTypeBtn.setSelected(false);
        mAllCourseBtn.setSelected(false);
        // Example: after tapping a first-level row (uncommitted) and then closing, the new mt is
        // removed and the snapshot's mt, if any, comes back.
        if (mTotalRequestBundle != null) {
            mTotalRequestBundle.remove("uint32_mt");
            mTotalRequestBundle.remove("uint32_st");
            mTotalRequestBundle.remove("uint32_tt");
            mTotalRequestBundle.putAll(mTempCourseBundle);
        }
        if (mAllCourseBtn != null) {
            mAllCourseBtn.setText(mBtnCourseShowText);
        }
    }

    // 响应后退键按钮，如果有扩展控件展开，就全部隐藏，并且重新设置了左边课程的参数类型，返回true
    // 如果都没有展示，就返回false, 就会干别的事情
    public boolean handleBackKeyEvent() {
        // Returns true only when a picker was open and has now been closed. The filter drawer is
        // not checked here.
        if ((mAllCourseListView != null && mAllCourseListView.getVisibility() == View.VISIBLE)
                || (mAllSortListView != null && mAllSortListView.getVisibility() == View.VISIBLE)) {
            hideExpandListView();
            if (mTotalRequestBundle != null) {
                mTotalRequestBundle.putAll(mTempCourseBundle);
            }
            return true;
        }
        return false;
    }

    /**
     * Applies launch parameters. "sort" (stored as a string) becomes uint32_sort, and the button
     * shows the matching label. Values 3 and 4 have labels here but are not offered in the sort
     * picker. Unknown values are stored, and the label is left unchanged.
     */
    public void updateBtnByBundle(Bundle bundle) {
        if (bundle != null) {
            int sort = getIntFromBundle(bundle, "sort");
            if (sort >= 0) {
                mTotalRequestBundle.putInt("uint32_sort", sort);
                switch (sort) {
                    case 7:
                        mSortTypeBtn.setText(getContext().getString(R.string.hotsort));
                        break;
                    case 2:
                        mSortTypeBtn.setText(getContext().getString(R.string.pricesortup));
                        break;
                    case 102:
                        mSortTypeBtn.setText(getContext().getString(R.string.pricesortdown));
                        break;
                    case 3:
                        mSortTypeBtn.setText(getContext().getString(R.string.publishtimesort));
                        break;
                    case 5:
                        mSortTypeBtn.setText(getContext().getString(R.string.sort_haoping));
                        break;
                    case 4:
                        mSortTypeBtn.setText(getContext().getString(R.string.startcoursetimesort));
                        break;
                    case 0:
                        mSortTypeBtn.setText(getContext().getString(R.string.sort));
                        break;

                    default:
                        break;
                }
            }

            //This is for search activity tab
            if (getIntFromBundle(bundle, "fromsearch") == 1) {
                // A search launch resets the committed category to "all" (mt 0, with st and tt
                // removed) and puts the sort label back to its default. uint32_sort keeps any
                // value parsed above.
                mBtnCourseShowText = getResources().getString(R.string.allcourse);
                mTempCourseBundle.putInt("uint32_mt", 0);
                mTempCourseBundle.remove("uint32_st");
                mTempCourseBundle.remove("uint32_tt");
                mAllCourseBtn.setText(mBtnCourseShowText);
                mAllCourseBtn.setSelected(false);
                mSortTypeBtn.setSelected(false);
                mSortTypeBtn.setText(R.string.sort);
            }
        }
    }

    // 根据搜索框的关键字，更新内容筛选项
    public void updateCourseBundleBySearchKey(Bundle bundle) {
        // The stored category ids are cleared on every call, so any launch that is not a search
        // leaves the filter grid with no category.
        mFilterTagBundle.clear();
        if (getIntFromBundle(bundle, "fromsearch") != 1) {
            return;
        }

        // With an empty key, the ids stay cleared.
        String key = bundle.getString("key");
        if (TextUtils.isEmpty(key)) {
            return;
        }

        // Searches the whole tree for a third-level category whose name equals the key, ignoring
        // case. For example, the key "python" matches a third-level item named "Python". Only
        // third-level names are compared, and the first match stores the ids of all three levels.
        if (mCategoryDataMgr != null) {
            CourseCategoryItemInfo rootItem = mCategoryDataMgr.rootItem;
            if (rootItem != null && rootItem.getSubListItemCount() > 0) {
                for (int i = 0; i < mCategoryDataMgr.rootItem.getSubListItemCount(); i++) {
                    CourseCategoryItemInfo level0CategoryItem = mCategoryDataMgr.getMainListItem(i);
                    String level0CatrgeryShortName = TextUtils.isEmpty(level0CategoryItem.getShortName()) ? level0CategoryItem.getCategoryName() : level0CategoryItem.getShortName();
                    // Top-level rows named "全部" are skipped, using the short name when one exists.
                    // Lower levels skip both "全部" and "其他".
                    if (level0CatrgeryShortName.equals("全部")) {
                        continue;
                    }
                    for (int j = 0; j < level0CategoryItem.getSubListItemCount(); j++) {
                        CourseCategoryItemInfo level1CategoryItem = level0CategoryItem.getSubItemInfo(j);
                        if (level1CategoryItem.getCategoryName().equals("全部") || level1CategoryItem.getCategoryName().equals("其他")) {
                            continue;
                        }
                        for (int k = 0; k < level1CategoryItem.getSubListItemCount(); k++) {
                            CourseCategoryItemInfo level2CategoryItem = level1CategoryItem.getSubItemInfo(k);
                            if (level2CategoryItem.getCategoryName().equals("全部") || level2CategoryItem.getCategoryName().equals("其他")) {
                                continue;
                            }
                            if (level2CategoryItem.getCategoryName().equalsIgnoreCase(key)) {
                                mFilterTagBundle.putInt("uint32_mt", level0CategoryItem.getCategoryId());
                                mFilterTagBundle.putInt("uint32_st", level1CategoryItem.getCategoryId());
                                mFilterTagBundle.putInt("uint32_tt", level2CategoryItem.getCategoryId());
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reloads with the course list's current request and then gives it focus.
     */
    public void updateCourseList() {
        mCourseListView.update();
        mCourseListView.requestFocus();
    }

    /**
     * Reloads from page 1 using the shared request. The category label is copied in as the
     * keyword, the filter-tag data is refreshed, and the category picker is hidden.
     */
    public void refreshListView() {
        mTotalRequestBundle.putInt("uint32_page", 1);
        if (mAllCourseBtn != null) {
            mCourseListView.setCategoryName(mAllCourseBtn.getText());
            mTotalRequestBundle.putString("string_category_keyword", mAllCourseBtn.getText());
        }

        refreshFilterTagData();
        mCourseListView.setReqBundle(mTotalRequestBundle);
        // setReqBundle gets the shared Bundle itself, so later changes to mTotalRequestBundle
        // affect what the list sends next.
        mCourseListView.forceToDoScroll();
        if (mAllCourseListView != null) {
            mAllCourseListView.setVisibility(View.GONE);
        }
    }

    /**
     * Both setters pass straight through to the course list and do nothing while it is null.
     */
    public void setCourseRefreshListener(ICourseRefreshListener courseRefreshListener) {
        if (mCourseListView != null) {
            mCourseListView.setCourseRefreshListener(courseRefreshListener);

        }
    }

    public void setTestInfoListener(IABTestInfoListener testInfoListener) {
        if (mCourseListView != null) {
            mCourseListView.setTestInfoListener(testInfoListener);
        }
    }

    /**
     * Releases the grid and course list resources. The host is expected to call this when it is
     * done with the page.
     */
    public void onDestory() {
        if (mCourseFilterGridView != null) {
            mCourseFilterGridView.onDestory();
        }
        if (mCourseListView != null) {
            mCourseListView.unInit();
        }
    }

    /**
     * Returns the course list's current request parameters, which can differ from
     * mTotalRequestBundle if the list keeps its own copy.
     */
    public Bundle getRequestParams() {
        return mCourseListView.getRequestParams();
    }

    public void setCourseListrefreshing() {
        mCourseListView.setRefreshing();
    }

    public boolean isCourseListRefreshing() {
        return mCourseListView.isRefreshing();
    }

    /**
     * Reloads with an external Bundle and then wipes the grid's selections and the list's label
     * strip, so old filters do not carry into the new request.
     */
    public void refreshCourseList(Bundle bundle) {
        //列表页面的顶部筛选项 数据的刷新
        refreshFilterTagData();
        //float pannel里面筛选项,列表和排序的刷新
        mCourseListView.refresh(bundle);
        // Runs after refresh, so the clear does not affect the Bundle passed to refresh.
        mCourseFilterGridView.handleFilterClear();
        mCourseListView.setFilterLabelStringList(null);
    }

    /**
     * Stores the host's listener. Passing null stops every ICategoryPageListener callback.
     */
    public void setCategoryPageListener(ICategoryPageListener listener) {
        mCategoryPageListener = listener;
    }

    public void setCategoryToolbarVisible(boolean isVisible) {
        if (isVisible) {
            mCategoryToolbar.setVisibility(View.VISIBLE);
        } else {
            mCategoryToolbar.setVisibility(View.GONE);
        }
    }

    /**
     * Removes every filter key that syncFilterBundle manages, plus label_filter, and hides the
     * count badge. The category and sort keys are left alone.
     */
    public void clearFilter() {
        mFilterCourseBtn.hideSelectedCountText();
        mTotalRequestBundle.remove("uint32_course_pkg_filter");
        mTotalRequestBundle.remove("uint32_content_tab");
        mTotalRequestBundle.remove("uint32_time_tab");
        mTotalRequestBundle.remove("uint32_min_price");
        mTotalRequestBundle.remove("uint32_max_price");
        mTotalRequestBundle.remove("label_filter");
    }
}
