package com.tencent.pbcoursefav;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.pbmsghead.pbmsghead;

/**
 * Adding a course to the favourites, removing it, and removing several at once.
 */
public final class PbCourseFav {

    private PbCourseFav() {}

    public static final class SetCourseFavReq extends MessageMicro<SetCourseFavReq> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 26, 32 }, new String[] { "head", "uint32_is_fav", "string_course_id", "uint32_type" }, new Object[] { null, Integer.valueOf(0), "", Integer.valueOf(0) }, SetCourseFavReq.class);
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        public final PBUInt32Field uint32_is_fav = PBField.initUInt32(0);
        public final PBStringField string_course_id = PBField.initString("");
        public final PBUInt32Field uint32_type = PBField.initUInt32(0);

        public SetCourseFavReq() {}
    }

    public static final class SetCourseFavRsp extends MessageMicro<SetCourseFavRsp> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "head" }, new Object[] { null }, SetCourseFavRsp.class);
        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();

        public SetCourseFavRsp() {}
    }

    public static final class BatchDelMyFavCourseListReq extends MessageMicro<BatchDelMyFavCourseListReq> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "head", "cid_list" }, new Object[] { null, "" }, BatchDelMyFavCourseListReq.class);
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        public final PBRepeatField<String> cid_list = PBField.initRepeat(PBStringField.__repeatHelper__);

        public BatchDelMyFavCourseListReq() {}
    }

    public static final class BatchDelMyFavCourseListRsp extends MessageMicro<BatchDelMyFavCourseListRsp> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "head" }, new Object[] { null }, BatchDelMyFavCourseListRsp.class);
        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();

        public BatchDelMyFavCourseListRsp() {}
    }
}
