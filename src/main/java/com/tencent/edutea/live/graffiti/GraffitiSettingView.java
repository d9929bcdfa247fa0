/*
 * A vertical tool item with an undo icon and label. Tapping the icon calls the attached
 * presenter's revoke(), and setSettingEnable switches between the full and the dimmed look.
 */
package com.tencent.edutea.live.graffiti;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.edutea.R;

public class GraffitiSettingView extends LinearLayout {
    private GraffitiPresenter mPresenter;
    private ImageView mRevertButton;
    private TextView mInfoView;
    private ImageView colorRed;

    public GraffitiSettingView(Context context) {
        super(context);
        init();
    }

    public GraffitiSettingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Fills this layout with the shared toolbar item layout and uses its icon and title views as
     * the undo button.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_tea_live_tool_item, this);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        mRevertButton = (ImageView) findViewById(R.id.img_tool_item_icon);
        mRevertButton.setImageResource(R.drawable.icon_graffiti_revert);
        mInfoView = (TextView) findViewById(R.id.txt_tool_item_title);
        mInfoView.setText(R.string.tea_live_revert);
        mRevertButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps before setPresenter has been called do nothing.
                if (mPresenter != null) {
                    mPresenter.revoke();
                }
            }
        });
    }


    public void setPresenter(GraffitiPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Sets full alpha and the tool item color state list, or 40% alpha and a translucent white
     * title, which is the same dim look the presenter gives its disabled tools.
     */
    public void setSettingEnable(boolean enable) {

        if (enable) {
            mRevertButton.setAlpha(1.0f);
            mInfoView.setTextColor(getContext().getResources().getColorStateList(R.color.button_tea_live_tool_item));
        } else {
            mRevertButton.setAlpha(0.4f);
            mInfoView.setTextColor(Color.parseColor("#66FFFFFF"));
        }
    }

}
