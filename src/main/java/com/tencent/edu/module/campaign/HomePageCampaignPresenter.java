/*
 * Manages the home page float views through one FloatViewManager and one event delegate, created
 * lazily, which adds its views back through addFloatView. Unlike the course page presenter it sets
 * no drag-area margin. On every page change it moves the wrapper back to its bottom-right anchor,
 * undoing any drag, and reports event exposure first when the page index has actually changed.
 */
package com.tencent.edu.module.campaign;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.module.campaign.event.CourseEventDelegate;
import com.tencent.edutea.R;

/**
 * 首页Campaign的管理类，统一管理所有Campaign展示内容
 *           Campaign内容进入窗口前，需要调用{@link HomePageCampaignPresenter#setRootView(ViewGroup)}
 *           然后调用{@link HomePageCampaignPresenter#attachToWindow()}
 *
 *           Campaign宫所内容需要调用{@link HomePageCampaignPresenter#requestCampaignInfo()}
 *
 *           当页面销毁时，需要调用{@link HomePageCampaignPresenter#onDestroy()}
 *
 *           当页面切换时需要调用{@link HomePageCampaignPresenter#onPageChanged(int)}
 */

public class HomePageCampaignPresenter implements FloatableWrapper  {
    private static final String TAG = "HomePageCampaignPresenter";

    // 总入管理类
    private FloatViewManager mFloatViewManager;

    private Context mContext;
    private ViewGroup mRootView;
    /**
     * Starts at 0, so a first onPageChanged(0) is not treated as a change and reports nothing.
     */
    private int mLastPageIndex;


    // 拉新活动Delegate
    private CourseEventDelegate mEventDelegate;

    public HomePageCampaignPresenter(Context context) {
        mContext = context;
        mFloatViewManager = new FloatViewManager();
    }

    private void initCourseEvent() {
        // The delegate is created only once a root view is present, and is then reused.
        if (mRootView == null  || mFloatViewManager == null) {
            return;
        }

        if (mEventDelegate == null) {
            mEventDelegate = new CourseEventDelegate(mContext, this);
        }
    }

    /**
     * 重置悬浮窗口位置
     */
    private void resetFloatViewPosition() {
        // Before attach there is no wrapper to move.
        if (!mFloatViewManager.isAttachedToWindow()) {
            LogUtils.d(TAG, "wrapper has not attached, no need reset");
            return;
        }

        // 限定悬浮样式，不同业务需指定不同的悬浮窗口样式
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Uses the same anchor as attachToWindow; applying it through setWrapperLayoutParams ends
        // any running snap animation and discards the drag margins.
        layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        layoutParams.bottomMargin = (int) mRootView.getResources().getDimension(R.dimen.float_view_margin_bottom);
        mFloatViewManager.setWrapperLayoutParams(layoutParams);
    }

    @Override
    public void addFloatView(int priority, View floatView) {
        // The manager ignores this until attachToWindow has succeeded.
        mFloatViewManager.addView(priority, floatView);
    }

    /**
     * 将悬浮控件Wrapper挂载到布局里
     */
    @Override
    public void attachToWindow() {
        if (mFloatViewManager.isAttachedToWindow()) {
            LogUtils.d(TAG, "wrapper has already attached to window");
            return;
        }

        if (mRootView == null) {
            LogUtils.d(TAG, "RootView is null");
            return;
        }

        // 限定悬浮样式，不同业务需指定不同的悬浮窗口样式
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        layoutParams.bottomMargin = (int) mRootView.getResources().getDimension(R.dimen.float_view_margin_bottom);
        // No gesture params are set, so the drag area is the whole root view.
        mFloatViewManager.attachWrapperToWindow(mRootView, layoutParams);
    }

    public void onDestroy() {
        if (mEventDelegate != null) {
            mEventDelegate.onDestroy();
        }
    }

    /**
     * Example: calls with 1, 1 and 2 report exposure on the first and third only, but reset the
     * float position on all three.
     */
    public void onPageChanged(int pageIndex) {
        if (pageIndex != mLastPageIndex) {
            mLastPageIndex = pageIndex;

            // 上报拉新曝光
            if (mEventDelegate != null) {
                mEventDelegate.reportExposureEventIfNeed();
            }
        }

        // 重置悬浮窗口位置
        resetFloatViewPosition();
    }

    /**
     * 拉新接口请求
     */
    public void requestCampaignInfo() {
        // setRootView must have been called first, or no delegate is created.
        initCourseEvent();
        mEventDelegate.requestEvent();
    }

    public void setRootView(ViewGroup rootView) {
        mRootView = rootView;
    }
}
