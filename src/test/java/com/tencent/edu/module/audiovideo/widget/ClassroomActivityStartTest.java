package com.tencent.edu.module.audiovideo.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.edu.module.audiovideo.rtmp.EduRtmpActivity;
import com.tencent.edu.module.audiovideo.session.ClassroomParameter;
import com.tencent.edu.module.audiovideo.session.RequestInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * R1: ClassroomActivity.start opens the AV classroom, or the pull-stream classroom when bit 5 of the
 * task flag marks a cloud live lesson, handing it the lesson's request info.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassroomActivityStartTest {

    private static Bundle lesson(int taskBitFlag) {
        return ClassroomParameter.convertToBundle(7001L, "501", "601", "Algebra", 1700000000L, "vid1", 3, "801",
                "https://img.example/cover.png", 0, 1, taskBitFlag, "rtmp://live.example/s");
    }

    @Test
    public void startPicksClassroomByTaskFlag() {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();

        ClassroomActivity.start(app, lesson(0x40));
        Intent av = shadowOf(app).getNextStartedActivity();
        assertEquals(EduAVActivity.class.getName(), av.getComponent().getClassName());
        RequestInfo info = ClassroomParameter.fromBundle(av.getBundleExtra("RequestInfoId"));
        assertEquals(7001L, info.mAbstractId);
        assertEquals("601", info.mTermId);
        assertEquals(3, info.mLessonIndex);

        ClassroomActivity.start(app, lesson(0x20 | 0x40));
        assertEquals(EduRtmpActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        ClassroomActivity.start(app, null);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
