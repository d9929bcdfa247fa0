package com.tencent.edu.common.utils;

import android.content.Context;
import android.content.res.Resources;

import com.tencent.edu.kernel.AppRunTime;

/**
 * dp/sp to px with the app's display metrics, rounded to the nearest pixel.
 */
public class PixelUtil {
    private static Resources resources() {
        return AppRunTime.getApplicationContext().getResources();
    }

    public static int dp2px(float dp) {
        return (int) (dp * resources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(float dp, Context context) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(float px) {
        return (int) (px / resources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(float px, Resources resources) {
        return (int) (px / resources.getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(float sp) {
        return (int) (sp * resources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getDpValue(float dp, Resources resources) {
        return (int) (dp * resources.getDisplayMetrics().density + 0.5f);
    }
}
