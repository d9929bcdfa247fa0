package com.tencent.edu.commonview.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.edutea.R;

/**
 * The app's dialog: a title, a message or a custom layout, and one or two buttons; or a layout
 * alone ("fully customized"). Built through DialogUtil; the setters return the dialog so calls
 * chain.
 */
public class EduCustomizedDialog extends BaseDialog {

    public enum DialogBtn {
        LEFT, RIGHT
    }

    public interface OnDialogBtnClickListener {
        void onClick(DialogInterface dialog, DialogBtn which);
    }

    public interface OnDialogBackPressedListener {
        void onBackPress(DialogInterface dialog);
    }

    /**
     * A button listener that only closes the dialog.
     */
    public static final OnDialogBtnClickListener mDismissListener = new OnDialogBtnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, DialogBtn which) {
            dialog.dismiss();
        }
    };

    private View mRootView;
    private TextView mTitleView;
    private TextView mMsgView;
    private FrameLayout mCustomContainer;
    private TextView mLeftBtn;
    private TextView mRightBtn;
    private View mBtnDivider;
    private OnDialogBtnClickListener mLeftListener;
    private OnDialogBtnClickListener mRightListener;
    private OnDialogBackPressedListener mBackPressListener;

    public EduCustomizedDialog(Context context) {
        super(context, R.style.SimpleDialog);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Title, message (or custom layout when layoutId != 0) and buttons; an empty button text
     * leaves that button out.
     */
    void initStandard(int layoutId, String title, String msg, String leftText, String rightText) {
        mRootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_edu_customized, null);
        setContentView(mRootView);
        mTitleView = (TextView) mRootView.findViewById(R.id.edu_dialog_title);
        mMsgView = (TextView) mRootView.findViewById(R.id.edu_dialog_msg);
        mCustomContainer = (FrameLayout) mRootView.findViewById(R.id.edu_dialog_custom_container);
        mLeftBtn = (TextView) mRootView.findViewById(R.id.edu_dialog_left_btn);
        mRightBtn = (TextView) mRootView.findViewById(R.id.edu_dialog_right_btn);
        mBtnDivider = mRootView.findViewById(R.id.edu_dialog_btn_divider);

        setText(mTitleView, title);
        if (layoutId != 0) {
            mMsgView.setVisibility(View.GONE);
            LayoutInflater.from(getContext()).inflate(layoutId, mCustomContainer, true);
            mCustomContainer.setVisibility(View.VISIBLE);
        } else {
            setText(mMsgView, msg);
        }
        setText(mLeftBtn, leftText);
        setText(mRightBtn, rightText);
        mBtnDivider.setVisibility(mLeftBtn.getVisibility() == View.VISIBLE
                && mRightBtn.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);

        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBtnClick(mLeftListener, DialogBtn.LEFT);
            }
        });
        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBtnClick(mRightListener, DialogBtn.RIGHT);
            }
        });
    }

    /**
     * The layout alone fills the dialog.
     */
    void initFullyCustomized(int layoutId) {
        FrameLayout container = new FrameLayout(getContext());
        LayoutInflater.from(getContext()).inflate(layoutId, container, true);
        mRootView = container;
        setContentView(mRootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private static void setText(TextView view, String text) {
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A button without a listener closes the dialog.
     */
    private void onBtnClick(OnDialogBtnClickListener listener, DialogBtn which) {
        if (listener != null) {
            listener.onClick(this, which);
        } else {
            dismiss();
        }
    }

    public void setLeftBtnClickListener(OnDialogBtnClickListener listener) {
        mLeftListener = listener;
    }

    public void setRightBtnClickListener(OnDialogBtnClickListener listener) {
        mRightListener = listener;
    }

    public EduCustomizedDialog setLeftBtnColor(int color) {
        if (mLeftBtn != null) {
            mLeftBtn.setTextColor(color);
        }
        return this;
    }

    public EduCustomizedDialog setMsgMaxLines(int maxLines) {
        if (mMsgView != null) {
            mMsgView.setMaxLines(maxLines);
        }
        return this;
    }

    /**
     * @param gravity a Gravity value for the message text, e.g. Gravity.LEFT (3)
     */
    public EduCustomizedDialog setMsgPosition(int gravity) {
        if (mMsgView != null) {
            mMsgView.setGravity(gravity);
        }
        return this;
    }

    public EduCustomizedDialog setOnBackPressListener(OnDialogBackPressedListener listener) {
        mBackPressListener = listener;
        return this;
    }

    public void enableRightBtn(boolean enable) {
        if (mRightBtn != null) {
            mRightBtn.setEnabled(enable);
        }
    }

    public void setCustomizedBackground(Drawable drawable) {
        mRootView.setBackground(drawable);
    }

    public void setCustomizedBackground(int drawableResId) {
        mRootView.setBackgroundResource(drawableResId);
    }

    @Override
    public void onBackPressed() {
        if (mBackPressListener != null) {
            mBackPressListener.onBackPress(this);
        } else {
            super.onBackPressed();
        }
    }
}
