package com.tencent.edu.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ToggleButton;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edutea.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * System settings: the switches keep what the user chose across visits (the course reminder
 * switch shows "on" while reminders are not forbidden), and the debug row shows only while
 * developer debugging.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemSettingActivityTest {

    private static ToggleButton reminderSwitch(SystemSettingActivity activity) {
        return activity.findViewById(R.id.allow_course_app_reminder).findViewById(R.id.setting_enable_switch);
    }

    @Test
    public void courseReminderChoiceIsSavedAndShownNextTime() {
        EduFramework.setDeveloperDebugging(false);
        SystemSettingActivity activity = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.debug_app).getVisibility());

        reminderSwitch(activity).setChecked(!reminderSwitch(activity).isChecked());
        boolean on = reminderSwitch(activity).isChecked();
        assertEquals(!on, SettingUtil.getIsForbiddenCourseReminderSetting());

        SystemSettingActivity again = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        assertEquals(on, reminderSwitch(again).isChecked());

        reminderSwitch(again).setChecked(!on);
        assertEquals(on, SettingUtil.getIsForbiddenCourseReminderSetting());
    }

    @Test
    public void mobileNetworkSwitchesAreStoredInverted() {
        SystemSettingActivity activity = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        ToggleButton cache = activity.findViewById(R.id.allow_23g_net_cache).findViewById(R.id.setting_enable_switch);
        ToggleButton download = activity.findViewById(R.id.allow_23g_net_download).findViewById(R.id.setting_enable_switch);

        cache.setChecked(true);
        download.setChecked(true);
        assertFalse(SettingUtil.getIsAllow23GCacheSetting());
        assertFalse(SettingUtil.getIsAllow23GDownloadSetting());
        cache.setChecked(false);
        download.setChecked(false);
        assertTrue(SettingUtil.getIsAllow23GCacheSetting());
        assertTrue(SettingUtil.getIsAllow23GDownloadSetting());
    }
}
