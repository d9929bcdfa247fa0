/*
 * Relays network-change callbacks from a NetStateReceiver to a set of registered listeners, and
 * answers direct questions about the active network. onCreate must run first, because it stores
 * the context and builds the receiver with this monitor as its callback target. Adding a listener
 * that leaves the set at size one registers the receiver with the context, and removing the last
 * listener unregisters it. Each onNet2* callback copies the set under the object lock and then
 * calls the listeners outside that lock.
 */
package com.tencent.edu.framework.net;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.edu.framework.component.PersistentAppComponent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NetStateMonitor extends PersistentAppComponent implements INetStateListener {

    private static final String TAG = "edu_NetStateMonitor";

    /**
     * A HashSet, so adding the same listener twice keeps one entry, and listeners are called in no
     * fixed order.
     */
    private final Set<INetStateListener> mNetStateListeners = new HashSet<INetStateListener>();

    private NetStateReceiver mNetStateReceiver;
    private Context mContext;

    public synchronized void addNetStateListener(INetStateListener netStateListener) {
        if (netStateListener != null) {
            mNetStateListeners.add(netStateListener);

            // Size one right after an add marks the first listener, which is when the connectivity
            // broadcast receiver gets registered.
            if (mNetStateListeners.size() == 1) {
                listenNetState(true);
            }
        }
    }

    public int getNetworkType() {
        return NetUtils.getNetworkType(mContext);
    }

    public boolean isNetworkConnected() {
        // A null active network means no connection, so the method returns false.
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = manager.getActiveNetworkInfo();
        return net != null && net.isConnected();
    }

    public boolean isWifiConnected() {
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = manager.getActiveNetworkInfo();
        // Only the active network's type is checked here, not whether it is connected.
        return net != null && net.getType() == ConnectivityManager.TYPE_WIFI;
    }

    @Override
    protected void onCreate(Context context) {
        mContext = context;
        // The receiver reports its transitions back into this monitor's onNet2Mobile, onNet2Wifi
        // and onNet2None methods.
        mNetStateReceiver = new NetStateReceiver(this);

    }

    @Override
    public void onNet2Mobile(int type) {
        // Iterating over a snapshot lets a listener call add or remove during delivery without
        // disturbing this loop.
        List<INetStateListener> tmpList = copyNetStateListeners();
        for (INetStateListener listener : tmpList) {
            listener.onNet2Mobile(type);
        }
    }

    @Override
    public void onNet2None() {
        List<INetStateListener> tmpList = copyNetStateListeners();
        for (INetStateListener listener : tmpList) {
            listener.onNet2None();
        }
    }

    @Override
    public void onNet2Wifi(int type) {
        List<INetStateListener> tmpList = copyNetStateListeners();
        for (INetStateListener listener : tmpList) {
            listener.onNet2Wifi(type);
        }
    }

    public synchronized void removeNetStateListener(INetStateListener netStateListener) {
        if (netStateListener != null) {
            mNetStateListeners.remove(netStateListener);

            // An empty set means nobody needs broadcasts any more, so the receiver is
            // unregistered.
            if (mNetStateListeners.size() == 0) {
                listenNetState(false);
            }
        }
    }

    private synchronized List<INetStateListener> copyNetStateListeners() {
        return new ArrayList<INetStateListener>(mNetStateListeners);
    }

    /**
     * Called from the synchronized add and remove methods, so registration changes happen under
     * the object lock.
     */
    private void listenNetState(boolean enable) {
        if (enable) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mContext.registerReceiver(mNetStateReceiver, filter);
        } else {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, and any exception here is ignored.
            try {
                mContext.unregisterReceiver(mNetStateReceiver);
            } catch (Exception e) {
            }
        }
    }
}
