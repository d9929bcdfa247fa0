package com.tencent.edu.module.keepalive.util;

import android.app.ActivityManager;
import android.content.Context;

import com.tencent.edu.module.keepalive.common.KeepAliveConst;
import com.tencent.edu.module.keepalive.common.KeepAliveManager;
import com.tencent.edu.module.keepalive.common.KeepAliveSettings;
import com.tencent.edu.utils.EduLog;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.List;

/**
 * 保活用到的工具：应用私有文件读写、日期、守护进程查询
 */
public class KeepAliveUtils {
    private static final String TAG = "voken_KeepAliveUtils";

    /**
     * 读应用 files 目录下的文件，不存在或读失败返回 null
     */
    public static String readFromAppData(String fileName) {
        Context context = KeepAliveConst.getContext();
        if (context == null) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = context.openFileInput(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            EduLog.w(TAG, "readFromAppData " + fileName + " fail: " + e.getMessage());
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 写应用 files 目录下的文件，mode 同 Context.openFileOutput
     */
    public static boolean writeToAppData(String fileName, String content, int mode) {
        Context context = KeepAliveConst.getContext();
        if (context == null || content == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = context.openFileOutput(fileName, mode);
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            EduLog.w(TAG, "writeToAppData " + fileName + " fail: " + e.getMessage());
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 当天日期，形如 20200315
     */
    public static int getDate() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100
                + calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 这次拉活是否无效：不在允许拉活的时段内，当天拉活次数已满，或离上次拉活不足最小间隔（分钟）
     */
    public static boolean isDaemonProcessInvalid() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (hour < KeepAliveSettings.getStartWakeHour() || hour >= KeepAliveSettings.getEndWakeHour()) {
            return true;
        }
        KeepAliveManager.DaemonRecord record = KeepAliveManager.getInstance().getDaemonRecord();
        if (record == null) {
            return false;
        }
        if (record.day == getDate() && record.alreadyWakeTimes >= KeepAliveSettings.getTotalWakeTimes()) {
            return true;
        }
        long sinceLastWake = System.currentTimeMillis() / 1000 - record.lastWakeTime;
        return record.lastWakeTime > 0 && sinceLastWake < KeepAliveSettings.getMinWakeInterval() * 60L;
    }

    /**
     * 守护进程（:daemon）的 pid，未运行时返回 -1
     */
    public static int getDaemonProcessId(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return -1;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return -1;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (KeepAliveConst.ProcessName.PROCESS_DAEMON_NAME.equals(info.processName)) {
                return info.pid;
            }
        }
        return -1;
    }
}
