package com.tencent.edu.course.lapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.lapp.LAppView;
import com.tencent.edu.lapp.core.impl.JSONExportedMap;
import com.tencent.edu.lapp.runtime.IExportedView;
import com.tencent.edu.rn.ReactAppRuntime;
import com.tencent.edu.web.X5WebView;
import com.tencent.edu.webview.offline.AkOfflinePkgManager;
import com.tencent.edutea.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The LApp screen. A lapp:// uri loads its package (an offline package of that id) and runs
 * the page in the package's React host, or shows the failure page when the package's bundle can't
 * be loaded; an http(s) uri runs in the web host, or in the system web view when its fragment asks
 * for it.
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

    /** An offline package of this id, with a bundle if one is given. */
    private static File offlinePackage(String id, String bundle) throws Exception {
        File pkg = new File(AkOfflinePkgManager.get().getOfflineDir() + id);
        pkg.mkdirs();
        Files.write(new File(pkg, "config.json").toPath(),
                "{\"loadmode\":1,\"frequency\":60,\"verifyType\":1,\"version\":2,\"bsdiff\":0}"
                        .getBytes(StandardCharsets.UTF_8));
        if (bundle != null) {
            Files.write(new File(pkg, ReactAppRuntime.BUNDLE_FILE).toPath(), bundle.getBytes(StandardCharsets.UTF_8));
        }
        return pkg;
    }

    /** The failure page the screen lays over the app, or null while none was needed. */
    private static LoadingPageLayoutView failurePage(LAppRuntimeActivity activity) {
        LAppView view = activity.getLAppView();
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i) instanceof LoadingPageLayoutView) {
                return (LoadingPageLayoutView) view.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void lappUriRunsItsPackageInTheReactHost() throws Exception {
        offlinePackage("3690", "AppRegistry.registerComponent('index');");

        LAppRuntimeActivity activity = open("lapp://3690/index?tab=1");
        IExportedView page = waitForPage(activity);
        assertTrue(String.valueOf(page), page instanceof ReactAppRuntime.ReactAppView);
        assertNull(failurePage(activity));
    }

    @Test
    public void packageWithoutBundleShowsTheFailurePage() throws Exception {
        File pkg = offlinePackage("3691", null);

        LAppRuntimeActivity activity = open("lapp://3691/index");
        waitForPage(activity);
        LoadingPageLayoutView failure = failurePage(activity);
        assertEquals(LoadingPageLayoutView.PageState.LoadingFailed, failure.getPageState());
        assertEquals("Unable to load script from file: " + pkg.getPath() + "/" + ReactAppRuntime.BUNDLE_FILE + "(-1)",
                ((TextView) failure.findViewById(R.id.loading_page_failed_sub_desc)).getText().toString());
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

    @Test
    public void rightButtonTakesTheTextColourThePageGives() throws Exception {
        LAppRuntimeActivity activity = open("https://ke.qq.com/agency.html");
        waitForPage(activity);

        activity.addRightView(new JSONExportedMap(new JSONObject("{\"text\":\"share\",\"textColor\":\"#ff0000\"}")), null);
        LinearLayout right = activity.findViewById(R.id.ef__action_right);
        Button button = (Button) right.getChildAt(right.getChildCount() - 1);
        assertEquals("share", button.getText().toString());
        assertEquals(Color.RED, button.getCurrentTextColor());
    }
}
