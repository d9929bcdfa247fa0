/*
 * Protobuf message schemas for one service command, 0x3e0, built on the MessageMicro runtime. The
 * schemas cover two feature groups, an answer sheet and a sign-in, each with its own request and
 * response trees. A top-level request or response body carries a numeric sub-command next to one
 * nested message per group, and each group message repeats that pattern one level down. Every
 * class registers a static field map that pairs protobuf wire tags with Java field names and
 * defaults, and it declares matching public field objects that callers fill before encoding or
 * read after decoding.
 */
package tencent.im.cs.cmd0x3e0;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Acts only as a namespace for the nested message classes; it holds no state of its own.
 */
public final class PbCmd0x3e0
{
  /**
   * The private constructor blocks instances, so the outer class is used only to qualify its
   * nested types.
   */
  private PbCmd0x3e0() {}
  
  /**
   * Top-level request, made of a sub-command number plus one nested request per feature group,
   * answer sheet at field 2 and sign-in at field 3.
   */
  public static final class Cmd0x3e0ReqBody
    extends MessageMicro<Cmd0x3e0ReqBody>
  {
    /**
     * The three arrays are parallel, so index i of the tags, names and defaults describes one
     * field. Each tag is the field number shifted left by three, ORed with the wire type. For
     * example, 8 is field 1 as a varint (1<<3|0), and 18 is field 2 as length-delimited (2<<3|2).
     * Nested messages take a null default.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26 }, new String[] { "uint32_sub_cmd", "msg_subcmd0x1_req_answersheet", "msg_subcmd0x2_req_sign" }, new Object[] { Integer.valueOf(0), null, null }, Cmd0x3e0ReqBody.class);
    /**
     * Defaults to 0 until set. The name in the field map must match this Java field name exactly,
     * because that string is the only link between the two.
     */
    public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
    /**
     * These nested fields are not final, unlike the scalar ones, but each starts as an empty
     * instance, so a fresh body never holds null here. Note that the sign branch at this level is
     * named msg_subcmd0x2_req_sign, and SubCmd0x2ReqSign reuses that same name for a different
     * type one level down.
     */
    public PbCmd0x3e0.SubCmd0x1ReqAnswerSheet msg_subcmd0x1_req_answersheet = new PbCmd0x3e0.SubCmd0x1ReqAnswerSheet();
    public PbCmd0x3e0.SubCmd0x2ReqSign msg_subcmd0x2_req_sign = new PbCmd0x3e0.SubCmd0x2ReqSign();
  }
  
  /**
   * Top-level response. It mirrors the request, with a signed int32_result added at field 2, so
   * the nested responses move to fields 3 and 4.
   */
  public static final class Cmd0x3e0RspBody
    extends MessageMicro<Cmd0x3e0RspBody>
  {
    /**
     * Assigned in the static block below rather than inline; the resulting map has the same shape
     * as the one-line form used elsewhere.
     */
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
    /**
     * Declared as signed int32, unlike the other unsigned scalars, so a negative result keeps its
     * sign when read back as a Java int.
     */
    public final PBInt32Field int32_result = PBField.initInt32(0);
    public PbCmd0x3e0.SubCmd0x1RspAnswerSheet msg_subcmd0x1_rsp_answersheet = new PbCmd0x3e0.SubCmd0x1RspAnswerSheet();
    public PbCmd0x3e0.SubCmd0x2RspSign msg_subcmd0x2_rsp_sign = new PbCmd0x3e0.SubCmd0x2RspSign();
    
    static
    {
      // Tags 26 and 34 are fields 3 and 4 with wire type 2 (3<<3|2 and 4<<3|2), which marks them
      // as length-delimited nested messages.
      int[] tags = new int[4];
      tags[0] = 8;
      tags[1] = 16;
      tags[2] = 26;
      tags[3] = 34;
      String[] names = new String[4];
      names[0] = "uint32_sub_cmd";
      names[1] = "int32_result";
      names[2] = "msg_subcmd0x1_rsp_answersheet";
      names[3] = "msg_subcmd0x2_rsp_sign";
      Object[] defaults = new Object[4];
      defaults[0] = Integer.valueOf(0);
      defaults[1] = Integer.valueOf(0);
      defaults[2] = null;
      defaults[3] = null;
      // Passing the class lets the runtime bind each listed name to a declared field. A name typed
      // here that no field carries would leave that tag unmapped.
      __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, Cmd0x3e0RspBody.class);
    }
  }
  
  /**
   * Answer-sheet request group: a sub-command number at field 1 and six nested request types at
   * fields 2 through 7.
   */
  public static final class SubCmd0x1ReqAnswerSheet
    extends MessageMicro<SubCmd0x1ReqAnswerSheet>
  {
    /**
     * Tags 18 to 58 step by 8, because each step is one field number (8 = 1<<3). All of them use
     * wire type 2, so fields 2 through 7 are nested messages.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 34, 42, 50, 58 }, new String[] { "uint32_sub_cmd", "msg_subcmd0x1_req_startanswer", "msg_subcmd0x2_req_endanswer", "msg_subcmd0x3_req_studentanswer", "msg_subcmd0x4_req_getanswerresult", "msg_subcmd0x5_req_answersheetconfig", "msg_subcmd0x6_req_getcurrentanswersheet" }, new Object[] { Integer.valueOf(0), null, null, null, null, null, null }, SubCmd0x1ReqAnswerSheet.class);
    public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
    public PbCmd0x3e0.SubCmd0x1ReqAnswerSheet.SubCmd0x1ReqStartAnswer msg_subcmd0x1_req_startanswer = new PbCmd0x3e0.SubCmd0x1ReqAnswerSheet.SubCmd0x1ReqStartAnswer();
    public PbCmd0x3e0.SubCmd0x1ReqAnswerSheet.SubCmd0x2ReqEndAnswer msg_subcmd0x2_req_endanswer = new PbCmd0x3e0.SubCmd0x1ReqAnswerSheet.SubCmd0x2ReqEndAnswer();
    public PbCmd0x3e0.SubCmd0x1ReqAnswerSheet.SubCmd0x3ReqStudentAnswer msg_subcmd0x3_req_studentanswer = new PbCmd0x3e0.SubCmd0x1ReqAnswerSheet.SubCmd0x3ReqStudentAnswer();
    public PbCmd0x3e0.SubCmd0x1ReqAnswerSheet.SubCmd0x4ReqGetAnswerResult msg_subcmd0x4_req_getanswerresult = new PbCmd0x3e0.SubCmd0x1ReqAnswerSheet.SubCmd0x4ReqGetAnswerResult();
    public PbCmd0x3e0.SubCmd0x1ReqAnswerSheet.SubCmd0x5ReqAnswerSheetConfig msg_subcmd0x5_req_answersheetconfig = new PbCmd0x3e0.SubCmd0x1ReqAnswerSheet.SubCmd0x5ReqAnswerSheetConfig();
    public PbCmd0x3e0.SubCmd0x1ReqAnswerSheet.SubCmd0x6ReqGetCurrentAnswerSheet msg_subcmd0x6_req_getcurrentanswersheet = new PbCmd0x3e0.SubCmd0x1ReqAnswerSheet.SubCmd0x6ReqGetCurrentAnswerSheet();
    
    /**
     * Request that opens an answer round. It carries course, sequence, option count and style,
     * timing values and the list of correct options.
     */
    public static final class SubCmd0x1ReqStartAnswer
      extends MessageMicro<PbCmd0x3e0.SubCmd0x1ReqAnswerSheet.SubCmd0x1ReqStartAnswer>
    {
      /**
       * The last default is Integer 0 even though that field is repeated, and every other entry is
       * Integer to match PBUInt32Field. A uint64 field would need a Long here instead.
       */
      static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 40, 48, 56 }, new String[] { "uint32_course_id", "uint32_seq", "uint32_options_count", "uint32_answer_time", "uint32_option_style", "uint32_start_time", "rpt_uint32_right_answers" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, SubCmd0x1ReqStartAnswer.class);
      public final PBUInt32Field uint32_course_id = PBField.initUInt32(0);
      public final PBUInt32Field uint32_seq = PBField.initUInt32(0);
      public final PBUInt32Field uint32_options_count = PBField.initUInt32(0);
      public final PBUInt32Field uint32_answer_time = PBField.initUInt32(0);
      public final PBUInt32Field uint32_option_style = PBField.initUInt32(0);
      public final PBUInt32Field uint32_start_time = PBField.initUInt32(0);
      /**
       * Repeated uint32 with tag 56 (7<<3|0), so the map declares it with the varint wire type
       * rather than as a length-delimited block. Each element is Integer-boxed and starts empty.
       */
      public final PBRepeatField<Integer> rpt_uint32_right_answers = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
    }
    
    /**
     * Closes an answer round, identified only by course id and sequence number.
     */
    public static final class SubCmd0x2ReqEndAnswer
      extends MessageMicro<PbCmd0x3e0.SubCmd0x1ReqAnswerSheet.SubCmd0x2ReqEndAnswer>
    {
      static final MessageMicro.FieldMap __fieldMap__;
      public final PBUInt32Field uint32_course_id = PBField.initUInt32(0);
      public final PBUInt32Field uint32_seq = PBField.initUInt32(0);
      
      static
      {
        int[] tags = new int[2];
        tags[0] = 8;
        tags[1] = 16;
        String[] names = new String[2];
        names[0] = "uint32_course_id";
        names[1] = "uint32_seq";
        Object[] defaults = new Object[2];
        defaults[0] = Integer.valueOf(0);
        defaults[1] = Integer.valueOf(0);
        __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, SubCmd0x2ReqEndAnswer.class);
      }
    }
    
    /**
     * A student's submission for one round, keyed by course and sequence, with the chosen options
     * listed as integers.
     */
    public static final class SubCmd0x3ReqStudentAnswer
      extends MessageMicro<PbCmd0x3e0.SubCmd0x1ReqAnswerSheet.SubCmd0x3ReqStudentAnswer>
    {
      static final MessageMicro.FieldMap __fieldMap__;
      public final PBUInt32Field uint32_course_id = PBField.initUInt32(0);
      public final PBUInt32Field uint32_seq = PBField.initUInt32(0);
      /**
       * Tag 24 (3<<3|0) is again a varint tag for a repeated field; an empty list adds no bytes
       * for this field.
       */
      public final PBRepeatField<Integer> rpt_uint32_answers = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
      
      static
      {
        int[] tags = new int[3];
        tags[0] = 8;
        tags[1] = 16;
        tags[2] = 24;
        String[] names = new String[3];
        names[0] = "uint32_course_id";
        names[1] = "uint32_seq";
        names[2] = "rpt_uint32_answers";
        Object[] defaults = new Object[3];
        defaults[0] = Integer.valueOf(0);
        defaults[1] = Integer.valueOf(0);
        defaults[2] = Integer.valueOf(0);
        __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, SubCmd0x3ReqStudentAnswer.class);
      }
    }
    
    /**
     * Asks for the results of one round, keyed the same way as the end and submit requests.
     */
    public static final class SubCmd0x4ReqGetAnswerResult
      extends MessageMicro<PbCmd0x3e0.SubCmd0x1ReqAnswerSheet.SubCmd0x4ReqGetAnswerResult>
    {
      static final MessageMicro.FieldMap __fieldMap__;
      public final PBUInt32Field uint32_course_id = PBField.initUInt32(0);
      public final PBUInt32Field uint32_seq = PBField.initUInt32(0);
      
      static
      {
        int[] tags = new int[2];
        tags[0] = 8;
        tags[1] = 16;
        String[] names = new String[2];
        names[0] = "uint32_course_id";
        names[1] = "uint32_seq";
        Object[] defaults = new Object[2];
        defaults[0] = Integer.valueOf(0);
        defaults[1] = Integer.valueOf(0);
        __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, SubCmd0x4ReqGetAnswerResult.class);
      }
    }
    
    /**
     * Asks for answer-sheet configuration for a course; the single field uses tag 8, which is
     * field 1 as a varint.
     */
    public static final class SubCmd0x5ReqAnswerSheetConfig
      extends MessageMicro<PbCmd0x3e0.SubCmd0x1ReqAnswerSheet.SubCmd0x5ReqAnswerSheetConfig>
    {
      static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "uint32_course_id" }, new Object[] { Integer.valueOf(0) }, SubCmd0x5ReqAnswerSheetConfig.class);
      public final PBUInt32Field uint32_course_id = PBField.initUInt32(0);
    }
    
    /**
     * Asks for the current answer sheet of a course. It has the same single-field shape as the
     * config request, but it is a distinct type with its own map.
     */
    public static final class SubCmd0x6ReqGetCurrentAnswerSheet
      extends MessageMicro<PbCmd0x3e0.SubCmd0x1ReqAnswerSheet.SubCmd0x6ReqGetCurrentAnswerSheet>
    {
      static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "uint32_course_id" }, new Object[] { Integer.valueOf(0) }, SubCmd0x6ReqGetCurrentAnswerSheet.class);
      public final PBUInt32Field uint32_course_id = PBField.initUInt32(0);
    }
  }
  
  /**
   * Answer-sheet response group. Its tags and sub-command layout mirror SubCmd0x1ReqAnswerSheet
   * field for field, with response types in place of requests.
   */
  public static final class SubCmd0x1RspAnswerSheet
    extends MessageMicro<SubCmd0x1RspAnswerSheet>
  {
    /**
     * Field numbers line up with the request group (startanswer at 2 through getcurrentanswersheet
     * at 7), so a given sub-command uses the same slot on both sides.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 34, 42, 50, 58 }, new String[] { "uint32_sub_cmd", "msg_subcmd0x1_rsp_startanswer", "msg_subcmd0x2_rsp_endanswer", "msg_subcmd0x3_rsp_studentanswer", "msg_subcmd0x4_rsp_getanswerresult", "msg_subcmd0x5_rsp_answersheetconfig", "msg_subcmd0x6_rsp_getcurrentanswersheet" }, new Object[] { Integer.valueOf(0), null, null, null, null, null, null }, SubCmd0x1RspAnswerSheet.class);
    public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
    public PbCmd0x3e0.SubCmd0x1RspAnswerSheet.SubCmd0x1RspStartAnswer msg_subcmd0x1_rsp_startanswer = new PbCmd0x3e0.SubCmd0x1RspAnswerSheet.SubCmd0x1RspStartAnswer();
    public PbCmd0x3e0.SubCmd0x1RspAnswerSheet.SubCmd0x2RspEndAnswer msg_subcmd0x2_rsp_endanswer = new PbCmd0x3e0.SubCmd0x1RspAnswerSheet.SubCmd0x2RspEndAnswer();
    public PbCmd0x3e0.SubCmd0x1RspAnswerSheet.SubCmd0x3RspStudentAnswer msg_subcmd0x3_rsp_studentanswer = new PbCmd0x3e0.SubCmd0x1RspAnswerSheet.SubCmd0x3RspStudentAnswer();
    public PbCmd0x3e0.SubCmd0x1RspAnswerSheet.SubCmd0x4RspGetAnswerResult msg_subcmd0x4_rsp_getanswerresult = new PbCmd0x3e0.SubCmd0x1RspAnswerSheet.SubCmd0x4RspGetAnswerResult();
    public PbCmd0x3e0.SubCmd0x1RspAnswerSheet.SubCmd0x5RspAnswerSheetConfig msg_subcmd0x5_rsp_answersheetconfig = new PbCmd0x3e0.SubCmd0x1RspAnswerSheet.SubCmd0x5RspAnswerSheetConfig();
    public PbCmd0x3e0.SubCmd0x1RspAnswerSheet.SubCmd0x6RspGetCurrentAnswerSheet msg_subcmd0x6_rsp_getcurrentanswersheet = new PbCmd0x3e0.SubCmd0x1RspAnswerSheet.SubCmd0x6RspGetCurrentAnswerSheet();
    
    /**
     * One student's entry in a result list: a 64-bit uin, a display name and the chosen option
     * indexes.
     */
    public static final class StuAnswerInfo
      extends MessageMicro<PbCmd0x3e0.SubCmd0x1RspAnswerSheet.StuAnswerInfo>
    {
      /**
       * Defaults follow field types. The uin takes a Long 0 for the uint64, the name takes an
       * empty string at tag 18 (2<<3|2, length-delimited), and answer_index takes Integer 0 at tag
       * 24.
       */
      static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24 }, new String[] { "uin", "name", "answer_index" }, new Object[] { Long.valueOf(0L), "", Integer.valueOf(0) }, StuAnswerInfo.class);
      public final PBUInt64Field uin = PBField.initUInt64(0L);
      public final PBStringField name = PBField.initString("");
      /**
       * Reads as repeated uint32 even though the field name has no rpt_ prefix.
       */
      public final PBRepeatField<Integer> answer_index = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
    }
    
    /**
     * Has no fields, so all four arguments are empty, and an encoded instance of it adds no bytes
     * of its own.
     */
    public static final class SubCmd0x1RspStartAnswer
      extends MessageMicro<PbCmd0x3e0.SubCmd0x1RspAnswerSheet.SubCmd0x1RspStartAnswer>
    {
      static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], SubCmd0x1RspStartAnswer.class);
    }
    
    /**
     * Another empty acknowledgement type. It stays separate so each sub-command keeps its own
     * class in the parent message.
     */
    public static final class SubCmd0x2RspEndAnswer
      extends MessageMicro<PbCmd0x3e0.SubCmd0x1RspAnswerSheet.SubCmd0x2RspEndAnswer>
    {
      static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], SubCmd0x2RspEndAnswer.class);
    }
    
    public static final class SubCmd0x3RspStudentAnswer
      extends MessageMicro<PbCmd0x3e0.SubCmd0x1RspAnswerSheet.SubCmd0x3RspStudentAnswer>
    {
      static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], SubCmd0x3RspStudentAnswer.class);
    }
    
    /**
     * Result of one round, giving option count, per-option results, valid-answer count, the next
     * request time, the correct answer, per-student details and a too-long flag.
     */
    public static final class SubCmd0x4RspGetAnswerResult
      extends MessageMicro<PbCmd0x3e0.SubCmd0x1RspAnswerSheet.SubCmd0x4RspGetAnswerResult>
    {
      static final MessageMicro.FieldMap __fieldMap__;
      public final PBUInt32Field uint32_options_count = PBField.initUInt32(0);
      public final PBRepeatField<Integer> rpt_uint32_answer_results = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
      public final PBUInt32Field uint32_valid_answer = PBField.initUInt32(0);
      public final PBUInt32Field uint32_next_req_time = PBField.initUInt32(0);
      public final PBUInt32Field uint32_right_answer = PBField.initUInt32(0);
      /**
       * Repeated nested message. Elements are StuAnswerInfo instances, and the list starts empty
       * rather than null.
       */
      public final PBRepeatMessageField<PbCmd0x3e0.SubCmd0x1RspAnswerSheet.StuAnswerInfo> rpt_stu_answer_info = PBField.initRepeatMessage(PbCmd0x3e0.SubCmd0x1RspAnswerSheet.StuAnswerInfo.class);
      public final PBUInt32Field uint32_msg_too_long = PBField.initUInt32(0);
      
      static
      {
        int[] tags = new int[7];
        tags[0] = 8;
        tags[1] = 16;
        tags[2] = 24;
        tags[3] = 32;
        tags[4] = 40;
        // Only this slot is length-delimited (6<<3|2 = 50) and its default is null, because it
        // holds nested messages. The repeated uint32 at tag 16 stays a varint with an Integer
        // default.
        tags[5] = 50;
        tags[6] = 56;
        String[] names = new String[7];
        names[0] = "uint32_options_count";
        names[1] = "rpt_uint32_answer_results";
        names[2] = "uint32_valid_answer";
        names[3] = "uint32_next_req_time";
        names[4] = "uint32_right_answer";
        names[5] = "rpt_stu_answer_info";
        names[6] = "uint32_msg_too_long";
        Object[] defaults = new Object[7];
        defaults[0] = Integer.valueOf(0);
        defaults[1] = Integer.valueOf(0);
        defaults[2] = Integer.valueOf(0);
        defaults[3] = Integer.valueOf(0);
        defaults[4] = Integer.valueOf(0);
        defaults[5] = null;
        defaults[6] = Integer.valueOf(0);
        __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, SubCmd0x4RspGetAnswerResult.class);
      }
    }
    
    /**
     * Configuration reply, holding the maximum option count and a list of allowed answer times.
     */
    public static final class SubCmd0x5RspAnswerSheetConfig
      extends MessageMicro<PbCmd0x3e0.SubCmd0x1RspAnswerSheet.SubCmd0x5RspAnswerSheetConfig>
    {
      static final MessageMicro.FieldMap __fieldMap__;
      public final PBUInt32Field uint32_options_max_count = PBField.initUInt32(0);
      /**
       * Tag 16 (2<<3|0) is a varint tag on a repeated field; each element is one uint32 value.
       */
      public final PBRepeatField<Integer> rpt_uint32_answer_time = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
      
      static
      {
        int[] tags = new int[2];
        tags[0] = 8;
        tags[1] = 16;
        String[] names = new String[2];
        names[0] = "uint32_options_max_count";
        names[1] = "rpt_uint32_answer_time";
        Object[] defaults = new Object[2];
        defaults[0] = Integer.valueOf(0);
        defaults[1] = Integer.valueOf(0);
        __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, SubCmd0x5RspAnswerSheetConfig.class);
      }
    }
    
    /**
     * State of the current answer sheet: timing, sequence, option count and style, the recorded
     * answers and a uin.
     */
    public static final class SubCmd0x6RspGetCurrentAnswerSheet
      extends MessageMicro<PbCmd0x3e0.SubCmd0x1RspAnswerSheet.SubCmd0x6RspGetCurrentAnswerSheet>
    {
      static final MessageMicro.FieldMap __fieldMap__;
      public final PBUInt32Field uint32_start_time = PBField.initUInt32(0);
      public final PBUInt32Field uint32_answer_time = PBField.initUInt32(0);
      public final PBUInt32Field uint32_seq = PBField.initUInt32(0);
      public final PBUInt32Field uint32_options_count = PBField.initUInt32(0);
      public final PBUInt32Field uint32_option_style = PBField.initUInt32(0);
      public final PBRepeatField<Integer> rpt_uint32_answers = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
      /**
       * The only 64-bit field in this message, so its default at index 6 is Long 0 while the
       * others are Integer 0.
       */
      public final PBUInt64Field uint64_uin = PBField.initUInt64(0L);
      
      static
      {
        int[] tags = new int[7];
        tags[0] = 8;
        tags[1] = 16;
        tags[2] = 24;
        tags[3] = 32;
        tags[4] = 40;
        tags[5] = 48;
        tags[6] = 56;
        String[] names = new String[7];
        names[0] = "uint32_start_time";
        names[1] = "uint32_answer_time";
        names[2] = "uint32_seq";
        names[3] = "uint32_options_count";
        names[4] = "uint32_option_style";
        names[5] = "rpt_uint32_answers";
        names[6] = "uint64_uin";
        Object[] defaults = new Object[7];
        defaults[0] = Integer.valueOf(0);
        defaults[1] = Integer.valueOf(0);
        defaults[2] = Integer.valueOf(0);
        defaults[3] = Integer.valueOf(0);
        defaults[4] = Integer.valueOf(0);
        defaults[5] = Integer.valueOf(0);
        defaults[6] = Long.valueOf(0L);
        __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, SubCmd0x6RspGetCurrentAnswerSheet.class);
      }
    }
  }
  
  /**
   * Sign-in request group, with a sub-command at field 1 and three nested requests at fields 2 to
   * 4.
   */
  public static final class SubCmd0x2ReqSign
    extends MessageMicro<SubCmd0x2ReqSign>
  {
    /**
     * Tags 18, 26 and 34 are fields 2, 3 and 4 as length-delimited messages. The string
     * msg_subcmd0x2_req_sign must match the field below, even though its type is
     * SubCmd0x2ReqSignIn.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 34 }, new String[] { "uint32_sub_cmd", "msg_subcmd0x1_req_startsign", "msg_subcmd0x2_req_sign", "msg_subcmd0x3_req_getsigninfo" }, new Object[] { Integer.valueOf(0), null, null, null }, SubCmd0x2ReqSign.class);
    public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
    public PbCmd0x3e0.SubCmd0x2ReqSign.SubCmd0x1ReqStartSign msg_subcmd0x1_req_startsign = new PbCmd0x3e0.SubCmd0x2ReqSign.SubCmd0x1ReqStartSign();
    /**
     * Same name as the top-level body's sign branch but a different type, so check which level a
     * reference resolves to before renaming either.
     */
    public PbCmd0x3e0.SubCmd0x2ReqSign.SubCmd0x2ReqSignIn msg_subcmd0x2_req_sign = new PbCmd0x3e0.SubCmd0x2ReqSign.SubCmd0x2ReqSignIn();
    public PbCmd0x3e0.SubCmd0x2ReqSign.SubCmd0x3ReqGetSignInfo msg_subcmd0x3_req_getsigninfo = new PbCmd0x3e0.SubCmd0x2ReqSign.SubCmd0x3ReqGetSignInfo();
    
    /**
     * Starts a sign-in round, described by tid, sequence, a duration value and a total count, all
     * uint32 varints at fields 1 to 4.
     */
    public static final class SubCmd0x1ReqStartSign
      extends MessageMicro<PbCmd0x3e0.SubCmd0x2ReqSign.SubCmd0x1ReqStartSign>
    {
      static final MessageMicro.FieldMap __fieldMap__;
      public final PBUInt32Field uint32_tid = PBField.initUInt32(0);
      public final PBUInt32Field uint32_seq = PBField.initUInt32(0);
      public final PBUInt32Field uint32_lastseconds = PBField.initUInt32(0);
      public final PBUInt32Field uint32_total_num = PBField.initUInt32(0);
      
      static
      {
        int[] tags = new int[4];
        tags[0] = 8;
        tags[1] = 16;
        tags[2] = 24;
        tags[3] = 32;
        String[] names = new String[4];
        names[0] = "uint32_tid";
        names[1] = "uint32_seq";
        names[2] = "uint32_lastseconds";
        names[3] = "uint32_total_num";
        Object[] defaults = new Object[4];
        defaults[0] = Integer.valueOf(0);
        defaults[1] = Integer.valueOf(0);
        defaults[2] = Integer.valueOf(0);
        defaults[3] = Integer.valueOf(0);
        __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, SubCmd0x1ReqStartSign.class);
      }
    }
    
    /**
     * Signs in with only a tid. The class literal in its map is written fully qualified, which
     * names the same class as the short form.
     */
    public static final class SubCmd0x2ReqSignIn
      extends MessageMicro<PbCmd0x3e0.SubCmd0x2ReqSign.SubCmd0x2ReqSignIn>
    {
      static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "uint32_tid" }, new Object[] { Integer.valueOf(0) }, PbCmd0x3e0.SubCmd0x2ReqSign.SubCmd0x2ReqSignIn.class);
      public final PBUInt32Field uint32_tid = PBField.initUInt32(0);
    }
    
    /**
     * Fetches sign-in info for a tid, with is_end as a uint32 at field 2.
     */
    public static final class SubCmd0x3ReqGetSignInfo
      extends MessageMicro<PbCmd0x3e0.SubCmd0x2ReqSign.SubCmd0x3ReqGetSignInfo>
    {
      static final MessageMicro.FieldMap __fieldMap__;
      public final PBUInt32Field uint32_tid = PBField.initUInt32(0);
      public final PBUInt32Field is_end = PBField.initUInt32(0);
      
      static
      {
        int[] tags = new int[2];
        tags[0] = 8;
        tags[1] = 16;
        String[] names = new String[2];
        names[0] = "uint32_tid";
        names[1] = "is_end";
        Object[] defaults = new Object[2];
        defaults[0] = Integer.valueOf(0);
        defaults[1] = Integer.valueOf(0);
        __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, SubCmd0x3ReqGetSignInfo.class);
      }
    }
  }
  
  /**
   * Sign-in response group. It mirrors SubCmd0x2ReqSign's field numbers, but its sub-command 2
   * field is named msg_subcmd0x2_rsp_signin, not ..._sign.
   */
  public static final class SubCmd0x2RspSign
    extends MessageMicro<SubCmd0x2RspSign>
  {
    /**
     * Each name here must equal the Java field exactly, including the signin spelling, or that tag
     * will not bind.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 34 }, new String[] { "uint32_sub_cmd", "msg_subcmd0x1_rsp_startsign", "msg_subcmd0x2_rsp_signin", "msg_subcmd0x3_rsp_getsigninfo" }, new Object[] { Integer.valueOf(0), null, null, null }, SubCmd0x2RspSign.class);
    public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
    public PbCmd0x3e0.SubCmd0x2RspSign.SubCmd0x1RspStartSign msg_subcmd0x1_rsp_startsign = new PbCmd0x3e0.SubCmd0x2RspSign.SubCmd0x1RspStartSign();
    /**
     * Non-final like the other nested slots, and pre-filled with an empty instance.
     */
    public PbCmd0x3e0.SubCmd0x2RspSign.SubCmd0x2RspSignIn msg_subcmd0x2_rsp_signin = new PbCmd0x3e0.SubCmd0x2RspSign.SubCmd0x2RspSignIn();
    public PbCmd0x3e0.SubCmd0x2RspSign.SubCmd0x3RspGetSignInfo msg_subcmd0x3_rsp_getsigninfo = new PbCmd0x3e0.SubCmd0x2RspSign.SubCmd0x3RspGetSignInfo();
    
    /**
     * A student entry for the sign lists, with the same uin and name layout and tags (8 and 18) as
     * StuAnswerInfo but without answers.
     */
    public static final class StudentSignInfo
      extends MessageMicro<PbCmd0x3e0.SubCmd0x2RspSign.StudentSignInfo>
    {
      static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "uin", "name" }, new Object[] { Long.valueOf(0L), "" }, StudentSignInfo.class);
      public final PBUInt64Field uin = PBField.initUInt64(0L);
      public final PBStringField name = PBField.initString("");
    }
    
    /**
     * Empty acknowledgement types for start-sign and sign-in replies, declared with zero-length
     * field arrays.
     */
    public static final class SubCmd0x1RspStartSign
      extends MessageMicro<PbCmd0x3e0.SubCmd0x2RspSign.SubCmd0x1RspStartSign>
    {
      static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], SubCmd0x1RspStartSign.class);
    }
    
    public static final class SubCmd0x2RspSignIn
      extends MessageMicro<PbCmd0x3e0.SubCmd0x2RspSign.SubCmd0x2RspSignIn>
    {
      static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], SubCmd0x2RspSignIn.class);
    }
    
    /**
     * Sign-in status: sequence, teacher uin, signed and total counts, remaining seconds, two
     * student lists and a too-long flag.
     */
    public static final class SubCmd0x3RspGetSignInfo
      extends MessageMicro<PbCmd0x3e0.SubCmd0x2RspSign.SubCmd0x3RspGetSignInfo>
    {
      static final MessageMicro.FieldMap __fieldMap__;
      public final PBUInt32Field uint32_seq = PBField.initUInt32(0);
      public final PBUInt64Field uint64_teacher_uin = PBField.initUInt64(0L);
      public final PBUInt32Field uint32_signed_num = PBField.initUInt32(0);
      public final PBUInt32Field uint32_total_num = PBField.initUInt32(0);
      public final PBUInt32Field uint32_lastseconds = PBField.initUInt32(0);
      /**
       * Both lists share the StudentSignInfo element type and are told apart only by tag, 50 for
       * signed and 58 for unsigned.
       */
      public final PBRepeatMessageField<PbCmd0x3e0.SubCmd0x2RspSign.StudentSignInfo> sign_stu_list = PBField.initRepeatMessage(PbCmd0x3e0.SubCmd0x2RspSign.StudentSignInfo.class);
      public final PBRepeatMessageField<PbCmd0x3e0.SubCmd0x2RspSign.StudentSignInfo> unsign_stu_list = PBField.initRepeatMessage(PbCmd0x3e0.SubCmd0x2RspSign.StudentSignInfo.class);
      public final PBUInt32Field uint32_msg_too_long = PBField.initUInt32(0);
      
      static
      {
        int[] tags = new int[8];
        tags[0] = 8;
        tags[1] = 16;
        tags[2] = 24;
        tags[3] = 32;
        tags[4] = 40;
        // Fields 6 and 7 use wire type 2 (6<<3|2 = 50, 7<<3|2 = 58) for the repeated messages,
        // while field 8 returns to varint (8<<3|0 = 64).
        tags[5] = 50;
        tags[6] = 58;
        tags[7] = 64;
        String[] names = new String[8];
        names[0] = "uint32_seq";
        names[1] = "uint64_teacher_uin";
        names[2] = "uint32_signed_num";
        names[3] = "uint32_total_num";
        names[4] = "uint32_lastseconds";
        names[5] = "sign_stu_list";
        names[6] = "unsign_stu_list";
        names[7] = "uint32_msg_too_long";
        Object[] defaults = new Object[8];
        defaults[0] = Integer.valueOf(0);
        // The teacher uin is uint64, so its default must be a Long; an Integer here would not
        // match the field's type.
        defaults[1] = Long.valueOf(0L);
        defaults[2] = Integer.valueOf(0);
        defaults[3] = Integer.valueOf(0);
        defaults[4] = Integer.valueOf(0);
        defaults[5] = null;
        defaults[6] = null;
        defaults[7] = Integer.valueOf(0);
        __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, SubCmd0x3RspGetSignInfo.class);
      }
    }
  }
}
