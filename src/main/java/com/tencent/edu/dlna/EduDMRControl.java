/*
 * Exposes the native DMRControl casting engine as a framework component so the app shares one
 * instance. Construction routes the library's logging to DLNALogImpl, creates the engine, starts a
 * device search and initializes its HTTP proxy. Every public method then logs its call and passes
 * its arguments, and the int or object result, straight through. Callers register
 * NativeDLNAEventCallback listeners for engine events and pass a DLNAControlCallback to playback
 * calls such as play, pause, seek and stop.
 */
package com.tencent.edu.dlna;

import android.text.TextUtils;

import com.tencent.edu.arm.armscreenlib.DLNAControlCallback;
import com.tencent.edu.arm.armscreenlib.DMRControl;
import com.tencent.edu.arm.armscreenlib.NativeDLNAEventCallback;
import com.tencent.edu.arm.armscreenlib.log.ARMLog;
import com.tencent.edu.arm.armscreenlib.model.RenderDeviceModel;
import com.tencent.edu.dlna.log.DLNALogImpl;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.component.PersistentAppComponent;
import com.tencent.edu.utils.EduLog;

import java.util.List;

public class EduDMRControl extends PersistentAppComponent {

    private static final String TAG = "EduDMRControl";

    private DMRControl mDMRControl = null;

    public EduDMRControl() {
        // The log printer is set before DMRControl is created, so messages the engine logs from
        // its construction on go through DLNALogImpl.
        ARMLog.setLogPrinter(new DLNALogImpl());
        mDMRControl = new DMRControl();
        EduLog.d(TAG, "constructor");
        // The search is started at construction, so devices can be found before any caller asks;
        // researchDevice below repeats it on demand.
        mDMRControl.researchDevice();
        mDMRControl.initHttpProxy();
    }

    public static EduDMRControl getInstance() {
        return EduFramework.getAppComponent(EduDMRControl.class);
    }

    public void addDLNAEventCallback(NativeDLNAEventCallback callback) {
        EduLog.d(TAG, "setDLNAEventCallback");
        mDMRControl.addDLNAEventCallback(callback);
    }

    /**
     * Returns the engine's int status unchanged; this wrapper does not interpret it.
     */
    public int chooseRenderWithUUID(String uuid) {
        EduLog.d(TAG, "chooseRenderWithUUID, uuid:%s", uuid);
        return mDMRControl.chooseRenderWithUUID(uuid);
    }

    public int destroy() {
        EduLog.d(TAG, "destroy");
        return mDMRControl.destroy();
    }

    /**
     * destroyHttpProxy, stopHttpProxy, stop and destroy each make only their own engine call and
     * none calls another, so a caller tearing down must invoke each one it needs.
     */
    public void destroyHttpProxy() {
        EduLog.d(TAG, "destroyHttpProxy");
        mDMRControl.destroyHttpProxy();
    }

    public List<RenderDeviceModel> getActiveRenders() {
        EduLog.d(TAG, "getActiveRenders");
        return mDMRControl.getActiveRenders();
    }

    public RenderDeviceModel getCurrentRender() {
        EduLog.d(TAG, "getCurrentRender");
        return mDMRControl.getCurrentRender();
    }

    public long getPosition(DLNAControlCallback callback) {
        EduLog.d(TAG, "getPosition");
        return mDMRControl.getPosition(callback);
    }

    private void initHttpProxy() {
        EduLog.d(TAG, "initHttpProxy");
        mDMRControl.initHttpProxy();
    }

    public void removeDLNAEventCallback(NativeDLNAEventCallback callback) {
        EduLog.d(TAG, "removeDLNAEventCallback");
        mDMRControl.removeDLNAEventCallback(callback);
    }

    public int renderPause(DLNAControlCallback callback) {
        EduLog.d(TAG, "renderPause");
        return mDMRControl.renderPause(callback);
    }

    public int renderPlay(DLNAControlCallback callback) {
        EduLog.d(TAG, "renderPlay");
        return mDMRControl.renderPlay(callback);
    }

    public int renderSeek(long pos, DLNAControlCallback callback) {
        EduLog.d(TAG, "renderSeek, pos:%s", pos);
        return mDMRControl.renderSeek(pos, callback);
    }


    /**
     * Passes the URL to the engine unchanged and logs it in full.
     */
    public int renderSetAVTransportWithURI(String url, DLNAControlCallback callback) {
        EduLog.d(TAG, "renderSetAVTransportWithURI playUrl:%s", url);
        return mDMRControl.renderSetAVTransportWithURI(url, callback);
    }

    public int renderSetVolume(long volume) {
        EduLog.d(TAG, "renderSetVolume, volume:%s", volume);
        return mDMRControl.renderSetVolume(volume);
    }

    public int renderStop(DLNAControlCallback callback) {
        EduLog.d(TAG, "renderStop");
        return mDMRControl.renderStop(callback);
    }

    public int researchDevice() {
        EduLog.d(TAG, "researchDevice");
        return mDMRControl.researchDevice();
    }

    public String startHttpProxy(String ip, String url) {
        EduLog.d(TAG, "startHttpProxy, ipAddress:%s, url:%s", ip, url);
        // A null or empty ip or url never reaches the engine, and the caller gets an empty string
        // instead of a proxy URL; for example, startHttpProxy("", url) returns "".
        if (TextUtils.isEmpty(ip) || TextUtils.isEmpty(url)) {
            EduLog.e(TAG, "ip or url is null, can't get proxy url");
            return "";
        }
        return mDMRControl.startHttpProxy(ip, url);
    }

    public int stop() {
        EduLog.d(TAG, "stop");
        return mDMRControl.stop();
    }

    public void stopHttpProxy() {
        EduLog.d(TAG, "stopHttpProxy");
        mDMRControl.stopHttpProxy();
    }
}
