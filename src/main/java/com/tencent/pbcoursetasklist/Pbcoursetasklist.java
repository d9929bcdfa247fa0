/*
 * Declares the messages for fetching a course's task list. CourseTaskListReq carries a head, start
 * and count values, course and term ids and a video definition string. CourseTaskListRsp returns
 * lesson items typed from PbCourseGeneral, an end flag, a download flag, an ad tag, a nested
 * TaskSummaryInfo with four per-type numbers, and a study timestamp. Some classes set their fields
 * in constructors and build their maps in static blocks, which leaves the wire layout the same as
 * inline initializers would.
 */
package com.tencent.pbcoursetasklist;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.pbcoursegeneral.PbCourseGeneral;
import com.tencent.pbmsghead.pbmsghead;

public final class Pbcoursetasklist {
  private Pbcoursetasklist() {}

  public static final class CourseTaskListReq
    extends MessageMicro<CourseTaskListReq>
  {
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int STRING_COURSE_ID_FIELD_NUMBER = 4;
    public static final int STRING_TERM_ID_FIELD_NUMBER = 5;
    public static final int STRING_VIDEO_DEFINITION_FIELD_NUMBER = 6;
    public static final int UINT32_COUNT_FIELD_NUMBER = 3;
    public static final int UINT32_START_FIELD_NUMBER = 2;
    static final MessageMicro.FieldMap __fieldMap__;
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    public final PBStringField string_course_id = PBField.initString("");
    public final PBStringField string_term_id = PBField.initString("");
    public final PBStringField string_video_definition = PBField.initString("");
    public final PBUInt32Field uint32_count = PBField.initUInt32(0);
    public final PBUInt32Field uint32_start = PBField.initUInt32(0);
    
    static
    {
      // Tags 16 and 24 are varints for fields 2 and 3 (uint32_start, uint32_count); 34, 42 and 50
      // are length-delimited strings for fields 4, 5 and 6, each with an empty-string default.
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24, 34, 42, 50 }, new String[] { "head", "uint32_start", "uint32_count", "string_course_id", "string_term_id", "string_video_definition" }, new Object[] { null, Integer.valueOf(0), Integer.valueOf(0), "", "", "" }, CourseTaskListReq.class);
    }
  }
  
  public static final class CourseTaskListRsp
    extends MessageMicro<CourseTaskListRsp>
  {
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int LATEST_STUDY_TS_FIELD_NUMBER = 8;
    public static final int RPT_MSG_LESSON_ITEM_FIELD_NUMBER = 2;
    public static final int STRING_ADTAG_FIELD_NUMBER = 6;
    public static final int TASKSUMMARYINFO_FIELD_NUMBER = 7;
    public static final int UINT32_IS_COURSE_HAVE_VALIDATE_DOWNLOAD_FIELD_NUMBER = 4;
    public static final int UINT32_IS_END_FIELD_NUMBER = 3;
    static final MessageMicro.FieldMap __fieldMap__;
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    public final PBRepeatMessageField<PbCourseGeneral.MixCourseLessonItem> rpt_msg_lesson_item;
    public final PBStringField string_adtag = PBField.initString("");
    /**
     * Unlike the other fields this one is not final, so a caller can swap in another
     * TaskSummaryInfo; the constructor gives it a fresh one, so it is non-null after construction
     * unless reassigned.
     */
    public Pbcoursetasklist.TaskSummaryInfo taskSummaryInfo;
    public final PBUInt32Field latest_study_ts;
    public final PBUInt32Field uint32_is_course_have_validate_download;
    public final PBUInt32Field uint32_is_end;
    
    static
    {
      // Entries are ordered by tag rather than by constant order: 50 is string_adtag (field 6,
      // length-delimited), 58 is the nested taskSummaryInfo (field 7) and 64 is latest_study_ts
      // (field 8, varint), matching the FIELD_NUMBER constants.
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 24, 32, 50, 58, 64 }, new String[] { "head", "rpt_msg_lesson_item", "uint32_is_end", "uint32_is_course_have_validate_download", "string_adtag", "taskSummaryInfo", "latest_study_ts" }, new Object[] { null, null, Integer.valueOf(0), Integer.valueOf(0), "", null, Integer.valueOf(0) }, CourseTaskListRsp.class);
    }
    
    public CourseTaskListRsp()
    {
      // Each final field gets its single assignment here, so a new response starts with an empty
      // lesson list, zero flags and timestamp, and a summary whose four values are all zero.
      this.rpt_msg_lesson_item = PBField.initRepeatMessage(PbCourseGeneral.MixCourseLessonItem.class);
      this.uint32_is_end = PBField.initUInt32(0);
      this.uint32_is_course_have_validate_download = PBField.initUInt32(0);
      this.taskSummaryInfo = new Pbcoursetasklist.TaskSummaryInfo();
      this.latest_study_ts = PBField.initUInt32(0);
    }
  }
  
  public static final class TaskSummaryInfo
    extends MessageMicro<TaskSummaryInfo>
  {
    public static final int UINT32_EXAM_NUM_FIELD_NUMBER = 4;
    public static final int UINT32_FILE_NUM_FIELD_NUMBER = 3;
    public static final int UINT32_LIVE_NUM_FIELD_NUMBER = 1;
    public static final int UINT32_VIDEO_NUM_FIELD_NUMBER = 2;
    /**
     * The four varint tags 8, 16, 24 and 32 give field numbers 1 to 4, so a summary decodes the
     * live, video, file and exam numbers in that order.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32 }, new String[] { "uint32_live_num", "uint32_video_num", "uint32_file_num", "uint32_exam_num" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, TaskSummaryInfo.class);
    public final PBUInt32Field uint32_exam_num;
    public final PBUInt32Field uint32_file_num;
    public final PBUInt32Field uint32_live_num;
    public final PBUInt32Field uint32_video_num;
    
    public TaskSummaryInfo()
    {
      this.uint32_live_num = PBField.initUInt32(0);
      this.uint32_video_num = PBField.initUInt32(0);
      this.uint32_file_num = PBField.initUInt32(0);
      this.uint32_exam_num = PBField.initUInt32(0);
    }
  }
}
