/*
 * Static helpers for the status bar: make it translucent so content draws beneath it, check
 * whether it already is, measure its height, and switch its icons to dark. For dark icons the code
 * tries the MiuiWindow path, then the FlymeWindow path, and on Android M and later falls back to
 * the stock call when neither path succeeded. No state is kept; each method works on the window of
 * the activity it is given.
 */
package com.tencent.edu.common.compat;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.edu.common.compat.flyme.FlymeUtils;
import com.tencent.edu.common.compat.flyme.FlymeWindow;
import com.tencent.edu.common.compat.miui.MiuiWindow;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.module.coursebadge.impl.XiaomiHomeBadge;
import com.tencent.edu.module.login.protocol.ProtocolMgr;
import com.tencent.edu.utils.PixelUtil;

public class WindowCompat {

    /**
     * Returns false only when the user has already agreed to the protocols and the device model
     * equals the one string checked; before agreement, every model gets true.
     */
    public static boolean allowStatusBarTranslucentInSplash() {
        if (!ProtocolMgr.hasUserAgreeProtocols()) {
            return true;
        }
        if ("Pixel 2 XL".equals(Build.MODEL)) {
            return false;
        }
        return true;
    }

    public static boolean setStatusBarTranslucent(Activity activity) {
        if (activity == null) {
            return false;
        }
        // From Lollipop on, the legacy translucent flags are cleared and the window draws its own
        // transparent bar background, with layout extended beneath it; setSystemUiVisibility
        // replaces any visibility flags set earlier.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            return true;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            return true;
        }
        return false;
    }

    /**
     * Either flag counts, which covers both branches of setStatusBarTranslucent; on KitKat and
     * later the activity must be non-null.
     */
    public static boolean isStatusBarTranslucent(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams params = (activity.getWindow().getAttributes());
            if ((params.flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) ==
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS || (params.flags &
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) == WindowManager
                    .LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Activity activity) {
        if (activity == null) {
            // With no activity to measure, a fixed 25dp is converted to pixels through the
            // application context.
            return PixelUtil.dp2px(25.0F, EduFramework.getApplicationContext());
        }
        Rect visibleRect = new Rect();
        Window window = activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(visibleRect);
        // 获取顶部的非正常显示区域的高度，一般是通知栏
        int statusBarHeight = visibleRect.top;
        // A zero top means the visible frame gave no height, so the framework's internal
        // status_bar_height resource id is read by reflection and resolved to pixels; if that
        // throws, 0 is returned.
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.getField("status_bar_height").get(null);
                int id = Integer.parseInt(o.toString());
                statusBarHeight = activity.getResources().getDimensionPixelSize(id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    /**
     * 设置 Activity 状态栏黑色图标
     */
    public static boolean setStatusBarDarkMode(Activity activity, boolean isDark) {
        boolean result = false;
        if (activity == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (XiaomiHomeBadge.isMIUI6()) {
                result = MiuiWindow.setStatusBarDarkMode(activity.getWindow(), isDark);
            } else if (FlymeUtils.isFlyme4()) {
                result = FlymeWindow.setStatusBarDarkMode(activity.getWindow(), isDark);
            }
            // This also runs when a vendor check matched but its call returned false. For example,
            // on Android M, if MiuiWindow fails, the stock call is still tried.
            if (!result && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                result = AndroidWindow.setStatusBarDarkMode(activity, isDark);
            }
        }
        return result;
    }

}
