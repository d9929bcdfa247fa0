/*
 * Inflates the flower message layout and fills in its sender text, using the nickname passed to
 * setFromNickName.
 */
package com.tencent.edu.module.coursemsg.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.edutea.R;

public class FlowerMsgItemView extends FrameLayout {
    public FlowerMsgItemView(Context context) {
        super(context);
        initView(context);
    }

    public FlowerMsgItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FlowerMsgItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_flower_view, this);
    }

    /**
     * The nickname is inserted into the flower_from_desc format string, so the wording comes from
     * resources; a null nickname is formatted as the text "null".
     */
    public void setFromNickName(String nickName) {
        TextView fromUin = (TextView) findViewById(R.id.from_uin_desc);
        fromUin.setText(String.format(getContext().getString(R.string.flower_from_desc), nickName));
    }
}
