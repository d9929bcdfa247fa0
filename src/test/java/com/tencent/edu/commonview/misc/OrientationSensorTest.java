package com.tencent.edu.commonview.misc;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
// The view layer needs no app start-up; the plain Application keeps these tests to it.
@Config(application = android.app.Application.class)
public class OrientationSensorTest {
    private Activity mActivity;
    private final List<String> mCalls = new ArrayList<>();
    private OrientationSensor mSensor;

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        mSensor = new OrientationSensor(mActivity, new OrientationSensor.OnOrientationListener() {
            @Override
            public void onLandScape(int target) {
                mCalls.add("land:" + target);
            }

            @Override
            public void onPortrait(int target) {
                mCalls.add("port:" + target);
            }
        });
    }

    @Test
    public void turningTheDeviceReportsEachNewOrientationOnce() {
        Settings.System.putInt(mActivity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);

        mSensor.onDegreesChanged(270);
        mSensor.onDegreesChanged(275);   // same orientation: not repeated
        mSensor.onDegreesChanged(45);    // between orientations: ignored
        mSensor.onDegreesChanged(90);
        mSensor.onDegreesChanged(355);

        assertEquals(3, mCalls.size());
        assertEquals("land:" + ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, mCalls.get(0));
        assertEquals("land:" + ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, mCalls.get(1));
        assertEquals("port:" + ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, mCalls.get(2));
    }

    @Test
    public void nothingIsReportedWhileAutoRotateIsOffOrAfterUnInit() {
        Settings.System.putInt(mActivity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        mSensor.onDegreesChanged(270);
        assertEquals(0, mCalls.size());

        Settings.System.putInt(mActivity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        mSensor.unInit();
        mSensor.onDegreesChanged(270);
        assertEquals(0, mCalls.size());
    }
}
