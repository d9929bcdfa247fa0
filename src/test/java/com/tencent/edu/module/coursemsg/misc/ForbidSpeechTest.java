package com.tencent.edu.module.coursemsg.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelEvent;
import com.tencent.edu.kernel.protocol.WnsClientWrapper;
import com.tencent.edutea.R;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.pbenterchatspeedlimit.PbEnterChatSpeedlimit;
import com.tencent.pbforbidspeechfetch.PbForbidSpeechFetch;
import com.tencent.pbforbidspeechpush.PbForbidSpeechPush;
import com.tencent.stub.TestChannelServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/**
 * On entering the classroom the student's own chat state is fetched ("DisableSendMsg" for
 * speech, pictures, flowers, frequency and black list; "EnterChatSpeedTimeLimit" for the wait
 * after entering). A class-wide ban is told to the classroom once the speech, flower and black-list
 * answers are all in; the teacher lifting it by push is told at once, and a weak push is ignored.
 */
@RunWith(RobolectricTestRunner.class)
public class ForbidSpeechTest {
    private static final String TERM_ID = "601";

    private TestChannelServer mServer;
    private final List<String> mCalls = new ArrayList<>();

    private final ForbidSpeech.OnForbidSpeechListener mListener = new ForbidSpeech.OnForbidSpeechListener() {
        @Override
        public void onForbidSpeechSingle(long uin, boolean isForbid) {
            mCalls.add("speechSingle:" + isForbid);
        }

        @Override
        public void onForbidSpeechAll(boolean isForbid) {
            mCalls.add("speechAll:" + isForbid);
        }

        @Override
        public void onForbidPictureSingle(long uin, boolean isForbid) {
            mCalls.add("pictureSingle:" + isForbid);
        }

        @Override
        public void onForbidPictureAll(boolean isForbid) {
            mCalls.add("pictureAll:" + isForbid);
        }

        @Override
        public void onForbidFlowerSingle(long uin, boolean isForbid) {
            mCalls.add("flowerSingle:" + isForbid);
        }

        @Override
        public void onForbidFlowerAll(boolean isForbid) {
            mCalls.add("flowerAll:" + isForbid);
        }

        @Override
        public void onSetMsgFrequencySingle(long uin, boolean isForbid, int second) {
            mCalls.add("freqSingle:" + second);
        }

        @Override
        public void onSetMsgFrequencyAll(boolean isForbid, int second) {
            mCalls.add("freqAll:" + second);
        }
    };

    private static MockResponse fetchAnswer(byte[] request) {
        try {
            PbForbidSpeechFetch.DisableSendMsgReq req = new PbForbidSpeechFetch.DisableSendMsgReq();
            req.mergeFrom(request);
            PbForbidSpeechFetch.BizReqBody biz = new PbForbidSpeechFetch.BizReqBody();
            biz.mergeFrom(req.req_body.get().toByteArray());
            int subCmd = biz.uint32_sub_cmd.get();
            PbForbidSpeechFetch.BizRspBody rsp = new PbForbidSpeechFetch.BizRspBody();
            rsp.uint32_sub_cmd.set(subCmd);
            if (subCmd == 1) {
                PbForbidSpeechFetch.SubCmd0x1RspGetForbidSpeechInfo info = new PbForbidSpeechFetch.SubCmd0x1RspGetForbidSpeechInfo();
                info.uint32_type.set(1);
                rsp.msg_subcmd0x1_rsp_get_info.set(info);
            }
            PbForbidSpeechFetch.DisableSendMsgRsp out = new PbForbidSpeechFetch.DisableSendMsgRsp();
            out.rsp_body.set(ByteStringMicro.copyFrom(rsp.toByteArray()));
            return new MockResponse().setBody(new Buffer().write(out.toByteArray()));
        } catch (Exception e) {
            return new MockResponse().setResponseCode(500);
        }
    }

    @Before
    public void setUp() throws Exception {
        mServer = new TestChannelServer().start();
        WnsClientWrapper.getInstance().initWnsConfig_2(AppRunTime.getApplicationContext());
        mServer.answer("/wns/eduapp.auth.DisableSendMsg", r -> fetchAnswer(r.getBody().readByteArray()));
        PbEnterChatSpeedlimit.RspBody limit = new PbEnterChatSpeedlimit.RspBody();
        limit.uint32_sub_cmd.set(1);
        PbEnterChatSpeedlimit.SubCmd0x1RspGetLimitTime time = new PbEnterChatSpeedlimit.SubCmd0x1RspGetLimitTime();
        time.uint32_limit_time.set(30);
        limit.msg_subcmd0x1_rsp_get_limit_time.set(time);
        PbEnterChatSpeedlimit.EnterChatSpeedTimeLimitRsp limitRsp = new PbEnterChatSpeedlimit.EnterChatSpeedTimeLimitRsp();
        limitRsp.rsp_body.set(ByteStringMicro.copyFrom(limit.toByteArray()));
        mServer.answer("/wns/eduapp.auth.EnterChatSpeedTimeLimit", limitRsp.toByteArray());
    }

    @After
    public void tearDown() throws Exception {
        mServer.stop();
    }

    private static void pushSpeechChange(int flag, int weak) {
        PbForbidSpeechPush.MsgBody body = new PbForbidSpeechPush.MsgBody();
        body.uint32_subcmd.set(1);
        PbForbidSpeechPush.SubCmd0x1PushForbidSpeechChange change = new PbForbidSpeechPush.SubCmd0x1PushForbidSpeechChange();
        change.uint32_type.set(1);
        change.uint32_flag.set(flag);
        change.uint32_weak.set(weak);
        body.msg_subcmd0x1_push_info_change.set(change);
        Bundle push = new Bundle();
        push.putString("cmd", "94");
        push.putString("courseid", TERM_ID);
        push.putByteArray("msg", body.toByteArray());
        EventMgr.getInstance().notify(KernelEvent.EVENT_S2C_PASSTHROUGH_PUSH, push);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void classBanIsToldOnceFetchedAndLiftedByPush() {
        ForbidSpeech forbid = new ForbidSpeech(TERM_ID);
        forbid.setListener(mListener);
        forbid.fetchAllForbidInfo(true);

        assertTrue(TestChannelServer.waitFor(() -> mCalls.contains("speechAll:true")
                && mServer.request("/wns/eduapp.auth.EnterChatSpeedTimeLimit") != null
                && "发言还需要30秒".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(mCalls.contains("freqAll:0"));
        assertTrue(forbid.isForbidSpeechWithBlackList());
        assertTrue(forbid.isForbidSpeechByEntryRoom());
        assertEquals("30秒", forbid.getEntryLimitTimeToast());

        mCalls.clear();
        pushSpeechChange(0, 1);
        assertTrue(mCalls.isEmpty());
        assertTrue(forbid.isForbidSpeech());

        pushSpeechChange(0, 0);
        assertEquals("[speechAll:false]", mCalls.toString());
        assertFalse(forbid.isForbidSpeechWithBlackList());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.msg_cancel_frequency_tips),
                ShadowToast.getTextOfLatestToast());
    }
}
