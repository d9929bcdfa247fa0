/*
 * Owns at most one HandsUpView inside a given FrameLayout and forwards each control call to it;
 * every call does nothing while no view is attached. attachHandsUpView replaces any existing view
 * with a fresh one, stopping the old one's timer first, and passes on the listener given at
 * construction. After markChangedRoleFail the view is removed and attach stays disabled for the
 * life of this object, because nothing clears the flag.
 */
package com.tencent.edu.module.audiovideo.handsup;

import android.content.Context;
import android.graphics.Rect;
import android.widget.FrameLayout;

import com.tencent.edu.utils.IEduListener;
import com.tencent.edutea.R;

class HandsUpViewCtrl implements IHandsViewCtrl {
    private final Context mContext;
    private final FrameLayout mViewContainer;
    private final IHandsUpOptListener mOptListener;

    private HandsUpView mHandsUpView;
    private boolean mIsChangedRoleFail;


    HandsUpViewCtrl(Context context, FrameLayout viewContainer, IHandsUpOptListener listener) {
        mContext = context;
        mViewContainer = viewContainer;
        mOptListener = listener;
    }

    @Override
    public void attachHandsUpView() {
        if (!mIsChangedRoleFail) {
            if (mHandsUpView != null) {
                // Stops the old view's timer before removing it, so no ticks keep arriving for a
                // detached view.
                mHandsUpView.onDestroy();
                mViewContainer.removeView(mHandsUpView);
            }
            mHandsUpView = new HandsUpView(mContext);
            mHandsUpView.setOptListener(mOptListener);
            mViewContainer.addView(mHandsUpView);
        }
    }

    @Override
    public void cancelHandsUp() {
        if (mHandsUpView != null) {
            mHandsUpView.cancelHandsUp();
        }
    }

    @Override
    public void cancelTalk() {
        if (mHandsUpView != null) {
            mHandsUpView.cancelTalk();
        }
    }

    @Override
    public void detachHandsUpView() {
        // Same as onDestroy: stops the timer, removes the view and clears the reference, so later
        // calls do nothing until the next attach.
        onDestroy();
    }

    @Override
    public void getVisibleRect(Rect currentRect) {
        if (mHandsUpView != null) {
            mHandsUpView.getVisibleRect(currentRect);
        }
    }

    @Override
    public void handsUpLineToWait() {
        if (mHandsUpView != null) {
            mHandsUpView.handsUpLineToWait();
        }
    }

    @Override
    public boolean isHandUp() {
        if (mHandsUpView != null) {
            return mHandsUpView.isHandUp();
        } else {
            // With no attached view, the hand counts as not raised.
            return false;
        }
    }

    @Override
    public void markChangedRoleFail() {
        mIsChangedRoleFail = true;
        // The flag is set first, so no later attachHandsUpView can bring the view back.
        detachHandsUpView();
    }

    @Override
    public void onDestroy() {
        if (mHandsUpView != null) {
            mHandsUpView.onDestroy();
            mViewContainer.removeView(mHandsUpView);
            mHandsUpView = null;
        }
    }

    @Override
    public void showHandsUpWithAnimation(IEduListener<Rect> listener) {
        if (mHandsUpView != null) {
            mHandsUpView.showHandsUpWithAnimation(listener);
        }
    }

    @Override
    public void showTalk() {
        if (mHandsUpView != null) {
            mHandsUpView.showTalk();
        }
    }

    @Override
    public void showTips(String message) {
        if (mHandsUpView != null) {
            mHandsUpView.showTips(message);
        }
    }

    @Override
    public void switchOrientation(boolean isFullScreenChat) {
        if (mHandsUpView != null) {
            // Jumps any running fly-in to its queued end state before the margins change.
            mHandsUpView.setAnimationEnd();
            // In full-screen chat the containers are raised by the classroom bottom bar height;
            // otherwise the hands-up bottom padding dimension is used.
            if (isFullScreenChat) {
                mHandsUpView.updateMarginBottom(mContext.getResources().getDimensionPixelSize(R.dimen.classroom_bottom_bar_height));
            } else {
                mHandsUpView.updateMarginBottom(mContext.getResources().getDimensionPixelSize(R.dimen.handsup_bottom_padding));
            }
        }
    }

    @Override
    public void updateWaitNumber(int waitNumber) {
        if (mHandsUpView != null) {
            mHandsUpView.updateWaitNumber(waitNumber);
        }
    }
}
