/*
 * Detects a MIUI build and switches the status bar between dark and light text. isMIUI6 runs
 * getprop once per process, caches the verdict in a static three-state flag and parses the
 * reported number. setStatusBarDarkMode calls the MIUI window extension through reflection and, on
 * API 23 and later, also sets the standard light-status-bar flags on the decor view. The two
 * methods share no state, so the second can be called without the first.
 */
package com.tencent.edu.framework.compat.miui;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MiuiWindow {

    /**
     * 0 means not yet probed, 1 means a number above 3 was read, and -1 covers everything else,
     * including a failed probe.
     */
    private static int miui6Flag = 0;

    public static boolean isMIUI6() {
        if (miui6Flag == 0) {
            // Set before probing so that a failed or empty read is not retried on later calls.
            miui6Flag = -1;
            BufferedReader bf = null;
            String uiVersion = "";
            try {
                String line;
                ProcessBuilder processBuilder = new ProcessBuilder("getprop", "ro.miui.ui.version.code");
                Process process = processBuilder.start();
                bf = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
                line = bf.readLine();
                uiVersion = line;
                bf.close();
                bf = null;
            } catch (IOException e) {
            } catch (Exception e) {
            } finally {
                if (bf != null) {
                    try {
                        bf.close();
                        bf = null;
                    } catch (IOException e) {
                    }
                }

                // Example: a reported "7" parses to 7 and sets the flag to 1; "3", a non-numeric
                // line or no output leaves it at -1.
                if (TextUtils.isEmpty(uiVersion) == false) {
                    int verCode = 0;
                    try {
                        verCode = Integer.parseInt(uiVersion);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if (verCode > 3) {
                        miui6Flag = 1;
                    }
                }
            }

            if (TextUtils.isEmpty(uiVersion) == false) {
                int verCode = 0;
                try {
                    verCode = Integer.parseInt(uiVersion);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (verCode > 3) {
                    miui6Flag = 1;
                }
            }
        }
        return miui6Flag == 1;
    }

    /**
     * 修改状态栏的颜色为黑色/白色
     *
     * @param window
     * @param b_k_water_mark
     */
    public static boolean setStatusBarDarkMode(Window window, boolean b_k_water_mark) {
        if (window == null) {
            return false;
        }
        Class<? extends Window> clazz = window.getClass();

        try {
            Class<?> miuiLayoutClass = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            // The field is static, so the object passed to getInt is ignored.
            Field darkModeFlag = miuiLayoutClass.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeValue = darkModeFlag.getInt(miuiLayoutClass);
            Method setExtraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);
            // The second argument is the mask, so only the dark-mode bit is set or cleared and
            // other extra flags stay as they were.
            setExtraFlags.invoke(window, b_k_water_mark ? darkModeValue : 0, darkModeValue);//开启或关闭状态栏黑色字体
            // On a device without the MIUI class, forName throws first, so these standard flags
            // are not applied there either. The else branch replaces every system UI flag with
            // SYSTEM_UI_FLAG_VISIBLE, not just the light-status-bar bit.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (b_k_water_mark) {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                } else {
                    //恢复状态栏白色字体
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
