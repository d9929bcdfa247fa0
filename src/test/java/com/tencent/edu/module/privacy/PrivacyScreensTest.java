package com.tencent.edu.module.privacy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.widget.TextView;

import com.tencent.edu.module.setting.SettingItemView;
import com.tencent.edutea.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Privacy screens: the privacy settings page leads to the permission list and the device
 * info; the permission list shows each group's state again when the user comes back from the
 * system settings; the device info shows this device's model.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyScreensTest {

    @Test
    public void privacySettingsOpenThePermissionList() {
        PrivacySettingWebActivity activity = Robolectric.buildActivity(PrivacySettingWebActivity.class).setup().get();

        activity.findViewById(R.id.personal_info_collection).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonalInfoCollectionActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void permissionStateIsReadAgainOnReturn() {
        ActivityController<PersonalInfoCollectionActivity> controller =
                Robolectric.buildActivity(PersonalInfoCollectionActivity.class).setup();
        PersonalInfoCollectionActivity activity = controller.get();
        TextView camera = activity.findViewById(R.id.cameraItemView).findViewById(R.id.settingDetailTv);
        assertEquals(activity.getString(R.string.personal_information_collection_go_setting), camera.getText().toString());

        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        controller.pause().stop().restart().start().resume();

        assertEquals(activity.getString(R.string.personal_information_collection_setting_open), camera.getText().toString());
    }

    @Test
    public void deviceInfoShowsTheModel() {
        DeviceInfoActivity activity = Robolectric.buildActivity(DeviceInfoActivity.class).setup().get();
        SettingItemView model = activity.findViewById(R.id.modeItemView);

        assertEquals(Build.MODEL, ((TextView) model.findViewById(R.id.deviceInfoRightTv)).getText().toString());
    }
}
