/*
 * Persistent component that is also a Runnable and an offline-package update callback. run,
 * onState and onFinish all have empty bodies.
 */
package com.tencent.edu.course.rn;

import com.tencent.edu.framework.component.PersistentAppComponent;
import com.tencent.edu.webview.offline.AkOfflinePkgManager;

public class RNUpdateTask extends PersistentAppComponent implements Runnable, AkOfflinePkgManager.IOfflineUpdateCallback {

    @Override
    public void run() {
    }

    @Override
    public void onState(int state) {
        // do nothing
    }

    @Override
    public void onFinish(int code, String msg) {
        // do nothing
    }
}
