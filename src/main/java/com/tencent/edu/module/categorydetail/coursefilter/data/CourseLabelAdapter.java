/*
 * Fills a filter grid with category tags. The caller sets the header and tag list through setData,
 * and each cell shows a tag's name. getPosition maps a tag id back to its cell, so a selection can
 * be restored by id.
 */
package com.tencent.edu.module.categorydetail.coursefilter.data;

import android.content.Context;

import java.util.ArrayList;

public class CourseLabelAdapter extends BaseFilterAdapter<FilterDataMgr.FilterData.LabelData> {

    public CourseLabelAdapter(Context context) {
        super(context);
    }

    @Override
    public String getItemText(int position) {
        if (mList == null) {
            return null;
        }

        FilterDataMgr.FilterData.LabelData labelData = mList.get(position);

        if (labelData != null) {
            return labelData.tagName;
        }

        return null;
    }

    /**
     * 通过标签ID 查找位置
     * @param tagId
     * @return
     */
    public int getPosition(int tagId) {
        // A linear scan over the current list that returns the first match, or -1 when no tag has
        // this id or the list is null.
        for (int i = 0; i < getCount(); i++) {
            FilterDataMgr.FilterData.LabelData labelData = (FilterDataMgr.FilterData.LabelData) getItem(i);
            if (labelData != null && labelData.tagId == tagId) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public void selectItem(int position) {
        super.selectItem(position);
    }

    public void setData(String header, ArrayList<FilterDataMgr.FilterData.LabelData> list) {
        // Only the fields are replaced; the grid is not refreshed here.
        mHeaderText = header;
        mList = list;
    }

    @Override
    public void loadData() {

    }
}
