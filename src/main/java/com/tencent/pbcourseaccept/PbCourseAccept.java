package com.tencent.pbcourseaccept;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.pbmsghead.pbmsghead;

/**
 * Acceptance of a course term.
 */
public final class PbCourseAccept {

    private PbCourseAccept() {}

    public static final class AcceptCourseReq extends MessageMicro<AcceptCourseReq> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26 }, new String[] { "head", "string_course_id", "string_term_id" }, new Object[] { null, "", "" }, AcceptCourseReq.class);
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        public final PBStringField string_course_id = PBField.initString("");
        public final PBStringField string_term_id = PBField.initString("");

        public AcceptCourseReq() {}
    }

    public static final class AcceptCourseRsp extends MessageMicro<AcceptCourseRsp> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "head" }, new Object[] { null }, AcceptCourseRsp.class);
        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();

        public AcceptCourseRsp() {}
    }
}
