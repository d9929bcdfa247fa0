package tencent.im.cs.cmd0x3a4;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbcoursemsg.PbCourseMsg;

/**
 * Class chat messages over the IM channel. An element takes the element messages of the course
 * message, at the same field numbers as PbCourseMsg.Elem; the head's fields are those of
 * PbCoursePushMsg.MsgHead, the head of the same push.
 */
public final class PbCmd0x3a4 {

    private PbCmd0x3a4() {}

    public static final class MsgHead extends MessageMicro<MsgHead> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 32, 40, 48, 88 }, new String[] { "uint64_from_uin", "uint64_to_uin", "uint32_room_id", "uint32_msg_seq", "uint32_msg_time", "uint32_uid_type" }, new Object[] { Long.valueOf(0L), Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, MsgHead.class);
        public final PBUInt64Field uint64_from_uin = PBField.initUInt64(0L);
        public final PBUInt64Field uint64_to_uin = PBField.initUInt64(0L);
        public final PBUInt32Field uint32_msg_seq = PBField.initUInt32(0);
        public final PBUInt32Field uint32_msg_time = PBField.initUInt32(0);
        public final PBUInt32Field uint32_uid_type = PBField.initUInt32(0);
        public final PBUInt32Field uint32_room_id = PBField.initUInt32(0);

        public MsgHead() {}
    }

    public static final class MsgBody extends MessageMicro<MsgBody> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "msg_rich_text" }, new Object[] { null }, MsgBody.class);
        public RichText msg_rich_text = new RichText();

        public MsgBody() {}
    }

    public static final class RichText extends MessageMicro<RichText> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 18 }, new String[] { "rpt_msg_elems" }, new Object[] { null }, RichText.class);
        public final PBRepeatMessageField<Elem> rpt_msg_elems = PBField.initRepeatMessage(Elem.class);

        public RichText() {}
    }

    public static final class Elem extends MessageMicro<Elem> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 34, 106, 120 }, new String[] { "msg_text", "msg_face", "msg_not_online_image", "msg_add_info", "uint32_elem_type" }, new Object[] { null, null, null, null, Integer.valueOf(0) }, Elem.class);
        public PbCourseMsg.Text msg_text = new PbCourseMsg.Text();
        public PbCourseMsg.Face msg_face = new PbCourseMsg.Face();
        public PbCourseMsg.NotOnlineImage msg_not_online_image = new PbCourseMsg.NotOnlineImage();
        public PbCourseMsg.AdditionalInfo msg_add_info = new PbCourseMsg.AdditionalInfo();
        public final PBUInt32Field uint32_elem_type = PBField.initUInt32(0);

        public Elem() {}
    }
}
