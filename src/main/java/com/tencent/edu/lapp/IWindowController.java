package com.tencent.edu.lapp;

import com.tencent.edu.framework.app.WindowStyle;

/**
 * The host window of an lapp: its title and its navigation bar style.
 */
public interface IWindowController {
    void setWindowStyle(WindowStyle windowStyle);

    void setTitleText(String title);
}
