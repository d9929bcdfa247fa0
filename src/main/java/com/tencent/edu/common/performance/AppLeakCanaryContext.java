package com.tencent.edu.common.performance;

import com.squareup.leakcanary.LeakCanaryContext;

/**
 * The app's leak-detection context, handed to LeakCanaryContext.init at start-up.
 */
public class AppLeakCanaryContext extends LeakCanaryContext {
}
