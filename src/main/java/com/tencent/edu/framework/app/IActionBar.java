package com.tencent.edu.framework.app;

import android.view.View;

/**
 * The bar an AbstractCompatActivity shows above its content.
 */
public interface IActionBar {
    int getBackgroundColor();

    View getContentView();

    void setTitle(int textRes);

    void setTitle(CharSequence title);

    void setWindowStyle(WindowStyle style);
}
