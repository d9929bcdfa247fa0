/*
 * Portrait variant of the small answer strip. All three constructors call init() after super,
 * which inflates the portrait small layout named by getResId and wires up the base class's
 * tap-to-expand and countdown display.
 */
package com.tencent.edu.module.exercisecard;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.tencent.edutea.R;

public class PortraitSmallAnswerSheet extends BaseSmallAnswerSheet {

    private static final String TAG = "SmallExerciseCard";

    public PortraitSmallAnswerSheet(Context context) {
        super(context);
        init();
    }

    public PortraitSmallAnswerSheet(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PortraitSmallAnswerSheet(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    @Override
    int getResId() {
        return R.layout.layout_protrait_small_answer;
    }
}
