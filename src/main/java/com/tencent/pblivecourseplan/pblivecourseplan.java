/*
 * Declares the protobuf messages for a user's course plan. The request carries the shared request
 * head plus a start and a count. The response carries the response head, a repeated list of lesson
 * entries and an end flag. Each lesson entry holds course, term and cover strings, a lessons count
 * and one nested lesson item from PbCourseGeneral.
 */
package com.tencent.pblivecourseplan;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.pbcoursegeneral.PbCourseGeneral;
import com.tencent.pbmsghead.pbmsghead;

public final class pblivecourseplan
{
  private pblivecourseplan() {}

  public static final class MyCoursePlanLesson
    extends MessageMicro<MyCoursePlanLesson>
  {
    public static final int MSG_LESSON_FIELD_NUMBER = 4;
    public static final int STRING_COURSE_COVER_URL_FIELD_NUMBER = 6;
    public static final int STRING_COURSE_ID_FIELD_NUMBER = 1;
    public static final int STRING_COURSE_NAME_FIELD_NUMBER = 2;
    public static final int STRING_TERM_ID_FIELD_NUMBER = 3;
    public static final int UINT32_LESSONS_COUNT_FIELD_NUMBER = 5;
    /**
     * The constants above give the field numbers, and each tag here is that number times 8 plus
     * the wire type. For example, uint32_lessons_count is 5*8+0 = 40 and msg_lesson is 4*8+2 = 34.
     * Changing a constant without its tag puts the two out of step.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 34, 40, 50 }, new String[] { "string_course_id", "string_course_name", "string_term_id", "msg_lesson", "uint32_lessons_count", "string_course_cover_url" }, new Object[] { "", "", "", null, Integer.valueOf(0), "" }, MyCoursePlanLesson.class);
    public final PBStringField string_course_cover_url = PBField.initString("");
    public final PBStringField string_course_id = PBField.initString("");
    public final PBStringField string_course_name = PBField.initString("");
    public final PBStringField string_term_id = PBField.initString("");
    public final PBUInt32Field uint32_lessons_count = PBField.initUInt32(0);
    /**
     * The field is non-final and starts as an empty item, so a whole new instance can be assigned;
     * the map's default for it is null.
     */
    public PbCourseGeneral.CourseLessonItem msg_lesson = new PbCourseGeneral.CourseLessonItem();
  }
  
  public static final class MyCoursePlanReq
    extends MessageMicro<MyCoursePlanReq>
  {
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int UINT32_COUNT_FIELD_NUMBER = 3;
    public static final int UINT32_START_FIELD_NUMBER = 2;
    /**
     * uint32_start (field 2) comes before uint32_count (field 3) because the arrays follow tag
     * order, 16 then 24.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24 }, new String[] { "head", "uint32_start", "uint32_count" }, new Object[] { null, Integer.valueOf(0), Integer.valueOf(0) }, MyCoursePlanReq.class);
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    public final PBUInt32Field uint32_count = PBField.initUInt32(0);
    public final PBUInt32Field uint32_start = PBField.initUInt32(0);
  }
  
  public static final class MyCoursePlanRsp
    extends MessageMicro<MyCoursePlanRsp>
  {
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int RPT_MSG_LESSONS_FIELD_NUMBER = 2;
    public static final int UINT32_IS_END_FIELD_NUMBER = 3;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 24 }, new String[] { "head", "rpt_msg_lessons", "uint32_is_end" }, new Object[] { null, null, Integer.valueOf(0) }, MyCoursePlanRsp.class);
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    /**
     * The list starts empty; each element is a full MyCoursePlanLesson with its own nested lesson
     * item.
     */
    public final PBRepeatMessageField<MyCoursePlanLesson> rpt_msg_lessons = PBField.initRepeatMessage(MyCoursePlanLesson.class);
    /**
     * uint32_is_end is field 3 as a varint (tag 24) and defaults to 0.
     */
    public final PBUInt32Field uint32_is_end = PBField.initUInt32(0);
  }
}
