package com.tencent.edu.commonview.dialogplus;

/**
 * Told when a DialogPlus is cancelled (back key or a touch outside its content).
 */
public interface OnCancelListener {
    void onCancel(DialogPlus dialog);
}
