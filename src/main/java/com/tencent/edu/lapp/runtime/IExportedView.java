package com.tencent.edu.lapp.runtime;

import android.app.Activity;
import android.content.Intent;

/**
 * A view a runtime shows its pages in; it is an android View and gets the host's lifecycle.
 */
public interface IExportedView {
    void onHostDestroy(Activity host);

    void onHostPause(Activity host);

    void onHostResume(Activity host);

    void onHostResult(Activity host, int requestCode, int resultCode, Intent data);
}
