/*
 * Container view that inflates the mode selection panel layout into itself. Every constructor
 * chains to the three-argument one, which inflates once after the superclass constructor.
 * LiveModeView then finds the mode entries, divider and panel inside it.
 */
package com.tencent.edutea.live.mode;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.tencent.edutea.R;

public class LiveModeSelectView extends LinearLayout {
    public LiveModeSelectView(Context context) {
        this(context, null);
    }

    private void initView() {
        // Passing this as the root attaches the inflated children directly to this layout.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_tea_live_select_mode, this);
    }

    public LiveModeSelectView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveModeSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();

    }
}
