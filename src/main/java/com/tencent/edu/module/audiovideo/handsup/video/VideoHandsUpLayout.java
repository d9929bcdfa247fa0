/*
 * A LinearLayout that inflates video_hands_up_layout and uses its single button as a camera
 * toggle, reporting each click to a HandsUpListener. mIsCameraStatusClose decides what the next
 * click does: while false, a click relabels the button and asks to start; while true, it relabels
 * it and asks to stop. The hands-up transition methods only log. The two cancel methods may show a
 * toast.
 */
package com.tencent.edu.module.audiovideo.handsup.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.module.audiovideo.session.EduAVSession;
import com.tencent.edutea.R;

public class VideoHandsUpLayout extends LinearLayout implements View.OnClickListener {

    private static final String TAG = "VideoHandsUpLayout";

    private TextView  mIvHandsUp;
    /**
     * true after a start request has been sent, so the next click is treated as a stop.
     */
    private boolean   mIsCameraStatusClose;
    private HandsUpListener mListener;
    private TextView        mHandsUp_wait_text;
    private LinearLayout    mHandsUp_talk_rl;
    private LinearLayout    mHandsUp_wait_rl;
    public  EduAVSession mEduSession;

    public VideoHandsUpLayout(Context context) {
        super(context);
        initView();
    }

    public VideoHandsUpLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VideoHandsUpLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Runs from onFinishInflate when the view comes from XML and looks the button up again; each
     * constructor has already bound it in initView.
     */
    private void init() {
        mIvHandsUp = findViewById(R.id.handsup_video);
    }

    private void initView() {
        // Inflates into this layout, so the button is a child of it and findViewById can reach it.
        inflate(getContext(), R.layout.video_hands_up_layout, this);
        mIvHandsUp = findViewById(R.id.handsup_video);
        mIvHandsUp.setOnClickListener(this);
    }

    public void cancelAllHandsup(boolean isOnline, boolean isAllStudentDisable, boolean closeCamera) {
        LogUtils.d(TAG, "cancelAllHandsup");
        if (closeCamera) {
            // The toast depends only on closeCamera.
            Tips.showToast(R.string.handsup_cancel_all_state);
        }
    }

    public void handsUpAppearToLine() {
        LogUtils.d(TAG, "handsUpAppearToLine");
    }

    public void handsUpLineToWait() {
        LogUtils.d(TAG, "handsUpLineToWait");
    }

    public void handsUpWaitToTalk() {
        LogUtils.d(TAG, "handsUpWaitToTalk");
    }

    @Override
    public void onClick(View v) {
        // Example: the first click finds the flag false, so the listener receives true and the
        // flag becomes true; the second click sends false and resets the flag.
        if (v.getId() == R.id.handsup_video) {
            if (mIsCameraStatusClose) {
                setText("打开摄像头");
                mIsCameraStatusClose = false;
                if (mListener != null) {
                    mListener.onClick(false);
                }
            } else {
                setText("关闭摄像头");
                if (mListener != null) {
                    mListener.onClick(true);
                }
                // The flag changes after the listener here but before it in the stop branch, so a
                // listener that reads state sees different values in the two cases.
                mIsCameraStatusClose = true;
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    public void hideHandUpIcon(boolean isOnline, boolean isReapply, boolean closeCamera) {

    }
    public void showHandUpIcon(boolean isOnline, boolean isReapply, boolean doNotClearRole) {

    }

    public void setEduSession(EduAVSession EduSession) {
        mEduSession = EduSession;
    }

    public void setListener(HandsUpListener listener) {
        mListener = listener;
    }

    public void setText(String text) {
        mIvHandsUp.setText(text);
    }

    public void showHandsUp() {
        mIvHandsUp.setVisibility(VISIBLE);
    }

    public void teacherCancelHandsUp(boolean isOnline, boolean isAllStudentDisable, boolean closeCamera) {
        LogUtils.d(TAG, "teacherCancelHandsUp");
        // The toast depends only on isAllStudentDisable.
        if (isAllStudentDisable) {
            Tips.showToast(R.string.handsup_cancel_all_state);
        }
    }

    public void unInit() {

    }


    public interface HandsUpListener {
        void onClick(boolean request);
    }
}
