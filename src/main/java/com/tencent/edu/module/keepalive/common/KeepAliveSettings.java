/*
 * Reads keep-alive tuning values from the "keepalive" group of CSCMgr. A query result of 0 is
 * replaced by a built-in default, so an explicitly configured 0 behaves the same as a missing
 * value. KeepAliveManager uses the next-push interval to schedule its job and the switch to decide
 * whether waking is enabled.
 */
package com.tencent.edu.module.keepalive.common;

import com.tencent.edu.kernel.csc.CSCMgr;

public class KeepAliveSettings {

    /**
     * 获取拉活开始时间
     * @return
     */
    public static int getStartWakeHour() {
        int ret = CSCMgr.getInstance().queryInt("keepalive", "alive_min_hour");
        if (ret == 0) {
            // Default window starts at hour 8; the end hour defaults to 24.
            ret = 8;
        }
        return ret;
    }

    /**
     * 获取拉活结束时间
     * @return
     */
    public static int getEndWakeHour() {
        int ret = CSCMgr.getInstance().queryInt("keepalive", "alive_max_hour");
        if (ret == 0) {
            ret = 24;
        }
        return ret;
    }

    /**
     * 每天Alive总次数
     * @return
     */
    public static int getTotalWakeTimes() {
        int ret = CSCMgr.getInstance().queryInt("keepalive", "day_max_times");
        if (ret == 0) {
            ret = 20;
        }
        return ret;
    }

    /**
     * 最小Alive间隔
     * @return
     */
    public static int getMinWakeInterval() {
        int ret = CSCMgr.getInstance().queryInt("keepalive", "min_interval");
        if (ret == 0) {
            ret = 30;
        }
        return ret;
    }

    /**
     * 最少延迟时间
     * @return
     */
    public static long getNextPushTimeInterval() {
        long ret = CSCMgr.getInstance().queryLong("keepalive", "min_lateency");
        if (ret == 0) {
            // 1000 * 60 * 30 = 1,800,000 ms, which is 30 minutes. This is passed as the earliest
            // delay of the scheduler job.
            ret = 1000 * 60 * 30;
        }
        return ret;
    }

    /**
     * 心跳时间
     * @return
     */
    public static int getHeartbeatTime() {
        int ret = CSCMgr.getInstance().queryInt("keepalive", "time_heartbeat");
        if (ret == 0) {
            // 1000 * 60 * 20 = 1,200,000 ms, which is 20 minutes.
            ret = 1000 * 60 * 20;
        }
        return ret;
    }

    /**
     * KeepAlive开关打开
     * @return
     */
    public static boolean isKeepAliveSwitchOpen() {
        boolean keepAliveservice = CSCMgr.getInstance().queryBoolean("keepalive", "switch");
        // The remote switch has no default substitution, and the local preference switch is
        // cleared after 15 rapid starts, so either one can disable keep-alive.
        if (keepAliveservice && KeepAliveManager.getKeepalivePrefSwitch()) {
            return true;
        }
        return false;
    }


}
