package com.tencent.edu.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edutea.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * About: the version is shown, and only a burst of seven quick taps on the icon turns
 * developer debugging on.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutAppActivityTest {

    @Test
    public void showsVersionAndSevenQuickTapsTurnDebuggingOn() {
        AboutAppActivity activity = Robolectric.buildActivity(AboutAppActivity.class).setup().get();
        EduFramework.setDeveloperDebugging(false);

        TextView version = activity.findViewById(R.id.app_version_text);
        assertEquals("V" + SettingUtil.getAppVersion(activity), version.getText().toString().replace("(测试版)", ""));

        View icon = activity.findViewById(R.id.app_icon_view);
        for (int i = 0; i < 6; i++) {
            icon.performClick();
        }
        assertFalse(EduFramework.isDeveloperDebugging());
        icon.performClick();
        assertTrue(EduFramework.isDeveloperDebugging());
    }
}
