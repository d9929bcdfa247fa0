package com.tencent.pbcoursepreparedinfo;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbmsghead.pbmsghead;

/**
 * What a lesson is about, shown before the class starts: course, teachers and a course on sale.
 */
public final class PbCoursePreparedInfo {

    private PbCoursePreparedInfo() {}

    public static final class CoursePrepareTipsReq extends MessageMicro<CoursePrepareTipsReq> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 32 }, new String[] { "head", "string_course_id", "string_term_id", "uint32_lesson_id" }, new Object[] { null, "", "", Integer.valueOf(0) }, CoursePrepareTipsReq.class);
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        public final PBStringField string_course_id = PBField.initString("");
        public final PBStringField string_term_id = PBField.initString("");
        public final PBUInt32Field uint32_lesson_id = PBField.initUInt32(0);

        public CoursePrepareTipsReq() {}
    }

    public static final class CoursePrepareTipsRsp extends MessageMicro<CoursePrepareTipsRsp> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 34, 42, 50, 58 }, new String[] { "head", "string_course_name", "string_teacher_name", "string_study_goal", "string_course_cover_url", "rpt_teacherinfo", "market_course_info" }, new Object[] { null, "", "", "", "", null, null }, CoursePrepareTipsRsp.class);
        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
        public final PBStringField string_course_name = PBField.initString("");
        public final PBStringField string_teacher_name = PBField.initString("");
        public final PBStringField string_study_goal = PBField.initString("");
        public final PBStringField string_course_cover_url = PBField.initString("");
        public final PBRepeatMessageField<TeacherInfo> rpt_teacherinfo = PBField.initRepeatMessage(TeacherInfo.class);
        public MarketCourseInfo market_course_info = new MarketCourseInfo();

        public static final class TeacherInfo extends MessageMicro<TeacherInfo> {
            static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 34 }, new String[] { "teacher_id", "teacher_name", "cover_url", "introduce" }, new Object[] { Long.valueOf(0L), "", "", "" }, TeacherInfo.class);
            public final PBUInt64Field teacher_id = PBField.initUInt64(0L);
            public final PBStringField teacher_name = PBField.initString("");
            public final PBStringField cover_url = PBField.initString("");
            public final PBStringField introduce = PBField.initString("");

            public TeacherInfo() {}
        }

        public static final class MarketCourseInfo extends MessageMicro<MarketCourseInfo> {
            static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 26, 34, 42, 48 }, new String[] { "string_market_des", "uint64_market_start_time", "string_term_id", "string_course_cover_url", "string_course_name", "uint32_market_cid" }, new Object[] { "", Long.valueOf(0L), "", "", "", Integer.valueOf(0) }, MarketCourseInfo.class);
            public final PBStringField string_market_des = PBField.initString("");
            public final PBUInt64Field uint64_market_start_time = PBField.initUInt64(0L);
            public final PBStringField string_term_id = PBField.initString("");
            public final PBStringField string_course_cover_url = PBField.initString("");
            public final PBStringField string_course_name = PBField.initString("");
            public final PBUInt32Field uint32_market_cid = PBField.initUInt32(0);

            public MarketCourseInfo() {}
        }

        public CoursePrepareTipsRsp() {}
    }
}
