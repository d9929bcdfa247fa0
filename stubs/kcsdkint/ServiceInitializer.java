// Stand-in for the KingCard SDK's service-side setup (kcsdkint.ServiceInitializer): makes the services the
// bound service uses.
package kcsdkint;

public class ServiceInitializer {
    private static final ServiceInitializer sInstance = new ServiceInitializer();

    public static ServiceInitializer getInstance() {
        return sInstance;
    }

    public void init() {
        ServiceCenter.get(ThreadPool.class);
        ServiceCenter.get(IpcHandlerRegistry.class);
        ServiceCenter.get(PushDispatcher.class);
    }
}
