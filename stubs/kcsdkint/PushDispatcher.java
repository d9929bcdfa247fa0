// Stand-in for the KingCard SDK's push dispatcher (kcsdkint.PushDispatcher): listeners by push command id; the
// pushes come from the SDK's server, which can't be had, so dispatch only runs when something hands one in.
package kcsdkint;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class PushDispatcher {
    public interface PushListener {
        void onPush(int cmdId, byte[] data);
    }

    private final ConcurrentHashMap<Integer, CopyOnWriteArrayList<PushListener>> mListeners = new ConcurrentHashMap<>();

    public void register(List<Integer> cmdIds, PushListener listener) {
        for (Integer cmdId : cmdIds) {
            mListeners.putIfAbsent(cmdId, new CopyOnWriteArrayList<PushListener>());
            mListeners.get(cmdId).addIfAbsent(listener);
        }
    }

    public void dispatch(int cmdId, byte[] data) {
        List<PushListener> list = mListeners.get(cmdId);
        if (list != null) {
            for (PushListener listener : list) {
                listener.onPush(cmdId, data);
            }
        }
    }
}
