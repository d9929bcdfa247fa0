/*
 * Application-wide settings holder for the video-on-demand SDK, fetched as a framework component
 * through getInstance. Construction loads the ARM native libraries, and initSDK later sets the
 * native download log level. Playback and download switches and defaults are kept in plain fields
 * read by other code, while the QCloud app id, the hard-code config listener, the recorded-video
 * protocol and the report listener are passed on to QCloudVodAuthInfo or InternalApplication. No
 * setter validates its input.
 */
package com.tencent.edu.eduvodsdk;

import android.content.Context;

import com.tencent.edu.arm.player.ARMDownload;
import com.tencent.edu.arm.player.ARMLibLoaderMgr;
import com.tencent.edu.arm.player.ARMPlayer;
import com.tencent.edu.eduvodsdk.Internal.IHardCodeConfigListener;
import com.tencent.edu.eduvodsdk.Internal.IRecVideoReportListener;
import com.tencent.edu.eduvodsdk.Internal.InternalApplication;
import com.tencent.edu.eduvodsdk.Internal.RecVideoProtocol;
import com.tencent.edu.eduvodsdk.player.VideoDefinitionInfo;
import com.tencent.edu.eduvodsdk.player.arm.QCloudVodAuthInfo;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.component.PersistentAppComponent;
import com.tencent.edu.utils.EduLog;

public class EduVodSDKMgr extends PersistentAppComponent {
    private static final String TAG = "EduVodSDKMgr";

    /**
     * Product flavour the SDK is running under; getProductType reports COURSE until setProductType
     * changes it.
     */
    public enum ProductType {
        COURSE,
        K12
    }

    /**
     * Defaults allow download while playing, background play and download, and download without
     * Wi-Fi, with HD definition and 1.0x speed.
     */
    private boolean enableDownloadWhenPlay = true;
    private boolean enableBackgroundPlay = true;
    private boolean enableBackgroundDownload = true;
    private boolean enableNoWifiDownload = true;
    private VideoDefinitionInfo defaultVideoDefinition = VideoDefinitionInfo.HD;
    private float defaultSpeedRatio = 1.0f;
    private ProductType productType = ProductType.COURSE;

    private int qcloudAppId;

    private boolean isTestEnvironment = false;

    private Context applicationContext;

    /**
     * Looks the component up in EduFramework by class, so callers share whatever instance the
     * framework holds.
     */
    public static EduVodSDKMgr getInstance() {
        return EduFramework.getAppComponent(EduVodSDKMgr.class);
    }

    public EduVodSDKMgr() {
        // Native libraries are loaded here so later native calls, such as the log-level setter,
        // can run.
        ARMLibLoaderMgr.loadLibrariesOnce(null);
    }

    private void initARMLogLevel(int logLevel) {
        EduLog.d(TAG, "initARMLogLevel" + logLevel);
        // The instance is requested only for its side effect, ahead of the static native setter.
        ARMDownload.getInstance();
        ARMDownload.nativeSetLogLevel(logLevel);
    }

    public void armPlayerPreloadEnable(boolean isEnable) {
        ARMPlayer.setPreloadEnable(isEnable);
    }

    public void armPlayerPreloadInit(String intent) {
        ARMPlayer.preloadInit(intent);
    }

    public float getDefaultSpeedRatio() {
        return defaultSpeedRatio;
    }

    public VideoDefinitionInfo getDefaultVideoDefinition() {
        return defaultVideoDefinition;
    }

    public ProductType getProductType() {
        return productType;
    }

    public int getQCloudAppId() {
        return qcloudAppId;
    }

    public void initSDK(int logLevel) {
        initARMLogLevel(logLevel);
        // Logs the SDK build label so logs show which build is running.
        EduLog.i(TAG, "EDUVODSDK_AAR_VERSION:%s", "6.6.5.10_kt_ts_sqlite");
    }

    public boolean isEnableBackgroundDownload() {
        return enableBackgroundDownload;
    }

    public boolean isEnableBackgroundPlay() {
        return enableBackgroundPlay;
    }

    public boolean isEnableDownloadWhenPlay() {
        return enableDownloadWhenPlay;
    }

    public boolean isEnableNoWifiDownload() {
        return enableNoWifiDownload;
    }

    public boolean isTestEnvironment() {
        return isTestEnvironment;
    }

    public void setContext(Context context) {
        // Keeps the application context rather than the given one, so a passed Activity is not
        // retained; a null context throws here.
        applicationContext = context.getApplicationContext();
    }

    public void setDefaultSpeedRatio(float defaultSpeedRatio) {
        this.defaultSpeedRatio = defaultSpeedRatio;
    }

    public void setDefaultVideoDefinition(VideoDefinitionInfo definitionInfo) {
        this.defaultVideoDefinition = definitionInfo;
    }

    public void setEnableBackgroundDownload(boolean enable) {
        this.enableBackgroundDownload = enable;
    }

    public void setEnableBackgroundPlay(boolean enable) {
        this.enableBackgroundPlay = enable;
    }

    public void setEnableDownloadWhenPlay(boolean enable) {
        this.enableDownloadWhenPlay = enable;
    }

    public void setEnableNoWifiDownload(boolean enable) {
        this.enableNoWifiDownload = enable;
    }

    public void setHardCodeConfigListener(IHardCodeConfigListener listener) {
        InternalApplication.get().setHardCodeConfigListener(listener);
    }

    public void setProductType(ProductType productType) {
        this.productType = productType;
    }

    public void setQCloudAppId(int appId) {
        this.qcloudAppId = appId;
        // Both the local copy read by getQCloudAppId and the value held by QCloudVodAuthInfo are
        // updated, so the two stay in step only when this setter is used.
        QCloudVodAuthInfo.setQCloudAppId(qcloudAppId);
    }

    public void setRecVideoProtocolRequest(RecVideoProtocol protocol) {
        InternalApplication.get().setRecVideoProtocol(protocol);
    }

    public void setRecVideoReportListener(IRecVideoReportListener listener) {
        InternalApplication.get().setRecVieoReportListener(listener);
    }

    public void setTestEnvironment(boolean testEnvironment) {
        // Only stored; isTestEnvironment returns it to callers.
        isTestEnvironment = testEnvironment;
    }
}
