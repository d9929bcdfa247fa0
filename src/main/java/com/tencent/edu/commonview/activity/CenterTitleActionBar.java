/*
 * Action bar with a centered title, a left back button and text, right text, and search, share and
 * more-options buttons, all inflated from one layout by every constructor. Callers style it
 * through string values: setActionBarColor, setTitleColor and setRightTitleColor accept
 * "0x"-prefixed hex, rewritten to "#" before Color.parseColor, and bad values are caught and
 * printed while the prior style stays. The share button's visibility is remembered before each
 * showShareBtn so restoreViewStatusIfNeed can undo the last change.
 */
package com.tencent.edu.commonview.activity;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.commonview.widget.ShareButton;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.R;

public class CenterTitleActionBar extends BaseActionBar {
    private static final String TAG = "CenterTitleActionBar";

    private ShareButton mShareButton;
    private ImageButton mMoreOptionBtn;
    private ImageButton mLeftBtn;
    private TextView mLeftTxt;
    private ImageButton mSearchBtn;
    private TextView mRightTxt;
    private LinearLayout mRootLayout;
    private TextView mTitleTxt;
    private LinearLayout mLeftLayout;
    private int mRightEventId = 0;

    public CenterTitleActionBar(Context context) {
        super(context);
        // Each constructor ends in initActionBar, so every field is set before any setter can run.
        initActionBar();
    }

    public CenterTitleActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initActionBar();
    }

    public CenterTitleActionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initActionBar();
    }

    private void initActionBar() {
        // Inflating with this as root attaches the layout as this view's child; mContentView is
        // that root and every view below is looked up in it.
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.view_center_action_bar, this);
        mRootLayout = (LinearLayout) mContentView.findViewById(R.id.view_center_action_bar_root_layout);
        mLeftLayout = (LinearLayout) mContentView.findViewById(R.id.view_center_action_bar_left_layout);
        mLeftBtn = (ImageButton) mContentView.findViewById(R.id.view_center_action_bar_left_imgv);
        mLeftTxt = (TextView) mContentView.findViewById(R.id.view_center_action_bar_left_txt);
        mTitleTxt = (TextView) mContentView.findViewById(R.id.view_center_action_bar_title_txt);
        mRightTxt = (TextView) mContentView.findViewById(R.id.view_center_action_bar_right_txt);
        mSearchBtn = (ImageButton) mContentView.findViewById(R.id.view_center_action_bar_search_btn);
        mShareButton = (ShareButton) mContentView.findViewById(R.id.view_center_action_bar_share_btn);
        mMoreOptionBtn = (ImageButton) mContentView.findViewById(R.id.view_center_action_bar_more_options);
        // Baseline for restoreViewStatusIfNeed before any showShareBtn call.
        mLastShareButtonVisibility = mShareButton.getVisibility();
    }

    /**
     * Every "0x" becomes "#": "0xFF3366" becomes "#FF3366", which parseColor reads as RRGGBB, and
     * "0x80FF3366" becomes an AARRGGBB value.
     */
    private String replace(String src) {
        // 将颜色代码中的0x转成#,0x -> #
        return src.replace("0x", "#");
    }

    public TextView getLeftTxt() {
        return mLeftTxt;
    }

    public void hideLeftBtn() {
        mLeftBtn.setVisibility(View.GONE);
    }

    /**
     * Visibility from just before the latest showShareBtn; only one level is kept.
     */
    private int mLastShareButtonVisibility;

    public void restoreViewStatusIfNeed() {
        mShareButton.setVisibility(mLastShareButtonVisibility);
    }

    public void setActionBarColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return;
        }
        // An unknown color makes parseColor throw; the exception is printed and the old background
        // stays.
        try {
            String rgbString = replace(color);
            mRootLayout.setBackgroundColor(Color.parseColor(rgbString));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置返回按钮类型
     *
     * param  1 灰色，其他使用默认样式
     */
    public void setBackButtonStyle(String type) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        LogUtils.d("dev_user", "setBackButtonStyle.type=" + type);
        // Only the exact string "1" picks the gray icon; any other non-empty value sets the
        // default back drawable.
        if ("1".equals(type)) {
            mLeftBtn.setImageResource(R.drawable.icon_left_gray);
        } else {
            mLeftBtn.setImageResource(R.drawable.action_back_drawable);
        }
    }

    public void setBackClickListener(View.OnClickListener listener) {
        // Both the button and its surrounding layout get the listener, so a tap anywhere in the
        // left area goes back.
        mLeftBtn.setOnClickListener(listener);
        mLeftLayout.setOnClickListener(listener);
    }

    public TextView setLeftBtnStyle(String txt, String color, String size, String img) {
        try {
            // A non-empty img only matters when it is "more_options", which shows the more-options
            // button (the same one setRightBtnStyle shows); txt, color and size are then ignored.
            if (!TextUtils.isEmpty(img)) {
                if (img.equals("more_options")) {
                    mMoreOptionBtn.setVisibility(View.VISIBLE);
                }
            } else {
                mLeftTxt.setText(txt);
                // The color is parsed as given, without the "0x" rewrite, so it needs "#" form; a
                // failure here or in Float.valueOf skips setting size and visibility but leaves
                // the text set.
                mLeftTxt.setTextColor(Color.parseColor(color));
                float f = Float.valueOf(size);
                // setTextSize(float) reads the value as sp, so "16" gives 16sp.
                mLeftTxt.setTextSize(f);
                mLeftTxt.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            EduLog.e(TAG, "setLeftBtnStyle, txt:" + txt + ", color:" + color + ",size:" + size + ", img:" + img, e);
        }
        // Returned even when styling failed, so the caller can adjust it further.
        return mLeftTxt;
    }

    public TextView setRightBtnStyle(String txt, String color, String size, String img) {
        try {
            // Same rules as setLeftBtnStyle, applied to the right text.
            if (!TextUtils.isEmpty(img)) {
                if (img.equals("more_options")) {
                    mMoreOptionBtn.setVisibility(View.VISIBLE);
                }
            } else {
                mRightTxt.setText(txt);
                mRightTxt.setTextColor(Color.parseColor(color));
                float f = Float.valueOf(size);
                mRightTxt.setTextSize(f);
                mRightTxt.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            EduLog.e(TAG, "setRightBtnStyle, txt:" + txt + ", color:" + color + ",size:" + size + ", img:" + img, e);
        }
        return mRightTxt;
    }

    public void setRightClickListener(View.OnClickListener listener) {
        mRightTxt.setOnClickListener(listener);
    }

    /**
     * 设置右边的 公用的上报id
     *
     */
    public void setRightEventId(int eventId) {
        mRightEventId = eventId;
    }

    public void setRightTitle(String title, boolean isShow) {
        // An empty title or isShow false hides the right text and leaves its previous text in
        // place.
        if (TextUtils.isEmpty(title) || !isShow) {
            mRightTxt.setVisibility(GONE);
        } else {
            mRightTxt.setVisibility(VISIBLE);
            mRightTxt.setText(title);
        }
    }

    public void setRightTitleColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return;
        }
        try {
            String rgbString = replace(color);
            mRightTxt.setTextColor(Color.parseColor(rgbString));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSearchBtn(int resId) {
        mSearchBtn.setImageResource(resId);
    }

    public void setShareBtnRes(int resId) {
        mShareButton.setImageResource(resId);
    }

    @Override
    public void setTitle(String title) {
        // Empty titles are ignored, so this can't clear the title.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        mTitleTxt.setText(title);
    }

    public void setTitleColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return;
        }
        try {
            String rgbString = replace(color);
            mTitleTxt.setTextColor(Color.parseColor(rgbString));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setmMoreOptionBtnListener(View.OnClickListener listener) {
        mMoreOptionBtn.setOnClickListener(listener);
    }

    public void showSearchBtn(boolean isShow) {
        mSearchBtn.setVisibility(isShow ? VISIBLE : GONE);
        if (isShow) {
            // A listener is set only when showing; hiding keeps the previous one. A click reports
            // "actionbar_search" and opens a local app URI with search shown.
            mSearchBtn.setOnClickListener(new OnClickListener() {
                @Override

                public void onClick(View v) {
                    Report.reportClick("actionbar_search");
                    LocalUri.jumpToEduUri("tencentedutea://openpage/categorydetail?showsearch=1");
                }
            });
        }
    }

    public void showShareBtn(boolean isShow, View.OnClickListener listener) {
        // Example: starting GONE, showShareBtn(true, l) saves GONE and shows the button;
        // restoreViewStatusIfNeed sets GONE again. A second call before restoring overwrites the
        // saved value.
        int buttonVisibility = mShareButton.getVisibility();
        mLastShareButtonVisibility = buttonVisibility;
        mShareButton.setVisibility(isShow ? VISIBLE : GONE);
        if (isShow) {
            mShareButton.setOnClickListener(listener);
        }
    }


}
