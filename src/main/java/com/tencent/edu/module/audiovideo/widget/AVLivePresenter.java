/*
 * Drives a live classroom screen. start creates and starts an EduAVSession and registers this
 * object as its live event receiver. init then builds the hands-up, teacher sign-up and
 * answer-sheet controllers and stamps the entry time; it must follow start, because
 * initHandsUpHelper reads mInfo and mLiveAVSession. notifyEvent routes each live SDK event to a
 * handler that updates the two view interfaces or shows error dialogs. Orientation changes fan out
 * to the hands-up manager, answer sheet, session and marquee, and onDestroy tears the controllers
 * and session down.
 */
package com.tencent.edu.module.audiovideo.widget;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.text.TextUtils;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.IntentUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.report.RealTimeReport;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.audiovideo.controller.TeacherSighupController;
import com.tencent.edu.module.audiovideo.handsup.HandsUpManager;
import com.tencent.edu.module.audiovideo.report.EduAVActionReport;
import com.tencent.edu.module.audiovideo.session.EduAVDef;
import com.tencent.edu.module.audiovideo.session.EduAVSession;
import com.tencent.edu.module.audiovideo.session.RequestInfo;
import com.tencent.edu.module.coursemsg.member.CourseMemberMgr;
import com.tencent.edu.module.errormsg.ErrorMsgDescCenter;
import com.tencent.edu.module.exercisecard.AnswerSheetController;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.IEduListener;
import com.tencent.edulivesdk.av.ErrorModule;
import com.tencent.edulivesdk.event.EduLiveEvent;
import com.tencent.edulivesdk.event.IEduLiveEvent;
import com.tencent.edutea.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class AVLivePresenter implements LiveCourseContract.Presenter, IEduLiveEvent {
    private static final String TAG = "AVLivePresenter";
    private Activity mContext;
    private LiveCourseContract.ILiveView mILiveView;
    private ILiveBaseView mBaseLiveView;
    private EduAVSession mLiveAVSession;

    private HandsUpManager mHandsUpManager;
    private TeacherSighupController mTeacherSighupController;
    private AnswerSheetController mQuestionCardController;
    private RequestInfo mInfo;
    /**
     * Set in reportExposure; onPause measures the time spent in class from it.
     */
    private long mEnterClassroomTime = 0;
    private MarqueeCtrl mMarqueeCtrl;
    /**
     * Set by a PIP start event and cleared by the next stop; it decides whether the camera-close
     * toast is shown and whether a room close hides the PIP view.
     */
    private boolean mIsPipShow;

    AVLivePresenter(Activity context, LiveCourseContract.ILiveView iLiveView, ILiveBaseView baseLiveView) {
        mContext = context;
        mILiveView = iLiveView;
        mBaseLiveView = baseLiveView;
    }

    /**
     * Dialogs are shown on the foreground activity from AppRunTime rather than on mContext.
     */
    private Activity getCurrentActivity() {
        return AppRunTime.getInstance().getCurrentActivity();
    }

    /**
     * Reports and prompts only when the event says recording is not permitted; the report carries
     * the course and term ids from mInfo.
     */
    private void handleCheckRecordPermission(Object eventObject) {
        if (eventObject == null || !(eventObject instanceof EduLiveEvent.RecordPermissionCheckResult)) {
            return;
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("course_id", mInfo.mCourseId);
        map.put("term_id", mInfo.mTermId);

        // Sent, with the dialog, only when the permission is not granted.
        if (!((EduLiveEvent.RecordPermissionCheckResult) eventObject).mIsPermited) {
            Report.reportCustomData("mic_permission_not_open", true, 0, map, true);
            // Any exception from building or showing the dialog is caught and only logged.
            try {
                DialogUtil.createDialog(getCurrentActivity(), "",
                        mContext.getString(R.string.record_permission_warning),
                        mContext.getString(R.string.go_setting),
                        mContext.getString(R.string.cancel), new EduCustomizedDialog.OnDialogBtnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn whichButton) {
                                dialog.dismiss();
                                // The positive button dismisses the dialog and opens the
                                // permission settings screen from the current activity.
                                IntentUtil.startAuthoryManagerActivity(getCurrentActivity());
                            }
                        }, EduCustomizedDialog.mDismissListener)
                        .setOnBackPressListener(new EduCustomizedDialog.OnDialogBackPressedListener() {
                            @Override
                            public void onBackPress(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        }).setMsgMaxLines(10).show();
            } catch (Exception e) {
                LogUtils.e(TAG, "mCheckRecordPermissionListener", "showdialog failed:" + e.getMessage());
            }
        }
    }

    /**
     * Stores the session's current teacher uin in the course member data; skipped when start has
     * not run.
     */
    private void handleClassBegin() {
        if (mInfo == null || mLiveAVSession == null) {
            return;
        }
        CourseMemberMgr.getInstance().getCourseMember(mInfo.mCourseId)
                .setCurTearcherUin(mLiveAVSession.getCurrTeacherUin());
    }

    private void handleClassOver() {
        if (mInfo == null) {
            return;
        }
        // Clears the teacher uin with an empty string rather than null.
        CourseMemberMgr.getInstance().getCourseMember(mInfo.mCourseId).setCurTearcherUin("");
    }

    private void handleLoginStatusChange(Object eventObject) {
        if (eventObject == null || !(eventObject instanceof EduLiveEvent.LoginStatusChange)) {
            return;
        }
        EduLiveEvent.LoginStatusChange changeData = (EduLiveEvent.LoginStatusChange) eventObject;
        // 登出状态
        if (changeData.status == EduLiveEvent.LoginStatusChange.LOG_OUT) {
            // Only logout reasons 2 and 3 are handled, each closing the classroom and showing its
            // own warning text; other reasons and non-logout statuses are ignored.
            if (changeData.reason == 2) {
                LogUtils.e(TAG, "onForceOffline");
                mBaseLiveView.closeInternal();
                mILiveView.showWarningDialog(mContext.getString(R.string.imsdk_forceoffline));
            } else if (changeData.reason == 3) {
                LogUtils.e(TAG, "onUserSigExpired");
                mBaseLiveView.closeInternal();
                mILiveView.showWarningDialog(mContext.getString(R.string.imsdk_usersig_expired));
            }
        }
    }

    private void handlePipOpt(Object eventObject) {
        if (eventObject == null || !(eventObject instanceof EduLiveEvent.PIPOpt)) {
            return;
        }

        // A start event shows a toast and the PIP view. A stop hides the view and shows the
        // camera-close toast only if a start was seen since the last stop.
        if (((EduLiveEvent.PIPOpt) eventObject).mIsStart) {
            mILiveView.showToast();
            mIsPipShow = true;
            mBaseLiveView.setPIPVisible(true);
        } else {
            if (mIsPipShow) {
                mIsPipShow = false;
                ToastUtil.showToast(mContext.getString(R.string.classroom_camera_close_toast));
            }
            mBaseLiveView.setPIPVisible(false);
        }
    }

    private void handleRoomClosed() {
        if (mIsPipShow) {
            mBaseLiveView.setPIPVisible(false);
        }
        if (mHandsUpManager != null) {
            mHandsUpManager.onStop();
        }
    }

    /**
     * Closes the classroom before showing the warning. With no description for the reason code,
     * the generic disconnect text is used, and the code is appended: reason 12 yields
     * "<text>(053-12)".
     */
    private void handleRoomConnectTimeout(EduLiveEvent.TimeoutEvent timeoutEvent) {
        mBaseLiveView.closeInternal();
        String errorDesc = ErrorMsgDescCenter.getInstance().getDesc(timeoutEvent.reason);

        if (TextUtils.isEmpty(errorDesc)) {
            errorDesc = mContext.getString(R.string.av_room_disconnected);
        }
        errorDesc = errorDesc + "(053-" + timeoutEvent.reason + ")";
        mILiveView.showWarningDialog(errorDesc);
    }

    private void handleRoomCreate() {
        mBaseLiveView.setLoadingViewState(LoadingPageLayoutView.PageState.Invisible);
        mBaseLiveView.initClassroomInteraction();
        // The listener keeps its own mHadEnter flag, so enterClass runs once, on whichever of the
        // first completion or error comes first. The marquee check, however, runs on every
        // completion.
        mLiveAVSession.setFirstFrameListener(new IEduListener() {
            boolean mHadEnter = false;

            @Override
            public void onComplete(int code, Object data) {
                if (!mHadEnter && mHandsUpManager != null) {
                    mHadEnter = true;
                    mHandsUpManager.enterClass();
                }

                startMarqueeIfNeed();
            }

            @Override
            public void onError(int errcode, String errmsg) {
                if (!mHadEnter && mHandsUpManager != null) {
                    mHadEnter = true;
                    mHandsUpManager.enterClass();
                }
            }
        });
    }

    private void handleRoomCreateError(Object errorData) {
        if (errorData == null || !(errorData instanceof EduLiveEvent.RoomCreateError)) {
            return;
        }

        // The loading view is hidden before the return-code check, so even a code of 0 removes it.
        mBaseLiveView.setLoadingViewState(LoadingPageLayoutView.PageState.Invisible);

        EduLiveEvent.RoomCreateError roomCreateError = (EduLiveEvent.RoomCreateError) errorData;

        if (roomCreateError.mRetCode == 0) {
            return;
        }

        // 超过房间人数、设备数上限
        if (EduAVDef.isUserTooManyCode(roomCreateError.mRetCode)) {
            LogUtils.e(TAG, "isUserTooManyCode forbidClassroomInteraction, return");
            mBaseLiveView.forbidClassroomInteraction();
            return;
        }

        ErrorModule errorModule = roomCreateError.mErrorModule;
        // A context creation failure only offers to restart the app and shows no error code.
        if (errorModule == ErrorModule.CreateContext) {
            LogUtils.e("EnterRoom", "CreateContext == null!");
            ClassroomUtils.showExitAppTipsDialog(getCurrentActivity(),
                    mContext.getString(R.string.result_wrong),
                    mContext.getString(R.string.restart_app));
            return;
        }

        String descModuleId;

        // The code shown to the user is the module prefix, then "3-", the return code, a dot and
        // the module's enum ordinal. For a TIMLogin failure with return code 6013, it is
        // "073-6013." followed by that ordinal.
        if (errorModule == ErrorModule.GetTlsPrivilegeKey || errorModule == ErrorModule.GetLoginSig) {
            descModuleId = "01";
        } else if (errorModule == ErrorModule.TIMLogin) {
            descModuleId = "07";
        } else {
            descModuleId = "05";
        }
        String errorModuleString = descModuleId + "3-" + roomCreateError.mRetCode + "." + roomCreateError.mErrorModule.ordinal();

        String errDesc;
        // The description is chosen in order: first the central table for the return code. Next
        // comes the "msg" field of mRetMessage parsed as JSON, then the raw message when it is not
        // JSON or has no msg. Last is the generic server-connect text.
        errDesc = ErrorMsgDescCenter.getInstance().getDesc(roomCreateError.mRetCode);
        if (TextUtils.isEmpty(errDesc) && !TextUtils.isEmpty(roomCreateError.mRetMessage)) {
            try {
                JSONObject errJsonObject = new JSONObject(roomCreateError.mRetMessage);
                errDesc = errJsonObject.optString("msg");
                if (TextUtils.isEmpty(errDesc)) {
                    errDesc = roomCreateError.mRetMessage;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                errDesc = roomCreateError.mRetMessage;
            }
        }
        if (TextUtils.isEmpty(errDesc)) {
            errDesc = mContext.getString(R.string.connect_edu_server_failed);
        }
        errDesc += ("(" + errorModuleString + ")");
        EduLog.e(TAG, "errorMsg:" + errDesc);

        // 这些错误码只提示退出应用，不关闭课堂
        if (roomCreateError.mRetCode == 1001
                || roomCreateError.mRetCode == 1003
                || roomCreateError.mRetCode == 6013) {
            ClassroomUtils.showExitAppTipsDialog(getCurrentActivity(),
                    mContext.getString(R.string.result_wrong),
                    errDesc);
        } else {
            // All other codes close the classroom first, then show the error dialog.
            mBaseLiveView.closeInternal();
            ClassroomUtils.showErrorDialog(getCurrentActivity(), errDesc);
        }

    }

    private void initAnswerSheetController() {
        mQuestionCardController = new AnswerSheetController();
        mQuestionCardController.init();
        mQuestionCardController.setExerciseCard(mBaseLiveView.getExerciseCard(), mBaseLiveView.getLandscapeRootLayout());
    }

    /**
     * Reads mInfo and mLiveAVSession, so it must run after start.
     */
    private void initHandsUpHelper() {
        mHandsUpManager = new HandsUpManager(mContext,
                mInfo.mAbstractId, mLiveAVSession, mILiveView.getClassroomMsgSession(), mBaseLiveView.getVideoContainer());
        mHandsUpManager.setHandsUpStateListener(new IEduListener<Rect>() {

            @Override
            public void onComplete(final int retCode, final Rect data) {
                ThreadMgr.postToUIThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.w(TAG, "HandsUpState rect:" + data);
                        // A rect whose left equals right (zero width) shows the online count; any
                        // other width hides it. The view update is posted to the UI thread.
                        if (data.left == data.right) {
                            mBaseLiveView.setOnlineNumberVisibility(true);
                        } else {
                            mBaseLiveView.setOnlineNumberVisibility(false);
                        }
                    }
                });
            }

            @Override
            public void onError(int errorCode, String errorMsg) {

            }
        });
    }

    private void initTeacherSignupController() {
        mTeacherSighupController = new TeacherSighupController();
        mTeacherSighupController.init(mBaseLiveView.getVideoContainer());
    }

    /**
     * Stamps the entry time even when mInfo is null; only the exposure report needs mInfo.
     */
    private void reportExposure() {
        mEnterClassroomTime = System.currentTimeMillis();
        if (mInfo != null) {
            EduAVActionReport.exposedReport("courseplay_vertical_display", mInfo);
        }
    }

    private void startMarqueeIfNeed() {
        // The marquee is shown only when the pay type equals 2. The controller is created once and
        // reused, and switchOrientation restarts it.
        if (mInfo != null && mInfo.mPayType == 2) {
            if (mMarqueeCtrl == null) {
                mMarqueeCtrl = new MarqueeCtrl();
            }
            mMarqueeCtrl.showMarqueeView(mILiveView.getEduVideoView());
        }
    }

    private void updateHandsUpView(final boolean landscape) {
        // Runs on the UI thread after a 200 ms delay and checks mHandsUpManager there, since
        // onDestroy nulls it.
        ThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                if (mHandsUpManager != null) {
                    mHandsUpManager.switchOrientation(landscape);
                    mHandsUpManager.notifyHandsUpStateChanged();
                }
            }
        }, 200);
    }

    @Override
    public void closeVideoSession() {
        // The leave report is sent only when a session exists; the video view is stopped in every
        // case.
        if (mLiveAVSession != null) {
            mLiveAVSession.closeSession(true);
            EduAVActionReport.reportCustomData(mInfo, "leave_classroom");
        }

        mILiveView.stopVideoView();
    }

    @Override
    public void init() {
        initHandsUpHelper();
        initTeacherSignupController();
        initAnswerSheetController();
        reportExposure();
    }

    @Override
    public void initOrientation(boolean isHorizontal) {
        if (mHandsUpManager != null) {
            mHandsUpManager.switchOrientation(isHorizontal);
        }
    }

    /**
     * True once start has created a session.
     */
    boolean isContext() {
        return mLiveAVSession != null;
    }

    @Override
    public void notifyEvent(IEduLiveEvent.EvtType type, Object eventObject) {
        switch (type) {
            case RoomCreated:
                handleRoomCreate();
                break;
            case RoomCreatedError:
                handleRoomCreateError(eventObject);
                break;
            case CheckRecordPermission:
                handleCheckRecordPermission(eventObject);
                break;
            case PIPOpt:
                handlePipOpt(eventObject);
                break;
            case RoomClosed:
                handleRoomClosed();
                break;
            case RoomConnectTimeout:
                // This event's object must be a TimeoutEvent, because it is cast without a type
                // check.
                handleRoomConnectTimeout((EduLiveEvent.TimeoutEvent) eventObject);
                break;
            case LoginStatusChanged:
                handleLoginStatusChange(eventObject);
                break;
            case ClassBegin:
                handleClassBegin();
                break;
            case ClassOver:
                handleClassOver();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // 退出时清理挂麦工具类
        if (mHandsUpManager != null) {
            mHandsUpManager.unInit();
            // Only the hands-up reference is nulled, which the delayed task in updateHandsUpView
            // checks; the other controllers keep their references after unInit.
            mHandsUpManager = null;
        }

        // 清理授课老师报名控制器
        if (mTeacherSighupController != null) {
            mTeacherSighupController.uninit();
        }

        // 清理答题卡控制器
        if (mQuestionCardController != null) {
            mQuestionCardController.unInit();
        }

        if (mLiveAVSession != null) {
            mLiveAVSession.onDestroy();
        }
    }

    @Override
    public void onPause() {
        if (mInfo != null) {
            long leaveTime = System.currentTimeMillis();
            // Whole seconds since the entry stamp, truncated: entering at 1,000,000 ms and pausing
            // at 1,125,900 ms reports 125.
            int reportTime = (int) ((leaveTime - mEnterClassroomTime) / 1000);
            RealTimeReport.SDReport(null, "live",
                    mInfo.mCourseId, mInfo.mTermId, mInfo.mTaskId, reportTime);
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void reportUserClassTime() {
        if (mLiveAVSession != null) {
            mLiveAVSession.reportUserClassTime();
        }
    }

    @Override
    public EduAVSession start(RequestInfo info) {
        // Stores the request and session first, since init and the event handlers read them. The
        // session is set to portrait after the PIP root, video view and touch listener are
        // attached, and startSession comes last.
        mInfo = info;
        mLiveAVSession = new EduAVSession(mContext, info);
        mLiveAVSession.setLiveSdkEvent(this);
        mLiveAVSession.attachRenderView(mBaseLiveView.getPIPRootView(), mILiveView.getEduVideoView(),
                mBaseLiveView.getVideoZoneTouchListener());
        mLiveAVSession.switchVideoOrientation(false);

        mLiveAVSession.startSession();
        return mLiveAVSession;
    }

    @Override
    public void switchOrientation(boolean landscape) {
        // The hands-up update is delayed 200 ms, while the other components switch at once.
        updateHandsUpView(landscape);
        if (mQuestionCardController != null) {
            mQuestionCardController.switchOrientation(landscape);
        }

        if (mLiveAVSession != null) {
            mLiveAVSession.switchVideoOrientation(landscape);
        }

        if (mMarqueeCtrl != null) {
            mMarqueeCtrl.restart();
        }
    }
}
