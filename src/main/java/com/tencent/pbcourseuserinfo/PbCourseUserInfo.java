package com.tencent.pbcourseuserinfo;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.pbmsghead.pbmsghead;

/**
 * The user's remark and label in a course term.
 */
public final class PbCourseUserInfo {

    private PbCourseUserInfo() {}

    public static final class CourseUserInfoReq extends MessageMicro<CourseUserInfoReq> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "head", "string_term_id" }, new Object[] { null, "" }, CourseUserInfoReq.class);
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        public final PBStringField string_term_id = PBField.initString("");

        public CourseUserInfoReq() {}
    }

    public static final class CourseUserInfoRsp extends MessageMicro<CourseUserInfoRsp> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 24 }, new String[] { "head", "string_remark", "uint32_label" }, new Object[] { null, "", Integer.valueOf(0) }, CourseUserInfoRsp.class);
        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
        public final PBStringField string_remark = PBField.initString("");
        public final PBUInt32Field uint32_label = PBField.initUInt32(0);

        public CourseUserInfoRsp() {}
    }
}
