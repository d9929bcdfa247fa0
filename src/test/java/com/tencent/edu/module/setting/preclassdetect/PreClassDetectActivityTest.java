package com.tencent.edu.module.setting.preclassdetect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tencent.edutea.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Pre-class check: the start button runs the five checks; the screen follows the steps and,
 * after the last (DNS time), shows the result: here the check server cannot be reached, so the
 * network is reported abnormal.
 */
@RunWith(RobolectricTestRunner.class)
public class PreClassDetectActivityTest {

    @Test
    public void runsTheChecksAndShowsTheResult() throws Exception {
        PreClassDetectActivity activity = Robolectric.buildActivity(PreClassDetectActivity.class).setup().get();
        TextView num = activity.findViewById(R.id.tv_setting_pre_class_detect_num);
        View result = activity.findViewById(R.id.layout_network_detect_result_view);

        activity.findViewById(R.id.tv_setting_pre_class_detect_start).performClick();
        assertEquals("正在检测(1/5)", num.getText().toString());

        long deadline = System.currentTimeMillis() + 30000;
        while (result.getVisibility() != View.VISIBLE && System.currentTimeMillis() < deadline) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, result.getVisibility());
        TextView status = result.findViewById(R.id.tv_network_status);
        assertEquals(activity.getString(R.string.pre_class_detect_network_error), status.getText().toString());
    }
}
