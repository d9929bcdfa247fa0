/*
 * Runs a teacher's live classroom screen: start() packs term, course, title, description and class
 * times into an Intent, and onCreate builds the presenters, fills one shared RoomInfo from those
 * extras, adds each feature's button to the bottom bar and calls enterRoom on the presenters.
 * Presenters call back through ITeaLiveView methods (onRoomCreated, onClassBeginning,
 * onClassFinished and the others), which the activity fans out to other presenters. Lifecycle
 * callbacks pause and resume whichever source is active (camera, PDF view recording or screen),
 * and onDestroy tears every presenter down and sends exit reports. Rule violations arrive as
 * events and either show a warning dialog or close the activity.
 */
package com.tencent.edutea.live;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;

import com.github.barteksc.pdfviewer.PDFView;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.IntentUtil;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.activity.CommonActionBarActivity;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.IntentUtils;
import com.tencent.edutea.R;
import com.tencent.edutea.live.bar.BottomBarPresenter;
import com.tencent.edutea.live.bar.ToolBarItemView;
import com.tencent.edutea.live.bar.TopBarPresenter;
import com.tencent.edutea.live.beautify.BeautifyPresenter;
import com.tencent.edutea.live.camera.CameraPresenter;
import com.tencent.edutea.live.chatlist.ChatPresenter;
import com.tencent.edutea.live.cloudreport.EduCloudReportHelper;
import com.tencent.edutea.live.event.LiveEventMgr;
import com.tencent.edutea.live.event.LiveEventObserver;
import com.tencent.edutea.live.graffiti.GraffitiPresenterImp;
import com.tencent.edutea.live.handsup.HandsUpPresenter;
import com.tencent.edutea.live.invite.InvitePresenter;
import com.tencent.edutea.live.kickout.AgainstRulesItem;
import com.tencent.edutea.live.mode.LiveModePresenter;
import com.tencent.edutea.live.pdf.PDFViewPresenter;
import com.tencent.edutea.live.permission.PermissionPresenter;
import com.tencent.edutea.live.screen.ScreenPresenter;
import com.tencent.edutea.live.signin.SignInPresenter;
import com.tencent.edutea.live.stulist.StudentListPresenter;
import com.tencent.edutea.live.viewrecord.ViewRecordPresenter;
import com.tencent.edutea.live.virtualbackground.VirtualBackgroundPresenter;
import com.tencent.edutea.login.UserInfoMgr;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * Acts as the hub between presenters: they do not call each other directly but through this view
 * interface or through the setters wired up in initPresenters.
 */
public class TeaLiveActivity extends CommonActionBarActivity implements ITeaLiveView {

    private static final String TAG = "TeaLiveActivity";

    /**
     * Intent extra keys; start() writes them and initData reads them back with the same defaults
     * of 0.
     */
    public static final String LIVE_EXTRA_TERMID      = "termid";
    public static final String LIVE_EXTRA_CID         = "cid";
    public static final String LIVE_EXTRA_TITLE       = "title";
    public static final String LIVE_EXTRA_DESC        = "desc";
    public static final String LIVE_EXTRA_BEGINTIME   = "begintime";
    public static final String LIVE_EXTRA_ENDTIME     = "endtime";

    private RoomInfo              mRoomInfo;
    private TopBarPresenter       mTopBarPresenter;

    private CameraPresenter       mCameraPresenter;
    private ScreenPresenter       mScreenPresenter;
    private ViewRecordPresenter   mViewRecordPresenter;

    private TeaLivePresenter      mLivePresenter;
    private LiveModePresenter     mLiveModePresenter;
    private BottomBarPresenter    mBottomBarPresenter;
    private ChatPresenter         mChatPresenter;
    private HandsUpPresenter      mHandsUpPresenter;
    private SignInPresenter       mSignInPresenter;
    private StudentListPresenter  mStudentListPresenter;
    private GraffitiPresenterImp  mGraffitiViewPresenter;
    private PermissionPresenter   mPermissionPresenter;
    private InvitePresenter       mInvitePresenter;
    private VirtualBackgroundPresenter mVirtualBackgroundPresenter;
    private BeautifyPresenter     mBeautifyPresenter;
    private PDFViewPresenter      mPDFViewPresenter;

    public static final String LIVE_NORMAL_FINISHED = "live_normal_finished";

    /**
     * Convenience entry that passes empty begin and end time strings, so the stored times come
     * from parseLong's 0 fallback.
     */
    public static void start(Context context, long termId, int cid, String title, String desc) {
        start(context, termId, cid, title, desc, "", "");
    }

    /**
     * Time strings are parsed to long here, before the Intent is built, so the activity itself
     * only ever reads long extras.
     */
    public static void start(Context context, long termId, int cid, String title,
                             String desc, String classBeginTimeS, String classEndTimeS) {
        Intent goLive = new Intent(context, TeaLiveActivity.class);
        goLive.putExtra(LIVE_EXTRA_TERMID, termId);
        goLive.putExtra(LIVE_EXTRA_CID, cid);
        goLive.putExtra(LIVE_EXTRA_TITLE, title);
        goLive.putExtra(LIVE_EXTRA_DESC, desc);
        // A string that cannot be parsed falls back to 0L, so bad input gives a zero time rather
        // than an exception.
        goLive.putExtra(LIVE_EXTRA_BEGINTIME, StringUtil.parseLong(classBeginTimeS, 0L));
        goLive.putExtra(LIVE_EXTRA_ENDTIME, StringUtil.parseLong(classEndTimeS, 0L));
        EduLog.i(TAG, "start TeaLiveActivity, termId:%s, cid:%s, title:%s, desc:%s, beginTimeSec:%s, endTimeSec:%s",
                termId, cid, title, desc, classBeginTimeS, classEndTimeS);
        context.startActivity(goLive);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both are set before super.onCreate runs.
        setOverLay(true);
        setFixOrientation(1);

        super.onCreate(savedInstanceState);
        // Full screen and keep-screen-on stop the status bar and screen timeout from interrupting
        // a live class.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_tea_live);


        // The order matters: initData calls presenters created by initPresenters, and the exposure
        // report and room-enter report below read mRoomInfo, which initData creates.
        initUI();
        initPresenters();
        initData();
        initEventListener();

        LiveReport.exprose(this, LiveReport.getLiveMode(mRoomInfo));

        // 直播间进入上报
        EduCloudReportHelper.getInstance().handleRoomEnter(mRoomInfo);
    }

    @Override
    protected void onResume() {
        // mInvitePresenter is always set here because onCreate runs before the first onResume.
        super.onResume();

        // 邀请Tips展示
        mInvitePresenter.showGuideIfNeed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ and Qzone share results are handed to the Tencent SDK, which reports the outcome
        // through the listener as a short toast for cancel, success or error.
        EduLog.i(TAG, "requestCode %s resultCode  %s ", requestCode, resultCode);
        /**
         * QQ/Qzone分享的结果回调
         */
        if (requestCode == com.tencent.connect.common.Constants.REQUEST_QQ_SHARE
                || requestCode == com.tencent.connect.common.Constants.REQUEST_QZONE_SHARE) {

            Tencent.onActivityResultData(requestCode, resultCode, data,
                    new IUiListener() {
                        @Override
                        public void onCancel() {
                            Tips.showShortToast(R.string.tea_live_invite_cancel);
                        }

                        @Override
                        public void onComplete(Object arg0) {
                            Tips.showShortToast(R.string.tea_live_invite_success);
                        }

                        @Override
                        public void onError(UiError e) {
                            Tips.showShortToast(R.string.tea_live_invite_fail);
                        }
                    });
            // Share results stop here, so super.onActivityResult is not called for these two
            // request codes.
            return;
        }

        // Every other request code takes the default handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Creation order follows dependencies: mLivePresenter must exist before its
     * LiveOperationController is handed to the camera, view-record, screen and top-bar presenters,
     * and mCameraPresenter must exist before the view-record and screen presenters receive it.
     */
    private void initPresenters() {
        View rootView = this.findViewById(R.id.layout_root);

        mLiveModePresenter  =  new LiveModePresenter(this, rootView);
        mLivePresenter      =  new TeaLivePresenter(this, rootView, this);
        mBottomBarPresenter =  new BottomBarPresenter(this, rootView);
        mChatPresenter      =  new ChatPresenter(this, rootView);
        mHandsUpPresenter   =  new HandsUpPresenter(this, rootView);
        mSignInPresenter    =  new SignInPresenter(this, rootView);
        mCameraPresenter    =  new CameraPresenter(this, rootView);
        // The same controller object from mLivePresenter is shared by every presenter that gets
        // one.
        mCameraPresenter.setLiveOperationController(mLivePresenter.getLiveOperationController());
        mViewRecordPresenter =  new ViewRecordPresenter(this, rootView);
        mViewRecordPresenter.setCameraPresenter(mCameraPresenter);
        mViewRecordPresenter.setLiveOperationController(mLivePresenter.getLiveOperationController());
        mScreenPresenter    =  new ScreenPresenter(this, rootView);
        mScreenPresenter.setCameraPresenter(mCameraPresenter);
        mScreenPresenter.setLiveOperationController(mLivePresenter.getLiveOperationController());
        mStudentListPresenter = new StudentListPresenter(this, rootView);
        mInvitePresenter    = new  InvitePresenter(this, rootView);
        mPermissionPresenter= new  PermissionPresenter(this, rootView);
        mPDFViewPresenter   = new PDFViewPresenter(this, rootView);
        mPDFViewPresenter.setPDFViewCallback(new PDFViewPresenter.PDFViewCallback() {
            @Override
            public void getPDFView(PDFView pdfView) {
                mGraffitiViewPresenter.setPDFView(pdfView);
            }
        });
        mGraffitiViewPresenter = new GraffitiPresenterImp(this, rootView);
        mVirtualBackgroundPresenter = new VirtualBackgroundPresenter(this, rootView);
        mBeautifyPresenter  = new BeautifyPresenter(this, rootView);
        // The top bar gets the camera, view-record, screen and live presenters so it can act on
        // whichever mode is active.
        mTopBarPresenter    =  new TopBarPresenter(rootView, this);
        mTopBarPresenter.setMultiModelPresenter(mCameraPresenter, mViewRecordPresenter,
                mScreenPresenter, mLivePresenter);
        mTopBarPresenter.setLiveOperationController(mLivePresenter.getLiveOperationController());
    }

    /**
     * Must run after initPresenters, since it calls into the top bar, bottom bar and every feature
     * presenter.
     */
    private void initData() {
        // This single instance is passed to every enterRoom call below, so a change one presenter
        // makes is visible to all.
        mRoomInfo = new RoomInfo();

        Intent intent = getIntent();
        // Missing extras fall back to 0 for ids and times.
        mRoomInfo.setTermId(IntentUtils.safeGetLongFromIntent(LIVE_EXTRA_TERMID, 0L, intent));
        mRoomInfo.setCourseId(IntentUtils.safeGetIntFromIntent(LIVE_EXTRA_CID, 0, intent));
        mRoomInfo.setTitle(IntentUtils.safeGetStringFromIntent(LIVE_EXTRA_TITLE, intent));
        mRoomInfo.setDesc(IntentUtils.safeGetStringFromIntent(LIVE_EXTRA_DESC, intent));

        //课程开始和结束时间
        long beginTime = IntentUtils.safeGetLongFromIntent(LIVE_EXTRA_BEGINTIME, 0L, intent);
        mRoomInfo.setClassBeginTime(beginTime);
        long endTime = IntentUtils.safeGetLongFromIntent(LIVE_EXTRA_ENDTIME, 0L, intent);
        mRoomInfo.setClassEndTime(endTime);

        //设置roomId,此处暂时设置为termId。
        mRoomInfo.setRoomId((int)mRoomInfo.getTermId());


        // 设置标题
        mTopBarPresenter.setTitle(TextUtils.isEmpty(mRoomInfo.getTitle())
                ? getString(R.string.tea_live_default_title) : mRoomInfo.getTitle());

        //底部工具条：聊天、举手等
        ToolBarItemView chatItemView = mChatPresenter.getToolBarItemView();
        // Buttons are added one by one, and refreshToolBar is called once after the last one.
        mBottomBarPresenter.addToolView(chatItemView);
        mBottomBarPresenter.addToolView(mHandsUpPresenter.getToolBarItemView());
        mBottomBarPresenter.addToolView(mSignInPresenter.getToolBarItemView());
        mBottomBarPresenter.addToolView(mStudentListPresenter.getToolBarItemView());
        mBottomBarPresenter.addToolView(mInvitePresenter.getToolBarItemView());
        mBottomBarPresenter.addToolView(mPermissionPresenter.getToolBarItemView());
        mBottomBarPresenter.addToolView(mCameraPresenter.getToolBarItemView());
        mBottomBarPresenter.addToolView(mBeautifyPresenter.getToolBarItemView());
        mBottomBarPresenter.addToolView(mVirtualBackgroundPresenter.getToolBarItemView());
        mBottomBarPresenter.addToolView(mPDFViewPresenter.getToolBarItemView());

        // The graffiti divider, clean and draw views go after all the other feature buttons.
        mBottomBarPresenter.addToolView(mGraffitiViewPresenter.getDivideView());
        mBottomBarPresenter.addToolView(mGraffitiViewPresenter.getCleanItemView());
        mBottomBarPresenter.addToolView(mGraffitiViewPresenter.getDrawItemView());

        mBottomBarPresenter.refreshToolBar();

        // Each presenter receives the same RoomInfo after the toolbar is built, so their buttons
        // already exist when they enter the room.
        mLiveModePresenter.enterRoom(mRoomInfo);
        mLivePresenter.enterRoom(mRoomInfo);
        mCameraPresenter.enterRoom(mRoomInfo);
        mViewRecordPresenter.enterRoom(mRoomInfo);
        mScreenPresenter.enterRoom(mRoomInfo);
        mStudentListPresenter.enterRoom(mRoomInfo);
        mHandsUpPresenter.enterRoom(mRoomInfo);
        mChatPresenter.enterRoom(mRoomInfo);
        mInvitePresenter.enterRoom(mRoomInfo);
        mPDFViewPresenter.enterRoom(mRoomInfo);
        mPermissionPresenter.enterRoom(mRoomInfo);
        mSignInPresenter.enterRoom(mRoomInfo);
        mTopBarPresenter.enterRoom(mRoomInfo);
        mVirtualBackgroundPresenter.enterRoom(mRoomInfo);
        mBeautifyPresenter.enterRoom(mRoomInfo);
    }

    /**
     * The action bar is hidden when one exists, leaving the custom top bar as the only header.
     */
    private void initUI() {
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.hide();
        }
    }

    /**
     * Objects that are not AgainstRulesItem are ignored. With forceKick set, the wording is sent
     * as the force-forbidden event, which mLiveForceForbiddenObserver turns into finish();
     * otherwise a warning dialog is shown.
     */
    private void onAgainstRulesEvent(Object againstRulesMsgObj) {
        if (againstRulesMsgObj instanceof AgainstRulesItem) {
            final AgainstRulesItem item = (AgainstRulesItem)againstRulesMsgObj;
            boolean forceKick = item.isForceKick();
            final String wording = item.getWording();
            final long appealQQ = item.getAppealQQ();
            EduLog.e(TAG, "against_rules, forceKick:%s, appealQQ:%s, wording:%s", forceKick, appealQQ, wording);
            if (forceKick) {
                EventMgr.getInstance().notify("ev_tea_live_against_rules_force_forbidden", wording);
                return;
            }
            // The dialog is built on AppRunTime's current activity, not on this one; its custom
            // listener dismisses it and opens a QQ chat with appealQQ written as a decimal string.
            DialogUtil.createDialog(AppRunTime.getInstance().getCurrentActivity(),
                    "警告",
                    wording,
                    "立即调整",
                    "我要申述",
                    EduCustomizedDialog.mDismissListener,
                    new EduCustomizedDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn btn) {
                            dialog.dismiss();
                            IntentUtil.openQQChat(String.valueOf(appealQQ), AppRunTime.getInstance().getCurrentActivity());
                        }
                    }).show();
        }
    }

    /**
     * Must be paired with unInitEventListener, which onDestroy calls to remove both observers.
     */
    private void initEventListener() {
        EventMgr.getInstance().addEventObserver("ev_tea_live_against_rules_force_forbidden", mLiveForceForbiddenObserver);
        LiveEventMgr.getInstance().addObserver(mLiveEventObserver);
    }

    private void unInitEventListener() {
        LiveEventMgr.getInstance().removeObserver(mLiveEventObserver);
        EventMgr.getInstance().delEventObserver("ev_tea_live_against_rules_force_forbidden", mLiveForceForbiddenObserver);
    }

    /**
     * Passes whether a sign-in is in progress so the confirmation can take it into account.
     */
    @Override
    public void finishClassByConfirm() {
        mLivePresenter.showConfirmBeforeLeave(mSignInPresenter.isSignInIng());
    }

    /**
     * Mic and camera are requested only once the room exists.
     */
    @Override
    public void onRoomCreated() {
        mCameraPresenter.requestOpenMicAndCamera();
    }

    /**
     * The top bar goes back to the preparation status before the live presenter handles the
     * failure.
     */
    @Override
    public void onClassEnterFailed() {
        EduLog.i(TAG, "onClassEnterFailed");
        mTopBarPresenter.updateLivingStatus("is_preparation");
        mLivePresenter.handleClassEnterFailed();
    }

    /**
     * Only one video source starts: camera upload in camera mode, otherwise view recording in PDF
     * mode, and neither in screen mode; the mic is enabled in every case.
     */
    @Override
    public void onClassBeginning() {
        EduLog.i(TAG, "click beginClass button, onClassBeginning");
        mTopBarPresenter.updateLivingStatus("is_living");

        if (mCameraPresenter.isCameraMode()) {
           mCameraPresenter.enableCameraUploadStream(true);
        } else if (mViewRecordPresenter.isPDFMode()) {
            mViewRecordPresenter.startViewRecord();
        }

        mCameraPresenter.enableMic(true);

        // 开课上报
        EduCloudReportHelper.getInstance().handleClassBegin(mRoomInfo);
    }

    /**
     * The top bar returns to the preparation status, the same status used after a failed class
     * entry.
     */
    @Override
    public void onClassFinished() {
        EduLog.i(TAG, "onClassFinished");

        // 下课上报
        EduCloudReportHelper.getInstance().handleClassOver();
        mTopBarPresenter.updateLivingStatus("is_preparation");
    }

    /**
     * Mic and camera close before the class is finished, and then the class-over event is sent
     * with a null parameter.
     */
    @Override
    public void finishClassImmediately() {
        mCameraPresenter.closeMicAndCamera();
        mLivePresenter.finishClass();
        EventMgr.getInstance().notify("ev_tea_live_class_over", null);
    }

    /**
     * Forwards the class start to the hands-up, sign-in, graffiti and top-bar presenters.
     */
    @Override
    public void beginClass() {
        mHandsUpPresenter.beginClass();
        mSignInPresenter.beginClass();
        mGraffitiViewPresenter.beginClass();
        mTopBarPresenter.beginClass();
    }

    /**
     * super.onDestroy runs first; then presenters are destroyed, rooms are exited and the event
     * observers removed, so no event reaches a torn-down presenter.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The chat presenter leaves the room here instead of being destroyed.
        mChatPresenter.leaveRoom();
        mTopBarPresenter.onDestroy();
        mCameraPresenter.onDestroy();
        mViewRecordPresenter.onDestroy();
        mScreenPresenter.onDestroy();
        mInvitePresenter.onDestroy();
        mGraffitiViewPresenter.onDestroy();
        mStudentListPresenter.onDestroy();
        mPermissionPresenter.onDestroy();
        mBeautifyPresenter.onDestroy();
        mPDFViewPresenter.onDestroy();

        mBottomBarPresenter.onDestroy();
        mHandsUpPresenter.exitRoom();
        mSignInPresenter.exitRoom();
        mLiveModePresenter.exitRoom();
        mTopBarPresenter.exitRoom();
        mVirtualBackgroundPresenter.exitRoom();
        mLivePresenter.exitRoom();

        // Removing observers here is what keeps the force-forbidden event from calling finish() on
        // a destroyed activity.
        unInitEventListener();

        // 同时结束一次上课上报
        EduCloudReportHelper.getInstance().handleClassOver();
        // 退出直播教室上报
        long accountId = StringUtil.parseLong(UserInfoMgr.getInstance().getAccountId(), 0L);
        // The account id is parsed with a 0 fallback, so a missing or unreadable id is reported as
        // 0.
        EduCloudReportHelper.getInstance().reportStatus(2, accountId, true);
    }

    /**
     * The back key is consumed and shows the leave confirmation instead of closing the activity
     * directly.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishClassByConfirm();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * onStart and onStop mirror each other. Without a paused live, the active source's surface is
     * resumed (camera mode, else PDF mode, else screen) and timing and the live presenter resume;
     * with a paused live, only the camera is reopened, and only in camera mode.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!mRoomInfo.isHadPausedLive()) {
            if (mCameraPresenter.isCameraMode()) {
                mCameraPresenter.onSurfaceResume();
            } else if (mViewRecordPresenter.isPDFMode()) {
                mViewRecordPresenter.onSurfaceResume();
            } else {
                mScreenPresenter.onSurfaceResume();
            }
            mTopBarPresenter.enableTiming(true, false);
            mLivePresenter.onSurfaceResume();

        } else {
            if (mCameraPresenter.isCameraMode()) {
                mCameraPresenter.openCamera(null);
            }
        }
    }

    /**
     * Exact mirror of onStart: the same mode checks choose which surface to dismiss, and timing
     * stops.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (!mRoomInfo.isHadPausedLive()) {
            if (mCameraPresenter.isCameraMode()) {
                mCameraPresenter.onSurfaceDismiss();
            } else if (mViewRecordPresenter.isPDFMode()) {
                mViewRecordPresenter.onSurfaceDismiss();
            } else {
                mScreenPresenter.onSurfaceDismiss();
            }
            mTopBarPresenter.enableTiming(false, false);
            mLivePresenter.onSurfaceDismiss();
        } else {
            if (mCameraPresenter.isCameraMode()) {
                mCameraPresenter.closeCamera(null);
            }
        }
    }

    /**
     * Reacts only to the rule-violation event and passes its object to onAgainstRulesEvent.
     */
    private LiveEventObserver mLiveEventObserver = new LiveEventObserver() {
        @Override
        public void onLiveEvent(String key, String event, Object obj) {
            if ("ev_tea_live_against_rules".equals(event)) {
                onAgainstRulesEvent(obj);
            }
        }
    };

    /**
     * Closes the activity when the force-forbidden event arrives, which onAgainstRulesEvent sends
     * for forced kicks.
     */
    private EventObserver mLiveForceForbiddenObserver = new EventObserver(null) {
        @Override
        public void onEvent(String event, Object param) {
            if (TextUtils.equals(event, "ev_tea_live_against_rules_force_forbidden")) {
                EduLog.e(TAG, "against_rules_force_forbidden");
                TeaLiveActivity.this.finish();
            }
        }
    };

}
