package com.tencent.edu.web;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.component.PersistentAppComponent;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.webview.config.AuthorizeConfig;
import com.tencent.edu.webview.offline.AkOfflinePkgManager;
import com.tencent.edu.webview.offline.OfflinePkgInfo;
import com.tencent.edu.webview.util.IReport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class WebOfflineManager extends PersistentAppComponent {
    private static final String TAG = "WebOfflineManager";

    /**
     * Package root set in onCreate; paths are built as root + businessId + "/", so the root must
     * already end with a separator, and while it is null getResponse returns null and
     * transToLocalUrl reports -1.
     */
    private String DIR_HTML_ROOT;
    private Context mContext;
    private boolean mForbiddenOffline;
    private IReport mReport;
    private AuthorizeConfig sAuthConfig;

    /**
     * Guarded by this object's monitor: init clears and sets it, and checkAndWaitForInitReady
     * waits on it.
     */
    private boolean sIsInitReady;
    /**
     * Set when checkOfflineUp starts a package check; the next checkOfflineUp call only clears it
     * and returns.
     */
    private boolean mIsUpdating;

    public static WebOfflineManager getInstance() {
        return EduFramework.getAppComponent(WebOfflineManager.class);
    }

    /**
     * Canonicalizes both paths so ".." and symlinks are resolved, and appends a separator to the
     * base so "/root/12" does not count as inside "/root/1". Example: base "/root" and target
     * "/root/7/../../x" canonicalize to "/root/" and "/x", giving false. Any IOException also
     * gives false.
     */
    private static boolean isInsideDir(String baseDir, File target) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base += File.separator;
            }
            return target.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns true unless the check-up value is exactly "1". The _duck query parameter wins; when
     * it is absent the per-URL type from sAuthConfig is used, so init must have run. Examples:
     * "_duck=1" gives false, "_duck=0" gives true, and a URI that fails to parse is treated as
     * "0".
     */
    private boolean isCheckUpByNative(String requestURL) {
        String checkUpValue;
        try {
            Uri requestUri = Uri.parse(requestURL);
            checkUpValue = requestUri.getQueryParameter("_duck");
        } catch (Exception e) {
            e.printStackTrace();
            checkUpValue = "0";
        }

        if (TextUtils.isEmpty(checkUpValue)) {
            checkUpValue = sAuthConfig.getCheckUpType(requestURL);
        }

        if (TextUtils.isEmpty(checkUpValue) || !checkUpValue.equals("1")) {
            return true;
        }

        return false;
    }

    /**
     * Blocks the caller until init has set sIsInitReady and called notifyAll; an interrupt is only
     * logged and the wait continues.
     */
    void checkAndWaitForInitReady() {
        synchronized (this) {
            while (!sIsInitReady) {
                try {
                    this.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    void checkOfflineUp(String requestURL) {
        if (mIsUpdating) {
            mIsUpdating = false;
            return;
        }
        // Only URLs carrying a non-empty _bid start a check; the callback ignores the result, so
        // the check's outcome never reaches this class.
        if (!TextUtils.isEmpty(requestURL) && isCheckUpByNative(requestURL)) {
            Uri requestUri = Uri.parse(requestURL);
            String businessID = requestUri.getQueryParameter("_bid");
            if (TextUtils.isEmpty(businessID)) return;
            mIsUpdating = true;
            AkOfflinePkgManager.get().checkUp(businessID, false, new AkOfflinePkgManager.IOfflineUpdateCallback() {
                @Override
                public void onFinish(int ret, String msg) {

                }

                @Override
                public void onState(int state) {
                }
            });
        }
    }

    public IReport getReport() {
        return mReport;
    }

    /**
     *
     * @param businessID: 业务ID
     * @param requestURL: 请求地址
     * @return WebResourceInfo: 本地文件资源
     */
    WebResourceInfo getResponse(String businessID, String requestURL) {
        // Anything that is not an http(s) URL, or any call made before onCreate has set the root,
        // gets null so the caller falls back to the network.
        if (businessID == null || TextUtils.isEmpty(requestURL) || !requestURL.contains("http") || DIR_HTML_ROOT == null) return null;

        long begin = System.currentTimeMillis();
        final String LOCAL_DIR = DIR_HTML_ROOT + businessID + "/";
        // The fragment is removed here, but the query stays in requestURL and is still searched by
        // the MIME checks below.
        if (requestURL.contains("#")) {
            String[] sps = requestURL.split("\\#");
            requestURL = sps[0];
        }
        String filePath;
        String[] paths = requestURL.split("\\?");
        if (paths[0].startsWith("https://")) {
            filePath = LOCAL_DIR + paths[0].replace("https://", "");
        } else {
            filePath = LOCAL_DIR + paths[0].replace("http://", "");
        }

        File file = new File(filePath);
        // Both the business directory and the file must resolve inside their parents, so a _bid or
        // path containing ".." cannot reach files outside the package.
        if (!isInsideDir(DIR_HTML_ROOT, new File(LOCAL_DIR)) || !isInsideDir(LOCAL_DIR, file)) {
            return null;
        }
        // 1. 确认文件在本地存在
        if (!file.exists()) {
            return null;

        }
        // 2. 确认文件未被篡改
        if (!AkOfflinePkgManager.get().getVerify(businessID).verifyFile(filePath)) {
            EduLog.e(TAG, "alexdoe:文件 " + filePath + " 被篡改了");
            return null;

        }
        try {
            FileInputStream fis = new FileInputStream(filePath);
            EduLog.i(TAG, "filePath = " +filePath + ", time = " + (System.currentTimeMillis() - begin));
            // The first match wins: ".css" is tested before ".js", then the image extensions, and
            // anything else is served as text/html.
            String mineType = "text/html";
            if (requestURL.contains(".css")) {
                mineType = "text/css";
            } else if (requestURL.contains(".js")) {
                mineType = "application/x-javascript";
            } else if (requestURL.contains(".jpg") || requestURL.contains(".gif") || requestURL.contains(".png") || requestURL.contains(".jpeg")) {
                mineType = "image/*";
            }
            // The stream is handed over open; this method does not close it.
            return new WebResourceInfo(mineType, "utf-8", fis);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Returns at once when already ready unless isForceCheckUpdate is true; otherwise the flag is
     * cleared while the config reloads, so waiters stay blocked until the inner block sets it and
     * notifies them.
     */
    public void init(boolean isForceCheckUpdate) {
        synchronized (this) {
            if (!sIsInitReady || isForceCheckUpdate) {
                sIsInitReady = false;
            } else {
                return;
            }

            sAuthConfig = AuthorizeConfig.getInstance(mContext);

            synchronized (this) {
                sIsInitReady = true;
                this.notifyAll();
            }
        }
    }

    public boolean isForbiddenOffline() {
        return mForbiddenOffline;
    }

    @Override
    public void onCreate(Context context) {
        this.mContext = context;
        DIR_HTML_ROOT = AkOfflinePkgManager.get().getOfflineDir();
    }

    public void setForbiddenOffline(boolean forbiddenOffline) {
        mForbiddenOffline = forbiddenOffline;
    }
    public void setReport(IReport reporter) {
        this.mReport = reporter;
    }

    /**
     * 将网址尝试转换为本地文件地址
     */
    public void transToLocalUrl(final String url, final TransUrl.AsyncCallBack callback) {
        Uri srcUri = Uri.parse(url);
        // Without a root, a hierarchical URI or a _bid, the callback fires on the calling thread
        // with the original URL and mode "-1".
        if (DIR_HTML_ROOT == null || !srcUri.isHierarchical() || TextUtils.isEmpty(srcUri.getQueryParameter("_bid"))) {
            callback.loaded(url, String.valueOf(-1));
            return;
        }

        // In every other case the callback runs on this new thread, not the caller's.
        Thread thread = new Thread() {
            @Override
            public void run() {
                new TransUrl(DIR_HTML_ROOT, url, callback).doTransUrl();
            }
        };
        thread.start();
    }

    static class TransUrl {
        public static final int LOAD_MODE_ERROR = -1;
        public static final int LOAD_MODE_RELATIVE = 1;
        public static final int LOAD_MODE_INTERCEPTION = 2;

        private String DIR_HTML_ROOT;

        private String mBusinessId;
        private String mSrcUrl;
        private AsyncCallBack mAsyncCallback;

        TransUrl(String DIR_HTML_ROOT, String srcUrl, AsyncCallBack callback) {
            // With an empty URL or null callback the fields stay null, and callback() then reports
            // nothing.
            if (TextUtils.isEmpty(srcUrl) || callback == null) return;

            this.DIR_HTML_ROOT = DIR_HTML_ROOT;
            mSrcUrl = srcUrl;
            mAsyncCallback = callback;

            Uri srcUri = Uri.parse(srcUrl);
            mBusinessId = srcUri.getQueryParameter("_bid");
        }

        private void callback(String url, int loadmode) {
            if (mAsyncCallback != null) {
                mAsyncCallback.loaded(url, String.valueOf(loadmode));
            }
        }

        /**
         * Inserts p as the first query parameter. Examples: "a?x=1" becomes "a?_lv=3&x=1", "a#h"
         * becomes "a?_lv=3#h" with all fragment pieces rejoined by "#", and "a" becomes "a?_lv=3".
         */
        String addParamToUrl(String inUrl, String p) {
            String url = "";
            if (inUrl.contains("?")) {
                url = inUrl.replace("?", "?" + p + "&");
            } else if (inUrl.contains("#")) {
                String[] sp = inUrl.split("\\#");
                url = sp[0];
                int length = sp.length;
                String hash = "";
                for (int i = 1; i < length; i++) {
                    hash += "#" + sp[i];
                }
                url = url + "?" + p + hash;
            } else {
                url = inUrl + "?" + p;
            }

            return url;
        }

        void doTransUrl() {
            AkOfflinePkgManager.get().prepareBizPackage(mBusinessId);

            OfflinePkgInfo authConfig = AkOfflinePkgManager.get().getConfig(mBusinessId);
            // Version 0 is handled as "no package": the source URL is returned unchanged in
            // relative mode.
            if (authConfig.version == 0) {
                callback(mSrcUrl, LOAD_MODE_RELATIVE);
                return;
            }

            int loadmode = authConfig.loadmode;
            String url = mSrcUrl;
            if (loadmode == LOAD_MODE_INTERCEPTION) {
                // 拦截模式
                // 拦截的时候，如果没有params加，就加上lv=版本号
                if (!url.contains("_lv=")) {
                    url = addParamToUrl(url, "_lv=" + authConfig.version);
                }
            } else {
                // 相对模式
                // 首先判断url对应的本地路径文件是否存在，如果存在，则走文件加载
                // 否则按原始网址加载
                final String LOCAL_DIR = DIR_HTML_ROOT + mBusinessId + "/";

                // The file path keeps the source query, so the _lv and _t parameters are inserted
                // into it; _t makes each produced URL distinct.
                String filePath = LOCAL_DIR + (mSrcUrl.startsWith("https://") ? mSrcUrl.replaceFirst("https://", "") : mSrcUrl.replace("http://", ""));
                url = "file://" + filePath;
                boolean isSetLvDirectly = !url.contains("_lv=");
                if (isSetLvDirectly) {
                    url = addParamToUrl(url, "_lv=" + authConfig.version + "&_t=" + System.currentTimeMillis());
                }

                // The query and fragment are removed before the existence check, because they are
                // not part of the file name on disk.
                String[] pathsPhase1 = filePath.split("\\?");
                if (pathsPhase1[0].contains("#")) {
                    String[] pathsPhase2 = pathsPhase1[0].split("\\#");
                    pathsPhase1[0] = pathsPhase2[0];
                }
                File file = new File(pathsPhase1[0]);
                if (!isInsideDir(DIR_HTML_ROOT, new File(LOCAL_DIR)) || !isInsideDir(LOCAL_DIR, file)
                        || !file.exists()) {
                    // Only the URL falls back here; loadmode keeps the configured value.
                    url = mSrcUrl;
                }
            }

            // 2. 文件校验：
            String zipDir = DIR_HTML_ROOT + mBusinessId;
            // When the package directory exists and any file in it fails verification, the result
            // reverts to the source URL in relative mode, overriding both branches above.
            if (new File(zipDir).exists()) {
                if (!AkOfflinePkgManager.get().getVerify(mBusinessId).verifyAllFiles()) {
                    url = mSrcUrl;
                    loadmode = LOAD_MODE_RELATIVE;
                }
            }

            callback(url, loadmode);
        }

        public interface AsyncCallBack {
            void loaded(String url, String loadmode);
        }
    }
}
