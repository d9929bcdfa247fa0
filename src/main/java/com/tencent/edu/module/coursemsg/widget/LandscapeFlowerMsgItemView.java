/*
 * Landscape flower-gift row that inflates its layout once and fills a single text line with the
 * sender's nickname through a string-resource format.
 */
package com.tencent.edu.module.coursemsg.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.edutea.R;

/**
 * 横屏送花
 */
public class LandscapeFlowerMsgItemView extends FrameLayout {

    public LandscapeFlowerMsgItemView(Context context) {
        super(context);
        initView(context);
    }

    public LandscapeFlowerMsgItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LandscapeFlowerMsgItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_flower_view_landscape, this);
    }

    public void setFromNickName(String nickname) {
        TextView textView = (TextView) findViewById(R.id.from_uin_desc);
        // Names longer than four characters are cut to their first four plus "...". For example, a
        // six-character name keeps characters 0 to 3 and then gets the dots. A null nickname
        // throws here.
        if (nickname.length() > 4) {
            nickname = nickname.substring(0, 4) + "...";
        }
        textView.setText(String.format(getContext().getString(R.string.flower_from_desc), nickname));
    }
}
