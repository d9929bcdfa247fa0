package com.tencent.edu.module.keepalive.messenger;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import com.tencent.edu.utils.EduLog;

public class MessengerService extends Service {
    private static final String TAG = "voken_MessengerService";
    private static final int MSG_FETCH_PUSH = 0x10101;

    /**
     * Client requests arrive through this Messenger. The Handler is bound to the looper of the
     * thread that creates the service.
     */
    private Messenger mMessenger = new Messenger(new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A copy of the incoming message is handled. Codes other than MSG_FETCH_PUSH are
            // passed on with no action.
            Message clientMessage = Message.obtain(msg);
            switch (clientMessage.what) {
                case MSG_FETCH_PUSH:
                    fetchPush();
                    break;
                default:
                    break;
            }
            super.handleMessage(clientMessage);
        }
    });

    private void fetchPush() {
        EduLog.w(TAG, "fetchPush");
        setWnsBackground();
    }

    private void setWnsBackground() {

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Bound clients get this Messenger's binder, so every request goes through handleMessage
        // above.
        return mMessenger.getBinder();
    }
}
