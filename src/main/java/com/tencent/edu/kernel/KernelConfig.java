/*
 * Holds mutable static debug switches: DEBUG_STATUS selects one of three levels and
 * checkDebugStatus shows a short toast naming the current level. DebugConfig groups integer flags
 * that all start at 0, plus a host-and-port string.
 */
package com.tencent.edu.kernel;

import android.content.Context;

import com.tencent.edu.common.utils.Tips;
import com.tencent.edutea.R;

public class KernelConfig {

    public static final int DEBUG_STATUS_NONE = 0x00;          // 无调试信息
    public static final int DEBUG_STATUS_USER = 0x3e9;         // 用户调试
    public static final int DEBUG_STATUS_DEV = 0x3ea;          // 开发调试

    /**
     * Not final, so other code can change the level at run time; checkDebugStatus reads whatever
     * value it holds at the moment it is called.
     */
    public static int DEBUG_STATUS = DEBUG_STATUS_NONE;

    /**
     * Shows nothing for DEBUG_STATUS_NONE or any value other than the two named levels; e.g. with
     * DEBUG_STATUS set to DEBUG_STATUS_DEV it toasts the debug_status_dev string resolved through
     * the given context.
     */
    public static void checkDebugStatus(Context context) {
        switch (DEBUG_STATUS) {
            case KernelConfig.DEBUG_STATUS_DEV:
                Tips.showShortToast(context.getString(R.string.debug_status_dev));
                break;
            case KernelConfig.DEBUG_STATUS_USER:
                Tips.showShortToast(context.getString(R.string.debug_status_user));
                break;
            default:
                break;
        }
    }

    /**
     * 特殊标记
     */
    public static class DebugConfig {
        /**
         * 运行时注入新页面用于调试
         */
        public static int ADD_HELPER = 0;

        /**
         * Hierarchy Viewer 主要用于查看视图结构
         */
        public static int HIERARCHY_VIEWER = 0;
        /**
         * 使用wns sdk的调试功能
         */
        public static int WNS_TEST = 0;

        public static String WNS_IP_TEST = "203.0.113.88:80";

        /**
         * 调试和测试使用的appid
         */
        public static int APPID_TEST = 0;

        /**
         * 测试支付使用
         */
        public static int PAY_TEST = 0;

        /**
         * 开启Traceview
         */
        public static int TRACEVIEW_FLAG = 0;

        /**
         * 调整Log开关
         */
        public static int LOG_FLAG = 0;

        /**
         * 调整Looper日志监控阈值
         */
        public static int LOOPER_MONITOR = 0;

        /**
         * 开启Activity生命周期Log
         */
        public static int LIFECYCLE_MONITOR = 0;

        /**
         * 选择是否使用腾讯直播SDK的进入直播间流程
         */
        public static int USE_TXSDK_ENTER_LIVE_ROOM = 0;

        /**
         * 使用该处配置控制是否开启线上资源离线开关
         */
        public static int FORBID_OFFLINE_PACKAGE = 0;

    }
}
