/*
 * Defines the protobuf message classes for sub-command 0x507 of command 0x6ff on the MessageMicro
 * runtime. A request body holds a sub-command number and a nested query holding one string. A
 * response body holds the sub-command, a signed result and a nested reply. That reply carries a
 * list of QuestionInfo messages and a repeated list of 64-bit uins. Each class pairs a static
 * field map, which ties wire tags to field names and defaults, with one public PB field object per
 * entry that callers set before encoding or read after decoding.
 */
package tencent.im.cs.cmd0x6ff.subcmd0x507;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class PbCmd0x6ffSubcmd0x507
{
  /**
   * The outer class only groups the nested message types, so the private constructor keeps it from
   * being instantiated.
   */
  private PbCmd0x6ffSubcmd0x507() {}
  
  public static final class Cmd0x507ReqBody
    extends MessageMicro<Cmd0x507ReqBody>
  {
    /**
     * The three arrays are parallel, one index per field: the tag is (field number << 3) | wire
     * type, so 8 is field 1 as a varint and 18 is field 2 length-delimited, and the nested
     * message's default is null.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "uint32_sub_cmd", "msg_subcmd0x1_req_currentinfo" }, new Object[] { Integer.valueOf(0), null }, Cmd0x507ReqBody.class);
    /**
     * Left non-final but built eagerly, so it is not null unless a caller assigns null.
     */
    public PbCmd0x6ffSubcmd0x507.SubCmd0x1ReqCurrentInfo msg_subcmd0x1_req_currentinfo = new PbCmd0x6ffSubcmd0x507.SubCmd0x1ReqCurrentInfo();
    public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
    
  }
  
  public static final class Cmd0x507RspBody
    extends MessageMicro<Cmd0x507RspBody>
  {
    /**
     * Tag 16 is field 2 as a varint and tag 34 is field 4 length-delimited, so this response has
     * no field 3.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 34 }, new String[] { "uint32_sub_cmd", "int32_result", "msg_subcmd0x1_rsp_currentinfo" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), null }, Cmd0x507RspBody.class);
    public final PBInt32Field int32_result = PBField.initInt32(0);
    public PbCmd0x6ffSubcmd0x507.SubCmd0x1RspCurrentInfo msg_subcmd0x1_rsp_currentinfo = new PbCmd0x6ffSubcmd0x507.SubCmd0x1RspCurrentInfo();
    public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
    
  }
  
  public static final class QuestionInfo
    extends MessageMicro<QuestionInfo>
  {
    /**
     * Tag 800 is (100 << 3) | 0, which makes uint32_seq field number 100 as a varint, well apart
     * from fields 1 to 11.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 32, 42, 48, 56, 64, 74, 80, 88, 800 }, new String[] { "uint64_uin", "uint32_status", "str_question", "uint32_rank", "str_nick", "uint32_role", "uint32_sex", "uint32_label", "str_remark", "uint32_mode", "uint32_uid_type", "uint32_seq" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0), "", Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, QuestionInfo.class);
    public final PBUInt32Field uint32_label = PBField.initUInt32(0);
    public final PBUInt32Field uint32_mode = PBField.initUInt32(0);
    public final PBUInt32Field uint32_rank = PBField.initUInt32(0);
    public final PBUInt32Field uint32_role = PBField.initUInt32(0);
    public final PBUInt32Field uint32_seq = PBField.initUInt32(0);
    public final PBUInt32Field uint32_sex = PBField.initUInt32(0);
    public final PBUInt32Field uint32_status = PBField.initUInt32(0);
    public final PBUInt32Field uint32_uid_type = PBField.initUInt32(0);
    public final PBUInt64Field uint64_uin = PBField.initUInt64(0L);
    public final PBStringField str_nick = PBField.initString("");
    public final PBStringField str_question = PBField.initString("");
    public final PBStringField str_remark = PBField.initString("");
    
  }
  
  public static final class SubCmd0x1ReqCurrentInfo
    extends MessageMicro<SubCmd0x1ReqCurrentInfo>
  {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "str_course_abs_id" }, new Object[] { "" }, SubCmd0x1ReqCurrentInfo.class);
    public final PBStringField str_course_abs_id = PBField.initString("");
    
  }
  
  public static final class SubCmd0x1RspCurrentInfo
    extends MessageMicro<SubCmd0x1RspCurrentInfo>
  {
    /**
     * There is no field 1. Tag 34 holds repeated QuestionInfo messages as field 4. Tag 48 is field
     * 6 with wire type 0, the unpacked varint form, and the 0L default describes each element.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 16, 26, 34, 40, 48 }, new String[] { "uint64_uin", "str_question", "rpt_msg_question_info", "uint32_podium_max_count", "rpt_uint64_uins_on_podium" }, new Object[] { Long.valueOf(0L), "", null, Integer.valueOf(0), Long.valueOf(0L) }, SubCmd0x1RspCurrentInfo.class);
    public final PBRepeatMessageField<PbCmd0x6ffSubcmd0x507.QuestionInfo> rpt_msg_question_info = PBField.initRepeatMessage(PbCmd0x6ffSubcmd0x507.QuestionInfo.class);
    /**
     * PBUInt64Field's repeat helper supplies the per-element uint64 encoding for this list.
     */
    public final PBRepeatField<Long> rpt_uint64_uins_on_podium = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
    public final PBStringField str_question = PBField.initString("");
    public final PBUInt32Field uint32_podium_max_count = PBField.initUInt32(0);
    public final PBUInt64Field uint64_uin = PBField.initUInt64(0L);
    
  }
}
