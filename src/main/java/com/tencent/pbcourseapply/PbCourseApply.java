package com.tencent.pbcourseapply;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.pbmsghead.pbmsghead;

/**
 * Sign-up for a course term, with where the user came from.
 */
public final class PbCourseApply {

    private PbCourseApply() {}

    public static final class ApplyCourseSectReq extends MessageMicro<ApplyCourseSectReq> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 34, 42, 50 }, new String[] { "head", "string_course_id", "string_term_id", "string_adtag", "string_pagelocation", "string_from" }, new Object[] { null, "", "", "", "", "" }, ApplyCourseSectReq.class);
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        public final PBStringField string_course_id = PBField.initString("");
        public final PBStringField string_term_id = PBField.initString("");
        public final PBStringField string_adtag = PBField.initString("");
        public final PBStringField string_pagelocation = PBField.initString("");
        public final PBStringField string_from = PBField.initString("");

        public ApplyCourseSectReq() {}
    }

    public static final class ApplyCourseSectRsp extends MessageMicro<ApplyCourseSectRsp> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "head" }, new Object[] { null }, ApplyCourseSectRsp.class);
        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();

        public ApplyCourseSectRsp() {}
    }
}
