/*
 * Shows the label groups of one category as stacked sections, each a multi-select
 * CourseLabelAdapter grid under the group title, built from FilterDataMgr.getLabelData. Selections
 * are kept per title in two maps: positions for restoring a grid when it is rebuilt, and tag names
 * for reporting. A change in any group updates both maps and calls the item click listener. The
 * selected names are turned into a bracketed report string with the category ids appended, which
 * also serves as the request string.
 */
package com.tencent.edu.module.categorydetail.coursefilter.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.edu.module.categorydetail.coursefilter.IMultiSelectedListener;
import com.tencent.edu.module.categorydetail.coursefilter.data.CourseLabelAdapter;
import com.tencent.edu.module.categorydetail.coursefilter.data.FilterDataMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CourseFilterLabelView extends LinearLayout {

    private Context mContext;
    /**
     * Category whose labels are shown; while it is null, the report string and the name list are
     * empty.
     */
    private FilterDataMgr.CategoryInfo mCategoryInfo = null;

    /**
     * One adapter per built group, used to clear selections and to find a label by id.
     */
    private ArrayList<CourseLabelAdapter> mLabelAdapterList = new ArrayList<CourseLabelAdapter>();

    private View.OnClickListener mClickListener;


    /**
     * Selected tag names per group title; a group whose labels are all unchecked keeps an empty
     * list.
     */
    private HashMap<String, ArrayList<String>> mSelectedMap = new HashMap<String, ArrayList<String>>();
    /**
     * Selected positions per group title, as strings; this map survives updateView, so a rebuilt
     * group with the same title shows its earlier choices.
     */
    private HashMap<String, List<String>> mSelectedPosMap = new HashMap<String, List<String>>();

    public CourseFilterLabelView(Context context) {
        super(context);
        init(context);
    }

    public CourseFilterLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CourseFilterLabelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        setOrientation(LinearLayout.VERTICAL);
    }

    public void updateView(FilterDataMgr.CategoryInfo categoryInfo) {
        // Views are removed first; when the category has no label data, the section stays empty.
        removeAllViews();
        mCategoryInfo = categoryInfo;
        HashMap<String, ArrayList<FilterDataMgr.FilterData.LabelData>> filterDatas =
                FilterDataMgr.getInstance().getLabelData(categoryInfo);
        if (filterDatas != null && filterDatas.size() > 0) {
            buildView(filterDatas);
        }
    }

    public void setItemClickListener(View.OnClickListener l) {
        mClickListener = l;
    }

    private void buildView(HashMap<String, ArrayList<FilterDataMgr.FilterData.LabelData>> filterData) {
        if (filterData != null) {
            Set<String> header = filterData.keySet();
            if (header != null) {
                // Adapters are cleared before rebuilding so that they match the new sections.
                mLabelAdapterList.clear();
                for (String title : header) {
                    buildAndAddLabelView(title, filterData.get(title));
                }
            }
        }
    }


    private void buildAndAddLabelView(final String title, final ArrayList<FilterDataMgr.FilterData.LabelData> labelList) {

        CourseFilterSectionView labelItem;

        // Groups without a title or without labels are skipped.
        if (!TextUtils.isEmpty(title) && labelList != null && labelList.size() > 0) {
            labelItem = new CourseFilterSectionView(mContext);
            final CourseLabelAdapter adapter = new CourseLabelAdapter(mContext);
            adapter.setData(title, labelList);
            // Reapplies earlier positions for this title; the value is null when the group had
            // none.
            adapter.setSelectedList(mSelectedPosMap.get(title));
            adapter.setMultiSelectedListener(new IMultiSelectedListener() {

                @Override
                public void onItemsSelected(List<String> postion) {
                    if(postion != null){
                        mSelectedPosMap.put(title,postion);
                        ArrayList<String> selectedName = new ArrayList<String >();
                        for (String index : postion){
                            // Positions beyond the group's list are ignored when names are
                            // gathered.
                            if(Integer.valueOf(index) < labelList.size()){
                                selectedName.add(labelList.get(Integer.valueOf(index)).tagName);
                            }
                        }
                        mSelectedMap.put(title,selectedName);
                        if(mClickListener!=null){

                            // The listener is given a null view, so it must not rely on its
                            // argument.
                            mClickListener.onClick(null);
                        }
                    }
                }
            });
            mLabelAdapterList.add(adapter);

            labelItem.setHeaderText(adapter.getHeader());
            labelItem.getGridView().setAdapter(adapter);
            adapter.setIsEnableMultiple(true);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // The margin is in pixels, as layout params take raw pixel sizes.
            lp.topMargin = 20;
            addView(labelItem, lp);
        }
    }

    /**
     * Clears both maps and each grid's checks but does not call the item click listener.
     */
    public void clearSelect() {
        if(mLabelAdapterList == null){
            return ;
        }
        mSelectedMap.clear();
        mSelectedPosMap.clear();
        for (CourseLabelAdapter courseLabelAdapter : mLabelAdapterList) {
            courseLabelAdapter.clearSelect();
        }

    }

    /**
     * E.g. levels 1, 2 and 3 give &mt=1&st=2&tt=3; with no category, the result is an empty
     * string.
     */
    private String getCategoryInfoString() {
        String categoryStr = "";
        if (mCategoryInfo != null) {
            String level0 = "&mt=" + mCategoryInfo.level0Id;
            String level1 = "&st=" + mCategoryInfo.level1Id;
            String level2 = "&tt=" + mCategoryInfo.level2Id;
            categoryStr = level0 + level1 + level2;
        }
        return categoryStr;
    }

    //拼装上报的标签结构
    public String getLabelReportString() {

        // Example: group A with x and y and group B with z, in category 1/2/3, give
        // [["x","y"],["z"]]&mt=1&st=2&tt=3. Group order follows HashMap iteration, and groups with
        // no names are left out, so no selection gives []&mt=1&st=2&tt=3.
        if (mCategoryInfo == null || mSelectedMap == null) {
            return "";
        }

        StringBuilder reportlabelString = new StringBuilder();
        reportlabelString.append("[");

        Set<String> header = mSelectedMap.keySet();
        Iterator headerIterator = header.iterator();
        String headerItem;
        if (headerIterator != null) {
            while (headerIterator.hasNext()) {
                headerItem = (String) headerIterator.next();
                ArrayList<String> header_labels = mSelectedMap.get(headerItem);

                if (header_labels != null && header_labels.size() > 0) {
                    reportlabelString.append("[");
                    Iterator labelIterator = header_labels.iterator();
                    while (labelIterator.hasNext()) {
                        String label = (String) labelIterator.next();
                        reportlabelString.append("\"").append(label).append("\"");
                        if (labelIterator.hasNext()) {
                            reportlabelString.append(",");
                        }
                    }

                    reportlabelString.append("]");
                    reportlabelString.append(",");
                }
            }
        }

        // Removes the comma after the last header with selected tags.
        if (reportlabelString.toString().endsWith(",")) {
            reportlabelString.deleteCharAt(reportlabelString.length() - 1);
        }

        reportlabelString.append("]").append(getCategoryInfoString());

        return reportlabelString.toString();
    }

    //拼装发给后台的标签结构
    public String getLabelString() {

        // The request and the report use the same string.
        return getLabelReportString();
    }

    public List<String> getSelectedLabelList() {
        List<String> allList = new ArrayList<String>();
        // Names from all groups, flattened in map order; the list is empty when no category is
        // set.
        if (mCategoryInfo == null || mSelectedMap == null) {
            return allList;
        }

        for (ArrayList<String> labels : mSelectedMap.values()) {
            allList.addAll(labels);
        }
        return allList;
    }

    /**
     * Stops at the first group whose adapter knows the id and checks or unchecks that position
     * there; returns false when no group has it.
     */
    public boolean handleLabelSelected(int id, boolean isSelected) {
        for (CourseLabelAdapter item : mLabelAdapterList) {
            int position = item.getPosition(id);
            if (position >= 0) {
                if (isSelected) {
                    item.selectItem(position);
                } else {
                    item.unselectItem(position);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Only a non-empty name list counts, so groups whose labels were all unchecked do not.
     */
    public boolean isTagSelected() {
        if(mSelectedMap != null && mSelectedMap.size()!=0){
            Set<String> header = mSelectedMap.keySet();
            Iterator headerIterator = header.iterator();
            String headerItem;
            if (headerIterator != null) {
                while (headerIterator.hasNext()) {
                    headerItem = (String) headerIterator.next();
                    ArrayList<String> labels = mSelectedMap.get(headerItem);
                    if (labels != null && labels.size() > 0) {
                        return true;
                    }
                }
            }

        }
        return false;
    }
}
