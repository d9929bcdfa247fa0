/*
 * Protobuf-style message classes for two request/response pairs: one asks whether a course may be
 * commented on, the other fetches the current lesson of a course term. Each request carries a
 * PbReqMsgHead plus string ids, and each response carries a PbRspMsgHead plus numeric or nested
 * results. Every class registers a static field map whose tag, name and default arrays pair up by
 * position, so all three must stay in step with the public fields when a field is added or
 * renumbered.
 */
package com.tencent.pbcoursecurrentlessonofterm;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbcoursegeneral.PbCourseGeneral;
import com.tencent.pbmsghead.pbmsghead;

public final class pbcoursecurrentlessonofterm {
    
    public static final class GetCourseCommentAuthRsp extends MessageMicro<GetCourseCommentAuthRsp> {
        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int UINT32_COMMENT_STATUS_FIELD_NUMBER = 2;
        public static final int UINT32_NEED_STUDY_TS_FIELD_NUMBER = 3;
        /**
         * Tags follow the protobuf key rule (field number << 3) | wire type. Here 10 is field 1,
         * length-delimited (the head message), and 16 and 24 are fields 2 and 3 as varints. The
         * head default is null because a nested message has no scalar default.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 24}, new String[]{"head", "uint32_comment_status", "uint32_need_study_ts"}, new Object[]{null, Integer.valueOf(0), Integer.valueOf(0)}, GetCourseCommentAuthRsp.class);
        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
        public final PBUInt32Field uint32_comment_status = PBField.initUInt32(0);
        public final PBUInt32Field uint32_need_study_ts = PBField.initUInt32(0);
    }
    
    public static final class GetCourseCommentAuthReq extends MessageMicro<GetCourseCommentAuthReq> {
        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int STRING_COURSE_ID_FIELD_NUMBER = 2;
        /**
         * 18 = (2 << 3) | 2, so string_course_id is sent length-delimited. Its default "" matches
         * the initString("") on the field below.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{"head", "string_course_id"}, new Object[]{null, ""}, GetCourseCommentAuthReq.class);
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        public final PBStringField string_course_id = PBField.initString("");
    }
    
    public static final class MixCourseCurrentLessonOfTermRsp extends MessageMicro<MixCourseCurrentLessonOfTermRsp> {
        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int LATEST_TASK_ID_FIELD_NUMBER = 9;
        public static final int MASK_FLAG_FIELD_NUMBER = 8;
        public static final int MSG_MIXCOURSELESSONITEM_FIELD_NUMBER = 4;
        public static final int STRING_CUR_TASK_ID_FIELD_NUMBER = 3;
        public static final int UINT32_COMMENT_STATUS_FIELD_NUMBER = 7;
        public static final int UINT32_CUR_LESSON_ID_FIELD_NUMBER = 2;
        public static final int UINT32_IS_REMIND_FIELD_NUMBER = 6;
        public static final int UINT32_MY_PROGRESS_FIELD_NUMBER = 5;
        /**
         * Tags run in field-number order even though the Java fields below do not. For example, 34
         * = (4 << 3) | 2 marks the nested lesson item, and 72 = (9 << 3) | 0 is latest_task_id,
         * whose default is 0L because the field is 64-bit.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 26, 34, 40, 48, 56, 64, 72}, new String[]{"head", "uint32_cur_lesson_id", "string_cur_task_id", "msg_mixCourseLessonItem", "uint32_my_progress", "uint32_is_remind", "uint32_comment_status", "mask_flag", "latest_task_id"}, new Object[]{null, 0, "", null, 0, 0, 0, 0, 0L}, MixCourseCurrentLessonOfTermRsp.class);
        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
        /**
         * Nested message field, declared non-final, so a caller can swap in a whole item instead
         * of only setting its subfields.
         */
        public PbCourseGeneral.MixCourseLessonItem msg_mixCourseLessonItem = new PbCourseGeneral.MixCourseLessonItem();
        public final PBUInt64Field latest_task_id = PBField.initUInt64(0);
        public final PBUInt32Field mask_flag = PBField.initUInt32(0);
        public final PBUInt32Field uint32_comment_status = PBField.initUInt32(0);
        public final PBUInt32Field uint32_cur_lesson_id = PBField.initUInt32(0);
        public final PBUInt32Field uint32_is_remind = PBField.initUInt32(0);
        public final PBUInt32Field uint32_my_progress = PBField.initUInt32(0);
        public final PBStringField string_cur_task_id = PBField.initString("");
    }
    
    public static final class MixCourseCurrentLessonOfTermReq extends MessageMicro<MixCourseCurrentLessonOfTermReq> {
        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int STRING_COURSE_ID_FIELD_NUMBER = 2;
        public static final int STRING_TERM_ID_FIELD_NUMBER = 3;
        /**
         * Both ids are strings here (tags 18 and 26 are length-delimited), so course and term
         * travel as text rather than as numbers.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26}, new String[]{"head", "string_course_id", "string_term_id"}, new Object[]{null, "", ""}, MixCourseCurrentLessonOfTermReq.class);
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        public final PBStringField string_course_id = PBField.initString("");
        public final PBStringField string_term_id = PBField.initString("");
    }
    
    /**
     * The private constructor means the outer class only groups the nested messages and is not
     * instantiated.
     */
    private pbcoursecurrentlessonofterm() {
    }
}
