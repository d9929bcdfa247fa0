package com.tencent.edu.commonview.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.tencent.edu.common.compat.WindowCompat;

/**
 * Screen whose content sits under an action bar given by setActionBar. The bar lives in a Toolbar
 * that is also the support action bar, with a status bar placeholder above it (shown while the
 * status bar is translucent) and a divider below. With setOverLay(true) the bar lies over the
 * content instead of pushing it down.
 */
public class CommonActionBarActivity extends BaseActivity {
    private static final int COLOR_ACTION_BAR = 0xff23b8ff;
    private static final int COLOR_DIVIDER = 0xffd8d8d8;

    private BaseActionBar mActionBar;
    private LinearLayout mActionBarLayout;
    private View mStatusBarPlaceHolderView;
    private Toolbar mToolbar;
    private View mDividerView;
    private View mBarView;
    private View mContentView;

    private void ensureActionBarLayout() {
        if (mActionBarLayout != null) {
            return;
        }
        mActionBarLayout = new LinearLayout(this);
        mActionBarLayout.setOrientation(LinearLayout.VERTICAL);
        mActionBarLayout.setBackgroundColor(COLOR_ACTION_BAR);
        // Takes the status bar's height only while the window draws under a translucent status bar.
        mStatusBarPlaceHolderView = new View(this) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                int height = WindowCompat.isStatusBarTranslucent(CommonActionBarActivity.this)
                        ? WindowCompat.getStatusBarHeight(CommonActionBarActivity.this) : 0;
                setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
            }
        };
        mToolbar = new Toolbar(this);
        mToolbar.setContentInsetsAbsolute(0, 0);
        mToolbar.setContentInsetStartWithNavigation(0);
        mToolbar.setMinimumHeight(0);
        mToolbar.setPadding(0, 0, 0, 0);
        mDividerView = new View(this);
        mDividerView.setBackgroundColor(COLOR_DIVIDER);
        mDividerView.setVisibility(View.GONE);
        mActionBarLayout.addView(mStatusBarPlaceHolderView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mActionBarLayout.addView(mToolbar, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mActionBarLayout.addView(mDividerView, ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, Math.round(getResources().getDisplayMetrics().density * 0.5f)));
        // Hidden until a bar is set, so a screen without one shows no empty strip.
        mActionBarLayout.setVisibility(mActionBar != null ? View.VISIBLE : View.GONE);
    }

    private void attachActionBar() {
        if (mToolbar == null || mActionBar == null) {
            return;
        }
        View barView = mActionBar.getContentView();
        if (barView == null) {
            return;
        }
        // The bar and the toolbar take the bar layout root's own height, else the action bar's 48dp
        // (a root inflated without a parent has lost its height).
        View root = barView == mActionBar && mActionBar.getChildCount() == 1 ? mActionBar.getChildAt(0) : barView;
        int height = root.getLayoutParams() != null && root.getLayoutParams().height > 0
                ? root.getLayoutParams().height : Math.round(getResources().getDisplayMetrics().density * 48);
        if (mBarView != null && mBarView != barView) {
            mToolbar.removeView(mBarView);
        }
        if (barView.getParent() != mToolbar) {
            if (barView.getParent() instanceof ViewGroup) {
                ((ViewGroup) barView.getParent()).removeView(barView);
            }
            mToolbar.addView(barView, new Toolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        mToolbar.getLayoutParams().height = height;
        mBarView = barView;
        mActionBarLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The bar may be set before or after setContentView; it is shown once both are there.
     */
    public void setActionBar(BaseActionBar actionBar) {
        if (actionBar == null) {
            return;
        }
        mActionBar = actionBar;
        attachActionBar();
    }

    public void setActionBarVisible(boolean isVisible) {
        if (mActionBarLayout == null) {
            return;
        }
        mActionBarLayout.setVisibility(isVisible && mActionBar != null ? View.VISIBLE : View.GONE);
    }

    public int getActionBarHeight() {
        return mActionBarLayout == null || mActionBarLayout.getVisibility() != View.VISIBLE ? 0 : mActionBarLayout.getHeight();
    }

    public void setTitle(String title) {
        if (mActionBar != null) {
            mActionBar.setTitle(title);
        }
    }

    /**
     * Colors like "#ffffffff" or "0xffffffff"; an empty or malformed color changes nothing.
     */
    public void setActionBarBackground(String color) {
        Integer value = parseColor(color);
        if (value != null) {
            ensureActionBarLayout();
            mActionBarLayout.setBackgroundColor(value);
        }
    }

    public void setStatusBarPlaceHolerViewColor(String color) {
        Integer value = parseColor(color);
        if (value != null) {
            ensureActionBarLayout();
            mStatusBarPlaceHolderView.setBackgroundColor(value);
            mStatusBarPlaceHolderView.requestLayout();
        }
    }

    public void setActionBarDividerVisible(boolean isVisible) {
        ensureActionBarLayout();
        mDividerView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    private static Integer parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return null;
        }
        try {
            return Color.parseColor(color.replace("0x", "#"));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        mContentView = view;
        ensureActionBarLayout();
        if (mActionBarLayout.getParent() instanceof ViewGroup) {
            ((ViewGroup) mActionBarLayout.getParent()).removeView(mActionBarLayout);
        }
        ViewGroup root;
        if (isOverLay()) {
            FrameLayout frame = new FrameLayout(this);
            frame.addView(mContentView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            frame.addView(mActionBarLayout, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            root = frame;
        } else {
            LinearLayout column = new LinearLayout(this);
            column.setOrientation(LinearLayout.VERTICAL);
            column.addView(mActionBarLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            column.addView(mContentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
            root = column;
        }
        super.setContentView(root);
        if (getSupportActionBar() == null) {
            setSupportActionBar(mToolbar);
            ActionBar supportActionBar = getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setDisplayOptions(0);
            }
        }
        attachActionBar();
    }
}
