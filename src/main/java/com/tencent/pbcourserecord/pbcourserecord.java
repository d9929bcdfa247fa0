/*
 * Defines a request and response message pair for study records on the micro protobuf runtime.
 * StudyRecordReq wraps a shared request head with three unsigned 32-bit values. StudyRecordRsp
 * wraps a response head, a 64-bit value, a 32-bit value and two separate repeated lists, one of
 * LiveRecord and one of VideoRecord entries. The two record types share most field names but
 * number them differently, so each list decodes only with its own type. Each class declares its
 * layout once in a static field map and holds one public field object for each map entry.
 */
package com.tencent.pbcourserecord;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbmsghead.pbmsghead;

public final class pbcourserecord {

   /**
    * Private, so the outer class only groups the nested message types and is never instantiated.
    */
   private pbcourserecord() {
   }

   public static final class StudyRecordRsp extends MessageMicro<pbcourserecord.StudyRecordRsp> {
      public static final int HEAD_FIELD_NUMBER = 1;
      public static final int RPT_MSG_LIVE_RECORD_FIELD_NUMBER = 3;
      public static final int RPT_MSG_VIDEO_RECORD_FIELD_NUMBER = 4;
      public static final int UINT32_IS_END_FIELD_NUMBER = 5;
      public static final int UINT64_TIME_NOW_FIELD_NUMBER = 2;
      /**
       * head and both lists default to null in the map. uint64_time_now is field 2 as a varint
       * (2*8+0 = 16), and uint32_is_end is field 5 as a varint (40). The two lists use tags 26 and
       * 34, which are fields 3 and 4, length-delimited, and each element is written as its own
       * tagged entry.
       */
      static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 26, 34, 40}, new String[]{"head", "uint64_time_now", "rpt_msg_live_record", "rpt_msg_video_record", "uint32_is_end"}, new Object[]{null, 0L, null, null, 0}, pbcourserecord.StudyRecordRsp.class);
      /**
       * Non-final and created eagerly, so this field holds an empty PbRspMsgHead rather than null
       * unless it is reassigned.
       */
      public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
      public final PBUInt64Field uint64_time_now = PBField.initUInt64(0L);
      public final PBRepeatMessageField<pbcourserecord.StudyRecordRsp.LiveRecord> rpt_msg_live_record = PBField.initRepeatMessage(pbcourserecord.StudyRecordRsp.LiveRecord.class);
      public final PBRepeatMessageField<pbcourserecord.StudyRecordRsp.VideoRecord> rpt_msg_video_record = PBField.initRepeatMessage(pbcourserecord.StudyRecordRsp.VideoRecord.class);
      public final PBUInt32Field uint32_is_end = PBField.initUInt32(0);

      public static final class LiveRecord extends MessageMicro<pbcourserecord.StudyRecordRsp.LiveRecord> {
         public static final int STRING_COURSE_COVER_URL_FIELD_NUMBER = 6;
         public static final int STRING_COURSE_ID_FIELD_NUMBER = 1;
         public static final int STRING_COURSE_NAME_FIELD_NUMBER = 2;
         public static final int STRING_LESSON_NAME_FIELD_NUMBER = 4;
         public static final int STRING_TERM_ID_FIELD_NUMBER = 10;
         public static final int UINT32_LESSONS_COUNT_FIELD_NUMBER = 5;
         public static final int UINT32_LESSON_INDEX_FIELD_NUMBER = 3;
         public static final int UINT64_LESSON_END_FIELD_NUMBER = 9;
         public static final int UINT64_LESSON_START_FIELD_NUMBER = 8;
         public static final int UINT64_RECORD_TIME_FIELD_NUMBER = 7;
         /**
          * The numbering here differs from VideoRecord. lessons_count is field 5 (tag 40) and the
          * cover URL is field 6 (tag 50), while VideoRecord uses fields 4 and 5, so decoding bytes
          * with the other type misreads them. The lesson start and end values and string_term_id
          * exist only in this type; string_term_id is field 10, length-delimited: 10*8+2 = 82.
          */
         static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 24, 34, 40, 50, 56, 64, 72, 82}, new String[]{"string_course_id", "string_course_name", "uint32_lesson_index", "string_lesson_name", "uint32_lessons_count", "string_course_cover_url", "uint64_record_time", "uint64_lesson_start", "uint64_lesson_end", "string_term_id"}, new Object[]{"", "", 0, "", 0, "", 0L, 0L, 0L, ""}, pbcourserecord.StudyRecordRsp.LiveRecord.class);
         public final PBStringField string_course_id = PBField.initString("");
         public final PBStringField string_course_name = PBField.initString("");
         public final PBUInt32Field uint32_lesson_index = PBField.initUInt32(0);
         public final PBStringField string_lesson_name = PBField.initString("");
         public final PBUInt32Field uint32_lessons_count = PBField.initUInt32(0);
         public final PBStringField string_course_cover_url = PBField.initString("");
         /**
          * All three time-like values are unsigned 64-bit fields, so their defaults in the map are
          * 0L, not the 0 used for the 32-bit fields.
          */
         public final PBUInt64Field uint64_record_time = PBField.initUInt64(0L);
         public final PBUInt64Field uint64_lesson_start = PBField.initUInt64(0L);
         public final PBUInt64Field uint64_lesson_end = PBField.initUInt64(0L);
         public final PBStringField string_term_id = PBField.initString("");
      }

      public static final class VideoRecord extends MessageMicro<pbcourserecord.StudyRecordRsp.VideoRecord> {
         public static final int STRING_AGENCY_ID_FIELD_NUMBER = 7;
         public static final int STRING_AGENCY_NAME_FIELD_NUMBER = 8;
         public static final int STRING_COURSE_COVER_URL_FIELD_NUMBER = 5;
         public static final int STRING_COURSE_ID_FIELD_NUMBER = 1;
         public static final int STRING_COURSE_NAME_FIELD_NUMBER = 2;
         public static final int STRING_VIDEO_ID_FIELD_NUMBER = 9;
         public static final int UINT32_LESSONS_COUNT_FIELD_NUMBER = 4;
         public static final int UINT32_LESSON_INDEX_FIELD_NUMBER = 3;
         public static final int UINT64_RECORD_TIME_FIELD_NUMBER = 6;
         /**
          * Tags 58, 66 and 74 are fields 7, 8 and 9 with wire type 2, carrying the agency and
          * video id strings. This type has no lesson name, lesson start, lesson end or term id
          * fields.
          */
         static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 24, 32, 42, 48, 58, 66, 74}, new String[]{"string_course_id", "string_course_name", "uint32_lesson_index", "uint32_lessons_count", "string_course_cover_url", "uint64_record_time", "string_agency_id", "string_agency_name", "string_video_id"}, new Object[]{"", "", 0, 0, "", 0L, "", "", ""}, pbcourserecord.StudyRecordRsp.VideoRecord.class);
         public final PBStringField string_course_id = PBField.initString("");
         public final PBStringField string_course_name = PBField.initString("");
         public final PBUInt32Field uint32_lesson_index = PBField.initUInt32(0);
         public final PBUInt32Field uint32_lessons_count = PBField.initUInt32(0);
         public final PBStringField string_course_cover_url = PBField.initString("");
         public final PBUInt64Field uint64_record_time = PBField.initUInt64(0L);
         public final PBStringField string_agency_id = PBField.initString("");
         public final PBStringField string_agency_name = PBField.initString("");
         public final PBStringField string_video_id = PBField.initString("");
      }
   }

   public static final class StudyRecordReq extends MessageMicro<pbcourserecord.StudyRecordReq> {
      public static final int HEAD_FIELD_NUMBER = 1;
      public static final int UINT32_LEN_FIELD_NUMBER = 3;
      public static final int UINT32_POS_FIELD_NUMBER = 2;
      public static final int UINT32_TYPE_FIELD_NUMBER = 4;
      /**
       * Besides position and length, this request carries uint32_type as field 4, a varint with
       * tag 4*8+0 = 32. The head defaults to null in the map, yet the field below is created
       * non-null.
       */
      static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 24, 32}, new String[]{"head", "uint32_pos", "uint32_len", "uint32_type"}, new Object[]{null, 0, 0, 0}, pbcourserecord.StudyRecordReq.class);
      public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
      public final PBUInt32Field uint32_pos = PBField.initUInt32(0);
      public final PBUInt32Field uint32_len = PBField.initUInt32(0);
      public final PBUInt32Field uint32_type = PBField.initUInt32(0);
   }
}
