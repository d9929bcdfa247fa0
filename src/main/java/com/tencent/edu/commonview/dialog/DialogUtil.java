package com.tencent.edu.commonview.dialog;

import android.content.Context;

/**
 * Builds the app's EduCustomizedDialogs; the caller shows them.
 */
public class DialogUtil {

    public static EduCustomizedDialog createDialog(Context context, String title, String msg, String leftBtnText,
                                                   String rightBtnText,
                                                   EduCustomizedDialog.OnDialogBtnClickListener leftListener,
                                                   EduCustomizedDialog.OnDialogBtnClickListener rightListener) {
        EduCustomizedDialog dialog = new EduCustomizedDialog(context);
        dialog.initStandard(0, title, msg, leftBtnText, rightBtnText);
        dialog.setLeftBtnClickListener(leftListener);
        dialog.setRightBtnClickListener(rightListener);
        return dialog;
    }

    /**
     * One button that closes the dialog; cancelable decides whether back and outside touches
     * close it too.
     */
    public static EduCustomizedDialog createOneBtnDialog(Context context, String title, String msg, String btnText,
                                                         boolean cancelable) {
        EduCustomizedDialog dialog = createOneBtnDialog(context, title, msg, btnText, EduCustomizedDialog.mDismissListener);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return dialog;
    }

    public static EduCustomizedDialog createOneBtnDialog(Context context, String title, String msg, String btnText,
                                                         EduCustomizedDialog.OnDialogBtnClickListener listener) {
        EduCustomizedDialog dialog = new EduCustomizedDialog(context);
        dialog.initStandard(0, title, msg, null, btnText);
        dialog.setRightBtnClickListener(listener);
        return dialog;
    }

    /**
     * The layout takes the place of title and message, above the two buttons.
     */
    public static EduCustomizedDialog createCustomizedDialog(Context context, int layoutId, String leftBtnText,
                                                             String rightBtnText,
                                                             EduCustomizedDialog.OnDialogBtnClickListener leftListener,
                                                             EduCustomizedDialog.OnDialogBtnClickListener rightListener) {
        EduCustomizedDialog dialog = new EduCustomizedDialog(context);
        dialog.initStandard(layoutId, null, null, leftBtnText, rightBtnText);
        dialog.setLeftBtnClickListener(leftListener);
        dialog.setRightBtnClickListener(rightListener);
        return dialog;
    }

    public static EduCustomizedDialog createCustomizedOneBtnDialog(Context context, int layoutId, String btnText,
                                                                   EduCustomizedDialog.OnDialogBtnClickListener listener) {
        EduCustomizedDialog dialog = new EduCustomizedDialog(context);
        dialog.initStandard(layoutId, null, null, null, btnText);
        dialog.setRightBtnClickListener(listener);
        return dialog;
    }

    /**
     * The layout alone, with no title or buttons.
     */
    public static EduCustomizedDialog createFullyCustomizedDialog(Context context, int layoutId) {
        EduCustomizedDialog dialog = new EduCustomizedDialog(context);
        dialog.initFullyCustomized(layoutId);
        return dialog;
    }
}
