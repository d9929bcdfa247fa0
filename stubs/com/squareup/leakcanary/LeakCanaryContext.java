// Stand-in for the LeakCanaryContext hook of the leak-detection library build the app used (the
// served no-op LeakCanary has none): holds the app's context object; no leak analysis runs here.
package com.squareup.leakcanary;

import android.content.Context;

public class LeakCanaryContext {
    private static LeakCanaryContext sInstance;
    private static Context sContext;

    public static void init(Context context, LeakCanaryContext leakCanaryContext) {
        sContext = context == null ? null : context.getApplicationContext();
        sInstance = leakCanaryContext;
    }
}
