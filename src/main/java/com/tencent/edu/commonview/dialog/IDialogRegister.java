package com.tencent.edu.commonview.dialog;

/**
 * Host (an activity) that keeps the dialogs shown on it, to release them when it goes away.
 */
public interface IDialogRegister {
    void registerDialog(BaseDialog baseDialog);

    void unregisterDialog(BaseDialog baseDialog);
}
