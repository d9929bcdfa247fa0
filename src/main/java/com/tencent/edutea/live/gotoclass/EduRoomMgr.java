/*
 * App-level manager that forwards camera, microphone, screen, rendering and beauty calls to one
 * TeaLiveSession, logging most of them first. The session is created only in
 * attachPreViewGroupView, so that method must run before any other method that uses mSession.
 * Calling it again replaces the session with a fresh one bound to the new parent. Results reach
 * callers through IResult callbacks handed straight to the session, except in exitRoom, which
 * reports the result itself. The instance is obtained from the app core's manager registry rather
 * than constructed by callers.
 */
package com.tencent.edutea.live.gotoclass;

import android.view.ViewGroup;

import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.virtualBackground.LibVirtualBg;
import com.tencent.edulivesdk.adapt.AVQualityStatistics;
import com.tencent.edulivesdk.adapt.IContext;
import com.tencent.edulivesdk.adapt.IVideoCtrl;
import com.tencent.edulivesdk.event.EduLiveEvent;

import java.util.List;

public class EduRoomMgr extends AppMgrBase  {

    private final static String TAG = "EduLive.EduRoomMgr";
    private TeaLiveSession mSession;
    public EduRoomMgr() {

    }

    /**
     * Looks up the instance registered for this class in the app core instead of creating one.
     */
    public static EduRoomMgr getInstance()  {
        return (EduRoomMgr)AppMgrBase.getAppCore().getAppMgr(EduRoomMgr.class);
    }

    /**
     * Package-private, like several AV controls below, so only classes in the gotoclass package
     * can drive these session calls.
     */
    void start(int cid, long tid, int roomid, IResult result) {
        EduLog.i(TAG, "start cid:%s, tid:%s, roomid:%s", cid, tid, roomid);
        mSession.startSession(cid, tid, roomid, result);
    }

    /**
     * 开启摄像头
     */
    void openCamera(int definition, boolean canShare, IResult result) {
        EduLog.i(TAG, "openCamera, pos:%s needSendData %s", definition, canShare);
        mSession.openCamera(definition, canShare, result);

    }

    /**
     * 切换摄像头
     */
    void switchCamera(int cameraId, IResult result) {
        EduLog.i(TAG, "switchCamera pos:%s", cameraId);
        mSession.switchCamera(cameraId, result);
    }

    /**
     * 关闭摄像头
     */
    void closeCamera(IResult result) {
        EduLog.i(TAG, "closeCamera pos:%s", -1);
        // -1 is passed as the camera id, the same value the log line prints.
        mSession.closeCamera(-1, result);
    }

    void enableMic(boolean enable, IResult result) {
        EduLog.i(TAG, "enableMic, isEnable:%s", enable);
        mSession.enableMic(enable, result);
    }

    void enableScreen(boolean enable, int type, IResult result) {
        EduLog.i(TAG, "enableScreen, isEnable:%s mode:%s", enable, type);
        // type is only logged; the session receives just the enable flag.
        mSession.enableScreen(enable, result);
    }

    public void enableVideoTransmission(boolean enable, IResult result) {
        EduLog.i(TAG, "enableVideoTransmission enable:%s", enable);
        mSession.enableVideoTransmission(enable, result);
    }

    void changeAVControlToSpeakerRole(IResult result) {
        EduLog.i(TAG, "changeAVControlToSpeakerRole");
        mSession.changeRoleAndEnableMic(true, result);
    }

    void enableExternalCapture(boolean enable, IResult result) {
        EduLog.i(TAG, "enableExternalCapture, isEnable:%s ", enable);
        mSession.enableExternalCapture(enable, result);
    }

    /**
     * 操作结果回调
     */
    public interface IResult {
        /**
         * Codes 1 to 4 are defined here; exitRoom reports 0, which is none of them, on completion.
         */
        int ROOM_ALREADY_CREATED = 2;
        int ROOM_CREATED = 1;
        int ENTER_ROOM_FAILED = 3;
        int ROOM_EXITED = 4;

        void result(int code, String msg);
    }
    

    public void exitRoom(IResult result) {
        EduLog.i(TAG, "exitRoom");
        // The callback fires synchronously right after the session's exitRoom returns, always with
        // code 0, so result must not be null.
        mSession.exitRoom();
        result.result(0, "exitRoomSuccess");

    }

    public void removeCallback() {
        EduLog.i(TAG, "removeCallback");
        mSession.removeCallback();
    }

    public boolean isEnterRoom() { return mSession.isEnterRoom(); }

    public void addRenderView(String identifer, int type) {
        // The third argument is passed as null for every render view attached through this method.
        mSession.attachRenderView(identifer, type, null);
    }

    public void cancelRender(String identifer, int type) {
        EduLog.i(TAG, "cancelRender, id:%s, type:%s", identifer, type);
        mSession.cancelVideoSrc(identifer, type);
    }

    public void setVideoResolutionMode(int mode) {
        mSession.setVideoResolutionMode(mode);
    }

    public IVideoCtrl getVideoCtrl() {
        return mSession.getVideoCtrl();
    }

    public IContext getEduAVContext() {
        return mSession.getEduAVContext();
    }

    public boolean isTRTCLive() {
        return mSession.isTRTCLive();
    }

    @Override
    protected void onTerminate() {

    }

    public AVQualityStatistics getQualityStatistics() {
        return mSession.getQualityStatistics();
    }

    public void requestVideoSrc(List<EduLiveEvent.VideoStream> videoStreams) {
        mSession.requestVideoSrc(videoStreams);
    }

    public void fillExternalCaptureFrame(IVideoCtrl.VideoFrame videoFrame, int type) {
        mSession.fillExternalCaptureFrame(videoFrame, type);
    }

    public void attachPreViewGroupView(ViewGroup parent) {
        // Creates a new session on every call; any earlier session is replaced without being
        // exited here.
        mSession = new TeaLiveSession();
        mSession.attachPreViewGroupView(parent);
    }

    public void fillScreen(IVideoCtrl.ScreenFrame screenFrame) {
        mSession.fillScreenCaptureFrame(screenFrame);
    }

    public void setImgLibVirtualBg(LibVirtualBg libVirtualBg) {
        mSession.setImgLibVirtualBg(libVirtualBg);
    }

    public void setBlurLibVirtualBg(LibVirtualBg libVirtualBg) {
        mSession.setBlurLibVirtualBg(libVirtualBg);
    }

    public void setVirtualState(int state) {
        mSession.setVirtualState(state);
    }

    public void inputBeautyParam(float value) {
        mSession.inputBeautyParam(value);
    }

    public void inputWhiteningParam(float value) {
        mSession.inputWhiteningParam(value);
    }
}
