package com.tencent.edu.download.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears storage media being ejected or mounted and tells its listener.
 */
public class MediaDeviceReceiver extends BroadcastReceiver {

    public interface IMediaStateListener {
        void onEject();

        void onMounted();
    }

    private final IMediaStateListener mListener;

    public MediaDeviceReceiver(IMediaStateListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (mListener == null || intent == null) {
            return;
        }
        String action = intent.getAction();
        if (Intent.ACTION_MEDIA_EJECT.equals(action)) {
            mListener.onEject();
        } else if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
            mListener.onMounted();
        }
    }
}
