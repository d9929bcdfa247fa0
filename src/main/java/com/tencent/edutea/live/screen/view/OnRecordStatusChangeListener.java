/*
 * Callback pair that ScreenRecordStatusView calls when its button toggles recording.
 */
package com.tencent.edutea.live.screen.view;

public interface OnRecordStatusChangeListener {
    void startRecord();
    void stopRecord();
}
