/*
 * A row of the offline selector dialog that inflates its layout into itself and marks the chosen
 * row by showing two lines and a flag.
 */
package com.tencent.edu.module.offlinedownload.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.edutea.R;

public class OfflineDevSelectorItemView extends LinearLayout {

    private View mTopView;

    private View mBottomView;

    private View mFlagView;

    private TextView mText;

    public OfflineDevSelectorItemView(Context context) {
        super(context);
        init(context);
    }

    public OfflineDevSelectorItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OfflineDevSelectorItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Every constructor calls this, so the child views are found as soon as the row exists;
     * inflate attaches the layout directly to this LinearLayout.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.listitem_select_offline_dev, this);

        mTopView = findViewById(R.id.item_top_line);
        mBottomView = findViewById(R.id.item_bottom_line);
        mFlagView = findViewById(R.id.item_select_flag);
        mText = (TextView) findViewById(R.id.item_name);
    }

    /**
     * INVISIBLE rather than GONE keeps the lines and the flag taking up space, so the row keeps
     * its size when the selection moves.
     */
    public void setSelect(boolean select) {
        if (select) {
            mTopView.setVisibility(View.VISIBLE);
            mBottomView.setVisibility(View.VISIBLE);
            mFlagView.setVisibility(View.VISIBLE);
        } else {
            mTopView.setVisibility(View.INVISIBLE);
            mBottomView.setVisibility(View.INVISIBLE);
            mFlagView.setVisibility(View.INVISIBLE);
        }
    }

    public void setText(String text) {
        mText.setText(text);
    }
}
