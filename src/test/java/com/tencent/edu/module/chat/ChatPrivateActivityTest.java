package com.tencent.edu.module.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.edu.common.imageloader.ImageLoaderCenter;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.protocol.WnsClientWrapper;
import com.tencent.edu.module.chat.model.entity.BaseChatMessage;
import com.tencent.edu.module.chat.model.entity.ChatSystemMessage;
import com.tencent.edu.module.coursemsg.misc.UtilMsg;
import com.tencent.edu.module.coursemsg.msg.MsgItemDef;
import com.tencent.edu.module.chat.presenter.ChatMsgPatternText;
import com.tencent.edu.module.emotionpanel.EmotcationConstants;
import com.tencent.edu.module.emotionpanel.SystemEmoticonPanel;
import com.tencent.edu.testsupport.LocalHttpsServer;
import com.tencent.edutea.R;
import com.tencent.edutea.imsdk.IMSDKLoginMgr;
import com.tencent.edutea.login.UserInfoMgr;
import com.tencent.imsdk.TIMManager;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.pbchat.PbChat;
import com.tencent.pbcoursemsg.PbCourseMsg;
import com.tencent.pbmsghead.pbmsghead;
import com.tencent.stub.TestChannelServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The private chat loads its room (WNS "GetRoomMessageList") and shows the teacher's message
 * under the room's name; a typed message goes out with "SendPrivateMail", and a send the other side
 * has blocked (4001) marks the message failed and says so in the chat. The emoticon panel: a
 * picked face shows as its image in the input and goes out as a face element; the delete key takes
 * the whole face away.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatPrivateActivityTest {
    private static final long ROOM_ID = 9001L;
    private static final long TEACHER_UID = 12345L;

    private TestChannelServer mServer;
    private MockWebServer mUpload;

    @Before
    public void setUp() throws Exception {
        // What SplashInitKernels does before any page shows pictures.
        ImageLoaderCenter.initImageLoader(AppRunTime.getApplicationContext());
        mServer = new TestChannelServer().start();
        WnsClientWrapper.getInstance().initWnsConfig_2(AppRunTime.getApplicationContext());
        mServer.answer("/wns/eduapp.auth.GetRoomMessageList", roomReply().toByteArray());
        // before any HTTPS request of the app's, which keeps the trust it first finds
        mUpload = LocalHttpsServer.start("edu.example");
        mUpload.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return request.getPath().equals("/cgi-bin/teacher/upload_pic_base64")
                        ? new MockResponse().setBody("{\"retcode\":0,\"result\":{\"url\":\"https://img.example/p1.png\"}}")
                        : new MockResponse().setResponseCode(404);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        mServer.stop();
        mUpload.shutdown();
    }

    private static PbChat.WnsGetRoomMessageListRsp roomReply() {
        MsgItemDef.TextItem text = new MsgItemDef.TextItem();
        text.mText = "课后记得交作业";
        MsgItemDef.MsgPack pack = new MsgItemDef.MsgPack();
        pack.mMsgItems.add(text);
        PbCourseMsg.ReqBody body = new PbCourseMsg.ReqBody();
        body.msg_body.set(UtilMsg.translateMsgPackToPbMsg(pack));

        PbChat.Msg msg = new PbChat.Msg();
        msg.room_id.set(ROOM_ID);
        msg.message_id.set(1L);
        msg.uid.set(TEACHER_UID);
        msg.ts.set(1700000000L);
        msg.msg.set(ByteStringMicro.copyFrom(body.toByteArray()));

        PbChat.Member teacher = new PbChat.Member();
        teacher.uid.set(TEACHER_UID);
        teacher.nick.set("王老师");
        teacher.role_type.set(1);

        PbChat.Room room = new PbChat.Room();
        room.room_id.set(ROOM_ID);
        room.room_name.set(ByteStringMicro.copyFrom("数学培优".getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        room.room_state.set(1);
        room.msgs.add(msg);
        room.members.add(teacher);

        PbChat.WnsGetRoomMessageListRsp rsp = new PbChat.WnsGetRoomMessageListRsp();
        rsp.head.set(new pbmsghead.PbRspMsgHead());
        rsp.end_flag.set(1);
        rsp.room.set(room);
        return rsp;
    }

    private static PbChat.WnsPrivateMailRsp mailReply(int result) {
        pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
        head.uint32_result.set(result);
        PbChat.WnsPrivateMailRsp rsp = new PbChat.WnsPrivateMailRsp();
        rsp.head.set(head);
        return rsp;
    }

    private ChatPrivateActivity open() {
        Intent intent = new Intent().putExtra("rid", String.valueOf(ROOM_ID));
        return Robolectric.buildActivity(ChatPrivateActivity.class, intent).setup().get();
    }

    private static void send(ChatPrivateActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.chat_msg_input_edt)).setText(text);
        activity.findViewById(R.id.chat_msg_send_btn).performClick();
    }

    @Test
    public void loadsRoomAndSendsTypedMessage() throws Exception {
        mServer.answer("/wns/eduapp.auth.SendPrivateMail", mailReply(0).toByteArray());
        final ChatPrivateActivity activity = open();
        final TextView title = activity.findViewById(R.id.chat_private_title_txt);
        assertTrue(TestChannelServer.waitFor(() -> "数学培优".contentEquals(title.getText())));

        PbChat.WnsGetRoomMessageListReq req = new PbChat.WnsGetRoomMessageListReq();
        req.mergeFrom(mServer.request("/wns/eduapp.auth.GetRoomMessageList").getBody().readByteArray());
        assertEquals(ROOM_ID, req.room_id.get());

        ListView list = activity.findViewById(R.id.chat_private_listview);
        BaseChatMessage last = (BaseChatMessage) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
        assertEquals(BaseChatMessage.Type.TEXT_OTHER, last.msgType);

        send(activity, "收到");
        assertTrue(TestChannelServer.waitFor(() -> mServer.request("/wns/eduapp.auth.SendPrivateMail") != null));
        RecordedRequest sent = mServer.request("/wns/eduapp.auth.SendPrivateMail");
        PbChat.WnsPrivateMailReq mail = new PbChat.WnsPrivateMailReq();
        mail.mergeFrom(sent.getBody().readByteArray());
        assertEquals((int) ROOM_ID, mail.req_body.msg_routing_head.msg_edu.uint32_room_id.get());
        MsgItemDef.MsgPack pack = UtilMsg.transPbMsgToMsgPack(mail.req_body.msg_body.get());
        assertEquals("收到", ((MsgItemDef.TextItem) pack.mMsgItems.get(0)).mText);

        final BaseChatMessage mine = (BaseChatMessage) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
        assertEquals(BaseChatMessage.Type.TEXT_MINE, mine.msgType);
        assertTrue(TestChannelServer.waitFor(() -> mine.mState == BaseChatMessage.State.STATE_SUCC));
    }

    @Test
    public void packageLinkWithoutNumericIdIsSentAsText() throws Exception {
        mServer.answer("/wns/eduapp.auth.SendPrivateMail", mailReply(0).toByteArray());
        final ChatPrivateActivity activity = open();
        final ListView list = activity.findViewById(R.id.chat_private_listview);
        assertTrue(TestChannelServer.waitFor(() -> list.getAdapter().getCount() > 0));

        String link = "https://ke.qq.com/coursePackage.html?pkg_id=abc";
        send(activity, link);
        assertTrue(TestChannelServer.waitFor(() -> mServer.request("/wns/eduapp.auth.SendPrivateMail") != null));
        PbChat.WnsPrivateMailReq mail = new PbChat.WnsPrivateMailReq();
        mail.mergeFrom(mServer.request("/wns/eduapp.auth.SendPrivateMail").getBody().readByteArray());
        MsgItemDef.MsgPack pack = UtilMsg.transPbMsgToMsgPack(mail.req_body.msg_body.get());
        assertEquals(link, ((MsgItemDef.TextItem) pack.mMsgItems.get(0)).mText);
    }

    @Test
    public void blockedSendMarksMessageFailedAndExplains() throws Exception {
        mServer.answer("/wns/eduapp.auth.SendPrivateMail", mailReply(4001).toByteArray());
        final ChatPrivateActivity activity = open();
        final ListView list = activity.findViewById(R.id.chat_private_listview);
        assertTrue(TestChannelServer.waitFor(() -> list.getAdapter().getCount() > 0));

        send(activity, "在吗");
        assertTrue(TestChannelServer.waitFor(() -> list.getAdapter().getItem(list.getAdapter().getCount() - 1)
                instanceof ChatSystemMessage));
        ChatSystemMessage tip = (ChatSystemMessage) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
        assertEquals("对方已屏蔽了你的会话", tip.mMsg);
        BaseChatMessage failed = null;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            BaseChatMessage item = (BaseChatMessage) list.getAdapter().getItem(i);
            if (item.msgType == BaseChatMessage.Type.TEXT_MINE) {
                failed = item;
            }
        }
        assertNotNull(failed);
        assertEquals(2, failed.mState);
    }

    /** A QQ number in the teacher's message can be tapped. */
    @Test
    public void qqNumberInMessageIsClickable() throws Exception {
        Spanned shown = shownTeacherText("有问题加我QQ 12345678");
        ClickableSpan[] links = shown.getSpans(0, shown.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        assertEquals("12345678", shown.subSequence(shown.getSpanStart(links[0]), shown.getSpanEnd(links[0])).toString());
    }

    /** A course link after other words in the teacher's message is underlined as a link. */
    @Test
    public void courseLinkAfterWordsIsUnderlined() throws Exception {
        Spanned shown = shownTeacherText("课程在这里 https://ke.qq.com/course/123");
        UnderlineSpan[] marks = shown.getSpans(0, shown.length(), UnderlineSpan.class);
        assertEquals(1, marks.length);
        assertEquals("https://ke.qq.com/course/123",
                shown.subSequence(shown.getSpanStart(marks[0]), shown.getSpanEnd(marks[0])).toString());
    }

    /** The text of the chat row showing a teacher's message with these words, as the room's history brings it. */
    private Spanned shownTeacherText(String words) throws Exception {
        MsgItemDef.TextItem text = new MsgItemDef.TextItem();
        text.mText = words;
        MsgItemDef.MsgPack pack = new MsgItemDef.MsgPack();
        pack.mMsgItems.add(text);
        PbCourseMsg.ReqBody body = new PbCourseMsg.ReqBody();
        body.msg_body.set(UtilMsg.translateMsgPackToPbMsg(pack));
        PbChat.WnsGetRoomMessageListRsp rsp = roomReply();
        rsp.room.get().msgs.get(0).msg.set(ByteStringMicro.copyFrom(body.toByteArray()));
        mServer.answer("/wns/eduapp.auth.GetRoomMessageList", rsp.toByteArray());
        final ChatPrivateActivity activity = open();
        final ListView list = activity.findViewById(R.id.chat_private_listview);
        assertTrue(TestChannelServer.waitFor(() -> list.getAdapter().getCount() > 0));

        View row = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        return (Spanned) ((TextView) row.findViewById(R.id.item_chat_text_txt)).getText();
    }

    private static GridView emoticonGrid(ViewGroup container) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof SystemEmoticonPanel) {
                return (GridView) ((ViewGroup) child).getChildAt(0);
            }
        }
        return null;
    }

    @Test
    public void faceFromPanelShowsAsImageAndIsSentAsFace() throws Exception {
        mServer.answer("/wns/eduapp.auth.SendPrivateMail", mailReply(0).toByteArray());
        final ChatPrivateActivity activity = open();
        final ListView list = activity.findViewById(R.id.chat_private_listview);
        assertTrue(TestChannelServer.waitFor(() -> list.getAdapter().getCount() > 0));
        EditText input = activity.findViewById(R.id.chat_msg_input_edt);
        input.setText("好");
        input.setSelection(1);

        activity.findViewById(R.id.chat_msg_face_btn).performClick();
        GridView grid = emoticonGrid((ViewGroup) activity.findViewById(R.id.chat_msg_layout));
        assertNotNull(grid);
        grid.performItemClick(null, 5, 5);
        assertEquals("好\u0014\u0005", input.getText().toString());
        assertEquals(1, input.getText().getSpans(0, input.length(), ChatMsgPatternText.EmotcationSpan.class).length);

        int deleteKey = grid.getAdapter().getCount() - 1;
        grid.performItemClick(null, deleteKey, deleteKey);
        assertEquals("好", input.getText().toString());
        grid.performItemClick(null, EmotcationConstants.VALID_SYS_EMOTCATION_COUNT - 1,
                EmotcationConstants.VALID_SYS_EMOTCATION_COUNT - 1);

        activity.findViewById(R.id.chat_msg_send_btn).performClick();
        assertTrue(TestChannelServer.waitFor(() -> mServer.request("/wns/eduapp.auth.SendPrivateMail") != null));
        PbChat.WnsPrivateMailReq mail = new PbChat.WnsPrivateMailReq();
        mail.mergeFrom(mServer.request("/wns/eduapp.auth.SendPrivateMail").getBody().readByteArray());
        List<MsgItemDef.MsgItem> items = UtilMsg.transPbMsgToMsgPack(mail.req_body.msg_body.get()).mMsgItems;
        assertEquals("好", ((MsgItemDef.TextItem) items.get(0)).mText);
        assertEquals(EmotcationConstants.VALID_SYS_EMOTCATION_COUNT - 1, ((MsgItemDef.FaceItem) items.get(1)).mIndex);
    }

    /**
     * "从相册选择" with storage allowed opens the picture picker only (no camera); the picked
     * picture is uploaded and sent with the uploaded URL.
     */
    @Test
    public void albumPictureIsPickedUploadedAndSent() throws Exception {
        // the signed-in student the chat needs: without an IM session the screen turns to the login page
        mServer.answer("/im/push", new byte[0]);
        mServer.answer("/wns/eduapp.auth.SendPrivateMail", mailReply(0).toByteArray());
        UserInfoMgr.getInstance().setAccountId("10001");
        IMSDKLoginMgr.getInstance();
        TIMManager.getInstance().login("10001", "sig", null);
        assertTrue(TestChannelServer.waitFor(() -> IMSDKLoginMgr.getInstance().isCurrentUserLogin()));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        try {
            ChatPrivateActivity activity = open();
            activity.findViewById(R.id.chat_msg_pic_btn).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.choose_photo_dialog_wall).performClick();
            Intent picker = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_PICK, picker.getAction());
            assertNull(shadowOf(activity).getNextStartedActivity());

            File picture = File.createTempFile("album", ".png");
            Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            try (FileOutputStream out = new FileOutputStream(picture)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
            // the picture is compressed on a timer of the main looper: its clock is moved on
            for (int i = 0; i < 500 && mServer.request("/wns/eduapp.auth.SendPrivateMail") == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(20);
            }
            PbChat.WnsPrivateMailReq mail = new PbChat.WnsPrivateMailReq();
            mail.mergeFrom(mServer.request("/wns/eduapp.auth.SendPrivateMail").getBody().readByteArray());
            MsgItemDef.ImageItem sent = (MsgItemDef.ImageItem) UtilMsg.transPbMsgToMsgPack(mail.req_body.msg_body.get()).mMsgItems.get(0);
            assertEquals("https://img.example/p1.png", sent.mOriginalUrl);
        } finally {
            TIMManager.getInstance().logout(null);
        }
    }
}
