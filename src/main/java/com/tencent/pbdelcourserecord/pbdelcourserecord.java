package com.tencent.pbdelcourserecord;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.pbmsghead.pbmsghead;

/**
 * Deletion of a study record: a watched video or a live lesson.
 */
public final class pbdelcourserecord {

    private pbdelcourserecord() {}

    public static final class DelStudyRecordReq extends MessageMicro<DelStudyRecordReq> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 32, 42 }, new String[] { "head", "string_course_id", "string_term_id", "uint32_lesson_index", "string_video_id" }, new Object[] { null, "", "", Integer.valueOf(0), "" }, DelStudyRecordReq.class);
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        public final PBStringField string_course_id = PBField.initString("");
        public final PBStringField string_term_id = PBField.initString("");
        public final PBUInt32Field uint32_lesson_index = PBField.initUInt32(0);
        public final PBStringField string_video_id = PBField.initString("");

        public DelStudyRecordReq() {}
    }

    public static final class DelStudyRecordRsp extends MessageMicro<DelStudyRecordRsp> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "head" }, new Object[] { null }, DelStudyRecordRsp.class);
        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();

        public DelStudyRecordRsp() {}
    }
}
