package com.tencent.pbbookcourse;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.pbmsghead.pbmsghead;

/**
 * Booking of a course term.
 */
public final class pbbookcourse {

    private pbbookcourse() {}

    public static final class BookCourseSectReq extends MessageMicro<BookCourseSectReq> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 34 }, new String[] { "head", "string_course_id", "string_term_id", "string_skey" }, new Object[] { null, "", "", "" }, BookCourseSectReq.class);
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        public final PBStringField string_course_id = PBField.initString("");
        public final PBStringField string_term_id = PBField.initString("");
        public final PBStringField string_skey = PBField.initString("");

        public BookCourseSectReq() {}
    }

    public static final class BookCourseSectRsp extends MessageMicro<BookCourseSectRsp> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "head" }, new Object[] { null }, BookCourseSectRsp.class);
        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();

        public BookCourseSectRsp() {}
    }
}
