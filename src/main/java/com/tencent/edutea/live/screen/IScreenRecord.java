/*
 * Screen recorder contract: open gains capture access, startRecord streams frames to a callback on
 * a handler, stopRecord ends capture, close releases it.
 */
package com.tencent.edutea.live.screen;

import android.app.Activity;
import android.os.Handler;

import com.tencent.edutea.live.bar.TopBarPresenter;

public interface IScreenRecord {
    void open(Activity activity, OnOpenResultListener resultListener);
    void startRecord(RecordParam param, Handler handler, ScreenRecordCallback callback);
    void stopRecord(TopBarPresenter.PauseLiveCallback callback);
    void close();
}
