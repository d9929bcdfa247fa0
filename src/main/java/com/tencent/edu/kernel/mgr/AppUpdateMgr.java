/*
 * Checks a remote config service for an app update, downloads the APK on a background thread,
 * verifies its MD5 and launches the system installer. requestUpdateInfo fills mApkUrl, mApkMd5,
 * mUpdateMsg and mUpdateResult; download then posts downloadToFile to the long-task thread, which
 * streams to a temp file and reports through MyFileAsyncHttpResponseHandler, whose callbacks
 * become EventMgr notifications on the UI thread. install needs a finished download, since it
 * checks mDestFile and its hash before doInstall.
 */
package com.tencent.edu.kernel.mgr;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.permission.PermissionManager;
import com.tencent.edu.common.storage.FileProviderHelper;
import com.tencent.edu.common.utils.FileUtils;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.report.UpdateMonitor;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.digest.Md5Util;
import com.tencent.edutea.R;
import com.tencent.edutea.appupdate.AppUpdateCSCMgr;
import com.tencent.edutea.appupdate.AppUpdateResult;
import com.tencent.edutea.appupdate.AppUpdateType;
import com.tencent.edutea.appupdate.IAppUpdateResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.Header;

public class AppUpdateMgr extends AppMgrBase {
    private final String TAG = "AppUpdateMgr";

    public enum UpdateResult {
        Res_Need_Requset_Info, // 需要请求更新信息
        Res_Been_Newest, // 不需要
        Res_Force_Udpate, // 强制更新
        Res_Can_Update_later, // 可选更新
    }

    /**
     * Starts as needing info; set from the server's update type in requestUpdateInfo, and reset by
     * start and by a failed hash check in install.
     */
    private UpdateResult mUpdateResult = UpdateResult.Res_Need_Requset_Info;
    private String mApkMd5;
    private String mApkUrl; // 下载地址
    private String mUpdateMsg;
    /**
     * volatile because download reads it on the calling thread while the background runnable
     * clears it.
     */
    private volatile boolean mRunning = false;
    private File mDestFile;
    /**
     * Created lazily by download and dropped by cancelDownload.
     */
    private MyFileAsyncHttpResponseHandler mFileHandle;
    private boolean mCancel = false;
    private PermissionManager mPermissionManager;

    public static AppUpdateMgr getInstance() {
        return getAppCore().getAppMgr(AppUpdateMgr.class);
    }

    private void doInstall() {
        LogUtils.i(TAG, "doInstall");
        Intent install = new Intent(Intent.ACTION_VIEW);
        Uri apkUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            apkUri = FileProviderHelper.getUriForFile("upgrade_install", mDestFile);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            apkUri = Uri.fromFile(mDestFile);
        }

        if (apkUri == null) {
            LogUtils.i(TAG, "doInstall apkUri is null");
            return;
        }

        LogUtils.i(TAG, "doInstall, apkUri: " + apkUri);
        install.setDataAndType(apkUri, "application/vnd.android.package-archive");
        Activity activity = AppRunTime.getInstance().getCurrentActivity();
        if (activity != null) {
            activity.startActivity(install);
        }
        // Runs whether or not an activity was available, so all activities close even if the
        // installer never started.
        AppRunTime.getInstance().getAppLife().finishAll();
    }

    /**
     * Streams url into local on the long-task thread with a 4 KB buffer, reports progress after
     * every chunk, and ends in the finally block by posting either onSuccess(200) or onFailure to
     * the UI thread. Success means the byte count equals the server's Content-Length.
     */
    private void downloadToFile(String url, MyFileAsyncHttpResponseHandler handler, File local) {
        LogUtils.i(TAG, "download url:" + url + ", file:" + local.getAbsolutePath());
        URL url2;
        HttpURLConnection conn = null;
        InputStream input = null;
        OutputStream output = null;
        int bytesRadTotal = 0;
        int total = -1;

        UpdateMonitor.reportUpdateEvent("download", "download_start", null, null);

        try {
            url2 = new URL(url);
            conn = (HttpURLConnection) url2.openConnection();
            conn.setReadTimeout(20 * 1000);// 读取超时 20 秒
            input = conn.getInputStream();
            // If local already exists nothing is written; the return still runs finally, where 0
            // bytes against a total of -1 gives a failure callback.
            if (!local.exists()) {
                local.createNewFile();
            } else {
                LogUtils.i(TAG, "destFile.exists()");
                return;
            }

            output = new FileOutputStream(local);

            total = conn.getContentLength();
            // The first call reports 0 of total, so listeners learn the size before any data
            // arrives.
            handler.onProgress(bytesRadTotal, total);
            int bytesRead = 0;
            byte[] buffer = new byte[4096];
            while ((bytesRead = input.read(buffer)) != -1) {
                output.write(buffer, 0, bytesRead);
                bytesRadTotal += bytesRead;
                handler.onProgress(bytesRadTotal, total);
                // Cancel is checked after each chunk is written, so the chunk read when cancel()
                // is called still lands on disk.
                if (handler.isCancel()) {
                    conn.disconnect();
                    input.close();

                    LogUtils.i(TAG, "l.isCancel() break");
                    break;
                }
            }
            output.flush();
            // A missing Content-Length gives -1; the bytes read then become the total, so a
            // complete unsized download counts as success, but a cancelled one does not.
            if (total < 0 && !handler.isCancel()) {
                total = bytesRadTotal;
            }

        } catch (MalformedURLException e1) {
            LogUtils.i(TAG, "MalformedURLException");
        } catch (IOException e2) {
            LogUtils.i(TAG, "IOException:" + e2.getMessage());
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e4) {
                    LogUtils.i(TAG, "input.close");
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
            try {
                if (output != null) {
                    output.close();
                }

                // Example: Content-Length 10000 and a cancel after 4096 bytes gives 4096 != 10000,
                // so onFailure is posted, which the cancelled handler ignores; an IOException
                // midway likewise leaves the counts unequal.
                final boolean success = (bytesRadTotal == total); // bytesRadTotal的值应该和服务器返回的总长度一样
                LogUtils.i(TAG, "bytesRead:%d, total:%d", bytesRadTotal, total);
                Runnable run = new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            handler.onSuccess(200, null, local);
                        } else
                            handler.onFailure(-1, null, null, local);
                    }
                };
                ThreadMgr.getInstance().getUIThreadHandler().post(run);
            } catch (IOException e3) {
                Runnable run = new Runnable() {
                    @Override
                    public void run() {
                        handler.onFailure(-1, null, null, local);
                    }
                };
                ThreadMgr.getInstance().getUIThreadHandler().post(run);
                LogUtils.i(TAG, "output.close");
            }
        }
    }

    /**
     * Fed by downloadToFile; its own cancel flag silences every callback once cancel() is called,
     * and onFinish does nothing.
     */
    class MyFileAsyncHttpResponseHandler extends FileAsyncHttpResponseHandler {
        private boolean mCancel = false;

        public MyFileAsyncHttpResponseHandler(File file) {
            super(file);
        }

        public void cancel() {
            mCancel = true;
        }

        public boolean isCancel() {
            return mCancel;
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
            if (mCancel) {
                LogUtils.d("Update", "update cancel in fail");
                return;
            }
            onFail();
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onProgress(int bytesWritten, int totalSize) {
            if (mCancel) {
                LogUtils.d("Update", "update cancel in process");
                return;
            }
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    Bundle bundle = new Bundle();
                    bundle.putInt("written", bytesWritten);
                    bundle.putInt("total", totalSize);
                    EventMgr.getInstance().notify("ev_update_donwload_progress", bundle);
                }
            };
            ThreadMgr.getInstance().executeOnUiThread(run);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, File file) {
            if (mCancel) {
                LogUtils.d("Update", "update cancel in suc");
                return;
            }
            if (statusCode == 200) {
                onSuc(file);
            } else
                onFail();
        }
    }

    private void onFail() {
        if (mCancel) {
            return;
        }
        Runnable run = new Runnable() {
            @Override
            public void run() {
                EventMgr.getInstance().notify("ev_update_fail", null);
                UpdateMonitor.reportUpdateEvent("download", "download_fail", null, null);
            }
        };
        ThreadMgr.getInstance().getUIThreadHandler().post(run);

    }

    private void onSuc(File file) {
        if (mCancel) {
            return;
        }
        // Stores the downloaded file so that install and verify use the same file the handler
        // received.
        mDestFile = file;
        Runnable run = new Runnable() {
            @Override
            public void run() {
                EventMgr.getInstance().notify("ev_update_download_suc", null);
                UpdateMonitor.reportUpdateEvent("download", "download_succ", null, null);
            }
        };
        ThreadMgr.getInstance().getUIThreadHandler().post(run);
    }

    /**
     * Fails when no MD5 came from the server or the file is gone; otherwise it compares
     * case-insensitively, so a hex hash in either case matches.
     */
    private boolean verify() {
        if (TextUtils.isEmpty(mApkMd5) || !mDestFile.exists()) {
            LogUtils.i(TAG, "md5 verify fail");
            return false;
        }

        return mApkMd5.equalsIgnoreCase(Md5Util.getFileMD5(mDestFile));
    }

    @Override
    protected void onTerminate() {

    }

    /**
     * Marks the current handler cancelled so its pending callbacks do nothing, and the background
     * loop stops at its next chunk. Dropping the handler makes the next download create a new one
     * whose cancel flag is false.
     */
    public void cancelDownload() {
        if (mFileHandle != null) {
            mFileHandle.cancel();
            mFileHandle = null;
        }
        UpdateMonitor.reportUpdateEvent("download", "download_cancel", null, null);
        System.gc();
    }

    public UpdateResult checkVersion() {
        return mUpdateResult;
    }

    /**
     * Does nothing while a download is running or before requestUpdateInfo has supplied a URL.
     */
    public void download() {
        if (mRunning) {
            return;
        }

        if (TextUtils.isEmpty(mApkUrl)) {
            return;
        }
        String dir = FileUtils.getAppCanUseTempPath();
        // The APK always goes to the same temp path and any old copy is deleted first, so each
        // download starts from an empty file.
        String path = dir + "/" + "course.apk";
        mDestFile = null;
        mDestFile = new File(path);
        mDestFile.delete();

        if (mFileHandle == null) {
            mFileHandle = new MyFileAsyncHttpResponseHandler(mDestFile);
        }

        mCancel = false;
        // Set before posting, so a second call made while the runnable is still queued returns at
        // once.
        mRunning = true;
        Runnable run = new Runnable() {

            @Override
            public void run() {
                mRunning = true;
                downloadToFile(mApkUrl, mFileHandle, mDestFile);
                mRunning = false;
            }
        };
        ThreadMgr.getInstance().getLongTaskThreadHandler().post(run);
    }

    public String getMD5() {
        return mApkMd5;
    }

    public String getUpdateMsg() {
        return mUpdateMsg;
    }

    /**
     * Requires a downloaded file; on a hash mismatch it shows a toast and resets mUpdateResult, so
     * checkVersion tells callers to fetch update info again.
     */
    public void install() {
        if (mDestFile == null)
            return;

        if (!verify()) {
            LogUtils.e(TAG, "verify fail");
            ToastUtil.showLongToast(MiscUtils.getString(R.string.apk_damage_toast));
            UpdateMonitor.reportUpdateEvent("install", "verify_fail", null, null);
            mUpdateResult = UpdateResult.Res_Need_Requset_Info;
            return;
        }

        // From Android O, installing packages needs a separate user permission, so the install
        // waits for the permission manager's grant callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LogUtils.i(TAG, "install request permission");
            // The manager and its listener are created once and reused by later install calls.
            if (mPermissionManager == null) {
                mPermissionManager = new PermissionManager();
                mPermissionManager.registerGrantObserver(new PermissionManager.GrantListener() {
                    @Override
                    public void onGrant(int requestCode, String[] permissions, int[] grantResults) {
                        if (requestCode == 6) {
                            LogUtils.i(TAG, "request permission success");
                            doInstall();
                        }
                    }
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        EduLog.e("AppUpdateMgr", "onActivityResult, requestCode:%s, resultCode:%s, data:%s", requestCode, resultCode, data);
                    }
                });
            }

            Activity currentActivity = AppRunTime.getInstance().getCurrentActivity();
            if (currentActivity != null) {
                // The forced-update state is passed to the permission check; with no current
                // activity, nothing happens.
                boolean base = mUpdateResult == UpdateResult.Res_Force_Udpate;
                mPermissionManager.checkPackageInstallPermission(currentActivity, base);
            }
        } else {
            doInstall();
        }
    }

    public void requestUpdateInfo() {
        UpdateMonitor.reportUpdateEvent("request", "request_get", null, null);

        AppUpdateCSCMgr.getInstance().requestAppUpdateInfo(AppUpdateType.speedConfig, 1L, false, new IAppUpdateResult() {
            @Override
            public void onSuccess(AppUpdateResult result) {
                if (result == null) {
                    LogUtils.i(TAG, "CheckUpdate ret null result");
                    return;
                }
                mApkUrl = result.getApkUrl();
                mUpdateMsg = result.getUpdateMsg();
                mApkMd5 = result.getApkMd5();
                // Server update type 2 means forced, 1 optional and 0 none; any other value leaves
                // mUpdateResult as it was, while the URL, message and MD5 are still replaced.
                int ret = result.getUpdateType();
                if (ret == 2) {
                    mUpdateResult = UpdateResult.Res_Force_Udpate;
                } else if (ret == 1) {
                    mUpdateResult = UpdateResult.Res_Can_Update_later;
                } else if (ret == 0) {
                    mUpdateResult = UpdateResult.Res_Been_Newest;
                }
                // Reports the enum ordinal, e.g. Res_Force_Udpate gives "2" and Res_Been_Newest
                // gives "1".
                UpdateMonitor.reportUpdateEvent("request", "request_succ", "request_succCode", String.valueOf(mUpdateResult.ordinal()));
                LogUtils.i(TAG, "CheckUpdate ret:" + ret + " md5: " + mApkMd5);
                EventMgr.getInstance().notify("ev_update_get_info", null);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                UpdateMonitor.reportUpdateEvent("request", "request_fail", "request_failCode", String.valueOf(errCode));
            }
        });
    }

    /**
     * Resets the result so checkVersion reports that info must be requested, without clearing the
     * URL or MD5.
     */
    public void start() {
        mUpdateResult = UpdateResult.Res_Need_Requset_Info;
    }
}
