/*
 * Defines protobuf-micro message types for a second server push sub-type. An outer body carries a
 * numeric sub-command at field 1 and eight nested message slots at fields 2 to 9, one for each
 * nested type. The nested messages range from fourteen- and thirteen-field records mixing ids,
 * strings and small numbers down to one- and two-field timer messages. Each class pairs its
 * declared PB fields with a static field map of tags, names and defaults kept in the same order.
 * All scalar defaults are 0, an empty string, or empty bytes.
 */
package tencent.im.s2c.msgtype0x210.submsgtype0x50;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class PbMsgtype0x210Submsgtype0x50
{
  /**
   * Private, so the outer class serves only as a holder for the nested types.
   */
  private PbMsgtype0x210Submsgtype0x50() {}
  
  public static final class Msg0x210_0x50MsgBody
    extends MessageMicro<Msg0x210_0x50MsgBody>
  {
    /**
     * Tags 18 through 74 step by 8 because each slot is the next field number with wire type 2,
     * from 18 = 2 << 3 | 2 for field 2 up to 74 = 9 << 3 | 2 for field 9. Adding a slot means
     * appending to all three arrays and declaring a matching field, keeping the same index order.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 34, 42, 50, 58, 66, 74 }, new String[] { "uint32_sub_cmd", "msg_subcmd0x1_change_status", "msg_subcmd0x2_answer_switch", "msg_subcmd0x3_call", "msg_subcmd0x4_answer_call", "msg_subcmd0x5_finish_all_answer", "msg_subcmd0x6_start_countdown", "msg_subcmd0x7_pause_countdown", "msg_subcmd0x8_set_countdown" }, new Object[] { Integer.valueOf(0), null, null, null, null, null, null, null, null }, Msg0x210_0x50MsgBody.class);
    public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
    /**
     * These slots are non-final and begin as empty message instances, not null. The field map
     * gives them null defaults because nested messages have no scalar default.
     */
    public PbMsgtype0x210Submsgtype0x50.SubCmd0x1ChangeStatus msg_subcmd0x1_change_status = new PbMsgtype0x210Submsgtype0x50.SubCmd0x1ChangeStatus();
    public PbMsgtype0x210Submsgtype0x50.SubCmd0x2AnswerSwitch msg_subcmd0x2_answer_switch = new PbMsgtype0x210Submsgtype0x50.SubCmd0x2AnswerSwitch();
    public PbMsgtype0x210Submsgtype0x50.SubCmd0x3Call msg_subcmd0x3_call = new PbMsgtype0x210Submsgtype0x50.SubCmd0x3Call();
    public PbMsgtype0x210Submsgtype0x50.SubCmd0x4AnswerCall msg_subcmd0x4_answer_call = new PbMsgtype0x210Submsgtype0x50.SubCmd0x4AnswerCall();
    public PbMsgtype0x210Submsgtype0x50.SubCmd0x5FinishAllAnswer msg_subcmd0x5_finish_all_answer = new PbMsgtype0x210Submsgtype0x50.SubCmd0x5FinishAllAnswer();
    public PbMsgtype0x210Submsgtype0x50.SubCmd0x6StartCountdown msg_subcmd0x6_start_countdown = new PbMsgtype0x210Submsgtype0x50.SubCmd0x6StartCountdown();
    public PbMsgtype0x210Submsgtype0x50.SubCmd0x7PauseCountdown msg_subcmd0x7_pause_countdown = new PbMsgtype0x210Submsgtype0x50.SubCmd0x7PauseCountdown();
    public PbMsgtype0x210Submsgtype0x50.SubCmd0x8SetCountdown msg_subcmd0x8_set_countdown = new PbMsgtype0x210Submsgtype0x50.SubCmd0x8SetCountdown();
  }
  
  public static final class SubCmd0x1ChangeStatus
    extends MessageMicro<SubCmd0x1ChangeStatus>
  {
    /**
     * Numbers use varint tags such as 8, 16, 40 (field 5) and 112 (14 << 3 | 0). The four strings
     * use length-delimited tags 26, 34, 66 and 98 (12 << 3 | 2). Only uint64_uin is 64-bit, and
     * every other number is a uint32 defaulting to 0.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 34, 40, 48, 56, 66, 72, 80, 88, 98, 104, 112 }, new String[] { "uint64_uin", "uint32_status", "str_question", "str_course_abs_id", "uint32_rank", "uint32_seq", "uint32_sessionid", "str_nick", "uint32_role", "uint32_sex", "uint32_label", "str_remark", "uint32_mode", "uint32_uid_type" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0), "", "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0) }, SubCmd0x1ChangeStatus.class);
    public final PBUInt64Field uint64_uin = PBField.initUInt64(0L);
    public final PBUInt32Field uint32_status = PBField.initUInt32(0);
    public final PBStringField str_question = PBField.initString("");
    public final PBStringField str_course_abs_id = PBField.initString("");
    public final PBUInt32Field uint32_rank = PBField.initUInt32(0);
    public final PBUInt32Field uint32_seq = PBField.initUInt32(0);
    public final PBUInt32Field uint32_sessionid = PBField.initUInt32(0);
    public final PBStringField str_nick = PBField.initString("");
    public final PBUInt32Field uint32_role = PBField.initUInt32(0);
    public final PBUInt32Field uint32_sex = PBField.initUInt32(0);
    public final PBUInt32Field uint32_label = PBField.initUInt32(0);
    public final PBStringField str_remark = PBField.initString("");
    public final PBUInt32Field uint32_mode = PBField.initUInt32(0);
    public final PBUInt32Field uint32_uid_type = PBField.initUInt32(0);
  }
  
  public static final class SubCmd0x2AnswerSwitch
    extends MessageMicro<SubCmd0x2AnswerSwitch>
  {
    /**
     * Tag 34 makes bytes_buffer field 4 as raw length-delimited bytes. Its default is
     * ByteStringMicro.EMPTY rather than null, so an absent buffer reads as zero length.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 34 }, new String[] { "uint64_uin", "str_course_abs_id", "uint32_type", "bytes_buffer" }, new Object[] { Long.valueOf(0L), "", Integer.valueOf(0), ByteStringMicro.EMPTY }, SubCmd0x2AnswerSwitch.class);
    public final PBUInt64Field uint64_uin = PBField.initUInt64(0L);
    public final PBStringField str_course_abs_id = PBField.initString("");
    public final PBUInt32Field uint32_type = PBField.initUInt32(0);
    public final PBBytesField bytes_buffer = PBField.initBytes(ByteStringMicro.EMPTY);
  }
  
  public static final class SubCmd0x3Call
    extends MessageMicro<SubCmd0x3Call>
  {
    /**
     * Shares many member names with SubCmd0x1ChangeStatus but numbers them differently. For
     * example, uint32_seq is field 5 (tag 40) here but field 6 (tag 48) there, so the bytes of one
     * do not line up field for field with the other. Two 64-bit varints appear: uint64_uin at
     * field 1 and uint64_teacher_uin at field 12 (tag 96 = 12 << 3 | 0).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 32, 40, 48, 58, 64, 72, 80, 90, 96, 104 }, new String[] { "uint64_uin", "uint32_action", "str_course_abs_id", "uint32_mode", "uint32_seq", "uint32_sessionid", "str_nick", "uint32_role", "uint32_sex", "uint32_label", "str_remark", "uint64_teacher_uin", "uint32_uid_type" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", Long.valueOf(0L), Integer.valueOf(0) }, SubCmd0x3Call.class);
    public final PBUInt64Field uint64_uin = PBField.initUInt64(0L);
    public final PBUInt32Field uint32_action = PBField.initUInt32(0);
    public final PBStringField str_course_abs_id = PBField.initString("");
    public final PBUInt32Field uint32_mode = PBField.initUInt32(0);
    public final PBUInt32Field uint32_seq = PBField.initUInt32(0);
    public final PBUInt32Field uint32_sessionid = PBField.initUInt32(0);
    public final PBStringField str_nick = PBField.initString("");
    public final PBUInt32Field uint32_role = PBField.initUInt32(0);
    public final PBUInt32Field uint32_sex = PBField.initUInt32(0);
    public final PBUInt32Field uint32_label = PBField.initUInt32(0);
    public final PBStringField str_remark = PBField.initString("");
    public final PBUInt64Field uint64_teacher_uin = PBField.initUInt64(0L);
    public final PBUInt32Field uint32_uid_type = PBField.initUInt32(0);
  }
  
  public static final class SubCmd0x4AnswerCall
    extends MessageMicro<SubCmd0x4AnswerCall>
  {
    /**
     * Combines a varint uint64 at field 1, a string at field 2 (tag 18 = 2 << 3 | 2), and uint32
     * varints at fields 3 and 4 (tags 24 and 32).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 32 }, new String[] { "uint64_uin", "str_course_abs_id", "uint32_action", "uint32_seq" }, new Object[] { Long.valueOf(0L), "", Integer.valueOf(0), Integer.valueOf(0) }, SubCmd0x4AnswerCall.class);
    public final PBUInt64Field uint64_uin = PBField.initUInt64(0L);
    public final PBStringField str_course_abs_id = PBField.initString("");
    public final PBUInt32Field uint32_action = PBField.initUInt32(0);
    public final PBUInt32Field uint32_seq = PBField.initUInt32(0);
  }
  
  public static final class SubCmd0x5FinishAllAnswer
    extends MessageMicro<SubCmd0x5FinishAllAnswer>
  {
    /**
     * Here the string id takes field 1 (tag 10) and seq takes field 2 (tag 16), unlike the
     * sub-messages above where uint64_uin holds field 1.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16 }, new String[] { "str_course_abs_id", "uint32_seq" }, new Object[] { "", Integer.valueOf(0) }, SubCmd0x5FinishAllAnswer.class);
    public final PBStringField str_course_abs_id = PBField.initString("");
    public final PBUInt32Field uint32_seq = PBField.initUInt32(0);
  }
  
  public static final class SubCmd0x6StartCountdown
    extends MessageMicro<SubCmd0x6StartCountdown>
  {
    /**
     * The countdown sub-messages carry only uint32 varints defaulting to 0, so an unset end time
     * reads back as 0 by value.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "uint32_end_time" }, new Object[] { Integer.valueOf(0) }, SubCmd0x6StartCountdown.class);
    public final PBUInt32Field uint32_end_time = PBField.initUInt32(0);
  }
  
  public static final class SubCmd0x7PauseCountdown
    extends MessageMicro<SubCmd0x7PauseCountdown>
  {
    /**
     * Keeps uint32_end_time at the same field 1 (tag 8) as SubCmd0x6StartCountdown and adds
     * uint32_remain_time as field 2 (tag 16 = 2 << 3 | 0).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "uint32_end_time", "uint32_remain_time" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0) }, SubCmd0x7PauseCountdown.class);
    public final PBUInt32Field uint32_end_time = PBField.initUInt32(0);
    public final PBUInt32Field uint32_remain_time = PBField.initUInt32(0);
  }
  
  public static final class SubCmd0x8SetCountdown
    extends MessageMicro<SubCmd0x8SetCountdown>
  {
    /**
     * Has a single varint field 1 (tag 8 = 1 << 3 | 0) with a default of 0.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "uint32_new_default_time" }, new Object[] { Integer.valueOf(0) }, SubCmd0x8SetCountdown.class);
    public final PBUInt32Field uint32_new_default_time = PBField.initUInt32(0);
  }
}
