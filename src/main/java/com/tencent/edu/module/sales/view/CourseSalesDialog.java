/*
 * Shows a full-width bottom sheet with a course's cash-back amount, sales figures and two actions,
 * copy and poster. The constructor builds the window and then wires the views. Callers fill the
 * text with setContentParams and may register an OnClickListener. Both buttons dismiss the dialog
 * before notifying the listener, so the listener runs after the sheet has closed.
 */
package com.tencent.edu.module.sales.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.module.sales.widget.AutoSplitTextView;
import com.tencent.edutea.R;

public class CourseSalesDialog extends Dialog {
    private TextView mCashBackTextView;
    private AutoSplitTextView mContentTextView;
    /**
     * Optional and checked for null before each callback, so a click with no listener only
     * dismisses the dialog.
     */
    private OnClickListener mListener;

    public interface OnClickListener {

        void onCopyClicked();

        void onPosterClicked();
    }

    public CourseSalesDialog(Context context) {
        super(context, R.style.BottomDialog);
        // initWindow must run first because it sets the content view, and initViews looks up views
        // inside that layout.
        initWindow();
        initViews();
    }

    private void initViews() {
        mCashBackTextView = findViewById(R.id.text_cash_back);
        mContentTextView = findViewById(R.id.text_content);

        findViewById(R.id.btn_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.onCopyClicked();
                }
            }
        });

        findViewById(R.id.btn_poster).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.onPosterClicked();
                }
            }
        });
    }

    private void initWindow() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_course_sales, null);
        setContentView(contentView);
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        // Sets the root to the full screen width so the bottom-anchored sheet spans edge to edge.
        params.width = getContext().getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(params);
        getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Builds three lines of content: student count, course count and the teacher's account. The
     * result goes to AutoSplitTextView, which wraps it by character, while cashBack is formatted
     * into the separate cash-back view.
     */
    public void setContentParams(String cashBack, int courseNum, int studentNum) {
        StringBuilder content = new StringBuilder();
        content.append(getContext().getResources().getString(R.string.dialog_course_sales_count_tips_1,
                String.valueOf(studentNum))).append("\n");

        String paramCourseNum = "";
        // A course count of zero or less leaves the placeholder as "", so the second line is
        // formatted without any number.
        if (courseNum > 0) {
            paramCourseNum = getContext().getResources().getString(R.string.dialog_course_sales_number_tips,
                    String.valueOf(courseNum));
        }
        content.append(getContext().getResources().getString(R.string.dialog_course_sales_count_tips_2,
                paramCourseNum)).append("\n");

        String teacherAccount = "";
        // The account label depends on the login type: QQ shows the account id, WeChat shows the
        // nickname, and any other login leaves it empty.
        if (KernelUtil.isQQLogin()) {
            teacherAccount = getContext().getResources().getString(R.string.dialog_course_sales_account_qq) + KernelUtil.getAccountId();
        } else if (KernelUtil.isWXLogin()) {
            teacherAccount = getContext().getResources().getString(R.string.dialog_course_sales_account_wechat) + KernelUtil.getNickname();
        }
        // The third line gets no trailing newline, so the wrapped text does not end with a blank
        // line.
        content.append(getContext().getResources().getString(R.string.dialog_course_sales_count_tips_3, teacherAccount));

        mCashBackTextView.setText(getContext().getResources().getString(R.string.dialog_course_sales_cash_back, cashBack));
        mContentTextView.autoSplitText(content.toString());
    }

    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }
}
