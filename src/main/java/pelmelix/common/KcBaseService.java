/*
 * Runs as a bound Android service that serves a binder stub for client IPC. Synchronous and
 * asynchronous calls are routed to an IpcHandler looked up by id in the IpcHandlerRegistry.
 * Clients can register callbacks in a two-level map, and the static ipcCallToRemoteCliencts later
 * fans a call out to every callback stored under a key pair. onCreate and onDestroy set and clear
 * the static instance that this fan-out depends on. onBind initialises the SDK context, network
 * monitoring and push listeners before it returns the stub.
 */
package pelmelix.common;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import dualsim.common.IIpcCallback;
import dualsim.common.IIpcConnect;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kcsdkint.IpcHandler;
import kcsdkint.IpcHandlerRegistry;
import kcsdkint.KcLog;
import kcsdkint.NetworkMonitor;
import kcsdkint.PushDispatcher;
import kcsdkint.PushStateMonitor;
import kcsdkint.PushStateMonitor$1;
import kcsdkint.SdkContext;
import kcsdkint.ServiceCenter;
import kcsdkint.ServiceInitializer;
import kcsdkint.ThreadPool;

public class KcBaseService extends Service {

    /**
     * Set in onCreate and cleared in onDestroy; while it is null, ipcCallToRemoteCliencts returns
     * 2 without doing anything.
     */
    private static KcBaseService instance;

    /**
     * Outer key is the first int, inner key the id, and the value is the list of callbacks. The
     * inner lists are plain ArrayLists, so every access goes through synchronized(callbacks).
     */
    private Map<Integer, Map<Integer, List<IIpcCallback>>> callbacks = new ConcurrentHashMap<>();

    /**
     * Creates any missing map level on demand and always returns 0. Adding a callback that is
     * already in the list has no effect.
     */
    private int addCallback(int i, int id, IIpcCallback callback) {
        synchronized (callbacks) {
            Map<Integer, List<IIpcCallback>> typedCallback = callbacks.get(i);

            if (typedCallback == null)  {
                typedCallback = new ConcurrentHashMap<>();
                callbacks.put(i, typedCallback);
            }

            List<IIpcCallback> list = typedCallback.get(id);
            if (list == null)  {
                list = new ArrayList<>();
                typedCallback.put(id, list);
            }

            //再次核实
            if (!list.contains(callback)) {
                list.add(callback);
            }

            return 0;
        }
    }

    /**
     * Returns 0 even when nothing was registered under the keys. Empty lists and maps stay in
     * place after removal.
     */
    private int removeCallback(int i, int id, IIpcCallback callback) {
        synchronized (callbacks) {
            Map<Integer, List<IIpcCallback>> typedCallback = callbacks.get(i);
            if (typedCallback == null) {
                return 0;
            }

            List<IIpcCallback> list = typedCallback.get(id);
            if (list == null) {
                return 0;
            }

            list.remove(callback);
            return 0;
        }
    }

    /**
     * Return codes: 2 when no service instance is alive, otherwise 0, even if no callback matched.
     * Each callback runs while the lock is held, so registrations from other threads wait until
     * the fan-out finishes.
     */
    public static int ipcCallToRemoteCliencts(int i, int j, Bundle in, Bundle out) {
        KcBaseService service = instance;
        if (service == null) {
            return 2;
        }

        synchronized (service.callbacks) {
            Map<Integer, List<IIpcCallback>> typedCallback = service.callbacks.get(i);
            if (typedCallback != null) {
                List<IIpcCallback> list = typedCallback.get(j);
                if (list != null) {

                    Iterator<IIpcCallback> it = list.iterator();
                    while (it.hasNext()) {
                        try {
                            it.next().callback(i, j, in, out);
                        } catch (Throwable e) {
                            // An exception from one callback is logged, and the loop moves on to
                            // the remaining callbacks.
                            KcLog.trace();
                        }
                    }
                }
            }
        }

        return 0;
    }


    /**
     * Each method returns 1 when its first argument is not 1. The call methods return 4 when no
     * handler is registered for the id.
     */
    IIpcConnect.Stub ipcStub = new IIpcConnect.Stub() {

        @Override
        public int ipcCallAsync(final int i, final int id, final int cmd, final Bundle data, final IIpcCallback callback) {
            if (i != 1) {
                return 1;
            }

            IpcHandlerRegistry service = ServiceCenter.get(IpcHandlerRegistry.class);
            final IpcHandler handler = (service == null) ? null : service.get(id);
            if (handler == null) {
                return 4;
            }

            ServiceCenter.get(ThreadPool.class).execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Bundle resultBundle = new Bundle();
                        handler.handle(cmd, data, resultBundle);
                        if (callback == null) {
                            return;
                        }

                        // The callback receives the id and cmd along with the filled result
                        // bundle; its last argument is always null.
                        callback.callback(id, cmd, resultBundle, null);

                    } catch (Throwable e) {
                        KcLog.trace();
                    }
                }
            }, "ipc_c2s");

            return 0;
        }

        @Override
        public int ipcCallSync(int i, int id, int cmd, Bundle data, Bundle resultBundle) {
            if (i != 1) {
                return 1;
            }

            IpcHandlerRegistry service = ServiceCenter.get(IpcHandlerRegistry.class);
            IpcHandler handler = (service == null) ? null : service.get(id);
            if (handler == null) {
                return 4;
            }

            int ret = handler.handle(cmd, data, resultBundle);
            return ret;
        }

        @Override
        public int registerCallback(int i, int cmd, int id, IIpcCallback callback) {
            if (i != 1) {
                return 1;
            }

           // The cmd argument becomes the outer map key, which matches the first argument of
           // ipcCallToRemoteCliencts.
           return  addCallback(cmd, id, callback);
        }

        @Override
        public int unregisterCallback(int i, int cmd, int id, IIpcCallback callback) {
            if (i != 1) {
                return 1;
            }

            return removeCallback(cmd, id, callback);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        KcLog.i("KcBaseService", "onBind");
        try {
            // Without an intent or extras, permission defaults to true and logging to false.
            boolean permission = true;
            boolean isLogEnable = false;
            if (intent != null) {
                permission = intent.getBooleanExtra("hasPermmision", true);
                isLogEnable = intent.getBooleanExtra("logEnable", false);
            }

            // Logging is configured first, so that the initialisation calls below it log according
            // to the requested setting.
            KcLog.setEnabled(isLogEnable);
            SdkContext.init(getApplicationContext(), permission);
            SdkContext.setServiceMode(true);
            ServiceInitializer.getInstance().init();

            NetworkMonitor networkMonitor = NetworkMonitor.getInstance();
            // Network monitoring has its own catch, so a failure here still lets the push-state
            // registration below go ahead.
            try {
                networkMonitor.handler = new Handler(ServiceCenter.get(ThreadPool.class).getLooper());
                IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                SdkContext.getContext().registerReceiver(networkMonitor.receiver, filter, null, networkMonitor.handler);
                List<Integer> cmdIds = new ArrayList<>();
                cmdIds.add(Integer.valueOf(6047));
                ServiceCenter.get(PushDispatcher.class).register(cmdIds, networkMonitor.pushListener);
            } catch (Throwable e) {
                // 网络监听注册失败时忽略
            }

            PushStateMonitor pushStateMonitor = PushStateMonitor.getInstance();
            List<Integer> cmdIds = new ArrayList<>();
            cmdIds.add(Integer.valueOf(6276));
            cmdIds.add(Integer.valueOf(6280));
            ServiceCenter.get(PushDispatcher.class).register(cmdIds, new PushStateMonitor$1(pushStateMonitor));

        } catch (Throwable e) {
            e.printStackTrace();
        }

        return ipcStub;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        KcLog.i("KcBaseService", "onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        KcLog.i("KcBaseService", "onStart");
        super.onCreate();
        // instance is published only after super.onCreate(), which makes the service reachable to
        // ipcCallToRemoteCliencts.
        instance = this;
    }


    @Override
    public void onDestroy() {
        KcLog.i("KcBaseService", "onDestroy");
        super.onDestroy();
        // After this, ipcCallToRemoteCliencts returns 2 until another instance is created.
        instance = null;
    }
}
