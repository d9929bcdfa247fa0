/*
 * Operations a controller exposes to drive the hands-up view's states, layout and lifecycle.
 * HandsUpViewCtrl implements each one by forwarding to its attached view and ignores calls when no
 * view is attached.
 */
package com.tencent.edu.module.audiovideo.handsup;

import android.graphics.Rect;

import com.tencent.edu.utils.IEduListener;

interface IHandsViewCtrl{
    void attachHandsUpView();

    void cancelHandsUp();
    // 取消发言
    void cancelTalk();

    void detachHandsUpView();

    void getVisibleRect(Rect currentRect);

    void handsUpLineToWait();

    boolean isHandUp();

    void markChangedRoleFail();

    void onDestroy();

    void showHandsUpWithAnimation(IEduListener<Rect> listener);

    void showTalk();

    void showTips(String message);

    void switchOrientation(boolean isFullScreenChat);

    void updateWaitNumber(int waitNumber);
}
