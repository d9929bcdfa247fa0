/*
 * Fills a filter grid with the course-content options. The constructor pulls the content section
 * from FilterDataMgr, which loads its data on first use, and each cell shows an option's name.
 */
package com.tencent.edu.module.categorydetail.coursefilter.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class CourseTypeAdapter extends BaseFilterAdapter<FilterDataMgr.FilterData.ContentData> {

    public CourseTypeAdapter(Context context) {
        super(context);
        loadData();
    }

    @Override
    public String getItemText(int position) {
        FilterDataMgr.FilterData.ContentData contentData = (FilterDataMgr.FilterData.ContentData) mList.get(position);
        if (contentData != null) {
            return contentData.name;
        }

        return null;
    }

    @Override
    public void loadData() {
        List<FilterDataMgr.FilterData> filterDataList = FilterDataMgr.getInstance().getData();
        // Copies the section's list, so changes to the adapter's list leave the manager's data
        // untouched.
        mList = new ArrayList<>(filterDataList.get(FilterDataMgr.INDEX_FILTER_CONTENT).list);
        mHeaderText = filterDataList.get(FilterDataMgr.INDEX_FILTER_CONTENT).header;
    }

}
