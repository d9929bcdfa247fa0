/*
 * Holds at most one LoginDialog. show dismisses any previous dialog before creating one for a
 * valid activity. cancel and dismiss act on the current dialog and then drop the reference.
 */
package com.tencent.edu.module.login;

import android.app.Activity;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;

public class LoginDialogWrapper {
    private static final String TAG = "LoginDialogWrapper";
    private LoginDialog mLoginDialog;

    public void cancel() {
        if (mLoginDialog != null) {
            mLoginDialog.cancel();
            mLoginDialog = null;
            LogUtils.i(TAG, "loginByPhone diaglog cancel");
        }
    }

    public void dismiss() {
        if (mLoginDialog != null) {
            mLoginDialog.dismiss();
            mLoginDialog = null;
        }
    }

    public boolean isShowing() {
        if (mLoginDialog != null && mLoginDialog.isShowing()) {
            return true;
        }
        return false;
    }

    public void show(Activity activity) {
        // The old dialog is dismissed first, so an invalid activity still leaves no dialog behind.
        dismiss();
        if (MiscUtils.isActivityValid(activity) == false) {
            LogUtils.v(TAG, "loginByPhone diaglog fail");
            return;
        }
        mLoginDialog = new LoginDialog(activity);
        mLoginDialog.show();
        LogUtils.v(TAG, "loginByPhone diaglog show");
    }
}
