package pelmelix.common;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

import dualsim.common.IIpcCallback;
import dualsim.common.IIpcConnect;
import kcsdkint.IpcHandler;
import kcsdkint.IpcHandlerRegistry;
import kcsdkint.ServiceCenter;

/**
 * The KingCard service's IPC. A sync call runs the handler registered for its id and returns
 * its value; only channel 1 is served; an unknown handler answers 4. Callbacks registered for a command and id
 * get the service's calls to its clients, until the service is gone (2).
 */
@RunWith(RobolectricTestRunner.class)
public class KcBaseServiceTest {

    @Test
    public void syncCallsRunTheRegisteredHandler() throws Exception {
        ServiceController<KcBaseService> controller = Robolectric.buildService(KcBaseService.class).create();
        IBinder binder = controller.get().onBind(new Intent());
        IIpcConnect connect = IIpcConnect.Stub.asInterface(binder);

        ServiceCenter.get(IpcHandlerRegistry.class).register(42, new IpcHandler() {
            @Override
            public int handle(int cmd, Bundle data, Bundle result) {
                result.putString("answer", data.getString("question") + "!" + cmd);
                return 7;
            }
        });
        Bundle data = new Bundle();
        data.putString("question", "king");
        Bundle result = new Bundle();
        assertEquals(7, connect.ipcCallSync(1, 42, 3, data, result));
        assertEquals("king!3", result.getString("answer"));

        assertEquals(1, connect.ipcCallSync(2, 42, 3, data, new Bundle()));
        assertEquals(4, connect.ipcCallSync(1, 43, 3, data, new Bundle()));
        controller.destroy();
    }

    @Test
    public void clientCallbacksGetCallsUntilTheServiceIsGone() throws Exception {
        ServiceController<KcBaseService> controller = Robolectric.buildService(KcBaseService.class).create();
        IIpcConnect connect = IIpcConnect.Stub.asInterface(controller.get().onBind(new Intent()));
        final List<String> calls = new ArrayList<>();
        IIpcCallback callback = new IIpcCallback() {
            @Override
            public void callback(int id, int cmd, Bundle in, Bundle out) {
                calls.add(id + ":" + cmd + ":" + in.getString("v"));
            }
        };
        assertEquals(1, connect.registerCallback(2, 9, 5, callback));
        assertEquals(0, connect.registerCallback(1, 9, 5, callback));
        assertEquals(0, connect.registerCallback(1, 9, 5, callback));

        Bundle in = new Bundle();
        in.putString("v", "x");
        assertEquals(0, KcBaseService.ipcCallToRemoteCliencts(9, 5, in, new Bundle()));
        assertEquals(0, KcBaseService.ipcCallToRemoteCliencts(9, 6, in, new Bundle()));
        assertEquals(1, calls.size());
        assertEquals("9:5:x", calls.get(0));

        connect.unregisterCallback(1, 9, 5, callback);
        KcBaseService.ipcCallToRemoteCliencts(9, 5, in, new Bundle());
        assertEquals(1, calls.size());

        controller.destroy();
        assertEquals(2, KcBaseService.ipcCallToRemoteCliencts(9, 5, in, new Bundle()));
    }
}
