/*
 * One selectable row. It inflates its own layout into itself, keeps handles to a top line, a
 * bottom line, a flag and a text view, and carries an arbitrary data object for the caller.
 * setSelect shows or hides the three decoration views together.
 */
package com.tencent.edu.commonview.widget.selector;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.edutea.R;

public class SelectorItemView extends LinearLayout {
    private View mTopView;
    private View mBottomView;
    private View mFlagView;
    private TextView mText;
    private Object mData;

    public SelectorItemView(Context context) {
        super(context);
        init(context);
    }

    public SelectorItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SelectorItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Passing this as the root attaches the inflated views directly to this LinearLayout.
        // Every constructor calls init, so the handles are set before any setter runs.
        LayoutInflater.from(context).inflate(R.layout.listitem_select_offline_dev, this);
        mTopView = findViewById(R.id.item_top_line);
        mBottomView = findViewById(R.id.item_bottom_line);
        mFlagView = findViewById(R.id.item_select_flag);
        mText = findViewById(R.id.item_name);
    }

    public Object getData() {
        return mData;
    }

    public void setData(Object data) {
        mData = data;
    }

    public void setSelect(boolean select) {
        if (select) {
            mTopView.setVisibility(VISIBLE);
            mBottomView.setVisibility(VISIBLE);
            mFlagView.setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the lines and flag taking space, so the row height
            // does not change as the selection moves.
            mTopView.setVisibility(INVISIBLE);
            mBottomView.setVisibility(INVISIBLE);
            mFlagView.setVisibility(INVISIBLE);
        }
    }

    public void setText(String str) {
        mText.setText(str);
    }
}
