/*
 * Roster panel shown during and after a round: a countdown line that turns into an again button, a
 * disabled SeekBar used as a signed-in progress bar, and two name lists with counts. The presenter
 * calls resetSignInStuView at the start of a round and updateSignInStuView on each refresh. When
 * the roster overflows, showOverflowTv swaps the name lists for a notice.
 */
package com.tencent.edutea.live.signin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.R;

import java.util.List;

import tencent.im.cs.cmd0x3e0.PbCmd0x3e0;

public class SignInStudentView extends LinearLayout {
    private final static String TAG = "SignInStudentView";
    private TextView mSignInLastTimeTv;
    private TextView mSignInAgainBtn;
    private OnClickListener mOnClickSignInAgainListener;
    private TextView mSignInNum;
    private TextView mStuAmount;
    private SeekBar mSeekBar;
    private TextView mUnSignInNumTv;
    private TextView mUnSignInStuTv;
    private TextView mSignInNumTv;
    private TextView mSignInStuTv;
    private TextView mStuAmountOverflowTv;
    private ScrollView mStuScrollView;

    public SignInStudentView(Context context) {
        this(context, null);
    }

    public SignInStudentView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignInStudentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_tea_live_signin_student, this);
        mSignInLastTimeTv = view.findViewById(R.id.tv_tea_live_sign_in_last_time);
        mSignInAgainBtn = view.findViewById(R.id.tv_tea_live_sign_in_again);
        mSignInNum = view.findViewById(R.id.tv_tea_live_sign_in_num);
        mStuAmount = view.findViewById(R.id.tv_tea_live_sign_in_stu_amount);
        mUnSignInNumTv = view.findViewById(R.id.tv_tea_live_un_sign_in_amount);
        mUnSignInStuTv = view.findViewById(R.id.tv_tea_live_un_sign_in_stu_name);
        mSignInNumTv = view.findViewById(R.id.tv_tea_live_sign_in_ammount);
        mSignInStuTv = view.findViewById(R.id.tv_tea_live_sign_in_stu_name);
        mSeekBar = view.findViewById(R.id.seekBar_tea_live_sign_in);
        mStuAmountOverflowTv = view.findViewById(R.id.tv_stu_num_overflow);
        mStuScrollView = view.findViewById(R.id.scroll_tea_live_sign_in_stu_name);

        // Disabled so the bar only displays progress and cannot be dragged.
        mSeekBar.setEnabled(false);

        mSignInAgainBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to the listener set by setOnClickSignInAgainBtn, which must be set
                // before the button can be tapped.
                mOnClickSignInAgainListener.onClick(v);
            }
        });
    }

    /**
     * Zeros the counts, bar and countdown, empties both name lists, shows the countdown instead of
     * the again button and hides the overflow notice, so nothing from a previous round remains.
     */
    public void resetSignInStuView() {
        setSignInLastTimeText(0);
        setStuAmount(0);
        setSignInNum(0);
        setSignInNumTv(0);
        setUnSignInNumTv(0);
        showSignInStartTv();
        showOverflowTv(false);
        mUnSignInStuTv.setText("");
        mSignInStuTv.setText("");
    }

    public void setOnClickSignInAgainBtn(OnClickListener onClickSignInAgainListener) {
        mOnClickSignInAgainListener = onClickSignInAgainListener;
    }

    public void setSignInLastTimeText(int second) {
        // %s of an int gives the plain number, so 30 renders as a countdown ending in "30s".
        mSignInLastTimeTv.setText(String.format("签到中 %ss", second));
    }

    /**
     * Used when the countdown ends; showSignInStartTv is the reverse.
     */
    public void showSignInAgainBtn() {
        mSignInLastTimeTv.setVisibility(INVISIBLE);
        mSignInAgainBtn.setVisibility(VISIBLE);
    }

    public void showSignInStartTv() {
        mSignInLastTimeTv.setVisibility(VISIBLE);
        mSignInAgainBtn.setVisibility(INVISIBLE);
    }

    public void setStuAmount(int amount) {
        mStuAmount.setText(amount + "");
        // The total sets the bar's maximum, so progress from setSignInNum reads as signed out of
        // total.
        mSeekBar.setMax(amount);
    }

    private void setSignInNum(int num) {
        mSignInNum.setText("" + num);
        mSeekBar.setProgress(num);
    }

    private void setUnSignInNumTv(int num) {
        mUnSignInNumTv.setText(String.format("未签到学员（%s）", num));
    }

    /**
     * Joins names with "、": ["A","B"] gives "A、B". The loop leaves one trailing separator, which
     * the size check removes, and an empty list gives an empty string.
     */
    private void setUnSignInStuTv(List<PbCmd0x3e0.SubCmd0x2RspSign.StudentSignInfo> unSignInStuArr) {
        StringBuilder sb = new StringBuilder();
        for (PbCmd0x3e0.SubCmd0x2RspSign.StudentSignInfo stuInfo : unSignInStuArr) {
            sb.append(stuInfo.name.get());
            sb.append("、");
        }
        if (unSignInStuArr.size() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        mUnSignInStuTv.setText(sb.toString());
        EduLog.d(TAG, "未签到名单：" + mUnSignInStuTv.getText().toString());
    }

    private void setSignInNumTv(int num) {
        mSignInNumTv.setText(String.format("已签到学员（%s）", num));
    }

    /**
     * Same joining as the unsigned list.
     */
    private void setSignInStuTv(List<PbCmd0x3e0.SubCmd0x2RspSign.StudentSignInfo> signInStuArr) {
        StringBuilder sb = new StringBuilder();
        for (PbCmd0x3e0.SubCmd0x2RspSign.StudentSignInfo stuInfo : signInStuArr) {
            sb.append(stuInfo.name.get());
            sb.append("、");
        }
        if (signInStuArr.size() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        mSignInStuTv.setText(sb.toString());
        EduLog.d(TAG, "签到名单：" + mSignInStuTv.getText().toString());
    }

    /**
     * The total is recomputed from the two counts; for example, 3 unsigned and 7 signed give 10 as
     * the amount and bar maximum.
     */
    public void updateSignInStuView(int unSignInNum, int signInNum,
                                    List<PbCmd0x3e0.SubCmd0x2RspSign.StudentSignInfo> unSignInStuArr,
                                    List<PbCmd0x3e0.SubCmd0x2RspSign.StudentSignInfo> signInStuArr) {
        setSignInNum(signInNum);

        setUnSignInNumTv(unSignInNum);
        setUnSignInStuTv(unSignInStuArr);

        setSignInNumTv(signInNum);
        setSignInStuTv(signInStuArr);

        setStuAmount(unSignInNum + signInNum);
    }

    /**
     * The scroll list and the overflow notice are never both visible.
     */
    public void showOverflowTv(boolean isOverflow) {
        mStuScrollView.setVisibility(isOverflow ? GONE : VISIBLE);
        mStuAmountOverflowTv.setVisibility(isOverflow ? VISIBLE : GONE);
    }
}
