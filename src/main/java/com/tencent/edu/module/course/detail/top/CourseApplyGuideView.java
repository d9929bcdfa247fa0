/*
 * Inflates the apply-guide layout, which holds a tip text and close and apply buttons. Button
 * presses go to an OnClickListener, and then the guide hides itself. The presenter sets the tip
 * text through updateTips, which formats a minute count into a string resource.
 */
package com.tencent.edu.module.course.detail.top;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.edutea.R;

/**
 * 课程详情 - "报名引导" 
 *
 */
public class CourseApplyGuideView extends FrameLayout {

    public interface OnClickListener {
        void onClose();
        void onApply();
    }

    /**
     * Optional; when it is null, the buttons still hide the view.
     */
    private CourseApplyGuideView.OnClickListener mOnClickListener;

    private TextView mTipsTextView;
    private View mCloseBtn;
    private View mApplyBtn;

    public CourseApplyGuideView(Context context) {
        super(context);
        initViews();
    }

    public CourseApplyGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CourseApplyGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_apply_guide, this);
        this.setBackgroundColor(getResources().getColor(R.color.color_course_detail_apply_guide_bg));

        mTipsTextView = ((TextView) findViewById(R.id.txt_guide_tips));
        mCloseBtn = findViewById(R.id.btn_close);
        mApplyBtn = findViewById(R.id.btn_apply);

        // Calls the superclass setter because this class's public setOnClickListener is an
        // overload that takes its own listener type. The empty handler makes the frame consume
        // taps so they don't reach the views behind it.
        super.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 中断 view 往 parent 下传递 touch 事件
            }
        });

        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnClickListener != null) {
                    mOnClickListener.onClose();
                }
                // Hides the whole guide after notifying, so each press dismisses it.
                setVisibility(GONE);
            }
        });

        mApplyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnClickListener != null) {
                    mOnClickListener.onApply();
                }
                setVisibility(GONE);
            }
        });
    }

    public void setOnClickListener(CourseApplyGuideView.OnClickListener listener) {
        mOnClickListener = listener;
    }

    /**
     * minuteCounts fills the apply_guide_tips format string; for example, a 180000 ms threshold
     * arrives as 3.
     */
    public void updateTips(int minuteCounts) {
        mTipsTextView.setText(getResources().getString(R.string.apply_guide_tips, minuteCounts));
    }
}
