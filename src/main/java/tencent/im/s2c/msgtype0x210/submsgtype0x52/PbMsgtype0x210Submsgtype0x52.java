package tencent.im.s2c.msgtype0x210.submsgtype0x52;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import tencent.im.cs.cmd0x3a4.PbCmd0x3a4;

/**
 * Push of class chat messages; an entry's fields are numbered by their place in the JSON form of the
 * same push (kernel.push.PushMsgBody: body, content head, message head).
 */
public final class PbMsgtype0x210Submsgtype0x52 {

    private PbMsgtype0x210Submsgtype0x52() {}

    public static final class Msg0x210_0x52MsgBody extends MessageMicro<Msg0x210_0x52MsgBody> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "rpt_msg_entry" }, new Object[] { null }, Msg0x210_0x52MsgBody.class);
        public final PBRepeatMessageField<MsgEntry> rpt_msg_entry = PBField.initRepeatMessage(MsgEntry.class);

        public Msg0x210_0x52MsgBody() {}
    }

    public static final class MsgEntry extends MessageMicro<MsgEntry> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 26 }, new String[] { "msg_body", "msg_msg_head" }, new Object[] { null, null }, MsgEntry.class);
        public PbCmd0x3a4.MsgBody msg_body = new PbCmd0x3a4.MsgBody();
        public PbCmd0x3a4.MsgHead msg_msg_head = new PbCmd0x3a4.MsgHead();

        public MsgEntry() {}
    }
}
