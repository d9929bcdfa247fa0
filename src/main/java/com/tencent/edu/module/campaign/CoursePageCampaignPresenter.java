/*
 * Coordinates the campaign float views on a course page. It owns one FloatViewManager and attaches
 * that manager's draggable wrapper to a root view. It lazily creates an event delegate and an
 * operations delegate, each given this presenter as its FloatableWrapper so it can add views back
 * through addFloatView. The order of calls matters: set the root view, then attach, then request,
 * because delegates are only created once a root view is set and the manager drops views offered
 * before attach. The stored top margin limits the drag area, both when attaching and on any later
 * setFloatViewMargin call.
 */
package com.tencent.edu.module.campaign;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.module.campaign.event.CourseEventDelegate;
import com.tencent.edu.module.campaign.obn.CourseObnDelegate;
import com.tencent.edutea.R;

/**
 * 课程详情页Campaign的管理类，统一管理所有Campaign展示内容
 *           Campaign内容进入窗口前，需要调用{@link CoursePageCampaignPresenter#setRootView(ViewGroup)}
 *           然后调用{@link CoursePageCampaignPresenter#attachToWindow()}
 *
 *           Campaign宫所内容需要调用{@link CoursePageCampaignPresenter#requestEventInfo(String)}
 *           {@link CoursePageCampaignPresenter#requestObnInfo(String, String)}单独或统一进行请求
 *
 *           当页面销毁时，需要调用{@link CoursePageCampaignPresenter#onDestroy()}
 */

public class CoursePageCampaignPresenter implements FloatableWrapper {
    private static final String TAG = "CoursePageCampaignPresenter";
    // 总入管理类
    private FloatViewManager mFloatViewManager;

    /**
     * Passed unchanged to each delegate this presenter creates.
     */
    private Context mContext;
    // 当次刷新的ROOT VIEW
    private ViewGroup mRootView;
    // 绝对布局的顶部距离
    private int mFloatViewMarginTop;

    // 运营活动Delegate
    private CourseObnDelegate mObnDelegate;
    // 拉新活动Delegate
    private CourseEventDelegate mEventDelegate;

    /**
     * The manager is assigned only here, so the other methods use it without null checks.
     */
    public CoursePageCampaignPresenter(Context context) {
        mContext = context;
        mFloatViewManager = new FloatViewManager();
    }

    /**
     * 初始化拉新悬浮窗口的Delegate
     */
    private void initCourseEvent() {
        // No delegate is created without a root view; once created, the same delegate is reused
        // for every later event request.
        if (mRootView == null || mFloatViewManager == null) {
            return;
        }
        if (mEventDelegate == null) {
            mEventDelegate = new CourseEventDelegate(mContext, this);
        }
    }

    /**
     * 初始化运营悬浮窗口的Delegate
     */
    private void initCourseObn() {
        if (mRootView == null || mFloatViewManager == null) {
            return;
        }

        // Reused across calls, so each new operations request overwrites the course or package
        // data on the same delegate.
        if (mObnDelegate == null) {
            mObnDelegate = new CourseObnDelegate(mContext, this);
        }
    }

    @Override
    public void addFloatView(int priority, View floatView) {
        // Delegates call this through the FloatableWrapper interface; the manager ignores the view
        // unless attachToWindow has already succeeded.
        mFloatViewManager.addView(priority, floatView);
    }


    /**
     * 将悬浮控件Wrapper挂载到布局里
     */
    @Override
    public void attachToWindow() {
        // Stops a repeated call from adding a second gesture panel to the root view.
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
        // Anchors the wrapper at the panel's bottom-right corner, raised by the bottom margin
        // dimension; the first drag replaces this gravity with top-left margins.
        layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        layoutParams.bottomMargin = (int) mRootView.getResources().getDimension(R.dimen.float_view_margin_bottom);
        mFloatViewManager.attachWrapperToWindow(mRootView, layoutParams);

        // 限定悬浮控件手势拖动的范围
        FrameLayout.LayoutParams gestureLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The drag area fills the root view but starts mFloatViewMarginTop pixels down, so a
        // margin of 120 set before attach keeps the float view out of the top 120 pixels.
        gestureLayoutParams.setMargins(0, mFloatViewMarginTop, 0, 0);
        mFloatViewManager.setGestureLayoutParams(gestureLayoutParams);
    }

    /**
     * Only delegates created by earlier requests are notified.
     */
    public void onDestroy() {
        if (mEventDelegate != null) {
            mEventDelegate.onDestroy();
        }

        if (mObnDelegate != null) {
            mObnDelegate.onDestroy();
        }
    }

    /**
     * Sends the event request first, then the operations request, for the same course.
     */
    public void requestCampaignInfo(String courseId, String termId) {
        requestEventInfo(courseId);
        requestObnInfo(courseId, termId);
    }

    /**
     * 拉新接口请求
     * @param courseId
     */
    public void requestEventInfo(String courseId) {
        // initCourseEvent leaves the delegate null when no root view is set, so setRootView must
        // be called before any request.
        initCourseEvent();
        mEventDelegate.setCourseId(courseId);
        mEventDelegate.requestEvent();
    }

    /**
     * 运营接口请求
     * @param courseId
     * @param termId
     */
    public void requestObnInfo(String courseId, String termId) {
        // As with the event request, a root view must already be set for the delegate to exist.
        initCourseObn();
        mObnDelegate.setCourseInfo(courseId, termId);
        mObnDelegate.requestQualification();
    }

    /**
     * The value is stored in every case so a later attachToWindow picks it up; the panel itself is
     * only resized once attached.
     */
    public void setFloatViewMargin(int marginTop) {
        mFloatViewMarginTop = marginTop;
        // 只在Wrapper挂载之后的调用才生效
        if (!mFloatViewManager.isAttachedToWindow()) {
            LogUtils.d(TAG, "wrapper never attach to window");
            return;
        }

        // Builds new match-parent params with the top margin, the same way attachToWindow does.
        FrameLayout.LayoutParams gestureLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        gestureLayoutParams.setMargins(0, mFloatViewMarginTop, 0, 0);
        mFloatViewManager.setGestureLayoutParams(gestureLayoutParams);
    }

    public void setRootView(ViewGroup rootView) {
        mRootView = rootView;
    }

    /**
     * Shows or hides the whole gesture panel, and does nothing before attach.
     */
    public void setVisibility(int visible) {
        mFloatViewManager.setVisibility(visible);
    }

    /**
     * 使用Package ID请求运营活动数据
     * @param packageId
     */
    public void requestObnInfo(long packageId) {
        // Uses the same operations delegate as the course-id overload, but gives it a package id
        // instead of course and term ids.
        initCourseObn();
        mObnDelegate.setPackageId(packageId);
        mObnDelegate.requestQualification();
    }

    /**
     * 通过Intent解析出Course ID和Term ID请求运营活动数据
     * @param intent
     */
    public void requestObnInfo(Intent intent) {
        // Course and term ids come from intent extras; empty or missing values are passed on
        // unchanged to the course-id overload.
        String courseId = intent.getStringExtra("courseid");
        if (TextUtils.isEmpty(courseId)) {
            courseId = intent.getStringExtra("courseid");
        }
        String termId = intent.getStringExtra("termid");
        if (TextUtils.isEmpty(termId)) {
            termId = intent.getStringExtra("termid");
        }
        requestObnInfo(courseId, termId);
    }


}
