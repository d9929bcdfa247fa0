package com.tencent.edu.commonview.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edutea.R;

/**
 * Sheet that slides up from the bottom of the screen: an optional title row with a cancel
 * button, above the caller's content view.
 */
public class EduBottomDialog {
    private BaseDialog mDialog;
    private View mTitleLayout;
    private TextView mTitleTxt;
    private TextView mCancelTxt;
    private RelativeLayout mContentLayout;

    public EduBottomDialog(Context context) {
        mDialog = new BaseDialog(context, R.style.BottomDialog);
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_edu_bottom, null);
        mTitleLayout = root.findViewById(R.id.edu_bottom_dialog_title_layout);
        mTitleTxt = (TextView) root.findViewById(R.id.edu_bottom_dialog_title);
        mCancelTxt = (TextView) root.findViewById(R.id.edu_bottom_dialog_cancel);
        mContentLayout = (RelativeLayout) root.findViewById(R.id.edu_bottom_dialog_content);
        mCancelTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        mDialog.setContentView(root);
        mDialog.setCanceledOnTouchOutside(true);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }

    public void isShowTitleView(boolean isShow) {
        mTitleLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public TextView getTitleTxt() {
        return mTitleTxt;
    }

    public TextView getCancelTxt() {
        return mCancelTxt;
    }

    /**
     * Replaces the content below the title row.
     */
    public void setContentView(View view) {
        mContentLayout.removeAllViews();
        if (view.getLayoutParams() == null) {
            mContentLayout.addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            mContentLayout.addView(view);
        }
    }

    public void show() {
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void close() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Closes the sheet and lets go of it; the object is not used after this.
     */
    public void uninit() {
        close();
        mDialog = null;
    }
}
