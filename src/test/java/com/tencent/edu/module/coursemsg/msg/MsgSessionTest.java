package com.tencent.edu.module.coursemsg.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.protocol.WnsClientWrapper;
import com.tencent.edu.module.coursemsg.CourseUserInfo.CourseUserInfo;
import com.tencent.edu.module.coursemsg.misc.UtilMsg;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.pbcoursemsg.PbCourseMsg;
import com.tencent.pbcoursepushmsg.PbCoursePushMsg;
import com.tencent.stub.TestChannelServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A class chat message with text and a system face goes out as WNS "ChatMsg" and the server's
 * result comes back; pushed messages reach the classroom in sequence order, each once, even when
 * the server repeats one after it was shown.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgSessionTest {
    private static final String TERM_ID = "601";

    private TestChannelServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = new TestChannelServer().start();
        WnsClientWrapper.getInstance().initWnsConfig_2(AppRunTime.getApplicationContext());
    }

    @After
    public void tearDown() throws Exception {
        mServer.stop();
    }

    @Test
    public void sendsTextAndFaceAndReportsServerResult() throws Exception {
        PbCourseMsg.RspBody rspBody = new PbCourseMsg.RspBody();
        rspBody.uint32_result.set(0);
        PbCourseMsg.ChatMsgRsp rsp = new PbCourseMsg.ChatMsgRsp();
        rsp.rsp_body.set(ByteStringMicro.copyFrom(rspBody.toByteArray()));
        mServer.answer("/wns/eduapp.auth.ChatMsg", rsp.toByteArray());

        MsgItemDef.TextItem text = new MsgItemDef.TextItem();
        text.mText = "老师好";
        MsgItemDef.FaceItem face = new MsgItemDef.FaceItem();
        face.mIndex = 5;
        MsgItemDef.MsgPack pack = new MsgItemDef.MsgPack();
        pack.mMsgItems.add(text);
        pack.mMsgItems.add(face);
        pack.mClientSeq = 77;

        final int[] result = {Integer.MIN_VALUE};
        MsgSession session = new MsgSession(TERM_ID);
        session.sendMsg(pack, new CourseUserInfo(TERM_ID), new MsgSession.OnMsgEventListener() {
            @Override
            public void onSendMsgResult(int retCode, String txt) {
                result[0] = retCode;
            }
        });
        assertTrue(TestChannelServer.waitFor(() -> result[0] != Integer.MIN_VALUE));
        assertEquals(0, result[0]);

        PbCourseMsg.ChatMsgReq req = new PbCourseMsg.ChatMsgReq();
        req.mergeFrom(mServer.request("/wns/eduapp.auth.ChatMsg").getBody().readByteArray());
        PbCourseMsg.ReqBody body = new PbCourseMsg.ReqBody();
        body.mergeFrom(req.req_body.get().toByteArray());
        assertEquals(601, body.msg_routing_head.msg_edu.uint32_course_id.get());
        assertEquals("77", body.str_remark.get());
        MsgItemDef.MsgPack sent = UtilMsg.transPbMsgToMsgPack(body.msg_body.get());
        assertEquals("老师好", ((MsgItemDef.TextItem) sent.mMsgItems.get(0)).mText);
        assertEquals(5, ((MsgItemDef.FaceItem) sent.mMsgItems.get(1)).mIndex);
        session.stop();
    }

    private static PbCoursePushMsg.MsgEntry push(int seq, String text) {
        MsgItemDef.TextItem item = new MsgItemDef.TextItem();
        item.mText = text;
        MsgItemDef.MsgPack pack = new MsgItemDef.MsgPack();
        pack.mMsgItems.add(item);
        PbCoursePushMsg.MsgEntry entry = new PbCoursePushMsg.MsgEntry();
        entry.msg_msg_head.uint32_course_id.set(Integer.parseInt(TERM_ID));
        entry.msg_msg_head.uint32_msg_seq.set(seq);
        entry.msg_msg_head.uint64_from_uin.set(1000L + seq);
        entry.msg_body.set(UtilMsg.translateMsgPackToPbMsg(pack));
        return entry;
    }

    @Test
    public void pushedMessagesArriveInOrderAndOnce() {
        final List<String> shown = new ArrayList<>();
        MsgSession.MsgComeEventListener listener = new MsgSession.MsgComeEventListener(null) {
            @Override
            public void onRecvMsgCome(String termID, MsgItemDef.MsgPack msg) {
                shown.add(msg.mSeq + ":" + ((MsgItemDef.TextItem) msg.mMsgItems.get(0)).mText);
            }
        };
        MsgSession session = new MsgSession(TERM_ID);
        session.addOnMsgComeListener(listener);

        session.onPushMsg(push(3, "c"));
        session.onPushMsg(push(2, "b"));
        session.onPushMsg(push(3, "c"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(2, shown.size());
        assertEquals("2:b", shown.get(0));
        assertEquals("3:c", shown.get(1));

        session.onPushMsg(push(2, "b"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(2, shown.size());
        session.delOnMsgComeListener(listener);
        session.stop();
    }
}
