/*
 * Classroom screen for RTMP live play, built on the template hooks of ClassroomActivity.
 * getVideoView creates the EduRtmpLayoutView, and startSession then creates an EduRtmpSession
 * attached to that view, so it depends on getVideoView having run first. The session reports
 * RoomCreated, RoomCreatedError and FirstFrame back through notifyEvent, with this activity as the
 * listener. The reportClick hooks choose a fullscreen or vertical report id from mIsFullScreenNow.
 * Time in class is counted from mEnterClassroomTime, which reportExposure sets during initData,
 * and is sent on each pause.
 */
package com.tencent.edu.module.audiovideo.rtmp;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.kernel.report.RealTimeReport;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.module.audiovideo.report.EduAVActionReport;
import com.tencent.edu.module.audiovideo.session.EduBaseSession;
import com.tencent.edu.module.audiovideo.widget.ClassroomActivity;
import com.tencent.edulivesdk.event.IEduLiveEvent;

import java.util.HashMap;
import java.util.Map;

public class EduRtmpActivity extends ClassroomActivity implements IEduLiveEvent {
    private static final String TAG = "EduRtmpActivity";
    /**
     * Stays null until startSession runs with request info, so every use checks it for null.
     */
    private EduRtmpSession mEduRtmpSession;
    private EduRtmpLayoutView mEduRtmpLayoutView;
    /**
     * Stays 0 until reportExposure sets it; onPause measures elapsed time from this value.
     */
    private long mEnterClassroomTime = 0;

    private void handleFirstFrame() {
        LogUtils.e(TAG, "REC FIRST FRAME");
    }

    private void handleRoomCreate() {
        // Once the room exists, the loading page is hidden and classroom interaction starts.
        setLoadingViewState(LoadingPageLayoutView.PageState.Invisible);
        initClassroomInteraction();
    }

    private void handleRoomCreateError() {
        // Any room-creation error closes the screen.
        closeInternal();
    }

    private void reportExposure() {
        mEnterClassroomTime = System.currentTimeMillis();
        // The enter report is sent only when a session already exists, and the exposure report
        // only when request info is present.
        if (mEduRtmpSession != null) {
            EduAVActionReport.reportCustomData(mRequestInfo, "rtmp_enter_classroom");
        }
        if (mRequestInfo != null) {
            EduAVActionReport.exposedReport("rtmp_courseplay_vertical_display", mRequestInfo);
        }
    }

    /**
     * 启动RTMP课堂页
     */
    public static void start(Context context) {
        // Starts the activity with a plain intent that carries no extras.
        Intent intent = new Intent(context, EduRtmpActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void closeVideoSession() {
        if (mEduRtmpSession != null) {
            // The leave report is sent only after closing a session that existed, so it is not
            // sent if no session was started.
            mEduRtmpSession.closeSession(true);
            EduAVActionReport.reportCustomData(mRequestInfo, "rtmp_leave_classroom");
        }
    }

    @Override
    protected View getVideoView() {
        // Creates a new view on each call and keeps it, because startSession attaches the
        // session's renderer to it.
        mEduRtmpLayoutView = new EduRtmpLayoutView(this);
        return mEduRtmpLayoutView;
    }

    @Override
    protected void initData() {
        super.initData();
        // Runs after the base initialisation and fixes the classroom entry time that onPause uses.
        reportExposure();
    }

    @Override
    public void notifyEvent(EvtType event, Object data) {
        // Event types other than these three are ignored.
        switch (event) {
            case RoomCreated:
                handleRoomCreate();
                break;

            case RoomCreatedError:
                handleRoomCreateError();
                break;

            case FirstFrame:
                handleFirstFrame();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mEduRtmpSession != null) {
            // The session is torn down after the base class's destroy handling.
            mEduRtmpSession.onDestroy();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press in fullscreen only adds a click report; the base class still handles the
        // key.
        if (mIsFullScreenNow && keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            EduAVActionReport.clickReport("rtmp_courseplay_fullscreen_return", mRequestInfo);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mRequestInfo != null) {
            // Whole seconds since entry, using integer division; for example, 95,500 ms gives 95.
            // Each pause measures from entry again, so later pauses report the total time, not the
            // time since the last pause.
            int second = (int) ((System.currentTimeMillis() - mEnterClassroomTime) / 1000);
            if (mRequestInfo != null) {
                RealTimeReport.SDReport(null, "rtmp_live", mRequestInfo.mCourseId,
                        mRequestInfo.mTermId, mRequestInfo.mTaskId, second);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page path is pushed again on every resume.
        UserActionPathReport.pushPath("rtmp_live");
    }

    @Override
    protected void onSwitchFullScreenMode(boolean isFullScreen) {
        if (mEduRtmpSession != null) {
            mEduRtmpSession.switchFullScreenMode(isFullScreen);
        }
    }

    @Override
    protected void reportClickBack() {
        if (mIsFullScreenNow) {
            EduAVActionReport.clickReport("rtmp_courseplay_fullscreen_return", mRequestInfo);
        } else {
            Map<String, String> reportData = new HashMap<>();
            // Going back from the vertical layout sends the current user path as the back page
            // instead of a click report.
            reportData.put("backpage", UserActionPathReport.getCurrentPathAndAction());
            Report.reportCustomData("rtmp_courseplay_vertical_return", true, -1, reportData, false);
        }
    }

    @Override
    protected void reportClickFlower() {
        if (mIsFullScreenNow) {
            EduAVActionReport.clickReport("rtmp_courseplay_fullscreenl_flower", mRequestInfo);
        } else {
            EduAVActionReport.clickReport("rtmp_courseplay_vertical_flower", mRequestInfo);
        }
    }

    @Override
    protected void reportClickShare() {
        if (mIsFullScreenNow) {
            EduAVActionReport.clickReport("rtmp_courseplay_fullscreen_share", mRequestInfo);
        } else {
            EduAVActionReport.clickReport("rtmp_courseplay_vertical_share", mRequestInfo);
        }
    }

    @Override
    protected void reportClickTeacherOnly(boolean isOnlyTeacherShow) {
        if (mIsFullScreenNow) {
            EduAVActionReport.reportTeacherOnly(mRequestInfo, "rtmp_courseplay_fullscreen_teacheronly", isOnlyTeacherShow);
        } else {
            EduAVActionReport.reportTeacherOnly(mRequestInfo, "rtmp_courseplay_vertical_teacheronly", isOnlyTeacherShow);
        }
    }

    @Override
    protected void reportClickVideoArea() {
        if (mIsFullScreenNow) {
            EduAVActionReport.clickReport("rtmp_courseplay_fullscreen_videoarea", mRequestInfo);
        } else {
            EduAVActionReport.clickReport("rtmp_courseplay_vertical_videoarea", mRequestInfo);
        }
    }

    @Override
    protected void reportSendMsg() {
        // The send-message report is sent every time, followed by the click report for the current
        // layout.
        EduAVActionReport.reportSendMsg(mRequestInfo, "rtmp_user_send_message");
        if (mIsFullScreenNow) {
            EduAVActionReport.clickReport("rtmp_courseplay_fullscreen_sendmsgsuccess", mRequestInfo);
        } else {
            EduAVActionReport.clickReport("rtmp_courseplay_vertical_sendmsgsuccess", mRequestInfo);
        }
    }

    @Override
    protected void reportUseClassTime() {
        if (mEduRtmpSession != null) {
            mEduRtmpSession.reportUserClassTime("no", "pay");
        }
    }

    @Override
    protected void requestSwitchScreenOrientation(boolean isFull) {
        // The ids describe the switch. isFull true reports the vertical-to-fullscreen click plus
        // fullscreen exposure, and false reports the reverse pair.
        super.requestSwitchScreenOrientation(isFull);
        String clickReportId;
        String exposureId;
        if (isFull) {
            clickReportId = "rtmp_courseplay_vertical_fullscreen";
            exposureId = "rtmp_courseplay_fullscreen_display";
        } else {
            clickReportId = "rtmp_courseplay_fullscreen_vertical";
            exposureId = "rtmp_courseplay_vertical_display";
        }
        EduAVActionReport.clickReport(clickReportId, mRequestInfo);
        EduAVActionReport.exposedReport(exposureId, mRequestInfo);
    }

    @Override
    protected EduBaseSession startSession() {
        // Without request info no session is created and null is returned.
        if (mRequestInfo == null) {
            return null;
        }
        mEduRtmpSession = new EduRtmpSession(this, mRequestInfo);
        // The listener and render view are set before startSession, so events raised during start
        // reach notifyEvent and there is a view to render into.
        mEduRtmpSession.setEduLiveEvent(this);
        mEduRtmpSession.attachRenderView(mEduRtmpLayoutView, mVideoZoneTouchListener);
        mEduRtmpSession.startSession();
        return mEduRtmpSession;
    }

}
