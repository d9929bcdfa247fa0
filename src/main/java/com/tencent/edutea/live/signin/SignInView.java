/*
 * Duration picker for a new round: four circle buttons act as a single-choice group for 30 s, 60
 * s, 2 min or 5 min, and the chosen length is kept in mKeepSecond. The start button only forwards
 * its click to the listener the presenter registers, which then reads getSignInKeepSecond to start
 * the round.
 */
package com.tencent.edutea.live.signin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.edutea.R;

public class SignInView extends LinearLayout {
    private TextView startSignInBtn;
    private OnClickListener mOnClickStartSignInListener;
    private CircleTextView m30sDurationView;
    private CircleTextView m60sDurationView;
    private CircleTextView m2minDurationView;
    private CircleTextView m5minDurationView;
    /**
     * Defaults to 30, matching the 30 s button selected in init.
     */
    private int mKeepSecond = 30; // 签到倒计时秒

    public SignInView(Context context) {
        this(context, null);
    }

    public SignInView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignInView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_tea_live_signin_start, this);
        m30sDurationView = view.findViewById(R.id.circle_tv_tea_live_sign_in_duration_30s);
        m60sDurationView = view.findViewById(R.id.circle_tv_tea_live_sign_in_duration_60s);
        m2minDurationView = view.findViewById(R.id.circle_tv_tea_live_sign_in_duration_2min);
        m5minDurationView = view.findViewById(R.id.circle_tv_tea_live_sign_in_duration_5min);
        startSignInBtn = view.findViewById(R.id.tv_tea_live_sign_in_start);
        // Selects 30 s up front, so a round started without any choice lasts 30 seconds.
        setSelect(true, false, false, false);
        onClick();
    }

    private void onClick() {
        m30sDurationView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelect(true, false, false, false);
            }
        });

        m60sDurationView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelect(false, true, false, false);
            }
        });

        m2minDurationView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelect(false, false, true, false);
            }
        });

        m5minDurationView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelect(false, false, false, true);
            }
        });

        // The start listener must be set before the first tap.
        startSignInBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickStartSignInListener.onClick(v);
            }
        });
    }

    /**
     * Each caller passes exactly one true flag, so one button is selected and mKeepSecond follows
     * it.
     */
    private void setSelect(boolean is30sSelect, boolean is60sSelect, boolean is2minSelect, boolean is5minSelect) {
        m30sDurationView.setSelected(is30sSelect);
        m60sDurationView.setSelected(is60sSelect);
        m2minDurationView.setSelected(is2minSelect);
        m5minDurationView.setSelected(is5minSelect);
        setKeepSecond(is30sSelect, is60sSelect, is2minSelect, is5minSelect);
    }

    /**
     * The first true flag wins, giving 30, 60, 120 or 300 seconds; if none is true the previous
     * value stays.
     */
    private void setKeepSecond(boolean is30sSelect, boolean is60sSelect, boolean is2minSelect, boolean is5minSelect) {
        if (is30sSelect) {
            mKeepSecond = 30;
        } else if (is60sSelect) {
            mKeepSecond = 60;
        } else if (is2minSelect) {
            mKeepSecond = 120;
        } else if (is5minSelect) {
            mKeepSecond = 300;
        }
    }

    /**
     * Read by the presenter when the start button is pressed.
     */
    public int getSignInKeepSecond() {
        return mKeepSecond;
    }

    public void setOnClickStartSignInBtn(OnClickListener onClickStartSignInListener) {
        mOnClickStartSignInListener = onClickStartSignInListener;
    }
}
