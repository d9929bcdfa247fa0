package com.tencent.edu.framework.compat;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.compat.miui.MiuiWindow;
import com.tencent.edu.utils.PixelUtil;

/**
 * Status bar helpers of the framework: translucency, height and dark icons (MIUI 6+ or API 23+).
 */
public class WindowCompat {

    /**
     * Whether dark status bar icons can be set on this device.
     */
    public static boolean canSetStatusBarDarkMode() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M || MiuiWindow.isMIUI6();
    }

    /**
     * Lays the content out under a transparent status bar; false below API 19.
     */
    public static boolean setStatusBarTranslucent(Activity activity) {
        if (activity == null) {
            return false;
        }
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            return true;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            return true;
        }
        return false;
    }

    public static boolean isStatusBarTranslucent(Activity activity) {
        int flags = activity.getWindow().getAttributes().flags;
        return (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0
                || (flags & WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) != 0;
    }

    /**
     * The status bar's height: the window's top inset, else the system dimen, else 25dp.
     */
    public static int getStatusBarHeight(Activity activity) {
        if (activity == null) {
            return PixelUtil.dp2px(25.0F, EduFramework.getApplicationContext());
        }
        Rect visibleRect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleRect);
        int height = visibleRect.top;
        if (height == 0) {
            int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (id > 0) {
                height = activity.getResources().getDimensionPixelSize(id);
            }
        }
        if (height == 0) {
            height = PixelUtil.dp2px(25.0F, activity);
        }
        return height;
    }

    /**
     * Dark (true) or light status bar icons; false when the device can't do it.
     */
    public static boolean setStatusBarDarkMode(Activity activity, boolean isDark) {
        if (activity == null) {
            return false;
        }
        boolean result = false;
        if (MiuiWindow.isMIUI6()) {
            result = MiuiWindow.setStatusBarDarkMode(activity.getWindow(), isDark);
        }
        if (!result && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            int flags = decorView.getSystemUiVisibility();
            flags = isDark ? (flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) : (flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            decorView.setSystemUiVisibility(flags);
            result = true;
        }
        return result;
    }
}
