package com.tencent.edu.course.lapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.tencent.edu.lapp.runtime.IExportedView;
import com.tencent.edu.rn.ReactAppRuntime;
import com.tencent.edu.web.X5WebView;
import com.tencent.edu.webview.offline.AkOfflinePkgManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * W7: the LApp screen. A lapp:// uri loads its package (an offline package of that id) and runs
 * the page in the package's React host; an http(s) uri runs in the web host, or in the system web
 * view when its fragment asks for it.
 */
@RunWith(RobolectricTestRunner.class)
public class LAppRuntimeActivityTest {

    private static IExportedView waitForPage(LAppRuntimeActivity activity) throws InterruptedException {
        for (int i = 0; i < 500 && activity.getLAppView().getExportedView() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getLAppView().getExportedView();
    }

    private static LAppRuntimeActivity open(String uri) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LAppRuntimeActivity.class)
                .setData(Uri.parse(uri));
        return Robolectric.buildActivity(LAppRuntimeActivity.class, intent).setup().get();
    }

    @Test
    public void lappUriRunsItsPackageInTheReactHost() throws Exception {
        File pkg = new File(AkOfflinePkgManager.get().getOfflineDir() + "3690");
        pkg.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(pkg, "config.json"));
        out.write("{\"loadmode\":1,\"frequency\":60,\"verifyType\":1,\"version\":2,\"bsdiff\":0}"
                .getBytes(StandardCharsets.UTF_8));
        out.close();

        LAppRuntimeActivity activity = open("lapp://3690/index?tab=1");
        IExportedView page = waitForPage(activity);
        assertTrue(String.valueOf(page), page instanceof ReactAppRuntime.ReactAppView);
        ReactAppRuntime.ReactAppView view = (ReactAppRuntime.ReactAppView) page;
        assertEquals("index", view.getJSModuleName());
        assertEquals("1", view.getAppProperties().getString("tab"));
        assertEquals(pkg.getPath() + "/" + ReactAppRuntime.BUNDLE_FILE,
                view.getReactInstanceManager().getCurrentReactContext().getCatalystInstance().getSourceURL());
    }

    @Test
    public void webUriRunsInTheWebHost() throws Exception {
        LAppRuntimeActivity activity = open("https://ke.qq.com/agency.html");
        IExportedView page = waitForPage(activity);
        assertTrue(String.valueOf(page), page instanceof X5WebView);
        assertEquals("https://ke.qq.com/agency.html",
                shadowOf((WebView) ((X5WebView) page).getView()).getLastLoadedUrl());

        IExportedView system = waitForPage(open("https://ke.qq.com/agency.html#useSysWebView=true"));
        assertNotNull(system);
        assertEquals("SysWebView", system.getClass().getSimpleName());
    }
}
