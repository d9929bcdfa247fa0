/*
 * Wraps a HeaderViewListAdapter so that list lookups at out-of-range positions do not crash the
 * list. Every overridden adapter call is forwarded to the inner mHeaderViewListAdapter. getItem,
 * getView and isEnabled catch index exceptions, log them, and send a ListViewMonitor report. That
 * report holds the position and the inner adapter's item, header and footer counts, and the method
 * then returns a placeholder result. The module and request info attached to those reports come
 * from the first constructor and from setRequestInfo.
 */
package com.tencent.edu.module.audiovideo.widget;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.module.audiovideo.session.RequestInfo;
import com.tencent.edu.module.report.CommonMonitor;

import java.util.ArrayList;

public class WrapperHeaderViewListAdapter extends HeaderViewListAdapter implements WrapperListAdapter, Filterable {
    private HeaderViewListAdapter mHeaderViewListAdapter;
    private CommonMonitor.Module mModel;
    private RequestInfo mRequestInfo;

    /**
     * The superclass is given no header or footer lists, only the wrapped adapter. The overridden
     * methods instead see the headers and footers of the passed adapter, which is kept and
     * delegated to.
     */
    public WrapperHeaderViewListAdapter(HeaderViewListAdapter adapter, CommonMonitor.Module model) {
        super(null, null, adapter.getWrappedAdapter());
        mModel = model;
        mHeaderViewListAdapter = adapter;
    }

    /**
     * This form sets neither mModel nor mRequestInfo, so its reports pass a null module, and a
     * null request until setRequestInfo is called.
     */
    public WrapperHeaderViewListAdapter(ArrayList<ListView.FixedViewInfo> headerViewInfos, ArrayList<ListView.FixedViewInfo> footerViewInfos, ListAdapter adapter) {
        super(headerViewInfos, footerViewInfos, adapter);
        mHeaderViewListAdapter = new HeaderViewListAdapter(headerViewInfos, footerViewInfos, adapter);
    }


    @Override public boolean areAllItemsEnabled() {
        return mHeaderViewListAdapter.areAllItemsEnabled();
    }

    @Override public int getCount() {
        return mHeaderViewListAdapter.getCount();
    }

    @Override public Filter getFilter() {
        return mHeaderViewListAdapter.getFilter();
    }

    /**
     * On an out-of-range position this returns null instead of throwing, so callers must accept a
     * null item.
     */
    @Override public Object getItem(int position) {
        try {
            return mHeaderViewListAdapter.getItem(position);
        } catch (ArrayIndexOutOfBoundsException e) {
            LogUtils.e("ClassroomChatListView", "Ignore list view ArrayIndexOutOfBoundsException ->" + e.toString());
            ListViewMonitor.report("getItem", "ArrayIndexOutOfBoundsException", mModel, mRequestInfo, position,
                    mHeaderViewListAdapter.getCount(), mHeaderViewListAdapter.getHeadersCount(),
                    mHeaderViewListAdapter.getFootersCount(), e.toString());
        } catch (IndexOutOfBoundsException e) {
            LogUtils.e("ClassroomChatListView", "Ignore list view IndexOutOfBoundsException ->" + e.toString());
            ListViewMonitor.report("getItem", "IndexOutOfBoundsException", mModel, mRequestInfo, position,
                    mHeaderViewListAdapter.getCount(), mHeaderViewListAdapter.getHeadersCount(),
                    mHeaderViewListAdapter.getFootersCount(), e.toString());
        }
        return null;
    }

    @Override public long getItemId(int position) {
        return mHeaderViewListAdapter.getItemId(position);
    }

    @Override public int getItemViewType(int position) {
        return mHeaderViewListAdapter.getItemViewType(position);
    }

    /**
     * An out-of-range position gets an empty View built from the parent's context, so the list
     * still receives a non-null view, which shows nothing for that row.
     */
    @Override public View getView(int position, View convertView, ViewGroup parent) {
        try {
            return mHeaderViewListAdapter.getView(position, convertView, parent);
        } catch (ArrayIndexOutOfBoundsException e) {
            LogUtils.e("ClassroomChatListView", "Ignore list view ArrayIndexOutOfBoundsException ->" + e.toString());
            ListViewMonitor.report("getView", "ArrayIndexOutOfBoundsException", mModel, mRequestInfo, position,
                    mHeaderViewListAdapter.getCount(), mHeaderViewListAdapter.getHeadersCount(),
                    mHeaderViewListAdapter.getFootersCount(), e.toString());
            return new View(parent.getContext());
        } catch (IndexOutOfBoundsException e) {
            LogUtils.e("ClassroomChatListView", "Ignore list view IndexOutOfBoundsException ->" + e.toString());
            ListViewMonitor.report("getView", "IndexOutOfBoundsException", mModel, mRequestInfo, position,
                    mHeaderViewListAdapter.getCount(), mHeaderViewListAdapter.getHeadersCount(),
                    mHeaderViewListAdapter.getFootersCount(), e.toString());
            return new View(parent.getContext());
        }
    }

    @Override public int getViewTypeCount() {
        return mHeaderViewListAdapter.getViewTypeCount();
    }

    @Override public ListAdapter getWrappedAdapter() {
        return mHeaderViewListAdapter.getWrappedAdapter();
    }

    @Override public boolean hasStableIds() {
        return mHeaderViewListAdapter.hasStableIds();
    }

    @Override public boolean isEmpty() {
        return mHeaderViewListAdapter.isEmpty();
    }

    /**
     * Out-of-range rows are reported as disabled, so the list does not treat them as clickable.
     */
    @Override public boolean isEnabled(int position) {
        try {
            return mHeaderViewListAdapter.isEnabled(position);
        } catch (ArrayIndexOutOfBoundsException e) {
            LogUtils.e("ClassroomChatListView", "Ignore list view ArrayIndexOutOfBoundsException ->" + e.toString());
            ListViewMonitor.report("isEnabled", "ArrayIndexOutOfBoundsException", mModel, mRequestInfo, position,
                    mHeaderViewListAdapter.getCount(), mHeaderViewListAdapter.getHeadersCount(),
                    mHeaderViewListAdapter.getFootersCount(), e.toString());
        } catch (IndexOutOfBoundsException e) {
            LogUtils.e("ClassroomChatListView", "Ignore list view IndexOutOfBoundsException ->" + e.toString());
            ListViewMonitor.report("isEnabled", "IndexOutOfBoundsException", mModel, mRequestInfo, position,
                    mHeaderViewListAdapter.getCount(), mHeaderViewListAdapter.getHeadersCount(),
                    mHeaderViewListAdapter.getFootersCount(), e.toString());
        }
        return false;
    }

    /**
     * Observers are registered on the inner adapter, so change notifications come from it, which
     * matches the adapter every other call reads from.
     */
    @Override public void registerDataSetObserver(DataSetObserver observer) {
        mHeaderViewListAdapter.registerDataSetObserver(observer);
    }

    /**
     * Attaches request info to monitor reports; it may be set at any time and affects only reports
     * sent afterwards.
     */
    public void setRequestInfo(RequestInfo info) {
        mRequestInfo = info;
    }

    @Override public void unregisterDataSetObserver(DataSetObserver observer) {
        mHeaderViewListAdapter.unregisterDataSetObserver(observer);
    }
}
