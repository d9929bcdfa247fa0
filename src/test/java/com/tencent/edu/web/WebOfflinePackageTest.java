package com.tencent.edu.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.tencent.edu.lapp.pm.LAppPackageInfo;
import com.tencent.edu.lapp.pm.LAppPackageManager;
import com.tencent.edu.lapp.runtime.LAppRuntimeFactory;
import com.tencent.edu.webview.offline.AkOfflinePkgManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Pages of an H5 offline package (their url carries the package's _bid). With no package the
 * page comes from the network; a package whose files do not match its signed list is neither
 * loaded from disk nor used to answer the page's requests.
 */
@RunWith(RobolectricTestRunner.class)
public class WebOfflinePackageTest {

    private Activity mHost;
    private WebAppRuntime mRuntime;

    @Before
    public void setUp() {
        mHost = Robolectric.buildActivity(Activity.class).setup().get();
        LAppPackageInfo info = new LAppPackageInfo(null);
        info.setEngineProtocol(LAppPackageManager.PROTOCOL_WEB);
        mRuntime = (WebAppRuntime) LAppRuntimeFactory.getInstance().get(mHost.getApplication(), info);
    }

    /** Opens the page and returns what its web view was given to load. */
    private String open(String url) throws InterruptedException {
        Uri uri = Uri.parse(url);
        X5WebView page = (X5WebView) mRuntime.createExportedView(mHost, uri);
        mRuntime.startApplication(mHost, page, uri);
        WebView view = (WebView) page.getView();
        // The url is resolved against the packages on a worker thread, then loaded on the main one.
        for (int i = 0; i < 500 && shadowOf(view).getLastLoadedUrl() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf(view).getLastLoadedUrl();
    }

    private static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } finally {
            out.close();
        }
    }

    @Test
    public void pageWithoutPackageComesFromTheNetwork() throws Exception {
        String url = "https://ke.qq.com/agency.html?_bid=7701";
        assertEquals(url, open(url));
        assertFalse(new File(AkOfflinePkgManager.get().getOfflineDir() + "7701").exists());
    }

    @Test
    public void packageFailingItsSignatureIsNotUsed() throws Exception {
        File dir = new File(AkOfflinePkgManager.get().getOfflineDir() + "7702");
        write(new File(dir, "config.json"),
                "{\"loadmode\":1,\"frequency\":60,\"verifyType\":1,\"version\":3,\"bsdiff\":0}");
        write(new File(dir, "ke.qq.com/agency.html"), "<html>changed after signing</html>");
        write(new File(dir, "verify.json"), "{\"ke.qq.com/agency.html\":\"0000000000000000000000000000000000000000\"}");
        write(new File(dir, "verify.signature"), "not a signature");

        String url = "https://ke.qq.com/agency.html?_bid=7702";
        assertEquals(url, open(url));
        assertNull(mRuntime.shouldInterceptRequest("7702", url));
    }
}
