package com.tencent.edu.common.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.homepage.newhome.NewHomePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * tencentedutea://openpage/<page> opens the Activity the page map names, with the query as extras;
 * every page the code opens maps to an Activity of the manifest, and an unknown page opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalUriTest {

    private static final String[] PAGES = {"homepage", "aboutapp", "coursedetail", "coursetask", "codingcoursetask",
            "categorydetail", "privatechat", "deviceinfo", "suggestionfeedback", "dlna_search", "openurl", "webview"};

    @Test
    public void everyPageOfTheCodeMapsToAManifestActivity() throws Exception {
        for (String page : PAGES) {
            String name = LocalUri.getPageActivityName(page);
            assertNotNull(page, name);
            assertTrue(page, Activity.class.isAssignableFrom(Class.forName(name)));
            RuntimeEnvironment.getApplication().getPackageManager()
                    .getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), name), 0);
        }
        assertNull(LocalUri.getPageActivityName("nosuchpage"));
    }

    @Test
    public void openPageStartsItsActivityWithTheQueryAsExtras() {
        Activity current = Robolectric.buildActivity(Activity.class).setup().get();
        AppRunTime.getInstance().setCurrentActivity(current);

        assertTrue(LocalUri.jumpToEduUri("tencentedutea://openpage/HomePage?tab=1&From=push"));
        Intent started = shadowOf(current).getNextStartedActivity();
        assertEquals(NewHomePageActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1", started.getStringExtra("tab"));
        assertEquals("push", started.getStringExtra("from"));

        assertFalse(LocalUri.jumpToEduUri("tencentedutea://openpage/nosuchpage"));
        assertNull(shadowOf(current).getNextStartedActivity());
    }
}
