package com.tencent.edu.commonview.activity;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.edutea.R;

/**
 * Action bar with a back button, a left-aligned title and an optional right image button.
 */
public class LeftTitleActionBar extends BaseActionBar {
    private ImageButton mBackBtn;
    private TextView mTitleView;
    private LinearLayout mRightLayout;
    private ImageView mRightImage;

    public LeftTitleActionBar(Context context) {
        super(context);
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.view_left_title_action_bar, this);
        mBackBtn = (ImageButton) mContentView.findViewById(R.id.left_title_action_bar_back);
        mTitleView = (TextView) mContentView.findViewById(R.id.left_title_action_bar_title);
        mRightLayout = (LinearLayout) mContentView.findViewById(R.id.left_title_action_bar_right_layout);
        mRightImage = (ImageView) mContentView.findViewById(R.id.left_title_action_bar_right_img);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
            }
        });
    }

    public void setTitle(int resId) {
        mTitleView.setText(resId);
    }

    @Override
    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public void showBack(boolean isShow) {
        mBackBtn.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void showRightLayout(boolean isShow) {
        mRightLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Replaces the default listener, which finishes the activity.
     */
    public void setOnBackClickListener(View.OnClickListener listener) {
        mBackBtn.setOnClickListener(listener);
    }

    public void setRightImageResource(int resId) {
        mRightImage.setImageResource(resId);
    }

    public void setOnRightClickListener(View.OnClickListener listener) {
        mRightImage.setOnClickListener(listener);
    }
}
