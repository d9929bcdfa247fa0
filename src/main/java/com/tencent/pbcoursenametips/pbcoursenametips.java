package com.tencent.pbcoursenametips;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.pbcoursegeneral.PbCourseGeneral;
import com.tencent.pbmsghead.pbmsghead;

/**
 * Courses whose names match what the user is typing.
 */
public final class pbcoursenametips {

    private pbcoursenametips() {}

    public static final class MixCourseNameTipsReq extends MessageMicro<MixCourseNameTipsReq> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "head", "string_keyword" }, new Object[] { null, "" }, MixCourseNameTipsReq.class);
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        public final PBStringField string_keyword = PBField.initString("");

        public MixCourseNameTipsReq() {}
    }

    public static final class MixCourseNameTipsRsp extends MessageMicro<MixCourseNameTipsRsp> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "head", "courses" }, new Object[] { null, null }, MixCourseNameTipsRsp.class);
        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
        public final PBRepeatMessageField<PbCourseGeneral.MixCourseSimpleInfo> courses = PBField.initRepeatMessage(PbCourseGeneral.MixCourseSimpleInfo.class);

        public MixCourseNameTipsRsp() {}
    }
}
