/*
 * Reads device identifiers, display metrics and memory figures on Android, caching most results in
 * static fields so that later calls skip the system lookups. getDeviceId picks a source by SDK
 * level and phone-permission state. It falls back to the QIMEI string from the Beacon SDK when the
 * telephony ID is missing or unreadable. getQIMEI is the only writer of mQIMEI, which getDeviceId
 * also reads directly in two branches. getDeviceInfo joins the identifiers and JVM memory figures
 * into one labelled string.
 */
package com.tencent.edu.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.tencent.beacon.event.open.BeaconReport;
import com.tencent.beacon.qimei.Qimei;
import com.tencent.edu.common.permission.PermissionsDispatcher;
import com.tencent.edu.module.login.protocol.ProtocolMgr;
import com.tencent.edu.utils.EduLog;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;

/**
 * 获取手机相关信息
 */
public class DeviceInfo {

    /**
     * Zero means not yet loaded: getDensity re-reads the metrics whenever this value is not
     * positive.
     */
    private static float density;//手机密度

    private static float scaledDensity;//手机缩放密度

    private static String mDeviceId;// 设备Id

    private static String mModel;

    private static String mPhoneType;

    /**
     * Starts empty so getQIMEI's isEmpty check treats it as not yet fetched; until getQIMEI
     * succeeds, getDeviceId's direct reads of this field yield "".
     */
    private static String mQIMEI = "";

    private static String mAndroidID = "";

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        // Only a non-empty value counts as cached, so a failed or null lookup is retried on every
        // call.
        if (!TextUtils.isEmpty(mAndroidID)) {
            return mAndroidID;
        }
        try {
            String androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (androidID != null) {
                // Lowercased so the cached ID always has one letter case.
                mAndroidID = androidID.toLowerCase();
            }
        } catch (Throwable throwable) {
            EduLog.e("DeviceInfo", throwable.toString());
        }
        // Returns "" when the lookup threw or returned null.
        return mAndroidID;
    }

    public static float getDensity(Context ctx) {
        if (density > 0) {
            return density;
        } else {
            DisplayMetrics metrics = getDisplayMetrics(ctx);
            density = metrics.density;
            return density;
        }
    }

    public static float getDensityDpi(Context ctx) {
        return getDisplayMetrics(ctx).densityDpi;
    }

    @SuppressLint("MissingPermission")
    public static String getDeviceId(Context context) {
        if (!TextUtils.isEmpty(mDeviceId)) {
            return mDeviceId;
        }

        int sdkVersion = Build.VERSION.SDK_INT;
        // At M (API 23) and below, the permission check is skipped and getDeviceIdInternal is
        // called directly.
        if (sdkVersion <= Build.VERSION_CODES.M) {
            return getDeviceIdInternal(context);
        } else {
            if (!PermissionsDispatcher.checkSelfPermission(context, PermissionsDispatcher.PERMISSIONS_GROUP_PHONE)) {
                // Without phone permission, returns the cached mQIMEI as is, which is "" unless
                // getQIMEI already succeeded.
                return mQIMEI;
            }
            if (sdkVersion < Build.VERSION_CODES.O) {
                return getDeviceIdInternal(context);
            } else if (sdkVersion <= Build.VERSION_CODES.Q) {
                try {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    mDeviceId = tm.getImei();
                } catch (SecurityException e) {
                    e.printStackTrace();
                }

                if (TextUtils.isEmpty(mDeviceId)) {
                    mDeviceId = mQIMEI;
                }
                return mDeviceId == null ? "" : mDeviceId;
            } else {
                // Above Q no telephony ID is tried, so the result is always the QIMEI.
                return mDeviceId = getQIMEI();
            }
        }
    }

    @SuppressLint("MissingPermission")
    private static String getDeviceIdInternal(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            mDeviceId = tm.getDeviceId();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(mDeviceId)) {
            // Unlike the API 26 to 29 branch, this calls getQIMEI, which may query the Beacon SDK.
            mDeviceId = getQIMEI();
        }
        return mDeviceId == null ? "" : mDeviceId;
    }

    /**
     * 获取设备imsi号，有可能会获取不到
     */
    public static String getDeviceImsi(Context context) {

        if (!PermissionsDispatcher.checkSelfPermission(context, PermissionsDispatcher.PERMISSIONS_GROUP_PHONE)) {
            return null;
        }

        String imsi = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
            imsi = telephonyManager.getSubscriberId();
            if (!TextUtils.isEmpty(imsi)) {
                return imsi;
            }

            // Looks up the overload taking an int by reflection and tries indices 0 and then 1; a
            // missing method or failed invoke is caught by the generic Exception handler.
            Method getSubscriberId = TelephonyManager.class.getDeclaredMethod("getSubscriberId", int.class);

            imsi = (String) getSubscriberId.invoke(telephonyManager, 0);
            if (!TextUtils.isEmpty(imsi)) {
                return imsi;
            }

            imsi = (String) getSubscriberId.invoke(telephonyManager, 1);
            if (!TextUtils.isEmpty(imsi)) {
                return imsi;
            }

        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns the last value read, which may be empty or null.
        return imsi;
    }

    public static String getDeviceInfo(Context context) {
        // Fields are joined with no separator, and a null IMSI or phone number appears as the text
        // "null".
        return "IMEI:" + getQIMEI() + "DeviceId:" + getDeviceId(context) + "IMSI:"
            + getDeviceImsi(context) + "PhoneNumber:" + getDevicePhoneNumber(context)
            + "FreeMemory:" + getFreeMemory() + "TotalMemory:" + getTotalMemory();
    }

    /**
     * 获取设备phone, 有可能获取不到
     */
    public static String getDevicePhoneNumber(Context context) {

        if (!PermissionsDispatcher.checkSelfPermission(context, PermissionsDispatcher.PERMISSIONS_GROUP_PHONE)) {
            return null;
        }

        String phone = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            phone = tm.getLine1Number();
            LogUtils.i("Device", "phone:" + phone);

            if (!TextUtils.isEmpty(phone)) {
                // Strips "+86" anywhere in the string, so "+861234" becomes "1234".
                return phone.replace("+86", "");
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        // An empty number also yields null, the same as a failure.
        return null;
    }

    private static DisplayMetrics getDisplayMetrics(Context context) {
        // Always uses the application context's resources, whichever Context the caller passes.
        return context.getApplicationContext().getResources().getDisplayMetrics();
    }

    /**
     * 获取 JVM 的空闲内存空间，可用 Runtime 的 freeMemory 方法实现
     */
    public static long getFreeMemory() {
        // Reports free JVM heap, not device RAM; getSystemMemorySize reads device memory instead.
        return Runtime.getRuntime().freeMemory();
    }

    /**
     * 获取 Java 虚拟机试图使用的最大内存量，可用 Runtime 的 maxMemory 方法实现
     */
    public static long getMaxRunTimeMemory() {
        return Runtime.getRuntime().maxMemory();
    }

    public static String getModel() {
        if (!TextUtils.isEmpty(mModel)) {
            return mModel;
        }
        mModel = android.os.Build.MODEL;
        return mModel;
    }

    public static String getPhoneType() {
        // Checked before the cache, so even an already cached model is withheld until the user
        // agrees.
        if (!ProtocolMgr.hasUserAgreeProtocols()) {
            return "";
        }
        if (!TextUtils.isEmpty(mPhoneType)) {
            return mPhoneType;
        }
        // Same value as getModel, but kept in its own cache.
        mPhoneType = android.os.Build.MODEL;
        return mPhoneType;
    }


    /**
     * 返回手机QIMEI号
     */
    public static String getQIMEI() {
        if (!TextUtils.isEmpty(mQIMEI)) {
            return mQIMEI;
        }
        // When Beacon has no Qimei yet, returns "" without caching, so a later call asks again.
        Qimei qimei = BeaconReport.getInstance().getQimei();
        if (qimei == null) {
            return "";
        }
        // If getQimeiOld returns null or empty, the next call queries Beacon again.
        mQIMEI = qimei.getQimeiOld();
        return mQIMEI;
    }

    public static float getScaleDensity(Context ctx) {
        // Cached after the first positive read, like density.
        if (scaledDensity > 0) {
            return scaledDensity;
        } else {
            DisplayMetrics metrics = getDisplayMetrics(ctx);
            scaledDensity = metrics.scaledDensity;
            return scaledDensity;
        }
    }

    /**
     * 返回手机屏幕的高度
     */
    public static int getScreenHeight(Context context) {
        // Read fresh on each call, unlike the cached density values.
        return getDisplayMetrics(context).heightPixels;
    }

    /**
     * 返回手机屏幕的宽度
     */
    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static long getSystemMemorySize() {
        long size = 0;
        try {
            FileReader fr = new FileReader("/proc/meminfo");
            BufferedReader br = new BufferedReader(fr, 8192);
            try {
                // Only the first line is read, which getSystemMemorySize takes as the MemTotal
                // line: "MemTotal:  3882344 kB" splits on whitespace into ["MemTotal:", "3882344",
                // "kB"], so index 1 is the size in kB.
                String osStr = br.readLine();// memTotal
                if (null != osStr) {
                    String[] arrayOfString = osStr.split("\\s+");
                    if (arrayOfString.length > 1) {
                        // A value that cannot be parsed raises NumberFormatException, which leaves
                        // size at 0.
                        size = Integer.valueOf(arrayOfString[1]);// KB
                    }

                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            fr.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returns 0 when the file is missing, unreadable or malformed; otherwise the value is in
        // kB, not bytes.
        return size;
    }

    /**
     * 返回 JVM 的总内存空间，可用 Runtime 的 totalMemory 方法实现
     */
    public static long getTotalMemory() {
        return Runtime.getRuntime().totalMemory();
    }
}
