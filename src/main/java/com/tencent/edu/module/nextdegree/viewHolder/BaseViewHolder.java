/*
 * Holds one list row's root view and caches its child views by resource ID, so each child is found
 * with findViewById only on its first lookup. init must run before getView, because init sets the
 * root and creates the cache.
 */
package com.tencent.edu.module.nextdegree.viewHolder;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

public abstract class BaseViewHolder {
    private Context mContext;
    private SparseArray<View> mViews;
    private View mConvertView;

    public View getRootView() {
        return mConvertView;
    }

    public <T extends View> T getView(int resId) {
        View v = mViews.get(resId);
        if (v == null) {
            v = mConvertView.findViewById(resId);
            mViews.put(resId, v);
        }
        return (T) v;
    }

    public void init(Context context, View convertView) {
        mContext = context;
        mConvertView = convertView;
        mViews = new SparseArray<>();
    }
}
