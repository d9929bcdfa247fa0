package com.tencent.edu.module.userinterest.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Sizes for the interest pages' animated tabs.
 */
public class AnimationUtils {
    // the screen width (dp) the sizes were designed for
    private static final float DESIGN_WIDTH_DP = 375f;

    /** A text size (sp) of the design, scaled to the activity's screen width. */
    public static float computeSize(Activity activity, float size) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        float widthDp = metrics.widthPixels / metrics.density;
        return size * widthDp / DESIGN_WIDTH_DP;
    }
}
