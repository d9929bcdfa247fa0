// Stand-in for the KingCard SDK's network monitor (kcsdkint.NetworkMonitor): a connectivity receiver and a push
// listener; both only log.
package kcsdkint;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

public class NetworkMonitor {
    private static final NetworkMonitor sInstance = new NetworkMonitor();

    public Handler handler;

    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            KcLog.i("NetworkMonitor", "connectivity changed");
        }
    };

    public final PushDispatcher.PushListener pushListener = new PushDispatcher.PushListener() {
        @Override
        public void onPush(int cmdId, byte[] data) {
            KcLog.i("NetworkMonitor", "push " + cmdId);
        }
    };

    public static NetworkMonitor getInstance() {
        return sInstance;
    }
}
