package com.tencent.edu.module.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ToggleButton;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edutea.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * System settings, the Kotlin presenter: the screen opened through its starter hands its rows
 * to KSettingWrap, which saves a switch as it is flipped, and shows the debug row only while
 * developer debugging, checked again on each resume.
 */
@RunWith(RobolectricTestRunner.class)
public class KSystemSettingActivityTest {

    private static ActivityController<KSystemSettingActivity> open() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        KSystemSettingActivity.Companion.startSystemSettingActivity(host, true);
        Intent started = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(KSystemSettingActivity.class, started).setup();
    }

    @Test
    public void presenterSavesTheBackgroundPlaySwitch() {
        KSystemSettingActivity activity = open().get();
        ToggleButton play = activity.findViewById(R.id.allow_background_play).findViewById(R.id.setting_enable_switch);
        boolean was = SettingUtil.isAllowBackgroundPlay();
        assertEquals(was, play.isChecked());

        play.setChecked(!was);
        assertEquals(!was, SettingUtil.isAllowBackgroundPlay());
    }

    @Test
    public void debugRowFollowsDeveloperDebuggingOnResume() {
        EduFramework.setDeveloperDebugging(false);
        ActivityController<KSystemSettingActivity> controller = open();
        View debugRow = controller.get().findViewById(R.id.debug_app);
        assertEquals(View.GONE, debugRow.getVisibility());

        EduFramework.setDeveloperDebugging(true);
        controller.pause().resume();
        assertEquals(View.VISIBLE, debugRow.getVisibility());
        EduFramework.setDeveloperDebugging(false);
    }
}
