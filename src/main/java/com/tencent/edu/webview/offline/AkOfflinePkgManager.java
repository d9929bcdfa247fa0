/*
 * Keeps offline web bundles on external storage up to date, one per business id. onCreate builds
 * an html5 directory and a tmp directory and hands them to PkgUpdate, which holds each bundle's
 * config and does the unzipping and download work. checkUp first seeds a bundle from assets when
 * its version is 0. It then throttles checks with a static per-bid timestamp and the config's
 * frequency, asks HtmlCheckUpdate on a worker thread, and on an update downloads it through
 * updatePkg. onCreate must run before the other methods, because mPkgUpdate and the directory
 * fields are only set there.
 */
package com.tencent.edu.webview.offline;

import android.content.Context;
import android.os.Environment;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.component.PersistentAppComponent;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.FileUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AkOfflinePkgManager extends PersistentAppComponent {
    private static final String TAG = "[ak]OfflinePkgManager";

    /**
     * Time in epoch ms when a check last passed both throttles, per bid. The map is static, so
     * every instance shares it, and it lasts only as long as the process.
     */
    private static final Map<String, Long> s_mapCheckedTime = new HashMap<>();
    public static String PACKAGE_NAME = "com.tencent.edutea";
    public static final String INDEX_NEXT_BID = "167";
    public static final String INDEX_RN_BID = "3636";
    private String DIR_HTML_ROOT;
    private String DIR_ZIP_TMP;

    private PkgUpdate mPkgUpdate;

    public static final int STATE_FINISH = 0;
    /**
     * STATE_CHECK_UPDATE and STATE_DOWNLOAD_UPDATE are the values this class passes to
     * IOfflineUpdateCallback.onState.
     */
    public static final int STATE_CHECK_UPDATE = 1;
    public static final int STATE_DOWNLOAD_UPDATE = 2;

    public static AkOfflinePkgManager get() {
        return EduFramework.getAppComponent(AkOfflinePkgManager.class);
    }

    /**
     * Reports STATE_DOWNLOAD_UPDATE before the download starts. When PkgUpdate completes, it
     * passes the bundle id and version to onFinish on whatever thread PkgUpdate uses.
     */
    private void updatePkg(final HtmlCheckUpdate.CheckUpInfo info, final IOfflineUpdateCallback callback) {
        EduLog.e(TAG, "updatePkg:" + info.bid);
        if (callback != null) {
            callback.onState(STATE_DOWNLOAD_UPDATE);
        }
        mPkgUpdate.downUpdatePkg(info, new PkgUpdate.IUpdateCallback() {
            @Override
            public void onComplete(int bundleId, String version) {
                EduLog.d(TAG, "updatePkg " + info.bid + " bundle update result: " + bundleId);
                if (callback != null) {
                    callback.onFinish(bundleId, version);
                }
            }
        });
    }

    // 检查更新。
    // 每个包每5分钟只能调用一次.
    // 如果本地保存的更新时间没有超过后台的接口返回的这个包的更新频率.也不会检查更新.
    public void checkUp(final String bid, boolean isFocus, final IOfflineUpdateCallback callback) {
        // DIR_HTML_ROOT stays null until onCreate runs, so returning here means no callback fires
        // at all.
        if (DIR_HTML_ROOT == null) {
            return;
        }

        // 如果5分钟内已经检查过更新，直接返回
        Long lastCheckedTime = 0L;
        if (s_mapCheckedTime.get(bid) != null) {
            lastCheckedTime = s_mapCheckedTime.get(bid);
        }
        // Version 0 means nothing is installed, so the asset zip is unpacked first. getConfig
        // below then reads the seeded config.
        if (getBundleVersion(bid) == 0) {
            prepareBizPackage(bid);
        }
        OfflinePkgInfo info = mPkgUpdate.getConfig(bid);
        long curret = System.currentTimeMillis();
        // Example: last check at 10:00:00 and now 10:03:00 gives 180000 ms, which is under 300000,
        // so onFinish(-2, ...) is called and no request is sent. isFocus skips both this check and
        // the frequency check.
        if (!isFocus && curret - lastCheckedTime < 5 * 60 * 1000) {
            if (callback != null) {
                callback.onFinish(-2, "last check time less than 5 min");
            }
            return;
        }

        // 根据更新频率判断
        long lastUpdateTime = System.currentTimeMillis() - info.localUpdateTime;
        lastUpdateTime /= (60 * 1000);
        if (!isFocus && lastUpdateTime < info.frequency) {
            EduLog.e(TAG, "freq return##" + info.frequency + " time:" + lastUpdateTime);
            if (callback != null) {
                callback.onFinish(-1, "last update time:" + info.localUpdateTime + " freq:" + info.frequency);
            }
            return;
        }

        // The time is stored only after both throttles pass, so a throttled call does not move the
        // five-minute window.
        s_mapCheckedTime.put(bid, curret);

        EduLog.e(TAG, "check " + bid + " bundle check update start");
        if (callback != null) {
            callback.onState(STATE_CHECK_UPDATE);
        }

        String uin = EduFramework.getAccountManager().getUin();
        // check posts the request to a worker thread, so both callbacks arrive off the calling
        // thread. onError codes come from HtmlCheckUpdate, including CODE_NO_UPDATE when the
        // server has nothing new.
        HtmlCheckUpdate.check(EduFramework.getApplicationContext(), uin, info, new HtmlCheckUpdate.ICheckUpCallback() {
            @Override
            public void onError(int code, String msg) {
                EduLog.e(TAG, "check onError:" + bid + " code: " + code + " message:" + msg);
                if (callback != null) {
                    callback.onFinish(code, msg);
                }
            }

            @Override
            public void onHasUpdate(HtmlCheckUpdate.CheckUpInfo info) {
                EduLog.e(TAG, "check onHasUpdate:" + bid + " info.url: " + info.url);
                updatePkg(info, callback);
            }
        });
    }


    /**
     * Callers treat 0 as "not installed"; prepareBizPackage proceeds only while this returns 0 or
     * less.
     */
    public int getBundleVersion(String bid) {
        return mPkgUpdate.getConfig(bid).version;
    }

    public OfflinePkgInfo getConfig(String bid) {
        return mPkgUpdate.getConfig(bid);
    }

    public String getOfflineDir() {
        return DIR_HTML_ROOT;
    }

    public OfflineVerify getVerify(String bid) {
        return mPkgUpdate.getVerify(bid);
    }

    @Override
    protected void onCreate(Context context) {
        super.onCreate(context);
        // External-storage root under the app's Android/data files directory. html5/ holds
        // unpacked bundles and tmp/ holds zips before unzipping.
        String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + PACKAGE_NAME + "/files/tencentedutea/biz/";
        EduLog.i(TAG, "HtmlCheckUpdate -> initEnv(" + rootDir + ")");

        DIR_HTML_ROOT = rootDir + "html5/";
        DIR_ZIP_TMP = rootDir + "tmp/";
        mPkgUpdate = new PkgUpdate(context, DIR_ZIP_TMP, DIR_HTML_ROOT);

        EduLog.i(TAG, "update dir:" + DIR_HTML_ROOT);
        EduLog.i(TAG, "update temp:" + DIR_ZIP_TMP);

        // A failure to create either directory is only logged; onCreate still finishes and keeps
        // the paths.
        File rootDirFile = new File(DIR_HTML_ROOT);
        if (!rootDirFile.exists()) {
            if (!rootDirFile.mkdirs()) {
                EduLog.e(TAG, "rootDir not exists and mkdirs fail: " + DIR_HTML_ROOT);
            }
        }
        File tempDirFile = new File(DIR_ZIP_TMP);
        if (!tempDirFile.exists()) {
            if (!tempDirFile.mkdirs()) {
                EduLog.e(TAG, "tempDir not exists and mkdirs fail: " + DIR_ZIP_TMP);
            }
        }
    }

    /**
     * Synchronized on the manager, so only one bundle is seeded at a time. The version re-check
     * makes a second caller for the same bid return once the first has installed it.
     */
    public synchronized void prepareBizPackage(String biz) {
        if (getBundleVersion(biz) > 0) {
            return;
        }
        EduLog.d(TAG, "prepareBizPackage start:" + biz);
        long begin = System.currentTimeMillis();
        Context context = EduFramework.getApplicationContext();
        File destFile = new File(DIR_ZIP_TMP);
        if (!destFile.exists()) {
            destFile.mkdirs();
        }
        // copy zip file from assets to tmp dir
        boolean isOk = FileUtil.copyAssets(context, "weblocalizedata/biz/tmp",
                biz + ".zip", DIR_ZIP_TMP);
        long time2 = System.currentTimeMillis();
        if (isOk == true) {
            // unzip zip file
            mPkgUpdate.unzipPkg(biz, false);
        }
        long time3 = System.currentTimeMillis();
        EduLog.d(TAG, "prepareBizPackage end:" + biz + " time:" + (time3 - begin) +
                " copy time:" + (time2 - begin) +
                " unzip time:" + (time3 - time2));
    }

    /**
     * Deletes the installed bundle and reseeds it from assets. The reseed only happens if the
     * delete leaves the version at 0 or less.
     */
    public void resetPackage(String biz) {
        EduLog.w(TAG, "resetPackage:" + biz);
        mPkgUpdate.deleteOfflinePackage(biz);
        prepareBizPackage(biz);
    }

    /**
     * onFinish gets either the bundle id and version from a download, or an error code with a
     * message in the version slot: -2 for the five-minute window, -1 for the frequency check, or a
     * HtmlCheckUpdate code.
     */
    public static interface IOfflineUpdateCallback {
        public void onState(int state);

        public void onFinish(int errno, String version);
    }
}
