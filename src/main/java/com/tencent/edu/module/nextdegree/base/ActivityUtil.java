package com.tencent.edu.module.nextdegree.base;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.tencent.edu.common.misc.LocalUri;

/**
 * Starts screens for the next-degree pages.
 */
public class ActivityUtil {

    /** Starts the screen of the intent from the activity. */
    public static void startActivity(FragmentActivity activity, Intent intent) {
        activity.startActivity(intent);
    }

    /** Opens a web page in the app's web screen. */
    public static void startWebActivity(String url) {
        LocalUri.jumpToEduUri(url);
    }
}
