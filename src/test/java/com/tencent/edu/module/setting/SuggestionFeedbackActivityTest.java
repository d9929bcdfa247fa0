package com.tencent.edu.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.tencent.edu.lapp.runtime.IExportedView;
import com.tencent.edu.web.X5WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Feedback in the LApp host: whatever page it was asked for, the screen opens the feedback
 * site's page for this user, with the user's details sealed in its data parameter.
 */
@RunWith(RobolectricTestRunner.class)
public class SuggestionFeedbackActivityTest {

    @Test
    public void opensTheFeedbackSitePage() throws Exception {
        SuggestionFeedbackActivity activity = Robolectric.buildActivity(SuggestionFeedbackActivity.class).setup().get();
        IExportedView page = null;
        for (int i = 0; i < 500 && (page = activity.getLAppView().getExportedView()) == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(String.valueOf(page), page instanceof X5WebView);

        Uri loaded = Uri.parse(shadowOf((WebView) ((X5WebView) page).getView()).getLastLoadedUrl());
        assertEquals("support.qq.com", loaded.getHost());
        assertTrue(loaded.getPath(), loaded.getPath().startsWith("/embed/app/"));
        assertNotNull(loaded.getQueryParameter("data"));
        assertNotNull(loaded.getQueryParameter("clientVersion"));
    }
}
