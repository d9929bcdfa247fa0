package com.tencent.edu.course.lapp;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.component.impl.ThreadPoolManager;
import com.tencent.edu.lapp.pm.IPackageLoader;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.webview.offline.AkOfflinePkgManager;

/**
 * Loads lapp packages as offline packages: the lapp id is the package's business id. A package
 * shipped in the app is unpacked first; one not there yet is fetched through the update check.
 * The folder is reported on the UI thread, where the lapp is then started.
 */
public class OfflinePackageLoader implements IPackageLoader {
    private static final String TAG = "edu_OfflinePackageLoader";

    private static void finish(final String bid, final ILoadListener listener) {
        final String path = AkOfflinePkgManager.get().getOfflineDir() + bid;
        EduFramework.getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                listener.onFinish(path, path);
            }
        });
    }

    @Override
    public void loadPackage(final String lAppId, final ILoadListener listener) {
        ThreadPoolManager.getInstance().getSubThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                final AkOfflinePkgManager pkgManager = AkOfflinePkgManager.get();
                pkgManager.prepareBizPackage(lAppId);
                if (pkgManager.getBundleVersion(lAppId) > 0) {
                    finish(lAppId, listener);
                    // Later versions are fetched for the next start.
                    pkgManager.checkUp(lAppId, false, null);
                    return;
                }
                pkgManager.checkUp(lAppId, true, new AkOfflinePkgManager.IOfflineUpdateCallback() {
                    @Override
                    public void onState(int state) {
                    }

                    @Override
                    public void onFinish(int errno, String version) {
                        EduLog.i(TAG, "package " + lAppId + " update finished: " + errno + " " + version);
                        finish(lAppId, listener);
                    }
                });
            }
        });
    }
}
