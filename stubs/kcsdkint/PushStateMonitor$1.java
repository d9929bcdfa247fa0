// Stand-in for the KingCard SDK's push-state listener (kcsdkint.PushStateMonitor$1, the listener class the SDK's
// service names directly): hands state pushes to its monitor.
package kcsdkint;

public class PushStateMonitor$1 implements PushDispatcher.PushListener {
    private final PushStateMonitor mMonitor;

    public PushStateMonitor$1(PushStateMonitor monitor) {
        mMonitor = monitor;
    }

    @Override
    public void onPush(int cmdId, byte[] data) {
        mMonitor.onStatePush(cmdId, data);
    }
}
