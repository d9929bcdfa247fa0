/*
 * Holds the settings for the two cooperating processes, alive and daemon. Each DaemonConfig
 * records a process name, a service class name, a receiver class name and a content-provider URI.
 * getDefaultDaemonConfigs builds the standard pair from the component classes and the process
 * names in KeepAliveConst.
 */
package com.tencent.edu.module.keepalive.common;

import android.net.Uri;

import com.tencent.edu.module.keepalive.component.AliveProcessContentProvider;
import com.tencent.edu.module.keepalive.component.AliveProcessReceiver;
import com.tencent.edu.module.keepalive.component.DaemonProcessContentProvider;
import com.tencent.edu.module.keepalive.component.DaemonProcessReceiver;
import com.tencent.edu.module.keepalive.component.DaemonProcessService;
import com.tencent.edu.module.keepalive.component.DaemonService;

/**
 * 加载和保存守护进程相关配置
 */
public class DaemonConfigs {
    public final DaemonConfig mAliveProcessConfig;
    public final DaemonConfig mDaemonProcessConfig;

    public DaemonConfigs(DaemonConfig aliveProcessConfig, DaemonConfig daemonProcessConfig) {
        mAliveProcessConfig = aliveProcessConfig;
        mDaemonProcessConfig = daemonProcessConfig;
    }

    public static DaemonConfigs getDefaultDaemonConfigs() {
        // Canonical names are fully qualified class names, so they can identify components
        // directly.
        DaemonConfig aliveProcessConfig = new DaemonConfig(
                KeepAliveConst.ProcessName.PROCESS_ALIVE_NAME,
                DaemonService.class.getCanonicalName(),
                AliveProcessReceiver.class.getCanonicalName(),
                AliveProcessContentProvider.CONTENT_URI);

        DaemonConfig daemonProcessConfig = new DaemonConfig(
                KeepAliveConst.ProcessName.PROCESS_DAEMON_NAME,
                DaemonProcessService.class.getCanonicalName(),
                DaemonProcessReceiver.class.getCanonicalName(),
                DaemonProcessContentProvider.CONTENT_URI);

        return new DaemonConfigs(aliveProcessConfig, daemonProcessConfig);
    }

    /**
     * Immutable holder; all four fields are final and set only by the constructor.
     */
    public static class DaemonConfig {
        public final String processName;
        public final String serviceName;
        public final String receiverName;
        public final Uri contentProviderUri;

        public DaemonConfig(String pName, String sName, String rName, Uri cUri) {
            processName = pName;
            serviceName = sName;
            receiverName = rName;
            contentProviderUri = cUri;
        }
    }
}
