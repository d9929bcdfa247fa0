// Stand-in for the WNS SDK's AbstractPushService (com.tencent.wns.ipc): the service an app extends to
// receive WNS pushes, with the members the app overrides. Written from the app's overrides.
package com.tencent.wns.ipc;

import android.app.Service;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.IBinder;

import com.tencent.wns.client.WnsClient;
import com.tencent.wns.data.PushData;

public abstract class AbstractPushService extends Service {

    public abstract void onWnsTimer(String timerId, boolean extra);

    public abstract boolean report(String type, String subType, String modelInfo);

    public abstract WnsClient getWnsClient();

    public abstract HandlerThread getPushHandleThread();

    /**
     * Returns true when the pushes were handled.
     */
    public abstract boolean onPushReceived(PushData[] pushDatas);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
