/*
 * Listens for broadcasts and, when the action is the audio-record state action, raises
 * "ev_audio_state_error" with no data through EventMgr on the UI thread. Every action that can be
 * read is logged, and all others are ignored.
 */
package com.tencent.edu.module.audiovideo.session;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.utils.LogUtils;

public class AudioVideoBroadCastReceiver extends BroadcastReceiver
{
    private static final String ACTION_AUDIO_STATE = "com.tencent.sharp.ACTION_TRAEAUDIORECORD_STATE";
    private static final String TAG = "AudioVideo";

    public void onReceive(final Context context, Intent intent)
    {
        String action;
        // If the intent cannot be read, the error is printed and no event is sent.
        try
        {
            action = intent.getAction();
            LogUtils.e(TAG, "Receive broadcast: %s.", action);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            return;
        }
        if (TextUtils.equals(action, ACTION_AUDIO_STATE))
        {
            // Posting to the UI thread handler makes observers of the event run on the main
            // thread, not on the receiver's thread.
            ThreadMgr.getInstance().getUIThreadHandler().post(new Runnable()
            {
                public void run()
                {
                    EventMgr.getInstance().notify("ev_audio_state_error", null);
                }
            });
        }
    }
}
