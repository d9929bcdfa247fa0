package tencent.im.s2c.msgtype0x210.submsgtype0x59;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Push of a class starting or ending.
 */
public final class PbMsgtype0x210Submsgtype0x59 {

    private PbMsgtype0x210Submsgtype0x59() {}

    public static final class Msg0x210_0x59MsgBody extends MessageMicro<Msg0x210_0x59MsgBody> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "msg_subcmd0x1_push_attendclass", "msg_subcmd0x2_push_classover" }, new Object[] { null, null }, Msg0x210_0x59MsgBody.class);
        public SubCmd0x1PushAttendClass msg_subcmd0x1_push_attendclass = new SubCmd0x1PushAttendClass();
        public SubCmd0x2PushClassOver msg_subcmd0x2_push_classover = new SubCmd0x2PushClassOver();

        public Msg0x210_0x59MsgBody() {}
    }

    public static final class SubCmd0x1PushAttendClass extends MessageMicro<SubCmd0x1PushAttendClass> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16 }, new String[] { "str_course_abs_id", "uint64_uin" }, new Object[] { "", Long.valueOf(0L) }, SubCmd0x1PushAttendClass.class);
        public final PBStringField str_course_abs_id = PBField.initString("");
        public final PBUInt64Field uint64_uin = PBField.initUInt64(0L);

        public SubCmd0x1PushAttendClass() {}
    }

    public static final class SubCmd0x2PushClassOver extends MessageMicro<SubCmd0x2PushClassOver> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16 }, new String[] { "str_course_abs_id", "uint64_uin" }, new Object[] { "", Long.valueOf(0L) }, SubCmd0x2PushClassOver.class);
        public final PBStringField str_course_abs_id = PBField.initString("");
        public final PBUInt64Field uint64_uin = PBField.initUInt64(0L);

        public SubCmd0x2PushClassOver() {}
    }
}
