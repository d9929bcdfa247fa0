package com.tencent.edu.module.course.detail.operate.apply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.protocol.WnsClientWrapper;
import com.tencent.pbcourseapply.PbCourseApply;
import com.tencent.pbmsghead.pbmsghead;
import com.tencent.stub.TestChannelServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/**
 * Enrolling in a free course goes to the server (ApplyCourseSect); only the server's acceptance tells
 * the course page that the user is enrolled, a refusal leaves the course unpurchased.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseApplyTest {

    private TestChannelServer mServer;
    private final Object[] mApplied = new Object[1];
    private final EventObserver<Object> mObserver = new EventObserver<Object>(null) {
        @Override
        public void onEvent(String eventName, Object data) {
            mApplied[0] = data;
        }
    };

    @Before
    public void setUp() throws Exception {
        mServer = new TestChannelServer().start();
        WnsClientWrapper.getInstance().initWnsConfig_2(AppRunTime.getApplicationContext());
        EventMgr.getInstance().addEventObserver("ev_apply_success", mObserver);
    }

    @After
    public void tearDown() throws Exception {
        EventMgr.getInstance().delEventObserver("ev_apply_success", mObserver);
        mServer.stop();
    }

    private static Activity coursePage() {
        Intent intent = new Intent().putExtra("adtag", "banner");
        return Robolectric.buildActivity(Activity.class, intent).setup().get();
    }

    @Test
    public void acceptedEnrolmentIsAnnounced() {
        mServer.answer("/wns/eduapp.auth.ApplyCourseSect", new PbCourseApply.ApplyCourseSectRsp().toByteArray());

        CourseApplyPresenter.applyCourse(coursePage(), "4711", "815");

        assertTrue(String.valueOf(mServer.requests()), TestChannelServer.waitFor(() -> mApplied[0] != null));
        assertEquals(1, mApplied[0]);
    }

    @Test
    public void refusedEnrolmentIsNotAnnounced() {
        PbCourseApply.ApplyCourseSectRsp refused = new PbCourseApply.ApplyCourseSectRsp();
        pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
        head.uint32_result.set(1001);
        head.string_err_msg.set("not open");
        refused.head.set(head);
        final byte[] body = refused.toByteArray();
        mServer.answer("/wns/eduapp.auth.ApplyCourseSect", r -> new MockResponse().setBody(new Buffer().write(body)));

        CourseApplyPresenter.applyCourse(coursePage(), "4711", "815");

        assertTrue(TestChannelServer.waitFor(() -> mServer.request("/wns/eduapp.auth.ApplyCourseSect") != null));
        TestChannelServer.waitFor(() -> mApplied[0] != null);
        assertNull(mApplied[0]);
    }
}
