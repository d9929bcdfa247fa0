/*
 * Portrait full answer sheet. Every constructor calls the inherited init() right after the
 * superclass constructor, and getResId returns the classroom exercise layout that the base class
 * works with.
 */
package com.tencent.edu.module.exercisecard;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.tencent.edutea.R;

public class PortraitAnswerSheetLayout extends BaseAnswerSheet {

    private static final String TAG = "ClassRoomExerciseCardLayout";

    public PortraitAnswerSheetLayout(Context context) {
        super(context);
        init();
    }

    public PortraitAnswerSheetLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PortraitAnswerSheetLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    int getResId() {
        return R.layout.layout_classroom_exercise;
    }
}
