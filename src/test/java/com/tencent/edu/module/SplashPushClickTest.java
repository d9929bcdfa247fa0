package com.tencent.edu.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.edu.module.course.task.CourseTaskActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Push click: a course-reminder notification brings the app to the front through the splash,
 * which reads the push and opens the course task the reminder names.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashPushClickTest {

    @Test
    public void courseReminderClickOpensItsCourseTask() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        intent.putExtra(XGPushManager.EXTRA_CLICKED_RESULT, new XGPushClickedResult(1L,
                XGPushClickedResult.NOTIFACTION_CLICKED_TYPE, 1, "t", "c",
                "{\"url\":\"https://m.edu.example/r?from=800002201&CourseId=5&tid=6&lsnid=7&rmid=8&tskid=9\"}"));

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent next = shadowOf(app).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(CourseTaskActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5", next.getStringExtra("courseid"));
        assertEquals("9", next.getStringExtra("task_id"));
        assertEquals("isFromPush", next.getStringExtra("from_push"));
    }
}
