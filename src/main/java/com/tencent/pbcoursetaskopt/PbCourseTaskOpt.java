package com.tencent.pbcoursetaskopt;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.pbmsghead.pbmsghead;

/**
 * An operation on one task of a course term, such as booking it.
 */
public final class PbCourseTaskOpt {

    private PbCourseTaskOpt() {}

    public static final class CourseTaskOptReq extends MessageMicro<CourseTaskOptReq> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 34, 40 }, new String[] { "head", "string_course_id", "string_term_id", "string_task_id", "uint32_operate" }, new Object[] { null, "", "", "", Integer.valueOf(0) }, CourseTaskOptReq.class);
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        public final PBStringField string_course_id = PBField.initString("");
        public final PBStringField string_term_id = PBField.initString("");
        public final PBStringField string_task_id = PBField.initString("");
        public final PBUInt32Field uint32_operate = PBField.initUInt32(0);

        public CourseTaskOptReq() {}
    }

    public static final class CourseTaskOptRsp extends MessageMicro<CourseTaskOptRsp> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "head" }, new Object[] { null }, CourseTaskOptRsp.class);
        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();

        public CourseTaskOptRsp() {}
    }
}
