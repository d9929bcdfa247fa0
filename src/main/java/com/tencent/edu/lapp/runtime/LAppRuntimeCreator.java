package com.tencent.edu.lapp.runtime;

import android.app.Application;

import com.tencent.edu.lapp.pm.LAppPackageInfo;

/**
 * Builds the runtime of one engine protocol ("web", "rn") for a package.
 */
public interface LAppRuntimeCreator {
    LAppRuntime onCreate(Application application, LAppPackageInfo info);
}
