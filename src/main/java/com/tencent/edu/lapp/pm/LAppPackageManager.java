/*
 * Resolves a mini-app id into an LAppPackageInfo and caches it per id for later calls.
 * getLappPackageInfo answers straight from the cache when it can. Otherwise it posts a load to the
 * UI handler, which asks the installed IPackageLoader for the package location. The info is then
 * built either from an assets path or from a directory holding config.json. setPackageLoader must
 * be called first, or every uncached lookup finishes with null.
 */
package com.tencent.edu.lapp.pm;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.component.PersistentAppComponent;
import com.tencent.edu.utils.AssertUtils;
import com.tencent.edu.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LAppPackageManager extends PersistentAppComponent {


    public static final String PROTOCOL_WEB = "web";
    public static final String PROTOCOL_RN = "rn";
    private static final String CONFIG_FILE = "config.json";
    private static final String CONFIG_VERSION = "version";
    private static final String CONFIG_BID = "bid";

    /**
     * Cache of loaded packages by app id; only non-null loads are stored, so a failed id is loaded
     * again on its next request.
     */
    private final Map<String, LAppPackageInfo> mLAppPackageInfoArray = new HashMap<>();

    private Context mContext;

    @Nullable
    private IPackageLoader mPackageLoader;

    public static LAppPackageManager getInstance() {
        return EduFramework.getAppComponent(LAppPackageManager.class);
    }

    /**
     * Asset packages get no config parsing, so their version stays at the default 0.
     */
    private LAppPackageInfo loadFromAsset(String appId, String path, String resPath) {
        LAppPackageInfo pkg = new LAppPackageInfo(appId);
        pkg.path = path;
        pkg.resPath = resPath;
        pkg.setEngineProtocol(PROTOCOL_RN);
        return pkg;
    }

    private LAppPackageInfo loadFromStorage(String appId, String path, String resourcePath) throws IOException, JSONException {
        File file = new File(path);
        // A missing directory or config file is treated as no package, giving null rather than an
        // exception.
        if (!file.exists() || !file.isDirectory()) {
            return null;
        }

        File config = new File(file, CONFIG_FILE);
        if (!config.exists() || !config.isFile()) {
            return null;
        }

        String jsonString = FileUtil.getFileContent(config);
        JSONObject json = new JSONObject(jsonString);

        LAppPackageInfo packageInfo = new LAppPackageInfo(appId);
        // A config such as {"version": 3} gives version 3; a missing version key gives 0.
        packageInfo.version = json.optInt(CONFIG_VERSION, 0);
        packageInfo.path = path;
        packageInfo.resPath = resourcePath;
        packageInfo.setEngineProtocol(PROTOCOL_RN);
        return packageInfo;
    }


    private void loadPackage(String lAppId, final ILoadPacketInfoListener listener) {
        if (mPackageLoader == null) {
            listener.onFinish(null);
            return;
        }

        mPackageLoader.loadPackage(lAppId, new IPackageLoader.ILoadListener() {
            @Override
            public void onProgress(long current, long total) {
                listener.onProgress(current, total);
            }

            @Override
            public void onFinish(String path, String resPath) {
                LAppPackageInfo info = null;
                try {
                    if (path.startsWith("assets://")) {
                        info = loadFromAsset(lAppId, path, resPath);
                    } else {
                        info = loadFromStorage(lAppId, path, resPath);
                    }
                    if (info != null) {
                        mLAppPackageInfoArray.put(lAppId, info);
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
                listener.onFinish(info);
            }
        });
    }

    @Nullable
    public void getLappPackageInfo(final String mlAppId, final ILoadPacketInfoListener mListener) {
        // An empty id means a plain web page: a fresh info with the web protocol is returned at
        // once and is not cached.
        if (TextUtils.isEmpty(mlAppId)) {
            LAppPackageInfo info = new LAppPackageInfo(mlAppId);
            info.setEngineProtocol(PROTOCOL_WEB);
            mListener.onFinish(info);
            return;
        }
        LAppPackageInfo info = mLAppPackageInfoArray.get(mlAppId);
        if (info != null) {
            // A cache hit calls back synchronously on the caller's thread, whereas a miss calls
            // back later after the posted load.
            mListener.onFinish(info);
        } else {
            EduFramework.getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    loadPackage(mlAppId, mListener);
                }
            });
        }
    }

    @Override
    protected void onCreate(Context context) {
        super.onCreate(context);
        mContext = context;
    }

    public void setPackageLoader(IPackageLoader loader) {
        mPackageLoader = AssertUtils.assertNonNull(loader);
    }

    public interface ILoadPacketInfoListener {

        void onProgress(long current, long total);

        void onFinish(@Nullable LAppPackageInfo info);
    }
}
