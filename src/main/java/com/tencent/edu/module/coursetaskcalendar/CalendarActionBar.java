/*
 * Calendar-page action bar that inflates its own layout into the base bar's content view and
 * caches the root, back button, month label and title label. Each setter returns early on empty
 * input, so an empty string leaves the current state unchanged. The two color setters rewrite "0x"
 * to "#" before parsing and swallow parse failures, which keeps the previous color.
 */
package com.tencent.edu.module.coursetaskcalendar;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.commonview.activity.BaseActionBar;
import com.tencent.edutea.R;

public class CalendarActionBar extends BaseActionBar {
    private RelativeLayout mRootLayout;
    private ImageButton mLeftBtn;
    private TextView mCalendarTxt;
    private TextView mTitleTxt;

    public CalendarActionBar(Context context) {
        super(context);
        initActionBar();
    }

    public CalendarActionBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initActionBar();
    }

    public CalendarActionBar(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initActionBar();
    }

    /**
     * Called from every constructor. All later setters use the four views cached here, so none of
     * them works before this has run.
     */
    private void initActionBar() {
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.view_calendar_action_bar, this);
        mRootLayout = (RelativeLayout) mContentView.findViewById(R.id.view_center_action_bar_root_layout);
        mLeftBtn = (ImageButton) mContentView.findViewById(R.id.view_center_action_bar_left_imgv);
        mCalendarTxt = (TextView) mContentView.findViewById(R.id.view_center_action_bar_month_txt);
        mTitleTxt = (TextView) mContentView.findViewById(R.id.view_center_action_bar_title_txt);
    }

    /**
     * Replaces every "0x" with "#", so "0xff3366" becomes "#ff3366" for Color.parseColor. A value
     * that already starts with "#" passes through unchanged.
     */
    private String replace(String color) {
        return color.replace("0x", "#");
    }

    public void setActionBarColor(String actionbarColor) {
        if (TextUtils.isEmpty(actionbarColor)) {
            return;
        }
        // Color.parseColor throws IllegalArgumentException on an unknown format. The catch prints
        // it and leaves the background as it was.
        try {
            actionbarColor = replace(actionbarColor);
            mRootLayout.setBackgroundColor(Color.parseColor(actionbarColor));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置左侧返回按钮的样式
     *
     * @param buttonType 类型
     */
    public void setBackButtonStyle(String buttonType) {
        // An empty type returns early and keeps whatever icon is showing, rather than resetting it
        // to the default.
        if (TextUtils.isEmpty(buttonType)) {
            return;
        }
        LogUtils.d("ulex", "setBackButtonStyle.type=" + buttonType);
        // 类型为1时使用灰色返回图标，否则使用默认返回图标
        if ("1".equals(buttonType)) {
            mLeftBtn.setImageResource(R.drawable.icon_left_gray);
        } else {
            mLeftBtn.setImageResource(R.drawable.action_back_drawable);
        }
    }

    /**
     * 返回按钮事件监听
     *
     * @param listener 监听
     */
    public void setBackClickListener(OnClickListener listener) {
        mLeftBtn.setOnClickListener(listener);
    }

    /**
     * 设置日历月份
     */
    public void setCalendarMonth(String month) {
        // An empty month is ignored, so the label keeps its last value.
        if (TextUtils.isEmpty(month)) {
            return;
        }
        mCalendarTxt.setText(month);
    }

    /**
     * 设置标题
     */
    @Override
    public void setTitle(String title) {
        // Overrides the base title setter so the text goes into this bar's own title view. An
        // empty title keeps the previous text.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        mTitleTxt.setText(title);
    }

    /**
     * 设置标题颜色
     */
    public void setTitleColor(String titleColor) {
        if (TextUtils.isEmpty(titleColor)) {
            return;
        }
        // Uses the same "0x" conversion and failure handling as setActionBarColor, so a bad value
        // leaves the text color unchanged.
        try {
            titleColor = replace(titleColor);
            mTitleTxt.setTextColor(Color.parseColor(titleColor));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
