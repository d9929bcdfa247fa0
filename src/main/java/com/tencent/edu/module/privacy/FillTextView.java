package com.tencent.edu.module.privacy;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Right-hand value text of a device-info row: single line, the value shown in full by shrinking the
 * text size until it fits the width.
 */
public class FillTextView extends TextView {

    public FillTextView(Context context) {
        super(context);
        init();
    }

    public FillTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FillTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setSingleLine(true);
        setAutoSizeTextTypeWithDefaults(AUTO_SIZE_TEXT_TYPE_UNIFORM);
    }
}
