package com.tencent.edu.commonview.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Dialog that registers with its host activity (IDialogRegister) while shown, so the activity
 * can release it when destroyed instead of leaking its window.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private IDialogRegister getRegister() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof IDialogRegister) {
                return (IDialogRegister) context;
            }
            if (context instanceof Activity) {
                return null;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    public void show() {
        super.show();
        IDialogRegister register = getRegister();
        if (register != null) {
            register.registerDialog(this);
        }
    }

    @Override
    public void dismiss() {
        IDialogRegister register = getRegister();
        if (register != null) {
            register.unregisterDialog(this);
        }
        super.dismiss();
    }

    /**
     * Closes the dialog if it is showing; called by the host when it is destroyed.
     */
    public void release() {
        if (isShowing()) {
            try {
                super.dismiss();
            } catch (IllegalArgumentException e) {
                // The window is already gone with its activity.
            }
        }
    }
}
