/*
 * Sends categorized error and performance events through one fixed monitor ID and the command name
 * "CommonMonitor". The Module enum supplies the category code, and report always logs the call but
 * uploads it only when EduFramework.isBuildDebug() is false.
 */
package com.tencent.edu.module.report;

import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.report.RealTimeReport;
import com.tencent.edu.utils.EduLog;

public class CommonMonitor {
    private static final String CMD_COMMON_MONITOR = "CommonMonitor";

    /* *************************
     * 检测点
     ************************** */
    private static final int MONITOR_ID = 2553693;

    /**
     * Each constant carries its own code, and intValue returns that code rather than the ordinal,
     * so inserting constants does not change the numbers already sent.
     */
    public enum Module {
        /**
         * 上课页面：UI渲染失败
         */
        CLASSROOM(1),
        /**
         * 课程分类页: UI渲染失败
         */
        CATEGORY(2),
        /**
         * 首页：接口异常定义
         */
        HOME_INDEX_WHILE_SCREEN(100),
        /**
         * 课程分类页：接口异常定义
         */
        HOME_CATEGORY_WHILE_SCREEN(101),
        /**
         * 首页（PLATO)：接口异常定义
         */
        PLATO_INDEX_WHILE_SCREEN(102),
        /**
         * 课程分类页（PLATO）：接口异常定义
         */
        PLT_CATEGORY_WHILE_SCREEN(103),
        /**
         * PLATO：异常信息捕获
         */
        PLT_EXCEPTION(104),
        /**
         * 首页（PLATO）：渲染异常
         */
        PLT_INDEX_RENDER(105),
        /**
         * 课程分类页（PLATO）：渲染异常
         */
        PLT_CATEGORY_RENDER(106),
        /**
         * 首页（PLATO）：性能
         */
        PLT_INDEX_PERFORMANCE(110),
        /**
         * 课程分类页（PLATO）：性能
         */
        PLT_CATEGORY_PERFORMANCE(111),
        /**
         * PLATO: WNS CGI 命令耗时
         */
        PLT_WNS_CGI(112),
        /**
         * RN 版本
         */
        AK_RN_VERSION(113),
        /**
         * RN 热更新失败
         */
        AK_RN_UPDATE_ERROR(114),

        /**
         * RN 热更新成功
         */
        AK_RN_UPDATE_SUCCESS(115),
        /**
         * The semicolon ends the constant list; new modules go above it.
         */
        ;



        private int mModel = 0;
        Module(int model) {
            mModel = model;
        }

        public int intValue() {
            return mModel;
        }
    }

    public static void report(Module module, int cmd, String exceptionMsg, String otherMsg) {
        EduLog.d(CMD_COMMON_MONITOR, module + " | " + cmd + " | " + exceptionMsg + " | " + otherMsg);

        if (EduFramework.isBuildDebug()) {
            return;
        }
        // The module code goes in the slot CourseMonitor names resultCode and cmd in the
        // failedCode slot; e.g. report(Module.PLT_WNS_CGI, 5, "timeout", null) logs "PLT_WNS_CGI |
        // 5 | timeout | null" and uploads result code 112.
        RealTimeReport.abnormalReport(MONITOR_ID, CMD_COMMON_MONITOR, module.intValue(),
                cmd, exceptionMsg, NetworkUtil.getNetworkType(), null, otherMsg, -1);
    }
}
