package com.tencent.edu.common.compat.flyme;

import android.os.Build;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Meizu Flyme detection from the build's display string (e.g. "Flyme OS 4.5.1").
 */
public class FlymeUtils {
    private static final Pattern VERSION = Pattern.compile("Flyme[^0-9]*([0-9]+)", Pattern.CASE_INSENSITIVE);

    public static boolean isFlyme4() {
        String display = Build.DISPLAY;
        if (display == null) {
            return false;
        }
        Matcher matcher = VERSION.matcher(display);
        if (!matcher.find()) {
            return false;
        }
        try {
            return Integer.parseInt(matcher.group(1)) >= 4;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
