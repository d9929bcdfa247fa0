package com.tencent.edu.commonview.activity;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.edutea.R;

/**
 * Action bar with a back button; the caller places its own views in the centre or on the right
 * (setActionBarView, addActionBarRightView). getCenterTitleView gives a ready title view.
 */
public class OnlyBackActionBar extends BaseActionBar {
    private ImageButton mBackBtn;
    private LinearLayout mCenterContainer;
    private LinearLayout mRightContainer;
    private TextView mCenterTitleView;

    public OnlyBackActionBar(Context context) {
        super(context);
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.view_only_back_action_bar, this);
        mBackBtn = (ImageButton) mContentView.findViewById(R.id.only_back_action_bar_back);
        mCenterContainer = (LinearLayout) mContentView.findViewById(R.id.only_back_action_bar_center);
        mRightContainer = (LinearLayout) mContentView.findViewById(R.id.only_back_action_bar_right);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
            }
        });
    }

    public ImageButton getBackBtn() {
        return mBackBtn;
    }

    /**
     * The title view is made once; it shows only after setActionBarView(view, true).
     */
    public TextView getCenterTitleView() {
        if (mCenterTitleView == null) {
            mCenterTitleView = new TextView(mContext);
            mCenterTitleView.setTextColor(getResources().getColor(R.color.commonview_white));
            mCenterTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            mCenterTitleView.setSingleLine(true);
            mCenterTitleView.setGravity(Gravity.CENTER);
        }
        return mCenterTitleView;
    }

    @Override
    public void setTitle(String title) {
        getCenterTitleView().setText(title);
    }

    /**
     * Puts the view in the centre (isCenter) or on the right, in place of what was there.
     */
    public void setActionBarView(View view, boolean isCenter) {
        if (view == null) {
            return;
        }
        LinearLayout container = isCenter ? mCenterContainer : mRightContainer;
        container.removeAllViews();
        addToContainer(container, view);
    }

    public void addActionBarRightView(View view) {
        if (view == null) {
            return;
        }
        addToContainer(mRightContainer, view);
    }

    private void addToContainer(LinearLayout container, View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (view.getLayoutParams() == null) {
            container.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            container.addView(view);
        }
    }

    /**
     * Replaces the default listener, which finishes the activity.
     */
    public void setBackBtnEvent(View.OnClickListener listener) {
        mBackBtn.setOnClickListener(listener);
    }
}
