/*
 * Decides whether the new-user welfare popup and the floating pendant are shown. fetchWelfareInfo
 * sends the request through WelfarePresenter. On success it acts only for a NewHomePageActivity,
 * showing the popup when it is allowed and showing the pendant through the given FloatableWrapper.
 * setEnableShowDialog can be called any time before the response, because the flag is read only
 * when the response arrives.
 */
package com.tencent.edu.module.welfare;

import android.content.Context;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.module.campaign.FloatableWrapper;
import com.tencent.edu.module.homepage.newhome.NewHomePageActivity;
import com.tencent.edu.module.shoppingfestival.WebDialogMgr;

/**
 * 福利中心，用来控制福利的一些展示逻辑
 */
public class WelfareCenter {
    private static final String TAG = "WelfareCenter";
    private WelfarePresenter mPresenter;
    private boolean mHasFetchInfo;
    private boolean mEnableShowDialog;
    private NewUserPendantView mPendantView;
    private FloatableWrapper mFloatableWrapper;

    public WelfareCenter() {
        mPresenter = new WelfarePresenter();
    }

    private void showWelfarePendant(Context context, WelfareInfo info) {
        if (mFloatableWrapper == null) {
            LogUtils.d(TAG, "no floatableWrapper for pendant");
            return;
        }
        // The wrapper is attached and the view is built before the parameter check, so both happen
        // even when no pendant is added.
        mFloatableWrapper.attachToWindow();
        mPendantView = new NewUserPendantView(context);
        // 没有获取到挂件的必要参数，则不展示挂件
        if (!info.checkPendantParam()) {
            LogUtils.d(TAG, "pendant param is not correct, do not show pendant");
            return;
        }
        mPendantView.loadBackground(info.entry_pic, "https://m.welfare.example/m-core/newcomerWelfare.html?_bid=3986");
        mPendantView.loadCloseImage(info.close_pic);
        mPendantView.setTitle(info);
        // The pendant is added to the wrapper under key 1.
        mFloatableWrapper.addFloatView(1, mPendantView);
    }

    public void fetchWelfareInfo(final Context context, final FloatableWrapper floatableWrapper) {
        if (mPresenter != null) {
            // The flag is set when the request is sent, so it stays true even when the request
            // fails or returns nothing.
            mHasFetchInfo = true;
            mPresenter.fetchWelfareInfo(new WelfarePresenter.OnResponseListener() {
                @Override
                public void onError(int errorCode, String errorMsg) {
                    LogUtils.i(TAG, "error code =" + errorCode + ", message = " + errorMsg);
                }

                @Override
                public void onSuccess(WelfareInfo welfareInfo) {
                    if (welfareInfo == null) {
                        LogUtils.d(TAG, "WelfareInfo is null");
                        return;
                    }
                    if (!(context instanceof NewHomePageActivity)) {
                        LogUtils.i(TAG, "context is not legal, should be " +
                                "NewHomePageActivity");
                        return;
                    }
                    // The wrapper is stored only once a valid response arrives, so
                    // showWelfarePendant cannot run before this point.
                    mFloatableWrapper = floatableWrapper;
                    // The popup needs all three: a positive can_get, show_popup from the server,
                    // and local permission. For example, can_get 0 suppresses it even when both
                    // flags are true.
                    if (welfareInfo.can_get > 0 && welfareInfo.show_popup && mEnableShowDialog) {
                        WebDialogMgr.getInstance().showNewUserDialog(context, welfareInfo);
                    }
                    if (welfareInfo.show_float) {
                        showWelfarePendant(context, welfareInfo);
                    } else {
                        LogUtils.d(TAG, "Welfare course count is 0, or is not new user");
                    }
                }
            });
        }
    }

    public boolean hasFetchInfo() {
        return mHasFetchInfo;
    }

    // 控制是否允许展示新用户弹框
    public void setEnableShowDialog(boolean enable) {
        mEnableShowDialog = enable;
    }
}
