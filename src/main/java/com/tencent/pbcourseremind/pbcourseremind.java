package com.tencent.pbcourseremind;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.pbmsghead.pbmsghead;

/**
 * Turning the class reminder of a course term on or off.
 */
public final class pbcourseremind {

    private pbcourseremind() {}

    public static final class SetCourseRemindReq extends MessageMicro<SetCourseRemindReq> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 26 }, new String[] { "head", "uint32_is_remind", "string_term_id" }, new Object[] { null, Integer.valueOf(0), "" }, SetCourseRemindReq.class);
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        public final PBUInt32Field uint32_is_remind = PBField.initUInt32(0);
        public final PBStringField string_term_id = PBField.initString("");

        public SetCourseRemindReq() {}
    }

    public static final class SetCourseRemindRsp extends MessageMicro<SetCourseRemindRsp> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16 }, new String[] { "head", "uint32_retcode" }, new Object[] { null, Integer.valueOf(0) }, SetCourseRemindRsp.class);
        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
        public final PBUInt32Field uint32_retcode = PBField.initUInt32(0);

        public SetCourseRemindRsp() {}
    }
}
