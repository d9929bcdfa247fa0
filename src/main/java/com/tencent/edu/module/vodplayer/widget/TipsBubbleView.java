/*
 * Tip bubble: inflates a message text and a close button into itself, and setTips fills the text
 * and swaps the bubble's background. By default, tapping the close button hides the bubble.
 * setOnClickListener sends that same close-button tap to a caller's listener instead.
 */
package com.tencent.edu.module.vodplayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.tencent.edutea.R;

/**
 * 提示气泡
 */
public class TipsBubbleView extends LinearLayout {
    private TextView mMsgView;
    private ImageView mCloseBtnView;
    private Context mContext;

    public TipsBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initCtrl();
    }

    public TipsBubbleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initCtrl();
    }

    private void initCtrl() {
        LayoutInflater.from(mContext).inflate(R.layout.view_tips_bubble, this, true);

        mMsgView = (TextView) findViewById(R.id.msg_view);
        mCloseBtnView = (ImageView) findViewById(R.id.close_tips_btn);
        mCloseBtnView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                setVisibility(View.GONE);
            }
        });
    }

    /**
     * True only for VISIBLE; both INVISIBLE and GONE count as not visible.
     */
    public boolean isVisible() {
        return getVisibility() == View.VISIBLE;
    }

    @Override
    public void setOnClickListener(final OnClickListener l) {
        if (null != l) {
            mCloseBtnView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    l.onClick(TipsBubbleView.this);
                }
            });
        }

    }

    public void setTips(@StringRes int msgId, @DrawableRes int bgId) {
        mMsgView.setText(msgId);
        setBackgroundResource(bgId);
    }
}
