package com.tencent.edutea.live.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tencent.edutea.R;
import com.tencent.edutea.imsdk.IMSDKLoginMgr;
import com.tencent.edutea.imsdk.Util.SSONetUtil;
import com.tencent.edu.testsupport.LocalHttpsServer;
import com.tencent.edutea.live.TeaLiveActivity;
import com.tencent.edutea.live.permission.blacklist.BlackListLogic;
import com.tencent.edutea.live.permission.blacklist.BlackListStudent;
import com.tencent.edutea.live.permission.purview.PurviewStatus;
import com.tencent.edutea.login.UserInfoMgr;
import com.tencent.imsdk.TIMManager;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.stub.TestChannelServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import androidx.recyclerview.widget.RecyclerView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import tencent.im.cs.cmd0x3af.PbCmd0x3af;
import tencent.im.cs.cmd0x6ff.subcmd0x509.PbCmd0x6ffSubcmd0x509;
import tencent.im.qapp.PbQApp;

/**
 * The permission button of the live room opens the permission panel, which reads the phone
 * check switch from the server each time it opens, sends the teacher's change of it, and leads to
 * the sub panels and back.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionPresenterTest {

    private TestChannelServer mServer;
    private MockWebServer mCgi;
    private ActivityController<TeaLiveActivity> mController;
    private TeaLiveActivity mActivity;

    private static byte[] sso(MessageMicro<?> body) {
        PbQApp.QAppResponse response = new PbQApp.QAppResponse();
        response.body.set(ByteStringMicro.copyFrom(body.toByteArray()));
        return SSONetUtil.encodeBizData(response.toByteArray());
    }

    @Before
    public void setUp() throws Exception {
        mServer = new TestChannelServer().start();
        UserInfoMgr.getInstance().setAccountId("10001");
        IMSDKLoginMgr.getInstance();
        TIMManager.getInstance().login("10001", "sig", null);
        TestChannelServer.waitFor(() -> "10001".equals(TIMManager.getInstance().getLoginUser()));

        PbCmd0x6ffSubcmd0x509.Cmd0x509RspBody status = new PbCmd0x6ffSubcmd0x509.Cmd0x509RspBody();
        status.int32_result.set(0);
        status.msg_subcmd0x7_rsp_get_phone.uint32_type.set(1);
        status.msg_subcmd0x7_rsp_get_phone.setHasFlag(true);
        mServer.answer("/im/txedu_tcp.0x6ff_0x509", sso(status));
        mServer.answer("/im/txedu.0x3af", sso(new PbCmd0x3af.Cmd0x3afRspBody()));

        // Started before the room opens, so the shared HTTP client trusts it when first built.
        mCgi = LocalHttpsServer.start("ke.qq.com");
        mCgi.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setResponseCode(404);
            }
        });

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeaLiveActivity.class);
        intent.putExtra(TeaLiveActivity.LIVE_EXTRA_TERMID, 4001L);
        intent.putExtra(TeaLiveActivity.LIVE_EXTRA_CID, 301);
        mController = Robolectric.buildActivity(TeaLiveActivity.class, intent).setup();
        mActivity = mController.get();
    }

    @After
    public void tearDown() throws Exception {
        mController.pause().stop().destroy();
        TIMManager.getInstance().logout(null);
        mServer.stop();
        mCgi.shutdown();
    }

    private View toolItem(String title) {
        ViewGroup bar = mActivity.findViewById(R.id.view_bottom_bar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            TextView text = bar.getChildAt(i).findViewById(R.id.txt_tool_item_title);
            if (text != null && title.contentEquals(text.getText())) {
                return bar.getChildAt(i);
            }
        }
        return null;
    }

    private PbCmd0x3af.Cmd0x3afReqBody lastSetPhone() throws Exception {
        PbCmd0x3af.Cmd0x3afReqBody body = null;
        for (RecordedRequest request : mServer.requests()) {
            if ("/im/txedu.0x3af".equals(request.getPath())) {
                PbQApp.QAppRequest sent = new PbQApp.QAppRequest();
                sent.mergeFrom(SSONetUtil.decodeBizData(request.getBody().clone().readByteArray()));
                body = new PbCmd0x3af.Cmd0x3afReqBody();
                body.mergeFrom(sent.body.get().toByteArray());
            }
        }
        return body;
    }

    @Test
    public void panelShowsServerSwitchAndSendsTeachersChange() throws Exception {
        View button = toolItem(mActivity.getString(R.string.tea_live_permission));
        assertNotNull(button);
        button.performClick();

        View verifyItem = mActivity.findViewById(R.id.per_verify_item);
        assertNotNull(verifyItem);
        assertEquals(View.VISIBLE, ((View) verifyItem.getParent()).getVisibility());
        ToggleButton toggle = verifyItem.findViewById(R.id.permission_switch);
        assertTrue(TestChannelServer.waitFor(toggle::isChecked));
        // Showing the server's state sends nothing back.
        assertEquals(null, lastSetPhone());

        toggle.performClick();
        assertTrue(TestChannelServer.waitFor(() -> mServer.request("/im/txedu.0x3af") != null));
        PbCmd0x3af.Cmd0x3afReqBody sent = lastSetPhone();
        assertEquals(5, sent.uint32_sub_cmd.get());
        assertEquals(0, sent.msg_subcmd0x5_req_set_phone.uint32_flag.get());
        assertEquals("4001", sent.msg_subcmd0x5_req_set_phone.str_course_abs_id.get());
    }

    @Test
    public void itemsLeadToSubPanelAndBackArrowReturns() {
        toolItem(mActivity.getString(R.string.tea_live_permission)).performClick();
        View main = (View) mActivity.findViewById(R.id.per_black_list_item).getParent();

        mActivity.findViewById(R.id.per_black_list_item).performClick();
        View blackList = mActivity.findViewById(R.id.view_permission_black_list);
        assertEquals(View.VISIBLE, blackList.getVisibility());
        assertEquals(View.GONE, main.getVisibility());

        blackList.findViewById(R.id.img_forbid_list_back).performClick();
        assertEquals(View.GONE, blackList.getVisibility());
        assertEquals(View.VISIBLE, main.getVisibility());

        // Another tool's panel opening hides the permission panels.
        toolItem(mActivity.getString(R.string.tea_live_member)).performClick();
        assertEquals(View.GONE, main.getVisibility());
    }

    /**
     * A full black-list page is handed on as it stood: the next page, fetched meanwhile, adds its
     * student to its own report and not to the list the first report handed on.
     */
    @Test
    public void blackListPageIsReportedAsItStood() throws Exception {
        mCgi.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith("/cgi-bin/identity/info")) {
                    return new MockResponse().setBody("{\"retcode\":0,\"result\":{\"aid\":\"9\"}}");
                }
                if (request.getPath().contains("/cgi-proxy/client/get_kick_stu_list")) {
                    int count = request.getPath().contains("kick_pos=0") ? 20 : 1;
                    StringBuilder records = new StringBuilder();
                    for (int i = 0; i < count; i++) {
                        records.append(i == 0 ? "" : ",").append("{\"uin\":\"").append(30000 + i).append("\"}");
                    }
                    return new MockResponse().setBody("{\"retcode\":0,\"result\":{\"total_num\":\"" + count
                            + "\",\"kick_records\":[" + records + "]}}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        List<List<BlackListStudent>> reports = new CopyOnWriteArrayList<>();
        new BlackListLogic().fetchBlackList(4001L, "10001", new BlackListLogic.fetchListCallBack() {
            @Override
            public void onSuccess(ArrayList<BlackListStudent> students) {
                reports.add(students);
            }

            @Override
            public void onFail(String message) {
            }
        });
        assertTrue(TestChannelServer.waitFor(() -> reports.size() == 2));
        List<Integer> sizes = new ArrayList<>();
        for (List<BlackListStudent> report : reports) {
            sizes.add(report.size());
        }
        Collections.sort(sizes);
        assertEquals(Arrays.asList(20, 21), sizes);
    }

    /**
     * In a private class, "agree all" on the registration panel sends the applicants' uids, and
     * nothing for the lock row that ends the list.
     */
    @Test
    public void registrationAgreeAllSendsOnlyTheApplicants() throws Exception {
        List<String> processed = new CopyOnWriteArrayList<>();
        mCgi.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().contains("/cgi-proxy/jisu/get_apply_list")) {
                    return new MockResponse().setBody("{\"retcode\":0,\"result\":{\"total_cnt\":1,\"user_info_list\":"
                            + "[{\"uid\":\"30001\",\"name\":\"Ann\",\"url\":\"\",\"time_stamp\":1}]}}");
                }
                if (request.getPath().contains("/cgi-proxy/jisu/process_private_apply")) {
                    processed.add(request.getBody().readUtf8());
                    return new MockResponse().setBody("{\"retcode\":0}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        PurviewStatus.setPrivate(true);
        try {
            toolItem(mActivity.getString(R.string.tea_live_permission)).performClick();
            mActivity.findViewById(R.id.per_application_item).performClick();
            View panel = mActivity.findViewById(R.id.view_permission_registration_list);
            RecyclerView list = panel.findViewById(R.id.rv_tea_live_registration_list);
            assertTrue(TestChannelServer.waitFor(() -> list.getAdapter().getItemCount() == 2));

            panel.findViewById(R.id.tv_tea_registration_agree_all).performClick();
            assertTrue(TestChannelServer.waitFor(() -> !processed.isEmpty()));
            String form = URLDecoder.decode(processed.get(0), "UTF-8");
            assertTrue(form, form.contains("uid_list=[\"30001\"]"));
        } finally {
            PurviewStatus.setPrivate(false);
        }
    }
}
