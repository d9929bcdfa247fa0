/*
 * Live-classroom screen that plugs an AV presenter and a switchable video layout into the base
 * classroom activity. It creates the presenter first and builds the video layout when the base
 * class asks for the video view. Lifecycle, orientation and session calls are forwarded to the
 * presenter, and each user action becomes a report event whose name depends on whether the screen
 * is currently full screen (mIsFullScreenNow). It also serves as the presenter's view, supplying
 * toasts, warning dialogs, the video layout and a message session.
 */
package com.tencent.edu.module.audiovideo.widget;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.module.audiovideo.report.EduAVActionReport;
import com.tencent.edu.module.audiovideo.session.EduBaseSession;
import com.tencent.edutea.R;

import java.util.HashMap;
import java.util.Map;

public class EduAVActivity extends ClassroomActivity implements LiveCourseContract.ILiveView{

    private static final String TAG = "EduAVActivity";

    /**
     * Created in onCreate; every forwarding method except startSession checks it for null before
     * use.
     */
    private LiveCourseContract.Presenter mPresenter;
    /**
     * Set only by getVideoView, so getEduVideoView returns null before that;
     * onSwitchFullScreenMode and stopVideoView dereference it without a check.
     */
    private EduVideoLayoutView mVideoLayoutView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Built before super.onCreate so the presenter already exists if the base class calls
        // overridden hooks such as initData or startSession while it is being created.
        mPresenter = new AVLivePresenter(this,this,get());

        super.onCreate(savedInstanceState);

    }

    @Override
    public void setPresenter(LiveCourseContract.Presenter presenter) {

    }

    @Override
    protected View getVideoView() {
        // A new layout is made on each call and cached, so the field points at the most recently
        // returned view.
        mVideoLayoutView = new EduVideoLayoutView(this);
        return mVideoLayoutView;
    }

    @Override
    public EduVideoLayoutView getEduVideoView() {
        return mVideoLayoutView;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Records "live" as the current user-action path each time the screen returns to the
        // foreground.
        UserActionPathReport.pushPath("live");
    }


    @Override
    protected void onPause() {
        super.onPause();

        if (null != mPresenter) {
            mPresenter.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (null != mPresenter) {
            mPresenter.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (null != mPresenter) {
            mPresenter.onDestroy();
        }
    }

    @Override
    protected void onSwitchFullScreenMode(boolean isFullScreen) {
        mVideoLayoutView.switchFullScreenMode(isFullScreen);

    }

    @Override
    protected void requestSwitchScreenOrientation(boolean toLandScape) {
        super.requestSwitchScreenOrientation(toLandScape);

        // Event names read as from-to: entering landscape sends the click
        // "courseplay_vertical_fullscreen" and the exposure "courseplay_fullscreen_display", and
        // leaving it sends the reverse pair.
        String clickAction = null;
        String exposedAction = null;
        if (toLandScape) {
            clickAction = "courseplay_vertical_fullscreen";
            exposedAction = "courseplay_fullscreen_display";
        } else {
            clickAction = "courseplay_fullscreen_vertical";
            exposedAction = "courseplay_vertical_display";
        }

        EduAVActionReport.clickReport(clickAction,mRequestInfo);
        EduAVActionReport.exposedReport(exposedAction,mRequestInfo);
    }

    @Override
    protected void reportClickVideoArea() {
        if (mIsFullScreenNow) {
            EduAVActionReport.clickReport("courseplay_fullscreen_videoarea", mRequestInfo);
        } else {
            EduAVActionReport.clickReport("courseplay_vertical_videoarea", mRequestInfo);
        }
    }

    @Override
    protected void reportClickFlower() {
        if (mIsFullScreenNow) {
            EduAVActionReport.clickReport("courseplay_fullscreenl_flower", mRequestInfo);
        } else {
            EduAVActionReport.clickReport("courseplay_vertical_flower", mRequestInfo);
        }
    }

    @Override
    protected void reportClickShare() {
        if (mIsFullScreenNow) {
            EduAVActionReport.clickReport("courseplay_fullscreen_share", mRequestInfo);
        } else {
            EduAVActionReport.clickReport("courseplay_vertical_share", mRequestInfo);
        }
    }

    @Override
    protected void reportSendMsg() {
        // A generic send-message event goes out on every send, followed by an orientation-specific
        // success click.
        EduAVActionReport.reportSendMsg(mRequestInfo,"user_send_message");

        if (mIsFullScreenNow) {
            EduAVActionReport.clickReport("courseplay_fullscreen_sendmsgsuccess", mRequestInfo);
        } else {
            EduAVActionReport.clickReport("courseplay_vertical_sendmsgsuccess", mRequestInfo);
        }
    }

    @Override
    protected void reportClickTeacherOnly(boolean isOnlySeeTeacher) {
        if (mIsFullScreenNow) {
            EduAVActionReport.reportTeacherOnly(mRequestInfo, "courseplay_fullscreen_teacheronly", isOnlySeeTeacher);
        } else {
            EduAVActionReport.reportTeacherOnly(mRequestInfo, "courseplay_vertical_teacheronly", isOnlySeeTeacher);
        }
    }

    @Override
    protected void reportClickBack() {
        if (mIsFullScreenNow) {
            EduAVActionReport.clickReport("courseplay_fullscreen_return", mRequestInfo);
        } else {
            // In portrait the return is logged as custom data carrying the current action path
            // under "backpage", instead of a plain click report.
            Map<String, String> map = new HashMap<String, String>();
            map.put("backpage", UserActionPathReport.getCurrentPathAndAction());
            Report.reportCustomData("courseplay_vertical_return", true, -1L, map, false);
        }
    }

    @Override
    protected void reportUseClassTime() {
        if (null != mPresenter) {
            mPresenter.reportUserClassTime();
        }
    }

    @Override
    protected EduBaseSession startSession() {
        // Without request info there is nothing to open, so no session is started and null is
        // returned.
        if (mRequestInfo == null) {
            return null;
        }
        return mPresenter.start(mRequestInfo);
    }

    @Override
    protected void initOrientation(boolean isFullScreen) {
        super.initOrientation(isFullScreen);

        if (null != mPresenter) {
            mPresenter.initOrientation(isFullScreen);
        }
    }

    @Override
    protected void closeVideoSession() {
        if (null != mPresenter) {
            mPresenter.closeVideoSession();
        }

    }

    @Override
    protected void switchOrientation(boolean isToFullScreen) {
        super.switchOrientation(isToFullScreen);

        if (null != mPresenter) {
            mPresenter.switchOrientation(isToFullScreen);
        }

        // Page identity is updated after the presenter has switched, so the auto report carries
        // the new orientation.
        autoReport(isToFullScreen);
    }


    /**
     * Relabels the shared report info with the page name for the given orientation and attaches
     * the course id before sending an automatic report; does nothing when no report info exists.
     */
    private void autoReport(boolean isFullScreen) {

        if (mReportInfos == null) {
            return;
        }


        if (isFullScreen) {
            mReportInfos.setPageName("EduAVActivity_hori");
            mReportInfos.setPage("livecourse_horizen_play");
        } else {
            mReportInfos.setPageName("EduAVActivity");
            mReportInfos.setPage("livecourse_vertical_play");
        }


        Map<String, String> customMap = mReportInfos.getCustomDatas();
        // The custom map is created and stored on first use, so later calls add to the same map.
        if (customMap == null) {

            customMap = new HashMap<String, String>();

            mReportInfos.setCustomDatas(customMap);
        }

        // Falls back to an empty id without request info; e.g. switching to full screen with no
        // request gives page "livecourse_horizen_play" and courseid "".
        customMap.put("courseid", null != mRequestInfo ? mRequestInfo.mCourseId : "");

        Report.autoReportData(mReportInfos);
    }

    @Override
    protected void initData() {
        super.initData();

        if (null != mPresenter) {
            mPresenter.init();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mIsFullScreenNow) {
            // Only a back-key press in full screen is reported here; the key is always passed on
            // to the base class, so its own back handling still runs.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                EduAVActionReport.clickReport("courseplay_fullscreen_return", mRequestInfo);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showToast() {
        // Picks the landscape or portrait wording for the camera-open notice based on the current
        // mode.
        if (mIsFullScreenNow) {
            ToastUtil.showToast(getString(R.string.landscape_camera_open_toast));
        } else {
            ToastUtil.showToast(getString(R.string.classroom_camera_open_toast));
        }

    }

    @Override
    public void stopVideoView() {
        mVideoLayoutView.stop();
    }

    @Override
    public void showWarningDialog(String error) {
        ClassroomUtils.showErrorDialog(this,error);
    }

    @Override
    public ClassroomMsgSession getClassroomMsgSession() {
        // Returns a fresh message session on each call; callers that need one shared instance must
        // keep it themselves.
        return new ClassroomMsgSession();
    }

}
