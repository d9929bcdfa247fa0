package com.tencent.edu.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactContext;
import com.tencent.edu.framework.settings.CacheManager;
import com.tencent.edu.lapp.pm.LAppPackageInfo;
import com.tencent.edu.lapp.pm.LAppPackageManager;
import com.tencent.edu.lapp.runtime.IExportedView;
import com.tencent.edu.lapp.runtime.LAppRuntimeFactory;
import com.tencent.edu.lapp.runtime.LAppStatusListener;
import com.tencent.edu.rn.bridge.BridgeModule;
import com.tencent.edu.rn.bridge.old.NativeBridgeModule;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The React host of "rn" lapp packages. A page is reported loaded once the bundle's context is
 * up, and the bundle's Bridge and NativeBridge calls reach the runtime's components and answer
 * through the JS callbacks; a host that can't be built is replaced by an empty one whose error the
 * user is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class ReactHostTest {

    private final List<String> mEvents = new ArrayList<>();
    private Activity mHost;

    private final LAppStatusListener mListener = new LAppStatusListener() {
        @Override
        public void onPageStarted(IExportedView view, String url, Bitmap favicon) {
            mEvents.add("started " + url);
        }

        @Override
        public void onPageFinished(IExportedView view, String url) {
            mEvents.add("finished " + url);
        }

        @Override
        public void onReceivedError(IExportedView view, int errorCode, String description, String failingUrl) {
            mEvents.add("error " + description);
        }

        @Override
        public void onReceivedTitle(IExportedView view, String title) {
        }

        @Override
        public void onProgressChanged(IExportedView view, long progress, long total) {
        }
    };

    @Before
    public void setUp() {
        mHost = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private ReactAppRuntime start(Uri uri) throws Exception {
        LAppPackageInfo info = new LAppPackageInfo("3636");
        info.path = mHost.getFilesDir() + "/3636";
        info.setEngineProtocol(LAppPackageManager.PROTOCOL_RN);
        new File(info.path).mkdirs();
        Files.write(new File(info.path, ReactAppRuntime.BUNDLE_FILE).toPath(),
                "AppRegistry.registerComponent('index');".getBytes(StandardCharsets.UTF_8));
        ReactAppRuntime runtime = (ReactAppRuntime) LAppRuntimeFactory.getInstance().get(mHost.getApplication(), info);
        runtime.setPageStatusListener(mListener);
        ReactAppRuntime.ReactAppView view = runtime.createExportedView(mHost, uri);
        runtime.startApplication(mHost, view, uri);
        shadowOf(Looper.getMainLooper()).idle();
        return runtime;
    }

    /** The context of the bundle the runtime's React host runs, where JS calls native modules. */
    private static ReactContext contextOf(ReactAppRuntime runtime) throws Exception {
        Field manager = ReactDelegateImpl.class.getDeclaredField("mReactManager");
        manager.setAccessible(true);
        return ((ReactInstanceManager) manager.get(runtime.getReactDelegate())).getCurrentReactContext();
    }

    private static class RecordingCallback implements Callback {
        final List<List<Object>> calls = new ArrayList<>();

        @Override
        public void invoke(Object... args) {
            calls.add(Arrays.asList(args));
        }
    }

    @Test
    public void pageRunsItsComponentAndBridgeCallsReachComponents() throws Exception {
        Uri uri = Uri.parse("lapp://3636/index?tab=2");
        ReactAppRuntime runtime = start(uri);

        assertEquals(Arrays.asList("started " + uri, "finished " + uri), mEvents);

        ReactContext context = contextOf(runtime);
        assertNotNull(context);

        // Bridge: functions travel as ids, answered as (id, JSON array of the arguments).
        RecordingCallback bridge = new RecordingCallback();
        context.getNativeModule(BridgeModule.class).call("Storage", "setStorage",
                "[{\"key\":\"w8\",\"value\":\"from-rn\",\"success\":1},2]", bridge);
        assertEquals("from-rn", new String(CacheManager.getInstance().get("lapp_3636", "w8").data1));
        assertEquals(2, bridge.calls.size());
        assertEquals(1, bridge.calls.get(0).get(0));
        assertTrue(new JSONArray((String) bridge.calls.get(0).get(1)).getJSONObject(0).has("requestEndTime"));
        assertEquals(Arrays.<Object>asList(2, "[]"), bridge.calls.get(1));

        // NativeBridge: the JS callback itself is the last argument.
        RecordingCallback nativeBridge = new RecordingCallback();
        context.getNativeModule(NativeBridgeModule.class).invoke("NativeDevice", "getAppInfo", "", nativeBridge);
        assertEquals(1, nativeBridge.calls.size());
        assertTrue(String.valueOf(nativeBridge.calls.get(0).get(0)).contains("version_code"));
    }

    @Test
    public void hostThatCannotBeBuiltTellsTheUser() {
        IReactDelegate delegate = ReactFactory.newDelegate(null, "3636", "/none/index.android.bundle", null);
        assertTrue(delegate.getErrorMessage(), delegate.getErrorMessage().startsWith("暂不支持此机型"));
        assertEquals(delegate.getErrorMessage(), ShadowToast.getTextOfLatestToast());
    }
}
