/*
 * Exposes "UriModule" to React content. openPage hands the URI string to LocalUri.jumpToEduUri,
 * and back finishes the current activity.
 */
package com.tencent.edu.course.lapp.modules;

import android.app.Activity;

import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.lapp.core.Exported;
import com.tencent.edu.lapp.core.impl.ExportedComponent;

public class ReactUriComponent extends ExportedComponent {

    public ReactUriComponent() {
        super("UriModule");
    }

    @Override
    protected final boolean onInterruptDestroy() {
        return true;
    }

    @Exported("openPage")
    public void openPage(String uri) {
        LocalUri.jumpToEduUri(uri);
    }

    @Exported("back")
    public void back() {
        Activity activity = AppRunTime.getInstance().getCurrentActivity();
        // Does nothing when AppRunTime has no current activity or that activity is already
        // finishing, so repeated back calls finish it once.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
