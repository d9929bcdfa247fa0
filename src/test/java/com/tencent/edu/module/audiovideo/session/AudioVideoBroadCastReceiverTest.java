package com.tencent.edu.module.audiovideo.session;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The audio device's error broadcast reaches the receiver declared in the manifest, which tells
 * the classroom through the "ev_audio_state_error" event; other broadcasts are not passed on.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioVideoBroadCastReceiverTest {

    @Test
    public void audioRecordErrorBroadcastBecomesEvent() {
        final List<String> events = new ArrayList<>();
        EventObserver<Object> observer = new EventObserver<Object>(null) {
            @Override
            public void onEvent(String eventName, Object data) {
                events.add(eventName);
            }
        };
        EventMgr.getInstance().addEventObserver("ev_audio_state_error", observer);
        Context context = RuntimeEnvironment.getApplication();

        context.sendBroadcast(new Intent("com.tencent.sharp.ACTION_TRAEAUDIORECORD_STATE").setPackage(context.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, events.size());

        new AudioVideoBroadCastReceiver().onReceive(context, new Intent("com.tencent.sharp.OTHER"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, events.size());
        EventMgr.getInstance().delEventObserver("ev_audio_state_error", observer);
    }
}
