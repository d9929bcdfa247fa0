/*
 * Shared view logic for an answer-sheet card whose layout comes from a subclass: six lettered
 * option toggles, a countdown label, a commit button and a close button. init inflates and wires
 * the views and must come first. setSheetMessage or show then lays out the options once per sheet,
 * guarded by mIsInit, which end, time over and stop clear. Selections are kept in the timer's
 * shared answer list rather than in the view, so both orientations show the same choices. Commit
 * stops the timer and sends the chosen indices. Close slides the card out and tells the listener
 * after the animation ends.
 */
package com.tencent.edu.module.exercisecard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edutea.R;

import java.util.List;

/**
 * 答题卡基类
 */
public abstract class BaseAnswerSheet extends RelativeLayout implements View.OnClickListener, AnswerSheetTimer.ICallBack, IAnswerSheet {
    /**
     * Index of the last option: the arrays hold ANSWER_COUNT + 1 = 6 boxes, for A to F.
     */
    public static final int ANSWER_COUNT = 5;
    /**
     * Letter for each option index, used to build the letters shown in the commit toast.
     */
    static private final String ANSWERS_TAG = "ABCDEF";
    private static final String TAG = "BaseExerciseCard";
    public CheckedTextView[] mCheckBox;
    public TextView mTvExerciseTime;
    public TextView mTvTitle;
    private boolean mIsInit;                    // 是否初始化完成
    private boolean mIsSingleChoice;            // 是否单选
    private Button mBtnCommit;                  // 提交按钮
    private AnswerSheetMessage mCardMessage;    // 答题卡样式msg
    private IAnswerSheetState mListener;


    /**
     * Option size in pixels: 46dp when fewer than six options are shown, 40dp when six are shown.
     */
    private int NORMAL_WIDTH = PixelUtil.dp2px(46);
    private int SMALL_WIDTH = PixelUtil.dp2px(40);

    public BaseAnswerSheet(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseAnswerSheet(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseAnswerSheet(Context context) {
        super(context);
    }

    /**
     * 根据布局初始化当前 checkbox 数量
     * 设置监听
     */
    public void init() {
        LayoutInflater.from(AppRunTime.getInstance().getApplication()).inflate(getResId(), this);
        setOnClickListener(null);//拦截非答题区域点击

        // Index i in mCheckBox is option i, which matches the indices stored in the shared answer
        // list.
        mCheckBox = new CheckedTextView[ANSWER_COUNT + 1];
        mCheckBox[0] = (CheckedTextView) findViewById(R.id.check_tv_a);
        mCheckBox[1] = (CheckedTextView) findViewById(R.id.check_tv_b);
        mCheckBox[2] = (CheckedTextView) findViewById(R.id.check_tv_c);
        mCheckBox[3] = (CheckedTextView) findViewById(R.id.check_tv_d);
        mCheckBox[4] = (CheckedTextView) findViewById(R.id.check_tv_e);
        mCheckBox[5] = (CheckedTextView) findViewById(R.id.check_tv_f);

        mTvExerciseTime = (TextView) findViewById(R.id.tv_exercise_time);
        mTvTitle = (TextView) findViewById(R.id.tv_exercise_title);
        mBtnCommit = (Button) findViewById(R.id.btn_commit);
        ImageButton btnCardClose = (ImageButton) findViewById(R.id.btn_card_close);

        mCheckBox[0].setOnClickListener(this);
        mCheckBox[1].setOnClickListener(this);
        mCheckBox[2].setOnClickListener(this);
        mCheckBox[3].setOnClickListener(this);
        mCheckBox[4].setOnClickListener(this);
        mCheckBox[5].setOnClickListener(this);
        mBtnCommit.setOnClickListener(this);
        btnCardClose.setOnClickListener(this);
    }

    abstract int getResId();

    public void initWidget() {
        if (mIsInit) {
            return;
        }

        // All six boxes are reset and hidden first, then only the first optionsCount are shown;
        // optionsCount must stay within 0..6 to fit the array.
        for (int i = 0; i <= ANSWER_COUNT; i++) {
            mCheckBox[i].setChecked(false);
            mCheckBox[i].setVisibility(INVISIBLE);
        }
        for (int i = 0; i < mCardMessage.optionsCount; i++) {//根据设置来做不同的比例
            ViewGroup.LayoutParams params = mCheckBox[i].getLayoutParams();
            // Example: 4 options each get 46dp, and 6 options each get 40dp.
            if (mCardMessage.optionsCount >= 6){
                params.height = params.width = SMALL_WIDTH;
            } else {
                params.height = params.width = NORMAL_WIDTH;
            }
            mCheckBox[i].setLayoutParams(params);
            mCheckBox[i].setVisibility(VISIBLE);
        }

        // Style 1 means single choice; any other value is treated as multiple choice.
        if (mCardMessage.OptionStyle == 1) {
            mIsSingleChoice = true;
            mTvTitle.setText(R.string.answer_sheet_option_style_1);
        } else {
            mIsSingleChoice = false;
            mTvTitle.setText(R.string.answer_sheet_option_style_2);
        }

        // Commit starts disabled; show then calls initData, which enables it again if the shared
        // list already holds answers.
        mBtnCommit.setEnabled(false);
        mTvExerciseTime.setTextColor(getResources().getColor(R.color.answer_time_text_color));
        mIsInit = true;
    }

    /**
     * 重设滑入动画
     */
    public void setSlideInAnimation() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_slide_in_bottom);
        setAnimation(animation);
    }

    /**
     * initWidget does nothing while mIsInit is set, so a new message changes the layout only after
     * end, time over or stop has cleared the flag.
     */
    public void setSheetMessage(AnswerSheetMessage card) {
        mCardMessage = card;
        initWidget();
    }

    public void setListener(IAnswerSheetState listener) {
        mListener = listener;
    }

    @Override
    public void end() {
        ToastUtil.showToast(getResources().getString(R.string.answer_sheet_time_over));
        // Stopping the timer calls onStop on every registered card, which hides them all and
        // clears their mIsInit.
        AnswerSheetTimer.get().stop();
        setVisibility(GONE);
        mIsInit = false;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_commit) {
            onCommit();

        } else if (i == R.id.btn_card_close) {
            toSmall();

        } else if (i == R.id.check_tv_a) {
            handleOnClick(0);

        } else if (i == R.id.check_tv_b) {
            handleOnClick(1);

        } else if (i == R.id.check_tv_c) {
            handleOnClick(2);

        } else if (i == R.id.check_tv_d) {
            handleOnClick(3);

        } else if (i == R.id.check_tv_e) {
            handleOnClick(4);

        } else if (i == R.id.check_tv_f) {
            handleOnClick(5);

        }
    }

    /**
     * Single choice swaps the selection: with A selected, tapping C turns A off and the list
     * becomes [2], while tapping the selected option turns it off and on again so it stays
     * selected. Multiple choice toggles the box and adds or removes the index; the Integer cast
     * removes by value, not by position.
     */
    void handleOnClick(int which) {
        List<Integer> ansList = AnswerSheetTimer.get().getAnswer();
        if (mIsSingleChoice) {
            if (!ansList.isEmpty()) {
                mCheckBox[ansList.get(0)].toggle();
                ansList.remove(0);
            }

            mCheckBox[which].toggle();
            ansList.add(which);
        } else { // 多选
            mCheckBox[which].toggle();
            if (mCheckBox[which].isChecked()) {
                ansList.add(which);
            } else {
                ansList.remove((Integer) which);
            }
        }

        mBtnCommit.setEnabled(!ansList.isEmpty());
    }

    @Override
    public void show() {
        initWidget();
        AnswerSheetTimer.get().addCallBack(this);
        AnswerSheetTimer.get().start();

        // The label goes back to the normal color only with 10 or more seconds left; below that,
        // onTimer keeps it red.
        if (AnswerSheetTimer.get().getCountdownTime() >= 10) {
            mTvExerciseTime.setTextColor(getResources().getColor(R.color.answer_time_text_color));
        }

        // The check marks are restored from the shared list, so answers picked in the other
        // orientation show here too.
        initData();
        setSlideInAnimation();
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }


    @Override
    public void onTimer(String time, int second) {
        if (mTvExerciseTime != null) {
            mTvExerciseTime.setText(time);
            // The label turns red for the last ten seconds, second values 10 down to 0.
            if (second <= 10) {
                mTvExerciseTime.setTextColor(getResources().getColor(R.color.ff_red_));
            }
        }
    }

    @Override
    public void onTimeOver() {
        mIsInit = false;
        setVisibility(GONE);
        ToastUtil.showToast(getResources().getString(R.string.answer_sheet_time_over));
        if (mTvExerciseTime != null) {
            mTvExerciseTime.setTextColor(getResources().getColor(R.color.answer_time_text_color));
        }
    }

    @Override
    public void onStop() {
        mIsInit = false;
        setVisibility(GONE);
    }

    /**
     * The list is rebuilt from the visible checked boxes: with A and C checked it becomes [0,2]
     * and the toast letters "AC". The timer is stopped before sending, which hides the registered
     * cards, and nothing is sent when no box is checked.
     */
    private void onCommit() {
        List<Integer> answer = AnswerSheetTimer.get().getAnswer();
        answer.clear();
        String commitString = "";
        for (int i = 0; i < mCardMessage.optionsCount; i++) {
            if (mCheckBox[i].isChecked()) {
                answer.add(i);
                commitString = commitString + ANSWERS_TAG.charAt(i);
            }
        }
        AnswerSheetTimer.get().stop();//先关掉定时器，然后走提交流程，客户端上传服务器
        //提交答案
        if (!answer.isEmpty()) {
            AnswerDataHandle.commitAnswer(answer, commitString, mCardMessage.seq, mCardMessage.courseId);
        }
    }


    /**
     * Clears the visible options, then checks each index in the shared list; this relies on those
     * indices being below six.
     */
    private void initData() {
        List<Integer> currentAnswer = AnswerSheetTimer.get().getAnswer();

        for (int i = 0; i < mCardMessage.optionsCount; i++) {
            mCheckBox[i].setChecked(false);
        }

        for (int i = 0; i < currentAnswer.size(); i++) {
            mCheckBox[currentAnswer.get(i)].setChecked(true);
        }

        mBtnCommit.setEnabled(!currentAnswer.isEmpty());
    }

    /**
     * The card is hidden right away, and the listener's toSmall runs only from onAnimationEnd of
     * the slide-out animation.
     */
    void toSmall() {
        Animation hideAnimation = AnimationUtils.loadAnimation(
                getContext(), R.anim.alpha_slide_out_bottom);
        hideAnimation.setAnimationListener(new SimpleAdapt() {
            @Override
            public void onAnimationEnd(Animation animation) {
                ((BaseAnswerSheet) BaseAnswerSheet.this).setVisibility(GONE);

                if (mListener != null) {
                    mListener.toSmall();
                }
            }
        });

        setAnimation(hideAnimation);
        setVisibility(GONE);
    }


}
