package com.tencent.edu.module.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.tencent.edutea.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The debug menu lists its 34 tools in order; the "get phone number" row opens the mobile verify
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugAppActivityTest {

    @Test
    public void menuListsToolsAndOpensMobileVerify() {
        DebugAppActivity activity = Robolectric.buildActivity(DebugAppActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listview_debug);
        assertEquals(34, list.getAdapter().getCount());

        while (shadowOf(activity).getNextStartedActivity() != null) {
            // what the screen's start opened (the login screen, for nobody signed in) is not looked at
        }
        list.getAdapter().getView(31, null, new FrameLayout(activity)).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DebugMobileVerifyActivity.class.getName(), next.getComponent().getClassName());
    }
}
