/*
 * Wraps a full-width bottom-sheet dialog that offers to chat with, or join a group for, one QQ
 * number, or to cancel. show stores the number and writes it into the title, and the chat and
 * group buttons read that stored number. Each of those two buttons first notifies the optional
 * IClickListener and then checks whether the QQ app is installed. If it is, the app is opened; if
 * not, a toast is shown and onInstallFail is called. The dialog closes in both cases.
 */
package com.tencent.edu.module.coursemsg.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.edu.common.utils.AndroidUtil;
import com.tencent.edu.common.utils.IntentUtil;
import com.tencent.edu.commonview.dialog.BaseDialog;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edutea.R;

public class ChooseQQDialog {

    private static final String QQ_PACKAGE_NAME = "com.tencent.mobileqq";
    private BaseDialog mBottomDialog;
    private String mQQNumber;
    private TextView tvTitle;
    private IClickListener mListener;

    public ChooseQQDialog(Context context) {
        init(context);
    }

    private void init(Context context) {
        // The sheet's width is forced to the screen width and its window is pinned to the bottom;
        // tapping outside cancels it.
        mBottomDialog = new BaseDialog(context, R.style.BottomDialog);
        View dailogView = LayoutInflater.from(context).inflate(R.layout.dialog_qq_choose, null);
        mBottomDialog.setContentView(dailogView);
        ViewGroup.LayoutParams layoutParams = dailogView.getLayoutParams();
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        dailogView.setLayoutParams(layoutParams);

        mBottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        mBottomDialog.setCanceledOnTouchOutside(true);
        // 内容区域
        tvTitle = (TextView) dailogView.findViewById(R.id.sheet_title);
        TextView tvAddFriend = (TextView) dailogView.findViewById(R.id.tv_add_friend);
        tvAddFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is notified before the install check, so a talk choice is reported
                // even when QQ turns out to be missing.
                if (mListener != null) {
                    mListener.onTalkClick();
                }
                // The number opened is the one stored by the latest show call, so show must come
                // before any button tap.
                if (AndroidUtil.isPackageInstalled(QQ_PACKAGE_NAME)) {
                    IntentUtil.openQQChat(mQQNumber, AppRunTime.getInstance().getCurrentActivity());
                } else {
                    ToastUtil.showToast(R.string.action_sheet_fail);
                    if (mListener != null) {
                        mListener.onInstallFail();
                    }
                }
                mBottomDialog.dismiss();
            }
        });
        TextView tvAddGroup = (TextView) dailogView.findViewById(R.id.tv_add_group);
        tvAddGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // As with the chat button, the group choice is reported whether or not the app is
                // installed.
                if (mListener != null) {
                    mListener.onGroupClick();
                }
                if (AndroidUtil.isPackageInstalled(QQ_PACKAGE_NAME)) {
                    IntentUtil.openQQGroup(mQQNumber, AppRunTime.getInstance().getCurrentActivity());
                } else {
                    ToastUtil.showToast(R.string.action_sheet_fail);
                    if (mListener != null) {
                        mListener.onInstallFail();
                    }
                }
                mBottomDialog.dismiss();
            }
        });
        TextView tvCancel = (TextView) dailogView.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mBottomDialog.dismiss();
            }
        });
    }


    public void setListener(IClickListener listener) {
        mListener = listener;
    }

    /**
     * The title is set from the resource format string with the number inserted. After unInit the
     * title is still updated, but the dialog is no longer shown and the number is not stored.
     */
    public void show(String QQNumber) {
        if (tvTitle != null) {
            String title = String.format(AppRunTime.getApplicationContext().getString(R.string.action_sheet_title), QQNumber);
            tvTitle.setText(title);
        }
        if (mBottomDialog != null) {
            mQQNumber = QQNumber;
            mBottomDialog.show();
        }
    }

    /**
     * Releases the dialog and drops the reference; show does nothing further on this instance
     * afterwards.
     */
    public void unInit() {
        if (mBottomDialog != null) {
            mBottomDialog.release();
            mBottomDialog = null;
        }
    }

    /**
     * Callbacks are optional, since every call site checks for a null listener; onInstallFail
     * fires only when the QQ app is not installed.
     */
    public interface IClickListener {
        void onTalkClick();

        void onGroupClick();

        void onInstallFail();
    }
}
