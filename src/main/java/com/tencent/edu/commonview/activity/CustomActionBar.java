/*
 * Action bar whose content the caller supplies, either as a view or as a layout id, and which is
 * stored in mContentView.
 */
package com.tencent.edu.commonview.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.tencent.edutea.R;

public class CustomActionBar extends BaseActionBar {

    public CustomActionBar(Context context) {
        super(context);
    }

    public void setContentView(View view) {
        if (view == null) {
            return;
        }
        // Null is ignored; a non-null view also turns this bar white, which setContentViewById
        // does not do.
        mContentView = view;
        int actionBarColor = getResources().getColor(R.color.white);
        setBackgroundColor(actionBarColor);
    }

    /**
     * 根据layout的id设置
     */
    public View setContentViewById(int resId) {
        // Inflated without a parent; if inflate returns null, the previous content view is
        // returned.
        View view = LayoutInflater.from(mContext).inflate(resId, null);
        if (view != null) {
            mContentView = view;
        }
        return mContentView;
    }

}
