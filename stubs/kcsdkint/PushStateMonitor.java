// Stand-in for the KingCard SDK's push-state monitor (kcsdkint.PushStateMonitor): remembers the last state push.
package kcsdkint;

public class PushStateMonitor {
    private static final PushStateMonitor sInstance = new PushStateMonitor();

    volatile int mLastCmdId;

    public static PushStateMonitor getInstance() {
        return sInstance;
    }

    void onStatePush(int cmdId, byte[] data) {
        mLastCmdId = cmdId;
        KcLog.i("PushStateMonitor", "state push " + cmdId);
    }
}
