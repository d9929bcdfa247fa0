package com.tencent.edu.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp/px conversion, rounded to the nearest pixel. Without a context the system metrics are used.
 */
public class PixelUtil {
    public static int dp2px(float dp) {
        return dp2px(dp, Resources.getSystem());
    }

    public static int dp2px(float dp, Context context) {
        return dp2px(dp, context.getResources());
    }

    public static int dp2px(float dp, Resources resources) {
        return (int) (dp * resources.getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(float px) {
        return px2dp(px, Resources.getSystem());
    }

    public static int px2dp(float px, Resources resources) {
        return (int) (px / resources.getDisplayMetrics().density + 0.5f);
    }
}
