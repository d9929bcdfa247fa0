/*
 * Shows a share-target dialog and reports the choice through OnItemSelectedListener. The choice is
 * delivered from the dialog's dismiss callback, not from the item click. A click records the
 * choice and dismisses the dialog, and the dismiss listener set in showSelector passes it on.
 * Closing the dialog any other way passes None. unInit detaches the listeners and drops the
 * dialog, so the selector cannot be shown again afterwards.
 */
package com.tencent.edutea.live.invite;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edutea.R;

public class InviteSelector
{
    /**
     * None is what the listener receives when the dialog closes without an item being chosen.
     */
    public enum ItemEnum {
        None,
        Wx,
        QQ,
        CopyLink,
    }

    public interface OnItemSelectedListener {
        void OnItemSelected(ItemEnum itemEnum);
    }

    private OnItemSelectedListener mListener;
    private Activity mContext;
    private Dialog mDialog;
    private TextView mDialogTitleDes;

    /**
     * Set by item clicks and read once in the dismiss listener. It is reset to None both before
     * each show and after each delivery.
     */
    private ItemEnum mSelected = ItemEnum.None;

    /**
     * The layout depends on the login kind. Only the mobile layout supplies the description view,
     * so mDialogTitleDes stays null for other logins. Cancel simply dismisses the dialog, so the
     * listener receives None.
     */
    public InviteSelector(Activity context, OnItemSelectedListener listener)
    {
        mContext = context;
        mListener = listener;
        mDialog = new Dialog(mContext, R.style.SimpleDialog);
        if (KernelUtil.isMobileLogin()) {
            mDialog.setContentView(R.layout.dialog_invite_selector);
            mDialogTitleDes = (TextView) mDialog.findViewById(R.id.txt_title_des);
        } else {
            mDialog.setContentView(R.layout.dialog_invite_selector_inst);
        }

        mDialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    /**
     * A missing id, such as an item absent from the chosen layout, is skipped.
     */
    private void initItemListener(int viewId)
    {
        View item = mDialog.findViewById(viewId);
        if (item != null) {
            item.setOnClickListener(mOnItemClickListener);
        }
    }

    private void initItemsListener()
    {
        initItemListener(R.id.invite_select_item_wx);
        initItemListener(R.id.invite_select_item_qq);
        initItemListener(R.id.invite_select_item_copy_link);
    }

    /**
     * Makes the dialog centred, full width, content height and 95% opaque, with the share
     * animation.
     */
    private void setDialogLayoutParams()
    {
        WindowManager m = mContext.getWindowManager();
        Display d = m.getDefaultDisplay();
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值

        p.gravity = Gravity.CENTER;
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        p.alpha = 0.95f;
        window.setAttributes(p);
        window.setWindowAnimations(R.style.ShareDialogAnimation);
    }

    private void unInitItemListener(int viewId)
    {
        View item = mDialog.findViewById(viewId);
        if (item != null) {
            item.setOnClickListener(null);
        }
    }

    private void unInitItemsListener()
    {
        unInitItemListener(R.id.invite_select_item_wx);
        unInitItemListener(R.id.invite_select_item_qq);
        unInitItemListener(R.id.invite_select_item_copy_link);
    }

    /**
     * The dismiss listener is set again on every show, and the items get their click listener here
     * rather than in the constructor.
     */
    public void showSelector()
    {
        mSelected = ItemEnum.None;
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                if (mListener != null) {
                    mListener.OnItemSelected(mSelected);
                }
                mSelected = ItemEnum.None;
            }
        });
        initItemsListener();
        mDialog.show();
    }

    /**
     * true selects the text saying applicants need approval before they can enrol; false selects
     * the text saying anyone with the link can enrol. Needs the mobile layout's description view.
     */
    public void showShareText(boolean exp) {
        if (exp) {
            mDialogTitleDes.setText("获得链接的人申请被您同意后可报名上课");
        } else {
            mDialogTitleDes.setText("获得链接的任何人可报名上课");
        }
    }

    /**
     * The dismiss listener is cleared first, so a later dismiss of the same dialog delivers
     * nothing.
     */
    public void unInit()
    {
        if (mDialog != null) {
            mDialog.setOnDismissListener(null);
        }
        unInitItemsListener();
        mListener = null;
        mDialog = null;
        mContext = null;
    }

    /**
     * Each known item records its choice and then dismisses; delivery happens in the dismiss
     * listener. Clicks on other ids neither record a choice nor close the dialog.
     */
    private View.OnClickListener mOnItemClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            switch (view.getId()) {
                case R.id.invite_select_item_qq: {
                    mSelected = ItemEnum.QQ;
                    mDialog.dismiss();
                    break;
                }
                case R.id.invite_select_item_wx: {
                    mSelected = ItemEnum.Wx;
                    mDialog.dismiss();
                    break;
                }
                case R.id.invite_select_item_copy_link: {
                    mSelected = ItemEnum.CopyLink;
                    mDialog.dismiss();
                    break;
                }
                default:
                    break;
            }
        }
    };
}
