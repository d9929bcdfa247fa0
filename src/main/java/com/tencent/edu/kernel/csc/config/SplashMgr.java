/*
 * Prepares splash images from the splash CSC item. The constructor registers a listener, and each
 * successful update reloads SplashConfig from CSCMgr and downloads the image into a local file.
 * The file path combines the item's current version with the configured begin time, so a new
 * version or schedule gets a fresh file. SplashConfig also decides, from the current time in
 * seconds, whether the image should be prepared or shown.
 */
package com.tencent.edu.kernel.csc.config;

import android.text.TextUtils;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.common.httpclient.EduHttpClient;
import com.tencent.edu.common.utils.FileUtils;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.csc.CSCMgr;

import java.io.File;
import java.io.IOException;

import org.apache.http.Header;

/**
 * Splash 配置信息
 */
public class SplashMgr extends AppMgrBase {

    private static final String TAG = "Splash";

    /**
     * Only onUpdated acts. A failed update or a local load leaves any earlier downloaded file
     * untouched.
     */
    private CSCMgr.OnCSCUpdateListener mSplashConfigUpdateListener = new CSCMgr.OnCSCUpdateListener() {

        @Override
        public void onUpdated(String cscId) {
            SplashConfig config = SplashConfig.load();
            downloadSplash(config);
        }

        @Override
        public void onUpdateFailed(String cscId) {
        }

        @Override
        public void onLoadLocalSucc(String cscId) {
        }
    };

    /**
     * Registration happens in the constructor, so updates reported before this manager is created
     * do not trigger a download through this listener.
     */
    public SplashMgr() {
        // 监听Splash相关的CSC数据的变更，下载相关的数据
        CSCMgr.getInstance().addUpdateListener(CSC.Splash.ID, mSplashConfigUpdateListener);
    }

    public static SplashMgr getInstance() {
        return AppMgrBase.getAppCore().getAppMgr(SplashMgr.class);
    }

    @Override
    protected void onTerminate() {

    }

    /**
     * 获取splash的图片缓存路径，由Splash的配置版本及Splash的生效开始时间生成。
     *
     * @param config splash的配置
     * @return 针对当前Splash配置预留的本地缓存路径
     */
    public static String getSplashImgPath(SplashConfig config) {
        // With version 3 and a begin time of 5000, the path ends in /splash_3_5000. The same
        // version and begin time always produce the same path.
        int splashVer = CSCMgr.getInstance().queryVersion(CSC.Splash.ID);
        return FileUtils.getAppCanUseTempPath() + "/" + "splash" + "_" + splashVer + "_" + config.mBeginTime;
    }

    public void downloadSplash(SplashConfig config) {
        // 空链接，无需下载。
        if (TextUtils.isEmpty(config.mSplashImgUrl)) {
            return;
        }

        String localPath = getSplashImgPath(config);
        File localFile = new File(localPath);
        try {
            // Deleting and then recreating leaves an empty file for the handler to write into. An
            // IOException is only printed, and the download still starts.
            localFile.delete();
            localFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        LogUtils.i(TAG, "Will Download Splash. localPath=%s.", localPath);
        // The request is asynchronous, so this method returns before the file is written. A caller
        // that checks the path right away may find it empty.
        EduHttpClient.get(AppRunTime.getInstance().getApplication(), config.mSplashImgUrl, null, null, new FileAsyncHttpResponseHandler(localFile) {

            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, File file) {
                LogUtils.i(TAG, "Download Splash FAILED!");
                try {
                    // On failure the partial or empty file is removed, so the path no longer
                    // exists.
                    file.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(int i, Header[] headers, File file) {
                LogUtils.i(TAG, "Download Splash SUCCEEDED!");
            }
        });
    }

    public static class SplashConfig {

        public long mBeginTime;
        public long mEndTime;
        public int mShowInterval;
        public String mSplashImgUrl;

        /**
         * Each call queries CSCMgr afresh and nothing is cached, so the values reflect the item at
         * call time.
         */
        public static SplashConfig load() {
            CSCMgr cscMgr = CSCMgr.getInstance();
            SplashConfig config = new SplashConfig();
            config.mBeginTime = cscMgr.queryLong(CSC.Splash.ID, CSC.Splash.BEGIN_TIME);
            config.mEndTime = cscMgr.queryLong(CSC.Splash.ID, CSC.Splash.END_TIME);
            config.mShowInterval = cscMgr.queryInt(CSC.Splash.ID, CSC.Splash.SHOW_INTERVAL);
            config.mSplashImgUrl = cscMgr.queryString(CSC.Splash.ID, CSC.Splash.SPLASH_URL);

            LogUtils.i(TAG, "Splash Info: beginTime=" + config.mBeginTime + " endTime=" + config.mEndTime + " showInterval=" + config.mShowInterval + " imgUrl=" + config.mSplashImgUrl);

            return config;
        }

        /**
         * 当前时间未到Splash生效时间前，需要准备Splash资源
         *
         * @return 当前是否需要进行Splash资源的准备
         */
        public boolean needPrepareSplashImage() {
            // mBeginTime 以秒为单位
            return KernelUtil.currentTimeMillis() / 1000 < mBeginTime;
        }

        public boolean needShowSplash() {
            // Both bounds are inclusive and in seconds. With begin 100 and end 200, currTime 100
            // and 200 show and 201 does not. At exactly 100, needPrepareSplashImage already
            // returns false.
            long currTime = KernelUtil.currentTimeMillis() / 1000;
            boolean show = currTime >= mBeginTime && currTime <= mEndTime;
            LogUtils.i(TAG, "currTime:" + currTime + "show=" + String.valueOf(show));
            return show;
        }

    }

}
