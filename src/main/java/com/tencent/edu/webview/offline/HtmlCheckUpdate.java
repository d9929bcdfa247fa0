/*
 * Asks the offline-package server whether a newer bundle exists and turns the JSON reply into a
 * CheckUpInfo. check posts a CheckUpdate onto the shared sub-thread handler. doCheckUp builds a
 * GET query from the app version, bundle version, bid and device fields, parses the reply and
 * makes at most one callback call. Network failures report CODE_ERR_CHECK, malformed or failed
 * replies report CODE_ERR_RET, and a reply type of 0 reports CODE_NO_UPDATE.
 */
package com.tencent.edu.webview.offline;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.edu.framework.component.impl.ThreadPoolManager;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.webview.util.HttpUtil;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class HtmlCheckUpdate {
    protected static String TAG = "[ak]CheckUpdate";
    public static final String CHECK_UP_HOST = "offline.example";
    private static final String CHECK_UP_URL = "https://" + CHECK_UP_HOST + "/offline/check";


    // 错误码
    public static final int CODE_HAD_UPDATE = -1;
    /**
     * These codes are passed to ICheckUpCallback.onError; AkOfflinePkgManager forwards them
     * unchanged to its own onFinish.
     */
    public static final int CODE_NO_UPDATE = -2;
    public static final int CODE_ERR_CHECK = 1;
    public static final int CODE_ERR_RET = 2;

    public interface ICheckUpCallback {
        void onHasUpdate(CheckUpInfo info);

        void onError(int code, String msg);
    }

    /**
     * Returns at once; the request and all callbacks run on the sub-thread handler's thread.
     */
    public static void check(final Context ctx, final String uin, final OfflinePkgInfo info, final ICheckUpCallback callback) {
        ThreadPoolManager.getInstance().getSubThreadHandler()
                .post(new Runnable() {
                    @Override
                    public void run() {
                        CheckUpdate check = new CheckUpdate(ctx, info, uin, callback);
                        check.doCheckUp();
                    }
                });
    }


    public static class CheckUpdate {
        private Context mContext;
        private ICheckUpCallback mCallback;
        private String mUin;
        private OfflinePkgInfo mPkgInfo;

        /**
         * Holds the reply's "type" field; 0 means no update and ends the check.
         */
        protected int mType;

        CheckUpdate(Context context, OfflinePkgInfo info, String uin, ICheckUpCallback callback) {
            mContext = context;
            mCallback = callback;
            mUin = uin;
            mPkgInfo = info;
            mType = 0;
        }

        private String getUpdateInfoFromServer(Context context, OfflinePkgInfo info, String uin) {
            // Each field falls back to "" when it cannot be read, so the URL still builds. Brand,
            // model and release are URL-encoded because they may contain spaces.
            String appVer = "";
            try {
                appVer = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            String brand = "";
            try {
                brand = URLEncoder.encode(Build.BRAND, "UTF-8");
            } catch (Exception e) {
            }
            String model = "";
            try {
                model = URLEncoder.encode(Build.MODEL, "UTF-8");
            } catch (Exception e) {
            }
            String release = "";
            try {
                release = URLEncoder.encode(Build.VERSION.RELEASE, "UTF-8");
            } catch (Exception e) {
            }
            // The query sends pf=3, bsdiff=1 and delta=1 on every request. uin becomes 0 when
            // null, and t adds the current time so each URL differs.
            StringBuilder sb = new StringBuilder(CHECK_UP_URL)
                    .append("?qver=").append(appVer).append("&hver=").append(info.version)
                    .append("&pf=").append("3")
                    .append("&biz=").append(info.bid)
                    .append("&osver=").append(Build.VERSION.SDK_INT).append("&osrelease=")
                    .append(release)
                    .append("&osbrand=").append(brand)
                    .append("&osmodel=").append(model)
                    .append("&bsdiff=").append(1)
                    .append("&delta=").append("1")
                    .append("&uin=").append(uin == null ? 0 : uin)
                    .append("&t=").append(System.currentTimeMillis());
            Bundle bundle = new Bundle();
            try {
                String url = sb.toString();
                EduLog.i(TAG, "getUpdateInfoFromServer url=" + url);
                // A network IOException reports CODE_ERR_CHECK here and returns null, so doCheckUp
                // must not report again on null.
                String result = HttpUtil.openUrl(context, url, "GET", bundle, null);
                EduLog.i(TAG, "getUpdateInfoFromServer result=" + result);
                return result;
            } catch (IOException e) {
                EduLog.dumpStack(e);
                EduLog.e(TAG, "getUpdateInfoFromServer error:" + e);
                notifyError(CODE_ERR_CHECK, String.valueOf(e));
            }
            return null;
        }

        private void notifyError(int code, String msg) {
            if (mCallback != null) {
                mCallback.onError(code, msg);
            }
        }

        public void doCheckUp() {
            String result = getUpdateInfoFromServer(mContext, mPkgInfo, mUin);
            // Null means either the error was already reported, or openUrl returned null without
            // throwing, in which case no callback fires.
            if (result == null) {
                return;
            }

            JSONObject json = null;
            int ret = -1;
            try {
                // "r" and "type" are both required; a missing key or a non-JSON body reports
                // CODE_ERR_RET.
                json = new JSONObject(result);
                ret = json.getInt("r");
                mType = json.getInt("type");
            } catch (JSONException e1) {
                e1.printStackTrace();
                notifyError(CODE_ERR_RET, String.valueOf(e1));
                return;
            }

            if (ret != 0) {
                notifyError(CODE_ERR_RET, "server error:" + ret);
                return;
            }

            if (mType == 0) {
                notifyError(CODE_NO_UPDATE, "no update");
                return;
            }

            CheckUpInfo info = new CheckUpInfo();
            try {
                // bid, url, full_package_url, filesize and base_filesize are required. bsdiff and
                // compress_twice are optional and count as true only when equal to 1.
                info.bid = json.getString("bid");
                info.url = json.getString("url");
                info.fullPackageUrl = json.getString("full_package_url");
                info.fileSize = json.getInt("filesize");
                info.baseFileSize = json.getInt("base_filesize");
                info.bsDiff = json.optInt("bsdiff", 0) == 1;
                info.compressTwice = json.optInt("compress_twice", 0) == 1;
            } catch (JSONException e) {

                e.printStackTrace();
                notifyError(CODE_ERR_RET, String.valueOf(e));
                return;
            }

            // Both URLs must be non-empty before the https rewrite below.
            if (TextUtils.isEmpty(info.url) || TextUtils.isEmpty(info.fullPackageUrl)) {
                notifyError(CODE_ERR_RET, "CheckUpInfo url is empty");
                return;
            }

            // 下载地址统一改用https
            if (info.url.startsWith("http://")) {
                info.url = "https://" + info.url.substring("http://".length());
            }

            if (info.fullPackageUrl.startsWith("http://")) {
                info.fullPackageUrl = "https://" + info.fullPackageUrl.substring("http://".length());
            }

            EduLog.i(TAG, "CheckUpInfo url=" + info.url + " fullPackageUrl:" + info.fullPackageUrl);
            if (mCallback != null) {
                mCallback.onHasUpdate(info);
            }
        }
    }

    /**
     * Passed to onHasUpdate and from there to PkgUpdate.downUpdatePkg. By then url and
     * fullPackageUrl are non-empty and use https if they began with http.
     */
    static public class CheckUpInfo {
        public String bid;
        public String url;
        public String fullPackageUrl;
        public int fileSize;
        public int baseFileSize;
        public boolean bsDiff;
        public boolean compressTwice;
    }
}
