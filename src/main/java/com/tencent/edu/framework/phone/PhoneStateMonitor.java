/*
 * Relays telephony call-state changes to registered ICallStateListener objects. onCreate only
 * stores the context, which listenCallState needs later. One PhoneStateListener is subscribed for
 * LISTEN_CALL_STATE when an add leaves the set at size one, and switched to LISTEN_NONE when a
 * remove empties it. Each state change is passed on from a snapshot of the set, so listeners can
 * register or unregister during delivery.
 */
package com.tencent.edu.framework.phone;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.tencent.edu.framework.component.PersistentAppComponent;
import com.tencent.edu.utils.EduLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PhoneStateMonitor extends PersistentAppComponent {
    private static final String TAG = "edu_PhoneStateMonitor";

    private final Set<ICallStateListener> mPhoneStateListeners = new HashSet<ICallStateListener>();

    private Context mContext;
    /**
     * A single instance is kept, so the later LISTEN_NONE call targets the same listener that was
     * subscribed.
     */
    private final PhoneStateListener mPhoneStateListener = new PhoneStateListener() {

        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            // Any state other than these three is ignored without a callback.
            switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                // 来电状态
                EduLog.d(TAG, "CALL_STATE_RINGING" + ":" + phoneNumber);
                // Ringing and off-hook callbacks receive the number the system passed in; idle
                // callbacks receive nothing.
                for (ICallStateListener listener : copyListeners()) {
                    listener.onRinging(phoneNumber);
                }
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                // 通话状态
                EduLog.d(TAG, "CALL_STATE_OFFHOOK");
                for (ICallStateListener listener : copyListeners()) {
                    listener.onOffHook(phoneNumber);
                }
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                // 空闲状态
                EduLog.d(TAG, "CALL_STATE_IDLE");
                for (ICallStateListener listener : copyListeners()) {
                    listener.onIdle();
                }
                break;
            }

        }
    };

    /**
     * Taken under the monitor lock, so the copy never sees a half-finished add or remove.
     */
    private synchronized List<ICallStateListener> copyListeners() {
        return new ArrayList<ICallStateListener>(mPhoneStateListeners);
    }

    public synchronized void addCallStateListener(ICallStateListener callStateListener) {
        if (callStateListener != null) {
            mPhoneStateListeners.add(callStateListener);

            // Size one right after an add marks the first listener, which starts the telephony
            // subscription.
            if (mPhoneStateListeners.size() == 1) {
                listenCallState(true);
            }
        }
    }

    @Override
    protected void onCreate(Context context) {
        mContext = context;
    }

    public synchronized void removeCallStateListener(ICallStateListener callStateListener) {
        if (callStateListener != null) {
            mPhoneStateListeners.remove(callStateListener);

            // After the last listener is removed, listening switches to LISTEN_NONE, which stops
            // call-state callbacks.
            if (mPhoneStateListeners.size() == 0) {
                listenCallState(false);
            }
        }
    }

    private void listenCallState(boolean enable) {
        if (enable) {
            ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE)).listen(mPhoneStateListener,
                    PhoneStateListener.LISTEN_CALL_STATE);
        } else {
            ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE)).listen(mPhoneStateListener,
                    PhoneStateListener.LISTEN_NONE);
        }
    }
}
