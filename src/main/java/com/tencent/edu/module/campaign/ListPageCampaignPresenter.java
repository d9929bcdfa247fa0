/*
 * Manages the list page float views through one FloatViewManager and an event delegate created
 * lazily. The call order is the same as for the other presenters: setRootView, then
 * attachToWindow. The event request is sent at most once per presenter, guarded by a flag, and
 * visibility changes are passed on to the gesture panel that holds the float views.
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
 * 列表页Campaign的管理类，统一管理所有Campaign展示内容
 *           Campaign内容进入窗口前，需要调用{@link ListPageCampaignPresenter#setRootView(ViewGroup)}
 *           然后调用{@link ListPageCampaignPresenter#attachToWindow()}
 *
 *           Campaign宫所内容需要调用{@link ListPageCampaignPresenter#requestCampaignInfo()}
 *
 *           当页面销毁时，需要调用{@link ListPageCampaignPresenter#onDestroy()}
 */

public class ListPageCampaignPresenter implements FloatableWrapper  {
    private static final String TAG = "HomePageCampaignPresenter";

    // 总入管理类
    private FloatViewManager mFloatViewManager;
    private Context mContext;
    private ViewGroup mRootView;

    // 拉新活动Delegate
    private CourseEventDelegate mEventDelegate;

    // 查询标记字段
    private boolean mHasRequestInfo;

    public ListPageCampaignPresenter(Context context) {
        mContext = context;
        mFloatViewManager = new FloatViewManager();
    }

    private void initCourseEvent() {
        // Returns without creating a delegate if no root view has been set.
        if (mRootView == null  || mFloatViewManager == null) {
            return;
        }

        if (mEventDelegate == null) {
            mEventDelegate = new CourseEventDelegate(mContext, this);
        }
    }


    @Override
    public void addFloatView(int priority, View floatView) {
        // Views from the delegate are dropped until the wrapper is attached.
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
        // Bottom-right anchor with the dimension-based bottom margin; no drag-area margin is
        // applied on this page.
        layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        layoutParams.bottomMargin = (int) mRootView.getResources().getDimension(R.dimen.float_view_margin_bottom);
        mFloatViewManager.attachWrapperToWindow(mRootView, layoutParams);
    }

    /**
     * Only the delegate is released.
     */
    public void onDestroy() {
        if (mEventDelegate != null) {
            mEventDelegate.onDestroy();
        }
    }

    /**
     * 拉新接口请求
     */
    public void requestCampaignInfo() {
        // 拉新接口只需要请求一次
        if (mHasRequestInfo) {
            return;
        }

        // The flag is set before the request is made, so every later call returns at the top,
        // whatever happened on the first call.
        mHasRequestInfo = true;
        initCourseEvent();
        mEventDelegate.requestEvent();
    }

    public void setRootView(ViewGroup rootView) {
        mRootView = rootView;
    }

    public void setVisibility(int visible) {
        // Passed to the gesture panel; it has no effect before attach.
        mFloatViewManager.setVisibility(visible);
    }
}
