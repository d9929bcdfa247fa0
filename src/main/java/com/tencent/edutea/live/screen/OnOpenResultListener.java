/*
 * Reports whether opening the screen recorder succeeded, with a message on failure.
 */
package com.tencent.edutea.live.screen;

public interface OnOpenResultListener {
    void onOpenSuccess();

    void onOpenFailure(String errormsg);
}
