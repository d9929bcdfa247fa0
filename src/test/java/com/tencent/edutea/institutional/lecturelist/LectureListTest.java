package com.tencent.edutea.institutional.lecturelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.edu.http.Callback;
import com.tencent.edu.http.Response;
import com.tencent.edu.kernel.login.misc.LoginStatus;
import com.tencent.edu.module.homepage.newhome.NewHomePageActivity;
import com.tencent.edu.module.setting.SettingUtil;
import com.tencent.edu.testsupport.LocalHttpsServer;
import com.tencent.edutea.R;
import com.tencent.edutea.live.TeaLiveActivity;
import com.tencent.edutea.login.UserInfoMgr;
import com.tencent.edutea.util.OkHttpUtil;
import com.tencent.stub.TestChannelServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * For a QQ teacher the first home tab lists the lectures of the live calendar CGI, grouped
 * by course and term; a lecture opens its task list, whose button starts the live room for the nearest
 * task, merged with the next one that begins within 15 minutes of its end.
 */
@RunWith(RobolectricTestRunner.class)
public class LectureListTest {

    private MockWebServer mCgi;
    private final long mNow = System.currentTimeMillis() / 1000;

    private String task(String name, long begin, long end) {
        return "{\"cid\":\"100\",\"term_id\":\"200\",\"course_name\":\"高一数学\",\"term_name\":\"春季班\",\"task_name\":\""
                + name + "\",\"begin_time\":\"" + begin + "\",\"end_time\":\"" + end + "\"}";
    }

    @Before
    public void setUp() throws Exception {
        mCgi = LocalHttpsServer.start("ke.qq.com");
        final String calendar = "{\"retcode\":0,\"result\":{\"day_task\":[{\"task_num\":2,\"task_info_list\":["
                + task("第一课", mNow + 600, mNow + 3000) + "," + task("第二课", mNow + 3600, mNow + 6000) + "]}]}}";
        mCgi.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/cgi-agency/agency/get_teacher_live_calenadar")) {
                    return new MockResponse().setBody(calendar);
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        LoginStatus.setLoginType(LoginStatus.LoginType.LOGIN_QQ);
        UserInfoMgr.getInstance().setLoginType(LoginStatus.LoginType.LOGIN_QQ);
        UserInfoMgr.getInstance().setAccountId("10001");
        SettingUtil.saveIsOnlyWifiLive(false);
    }

    @After
    public void tearDown() throws Exception {
        mCgi.shutdown();
    }

    @Test
    public void lectureOpensTaskListWhichStartsLiveRoom() {
        NewHomePageActivity home = Robolectric.buildActivity(NewHomePageActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.recyclerView);
        assertTrue(TestChannelServer.waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
            return row != null && row.itemView.findViewById(R.id.tv_lecture_name) != null;
        }));
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("高一数学", ((TextView) row.findViewById(R.id.tv_lecture_name)).getText().toString());
        assertEquals("春季班", ((TextView) row.findViewById(R.id.tv_term_name)).getText().toString());

        row.performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(TaskListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("高一数学", open.getStringExtra("title"));

        TaskListActivity tasks = Robolectric.buildActivity(TaskListActivity.class, open).setup().get();
        View enter = tasks.findViewById(R.id.btn_enter_classroom);
        assertTrue(enter.isEnabled());
        enter.performClick();
        Intent live = shadowOf(tasks).getNextStartedActivity();
        assertEquals(TeaLiveActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(200L, live.getLongExtra(TeaLiveActivity.LIVE_EXTRA_TERMID, 0));
        assertEquals(100, live.getIntExtra(TeaLiveActivity.LIVE_EXTRA_CID, 0));
        assertEquals(mNow + 6000, live.getLongExtra(TeaLiveActivity.LIVE_EXTRA_ENDTIME, 0));
    }

    @Test
    public void httpCoverUrlIsReportedAsGiven() {
        mCgi.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/cgi-bin/course/basic_info?cid=100")) {
                    return new MockResponse().setBody(
                            "{\"retcode\":0,\"result\":{\"course_detail\":{\"cover_url\":\"http://p.qpic.cn/cover/100.png\"}}}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        final AtomicReference<String> cover = new AtomicReference<>();
        new CoverRequester("100", "200", 0L, "0.1234").fetchCoverUrlMgr(new CoverRequester.CoverRequesterCallback() {
            @Override
            public void onSuccess(String cidTermId, String url) {
                cover.set(cidTermId + " " + url);
            }

            @Override
            public void onFail(String reason) {
                cover.set(reason);
            }

            @Override
            public void count() {
            }
        });
        assertTrue(TestChannelServer.waitFor(() -> cover.get() != null));
        assertEquals("100200 http://p.qpic.cn/cover/100.png", cover.get());
    }

    @Test
    public void requestKeepsItsUrlWhenAnotherThreadSendsMeanwhile() throws Exception {
        mCgi.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(request.getPath());
            }
        });
        final AtomicReference<String> answer = new AtomicReference<>();
        OkHttpUtil mine = OkHttpUtil.getInstance().url("https://ke.qq.com/mine");
        Thread other = new Thread(() -> OkHttpUtil.getInstance().url("https://ke.qq.com/other").executeByGet(new Callback() {
            @Override
            public void onSuccess(Response response) {
            }

            @Override
            public void onFailure(Throwable e) {
            }
        }));
        other.start();
        other.join();
        mine.executeByGet(new Callback() {
            @Override
            public void onSuccess(Response response) {
                answer.set(response.string());
            }

            @Override
            public void onFailure(Throwable e) {
                answer.set(e.toString());
            }
        });
        assertTrue(TestChannelServer.waitFor(() -> answer.get() != null));
        assertEquals("/mine", answer.get());
    }
}
