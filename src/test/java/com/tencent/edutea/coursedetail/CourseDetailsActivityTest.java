package com.tencent.edutea.coursedetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.edu.kernel.login.misc.LoginStatus;
import com.tencent.edu.testsupport.LocalHttpsServer;
import com.tencent.edutea.R;
import com.tencent.edutea.imsdk.IMSDKLoginMgr;
import com.tencent.edutea.login.UserInfoMgr;
import com.tencent.imsdk.TIMManager;
import com.tencent.stub.TestChannelServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.IntFunction;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The replay detail fetches the lesson's attendance; deleting asks first, then calls the delete
 * CGI for the replay's file, tells the caller (result 96) and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailsActivityTest {

    private MockWebServer mCgi;
    private TestChannelServer mChannels;
    private final List<String> mPaths = new CopyOnWriteArrayList<>();
    private volatile IntFunction<String> mAttendance = page -> "{\"retcode\":0,\"result\":{\"kq_task_info\":{\"live_time\":\"1700000000\","
            + "\"live_duration\":\"3600\",\"live_student_num\":5,\"play_back_num\":2},\"kq_student_count\":0,"
            + "\"kq_student_info\":[]}}";

    @Before
    public void setUp() throws Exception {
        mCgi = LocalHttpsServer.start("ke.qq.com");
        mCgi.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                mPaths.add(request.getPath());
                if (request.getPath().startsWith("/cgi-proxy/term/attendance_task_get")) {
                    int page = Integer.parseInt(request.getRequestUrl().queryParameter("page"));
                    return new MockResponse().setBody(mAttendance.apply(page));
                }
                return new MockResponse().setBody("{\"retcode\":0}");
            }
        });
        mChannels = new TestChannelServer().start();
        mChannels.answer("/im/push", new byte[0]);
        LoginStatus.setLoginType(LoginStatus.LoginType.LOGIN_QQ);
        UserInfoMgr.getInstance().setLoginType(LoginStatus.LoginType.LOGIN_QQ);
        UserInfoMgr.getInstance().setAccountId("10001");
        IMSDKLoginMgr.getInstance();
        TIMManager.getInstance().login("10001", "sig-1", null);
        assertTrue(TestChannelServer.waitFor(() -> IMSDKLoginMgr.getInstance().isCurrentUserLogin()));
    }

    @After
    public void tearDown() throws Exception {
        TIMManager.getInstance().logout(null);
        mChannels.stop();
        mCgi.shutdown();
    }

    @Test
    public void deleteAsksThenDeletesReplayAndCloses() {
        TeaCourseDetail detail = new TeaCourseDetail();
        detail.tid = "200";
        detail.cid = "100";
        detail.task_id = "300";
        detail.file_id = "f-1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailsActivity.class)
                .putExtra("CourseDetailInfo", detail);
        CourseDetailsActivity activity = Robolectric.buildActivity(CourseDetailsActivity.class, intent).setup().get();
        assertTrue(TestChannelServer.waitFor(() -> mPaths.stream().anyMatch(
                p -> p.startsWith("/cgi-proxy/term/attendance_task_get?term_id=200&course_id=100&task_id=300"))));

        activity.findViewById(R.id.course_details_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialog_delete_btn).performClick();

        assertEquals(96, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        assertTrue(TestChannelServer.waitFor(() -> mPaths.contains("/cgi-proxy/agency/exp/del_replay?tid=200&task_id=300&file_id=f-1")));
    }

    @Test
    public void attendanceEndsWhenAPageComesBackEmpty() {
        // the count says 3, but only 2 students are left: page 1 is empty
        mAttendance = page -> "{\"retcode\":0,\"result\":{\"kq_task_info\":{},\"kq_student_count\":3,\"kq_student_info\":["
                + (page == 0 ? "{\"student_name\":\"Ann\"},{\"student_name\":\"Bob\"}" : "") + "]}}";
        TeaCourseDetail detail = new TeaCourseDetail();
        detail.tid = "200";
        detail.cid = "100";
        detail.task_id = "300";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailsActivity.class)
                .putExtra("CourseDetailInfo", detail);
        CourseDetailsActivity activity = Robolectric.buildActivity(CourseDetailsActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);

        // four fixed rows and the two students
        assertTrue(TestChannelServer.waitFor(() -> list.getAdapter().getItemCount() == 6));
        assertEquals(2, mPaths.stream().filter(p -> p.startsWith("/cgi-proxy/term/attendance_task_get")).count());
    }
}
