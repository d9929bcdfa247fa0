/*
 * Runs a teacher's live-class screen. The constructor binds the enter-class button and registers
 * with LiveEventMgr, and enterRoom creates the AV room. Once the room exists, a button click or a
 * class-begin event asks RoomBizLogic to attend class. Progress is kept in the RoomInfo live
 * status, which decides whether a click may attend, while mHasClickEnterClass blocks a second
 * attend until handleClassEnterFailed clears it. Live events toggle the button, start a silent
 * attend, and, during class, request other users' started video streams. enterRoom must run before
 * exitRoom, finishClass and the surface callbacks, because they use the fields it sets.
 */
package com.tencent.edutea.live;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.tencent.av.sdk.AVEndpoint;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.event.EduLiveEvent;
import com.tencent.edutea.R;
import com.tencent.edutea.live.event.LiveEventMgr;
import com.tencent.edutea.live.event.LiveEventObserver;
import com.tencent.edutea.live.gotoclass.AttendClassAgain;
import com.tencent.edutea.live.gotoclass.CourseInfo2;
import com.tencent.edutea.live.gotoclass.EduRoomMgr;
import com.tencent.edutea.live.gotoclass.IRequestCourseInfo2;
import com.tencent.edutea.live.gotoclass.LiveOperationController;
import com.tencent.edutea.live.gotoclass.RoomBizLogic;
import com.tencent.edutea.live.util.ClassOverTimeNotify;
import com.tencent.edutea.login.UserInfoMgr;

import java.util.Arrays;

/**
 * Receives onLiveEvent calls from the LiveEventMgr singleton from construction until exitRoom
 * removes it.
 */
public class TeaLivePresenter implements LiveEventObserver {
    private static final String TAG = "EduLive.TeaLivePresenter";
    /**
     * Stays null until enterRoom runs. Its live status acts as the room state: room creation,
     * attend results and finishClass write it, and clickEnterClass reads it.
     */
    private RoomInfo mRoomInfo;
    private Activity mContext;
    private ITeaLiveView mTeaLiveView;

    private LiveOperationController mLiveOperationController;
    private ClassOverTimeNotify mClassOverTimeNotify;
    private View mEnterClassButton; // 进入课堂按钮
    private View mLiveStateView; //直播状态view
    /**
     * Built by enterRoom from the term id narrowed to int, and shared with mAttendClassAgain.
     */
    private RoomBizLogic mBizLogic;
    private AttendClassAgain mAttendClassAgain;

    /**
     * Becomes true once an attend has been issued, and only handleClassEnterFailed sets it back to
     * false. While it is true, clickEnterClass returns at once and the pdf and camera mode events
     * keep the button hidden.
     */
    private boolean mHasClickEnterClass = false; // 是否已经点击了进入课堂

    public TeaLivePresenter(Activity context, View rootView, ITeaLiveView teaLiveView) {
        mContext = context;
        mTeaLiveView = teaLiveView;
        mLiveOperationController = new LiveOperationController();
        initViews(rootView);
        LiveEventMgr.getInstance().addObserver(this);
    }

    /**
     * Replaces the room, biz logic and re-attend helper, then starts room creation. The overtime
     * notifier is made last, which is why onAttendClassSucc checks it for null.
     */
    public void enterRoom(RoomInfo roomInfo) {
        mRoomInfo = roomInfo;
        mBizLogic = new RoomBizLogic((int) mRoomInfo.getTermId());
        mAttendClassAgain = new AttendClassAgain(roomInfo, mBizLogic);

        createRoomContext();

        // 下课超时提醒
        mClassOverTimeNotify = new ClassOverTimeNotify(mContext, mTeaLiveView);
    }

    private void createRoomContext() {
        EduLog.i(TAG, "enter room createRoomContext");
        // Room_creating makes clickEnterClass show the wait toast instead of attending until the
        // result callback sets Room_created.
        mRoomInfo.setLiveStatus(RoomInfo.LiveStatus.Room_creating);
        mLiveOperationController.createAVRoom(mContext.getApplication(), mRoomInfo.getCourseId(),
                mRoomInfo.getTermId(), mRoomInfo.getRoomId(), new EduRoomMgr.IResult() {
                    @Override
                    public void result(int retCode, String retMsg) {
                        EduLog.i(TAG, "start, result:%s info:%s", retCode, retMsg);
                        // A new room and an already existing room both count as success. Each
                        // starts the classroom heartbeat with 0, the QoS requests and the course
                        // info request. Only the view notification is posted to the UI thread.
                        if (retCode == ROOM_CREATED || retCode == ROOM_ALREADY_CREATED) {
                            mRoomInfo.setLiveStatus(RoomInfo.LiveStatus.Room_created);
                            mBizLogic.startClassroomHeartBeat(0);
                            mBizLogic.startQosCtlReq();
                            setupAfterEnterRoomSuccess();

                            ThreadMgr.postToUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    mTeaLiveView.onRoomCreated();
                                }
                            });
                        } else if (retCode == ROOM_EXITED) {
                            // 结果码4无需处理
                        } else { // create room failed
                            // Any other code sets Room_create_failed, so a later click is refused.
                            // The code is put into the resource text, so -1 is shown as "-1".
                            mRoomInfo.setLiveStatus(RoomInfo.LiveStatus.Room_create_failed);
                            ToastUtil.showToast(String.format(mContext.getString(R.string.tea_live_create_room_fail), String.valueOf(retCode)));
                        }

                    }
                });
    }

    private void setupAfterEnterRoomSuccess() {
        mBizLogic.requestCourseInfo2(new IRequestCourseInfo2() {
            @Override
            public void success(boolean ret, CourseInfo2 courseInfo2) {

            }
        });
    }

    /**
     * 退出教室前的一些清理工作
     */
    public void exitRoom() {
        // Stops the biz logic, cancels the overtime reminder and unregisters from live events, so
        // later events no longer reach this presenter. It then drops the room callback and leaves
        // the AV room without a result callback.
        mBizLogic.onDestroy();
        mClassOverTimeNotify.cancelNotifyClassOverTime();
        LiveEventMgr.getInstance().removeObserver(this);
        EduRoomMgr.getInstance().removeCallback();
        mLiveOperationController.exitAVRoom(null);
    }

    private void initViews(View rootView) {
        // 点击进入课堂，先检查上课时间
        mEnterClassButton = rootView.findViewById(R.id.btn_class_begin);
        // The class end time is checked first, so once class time has passed the click shows the
        // over-time dialog instead of attending.
        mEnterClassButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EduLog.i(TAG, "click enterClassButton, curLiveStatus:%s", mRoomInfo.getLiveStatus());
                if (checkClassTimeValid()) {
                    clickEnterClass();
                }
            }
        });

        mLiveStateView = rootView.findViewById(R.id.fl_live_state_view);
    }

    /**
     * 检查是否已过下课时间，已过则弹框提示并返回false
     */
    private boolean checkClassTimeValid() {
        // With no room yet, the check fails without showing a dialog.
        if (mRoomInfo == null) {
            return false;
        }
        // 结束时间为0表示没有下课时间
        long endTimeSec = mRoomInfo.getClassEndTime();
        if (endTimeSec == 0) {
            return true;
        }
        // The clock is turned into seconds so it can be compared with the end time. For an end of
        // 1000 s, a clock of 1000500 ms gives 1000, which still passes; a clock of 1001000 ms
        // gives 1001 > 1000, so the dialog is shown.
        long curTimeSec = KernelUtil.currentTimeMillis() / 1000;
        EduLog.i(TAG, "checkClassOverTime, classEndTimeSec:%s, curTimeSec:%s", endTimeSec, curTimeSec);
        if (curTimeSec > endTimeSec) {
            EduCustomizedDialog dialog = DialogUtil.createOneBtnDialog(
                    mContext,
                    mContext.getString(R.string.tea_live_class_over_time_fail_title),
                    mContext.getString(R.string.tea_live_class_over_time_notify_content),
                    mContext.getString(R.string.tea_live_leave_confirm_ok), new EduCustomizedDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn which) {
                            dialog.dismiss();
                            // The only button ends the class. A touch outside just closes the
                            // dialog, and the click is refused in both cases.
                            mTeaLiveView.finishClassImmediately();
                        }
                    });
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            return false;
        }
        return true;
    }

    private void clickEnterClass() {

        // Keeps repeated clicks, and the screen-permission event, from issuing a second attend.
        if (mHasClickEnterClass) {
            EduLog.i(TAG, "had clickEnterClass return");
            return;
        }

        // Attending is allowed only after the room exists or after an earlier attend failed. The
        // flag is set after attendClass returns.
        if (mRoomInfo.getLiveStatus() == RoomInfo.LiveStatus.Room_created
                || mRoomInfo.getLiveStatus() == RoomInfo.LiveStatus.Class_enter_failed) {
            attendClass();
            mHasClickEnterClass = true;
        } else {
            ToastUtil.showToast("创建房间中,请稍后重试");
        }

    }

    /**
     * If the attend fails, the status becomes Class_enter_failed and the view is told. A click can
     * retry only after handleClassEnterFailed clears the flag.
     */
    private void attendClass() {
        mBizLogic.attendClass(new RoomBizLogic.ISuccess() {
            @Override
            public void success(boolean ret) {
                if (ret) {
                    onAttendClassSucc();
                } else {
                    mRoomInfo.setLiveStatus(RoomInfo.LiveStatus.Class_enter_failed);
                    mTeaLiveView.onClassEnterFailed();
                }
            }
        });
    }

    /**
     * Used when class begins while this client has not attended. It sets the flag before the
     * request, and a failure shows the retry dialog instead of calling onClassEnterFailed.
     */
    private void attendClassSilent() {
        EduLog.e(TAG, "attendClassSilent");
        mHasClickEnterClass = true;
        mBizLogic.attendClass(new RoomBizLogic.ISuccess() {
            @Override
            public void success(boolean ret) {
                if (ret) {
                    onAttendClassSucc();
                } else {
                    showDialogWhenAttendClassSilentFailed();
                }
            }
        });
    }

    private void showDialogWhenAttendClassSilentFailed(){
        EduLog.e(TAG, "showDialogWhenAttendClassSilentFailed");
        // Retry calls attendClassSilent again, so attempts repeat until one succeeds, the user
        // ends the class or cancels the dialog.
        EduCustomizedDialog dialog = DialogUtil.createDialog(mContext, "请注意", "尝试上课失败，请重试或下课", "重试", "下课",
                new EduCustomizedDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn which) {
                        dialog.dismiss();
                        attendClassSilent();
                    }
                },
                new EduCustomizedDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn which) {
                        dialog.dismiss();
                        mTeaLiveView.finishClassImmediately();
                    }
                });
        // Closing the dialog without a button marks the entry as failed and shows the enter
        // button again, so a later click can retry.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mRoomInfo.setLiveStatus(RoomInfo.LiveStatus.Class_enter_failed);
                handleClassEnterFailed();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void onAttendClassSucc() {
        // The button is hidden first. beginClass is then posted with a 1000 ms delay, and the
        // overtime reminder is set to the room's class end time.
        showEnterClassBtn(false);
        ThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                mTeaLiveView.beginClass();
            }
        }, 1000);

        if (mClassOverTimeNotify != null && mRoomInfo != null) {
            mClassOverTimeNotify.notifyClassOverTime(mRoomInfo.getClassEndTime());
        }
    }

    private void requestCameraVideo(String uin) {
        EduLog.i(TAG, "request CameraVideo");
        // Cancelling every source type for this user first means a switch, for example from screen
        // to camera, leaves only the new source rendered.
        cancelAllRender(uin); // 该被请求者的流，要注销所有的渲染

        EduRoomMgr.getInstance().addRenderView(uin, 1);

        EduLiveEvent.VideoStream videoStream = new EduLiveEvent.VideoStream(uin, 1);
        // The list has one item, so each call asks for a single stream.
        EduRoomMgr.getInstance().requestVideoSrc(Arrays.asList(videoStream));
    }

    /**
     * Same steps as the camera request, with source type 2.
     */
    private void requestScreenVideo(String uin) {
        EduLog.i(TAG, "request ScreenVideo");
        cancelAllRender(uin);
        EduRoomMgr.getInstance().addRenderView(uin, 2);
        EduLiveEvent.VideoStream videoStream = new EduLiveEvent.VideoStream(uin, 2);
        EduRoomMgr.getInstance().requestVideoSrc(Arrays.asList(videoStream));
    }

    /**
     * Same steps as the camera request, with source type 3.
     */
    private void requestMediaVideo(String uin) {
        EduLog.i(TAG, "request MediaVideo");
        cancelAllRender(uin);
        EduRoomMgr.getInstance().addRenderView(uin, 3);
        EduLiveEvent.VideoStream videoStream = new EduLiveEvent.VideoStream(uin, 3);
        EduRoomMgr.getInstance().requestVideoSrc(Arrays.asList(videoStream));
    }

    // 视频源类型：1 摄像头，2 屏幕，3 媒体
    private void cancelAllRender(String uin) {
        EduRoomMgr.getInstance().cancelRender(uin, 2);
        EduRoomMgr.getInstance().cancelRender(uin, 3);
        EduRoomMgr.getInstance().cancelRender(uin, 1);
    }

    /**
     * Uses GONE rather than INVISIBLE, so a hidden button also gives up its layout space.
     */
    private void showEnterClassBtn(boolean show) {
        if (mEnterClassButton != null) {
            mEnterClassButton.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }


    public LiveOperationController getLiveOperationController() {
        return mLiveOperationController;
    }

    @Override
    public void onLiveEvent(String eventKey, String subKey, Object value) {

        if (TextUtils.equals(subKey, "event_tea_live_mode_screen")) {
            showEnterClassBtn(false);
        }
        if (TextUtils.equals(subKey, "event_tea_live_mode_pdf") || TextUtils.equals(subKey, "event_tea_live_mode_camera")) {
            // Only in pdf or camera mode, and only before entering, is the button shown again;
            // screen mode above hides it in every case.
            showEnterClassBtn(!mHasClickEnterClass); //只有没进教室时才显示startlive
        }
        if (TextUtils.equals(subKey, "event_tea_screen_permission_granted")) {
            // Here clickEnterClass is called directly, so the class end time check done by the
            // button click is not applied.
            clickEnterClass();
        }
        if (TextUtils.equals(subKey, "ev_tea_live_class_begin")) {
            onClassBeginEvent(value);
        }

        if (TextUtils.equals(subKey, "ev_tea_live_other_teacher_class_over")) { // 其他老师下课
            onOtherTeacherClassOverEvent();
        }

        if (TextUtils.equals(subKey, "ev_tea_live_endpoints_update")) {
            onEndpointsUpdateEvent(value);
        }
    }

    private boolean hasNoVideoStream(final AVEndpoint endpoint) {
        return !endpoint.hasCameraVideo() && !endpoint.hasScreenVideo() && !endpoint.hasMediaVideo();
    }


    /**
     * Values that are not a Long are ignored. Only the teacher role reacts: it sets
     * Class_beginning, tells the view, and starts a silent attend if RoomBizLogic reports no
     * successful attend yet.
     */
    private void onClassBeginEvent(Object value) {
        EduLog.d(TAG, "onClassBeginEvent:%s", value);
        if (!(value instanceof Long)) {
            return;
        }
        if (mBizLogic.isTeacher()) {
            mRoomInfo.setLiveStatus(RoomInfo.LiveStatus.Class_beginning);
            mTeaLiveView.onClassBeginning();

            if (!mBizLogic.attendClassSucc()) {
                EduLog.d(TAG, "onClassBeginEvent:%s attendClassSucc is false, 静默进房", value);
                attendClassSilent();
            }
        }
    }

    private void onOtherTeacherClassOverEvent() {
        EduLog.d(TAG, "onOtherTeacherClassOverEvent");
        // Shows the enter button again and hides the live state view. mHasClickEnterClass is left
        // unchanged.
        showEnterClassBtn(true);
        showLiveState(false);
    }

    private void onEndpointsUpdateEvent(Object value) {

        // Updates arrive outside class too and are dropped here. Past the checks, each other user's
        // stream that started is requested into a render view; stopped ones are cancelled by the SDK.
        if (!mBizLogic.isClassOn()) { // 只在上课时才处理视频流更新
            EduLog.e(TAG, "class is not on, ignore onEndpointsUpdateEvent");
            return;
        }

        if (!(value instanceof EduLiveEvent.VideoStateChanged)) {
            EduLog.e(TAG, "onEndpointsUpdateEvent, data %s not EduLiveEvent.VideoStateChanged ", value);
            return;
        }

        EduLiveEvent.VideoStateChanged videoStateChanged = (EduLiveEvent.VideoStateChanged) value;

        EduLog.d(TAG, "onEndpointsUpdateEvent, teachUin:%s ", mBizLogic.getTeacherUin());
        // Skips stopped streams and the user's own account. Source types other than 1 to 3 match
        // no branch and are dropped.
        for (EduLiveEvent.VideoStateChanged.VideoStateInfo info : videoStateChanged.mVideoStateInfoList) {
            if (!info.mStart || TextUtils.equals(info.mAccount, UserInfoMgr.getInstance().getAccountId())) {
                continue;
            }
            if (info.mSrcType == 1) {
                requestCameraVideo(info.mAccount);
            } else if (info.mSrcType == 2) {
                requestScreenVideo(info.mAccount);
            } else if (info.mSrcType == 3) {
                requestMediaVideo(info.mAccount);
            }
        }
    }


    private void showLiveState(final boolean isShow) {
        EduLog.d(TAG, "showLiveState %s", isShow);
        if (isShow) {
            mLiveStateView.setVisibility(View.VISIBLE);
        } else {
            mLiveStateView.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the surface event on to AttendClassAgain, which enterRoom must already have created.
     */
    public void onSurfaceDismiss() {
        mAttendClassAgain.onSurfaceDismiss();
    }

    public void onSurfaceResume() {
        mAttendClassAgain.onSurfaceResume();
    }


    /**
     * After this, the next click passes the flag guard. With the status at Class_enter_failed,
     * clickEnterClass will then attend again.
     */
    public void handleClassEnterFailed() {
        mHasClickEnterClass = false;
        showEnterClassBtn(true); //后台进教室失败，就不在隐藏startlive这种按钮
    }

    /**
     * The cancel button uses the shared dismiss listener. The confirm button ends the class at
     * once, and both texts depend on the role and on classOn.
     */
    public void showConfirmBeforeLeave(boolean classOn) {
        EduCustomizedDialog dialog = DialogUtil.createDialog(mContext, mContext.getString(getTitleRedId()),
                mContext.getString(getConfirmHintResId(classOn)),
                mContext.getString(R.string.tea_live_leave_confirm_cancel),
                mContext.getString(R.string.tea_live_leave_confirm_ok),
                EduCustomizedDialog.mDismissListener,
                new EduCustomizedDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn which) {
                        dialog.dismiss();
                        mTeaLiveView.finishClassImmediately();
                    }
                });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private int getTitleRedId() {
        int id = R.string.tea_live_leave_confirm_title;
        if (!mBizLogic.isTeacher()) {
            id = R.string.tea_live_assist_leave_confirm_title;
        }
        return id;
    }

    /**
     * A non-teacher always gets the assistant text, even when classOn is true. A teacher gets the
     * sign-in text only when classOn is true, and the default text otherwise.
     */
    private int getConfirmHintResId(boolean isClassOn) {
        int id = R.string.tea_live_leave_confirm_content;
        if (!mBizLogic.isTeacher()) {
            id = R.string.tea_live_assist_leave_confirm_content;
        } else if (isClassOn) {
            id = R.string.tea_live_sign_ing_confirm_content;
        }
        return id;
    }

    public void finishClass() {
        // On success it sets Class_finished, stops the heartbeat and marquee timers, and tells the
        // view on the UI thread. The activity is finished whether classOver succeeds or not.
        mBizLogic.classOver(new RoomBizLogic.ISuccess() {
            @Override
            public void success(boolean isSuccess) {
                EduLog.i(TAG, "finishClass result:%s", isSuccess);
                if (isSuccess) {
                    mRoomInfo.setLiveStatus(RoomInfo.LiveStatus.Class_finished);
                    mBizLogic.stopTeacherHeartBeat();
                    mBizLogic.stopMarqueeTimer();
                    ThreadMgr.postToUIThread(new Runnable() {
                        @Override
                        public void run() {
                            mTeaLiveView.onClassFinished();
                        }
                    });
                }
                mContext.finish();
            }
        });
    }
}
