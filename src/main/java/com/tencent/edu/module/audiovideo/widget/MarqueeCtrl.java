/*
 * Shows a scrolling watermark that reads "<account>正在观看" ("is watching") over a given parent view,
 * unless a config switch turns it off. showMarqueeView checks the cached switch first. On its
 * first call it creates the MarqueeTextView and adds it to the parent, and it then sets the text
 * from the current login state. restart only forwards to the view once it exists.
 */
package com.tencent.edu.module.audiovideo.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.csc.CSCMgr;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.login.misc.LoginStatus;

public class MarqueeCtrl {
    private static final String TAG = "Marquee";

    private MarqueeTextView mMarqueeTextView;
    /**
     * -1 means the config has not been read yet; after the first read the value is cached, and 1
     * means the marquee is closed.
     */
    private int isCSCClose = -1;

    public void restart() {
        if (mMarqueeTextView != null) {
            mMarqueeTextView.restart();
        }
    }

    public void showMarqueeView(ViewGroup parentView) {
        if (isCSCClose()) {
            LogUtils.i(TAG, "marquee csc close");
            return;
        }
        // The switch is checked before the null check, so a closed marquee returns even for a null
        // parent.
        if (parentView == null) {
            throw new NullPointerException("parentView is null");
        }

        // The view is created and added only once; later calls reuse it and pass a different
        // parent no further.
        if (mMarqueeTextView == null) {
            initMarqueeView(parentView.getContext());
            parentView.addView(mMarqueeTextView);
        }

        String msg = getMsg();
        // When not logged in getMsg returns null, so the view keeps whatever text it already had.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        mMarqueeTextView.setText(msg);
    }

    private String getMsg() {
        if (!LoginMgr.getInstance().isIMSDKLogin()) { // 未登录时 不显示
            return null;
        }
        String account;
        if (LoginStatus.getLoginType() == 2) {
            // 登录类型为2时采用昵称 + 账号
            account = KernelUtil.getNickname() + KernelUtil.getAccountId();
        } else {
            account = KernelUtil.getAccountId();
        }
        String msg = account + "正在观看";
        LogUtils.i(TAG, "marquee.msg:" + msg);
        return msg;
    }

    private void initMarqueeView(Context context) {
        mMarqueeTextView = new MarqueeTextView(context);
        mMarqueeTextView.setTextColor(Color.parseColor("#80cccccc"));
        mMarqueeTextView.setTextSize(10);
        // Mode 0 gives a 1-pixel step per tick, and direction 0 makes the text enter from the left
        // edge.
        mMarqueeTextView.setScrollMode(0);//SCROLL_SLOW
        mMarqueeTextView.setScrollDirection(0);//LEFT_TO_RIGHT
    }

    private boolean isCSCClose() {
        if (isCSCClose == -1) {
            isCSCClose = CSCMgr.getInstance().queryInt("misc", "marquee_is_close");
        }
        // If the query itself yields -1, the cache stays unset and the next call queries again.
        return isCSCClose == 1 ? true : false;
    }
}
