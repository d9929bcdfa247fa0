/*
 * Declares the protobuf schema for course data as nested MessageMicro classes. Each class pairs a
 * static field map, which lists wire tags, field names and default values, with one public field
 * per entry. The messages nest into each other: a detailed course holds a list of terms, a term
 * holds a list of lessons, and a lesson holds lists of live, recorded-video, material and exam
 * tasks, each of which carries a shared task-info message. There are no methods. The only shared
 * state is each class's static map, built once when that class loads; callers read and fill the
 * public fields and the runtime encodes them by the map.
 */
package com.tencent.pbcoursegeneral;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbcodingcollegeui.PBCodingCollegeUi;

/**
 * Serves only as a namespace for the message classes below. Every nested class repeats one
 * pattern: a package-private static __fieldMap__ plus public field holders. Fields of a plain type
 * are final PBField instances. Singular submessage fields are non-final and start as an empty
 * instance.
 */
public final class PbCourseGeneral
{
  /**
   * The private constructor means the outer class is never instantiated; only the nested message
   * classes are created.
   */
  private PbCourseGeneral() {}
  
  /**
   * Small message of two strings and a number. MixCourseDetailInfo keeps a repeated list of it as
   * activity_info (field 69).
   */
  public static final class ActivityInfo
    extends MessageMicro<ActivityInfo>
  {
    /**
     * The three arrays are read by position, so tag 10 goes with "name" and default "", 18 with
     * "pic_url" and 24 with "type" and 0. A tag is the field number times 8 plus the wire type. So
     * 10 = 1×8+2 is field 1, length-delimited, and 24 = 3×8+0 is field 3 as a varint. Any new
     * entry must be added to all three arrays at the same index.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 24 }, new String[] { "name", "pic_url", "type" }, new Object[] { "", "", Integer.valueOf(0) }, ActivityInfo.class);
    public final PBStringField name = PBField.initString("");
    public final PBStringField pic_url = PBField.initString("");
    public final PBUInt32Field type = PBField.initUInt32(0);
  }
  
  /**
   * Agency profile message: five strings followed by four numeric fields. The single uint64 is
   * good_score.
   */
  public static final class AgencyInfo
    extends MessageMicro<AgencyInfo>
  {
    /**
     * Fields 1–5 are strings (tags 10, 18, 26, 34, 42: field×8+2). Fields 6–9 are varints (48 =
     * 6×8, up to 72 = 9×8). The defaults are boxed to match each member's kind: Integer for the
     * uint32 fields and Long for good_score, the only uint64 here.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 34, 42, 48, 56, 64, 72 }, new String[] { "string_agency_id", "string_agency_name", "string_agency_desc", "string_agency_picurl", "string_agency_site", "uint32_agency_course_num", "uint32_star", "uint32_average_rate", "good_score" }, new Object[] { "", "", "", "", "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Long.valueOf(0L) }, AgencyInfo.class);
    /**
     * The members are declared in a different order from the map. The map refers to them by name,
     * so declaration order has no effect on field numbers. Renaming a member without changing its
     * string in the map would break that link.
     */
    public final PBStringField string_agency_desc = PBField.initString("");
    public final PBStringField string_agency_id = PBField.initString("");
    public final PBStringField string_agency_name = PBField.initString("");
    public final PBStringField string_agency_picurl = PBField.initString("");
    public final PBStringField string_agency_site = PBField.initString("");
    public final PBUInt64Field good_score = PBField.initUInt64(0L);
    public final PBUInt32Field uint32_agency_course_num = PBField.initUInt32(0);
    public final PBUInt32Field uint32_average_rate = PBField.initUInt32(0);
    public final PBUInt32Field uint32_star = PBField.initUInt32(0);
  }
  
  /**
   * Styling data for a course activity: four strings, all length-delimited (tags 10 to 34 are
   * fields 1–4). Both MixCourseDetailInfo and MixCourseSimpleInfo embed it as course_act_info.
   */
  public static final class CourseActivityInfo
    extends MessageMicro<CourseActivityInfo>
  {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 34 }, new String[] { "string_ac_name", "string_ac_font_rgb", "string_ac_bg_rgb", "string_ac_mobile_pic" }, new Object[] { "", "", "", "" }, CourseActivityInfo.class);
    /**
     * The colors here are strings. CourseCatgoryItem instead stores its colors as uint32, so
     * values cannot be copied across without converting them.
     */
    public final PBStringField string_ac_bg_rgb = PBField.initString("");
    public final PBStringField string_ac_font_rgb = PBField.initString("");
    public final PBStringField string_ac_mobile_pic = PBField.initString("");
    public final PBStringField string_ac_name = PBField.initString("");
  }
  
  /**
   * Category node that can hold child categories of its own type through rpt_msg_catgory_item. A
   * category list can therefore be a tree of any depth. Code that walks it has to recurse into
   * each child's list.
   */
  public static final class CourseCatgoryItem
    extends MessageMicro<CourseCatgoryItem>
  {
    /**
     * Tag 8 = 1×8+0 makes the id a varint at field 1. The self-referencing list sits at tag 26 =
     * 3×8+2, field 3, with default null because message entries have no scalar default. The four
     * color fields (6, 9, 10 at tags 48, 72, 80) are varints. The icon URLs and short name are
     * strings.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 34, 42, 48, 58, 66, 72, 80 }, new String[] { "uint32_catgory_id", "string_catgory_name", "rpt_msg_catgory_item", "string_icon_url", "string_short_name", "uint32_color", "string_active_icon_url", "string_inactive_icon_url", "uint32_active_color", "uint32_inactive_color" }, new Object[] { Integer.valueOf(0), "", null, "", "", Integer.valueOf(0), "", "", Integer.valueOf(0), Integer.valueOf(0) }, CourseCatgoryItem.class);
    public final PBStringField string_active_icon_url = PBField.initString("");
    public final PBStringField string_catgory_name = PBField.initString("");
    public final PBStringField string_icon_url = PBField.initString("");
    public final PBStringField string_inactive_icon_url = PBField.initString("");
    public final PBStringField string_short_name = PBField.initString("");
    /**
     * The active and inactive colors are unsigned 32-bit numbers, unlike the string colors in
     * CourseActivityInfo.
     */
    public final PBUInt32Field uint32_active_color = PBField.initUInt32(0);
    public final PBUInt32Field uint32_catgory_id = PBField.initUInt32(0);
    public final PBUInt32Field uint32_color = PBField.initUInt32(0);
    public final PBUInt32Field uint32_inactive_color = PBField.initUInt32(0);
    /**
     * The repeated list starts empty, not null. A leaf category is one whose list has no elements.
     */
    public final PBRepeatMessageField<PbCourseGeneral.CourseCatgoryItem> rpt_msg_catgory_item = PBField.initRepeatMessage(PbCourseGeneral.CourseCatgoryItem.class);
  }
  
  /**
   * Chapter label with an id (field 1, varint) and a name (field 2, string). MixCourseLessonItem
   * embeds it as course_chapter_info.
   */
  public static final class CourseChapterInfo
    extends MessageMicro<CourseChapterInfo>
  {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "uint32_id", "string_name" }, new Object[] { Integer.valueOf(0), "" }, CourseChapterInfo.class);
    public final PBStringField string_name = PBField.initString("");
    public final PBUInt32Field uint32_id = PBField.initUInt32(0);
  }
  
  /**
   * Full course record with 26 fields numbered 1–26, one per tag. It starts with a list of
   * CourseTermInfo terms and ends with a list of CouponInfo coupons.
   */
  public static final class CourseDetailInfo
    extends MessageMicro<CourseDetailInfo>
  {
    /**
     * The first and last tags, 10 = 1×8+2 and 210 = 26×8+2, are the two repeated message lists, so
     * both carry null defaults. The begin and end times are uint64 varints at fields 13 and 14
     * (tags 104, 112) with Long defaults. string_comment_count has tag 66 = 8×8+2, so it is a
     * string on the wire and not a number.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 24, 32, 42, 48, 56, 66, 72, 80, 88, 98, 104, 112, 122, 128, 136, 146, 152, 162, 168, 176, 184, 192, 200, 210 }, new String[] { "rpt_msg_course_term", "string_course_name", "uint32_course_price", "uint32_course_pay_type", "string_course_cover_url", "uint32_apply_number", "uint32_pay_status", "string_comment_count", "uint32_is_fav", "uint32_type", "uint32_course_state", "string_course_id", "uint64_time_begin", "uint64_time_end", "string_agency_name", "uint32_video_seenum", "uint32_icon_tag", "string_agency_id", "uint32_stream_state", "string_passcard_order_id", "uint32_course_score", "uint32_expr_flag", "uint32_expr_range", "uint32_is_expr", "uint32_sub_course_count", "rpt_coupon_info" }, new Object[] { null, "", Integer.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", Long.valueOf(0L), Long.valueOf(0L), "", Integer.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), null }, CourseDetailInfo.class);
    public final PBStringField string_agency_id = PBField.initString("");
    public final PBStringField string_agency_name = PBField.initString("");
    /**
     * A string despite the count-like name. Any arithmetic needs the caller to parse it first.
     */
    public final PBStringField string_comment_count = PBField.initString("");
    public final PBStringField string_course_cover_url = PBField.initString("");
    public final PBStringField string_course_id = PBField.initString("");
    public final PBStringField string_course_name = PBField.initString("");
    public final PBStringField string_passcard_order_id = PBField.initString("");
    public final PBUInt32Field uint32_apply_number = PBField.initUInt32(0);
    public final PBUInt32Field uint32_course_pay_type = PBField.initUInt32(0);
    public final PBUInt32Field uint32_course_price = PBField.initUInt32(0);
    public final PBUInt32Field uint32_course_score = PBField.initUInt32(0);
    public final PBUInt32Field uint32_course_state = PBField.initUInt32(0);
    public final PBUInt32Field uint32_expr_flag = PBField.initUInt32(0);
    public final PBUInt32Field uint32_expr_range = PBField.initUInt32(0);
    public final PBUInt32Field uint32_icon_tag = PBField.initUInt32(0);
    public final PBUInt32Field uint32_is_expr = PBField.initUInt32(0);
    public final PBUInt32Field uint32_is_fav = PBField.initUInt32(0);
    public final PBUInt32Field uint32_pay_status = PBField.initUInt32(0);
    public final PBUInt32Field uint32_stream_state = PBField.initUInt32(0);
    public final PBUInt32Field uint32_sub_course_count = PBField.initUInt32(0);
    public final PBUInt32Field uint32_type = PBField.initUInt32(0);
    public final PBUInt32Field uint32_video_seenum = PBField.initUInt32(0);
    /**
     * These two are the only uint64 fields in this message, which is why their defaults in the map
     * are Long and not Integer.
     */
    public final PBUInt64Field uint64_time_begin = PBField.initUInt64(0L);
    public final PBUInt64Field uint64_time_end = PBField.initUInt64(0L);
    /**
     * Coupons attached to the course, at field 26. The list starts empty.
     */
    public final PBRepeatMessageField<PbCourseGeneral.CouponInfo> rpt_coupon_info = PBField.initRepeatMessage(PbCourseGeneral.CouponInfo.class);
    /**
     * Terms of the course at field 1, each a CourseTermInfo with its own time plans.
     */
    public final PBRepeatMessageField<PbCourseGeneral.CourseTermInfo> rpt_msg_course_term = PBField.initRepeatMessage(PbCourseGeneral.CourseTermInfo.class);
  }
  
  /**
   * Lesson record with one time window (msg_timeplan) and a repeated list of playback videos.
   */
  public static final class CourseLessonItem
    extends MessageMicro<CourseLessonItem>
  {
    /**
     * msg_timeplan is tag 34 = 4×8+2, field 4, and playBackVideo is tag 82 = 10×8+2, field 10.
     * Both are message-typed and carry null defaults. The other eight fields are scalars with ""
     * or 0.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 34, 42, 48, 56, 64, 72, 82 }, new String[] { "uint32_id", "string_name", "string_link", "msg_timeplan", "string_vid", "uint32_type", "uint32_lesson_index", "uint32_video_length", "uint32_playback_state", "playBackVideo" }, new Object[] { Integer.valueOf(0), "", "", null, "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), null }, CourseLessonItem.class);
    public final PBStringField string_link = PBField.initString("");
    public final PBStringField string_name = PBField.initString("");
    public final PBStringField string_vid = PBField.initString("");
    /**
     * Non-final and pre-filled with an empty CourseTermTimeItem, so reading it gives an object and
     * not null unless code assigns null. Assigning a new instance replaces the nested message as a
     * whole.
     */
    public PbCourseGeneral.CourseTermTimeItem msg_timeplan = new PbCourseGeneral.CourseTermTimeItem();
    public final PBUInt32Field uint32_id = PBField.initUInt32(0);
    public final PBUInt32Field uint32_lesson_index = PBField.initUInt32(0);
    public final PBUInt32Field uint32_playback_state = PBField.initUInt32(0);
    public final PBUInt32Field uint32_type = PBField.initUInt32(0);
    public final PBUInt32Field uint32_video_length = PBField.initUInt32(0);
    /**
     * List of PlayBackVideo entries for this lesson. The name is used as it stands, since the map
     * refers to this member as "playBackVideo".
     */
    public final PBRepeatMessageField<PbCourseGeneral.PlayBackVideo> playBackVideo = PBField.initRepeatMessage(PbCourseGeneral.PlayBackVideo.class);
  }
  
  /**
   * Coupon data: one string id (field 1, tag 10) and five varints at fields 2–6 (tags 16 to 48).
   * Both CourseDetailInfo and MixCourseDetailInfo list it as rpt_coupon_info.
   */
  public static final class CouponInfo
    extends MessageMicro<CouponInfo>
  {
    /**
     * uint32_price is tag 16 = 2×8+0, field 2. Every numeric field here is uint32, so all its
     * defaults are Integer 0.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24, 32, 40, 48 }, new String[] { "string_cou_id", "uint32_price", "uint32_type", "uint32_is_suit_all", "uint32_price_condition", "uint32_mode" }, new Object[] { "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, CouponInfo.class);
    public final PBStringField string_cou_id = PBField.initString("");
    public final PBUInt32Field uint32_is_suit_all = PBField.initUInt32(0);
    public final PBUInt32Field uint32_mode = PBField.initUInt32(0);
    public final PBUInt32Field uint32_price = PBField.initUInt32(0);
    public final PBUInt32Field uint32_price_condition = PBField.initUInt32(0);
    public final PBUInt32Field uint32_type = PBField.initUInt32(0);
  }
  
  /**
   * Short course summary with 14 fields. Its term list holds CourseTermInfo, the same type
   * CourseDetailInfo uses.
   */
  public static final class CourseSimpleInfo
    extends MessageMicro<CourseSimpleInfo>
  {
    /**
     * rpt_msg_terms is tag 58 = 7×8+2, field 7, with a null default. In MixCourseSimpleInfo the
     * same name is field 6 and holds MixCourseTermInfo, so the two summaries are not
     * wire-compatible. The times are the last two fields, 13 and 14 (tags 104, 112).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 32, 42, 48, 58, 64, 72, 80, 88, 96, 104, 112 }, new String[] { "string_name", "string_agency_name", "string_picurl", "uint32_price", "string_course_id", "uint32_type", "rpt_msg_terms", "uint32_stream_state", "uint32_video_seenum", "uint32_apply_number", "uint32_course_score", "uint32_is_expr", "uint64_time_begin", "uint64_time_end" }, new Object[] { "", "", "", Integer.valueOf(0), "", Integer.valueOf(0), null, Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Long.valueOf(0L), Long.valueOf(0L) }, CourseSimpleInfo.class);
    public final PBStringField string_agency_name = PBField.initString("");
    public final PBStringField string_course_id = PBField.initString("");
    public final PBStringField string_name = PBField.initString("");
    public final PBStringField string_picurl = PBField.initString("");
    public final PBUInt32Field uint32_apply_number = PBField.initUInt32(0);
    public final PBUInt32Field uint32_course_score = PBField.initUInt32(0);
    public final PBUInt32Field uint32_is_expr = PBField.initUInt32(0);
    public final PBUInt32Field uint32_price = PBField.initUInt32(0);
    public final PBUInt32Field uint32_stream_state = PBField.initUInt32(0);
    public final PBUInt32Field uint32_type = PBField.initUInt32(0);
    public final PBUInt32Field uint32_video_seenum = PBField.initUInt32(0);
    public final PBUInt64Field uint64_time_begin = PBField.initUInt64(0L);
    public final PBUInt64Field uint64_time_end = PBField.initUInt64(0L);
    public final PBRepeatMessageField<PbCourseGeneral.CourseTermInfo> rpt_msg_terms = PBField.initRepeatMessage(PbCourseGeneral.CourseTermInfo.class);
  }
  
  /**
   * Term record with 22 fields. It holds two lists of time windows (timeplan and dayplan) and a
   * list of plain uint32 cycle values.
   */
  public static final class CourseTermInfo
    extends MessageMicro<CourseTermInfo>
  {
    /**
     * The last tag, 176 = 22×8+0, is field 22. rpt_uint32_cycle_info is tag 32 = 4×8+0: it is
     * registered with the varint wire type, meaning each element travels as its own tag and value
     * and not in packed form (which would be 4×8+2 = 34). Its map default is Integer 0 and not
     * null because its elements are scalars.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 24, 32, 40, 50, 56, 64, 72, 80, 88, 96, 104, 112, 120, 128, 136, 146, 154, 160, 168, 176 }, new String[] { "string_term_id", "rpt_msg_timeplan", "uint32_cycle_type", "rpt_uint32_cycle_info", "uint32_current_lesson", "rpt_msg_dayplan", "uint64_time_begin", "uint64_time_end", "uint32_filter_holiday", "uint32_term_state", "uint32_pay_status", "uint32_order_source", "uint32_stream_state", "uint32_classroom_state", "uint32_classroom_last_attend", "uint32_classroom_last_leave", "uint32_teacher_in_room", "string_term_name", "string_timeplan_desc", "uint64_abstract_id", "uint32_book_status", "uint32_study_progress" }, new Object[] { "", null, Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), null, Long.valueOf(0L), Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", "", Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0) }, CourseTermInfo.class);
    public final PBStringField string_term_id = PBField.initString("");
    public final PBStringField string_term_name = PBField.initString("");
    public final PBStringField string_timeplan_desc = PBField.initString("");
    public final PBUInt32Field uint32_book_status = PBField.initUInt32(0);
    public final PBUInt32Field uint32_classroom_last_attend = PBField.initUInt32(0);
    public final PBUInt32Field uint32_classroom_last_leave = PBField.initUInt32(0);
    public final PBUInt32Field uint32_classroom_state = PBField.initUInt32(0);
    public final PBUInt32Field uint32_current_lesson = PBField.initUInt32(0);
    public final PBUInt32Field uint32_cycle_type = PBField.initUInt32(0);
    public final PBUInt32Field uint32_filter_holiday = PBField.initUInt32(0);
    public final PBUInt32Field uint32_order_source = PBField.initUInt32(0);
    public final PBUInt32Field uint32_pay_status = PBField.initUInt32(0);
    public final PBUInt32Field uint32_stream_state = PBField.initUInt32(0);
    public final PBUInt32Field uint32_study_progress = PBField.initUInt32(0);
    public final PBUInt32Field uint32_teacher_in_room = PBField.initUInt32(0);
    public final PBUInt32Field uint32_term_state = PBField.initUInt32(0);
    public final PBUInt64Field uint64_abstract_id = PBField.initUInt64(0L);
    /**
     * In this message the begin and end times are fields 7 and 8 (tags 56, 64). In
     * MixCourseTermInfo they are fields 3 and 4, so the two term types do not share a layout.
     */
    public final PBUInt64Field uint64_time_begin = PBField.initUInt64(0L);
    public final PBUInt64Field uint64_time_end = PBField.initUInt64(0L);
    /**
     * A repeated scalar list built from the uint32 repeat helper. Elements are boxed Integer
     * values, and the list starts empty.
     */
    public final PBRepeatField<Integer> rpt_uint32_cycle_info = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
    /**
     * Day plan windows at field 6 (tag 50 = 6×8+2), kept apart from the timeplan list at field 2
     * (tag 18).
     */
    public final PBRepeatMessageField<PbCourseGeneral.CourseTermTimeItem> rpt_msg_dayplan = PBField.initRepeatMessage(PbCourseGeneral.CourseTermTimeItem.class);
    public final PBRepeatMessageField<PbCourseGeneral.CourseTermTimeItem> rpt_msg_timeplan = PBField.initRepeatMessage(PbCourseGeneral.CourseTermTimeItem.class);
  }
  
  /**
   * A begin/end pair of uint64 values at fields 1 and 2 (tags 8 and 16). It is reused as the time
   * window in CourseLessonItem, CourseTermInfo, MixCourseLessonItem, LiveTask and
   * MixCourseTermInfo.
   */
  public static final class CourseTermTimeItem
    extends MessageMicro<CourseTermTimeItem>
  {
    /**
     * Both entries are varints with Long 0 defaults. A window left unset reads as begin 0 and end
     * 0.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "uint64_time_begin", "uint64_time_end" }, new Object[] { Long.valueOf(0L), Long.valueOf(0L) }, CourseTermTimeItem.class);
    public final PBUInt64Field uint64_time_begin = PBField.initUInt64(0L);
    public final PBUInt64Field uint64_time_end = PBField.initUInt64(0L);
  }
  
  /**
   * Exam description: an id, a type, a name and three uint64 counters or timestamps, plus a state.
   * ExamTask embeds it as msg_examInfo.
   */
  public static final class ExamInfo
    extends MessageMicro<ExamInfo>
  {
    /**
     * The name is the only string, at tag 26 = 3×8+2, field 3. Fields 1, 4, 5 and 6 are uint64
     * with Long defaults, while the type and state are uint32 with Integer defaults.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 32, 40, 48, 56 }, new String[] { "uint64_eid", "uint32_type", "string_exam_name", "uint64_exam_count", "uint64_create_time", "uint64_update_time", "uint32_state" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0), "", Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L), Integer.valueOf(0) }, ExamInfo.class);
    public final PBStringField string_exam_name = PBField.initString("");
    public final PBUInt32Field uint32_state = PBField.initUInt32(0);
    public final PBUInt32Field uint32_type = PBField.initUInt32(0);
    public final PBUInt64Field uint64_create_time = PBField.initUInt64(0L);
    public final PBUInt64Field uint64_eid = PBField.initUInt64(0L);
    public final PBUInt64Field uint64_exam_count = PBField.initUInt64(0L);
    public final PBUInt64Field uint64_update_time = PBField.initUInt64(0L);
  }
  
  /**
   * Teacher card that bundles labels and a list of full MixCourseDetailInfo records. One teacher
   * message can therefore carry entire nested course, term and lesson trees.
   */
  public static final class FamousTeacherInfo
    extends MessageMicro<FamousTeacherInfo>
  {
    /**
     * rpt_msg_label is tag 34 = 4×8+2 with default "" because its elements are strings.
     * rpt_msg_courseinfo at tag 42 = 5×8+2 holds messages, so its default is null. jump_url is
     * field 6 (tag 50), while TeacherDetailInfo puts jump_url at field 8.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 34, 42, 50 }, new String[] { "teacher_id", "teacher_name", "cover_url", "rpt_msg_label", "rpt_msg_courseinfo", "jump_url" }, new Object[] { Integer.valueOf(0), "", "", "", null, "" }, FamousTeacherInfo.class);
    public final PBStringField cover_url = PBField.initString("");
    public final PBStringField jump_url = PBField.initString("");
    public final PBStringField teacher_name = PBField.initString("");
    public final PBUInt32Field teacher_id = PBField.initUInt32(0);
    /**
     * Despite the msg prefix this is a list of plain strings, built with the string repeat helper.
     */
    public final PBRepeatField<String> rpt_msg_label = PBField.initRepeat(PBStringField.__repeatHelper__);
    public final PBRepeatMessageField<PbCourseGeneral.MixCourseDetailInfo> rpt_msg_courseinfo = PBField.initRepeatMessage(PbCourseGeneral.MixCourseDetailInfo.class);
  }
  
  /**
   * File metadata: id, name, size, URL, MD5 text, upload time and a preview URL. MaterialTask
   * embeds it as msg_fileInfo.
   */
  public static final class FileInfo
    extends MessageMicro<FileInfo>
  {
    /**
     * The size and upload time are uint64 at fields 3 and 6 (tags 24, 48) with Long defaults. The
     * id is uint32 at field 1 (tag 8). The other four fields are strings.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 34, 42, 48, 58 }, new String[] { "uint32_file_id", "string_file_name", "uint64_file_size", "string_file_url", "string_file_md5", "uint64_upload_time", "string_file_preview_url" }, new Object[] { Integer.valueOf(0), "", Long.valueOf(0L), "", "", Long.valueOf(0L), "" }, FileInfo.class);
    public final PBStringField string_file_md5 = PBField.initString("");
    public final PBStringField string_file_name = PBField.initString("");
    public final PBStringField string_file_preview_url = PBField.initString("");
    public final PBStringField string_file_url = PBField.initString("");
    public final PBUInt32Field uint32_file_id = PBField.initUInt32(0);
    public final PBUInt64Field uint64_file_size = PBField.initUInt64(0L);
    public final PBUInt64Field uint64_upload_time = PBField.initUInt64(0L);
  }
  
  /**
   * Group record with eight fields. Two of them are numeric ids named uin and guin, which have
   * different widths.
   */
  public static final class GroupInfo
    extends MessageMicro<GroupInfo>
  {
    /**
     * uin is tag 40 = 5×8+0 and is uint64 with a Long default. guin is tag 56 = 7×8+0 and is
     * uint32 with an Integer default. groupid and aid are uint32 at fields 1 and 2.
     * MixCourseDetailInfo lists this type as rpt_consult_group.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 34, 40, 50, 56, 66 }, new String[] { "groupid", "aid", "name", "cover_url", "uin", "nick", "guin", "introduce" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), "", "", Long.valueOf(0L), "", Integer.valueOf(0), "" }, GroupInfo.class);
    public final PBStringField cover_url = PBField.initString("");
    public final PBStringField introduce = PBField.initString("");
    public final PBStringField name = PBField.initString("");
    public final PBStringField nick = PBField.initString("");
    public final PBUInt32Field aid = PBField.initUInt32(0);
    public final PBUInt32Field groupid = PBField.initUInt32(0);
    public final PBUInt32Field guin = PBField.initUInt32(0);
    public final PBUInt64Field uin = PBField.initUInt64(0L);
  }
  
  /**
   * Id and name pair (fields 1 and 2). MixCourseDetailInfo keeps a repeated list of it as
   * label_info.
   */
  public static final class LabelInfo
    extends MessageMicro<LabelInfo>
  {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "id", "name" }, new Object[] { Integer.valueOf(0), "" }, LabelInfo.class);
    public final PBStringField name = PBField.initString("");
    public final PBUInt32Field id = PBField.initUInt32(0);
  }
  
  /**
   * Market entry with a type, price, name and term id. MixCourseDetailInfo keeps a repeated list
   * of it as market_info.
   */
  public static final class MarketInfo
    extends MessageMicro<MarketInfo>
  {
    /**
     * termid is a uint32 here (tag 32 = 4×8+0), while the term records identify terms with the
     * string string_term_id.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 32 }, new String[] { "type", "price", "name", "termid" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0) }, MarketInfo.class);
    public final PBStringField name = PBField.initString("");
    public final PBUInt32Field price = PBField.initUInt32(0);
    public final PBUInt32Field termid = PBField.initUInt32(0);
    public final PBUInt32Field type = PBField.initUInt32(0);
  }
  
  /**
   * The largest message here: 82 fields numbered 1–82. It combines course data with a list of
   * MixCourseTermInfo terms, coupons, consult groups, service contacts, address data, UI data from
   * PBCodingCollegeUi, and several tag and label lists.
   */
  public static final class MixCourseDetailInfo
    extends MessageMicro<MixCourseDetailInfo>
  {
    /**
     * Tags run in field order, so the last tag, 656 = 82×8+0, is field 82 (show_agency_type).
     * Every message-typed entry, singular or repeated, has a null default: for example
     * rpt_msg_mix_course_term at tag 10 (field 1) and course_act_info at tag 242 = 30×8+2 (field
     * 30). When adding a field, append it at the same index in all three arrays and give it the
     * next unused number.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 24, 32, 42, 48, 56, 66, 72, 80, 90, 96, 104, 114, 120, 130, 138, 144, 152, 160, 168, 176, 186, 192, 200, 208, 216, 224, 232, 242, 248, 256, 264, 272, 280, 290, 298, 306, 314, 322, 328, 336, 344, 352, 360, 368, 376, 384, 392, 400, 408, 416, 424, 432, 440, 448, 456, 464, 474, 480, 488, 496, 506, 512, 522, 528, 536, 544, 554, 560, 568, 578, 586, 592, 600, 608, 616, 624, 632, 640, 648, 656 }, new String[] { "rpt_msg_mix_course_term", "string_course_name", "uint32_course_price", "uint32_course_pay_type", "string_course_cover_url", "uint32_apply_number", "uint32_pay_status", "string_comment_count", "uint32_is_fav", "uint32_course_state", "string_course_id", "uint64_time_begin", "uint64_time_end", "string_agency_name", "uint32_icon_tag", "string_agency_id", "string_passcard_order_id", "uint32_course_score", "uint32_expr_flag", "uint32_expr_range", "uint32_is_expr", "uint32_sub_course_count", "rpt_coupon_info", "uint32_show_progress", "uint32_curr_task_no", "uint32_total_task_num", "uint32_server_type", "uint32_live_user_num", "uint32_has_graph", "course_act_info", "uint32_bg_class_time", "uint32_term_num", "uint32_end_class_time", "uint32_ios_payable", "uint32_passcard_price", "string_adtag", "string_course_label", "rpt_consult_group", "rpt_service_qq", "string_agent_image_url", "uint32_has_listen_class", "uint32_course_good_percentage", "uint32_all_comment_num", "uint32_passcard_pay_status", "uint32_discount_flag", "uint32_discount_price", "uint64_passcard_discount_id", "uint32_passcard_limit_count", "uint32_passcard_discount_price", "uint32_passcard_available_count", "uint32_passcard_locked_count", "uint64_passcard_discount_start_time_new", "uint64_passcard_discount_end_time_new", "uint64_discount_id", "uint32_info_type", "uint32_can_accept_pkgid_passcard", "uint32_latest_study_ts", "uint32_bit_flag", "ui_map", "share_free_flag", "uint32_recent_study_num", "uint32_addressstate", "user_address_info", "recent_sign_num", "course_custom_tags", "uint32_mustfillmailing", "is_agency_saler", "sale_type", "activity_info", "only_pkg", "dst_flag", "market_info", "label_info", "contains_recorded", "has_play_back", "can_pre_audit", "state", "ios_price", "refund_type", "activity_label", "transcode_flag", "show_agency_type" }, new Object[] { null, "", Integer.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), "", Long.valueOf(0L), Long.valueOf(0L), "", Integer.valueOf(0), "", "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), null, Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), null, Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", "", null, null, "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), null, Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), null, Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), null, Integer.valueOf(0), Integer.valueOf(0), null, null, Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, MixCourseDetailInfo.class);
    public final PBStringField string_adtag = PBField.initString("");
    public final PBStringField string_agency_id = PBField.initString("");
    public final PBStringField string_agency_name = PBField.initString("");
    public final PBStringField string_agent_image_url = PBField.initString("");
    /**
     * A string field (tag 66 = 8×8+2). uint32_all_comment_num (field 43) is a separate numeric
     * field.
     */
    public final PBStringField string_comment_count = PBField.initString("");
    public final PBStringField string_course_cover_url = PBField.initString("");
    public final PBStringField string_course_id = PBField.initString("");
    public final PBStringField string_course_label = PBField.initString("");
    public final PBStringField string_course_name = PBField.initString("");
    public final PBStringField string_passcard_order_id = PBField.initString("");
    public final PBUInt32Field can_pre_audit = PBField.initUInt32(0);
    public final PBUInt32Field contains_recorded = PBField.initUInt32(0);
    public final PBUInt32Field dst_flag = PBField.initUInt32(0);
    public final PBUInt32Field has_play_back = PBField.initUInt32(0);
    public final PBUInt32Field ios_price = PBField.initUInt32(0);
    public final PBUInt32Field is_agency_saler = PBField.initUInt32(0);
    public final PBUInt32Field only_pkg = PBField.initUInt32(0);
    public final PBUInt32Field recent_sign_num = PBField.initUInt32(0);
    public final PBUInt32Field refund_type = PBField.initUInt32(0);
    public final PBUInt32Field sale_type = PBField.initUInt32(0);
    public final PBUInt32Field share_free_flag = PBField.initUInt32(0);
    public final PBUInt32Field show_agency_type = PBField.initUInt32(0);
    public final PBUInt32Field state = PBField.initUInt32(0);
    public final PBUInt32Field transcode_flag = PBField.initUInt32(0);
    public final PBUInt32Field uint32_ios_payable = PBField.initUInt32(0);
    public final PBUInt32Field uint32_mustfillmailing = PBField.initUInt32(0);
    public final PBUInt32Field uint32_passcard_pay_status = PBField.initUInt32(0);
    public final PBUInt32Field uint32_recent_study_num = PBField.initUInt32(0);
    /**
     * One of the uint64 members; in the map its default is Long 0 at tag 376 = 47×8+0. It sits
     * among uint32 members only in declaration order, which does not affect the map.
     */
    public final PBUInt64Field uint64_passcard_discount_id = PBField.initUInt64(0L);
    public final PBUInt32Field uint32_addressstate = PBField.initUInt32(0);
    public final PBUInt32Field uint32_all_comment_num = PBField.initUInt32(0);
    public final PBUInt32Field uint32_apply_number = PBField.initUInt32(0);
    public final PBUInt32Field uint32_bg_class_time = PBField.initUInt32(0);
    public final PBUInt32Field uint32_bit_flag = PBField.initUInt32(0);
    public final PBUInt32Field uint32_can_accept_pkgid_passcard = PBField.initUInt32(0);
    public final PBUInt32Field uint32_course_good_percentage = PBField.initUInt32(0);
    public final PBUInt32Field uint32_course_pay_type = PBField.initUInt32(0);
    public final PBUInt32Field uint32_course_price = PBField.initUInt32(0);
    public final PBUInt32Field uint32_course_score = PBField.initUInt32(0);
    public final PBUInt32Field uint32_course_state = PBField.initUInt32(0);
    public final PBUInt32Field uint32_curr_task_no = PBField.initUInt32(0);
    public final PBUInt32Field uint32_discount_flag = PBField.initUInt32(0);
    public final PBUInt32Field uint32_discount_price = PBField.initUInt32(0);
    public final PBUInt32Field uint32_end_class_time = PBField.initUInt32(0);
    public final PBUInt32Field uint32_expr_flag = PBField.initUInt32(0);
    public final PBUInt32Field uint32_expr_range = PBField.initUInt32(0);
    public final PBUInt32Field uint32_has_graph = PBField.initUInt32(0);
    public final PBUInt32Field uint32_has_listen_class = PBField.initUInt32(0);
    public final PBUInt32Field uint32_icon_tag = PBField.initUInt32(0);
    public final PBUInt32Field uint32_info_type = PBField.initUInt32(0);
    public final PBUInt32Field uint32_is_expr = PBField.initUInt32(0);
    public final PBUInt32Field uint32_is_fav = PBField.initUInt32(0);
    public final PBUInt32Field uint32_latest_study_ts = PBField.initUInt32(0);
    public final PBUInt32Field uint32_live_user_num = PBField.initUInt32(0);
    public final PBUInt32Field uint32_passcard_available_count = PBField.initUInt32(0);
    public final PBUInt32Field uint32_passcard_discount_price = PBField.initUInt32(0);
    public final PBUInt32Field uint32_passcard_limit_count = PBField.initUInt32(0);
    public final PBUInt32Field uint32_passcard_locked_count = PBField.initUInt32(0);
    public final PBUInt32Field uint32_passcard_price = PBField.initUInt32(0);
    public final PBUInt32Field uint32_pay_status = PBField.initUInt32(0);
    public final PBUInt32Field uint32_server_type = PBField.initUInt32(0);
    public final PBUInt32Field uint32_show_progress = PBField.initUInt32(0);
    public final PBUInt32Field uint32_sub_course_count = PBField.initUInt32(0);
    public final PBUInt32Field uint32_term_num = PBField.initUInt32(0);
    public final PBUInt32Field uint32_total_task_num = PBField.initUInt32(0);
    /**
     * The five uint64 members below, together with the passcard discount id above, are the entries
     * given Long defaults in the map.
     */
    public final PBUInt64Field uint64_discount_id = PBField.initUInt64(0L);
    public final PBUInt64Field uint64_passcard_discount_end_time_new = PBField.initUInt64(0L);
    public final PBUInt64Field uint64_passcard_discount_start_time_new = PBField.initUInt64(0L);
    public final PBUInt64Field uint64_time_begin = PBField.initUInt64(0L);
    public final PBUInt64Field uint64_time_end = PBField.initUInt64(0L);
    /**
     * The three singular submessages are non-final and start as empty instances, so reading them
     * never gives null unless code assigns null. Their fields are 30, 59 and 63 (tags 242, 474,
     * 506).
     */
    public PbCourseGeneral.CourseActivityInfo course_act_info = new PbCourseGeneral.CourseActivityInfo();
    /**
     * Its type comes from the PBCodingCollegeUi package, at field 59 (tag 474 = 59×8+2).
     */
    public PBCodingCollegeUi.CodingCollegeUi ui_map = new PBCodingCollegeUi.CodingCollegeUi();
    public PbCourseGeneral.UserAddressInfo user_address_info = new PbCourseGeneral.UserAddressInfo();
    /**
     * Repeated string list at tag 522 = 65×8+2. Its map default is "" because its elements are
     * strings.
     */
    public final PBRepeatField<String> course_custom_tags = PBField.initRepeat(PBStringField.__repeatHelper__);
    /**
     * Repeated uint32 list at tag 640 = 80×8+0, registered with the varint wire type like the
     * cycle list in CourseTermInfo.
     */
    public final PBRepeatField<Integer> activity_label = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
    public final PBRepeatMessageField<PbCourseGeneral.GroupInfo> rpt_consult_group = PBField.initRepeatMessage(PbCourseGeneral.GroupInfo.class);
    public final PBRepeatMessageField<PbCourseGeneral.QQInfo> rpt_service_qq = PBField.initRepeatMessage(PbCourseGeneral.QQInfo.class);
    public final PBRepeatMessageField<PbCourseGeneral.CouponInfo> rpt_coupon_info = PBField.initRepeatMessage(PbCourseGeneral.CouponInfo.class);
    public final PBRepeatMessageField<PbCourseGeneral.ActivityInfo> activity_info = PBField.initRepeatMessage(PbCourseGeneral.ActivityInfo.class);
    public final PBRepeatMessageField<PbCourseGeneral.LabelInfo> label_info = PBField.initRepeatMessage(PbCourseGeneral.LabelInfo.class);
    public final PBRepeatMessageField<PbCourseGeneral.MarketInfo> market_info = PBField.initRepeatMessage(PbCourseGeneral.MarketInfo.class);
    /**
     * Terms of this course at field 1. Each term in turn holds its lessons and tasks.
     */
    public final PBRepeatMessageField<PbCourseGeneral.MixCourseTermInfo> rpt_msg_mix_course_term = PBField.initRepeatMessage(PbCourseGeneral.MixCourseTermInfo.class);
  }
  
  /**
   * Lesson in the task-based layout. It carries a chapter, a time window and four separate lists
   * of live, recorded-video, material and exam tasks. A lesson may hold tasks of several kinds at
   * once.
   */
  public static final class MixCourseLessonItem
    extends MessageMicro<MixCourseLessonItem>
  {
    /**
     * Fields 1–11, with tags up to 88 = 11×8+0. course_chapter_info and msg_timeplan are fields 3
     * and 5 (tags 26, 42). The four task lists are fields 6–9 (tags 50, 58, 66, 74) and all have
     * null defaults.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 32, 42, 50, 58, 66, 74, 80, 88 }, new String[] { "uint32_id", "string_name", "course_chapter_info", "uint32_chapter_index", "msg_timeplan", "live_task", "videorecord_task", "material_task", "exam_task", "uint32_study_progress", "uint32_is_sub_valid" }, new Object[] { Integer.valueOf(0), "", null, Integer.valueOf(0), null, null, null, null, null, Integer.valueOf(0), Integer.valueOf(0) }, MixCourseLessonItem.class);
    public final PBStringField string_name = PBField.initString("");
    public final PBUInt32Field uint32_chapter_index = PBField.initUInt32(0);
    public final PBUInt32Field uint32_id = PBField.initUInt32(0);
    public final PBUInt32Field uint32_is_sub_valid = PBField.initUInt32(0);
    public final PBUInt32Field uint32_study_progress = PBField.initUInt32(0);
    /**
     * Singular submessages, non-final and pre-filled with empty instances.
     */
    public PbCourseGeneral.CourseChapterInfo course_chapter_info = new PbCourseGeneral.CourseChapterInfo();
    public PbCourseGeneral.CourseTermTimeItem msg_timeplan = new PbCourseGeneral.CourseTermTimeItem();
    /**
     * Each task list starts empty. The kind of a task is implied by which list holds it, not by a
     * type field here.
     */
    public final PBRepeatMessageField<PbCourseGeneral.MixCourseLessonItem.LiveTask> live_task = PBField.initRepeatMessage(PbCourseGeneral.MixCourseLessonItem.LiveTask.class);
    public final PBRepeatMessageField<PbCourseGeneral.MixCourseLessonItem.VideoRecordTask> videorecord_task = PBField.initRepeatMessage(PbCourseGeneral.MixCourseLessonItem.VideoRecordTask.class);
    public final PBRepeatMessageField<PbCourseGeneral.MixCourseLessonItem.MaterialTask> material_task = PBField.initRepeatMessage(PbCourseGeneral.MixCourseLessonItem.MaterialTask.class);
    public final PBRepeatMessageField<PbCourseGeneral.MixCourseLessonItem.ExamTask> exam_task = PBField.initRepeatMessage(PbCourseGeneral.MixCourseLessonItem.ExamTask.class);
    
    /**
     * Exam task: a completion count, the shared TaskInfo at field 2 and an ExamInfo at field 3,
     * plus a uint64 time at field 4.
     */
    public static final class ExamTask
      extends MessageMicro<ExamTask>
    {
      /**
       * The two message entries (tags 18 and 26) have null defaults. uint64_proposed_complete_time
       * is tag 32 = 4×8+0 with a Long default. The name uint32_complete_cout is kept exactly as
       * the map spells it.
       */
      static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 32 }, new String[] { "uint32_complete_cout", "msg_taskInfo", "msg_examInfo", "uint64_proposed_complete_time" }, new Object[] { Integer.valueOf(0), null, null, Long.valueOf(0L) }, ExamTask.class);
      public final PBUInt32Field uint32_complete_cout = PBField.initUInt32(0);
      public final PBUInt64Field uint64_proposed_complete_time = PBField.initUInt64(0L);
      public PbCourseGeneral.ExamInfo msg_examInfo = new PbCourseGeneral.ExamInfo();
      public PbCourseGeneral.MixCourseLessonItem.TaskInfo msg_taskInfo = new PbCourseGeneral.MixCourseLessonItem.TaskInfo();
    }
    
    /**
     * Live task with 13 fields, including two playback lists of the same PlayBackVideo type, a
     * time window and the shared TaskInfo.
     */
    public static final class LiveTask
      extends MessageMicro<LiveTask>
    {
      /**
       * playBackVideo is field 3 (tag 26 = 3×8+2) and playBackTxcloudVideo is field 13 (tag 106 =
       * 13×8+2), so they are separate lists on the wire. msg_taskInfo and msg_timeplan are fields
       * 5 and 6. The two uint64 ids are fields 7 and 9 with Long defaults.
       */
      static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 32, 42, 50, 56, 64, 72, 80, 88, 98, 106 }, new String[] { "uint32_live_state", "uint32_playback_state", "playBackVideo", "uint32_playback_watch_progress", "msg_taskInfo", "msg_timeplan", "uint64_abstract_id", "uint32_task_progress", "uint64_vid", "uint32_last_watch_pos", "task_bit_flag", "live_pull_flow_url", "playBackTxcloudVideo" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), null, Integer.valueOf(0), null, null, Long.valueOf(0L), Integer.valueOf(0), Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), "", null }, LiveTask.class);
      public final PBStringField live_pull_flow_url = PBField.initString("");
      /**
       * Field 11 of the live task. TaskInfo has its own task_bit_flag at field 15, so the two
       * flags are independent values.
       */
      public final PBUInt32Field task_bit_flag = PBField.initUInt32(0);
      public final PBUInt32Field uint32_last_watch_pos = PBField.initUInt32(0);
      public final PBUInt32Field uint32_live_state = PBField.initUInt32(0);
      public final PBUInt32Field uint32_playback_state = PBField.initUInt32(0);
      public final PBUInt32Field uint32_playback_watch_progress = PBField.initUInt32(0);
      public final PBUInt32Field uint32_task_progress = PBField.initUInt32(0);
      public final PBUInt64Field uint64_abstract_id = PBField.initUInt64(0L);
      /**
       * Numeric video id, unlike the string string_vid used in VideoRecordTask and PlayBackVideo.
       */
      public final PBUInt64Field uint64_vid = PBField.initUInt64(0L);
      public final PBRepeatMessageField<PbCourseGeneral.PlayBackVideo> playBackVideo = PBField.initRepeatMessage(PbCourseGeneral.PlayBackVideo.class);
      public PbCourseGeneral.CourseTermTimeItem msg_timeplan = new PbCourseGeneral.CourseTermTimeItem();
      public final PBRepeatMessageField<PbCourseGeneral.PlayBackVideo> playBackTxcloudVideo = PBField.initRepeatMessage(PbCourseGeneral.PlayBackVideo.class);
      public PbCourseGeneral.MixCourseLessonItem.TaskInfo msg_taskInfo = new PbCourseGeneral.MixCourseLessonItem.TaskInfo();
    }
    
    /**
     * Material task: a download state, the shared TaskInfo, a FileInfo and a proposed completion
     * time.
     */
    public static final class MaterialTask
      extends MessageMicro<MaterialTask>
    {
      /**
       * msg_taskInfo is field 2 and msg_fileInfo is field 3 (tags 18, 26), both with null
       * defaults. The uint64 time at tag 32 has a Long default.
       */
      static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 32 }, new String[] { "uint32_download_state", "msg_taskInfo", "msg_fileInfo", "uint64_proposed_complete_time" }, new Object[] { Integer.valueOf(0), null, null, Long.valueOf(0L) }, MaterialTask.class);
      public final PBUInt32Field uint32_download_state = PBField.initUInt32(0);
      public final PBUInt64Field uint64_proposed_complete_time = PBField.initUInt64(0L);
      public PbCourseGeneral.FileInfo msg_fileInfo = new PbCourseGeneral.FileInfo();
      public PbCourseGeneral.MixCourseLessonItem.TaskInfo msg_taskInfo = new PbCourseGeneral.MixCourseLessonItem.TaskInfo();
    }
    
    /**
     * Common task header embedded by every task type above, and by MixCourseTermInfo as
     * latestLiveTask.
     */
    public static final class TaskInfo
      extends MessageMicro<TaskInfo>
    {
      /**
       * The field numbers are 1–4 and then 10–15. Tag 32 = 4×8+0 is field 4, and the next tag, 80
       * = 10×8+0, is field 10. uint64_download_file_size is the only uint64 here and has a Long
       * default.
       */
      static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 24, 32, 80, 88, 96, 104, 112, 120 }, new String[] { "string_task_id", "string_task_name", "uint32_index", "uint64_download_file_size", "uint32_expr_flag", "uint32_expr_range", "uint32_expr_status", "uint32_bgtime", "uint32_endtime", "task_bit_flag" }, new Object[] { "", "", Integer.valueOf(0), Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, TaskInfo.class);
      public final PBStringField string_task_id = PBField.initString("");
      public final PBStringField string_task_name = PBField.initString("");
      public final PBUInt32Field task_bit_flag = PBField.initUInt32(0);
      /**
       * uint32_bgtime and uint32_endtime are 32-bit, unlike the uint64 begin and end times in
       * CourseTermTimeItem.
       */
      public final PBUInt32Field uint32_bgtime = PBField.initUInt32(0);
      public final PBUInt32Field uint32_endtime = PBField.initUInt32(0);
      public final PBUInt32Field uint32_expr_flag = PBField.initUInt32(0);
      public final PBUInt32Field uint32_expr_range = PBField.initUInt32(0);
      public final PBUInt32Field uint32_expr_status = PBField.initUInt32(0);
      public final PBUInt32Field uint32_index = PBField.initUInt32(0);
      public final PBUInt64Field uint64_download_file_size = PBField.initUInt64(0L);
    }
    
    /**
     * Recorded-video task with 11 fields: state, progress, duration, size, watch position, several
     * string identifiers and the shared TaskInfo.
     */
    public static final class VideoRecordTask
      extends MessageMicro<VideoRecordTask>
    {
      /**
       * msg_taskInfo is field 3 (tag 26 = 3×8+2) with a null default.
       * uint64_proposed_complete_time is field 4 with a Long default. The last field,
       * string_txcloud_fileid, is tag 90 = 11×8+2.
       */
      static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 32, 40, 50, 58, 64, 74, 80, 90 }, new String[] { "uint32_videorecord_state", "uint32_videorecord_progress", "msg_taskInfo", "uint64_proposed_complete_time", "uint32_videorecord_duration", "string_vid", "string_video_name", "uint32_size", "string_type", "uint32_last_watch_pos", "string_txcloud_fileid" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), null, Long.valueOf(0L), Integer.valueOf(0), "", "", Integer.valueOf(0), "", Integer.valueOf(0), "" }, VideoRecordTask.class);
      public final PBStringField string_txcloud_fileid = PBField.initString("");
      public final PBStringField string_type = PBField.initString("");
      public final PBStringField string_video_name = PBField.initString("");
      public final PBStringField string_vid = PBField.initString("");
      public final PBUInt32Field uint32_last_watch_pos = PBField.initUInt32(0);
      public final PBUInt32Field uint32_size = PBField.initUInt32(0);
      public final PBUInt32Field uint32_videorecord_duration = PBField.initUInt32(0);
      public final PBUInt32Field uint32_videorecord_progress = PBField.initUInt32(0);
      public final PBUInt32Field uint32_videorecord_state = PBField.initUInt32(0);
      public final PBUInt64Field uint64_proposed_complete_time = PBField.initUInt64(0L);
      /**
       * Pre-filled with an empty TaskInfo and non-final, like every singular submessage in this
       * schema.
       */
      public PbCourseGeneral.MixCourseLessonItem.TaskInfo msg_taskInfo = new PbCourseGeneral.MixCourseLessonItem.TaskInfo();
    }
  }
  
  /**
   * Summary form of a task-based course with 25 fields, holding a list of MixCourseTermInfo terms
   * and a CourseActivityInfo.
   */
  public static final class MixCourseSimpleInfo
    extends MessageMicro<MixCourseSimpleInfo>
  {
    /**
     * Fields 1–25 in tag order; the last, 200 = 25×8+0, is uint32_recent_study_num. rpt_msg_terms
     * is field 6 (tag 50) and course_act_info is field 18 (tag 146 = 18×8+2), both with null
     * defaults. uint64_passcard_discount_id is field 24 (tag 192) with a Long default.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 32, 42, 50, 56, 64, 72, 80, 88, 96, 104, 112, 120, 128, 136, 146, 152, 160, 168, 176, 184, 192, 200 }, new String[] { "string_name", "string_agency_name", "string_picurl", "uint32_price", "string_course_id", "rpt_msg_terms", "uint32_apply_number", "uint32_course_score", "uint32_is_expr", "uint64_time_begin", "uint64_time_end", "uint32_show_progress", "uint32_curr_task_no", "uint32_total_task_num", "uint32_server_type", "uint32_live_user_num", "uint32_has_graph", "course_act_info", "uint32_bg_class_time", "uint32_term_num", "uint32_end_class_time", "uint32_discount_flag", "uint32_discount_price", "uint64_passcard_discount_id", "uint32_recent_study_num" }, new Object[] { "", "", "", Integer.valueOf(0), "", null, Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Long.valueOf(0L), Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), null, Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Long.valueOf(0L), Integer.valueOf(0) }, MixCourseSimpleInfo.class);
    public final PBStringField string_agency_name = PBField.initString("");
    public final PBStringField string_course_id = PBField.initString("");
    public final PBStringField string_name = PBField.initString("");
    public final PBStringField string_picurl = PBField.initString("");
    public final PBUInt32Field uint32_apply_number = PBField.initUInt32(0);
    public final PBUInt32Field uint32_bg_class_time = PBField.initUInt32(0);
    public final PBUInt32Field uint32_course_score = PBField.initUInt32(0);
    public final PBUInt32Field uint32_curr_task_no = PBField.initUInt32(0);
    public final PBUInt32Field uint32_discount_flag = PBField.initUInt32(0);
    public final PBUInt32Field uint32_discount_price = PBField.initUInt32(0);
    public final PBUInt32Field uint32_end_class_time = PBField.initUInt32(0);
    public final PBUInt32Field uint32_has_graph = PBField.initUInt32(0);
    public final PBUInt32Field uint32_is_expr = PBField.initUInt32(0);
    public final PBUInt32Field uint32_live_user_num = PBField.initUInt32(0);
    public final PBUInt32Field uint32_price = PBField.initUInt32(0);
    public final PBUInt32Field uint32_recent_study_num = PBField.initUInt32(0);
    public final PBUInt32Field uint32_server_type = PBField.initUInt32(0);
    public final PBUInt32Field uint32_show_progress = PBField.initUInt32(0);
    public final PBUInt32Field uint32_term_num = PBField.initUInt32(0);
    public final PBUInt32Field uint32_total_task_num = PBField.initUInt32(0);
    public final PBUInt64Field uint64_passcard_discount_id = PBField.initUInt64(0L);
    public final PBUInt64Field uint64_time_begin = PBField.initUInt64(0L);
    public final PBUInt64Field uint64_time_end = PBField.initUInt64(0L);
    public PbCourseGeneral.CourseActivityInfo course_act_info = new PbCourseGeneral.CourseActivityInfo();
    public final PBRepeatMessageField<PbCourseGeneral.MixCourseTermInfo> rpt_msg_terms = PBField.initRepeatMessage(PbCourseGeneral.MixCourseTermInfo.class);
  }
  
  /**
   * Term in the task-based layout with 48 fields. It holds time windows, lessons, one live task,
   * one recorded-video task, partner data, the latest live TaskInfo and an address.
   */
  public static final class MixCourseTermInfo
    extends MessageMicro<MixCourseTermInfo>
  {
    /**
     * The last tag, 384 = 48×8+0, is field 48, is_class_full. The singular submessages are fields
     * 29, 30, 43, 44 and 45 (tags 234, 242, 346, 354, 362). The lesson list is field 39 (tag 314 =
     * 39×8+2). The begin and end times are fields 3 and 4 here but 7 and 8 in CourseTermInfo, so
     * the two term types are not interchangeable on the wire.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 24, 32, 40, 48, 56, 64, 72, 80, 88, 96, 106, 114, 120, 128, 136, 144, 152, 160, 168, 176, 184, 192, 200, 208, 218, 224, 234, 242, 248, 256, 264, 272, 280, 288, 296, 304, 314, 320, 328, 338, 346, 354, 362, 368, 378, 384 }, new String[] { "string_term_id", "rpt_msg_timeplan", "uint64_time_begin", "uint64_time_end", "uint32_term_state", "uint32_pay_status", "uint32_order_source", "uint32_stream_state", "uint32_classroom_state", "uint32_classroom_last_attend", "uint32_classroom_last_leave", "uint32_teacher_in_room", "string_term_name", "string_timeplan_desc", "uint64_abstract_id", "uint32_book_status", "uint32_study_progress", "uint64_sponsor", "uint64_sign_time_begin", "uint64_sign_time_end", "uint32_term_price", "uint32_term_original_price", "uint32_discount_time_start", "uint32_discount_time_end", "uint32_show_progress", "uint32_is_cycle", "string_adtag", "uint32_task_type", "video_record_task", "live_task", "uint32_has_playback", "uint64_discount_id", "uint32_limit_count", "uint32_discount_price", "uint32_available_count", "uint32_locked_count", "uint64_discount_start_time_new", "uint64_discount_end_time_new", "rpt_msg_lesson_item", "uint32_can_accept_pkgid", "uint32_punishment_level", "string_punishment_tips", "partner_info", "latestLiveTask", "user_address_info", "mask_flag", "string_recent_live_task_id", "is_class_full" }, new Object[] { "", null, Long.valueOf(0L), Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", "", Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0), null, null, Integer.valueOf(0), Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Long.valueOf(0L), Long.valueOf(0L), null, Integer.valueOf(0), Integer.valueOf(0), "", null, null, null, Integer.valueOf(0), "", Integer.valueOf(0) }, MixCourseTermInfo.class);
    public final PBStringField string_adtag = PBField.initString("");
    public final PBStringField string_punishment_tips = PBField.initString("");
    public final PBStringField string_recent_live_task_id = PBField.initString("");
    public final PBStringField string_term_id = PBField.initString("");
    public final PBStringField string_term_name = PBField.initString("");
    public final PBStringField string_timeplan_desc = PBField.initString("");
    public final PBUInt32Field is_class_full = PBField.initUInt32(0);
    public final PBUInt32Field mask_flag = PBField.initUInt32(0);
    public final PBUInt32Field uint32_available_count = PBField.initUInt32(0);
    public final PBUInt32Field uint32_book_status = PBField.initUInt32(0);
    public final PBUInt32Field uint32_can_accept_pkgid = PBField.initUInt32(0);
    public final PBUInt32Field uint32_classroom_last_attend = PBField.initUInt32(0);
    public final PBUInt32Field uint32_classroom_last_leave = PBField.initUInt32(0);
    public final PBUInt32Field uint32_classroom_state = PBField.initUInt32(0);
    public final PBUInt32Field uint32_discount_price = PBField.initUInt32(0);
    public final PBUInt32Field uint32_discount_time_end = PBField.initUInt32(0);
    public final PBUInt32Field uint32_discount_time_start = PBField.initUInt32(0);
    public final PBUInt32Field uint32_has_playback = PBField.initUInt32(0);
    public final PBUInt32Field uint32_is_cycle = PBField.initUInt32(0);
    public final PBUInt32Field uint32_limit_count = PBField.initUInt32(0);
    public final PBUInt32Field uint32_locked_count = PBField.initUInt32(0);
    public final PBUInt32Field uint32_order_source = PBField.initUInt32(0);
    public final PBUInt32Field uint32_pay_status = PBField.initUInt32(0);
    public final PBUInt32Field uint32_punishment_level = PBField.initUInt32(0);
    public final PBUInt32Field uint32_show_progress = PBField.initUInt32(0);
    public final PBUInt32Field uint32_stream_state = PBField.initUInt32(0);
    public final PBUInt32Field uint32_study_progress = PBField.initUInt32(0);
    public final PBUInt32Field uint32_task_type = PBField.initUInt32(0);
    public final PBUInt32Field uint32_teacher_in_room = PBField.initUInt32(0);
    public final PBUInt32Field uint32_term_original_price = PBField.initUInt32(0);
    public final PBUInt32Field uint32_term_price = PBField.initUInt32(0);
    public final PBUInt32Field uint32_term_state = PBField.initUInt32(0);
    public final PBUInt64Field uint64_abstract_id = PBField.initUInt64(0L);
    public final PBUInt64Field uint64_discount_end_time_new = PBField.initUInt64(0L);
    public final PBUInt64Field uint64_discount_id = PBField.initUInt64(0L);
    public final PBUInt64Field uint64_discount_start_time_new = PBField.initUInt64(0L);
    public final PBUInt64Field uint64_sign_time_begin = PBField.initUInt64(0L);
    public final PBUInt64Field uint64_sign_time_end = PBField.initUInt64(0L);
    public final PBUInt64Field uint64_sponsor = PBField.initUInt64(0L);
    public final PBUInt64Field uint64_time_begin = PBField.initUInt64(0L);
    public final PBUInt64Field uint64_time_end = PBField.initUInt64(0L);
    /**
     * A single LiveTask, separate from the live_task lists inside each lesson of
     * rpt_msg_lesson_item.
     */
    public PbCourseGeneral.MixCourseLessonItem.LiveTask live_task = new PbCourseGeneral.MixCourseLessonItem.LiveTask();
    /**
     * Typed as TaskInfo and not LiveTask, so it carries only the task header fields.
     */
    public PbCourseGeneral.MixCourseLessonItem.TaskInfo latestLiveTask = new PbCourseGeneral.MixCourseLessonItem.TaskInfo();
    public PbCourseGeneral.MixCourseLessonItem.VideoRecordTask video_record_task = new PbCourseGeneral.MixCourseLessonItem.VideoRecordTask();
    public PbCourseGeneral.PartnerInfo partner_info = new PbCourseGeneral.PartnerInfo();
    public PbCourseGeneral.UserAddressInfo user_address_info = new PbCourseGeneral.UserAddressInfo();
    public final PBRepeatMessageField<PbCourseGeneral.CourseTermTimeItem> rpt_msg_timeplan = PBField.initRepeatMessage(PbCourseGeneral.CourseTermTimeItem.class);
    /**
     * Lessons of this term at field 39. Each lesson holds its own four task lists.
     */
    public final PBRepeatMessageField<PbCourseGeneral.MixCourseLessonItem> rpt_msg_lesson_item = PBField.initRepeatMessage(PbCourseGeneral.MixCourseLessonItem.class);
  }
  
  /**
   * Partner sharing data: three counters, a flag and a QR URL string. MixCourseTermInfo embeds it
   * as partner_info.
   */
  public static final class PartnerInfo
    extends MessageMicro<PartnerInfo>
  {
    /**
     * qr_url is the only string, at tag 42 = 5×8+2. The other four fields are varints at fields
     * 1–4.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 42 }, new String[] { "plan_flag", "scan_count", "need_count", "share_flag", "qr_url" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "" }, PartnerInfo.class);
    public final PBUInt32Field need_count = PBField.initUInt32(0);
    public final PBUInt32Field plan_flag = PBField.initUInt32(0);
    public final PBUInt32Field scan_count = PBField.initUInt32(0);
    public final PBStringField qr_url = PBField.initString("");
    public final PBUInt32Field share_flag = PBField.initUInt32(0);
  }
  
  /**
   * Playback video entry. It is used in CourseLessonItem.playBackVideo and in both playback lists
   * of LiveTask.
   */
  public static final class PlayBackVideo
    extends MessageMicro<PlayBackVideo>
  {
    /**
     * The field numbers start at 7: tag 56 = 7×8+0 is uint32_size and tag 98 = 12×8+2 is
     * string_vid_for_txcloud. That gives six fields numbered 7–12.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 56, 64, 74, 82, 90, 98 }, new String[] { "uint32_size", "uint32_video_length", "string_video_name", "string_vid", "string_video_definition", "string_vid_for_txcloud" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), "", "", "", "" }, PlayBackVideo.class);
    public final PBStringField string_video_definition = PBField.initString("");
    public final PBStringField string_vid = PBField.initString("");
    public final PBStringField string_video_name = PBField.initString("");
    public final PBStringField string_vid_for_txcloud = PBField.initString("");
    public final PBUInt32Field uint32_size = PBField.initUInt32(0);
    public final PBUInt32Field uint32_video_length = PBField.initUInt32(0);
  }
  
  /**
   * Contact entry with a uint64 number, a nick and a URL. MixCourseDetailInfo lists it as
   * rpt_service_qq.
   */
  public static final class QQInfo
    extends MessageMicro<QQInfo>
  {
    /**
     * uin is tag 8 = 1×8+0 with a Long default because it is uint64.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26 }, new String[] { "uin", "nick", "url" }, new Object[] { Long.valueOf(0L), "", "" }, QQInfo.class);
    public final PBStringField nick = PBField.initString("");
    public final PBStringField url = PBField.initString("");
    public final PBUInt64Field uin = PBField.initUInt64(0L);
  }
  
  /**
   * Teacher profile with counts. It shares the names teacher_id, teacher_name and cover_url, at
   * the same field numbers 1–3, with FamousTeacherInfo.
   */
  public static final class TeacherDetailInfo
    extends MessageMicro<TeacherDetailInfo>
  {
    /**
     * jump_url is tag 66 = 8×8+2, field 8, whereas FamousTeacherInfo uses field 6 for it. Fields
     * 5–7 are uint32 counters with Integer defaults.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 34, 40, 48, 56, 66 }, new String[] { "teacher_id", "teacher_name", "cover_url", "introduce", "course_good_percentage", "course_num", "student_num", "jump_url" }, new Object[] { Integer.valueOf(0), "", "", "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "" }, TeacherDetailInfo.class);
    public final PBStringField cover_url = PBField.initString("");
    public final PBStringField introduce = PBField.initString("");
    public final PBStringField jump_url = PBField.initString("");
    public final PBStringField teacher_name = PBField.initString("");
    public final PBUInt32Field course_good_percentage = PBField.initUInt32(0);
    public final PBUInt32Field course_num = PBField.initUInt32(0);
    public final PBUInt32Field student_num = PBField.initUInt32(0);
    public final PBUInt32Field teacher_id = PBField.initUInt32(0);
  }
  
  /**
   * Postal address record: a uint64 id followed by six strings. MixCourseDetailInfo (field 63) and
   * MixCourseTermInfo (field 45) both embed it as user_address_info.
   */
  public static final class UserAddressInfo
    extends MessageMicro<UserAddressInfo>
  {
    /**
     * The id is tag 8 = 1×8+0 with a Long default. The six strings are fields 2–7 (tags 18 to 58,
     * each field×8+2).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 34, 42, 50, 58 }, new String[] { "uint64_id", "string_receiver", "string_phone", "string_province", "string_city", "string_district", "string_address" }, new Object[] { Long.valueOf(0L), "", "", "", "", "", "" }, UserAddressInfo.class);
    public final PBStringField string_address = PBField.initString("");
    public final PBStringField string_city = PBField.initString("");
    public final PBStringField string_district = PBField.initString("");
    public final PBStringField string_phone = PBField.initString("");
    public final PBStringField string_province = PBField.initString("");
    public final PBStringField string_receiver = PBField.initString("");
    public final PBUInt64Field uint64_id = PBField.initUInt64(0L);
  }
  
  /**
   * User reference: a uint64 uid at field 1 and a uint32 type at field 2.
   */
  public static final class UserInfo
    extends MessageMicro<UserInfo>
  {
    /**
     * Tag 8 is the uid with a Long default; tag 16 = 2×8+0 is the type with an Integer default.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "uid", "type" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0) }, UserInfo.class);
    public final PBUInt32Field type = PBField.initUInt32(0);
    public final PBUInt64Field uid = PBField.initUInt64(0L);
  }
}
