/*
 * Collapsed answer-sheet strip that shows the shared countdown and, when tapped, hides itself and
 * asks its listener to expand the full sheet. Subclasses supply the layout through getResId and
 * call init from their constructors. show() registers this view with the shared AnswerSheetTimer
 * and starts it, after which the timer drives onTimer and onTimeOver. end() also stops the timer,
 * while hide() only hides the strip.
 */
package com.tencent.edu.module.exercisecard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edutea.R;

public abstract class BaseSmallAnswerSheet extends LinearLayout implements AnswerSheetTimer.ICallBack {

    private static final String TAG = "SmallExerciseCard";

    private TextView mTvTime;
    private IAnswerSheetState mListener;

    public BaseSmallAnswerSheet(Context context) {
        super(context);
    }

    public BaseSmallAnswerSheet(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseSmallAnswerSheet(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must run before show(), which reads mTvTime. Inflation uses the application context, not the
     * view's own context.
     */
    public void init() {
        LayoutInflater.from(AppRunTime.getInstance().getApplication()).inflate(getResId(), this);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
                if (mListener != null) {
                    mListener.toBig();
                }
            }
        });
        mTvTime = findViewById(R.id.tv_exercise_time);
    }

    abstract int getResId();

    public void end() {
        AnswerSheetTimer.get().stop();
        setVisibility(GONE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onTimeOver() {
        setVisibility(GONE);
        // The time-out also resets the label to white for the next show.
        ToastUtil.showToast(getResources().getString(R.string.answer_sheet_time_over));
        if (mTvTime != null) {
            mTvTime.setTextColor(getResources().getColor(R.color.white));
        }

    }

    @Override
    public void onTimer(String timeStr, int time) {
        if (mTvTime != null) {
            mTvTime.setText(timeStr);
            // At ten seconds or less the label turns red: time 10 turns it red, while 11 leaves
            // the colour as it is.
            if (time <= 10) {
                mTvTime.setTextColor(getResources().getColor(R.color.ff_red_));
            }
        }
    }

    public void setListener(IAnswerSheetState listener) {
        mListener = listener;
    }

    public void show() {
        AnswerSheetTimer.get().addCallBack(this);
        AnswerSheetTimer.get().start();
        // A countdown above ten seconds resets the label to white, undoing any red left from a
        // previous run.
        if (AnswerSheetTimer.get().getCountdownTime() > 10) {
            mTvTime.setTextColor(getResources().getColor(R.color.white));
        }
        setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_bottom));
        setVisibility(VISIBLE);
    }
}
