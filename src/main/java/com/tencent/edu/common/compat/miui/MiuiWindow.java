/*
 * Switches status bar icons between dark and light through a vendor window API reached by
 * reflection, and also sets the stock light-status-bar flag on Android M and later. Returns false
 * for a null window or when any reflective step throws.
 */
package com.tencent.edu.common.compat.miui;

import android.os.Build;
import android.view.View;
import android.view.Window;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MiuiWindow {

    /**
     * 设置 Activity 状态栏黑色图标
     */
    public static boolean setStatusBarDarkMode(Window window, boolean isDark) {
        if (window != null) {
            Class clazz = window.getClass();
            try {
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                int darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                // setExtraFlags takes a value and a mask; the mask is the dark-mode flag alone, so
                // passing 0 as the value clears only that bit.
                extraFlagField.invoke(window, isDark ? darkModeFlag : 0, darkModeFlag);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (isDark) {
                        // 设置状态栏图标颜色
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    } else {
                        // Clears every system UI flag, including the layout-fullscreen flag set
                        // for dark mode.
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
