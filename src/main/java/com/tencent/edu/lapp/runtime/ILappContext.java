package com.tencent.edu.lapp.runtime;

import android.app.Activity;

/**
 * What an exported method may learn of the lapp that called it.
 */
public interface ILappContext {
    /**
     * The host activity while the lapp is visible, else null.
     */
    Activity getActivity();

    String getAppId();
}
