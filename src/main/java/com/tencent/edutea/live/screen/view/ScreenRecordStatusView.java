/*
 * Wraps a record-status button inside a given layout. Each click flips a local recording flag,
 * calls the optional listener and swaps the button image to match. The flag is only local state.
 * hide() and showRecordStartStatus() reset it to not-recording and restore the start image, so
 * outside code can put the button back without a click.
 */
package com.tencent.edutea.live.screen.view;

import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.R;

public class ScreenRecordStatusView {
    private static final String TAG = "ScreenRecordStatusView";
    /**
     * True after an odd number of clicks since the last reset. The next click then calls
     * stopRecord instead of startRecord.
     */
    private boolean mScreenRecording = false;
    private View mStatusRootView;
    private ImageView mScreenRecordStatusImage;
    private OnRecordStatusChangeListener mOnRecordStatusChangeListener;

    public ScreenRecordStatusView(View view) {
        // The passed view must contain both ids. Otherwise findViewById returns null and the
        // following lines throw.
        mStatusRootView = view.findViewById(R.id.fl_screen_record_status_root);
        mScreenRecordStatusImage = mStatusRootView.findViewById(R.id.btn_screen_record_status);
        mScreenRecordStatusImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EduLog.d(TAG, "click statusStatus:%s", mScreenRecording);
                if (mScreenRecording) {
                    if (mOnRecordStatusChangeListener != null) {
                        mOnRecordStatusChangeListener.stopRecord();
                    }
                    // The image shows what the next click will do, so after stopping it shows the
                    // start image.
                    mScreenRecordStatusImage.setImageDrawable(ContextCompat.getDrawable(mStatusRootView.getContext(), R.drawable.bg_tea_live_screen_record_start_status));
                } else {
                    if (mOnRecordStatusChangeListener != null) {
                        mOnRecordStatusChangeListener.startRecord();
                    }
                    mScreenRecordStatusImage.setImageDrawable(ContextCompat.getDrawable(mStatusRootView.getContext(), R.drawable.bg_tea_live_screen_record_stop_status));
                }
                // The flag flips only after the listener call, so inside startRecord or stopRecord
                // getScreenRecordingValue still returns the old state.
                mScreenRecording = !mScreenRecording;
            }
        });
    }

    public boolean getScreenRecordingValue() {
        return mScreenRecording;
    }

    public void hide() {
        // Hiding resets the flag without calling stopRecord, so the listener is not told.
        mScreenRecording = false;
        EduLog.d(TAG, "hide statusStatus");
        mStatusRootView.setVisibility(View.GONE);
        mScreenRecordStatusImage.setImageDrawable(ContextCompat.getDrawable(mStatusRootView.getContext(), R.drawable.bg_tea_live_screen_record_start_status));
    }

    public void setOnRecordStatusChangeListener(OnRecordStatusChangeListener listener) {
        this.mOnRecordStatusChangeListener = listener;
    }

    public void show() {
        EduLog.d(TAG, "show statusStatus");
        mStatusRootView.setVisibility(View.VISIBLE);
    }

    public void showRecordStartStatus() {
        mScreenRecording = false;
        if (mScreenRecordStatusImage != null) {
            mScreenRecordStatusImage.setImageDrawable(ContextCompat.getDrawable(mStatusRootView.getContext(), R.drawable.bg_tea_live_screen_record_start_status));
        }
    }
}
