/*
 * A home-page title bar with a status-bar placeholder, a title, a search button and a slot for a
 * caller-supplied content view. Every constructor calls initLayout, which inflates
 * view_home_title_bar and looks up all child views once. The placeholder starts at the activity's
 * status bar height, or at 25dp when the context is not an Activity or the reported height is not
 * positive. The content-background setters act only after setContentView has stored a view in
 * mActionBar. Colour strings may use a 0x prefix, which is rewritten to # before parsing.
 */
package com.tencent.edu.module.homepage.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.edu.common.compat.WindowCompat;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.utils.PixelUtil;
import com.tencent.edutea.R;

public class HomeTitleBar extends LinearLayout {
    private final Context mContext;
    private TextView mTitleView;
    private View mSearchView;
    private View mActionBar;
    private View mStatusBarPlaceHolderView;
    private LinearLayout mRootLayout;
    private ViewGroup mContentView;
    private View mBottomDividerView;
    /**
     * One shared listener instance, so setSearchViewVisible can detach it and attach it again. It
     * opens the category detail page with search shown, through a local URI.
     */
    private final View.OnClickListener mSearchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LocalUri.jumpToEduUri("tencentedutea://openpage/categorydetail?showsearch=1");
        }
    };

    public HomeTitleBar(Context context) {
        super(context);
        mContext = context;
        initLayout();
    }

    public HomeTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initLayout();
    }

    public HomeTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initLayout();
    }

    private void initLayout() {
        View.inflate(mContext, R.layout.view_home_title_bar, this);
        mRootLayout = findViewById(R.id.action_search_and_more);
        mTitleView = findViewById(R.id.bar_title);
        mStatusBarPlaceHolderView = findViewById(R.id.status_placeholder);
        mContentView = findViewById(R.id.bar_content_view);
        mBottomDividerView = findViewById(R.id.actionbar_bottom_divider);

        // Falls back to 25dp, converted to pixels, whenever no usable height comes from the
        // activity.
        int statusBarHeight = 0;
        if (mContext instanceof Activity) {
            statusBarHeight = WindowCompat.getStatusBarHeight((Activity) mContext);
        }
        if (statusBarHeight <= 0) {
            statusBarHeight = PixelUtil.dp2px(25.0f, getResources());
        }

        // Width -1 is MATCH_PARENT; only the height varies.
        mStatusBarPlaceHolderView.setLayoutParams(new LayoutParams(-1, statusBarHeight));

        mSearchView = findViewById(R.id.btn_search);
        mSearchView.setOnClickListener(mSearchClickListener);
    }

    /**
     * Rewrites every "0x" to "#" so Color.parseColor accepts it; for example, "0xFF3366" becomes
     * "#FF3366".
     */
    private String replace(String colorSrc) {
        return colorSrc.replace("0x", "#");
    }

    public void hideStatusBarPlaceHolderView() {
        mStatusBarPlaceHolderView.setVisibility(View.GONE);
    }

    /**
     * Paints the root layout and the placeholder the same colour, so the status area and the bar
     * look continuous.
     */
    public void setBackground(int color) {
        mRootLayout.setBackgroundColor(color);
        mStatusBarPlaceHolderView.setBackgroundColor(color);
    }

    public void setBottomDividerViewVisible(boolean visible) {
        mBottomDividerView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Does nothing until setContentView has run, because mActionBar is still null before then.
     */
    public void setContentBackground(Drawable drawable) {
        if (mActionBar != null) {
            mStatusBarPlaceHolderView.setBackground(drawable);
            mActionBar.setBackground(drawable);
        }
    }

    /**
     * Empty input is ignored. A string that Color.parseColor rejects throws
     * IllegalArgumentException, which is caught here, so both views keep their previous
     * backgrounds.
     */
    public void setContentBackground(String gradientColor) {
        if (mActionBar == null) {
            return;
        }
        if (TextUtils.isEmpty(gradientColor)) {
            return;
        }
        try {
            String colorStr = replace(gradientColor);
            mStatusBarPlaceHolderView.setBackgroundColor(Color.parseColor(colorStr));
            mActionBar.setBackgroundColor(Color.parseColor(colorStr));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces any earlier content view and fills the slot. This call is what enables the
     * setContentBackground methods.
     */
    public void setContentView(View contentView) {
        mActionBar = contentView;
        mContentView.removeAllViews();
        mContentView.addView(mActionBar, new ViewGroup.LayoutParams(-1, -1));
    }

    public void setSearchViewVisible(boolean visible) {
        if (mSearchView == null) {
            return;
        }
        mSearchView.setVisibility(visible ? VISIBLE : GONE);
        // The listener is removed while the button is hidden and attached again when it is shown.
        mSearchView.setOnClickListener(visible ? mSearchClickListener : null);
    }

    /**
     * 设置状态栏颜色
     */
    public void setStatusBarPlaceHolderViewColor(String color) {
        // Uses the same parsing rules as setContentBackground, but touches only the placeholder
        // and does not need a content view.
        if (mStatusBarPlaceHolderView == null) {
            return;
        }
        if (TextUtils.isEmpty(color)) {
            return;
        }
        try {
            String colorStr = replace(color);
            mStatusBarPlaceHolderView.setBackgroundColor(Color.parseColor(colorStr));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setStatusBarPlaceTranslucent() {
        mStatusBarPlaceHolderView.setBackground(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setTitle(CharSequence text) {
        mTitleView.setText(text);
    }

    public void setTitle(int resId) {
        mTitleView.setText(resId);
    }

    public void setTitleViewColor(int color) {
        mTitleView.setTextColor(color);
    }

    /**
     * Overrides View.setBackground so that a drawable paints the content slot rather than this
     * whole layout.
     */
    @Override
    public void setBackground(Drawable background) {
        mContentView.setBackground(background);
    }

    /**
     * The height is recomputed only for an Activity context; otherwise the height set in
     * initLayout stays.
     */
    public void showStatusBarPlaceHolderView() {
        mStatusBarPlaceHolderView.setVisibility(View.VISIBLE);
        if (mContext instanceof Activity) {
            mStatusBarPlaceHolderView.getLayoutParams().height = WindowCompat.getStatusBarHeight((Activity) mContext);
            mStatusBarPlaceHolderView.setLayoutParams(mStatusBarPlaceHolderView.getLayoutParams());
        }
    }
}
