/*
 * Defines a second request and response pair for study records on the micro protobuf runtime.
 * StudyRecordV2Req carries a request head and two unsigned 32-bit values. StudyRecordV2Rsp returns
 * a response head, a 64-bit value, one repeated list of Record entries, two 32-bit values and a
 * related-account block. Each Record spreads course, agency, lesson, task and timing data over
 * thirty fields, nesting four task messages from PbCourseGeneral and a UI message from
 * PBCodingCollegeUi. As in the other types, a static field map lists every field once, and the
 * public field objects hold the values.
 */
package com.tencent.pbcourserecord;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbcodingcollegeui.PBCodingCollegeUi;
import com.tencent.pbcoursegeneral.PbCourseGeneral;
import com.tencent.pbmsghead.pbmsghead;
import com.tencent.pbrelatedaccountinfo.PbRelatedAccountInfo;

public final class pbcourserecord2 {

   private pbcourserecord2() {
   }

   public static final class StudyRecordV2Rsp extends MessageMicro<pbcourserecord2.StudyRecordV2Rsp> {
      public static final int HEAD_FIELD_NUMBER = 1;
      public static final int RELATED_ACCOUNT_INFO_FIELD_NUMBER = 6;
      public static final int RPT_MSG_RECORD_FIELD_NUMBER = 3;
      public static final int UINT32_IS_END_FIELD_NUMBER = 4;
      public static final int UINT32_PAY_COURSE_NUM_FIELD_NUMBER = 5;
      public static final int UINT64_TIME_NOW_FIELD_NUMBER = 2;
      /**
       * Tags follow number*8 + wire type. rpt_msg_record is field 3, length-delimited (26);
       * uint32_pay_course_num is field 5 as a varint (40); related_account_info is field 6,
       * length-delimited (50). The message-valued entries, including the list, default to null in
       * the map.
       */
      static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 26, 32, 40, 50}, new String[]{"head", "uint64_time_now", "rpt_msg_record", "uint32_is_end", "uint32_pay_course_num", "related_account_info"}, new Object[]{null, 0L, null, 0, 0, null}, pbcourserecord2.StudyRecordV2Rsp.class);
      public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
      public final PBUInt64Field uint64_time_now = PBField.initUInt64(0L);
      public final PBRepeatMessageField<pbcourserecord2.StudyRecordV2Rsp.Record> rpt_msg_record = PBField.initRepeatMessage(pbcourserecord2.StudyRecordV2Rsp.Record.class);
      public final PBUInt32Field uint32_is_end = PBField.initUInt32(0);
      public final PBUInt32Field uint32_pay_course_num = PBField.initUInt32(0);
      /**
       * Created eagerly and non-final like head, so callers can read its nested fields without a
       * null check unless the field is reassigned.
       */
      public PbRelatedAccountInfo.RelatedAccountInfo related_account_info = new PbRelatedAccountInfo.RelatedAccountInfo();

      public static final class Record extends MessageMicro<pbcourserecord2.StudyRecordV2Rsp.Record> {
         public static final int CH_NO_FIELD_NUMBER = 23;
         public static final int CUR_LIVE_STATE_FIELD_NUMBER = 19;
         public static final int H5_LESSON_DESCRIPTION_FIELD_NUMBER = 27;
         public static final int IS_CYCLE_FIELD_NUMBER = 22;
         public static final int LATEST_STUDY_TS_FIELD_NUMBER = 28;
         public static final int LESSON_DESCRIPTION_FIELD_NUMBER = 14;
         public static final int LESSON_NAME_FIELD_NUMBER = 13;
         public static final int NEXT_BGTIME_FIELD_NUMBER = 20;
         public static final int NEXT_ENDTIME_FIELD_NUMBER = 21;
         public static final int RPT_MSG_EXAMTASK_FIELD_NUMBER = 17;
         public static final int RPT_MSG_LIVETASK_FIELD_NUMBER = 11;
         public static final int RPT_MSG_MATERIALTASK_FIELD_NUMBER = 15;
         public static final int RPT_MSG_VIDEORECORDTASK_FIELD_NUMBER = 12;
         public static final int STRING_AGENCY_ID_FIELD_NUMBER = 5;
         public static final int STRING_AGENCY_NAME_FIELD_NUMBER = 6;
         public static final int STRING_COURSE_COVER_URL_FIELD_NUMBER = 3;
         public static final int STRING_COURSE_ID_FIELD_NUMBER = 1;
         public static final int STRING_COURSE_NAME_FIELD_NUMBER = 2;
         public static final int STRING_TERM_ID_FIELD_NUMBER = 4;
         public static final int SUB_NO_FIELD_NUMBER = 24;
         public static final int TASK_NO_FIELD_NUMBER = 25;
         public static final int TASK_TYPE_FIELD_NUMBER = 16;
         public static final int TOTAL_SUB_NO_FIELD_NUMBER = 26;
         public static final int T_COMPLEMENT_DEGREE_FIELD_NUMBER = 18;
         public static final int UINT32_APPLY_NUMBER_FIELD_NUMBER = 8;
         public static final int UINT32_BIT_FLAG_FIELD_NUMBER = 29;
         public static final int UINT32_COURSE_PAY_TYPE_FIELD_NUMBER = 7;
         public static final int UINT32_COURSE_SCORE_FIELD_NUMBER = 9;
         public static final int UINT32_STUDY_PROGRESS_FIELD_NUMBER = 10;
         public static final int UI_MAP_FIELD_NUMBER = 30;
         /**
          * Thirty entries in ascending tag order. From field 16 on (task_type: 16*8+0 = 128), each
          * tag takes two varint bytes on the wire. The four task entries (tags 90, 98, 122, 138)
          * and ui_map (30*8+2 = 242) default to null. task_no is the only 64-bit value, so its
          * default is 0L. The name lesson_Description keeps its capital D, matching the field
          * below.
          */
         static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26, 34, 42, 50, 56, 64, 72, 80, 90, 98, 106, 114, 122, 128, 138, 144, 152, 160, 168, 176, 184, 192, 200, 208, 218, 224, 232, 242}, new String[]{"string_course_id", "string_course_name", "string_course_cover_url", "string_term_id", "string_agency_id", "string_agency_name", "uint32_course_pay_type", "uint32_apply_number", "uint32_course_score", "uint32_study_progress", "rpt_msg_livetask", "rpt_msg_videorecordtask", "lesson_name", "lesson_Description", "rpt_msg_materialtask", "task_type", "rpt_msg_examtask", "t_complement_degree", "cur_live_state", "next_bgtime", "next_endtime", "is_cycle", "ch_no", "sub_no", "task_no", "total_sub_no", "h5_lesson_description", "latest_study_ts", "uint32_bit_flag", "ui_map"}, new Object[]{"", "", "", "", "", "", 0, 0, 0, 0, null, null, "", "", null, 0, null, 0, 0, 0, 0, 0, 0, 0, 0L, 0, "", 0, 0, null}, pbcourserecord2.StudyRecordV2Rsp.Record.class);
         public final PBStringField string_course_id = PBField.initString("");
         public final PBStringField string_course_name = PBField.initString("");
         public final PBStringField string_course_cover_url = PBField.initString("");
         public final PBStringField string_term_id = PBField.initString("");
         public final PBStringField string_agency_id = PBField.initString("");
         public final PBStringField string_agency_name = PBField.initString("");
         public final PBUInt32Field uint32_course_pay_type = PBField.initUInt32(0);
         public final PBUInt32Field uint32_apply_number = PBField.initUInt32(0);
         public final PBUInt32Field uint32_course_score = PBField.initUInt32(0);
         public final PBUInt32Field uint32_study_progress = PBField.initUInt32(0);
         /**
          * Each of these four task fields holds one nested message, not a list, and is created
          * eagerly, so an absent task reads as an empty instance. rpt_msg_materialtask is declared
          * here, although its tag 122 comes after lesson_name and lesson_Description in the map.
          */
         public PbCourseGeneral.MixCourseLessonItem.LiveTask rpt_msg_livetask = new PbCourseGeneral.MixCourseLessonItem.LiveTask();
         public PbCourseGeneral.MixCourseLessonItem.VideoRecordTask rpt_msg_videorecordtask = new PbCourseGeneral.MixCourseLessonItem.VideoRecordTask();
         public PbCourseGeneral.MixCourseLessonItem.MaterialTask rpt_msg_materialtask = new PbCourseGeneral.MixCourseLessonItem.MaterialTask();
         public PbCourseGeneral.MixCourseLessonItem.ExamTask rpt_msg_examtask = new PbCourseGeneral.MixCourseLessonItem.ExamTask();
         public final PBStringField lesson_name = PBField.initString("");
         public final PBStringField lesson_Description = PBField.initString("");
         public final PBUInt32Field task_type = PBField.initUInt32(0);
         public final PBUInt32Field t_complement_degree = PBField.initUInt32(0);
         public final PBUInt32Field cur_live_state = PBField.initUInt32(0);
         public final PBUInt32Field next_bgtime = PBField.initUInt32(0);
         public final PBUInt32Field next_endtime = PBField.initUInt32(0);
         public final PBUInt32Field is_cycle = PBField.initUInt32(0);
         public final PBUInt32Field ch_no = PBField.initUInt32(0);
         public final PBUInt32Field sub_no = PBField.initUInt32(0);
         /**
          * The only unsigned 64-bit field in Record; every other numeric field here is unsigned
          * 32-bit.
          */
         public final PBUInt64Field task_no = PBField.initUInt64(0L);
         public final PBUInt32Field total_sub_no = PBField.initUInt32(0);
         public final PBStringField h5_lesson_description = PBField.initString("");
         public final PBUInt32Field latest_study_ts = PBField.initUInt32(0);
         public final PBUInt32Field uint32_bit_flag = PBField.initUInt32(0);
         /**
          * Field 30, length-delimited, holding a single CodingCollegeUi message created eagerly.
          */
         public PBCodingCollegeUi.CodingCollegeUi ui_map = new PBCodingCollegeUi.CodingCollegeUi();
      }
   }

   public static final class StudyRecordV2Req extends MessageMicro<pbcourserecord2.StudyRecordV2Req> {
      public static final int HEAD_FIELD_NUMBER = 1;
      public static final int UINT32_LEN_FIELD_NUMBER = 3;
      public static final int UINT32_POS_FIELD_NUMBER = 2;
      /**
       * The head sits at tag 10, then uint32_pos and uint32_len follow as varint fields 2 and 3
       * (tags 16 and 24). Unlike StudyRecordReq, this request has no type field.
       */
      static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 24}, new String[]{"head", "uint32_pos", "uint32_len"}, new Object[]{null, 0, 0}, pbcourserecord2.StudyRecordV2Req.class);
      public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
      public final PBUInt32Field uint32_pos = PBField.initUInt32(0);
      public final PBUInt32Field uint32_len = PBField.initUInt32(0);
   }
}
