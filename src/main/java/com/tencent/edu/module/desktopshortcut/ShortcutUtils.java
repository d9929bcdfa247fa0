/*
 * Creates, removes and detects launcher home-screen shortcuts. On Android O and later, creation
 * asks ShortcutManager to pin a shortcut whose id and label are the name. Earlier versions first
 * broadcast an uninstall intent and then an install intent to the launcher. Both broadcasts carry
 * the name, an icon scaled to the launcher icon size and an intent holding only the target URI.
 * Detection finds the launcher's content provider by matching known read permissions, caches the
 * resulting favorites URI in static fields, and queries it for rows whose title equals the name.
 */
package com.tencent.edu.module.desktopshortcut;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.AppRunTime;

import java.util.List;

/**
 * 桌面快捷方式工具类
 *
 */
public class ShortcutUtils {
    private static final String TAG = "ShortcutUtils";

    /**
     * Lazily filled by getShortcutUri with either a content URI or URL_NOT_FOUND, so the provider
     * scan runs at most once per process.
     */
    private static  String sShortcutUri = null;
    /**
     * Sentinel meaning no launcher provider matched; hasLancherAuthority compares against it with
     * equals.
     */
    public final static String URL_NOT_FOUND = "empty";

    // 各launcher读取快捷方式所需的权限
    public final static String[] PERMISSIONS = new String[] {
            "com.android.launcher.permission.READ_SETTINGS",
            "com.android.launcher3.permission.READ_SETTINGS",
            "com.google.android.launcher.permission.READ_SETTINGS",
            "com.huawei.android.launcher.permission.READ_SETTINGS",
            "com.bbk.launcher2.permission.READ_SETTINGS",
            "com.huaqin.launcherEx.permission.READ_SETTINGS",
            "com.htc.launcher.permission.READ_SETTINGS",
            "com.htc.launcher.settings",
            "com.huawei.launcher3.permission.READ_SETTINGS" };

    /**
     * Holds the full favorites URI or URL_NOT_FOUND, copied from getShortcutUri on first use;
     * hasShortCut queries this value directly.
     */
    private static String sLauncherAuthority;

    /**
     * 创建快捷方式
     * @param name
     * @param intent
     * @param bitmap
     */
    public static void createDeskTopShortCut(String name, Uri intent, Bitmap bitmap) {
        // SDK 26 and above use the pinning API with the current activity as context; older
        // versions fall back to launcher broadcasts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createDeskTopShortCutO(AppRunTime.getInstance().getCurrentActivity(), name, intent, bitmap);
        } else {
            // 先删本存在的快捷方式
            createDeskTopShortCutBeforeO(name, intent, bitmap);
        }
    }

    /**
     * Android 8.0之前创建桌面快捷方式
     * @param name
     * @param intent
     * @param bitmap
     */
    private static void createDeskTopShortCutBeforeO(String name, Uri intent, Bitmap bitmap) {

        // An uninstall broadcast with the same name, URI and icon is sent before the install so
        // that a previous shortcut of that name can be removed first.
        deleteShortcut(name, intent, bitmap);

        Intent shortcutIntent = new Intent();
        shortcutIntent.setData(intent);

        Intent addShortcutIntent = new Intent(
                "com.android.launcher.action.INSTALL_SHORTCUT");
        // 不允许重复创建
        addShortcutIntent.putExtra("duplicate", false);
        // 名字
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        // 图标

        int size = ShortcutUtils.getShortcutIconSize(AppRunTime.getInstance().getApplication());
        Bitmap thumb = bitmap;
        // The icon is rescaled to a square of the launcher size only when its width differs; for
        // example, a 100x100 bitmap with size 144 becomes 144x144.
        if (size != bitmap.getWidth()) {
            thumb = Bitmap.createScaledBitmap(bitmap, size, size, true);
        }

        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, thumb);
        // 设置关联程序
        addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        // 发送广播
        AppRunTime.getInstance().getCurrentActivity().sendOrderedBroadcast(addShortcutIntent, null);
    }

    /**
     * Android 8.0及Android 8.0之后创建桌面快捷方式
     * @param context
     * @param name
     * @param intent
     * @param bitmap
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void createDeskTopShortCutO(Context context, String name, Uri intent, Bitmap bitmap) {
        // The name serves as both the shortcut id and its short label, so repeated requests with
        // one name refer to the same shortcut.
        ShortcutManager shortcutManager = (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);
        Intent intentShortCut = new Intent("android.intent.action.VIEW");
        intentShortCut.setData(intent);
        ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(context, name)
                .setIcon(Icon.createWithBitmap(bitmap))
                .setShortLabel(name)
                .setIntent(intentShortCut)
                .build();
        // No result IntentSender is passed, so the app gets no callback here; the delayed
        // hasShortCut check in DeskTopShortCut is what reports success.
        shortcutManager.requestPinShortcut(shortcutInfo, null);
    }

    /**
     * 删除快捷方式（Android 8.0之前的版本）
     * @param name
     * @param intent
     * @param bitmap
     */
    public static void deleteShortcut(String name, Uri intent, Bitmap bitmap) {
        Intent shortcutIntent = new Intent();
        shortcutIntent.setData(intent);

        // Built with the same extras as the install broadcast, so both describe the shortcut by
        // identical name, icon and target intent.
        Intent deleteShortcutIntent = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
        deleteShortcutIntent.putExtra("duplicate", false);
        // 名字
        deleteShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        // 图标
        int size = ShortcutUtils.getShortcutIconSize(AppRunTime.getInstance().getApplication());
        Bitmap thumb = bitmap;
        if (size != bitmap.getWidth()) {
            thumb = Bitmap.createScaledBitmap(bitmap, size, size, true);
        }

        deleteShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, thumb);
        // 设置关联程序
        deleteShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        // 发送广播
        AppRunTime.getInstance().getCurrentActivity().sendOrderedBroadcast(deleteShortcutIntent, null);
    }

    /**
     * 根据读权限查找launcher的authority
     * @param context
     * @param permission
     * @return
     */
    private static String getAuthorityFromPermission(Context context,
                                                     String[] permission) {
        // Scans every installed package's providers and returns the authority of the first one
        // whose read permission equals any entry in the list; it returns null if none match or if
        // the package list is null.
        PackageManager packageManager = context.getPackageManager();

        List<PackageInfo> packInfos = packageManager.getInstalledPackages(
                PackageManager.GET_PROVIDERS | PackageManager.GET_RECEIVERS);
        if (packInfos == null) {
            return null;
        }

        for (PackageInfo info : packInfos) {
            ProviderInfo[] providers = info.providers;
            if (providers != null) {
                for (ProviderInfo provider : providers) {
                    for (String perm : permission)
                        if (perm.equals(provider.readPermission))
                            return provider.authority;
                }
            }
        }

        return null;
    }

    /**
     * 获取快捷方式icon尺寸
     * @param context
     * @return
     */
    @SuppressLint("NewApi")
    public static int getShortcutIconSize(Context context) {
        int shortcutIconsize = 0;
        // getLauncherLargeIconSize exists from API 11; below that the launcher size stays 0 and
        // the app icon dimension is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ActivityManager ac = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            shortcutIconsize = ac.getLauncherLargeIconSize();
        }

        int appIconSize = (int) context.getResources().getDimension(android.R.dimen.app_icon_size);
        LogUtils.d(TAG, "launcher icon size = " + shortcutIconsize + " , app icon size = " + appIconSize);
        // The larger size wins; for example, a launcher size of 192 against an app icon size of
        // 144 gives 192.
        return Math.max(shortcutIconsize, appIconSize);
    }

    /**
     * 获取URI
     * @param context
     * @return
     */
    private static String getShortcutUri(Context context) {
        if (sShortcutUri == null) {
            sShortcutUri = getAuthorityFromPermission(context, PERMISSIONS);
            if (sShortcutUri != null) {
                sShortcutUri = "content://"
                        + sShortcutUri
                        + "/favorites?notify=true";
            } else {
                sShortcutUri = URL_NOT_FOUND;
            }
        }

        LogUtils.d(TAG, "getShortcutUri.shortcutUri=" + sShortcutUri);
        return sShortcutUri;
    }

    private static boolean hasLancherAuthority(Context context) {
        // The first call triggers the scan; later calls reuse the cached value even if the
        // installed launchers change.
        if (sLauncherAuthority == null) {
            sLauncherAuthority = getShortcutUri(context);
        }
        if (sLauncherAuthority.equals(URL_NOT_FOUND)) {
            LogUtils.d(TAG, "cannot find authority");
            return false;
        }
        return true;
    }

    /**
     * 已存在同名快捷方式返回true，否则返回false
     * @param context
     * @param name
     * @return
     */
    public static boolean hasShortCut(Context context, String[] name) {
        // Without a launcher provider the answer is false, which callers treat as no existing
        // shortcut.
        if (!hasLancherAuthority(context)) {
            return false;
        }

        boolean result = false;
        String url = sLauncherAuthority;
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            LogUtils.d(TAG, "hasshortcut.url=" + url + ",title="
                    + (name != null && name.length >= 1 ? name[0] : ""));
            // The selection title=? binds the array elements as arguments, so the array must hold
            // exactly one name; the callers in DeskTopShortCut pass a single-element array.
            cursor = resolver.query(Uri.parse(url), null, "title=?", name,
                    null);

            if (cursor == null) {
                return false;
            }

            // True when at least one row matches; query failures, including a missing read
            // permission, are logged and give false.
            result = cursor.moveToFirst();
        } catch (Exception e) {
            LogUtils.d(TAG, "hasShortCut.exception=" + e.toString());
        } finally {
            // The finally block closes the cursor on every path, including the exception path.
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }
}
