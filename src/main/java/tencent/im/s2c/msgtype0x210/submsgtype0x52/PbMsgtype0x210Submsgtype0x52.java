package tencent.im.s2c.msgtype0x210.submsgtype0x52;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import tencent.im.cs.cmd0x3a4.PbCmd0x3a4;

/**
 * Push of class chat messages: the same message the student's classroom reads as
 * PbCoursePushMsg.MsgBody (an entry holds the message head, the content head and the body, fields
 * 1 to 3).
 */
public final class PbMsgtype0x210Submsgtype0x52 {

    private PbMsgtype0x210Submsgtype0x52() {}

    public static final class Msg0x210_0x52MsgBody extends MessageMicro<Msg0x210_0x52MsgBody> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "rpt_msg_entry" }, new Object[] { null }, Msg0x210_0x52MsgBody.class);
        public final PBRepeatMessageField<MsgEntry> rpt_msg_entry = PBField.initRepeatMessage(MsgEntry.class);

        public Msg0x210_0x52MsgBody() {}
    }

    public static final class MsgEntry extends MessageMicro<MsgEntry> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 26 }, new String[] { "msg_msg_head", "msg_body" }, new Object[] { null, null }, MsgEntry.class);
        public PbCmd0x3a4.MsgBody msg_body = new PbCmd0x3a4.MsgBody();
        public PbCmd0x3a4.MsgHead msg_msg_head = new PbCmd0x3a4.MsgHead();

        public MsgEntry() {}
    }
}
