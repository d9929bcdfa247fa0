package com.tencent.edu.module.webapi;

import android.app.Activity;

import java.io.Serializable;

/**
 * How a WebOpenUrlActivity opened for a task (binding a phone, activating an account...) handles
 * its back and right buttons; it travels in the starting intent.
 */
public interface IWebViewOperateStrategy extends Serializable {
    /**
     * @return true when the click was handled and the page should do nothing more
     */
    boolean onBackClick(Activity activity);

    boolean onRightClick(Activity activity);
}
