/*
 * Reports the app version, a signing-certificate fingerprint, the distribution channel and the API
 * level. It also tells whether this is a first install or the first run of the current version.
 * Values from the package manager or the channel.ini asset are cached in static fields, where ""
 * for the name, 0 for the code and null for the channel mean not yet loaded, so a failed lookup is
 * retried on the next call. isFirstUseApp depends on getVersionName and records its answer both in
 * UserDB and in sFlag.
 */
package com.tencent.edu.common.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.UserDB;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public final class VersionUtils {
    private static String versionName = "";
    private static int versionCode = 0;

    /**
     * Stays null when no CHANNEL line was found, and in that case the asset is read again on every
     * call.
     */
    private static String mChannelId = null;
    private static final int FIRST_USERD = 1;
    private static final int BEFORE_UESED = 2;
    private static final String USE_APP_VERSION_KEY = "use_app_version";
    private static int sFlag = 0;

    /**
     * Reads channel.ini line by line as key=value text. For a CHANNEL line it keeps the text
     * between the first and second "=", and a later CHANNEL line overrides an earlier one. Lines
     * that split into fewer than two parts are skipped. Any exception ends the scan and returns
     * what was found so far. A null context gives null unless a value is already cached.
     */
    public static String getChannelIdFromIni(Context context) {
        if (mChannelId != null) {
            return mChannelId;
        }
        if (context == null) {
            return null;
        }

        InputStreamReader readAssets = null;
        BufferedReader reader = null;
        try {
            readAssets = new InputStreamReader(context.getResources().getAssets().open("channel.ini"));
            reader = new BufferedReader(readAssets);
            String line = null;
            while ((line = reader.readLine()) != null) {
                String strings[] = line.split("=");
                if (strings.length < 2) {
                    continue;
                }
                if (strings[0].compareTo("CHANNEL") == 0) {
                    mChannelId = strings[1];

                    Log.v("Report", String.format("channel id为：%s", strings[1]));
                }

            }
        } catch (Exception ioe) {
            Log.v("Report", "设置渠道号失败");
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (readAssets != null) {
                try {
                    readAssets.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return mChannelId;

    }

    /**
     * Reads a stored int through SharedPrefsUtil, with both string arguments "versionCode" and a
     * default of 0. The package manager is not consulted.
     */
    public static int getPreSaveVersionCode() {
        Context context = AppRunTime.getInstance().getApplication();
        return SharedPrefsUtil.getInt("versionCode", "versionCode", 0);
    }

    /**
     * Returns the hex MD5 of the first signing certificate. Any exception, including a null digest
     * reaching toHexString, gives "".
     */
    public static String getSignature() {
        try {
            Application app = AppRunTime.getInstance().getApplication();
            PackageManager pm = app.getPackageManager();
            PackageInfo pinfo = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_SIGNATURES);
            return StringUtil.toHexString(StringUtil.getMD5(pinfo.signatures[0].toByteArray()));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static int getSystemVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Zero counts as not loaded, so after a failed lookup the package manager is asked again on
     * the next call.
     */
    public static int getVersionCode() {
        if (versionCode != 0) {
            return versionCode;
        }
        Context context = null;
        try {
            context = AppRunTime.getInstance().getApplication();
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String getVersionName() {
        if (!TextUtils.isEmpty(versionName)) {
            return versionName;
        }

        Context context = null;

        try {
            context = AppRunTime.getInstance().getApplication();
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    /**
     * This and the later isXxx checks are true when the device API level is at or above the named
     * release.
     */
    public static boolean isECLAIR_MR1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1;
    }

    /**
     * True when the package has not been updated since it was installed, because both timestamps
     * are then equal. False when the package info cannot be read.
     */
    public static boolean isFirstInstall(Context context) {
        if (context.getPackageManager() == null) {
            return false;
        }
        PackageInfo packageInfo = null;
        try {
            packageInfo = (PackageInfo) context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        }
        return packageInfo.lastUpdateTime == packageInfo.firstInstallTime;
    }

    /**
     * Decided once per process by comparing the version name stored in UserDB under
     * use_app_version with the current one. A missing or different value counts as first use, and
     * the current version is stored so the next process sees the app as used. Later calls in the
     * same process return the cached sFlag, so after a first use they keep answering true.
     */
    public static boolean isFirstUseApp() {

        if (sFlag == FIRST_USERD) {
            return true;
        } else if (sFlag == BEFORE_UESED) {
            return false;
        }
        String appVersion = UserDB.readValue(USE_APP_VERSION_KEY);
        if (!TextUtils.isEmpty(appVersion) && appVersion.equals(getVersionName())) {

            sFlag = BEFORE_UESED;
            return false;
        } else {
            sFlag = FIRST_USERD;
            UserDB.writeValue(USE_APP_VERSION_KEY, getVersionName());
            return true;
        }

    }

    public static boolean isGingerBread() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    public static boolean isHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean isHoneycombMR2() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2;
    }

    public static boolean isIceScreamSandwich() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public static boolean isJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean isrFroyo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }

    /**
     * Blocks instantiation, since every member is static.
     */
    private VersionUtils() {

    }
}
