/*
 * A study-plan page title bar that inflates view_home_page_title_bar into itself and exposes its
 * title text and calendar icon. Every constructor calls initLayout, so both child fields are
 * looked up before any public method runs.
 */
package com.tencent.edu.module.homepage.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.common.compat.WindowCompat;
import com.tencent.edu.utils.PixelUtil;
import com.tencent.edutea.R;

public class StudyPlanPageTitleBar extends RelativeLayout {
    private final Context mContext;
    private TextView mTitleView;
    private ImageView mIvCalendar;

    public StudyPlanPageTitleBar(Context context) {
        super(context);
        mContext = context;
        initLayout();
    }

    public StudyPlanPageTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initLayout();
    }

    public StudyPlanPageTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initLayout();
    }

    private void initLayout() {
        LayoutInflater.from(mContext).inflate(R.layout.view_home_page_title_bar, this);
        // findViewById returns null when an id is missing from the layout, and the setters below
        // would then throw.
        mTitleView = (TextView)findViewById(R.id.home_page_bar_title);
        mIvCalendar = (ImageView) findViewById(R.id.iv_calendar);

        int statusBarHeight = 0;
        if (mContext instanceof Activity) {
            statusBarHeight = WindowCompat.getStatusBarHeight((Activity) mContext);
        }
        if (statusBarHeight <= 0) {
            statusBarHeight = PixelUtil.dp2px(25.0f, getResources());
        }
    }

    private String replace(String colorSrc) {
        return colorSrc.replace("0x", "#");
    }

    /**
     * Exposes the icon so the caller can attach its own click handling; no listener is set here.
     */
    public ImageView getIvCalendar() {
        return mIvCalendar;
    }

    public void setTitle(CharSequence text) {
        mTitleView.setText(text);
    }

    public void setTitle(int resId) {
        mTitleView.setText(resId);
    }

    /**
     * Changes only the title's text colour; the calendar icon is left as it is.
     */
    public void setTitleViewColor(int color) {
        mTitleView.setTextColor(color);
    }
}
