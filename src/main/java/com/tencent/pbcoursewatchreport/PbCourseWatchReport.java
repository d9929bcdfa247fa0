/*
 * Defines the request and response for adding a study record. AddStudyRecordReq carries a head;
 * course, term, video and task ids; a lesson id; and uint32 values for video time, type, source
 * and duration. AddStudyRecordRsp holds only a response head.
 */
package com.tencent.pbcoursewatchreport;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.pbmsghead.pbmsghead;

public final class PbCourseWatchReport
{
  private PbCourseWatchReport() {}

  public static final class AddStudyRecordReq
    extends MessageMicro<AddStudyRecordReq>
  {
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int STRING_COURSE_ID_FIELD_NUMBER = 2;
    public static final int STRING_TASK_ID_FIELD_NUMBER = 8;
    public static final int STRING_TERM_ID_FIELD_NUMBER = 3;
    public static final int STRING_VIDEO_ID_FIELD_NUMBER = 5;
    public static final int UINT32_DURATION_FIELD_NUMBER = 10;
    public static final int UINT32_LESSON_ID_FIELD_NUMBER = 4;
    public static final int UINT32_SOURCE_FIELD_NUMBER = 9;
    public static final int UINT32_TYPE_FIELD_NUMBER = 7;
    public static final int UINT32_VIDEO_TIME_FIELD_NUMBER = 6;
    static final MessageMicro.FieldMap __fieldMap__;
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    public final PBStringField string_course_id = PBField.initString("");
    public final PBStringField string_task_id = PBField.initString("");
    public final PBStringField string_term_id = PBField.initString("");
    public final PBStringField string_video_id = PBField.initString("");
    public final PBUInt32Field uint32_duration = PBField.initUInt32(0);
    public final PBUInt32Field uint32_lesson_id = PBField.initUInt32(0);
    public final PBUInt32Field uint32_source = PBField.initUInt32(0);
    public final PBUInt32Field uint32_type = PBField.initUInt32(0);
    public final PBUInt32Field uint32_video_time = PBField.initUInt32(0);
    
    static
    {
      // Tags mix wire types by field type: strings use type 2 (18, 26, 42, 66 for fields 2, 3, 5,
      // 8) and uint32 values use type 0 (32, 48, 56, 72, 80 for fields 4, 6, 7, 9, 10); the three
      // arrays must stay parallel, ten entries each, in tag order.
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 32, 42, 48, 56, 66, 72, 80 }, new String[] { "head", "string_course_id", "string_term_id", "uint32_lesson_id", "string_video_id", "uint32_video_time", "uint32_type", "string_task_id", "uint32_source", "uint32_duration" }, new Object[] { null, "", "", Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0) }, AddStudyRecordReq.class);
    }
  }
  
  public static final class AddStudyRecordRsp
    extends MessageMicro<AddStudyRecordRsp>
  {
    public static final int HEAD_FIELD_NUMBER = 1;
    /**
     * A single tag 10 (field 1, length-delimited) registers the head, so the response's content is
     * only what PbRspMsgHead carries.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "head" }, new Object[] { null }, AddStudyRecordRsp.class);
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
  }
}
