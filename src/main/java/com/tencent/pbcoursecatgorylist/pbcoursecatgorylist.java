package com.tencent.pbcoursecatgorylist;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.pbcoursegeneral.PbCourseGeneral;
import com.tencent.pbmsghead.pbmsghead;

/**
 * The course category tree.
 */
public final class pbcoursecatgorylist {

    private pbcoursecatgorylist() {}

    public static final class CourseCatgoryReq extends MessageMicro<CourseCatgoryReq> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "head" }, new Object[] { null }, CourseCatgoryReq.class);
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();

        public CourseCatgoryReq() {}
    }

    public static final class CourseCatgoryRsp extends MessageMicro<CourseCatgoryRsp> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "head", "rpt_msg_catgory_item" }, new Object[] { null, null }, CourseCatgoryRsp.class);
        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
        public final PBRepeatMessageField<PbCourseGeneral.CourseCatgoryItem> rpt_msg_catgory_item = PBField.initRepeatMessage(PbCourseGeneral.CourseCatgoryItem.class);

        public CourseCatgoryRsp() {}
    }
}
