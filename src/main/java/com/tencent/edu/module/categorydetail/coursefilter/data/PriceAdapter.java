/*
 * Grid adapter for the price filter section: it takes the third entry of the shared filter data as
 * its items and header, and shows each item's name.
 */
package com.tencent.edu.module.categorydetail.coursefilter.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PriceAdapter extends BaseFilterAdapter<FilterDataMgr.FilterData.ContentData> {

    public PriceAdapter(Context context) {

        super(context);

        loadData();
    }

    @Override
    public String getItemText(int position) {
        FilterDataMgr.FilterData.ContentData data = mList.get(position);
        if (data != null) {
            return data.name;
        }
        // A null entry has no text, so null is returned.
        return null;
    }

    @Override
    public void loadData() {
        List<FilterDataMgr.FilterData> filterDatas = FilterDataMgr.getInstance().getData();

        // The new list is a copy of the shared entry's list, so changes to mList leave the shared
        // data unchanged.
        mList = new ArrayList<>(filterDatas.get(2).list);
        mHeaderText = filterDatas.get(2).header;
    }
}
