package com.tencent.edu.commonview.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Drop-down menu shown under an anchor (an action bar's "more" button). init once with the menu
 * view, then popup / dismissMenu.
 */
public class MoreMenuLayout {
    private PopupWindow mPopupWindow;
    private View mAnchor;

    public void init(Context context, View menuView, View anchor) {
        mAnchor = anchor;
        mPopupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(true);
    }

    public void popup() {
        if (mPopupWindow == null || mAnchor == null || mPopupWindow.isShowing()) {
            return;
        }
        mPopupWindow.showAsDropDown(mAnchor);
    }

    public void dismissMenu() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }
}
