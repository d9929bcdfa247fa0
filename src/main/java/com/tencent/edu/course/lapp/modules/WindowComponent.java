/*
 * Lets lapp scripts read and change the status bar of the calling lapp's activity under
 * "NativeWindow". Each function is marked @CallThread("UI"), takes the activity from the
 * ILappContext passed in, delegates to WindowCompat, and invokes its callback once.
 */
package com.tencent.edu.course.lapp.modules;

import android.app.Activity;

import com.tencent.edu.framework.annotation.CallThread;
import com.tencent.edu.framework.compat.WindowCompat;
import com.tencent.edu.lapp.core.Exported;
import com.tencent.edu.lapp.core.IFunction;
import com.tencent.edu.lapp.core.impl.ExportedComponent;
import com.tencent.edu.lapp.runtime.ILappContext;

public class WindowComponent extends ExportedComponent {

    public WindowComponent() {
        super("NativeWindow");
    }

    @CallThread("UI")
    @Exported("getStatusBarHeight")
    public void getStatusBarHeight(ILappContext context, String param, IFunction callback) {
        Activity activity = context.getActivity();
        // With no activity, this height answer is -1 and the three boolean functions answer false,
        // so scripts cannot tell a missing activity from a false result.
        callback.invoke(activity != null ? WindowCompat.getStatusBarHeight(activity) : -1);
    }

    @CallThread("UI")
    @Exported("isStatusBarTranslucent")
    public void isStatusBarTranslucent(ILappContext context, String param, IFunction callback) {
        Activity activity = context.getActivity();
        callback.invoke(activity != null ? WindowCompat.isStatusBarTranslucent(activity) : false);
    }

    @CallThread("UI")
    @Exported("setStatusBarTranslucent")
    public void setStatusBarTranslucent(ILappContext context, String param, IFunction callback) {
        Activity activity = context.getActivity();
        // The callback gets WindowCompat's boolean result rather than a fixed true.
        callback.invoke(activity != null ? WindowCompat.setStatusBarTranslucent(activity) : false);
    }

    @CallThread("UI")
    @Exported("setStatusBarDarkMode")
    public void setStatusBarDarkMode(ILappContext context, boolean enable, IFunction callback) {
        Activity activity = context.getActivity();
        callback.invoke(activity != null ? WindowCompat.setStatusBarDarkMode(activity, enable) : false);
    }

    @Override
    protected final boolean onInterruptDestroy() {
        return true;
    }

}
