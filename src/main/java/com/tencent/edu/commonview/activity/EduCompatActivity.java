package com.tencent.edu.commonview.activity;

import android.view.View;

import com.tencent.edu.common.compat.WindowCompat;

/**
 * Screen with the common action bar helpers: a default left-title bar (setCommonActionBar) and
 * the translucent status bar style.
 */
public class EduCompatActivity extends CommonActionBarActivity {
    private static final String COLOR_STATUS_BAR_PLACEHOLDER = "#ff23b8ff";

    private LeftTitleActionBar mCommonActionBar;

    /**
     * Sets the default bar: back button (finishes the screen) and a title.
     */
    public void setCommonActionBar() {
        mCommonActionBar = new LeftTitleActionBar(this);
        mCommonActionBar.showBack(true);
        mCommonActionBar.showRightLayout(false);
        mCommonActionBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setActionBar(mCommonActionBar);
    }

    public void setActionBarTitle(int resId) {
        setActionBarTitle(getString(resId));
    }

    public void setActionBarTitle(String title) {
        if (mCommonActionBar != null) {
            mCommonActionBar.setTitle(title);
        }
    }

    public void setOnBackClickListener(View.OnClickListener listener) {
        if (mCommonActionBar != null) {
            mCommonActionBar.setOnBackClickListener(listener);
        }
    }

    public void setActionBarRightView(int drawableResId) {
        if (mCommonActionBar != null) {
            mCommonActionBar.setRightImageResource(drawableResId);
            mCommonActionBar.showRightLayout(true);
        }
    }

    public void setActionBarRightClickListener(View.OnClickListener listener) {
        if (mCommonActionBar != null) {
            mCommonActionBar.setOnRightClickListener(listener);
        }
    }

    public void setActionBarShow(boolean isShow) {
        setActionBarVisible(isShow);
    }

    /**
     * Lays the window under a translucent status bar with dark icons; where dark icons are not
     * supported the placeholder behind the status bar is tinted so they stay readable.
     */
    public void setTransparentStateBar() {
        if (WindowCompat.setStatusBarTranslucent(this)) {
            if (!WindowCompat.setStatusBarDarkMode(this, true)) {
                setStatusBarPlaceHolerViewColor(COLOR_STATUS_BAR_PLACEHOLDER);
            }
            setActionBarDividerVisible(true);
        }
    }
}
