/*
 * Grid adapter for the start-time filter section: it joins the first and second entries of the
 * shared filter data into one list, shows each item's name, and uses the first entry's header.
 */
package com.tencent.edu.module.categorydetail.coursefilter.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class StartTimeAdapter extends BaseFilterAdapter<FilterDataMgr.FilterData.ContentData> {

    public StartTimeAdapter(Context context) {

        super(context);

        loadData();
    }

    @Override
    public String getItemText(int position) {
        FilterDataMgr.FilterData.ContentData data = mList.get(position);
        if (data != null) {
            return data.name;
        }
        return null;
    }

    @Override
    public void loadData() {
        List<FilterDataMgr.FilterData> filterDatas = FilterDataMgr.getInstance().getData();

        mList = new ArrayList<>(filterDatas.get(0).list);
        // Positions past the first entry's size belong to the second entry; e.g. with 3 items in
        // the first, position 4 is item 1 of the second.
        mList.addAll(new ArrayList<>(filterDatas.get(1).list));
        mHeaderText = filterDatas.get(0).header;
    }
}
