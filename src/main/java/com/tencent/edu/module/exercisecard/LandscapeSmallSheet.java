/*
 * Landscape variant of the small answer strip. Each constructor calls init(), which inflates the
 * landscape small layout named by getResId and wires up the base class's tap and countdown
 * handling.
 */
package com.tencent.edu.module.exercisecard;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.tencent.edutea.R;

public class LandscapeSmallSheet extends BaseSmallAnswerSheet {

    public LandscapeSmallSheet(Context context) {
        super(context);
        init();
    }

    public LandscapeSmallSheet(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LandscapeSmallSheet(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    int getResId() {
        return R.layout.layout_landscape_small_answer;
    }
}
