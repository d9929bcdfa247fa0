/*
 * Abstract live-classroom screen that hosts a video view supplied by a subclass and moves it
 * between a portrait layout and a full-screen landscape layout, handing session, messaging and
 * teacher-info work to a LivePresenter. onCreate inflates the root, creates the presenter and
 * builds both layouts, then passes initData to ClassroomUtils.handleEnterClassroom. initData opens
 * the session from the launch bundle and wires gestures, controllers and the delayed apply prompt.
 * Orientation changes arrive through onConfigurationChanged, and switchOrientation moves the
 * single shared video container into the active layout's slot. Closing runs once through
 * closeInternal, and a static soft reference records the first live instance.
 */
package com.tencent.edu.module.audiovideo.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tencent.av.opengl.ui.GLRootView;
import com.tencent.edu.common.BuildDef;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.utils.DeviceInfo;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.activity.BaseActivity;
import com.tencent.edu.commonview.layout.KeyboardRelativeLayout;
import com.tencent.edu.commonview.misc.OrientationSensor;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.module.audiovideo.report.EduAVActionReport;
import com.tencent.edu.module.audiovideo.session.ClassroomParameter;
import com.tencent.edu.module.audiovideo.session.EduBaseSession;
import com.tencent.edu.module.audiovideo.session.EduRequestInfoMgr;
import com.tencent.edu.module.audiovideo.session.RequestInfo;
import com.tencent.edu.module.course.detail.operate.CourseOperateRequester;
import com.tencent.edu.module.coursemsg.misc.IForbidSpeechListener;
import com.tencent.edu.module.coursemsg.msg.MsgSessionMgr;
import com.tencent.edu.module.rate.RateHelper;
import com.tencent.edu.module.report.PerformanceMonitor;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.R;

import java.lang.ref.SoftReference;

public abstract class ClassroomActivity extends BaseActivity implements ILiveBaseView, View.OnClickListener {


    /**
     * Boolean extra that clickBuyCourse puts into the RESULT_OK intent it returns to the caller of
     * startForResult.
     */
    public static final String     KEY_SHOW_PAY_DIALOG = "show_pay_dialog";
    public static final int        REQUEST_CODE_CLASSROOM = 257;
    private static final String    TAG = "ClassroomActivity";
    /**
     * Holds the first live instance. onCreate sets it only when it is null, so a second instance
     * never replaces the first. clearInstance empties it when it holds the calling instance or none.
     */
    public static SoftReference<ClassroomActivity> mIntantce;
    /**
     * Both layout helpers are created once in init and live for the whole activity. Calls made
     * before init finishes, or after, would hit null.
     */
    protected ClassroomLandscape mClassroomLandscape;
    protected ClassroomPortrait mClassroomPortrait;
    /**
     * Root view of the landscape layout. switchRootLayout attaches it under mRootLayout only while
     * full screen.
     */
    protected View mLandscapeRootLayout;
    protected RequestInfo mRequestInfo;
    /**
     * The single video frame, holding the subclass video view and the volume/brightness overlay.
     * addVideoContainerTo re-parents it into the portrait or landscape slot instead of building a
     * second one.
     */
    protected FrameLayout mVideoContainer;
    /**
     * Changes only in switchOrientation and initOrientation(boolean). Gestures, back handling,
     * taps and apply prompts all branch on it.
     */
    protected boolean mIsFullScreenNow = false;
    private GestureDetector mGestureDetector;
    private KeyboardRelativeLayout mRootLayout;
    private View mPortraitRootLayout;
    private VolumeBrightnessOperationView mOperationView;
    /**
     * -1 means no prompt, 0 means the button applies for the course, 1 means it leads to purchase.
     * Set by initApplyDialog and reset to -1 after a successful apply.
     */
    private int mApplyType = -1;
    /**
     * Created in onCreate before init, because every init step calls into it. The lifecycle
     * callbacks still null-check it.
     */
    private LivePresenter mPresenter;
    // ensures the close sequence runs only once
    private boolean mClosePerformed = false;
    private OrientationSensor mOrientationSensor;
    private LoadingPageLayoutView mLoadingPageLayoutView;

    /**
     * View callbacks handed to the LivePresenter constructor in onCreate. Through them the
     * presenter finishes the screen, closes it after a kick, shows the kick dialog, updates
     * forbid-speech state and fires the report hooks.
     */
    LiveBaseCourseContract.ILiveView mClassRoom = new LiveBaseCourseContract.ILiveView() {
        @Override
        public void setPresenter(LiveBaseCourseContract.Presenter presenter) {
        }
        @Override
        public void finish() {
            ClassroomActivity.this.finish();
        }
        @Override
        public void kickLogout() {
            // Closes the sessions without calling finish. A later finish still reaches
            // closeInternal, which then returns at once because of mClosePerformed.
            closeInternal();
        }
        @Override
        public void onGetOut() {
            ClassroomUtils.showKickUserDialog(ClassroomActivity.this);
        }
        @Override
        public void switchForbidModeForSelf(boolean isForbidSingle, boolean isForbidAll) {
            // Per-user forbid takes precedence. When it is off, the all-members state (which may
            // also be false) decides the mode and the text passed to both layouts. A toast is
            // shown only when a forbid turns on.
            if (isForbidSingle) {
                Tips.showShortToast(R.string.forbid_single_mode);
                switchForbidModeInternal(isForbidSingle, MiscUtils.getString(R.string.forbid_single_mode));
            } else {
                switchForbidModeInternal(isForbidAll, MiscUtils.getString(R.string.forbid_all_mode));
            }
        }
        @Override
        public void switchForbidModeForAll(boolean isForbidAll, boolean isForbidSingle) {
            // Mirror of switchForbidModeForSelf with the roles swapped: the all-members flag wins,
            // and the single flag is applied only when the all-members forbid is off.
            if (isForbidAll) {
                Tips.showShortToast(R.string.forbid_all_mode);
                switchForbidModeInternal(isForbidAll, MiscUtils.getString(R.string.forbid_all_mode));
            } else {
                switchForbidModeInternal(isForbidSingle, MiscUtils.getString(R.string.forbid_single_mode));
            }
        }
        @Override
        public void reportSeeTeacherOnly(boolean isSeeTeacherOnly) {
            reportClickTeacherOnly(isSeeTeacherOnly);
        }

        @Override
        public void reportSendMessage() {
            reportSendMsg();
        }
    };

    /**
     * True only while the referenced activity still exists and has not been destroyed. After the
     * held instance calls clearInstance it is always false.
     */
    public static boolean JudgeHasCourseLive() {
        if (mIntantce != null && mIntantce.get() != null && !mIntantce.get().isActivityDestroyed()) {
            return true;
        }
        return false;
    }

    /**
     * A view can have only one parent, so the container is detached from its current slot before
     * it is added to the new one, filling it in both directions. Does nothing when either side is
     * null.
     */
    private void addVideoContainerTo(ViewGroup container) {
        if (container == null || mVideoContainer == null) {
            return;
        }
        if (mVideoContainer.getParent() != null) {
            ((ViewGroup) mVideoContainer.getParent()).removeView(mVideoContainer);
        }
        if (container.indexOfChild(mVideoContainer) < 0) {
            container.addView(mVideoContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }


    /**
     * Sends the course-apply request for the current course and term with the launch "adtag"
     * extra. On failure it shows the server message, or a generic text if that is empty. On
     * success it sets mApplyType to -1, so the pending delayed prompt and later flower taps no
     * longer ask to apply. It then sets pay status to 5, which makes initApplyDialog's first
     * branch false, notifies "ev_apply_success", and restarts the presenter's class-begin time.
     */
    private void applyCourse() {
        if (mRequestInfo == null) {
            return;
        }

        CourseOperateRequester.applyCourse(mRequestInfo.mCourseId,
                mRequestInfo.mTermId,
                this.getIntent().getStringExtra("adtag"),
                UserActionPathReport.getCurrentPathAndAction(),
                new CourseOperateRequester.OnCourseOperateListener() {
                    @Override
                    public void onResult(String classId, String termId, int retCode, String retmsg) {
                        if (retCode != 0) {
                            if (!TextUtils.isEmpty(retmsg)) {
                                Tips.showShortToast(retmsg);
                            } else {
                                Tips.showShortToast(R.string.sign_fail);
                            }
                        } else {
                            Tips.showShortToast(R.string.apply_course_success);
                            mApplyType = -1;
                            mClassroomPortrait.hideApplyDialog();
                            mRequestInfo.mPayStatus = 5;
                            EventMgr.getInstance().notify("ev_apply_success", retCode);
                            reportUseClassTime();
                            mPresenter.setClassBeginTime();
                            EduAVActionReport.applyCourse(classId,termId);
                        }

                    }
                });
    }

    /**
     * Clears the reference only when it holds this instance or its referent is already gone, so a
     * different live instance stays registered.
     */
    private void clearInstance() {
        if (mIntantce != null && (mIntantce.get() == null || mIntantce.get() == this)) {
            mIntantce.clear();
            mIntantce = null;
        }
    }

    /**
     * Returns RESULT_OK with the pay-dialog flag and closes, leaving the purchase flow to the
     * activity that launched this one.
     */
    private void clickBuyCourse() {
        Intent data = new Intent();
        data.putExtra(KEY_SHOW_PAY_DIALOG, true);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Collapses the teacher info only while the activity is not finishing and the portrait layout
     * exists. onDestroy removes any pending run.
     */
    private Runnable mCollapseTeacherInfo = new Runnable() {
        @Override
        public void run() {
            if (!isFinishing() && mClassroomPortrait != null) {
                mClassroomPortrait.collapseTeacherInfo();
            }
        }
    };


    /**
     * Only runs when the bundle gave no course id. parseInt throws on a missing or non-numeric
     * extra, and the catch swallows it. Fields assigned before the failure keep their values and
     * later ones are skipped. The string ids and share info are set before any parse, so a bad
     * "abstractid" skips only the abstract id and lesson index.
     */
    private void handleTencentEdu(Intent intent) {
        if (TextUtils.isEmpty(mRequestInfo.mCourseId)) {
            try {
                mRequestInfo.mCourseId = intent.getStringExtra("courseid");
                mRequestInfo.mTermId = intent.getStringExtra("termid");
                mRequestInfo.mTaskId = intent.getStringExtra("taskid");
                mRequestInfo.mShareInfo.mCourseId = mRequestInfo.mCourseId;
                mRequestInfo.mShareInfo.mTermId = mRequestInfo.mTermId;
                mRequestInfo.mShareInfo.mTaskId = mRequestInfo.mTaskId;
                mRequestInfo.mAbstractId = Integer.parseInt(intent.getStringExtra("abstractid"));
                mRequestInfo.mLessonIndex = Integer.parseInt(intent.getStringExtra("lessonid"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The gesture detector sees every event first, so scrolls and taps are recognized. Masking
     * with ACTION_MASK drops pointer-index bits, and on a finger lift the brightness/volume
     * overlay is hidden.
     */
    private void handleTouchEventInternal(MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        int action = (event.getAction() & MotionEvent.ACTION_MASK);
        if (action == MotionEvent.ACTION_UP) {
            if (mOperationView != null) {
                mOperationView.hideVolumeBrightnessLayout();
            }
        }
    }

    /**
     * The order matters: common views need mRootLayout and the presenter, the portrait layout
     * creates mVideoContainer, and the presenter gets both layouts before initData runs through
     * handleEnterClassroom.
     */
    private void init() {
        initCommonViews();
        initPortraitLayout();
        initLandscapeLayout();
        mPresenter.setViewLayout(mClassroomPortrait,mClassroomLandscape);
        ClassroomUtils.handleEnterClassroom(this, new Runnable() {

            @Override
            public void run() {
                initData();
            }
        });
    }

    /**
     * Example: pay type 1 with pay status -1 sets mApplyType to 0 with the apply label. Pay type 2
     * with any status except 5 sets it to 1 with the buy label. Any other combination leaves it at
     * -1, and no prompt is scheduled. When a prompt is set, mShowApplyDialog runs after 30 * 1000
     * ms, which is 30 seconds.
     */
    private void initApplyDialog() {
        if (mRequestInfo == null) {
            return;
        }
        String btnText = null;
        if ((mRequestInfo.mPayType == 1) && (mRequestInfo.mPayStatus == -1)) {
            mApplyType = 0;
            btnText = getString(R.string.apply_course_btn_text);
        } else if ((mRequestInfo.mPayType == 2) && (mRequestInfo.mPayStatus != 5)) {
            mApplyType = 1;
            btnText = getString(R.string.buy_course_btn_text);
        }
        if (mApplyType != -1) {
            mClassroomPortrait.setApplyBtnText(btnText);
            ThreadMgr.getInstance().getUIThreadHandler().postDelayed(mShowApplyDialog, 30 * 1000);
        }
    }

    protected abstract EduBaseSession startSession();

    /**
     * Runs at most once per presenter session, because a valid session returns early. mRequestInfo
     * is built before startSession and before MsgSessionMgr reads its term id.
     */
    private void initClassroomSession() {
        /**
         *  创建Classroom 会话
         *  Classroom 初始化一些需要跟进业务模块的会话
         */
        if (mPresenter.isEduSessionValid()) {
            LogUtils.e("EnterRoom","initClassroomSession but: mBaseSession != null");
            return;
        }

        initRequestInfo();
        mPresenter.setEduSession(startSession());
        EduRequestInfoMgr.getInstance().setStartNewClassroom(this);
        MsgSessionMgr.getInstance().createSession(mRequestInfo.mTermId);
    }

    /**
     * Shows the loading page in its Loading state until a later setLoadingViewState call changes
     * it, then starts the orientation sensor.
     */
    private void initCommonViews() {
        // 初始化公共的View
        mLoadingPageLayoutView = (LoadingPageLayoutView) mRootLayout.findViewById(R.id.loading_page);
        mLoadingPageLayoutView.setVisibility(View.VISIBLE);
        mLoadingPageLayoutView.setPageState(LoadingPageLayoutView.PageState.Loading);
        mPresenter.initAdapt();

        initOrientation();
    }

    private void initLandscapeLayout() {
        // 获取横屏布局模块实例，并初始化横屏Views
        mClassroomLandscape = new ClassroomLandscape(this);
        mClassroomLandscape.setPresenter(mPresenter);
        mLandscapeRootLayout = mClassroomLandscape.initLandscapeLayout();
    }

    /**
     * The sensor listener sets the requested orientation and shows or hides the system UI. The
     * layout swap itself follows later, through onConfigurationChanged. onDestroy calls unInit on
     * it.
     */
    private void initOrientation() {
        mOrientationSensor = new OrientationSensor(this, new OrientationSensor.OnOrientationListener() {
            @Override
            public void onLandScape(int target) {
                setRequestedOrientation(target);
                MiscUtils.showOrHideSystemUI(true, ClassroomActivity.this);
            }

            @Override
            public void onPortrait(int target) {
                setRequestedOrientation(target);
                MiscUtils.showOrHideSystemUI(false, ClassroomActivity.this);
            }
        });
        mOrientationSensor.enable();
    }

    /**
     * Building the portrait layout also creates the shared video container inside it, so portrait
     * is the starting home of the video.
     */
    private void initPortraitLayout() {
        // 获取竖屏布局模块实例，并初始化竖屏Views
        mClassroomPortrait = new ClassroomPortrait(this);
        mClassroomPortrait.setPresenter(mPresenter);
        mPortraitRootLayout = mClassroomPortrait.initPortraitLayout();
        initVideoContainer(mClassroomPortrait.getPortraitVideoContainer());
    }

    /**
     * Reads the bundle that start and startForResult store under "RequestInfoId". When that bundle
     * carries no course id, handleTencentEdu fills the ids from plain string extras. The result is
     * then shared with the portrait list adapter and the presenter.
     */
    private void initRequestInfo() {

        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("RequestInfoId");
        mRequestInfo = ClassroomParameter.fromBundle(bundle);

        handleTencentEdu(intent);
        if (mClassroomPortrait != null) {
            mClassroomPortrait.setRequestInfoForListViewAdapter(mRequestInfo);
        }
        mPresenter.setRequestInfo(mRequestInfo);
    }

    /**
     * Compares against the container's bounds within its parent. The comparisons are strict, so a
     * touch exactly on an edge counts as outside.
     */
    private boolean isMotionEventInVideoContainer(MotionEvent tmpEvent) {
        return tmpEvent.getX() > mVideoContainer.getLeft()
                && tmpEvent.getX() < mVideoContainer.getRight()
                && tmpEvent.getY() > mVideoContainer.getTop()
                && tmpEvent.getY() < mVideoContainer.getBottom();
    }

    private void removeCallbacks() {
        ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(mCollapseTeacherInfo);
    }

    private void resetMsgContainer(boolean isPortrait) {
        if (isPortrait) {
            mClassroomPortrait.resetPortraitInputZone();
        } else {
            mClassroomLandscape.resetLandscapeInputZone();
        }
    }

    /**
     * No-op for a null bundle. ClassroomParameter.getLiveClass picks the concrete subclass to
     * launch from the bundle.
     */
    public static void start(Context context, Bundle bundle) {
        if (bundle == null) {
            return;
        }

        Intent classRoom = new Intent(context, ClassroomParameter.getLiveClass(bundle));
        classRoom.putExtra("RequestInfoId", bundle);

        context.startActivity(classRoom);
    }

    /**
     * The cast requires context to be an Activity, otherwise a ClassCastException is thrown.
     */
    public static void startForResult(Context context, Bundle bundle, int requestCode) {
        if (bundle == null) {
            return;
        }


        Intent classRoom = new Intent(context, ClassroomParameter.getLiveClass(bundle));
        classRoom.putExtra("RequestInfoId", bundle);

        ((Activity)context).startActivityForResult(classRoom, requestCode);
    }

    private void switchForbidModeInternal(boolean isForbidSpeech, String toastStr) {
        mClassroomPortrait.switchPortraitForbidModelInternal(isForbidSpeech, toastStr);
        mClassroomLandscape.switchLandscapeForbidModelInternal(isForbidSpeech, toastStr);
    }

    /**
     * true shows the landscape bars and false shows the portrait bars. Each call passes true, true
     * to the active layout.
     */
    private void switchPlayerBars(boolean isNeedShowBar) {
        if (isNeedShowBar) {
            mClassroomLandscape.updateLandscapeBarVisibility(true, true);
        } else {
            mClassroomPortrait.updatePortraitBarVisibility(true, true);
        }
    }

    /**
     * Keeps exactly one of the two root layouts attached under mRootLayout. The index checks stop
     * a double add or remove when this runs again in the same mode.
     */
    private void switchRootLayout(boolean fullScreen) {
        if (fullScreen) {
            if (mPortraitRootLayout != null && mRootLayout.indexOfChild(mPortraitRootLayout) >= 0) {
                mRootLayout.removeView(mPortraitRootLayout);
            }
            if (mLandscapeRootLayout != null && mRootLayout.indexOfChild(mLandscapeRootLayout) < 0) {
                mRootLayout.addView(mLandscapeRootLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        } else {
            if (mLandscapeRootLayout != null && mRootLayout.indexOfChild(mLandscapeRootLayout) >= 0) {
                mRootLayout.removeView(mLandscapeRootLayout);
            }
            if (mPortraitRootLayout != null && mRootLayout.indexOfChild(mPortraitRootLayout) < 0) {
                mRootLayout.addView(mPortraitRootLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }

    /**
     * Portrait uses ADJUST_RESIZE, so the window shrinks above the soft keyboard. Landscape leaves
     * the adjust mode unspecified.
     */
    private void switchSoftinputMode(boolean fullScreen) {
        if (fullScreen) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED);
            Log.e("chat","=============== Landscape =====================");
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            Log.e("chat","=============== Portrait  =====================");
        }
    }

    /**
     * Leaving full screen first hides the landscape settings dialog, then moves the video back to
     * the portrait slot.
     */
    private void switchVideoContainer(boolean fullScreen) {
        if (fullScreen) {
            addVideoContainerTo(mClassroomLandscape.getLandscapeVideoContainer());
        } else {
            mClassroomLandscape.hideSettingDlgIfNeed();
            addVideoContainerTo(mClassroomPortrait.getPortraitVideoContainer());
        }
    }

    private void uninitViews() {
        if (mPortraitRootLayout != null) {
            mPortraitRootLayout = null;
        }
        if (mLandscapeRootLayout != null) {
            mLandscapeRootLayout = null;
        }
        if (mRootLayout != null) {
            mRootLayout = null;
        }
    }

    /**
     * Full screen forces width to the larger side: with w=1080 and h=1920 it sets 1920x1080
     * whatever the screen's reported order. Portrait uses full width at 16:9 in integer math: 1080
     * * 9 / 16 = 9720 / 16 = 607.
     */
    private void updateVideoContainerSize(boolean isNeedFullScreen) {
        int w = DeviceInfo.getScreenWidth(this);
        int h = DeviceInfo.getScreenHeight(this);
        LogUtils.w(TAG, "updateVideoContainerSize.w:" + w + ",h:" + h);
        ViewGroup.LayoutParams params;
        ViewGroup container;
        if (isNeedFullScreen) {
            container = mClassroomLandscape.getLandscapeVideoContainer();
            params = container.getLayoutParams();
            if (w > h) {
                params.width = w;
                params.height = h;
            } else {
                params.width = h;
                params.height = w;
            }
        } else {
            container = mClassroomPortrait.getPortraitVideoContainer();
            params = container.getLayoutParams();
            params.width = w;
            params.height = w * 9 / 16;
        }
        container.setLayoutParams(params);
    }

    protected abstract void closeVideoSession();

    @Override
    public void closeInternal() {
        if (mClosePerformed) {
            return;
        }
        mClosePerformed = true;

        mPresenter.closeMsgSession();
        closeVideoSession();
        mPresenter.close();
    }

    @Override
    public void finish() {
        // Records the close time for RateHelper, then tears down the sessions through
        // closeInternal.
        super.finish();
        RateHelper.saveTaskCloseTime(System.currentTimeMillis());
        LogUtils.e(TAG, "ClassroomActivity -> finish " + this);
        closeInternal();
    }

    @Override
    public void forbidClassroomInteraction() {
        mClassroomPortrait.forbidPortraitClassroomInteraction();
        mClassroomLandscape.forbidLandscapeClassroomInteraction();
    }

    @Override
    public View getExerciseCard() {
        return mClassroomPortrait.getExerciseCard();
    }

    @Override
    public View getLandscapeRootLayout() {
        return mLandscapeRootLayout;
    }

    @Override
    public GLRootView getPIPRootView() {
        return mClassroomPortrait.mPIPGLRootView;
    }

    public RequestInfo getRequestInfo() {
        return mRequestInfo;
    }

    @Override
    public FrameLayout getVideoContainer() {
        return mVideoContainer;
    }

    @Override
    public View.OnTouchListener getVideoZoneTouchListener() {
        return mVideoZoneTouchListener;
    }

    @Override
    public void initClassroomInteraction() {
        if (mRequestInfo == null) {
            return;
        }

        mPresenter.initInteraction();
    }

    ILiveBaseView get() {
        return this;
    }

    /**
     * Runs through handleEnterClassroom. The session comes first, then event listeners, the
     * gesture detector and controllers. initOrientation(false) fixes portrait state without
     * resizing. After that come the apply prompt and teacher info, and a delayed memory report
     * that onDestroy cancels.
     */
    protected void initData() {
        /* create classroom session */
        initClassroomSession();
        mPresenter.initEventListeners();
        // 初始化手势检测等
        mGestureDetector = new GestureDetector(this, mGestureListener);
        mPresenter.initControllers();

        initOrientation(false);

        initApplyDialog();

        // 获取老师信息并显示
        mPresenter.initTeacherInfo();

        PerformanceMonitor.delayReportMemory(1);
    }

    /**
     * Throws when the subclass returns no video view. The overlay is added after the video, so it
     * sits on top of it. The container is then sized for portrait, and the subclass is told it is
     * in portrait through onSwitchFullScreenMode(false).
     */
    public void initVideoContainer(View root) {
        View videoView = getVideoView();
        if (videoView == null) {
            throw new NullPointerException("videoView null,please have a check");
        }

        mVideoContainer = (FrameLayout) root.findViewById(R.id.course_video_container_common);
        mVideoContainer.addView(videoView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mOperationView = new VolumeBrightnessOperationView(this);
        mVideoContainer.addView(mOperationView);

        updateVideoContainerSize(false);
        switchScreenOrientation(false);
    }

    protected abstract View getVideoView();

    /**
     * Only single-finger scrolls that start and stay inside the video container, with an overlay
     * and a measured container, are acted on. Every path still returns the superclass result.
     * lastEvent is the down event that began the gesture, so the percent is measured from the
     * gesture start.
     */
    private GestureDetector.OnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onScroll(MotionEvent lastEvent, MotionEvent currentEvent,
                float distanceX, float distanceY) {
            if (lastEvent == null || currentEvent == null) {
                return super.onScroll(lastEvent, currentEvent, distanceX, distanceY);
            }
            if (lastEvent.getPointerCount() > 1 || currentEvent.getPointerCount() > 1) {
                return super.onScroll(lastEvent, currentEvent, distanceX, distanceY);
            }
            if (!isMotionEventInVideoContainer(lastEvent) || !isMotionEventInVideoContainer(currentEvent))
                return super.onScroll(lastEvent, currentEvent, distanceX, distanceY);
            // 仅仅处理滑动操作View
            if (mOperationView == null) {
                return super.onScroll(lastEvent, currentEvent, distanceX, distanceY);
            }
            float oldX = lastEvent.getX();
            float oldY = lastEvent.getY();

            float newY = (int) currentEvent.getY();
            int windowWidth = mVideoContainer.getWidth();
            int windowHeight = mVideoContainer.getHeight();
            if (windowWidth == 0 || windowHeight == 0)
                return super.onScroll(lastEvent, currentEvent, distanceX, distanceY);

            // Acts only on mostly vertical drags. percent is positive when dragging up: starting
            // at y=600, now at y=300, in a 600-pixel-high container gives (600 - 300) / 600 = 0.5.
            if (Math.abs(distanceX) < Math.abs(distanceY)) {
                // Full screen splits at a third of the width with integer division, so a width of
                // 1000 gives 333: brightness left of x=333, volume elsewhere. Portrait splits at
                // half, brightness on the left.
                if (mIsFullScreenNow) {
                    // 左侧三分之一调节亮度，其余区域调节音量
                    if (oldX < windowWidth / 3) {
                        // 亮度
                        // 亮度的改变值与屏幕高度比例正相关
                        float percent = (oldY - newY) / windowHeight;
                        LogUtils.d(TAG, "percent:" + Float.toString(percent));
                        // Changing brightness can throw SecurityException without the
                        // write-settings permission. It is caught, so the drag does nothing
                        // instead of crashing.
                        try {
                            mOperationView.onBrightnessSlide(percent, mIsFullScreenNow);
                        } catch (SecurityException e) {
                            LogUtils.d(TAG, "not granted android.permission.WRITE_SETTINGS");
                            e.printStackTrace();
                        }
                    } else if (oldX >= windowWidth / 3) {
                        float percent = (oldY - newY) / windowHeight;
                        LogUtils.d(TAG, "percent:" + Float.toString(percent));
                        mOperationView.onVolumeSlide(percent, mIsFullScreenNow);
                    }
                } else {
                    if (oldX >= windowWidth / 2) {
                        float percent = (oldY - newY) / windowHeight;
                        LogUtils.d(TAG, "percent:" + Float.toString(percent));
                        mOperationView.onVolumeSlide(percent, mIsFullScreenNow);
                    } else if (oldX < windowWidth / 2) {
                        // 亮度的改变值与屏幕高度比例正相关
                        float percent = (oldY - newY) / windowHeight;
                        LogUtils.d(TAG, "percent:" + Float.toString(percent));
                        try {
                            mOperationView.onBrightnessSlide(percent, mIsFullScreenNow);
                        } catch (SecurityException e) {
                            LogUtils.d(TAG, "not granted android.permission.WRITE_SETTINGS");
                            e.printStackTrace();
                        }
                    }

                }
            }
            return super.onScroll(lastEvent, currentEvent, distanceX, distanceY);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            LogUtils.d(TAG, "onSingleTapUp.event=" + event.getAction());
            if (isMotionEventInVideoContainer(event)) {
                if (mIsFullScreenNow) {
                    mClassroomLandscape.singleTapVideoContainer();
                } else {
                    mClassroomPortrait.singleTapVideoContainer();
                }
                reportClickVideoArea();
            }
            return false;
        }
    };


    public boolean needShowApplyDialog() {
        return mApplyType != -1;
    }

    protected abstract void onSwitchFullScreenMode(boolean isChangeToFullScreen);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.classroom_action_fullscreen: {
            requestSwitchScreenOrientation(!mIsFullScreenNow);
            if (mIsFullScreenNow) {
                EduAVActionReport.reportHorizen(this, "2");
            }
            break;
        }
        case R.id.layout_clssroom_landscape_actionbar: {
            // 点击返回按钮
            reportClickBack();
            requestSwitchScreenOrientation(false);
            break;
        }
        case R.id.layout_classroom_landscape_bottombar: {
            requestSwitchScreenOrientation(!mIsFullScreenNow);
            break;
        }
        case R.id.classroom_action_share: {
            reportClickShare();
            mPresenter.share();
            break;
        }
        // In full screen, back returns to portrait. In portrait, it drops the static instance and
        // finishes.
        case R.id.classroom_action_back_btn: {
            reportClickBack();
            if (mIsFullScreenNow) {
                requestSwitchScreenOrientation(false);
                EduAVActionReport.reportHorizen(this, "2");
            } else {
                clearInstance();
                finish();
            }
            break;
        }
        case R.id.classroom_action_teacher: {
            EduAVActionReport.report(this, "conversation", !mIsFullScreenNow, null);
            mPresenter.actionTeacherOnlyListener();
            break;
        }
        // Checks run in a fixed order: the entry-room speech wait first, then a flower ban, then a
        // pending apply prompt. The flower is sent only when none of them applies.
        case R.id.classroom_action_flower: {
            EduAVActionReport.report(this, "flower", !mIsFullScreenNow, null);
            if(mPresenter.isForbidSpeechByEntryRoom()){
                Tips.showShortToast("送花还需等待" + mPresenter.getEntryLimitTimeToast());
                break;
            }
            if(mPresenter.isForbidFlower()){
                Tips.showShortToast(R.string.forbid_flower_mode);
            }else if (needShowApplyDialog()) {
                showApplyDialog();
            } else {
                mPresenter.giveFlower();
                reportClickFlower();
            }
            break;
        }
        // mApplyType -1 ignores the button. 0 sends the apply request and 1 returns to the caller
        // for purchase.
        case R.id.btn_apply: {
            if (mApplyType == 0) {
                // apply course
                applyCourse();
            } else if (mApplyType == 1) {
                // buy course
                clickBuyCourse();
            }
            break;
        }
        default:
            break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtils.e(TAG, "onConfigurationChanged.newConfig.orientation=" + newConfig.orientation);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            switchOrientation(true);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            switchOrientation(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils.e(TAG, "\r\n ClassroomActivity -> onCreate " + this);
        super.onCreate(savedInstanceState);
        if (mIntantce == null) {
            mIntantce = new SoftReference<>(this);
        }
        getSupportActionBar().hide();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        LayoutInflater inflater = getLayoutInflater();
        mRootLayout = (KeyboardRelativeLayout) inflater.inflate(R.layout.layout_classroom_common, null);
        setContentView(mRootLayout);

        getWindow().setBackgroundDrawable(new BitmapDrawable());
        mPresenter = new LivePresenter(this,mClassRoom);

        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.e(TAG, "\r\n ClassroomActivity -> onDestroy " + this);
        removeCallbacks();
        uninitViews();
        mPresenter.unInitListeners();
        mPresenter.unInitControllers();
        clearInstance();
        mOrientationSensor.unInit();
        PerformanceMonitor.removeDelayReport(1);
        ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(mShowApplyDialog);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtils.e(TAG, "onKeyDown.keyCode=" + keyCode);
        if (mIsFullScreenNow && mClassroomLandscape.isInputLayoutVisible() && keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            mClassroomLandscape.resetLandscapeInputZone();
            return true;
        }
        if (mIsFullScreenNow && keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            requestSwitchScreenOrientation(false);
            return true;
        } else if (!mIsFullScreenNow && mClassroomPortrait.isInputLayoutVisible() && keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            mClassroomPortrait.resetPortraitInputZone();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            RateHelper.saveTaskCloseTime(System.currentTimeMillis());
            clearInstance();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        EduLog.w(TAG, "ClassroomActivity ->onNewIntent:" + this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPresenter != null) {
            mPresenter.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.onResume();
        }
    }

    @Override
    protected void onStart() {
        if (mPresenter != null) {
            mPresenter.onStart();
        }
        RateHelper.saveTaskOpenTime(System.currentTimeMillis());
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mPresenter != null) {
            mPresenter.onStop();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            handleTouchEventInternal(event);
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && mIsFullScreenNow) {
            MiscUtils.hideSystemUI(this.getWindow().getDecorView());
        }
    }

    /**
     * Empty report hooks that subclasses override. They are called from clicks, taps, the
     * presenter callbacks and a successful apply.
     */
    protected void reportClickBack() {
    }

    protected void reportClickVideoArea() {

    }

    protected void reportClickFlower() {

    }
    protected void reportClickTeacherOnly(boolean see) {

    }
    protected void reportClickShare() {

    }

    protected void reportSendMsg() {

    }

    protected void reportUseClassTime() {

    }

    /**
     * Delegates the orientation change to MiscUtils. Debug builds also log how long that call
     * took.
     */
    protected void requestSwitchScreenOrientation(boolean intoFullscreen) {
        long nBegin = System.currentTimeMillis();
        EduLog.i(TAG, "requestSwitchScreenOrientation:" + intoFullscreen);
        MiscUtils.switchOrientation(intoFullscreen, this);
        if (BuildDef.DEBUG) {
            if (intoFullscreen) {
                LogUtils.d("SwitchPlayScreen", "switch to full screen time: " + (System.currentTimeMillis() - nBegin));
            } else {
                LogUtils.d("SwitchPlayScreen", "switch to normal screen time: " + (System.currentTimeMillis() - nBegin));
            }
        }
    }

    @Override
    public void setLoadingViewState(LoadingPageLayoutView.PageState pageState) {
        if (null != mLoadingPageLayoutView) {
            mLoadingPageLayoutView.setPageState(pageState);
        }
    }

    @Override
    public void setOnlineNumberVisibility(boolean isVisible) {
        mClassroomPortrait.updateOnlineNumberTextViewVisibility(isVisible);
    }

    @Override
    public void setPIPVisible(boolean isVisible) {
        if(mClassroomPortrait != null){
            mClassroomPortrait.setPIPVisible(isVisible);
        }
    }

    /**
     * Fires 30 seconds after initApplyDialog and checks again, so a course applied in the meantime
     * is not prompted. It always uses the portrait dialog, even in full screen.
     */
    private Runnable mShowApplyDialog = new Runnable() {
        @Override
        public void run() {
            if (needShowApplyDialog()) {
                mClassroomPortrait.showApplyDialog();
            }
        }
    };

    /**
     * Does nothing when no prompt is pending. In full screen it shows a landscape toast, otherwise
     * the portrait dialog.
     */
    public void showApplyDialog() {
        if (!needShowApplyDialog()) {
            return;
        }

        if (mIsFullScreenNow) {
            mClassroomLandscape.showApplyToast();
        } else {
            mClassroomPortrait.showApplyDialog();
        }
    }

    /**
     * Returns early when already in the requested mode, so repeated configuration callbacks do no
     * work. The container is resized before it is moved, then the root layouts, bars, input zone,
     * soft input mode and subclass are updated.
     */
    protected void switchOrientation(boolean isNeedFullScreen) {
        if (mIsFullScreenNow == isNeedFullScreen) {
            return;
        }
        mIsFullScreenNow = isNeedFullScreen;
        mPresenter.setIsPortrait(!isNeedFullScreen);

        updateVideoContainerSize(isNeedFullScreen);
        switchVideoContainer(isNeedFullScreen);
        switchRootLayout(isNeedFullScreen);
        switchPlayerBars(isNeedFullScreen);
        resetMsgContainer(isNeedFullScreen);
        switchSoftinputMode(isNeedFullScreen);
        switchScreenOrientation(isNeedFullScreen);
    }

    protected void switchScreenOrientation(boolean isNeedFullScreen) {
        onSwitchFullScreenMode(isNeedFullScreen);
    }

    /**
     * Sets the mode flag, presenter orientation, root layout and bars only. It does not resize or
     * move the video container or notify the subclass.
     */
    protected void initOrientation(boolean isNeedFullScreen) {
        mIsFullScreenNow = isNeedFullScreen;
        mPresenter.setIsPortrait(!isNeedFullScreen);
        switchRootLayout(isNeedFullScreen);
        switchPlayerBars(isNeedFullScreen);
    }

    /**
     * Passes video-zone touches to the shared gesture handling. Returning false lets the view keep
     * its own touch handling.
     */
    protected View.OnTouchListener mVideoZoneTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            handleTouchEventInternal(event);
            return false;
        }
    };

    /**
     * Non-static inner class, so it needs an activity instance. It reads and changes the
     * presenter's forbid-speech flags and listener list directly.
     */
    public class ClassroomMsgSession {

        public void addForbidListener(IForbidSpeechListener listener) {
            mPresenter.mForbidSpeechListeners.add(listener);
        }

        public boolean isForbidSpeechAll() {
            return mPresenter.mForbidSpeechAll;
        }

        public boolean isForbidSpeechSingle() {
            return mPresenter.mForbidSpeechSingle;
        }

        public void removeForbidListener(IForbidSpeechListener listener) {
            mPresenter.mForbidSpeechListeners.remove(listener);
        }

    }
}
