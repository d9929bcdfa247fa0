/*
 * Defines protobuf-micro message types for one server push sub-type. An outer body holds a numeric
 * sub-command plus one nested message slot for each of five sub-commands, alongside the five
 * nested message shapes themselves. Each nested class declares a static field map whose tag, name
 * and default arrays line up index by index with its declared PB fields. Four of the sub-messages
 * share one three-field layout, and the fifth carries text, a 64-bit number and a boolean.
 */
package tencent.im.s2c.msgtype0x210.submsgtype0x4f;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBoolField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class PbMsgtype0x210Submsgtype0x4f
{
  /**
   * The private constructor means the outer class only groups the nested message types and cannot
   * be instantiated from outside.
   */
  private PbMsgtype0x210Submsgtype0x4f() {}
  
  public static final class Msg0x210_0x4f_MsgBody
    extends MessageMicro<Msg0x210_0x4f_MsgBody>
  {
    /**
     * Tags follow the protobuf rule tag = field number << 3 | wire type. Tag 8 is field 1 as a
     * varint (the sub-command), and 18, 26, 34, 42 and 50 are fields 2 to 6 as length-delimited
     * nested messages, for example 42 = 5 << 3 | 2. The message slots get null in the defaults
     * array while the sub-command defaults to 0.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 34, 42, 50 }, new String[] { "uint32_sub_cmd", "msg_subcmd0x1_kick_user", "msg_subcmd0x2_kick_all", "msg_subcmd0x3_kick_timeout", "msg_subcmd0x4_role_chg", "msg_subcmd0x5_against_rules" }, new Object[] { Integer.valueOf(0), null, null, null, null, null }, Msg0x210_0x4f_MsgBody.class);
    public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
    /**
     * Message slots are non-final and start as empty instances rather than null. Nothing in this
     * class ties which slot is filled to the value of uint32_sub_cmd.
     */
    public PbMsgtype0x210Submsgtype0x4f.SubCmd0x1KickUser msg_subcmd0x1_kick_user = new PbMsgtype0x210Submsgtype0x4f.SubCmd0x1KickUser();
    public PbMsgtype0x210Submsgtype0x4f.SubCmd0x2KickAll msg_subcmd0x2_kick_all = new PbMsgtype0x210Submsgtype0x4f.SubCmd0x2KickAll();
    public PbMsgtype0x210Submsgtype0x4f.SubCmd0x3KickTimeOut msg_subcmd0x3_kick_timeout = new PbMsgtype0x210Submsgtype0x4f.SubCmd0x3KickTimeOut();
    public PbMsgtype0x210Submsgtype0x4f.SubCmd0x4KickRoleChg msg_subcmd0x4_role_chg = new PbMsgtype0x210Submsgtype0x4f.SubCmd0x4KickRoleChg();
    public PbMsgtype0x210Submsgtype0x4f.SubCmd0x5KickLiveAgainstRules msg_subcmd0x5_against_rules = new PbMsgtype0x210Submsgtype0x4f.SubCmd0x5KickLiveAgainstRules();
  }
  
  public static final class SubCmd0x1KickUser
    extends MessageMicro<SubCmd0x1KickUser>
  {
    /**
     * Fields 1 and 3 (tags 10 and 26) are length-delimited strings, and field 2 (tag 16 = 2 << 3 |
     * 0) is a varint uint64. SubCmd0x2KickAll, SubCmd0x3KickTimeOut and SubCmd0x4KickRoleChg
     * repeat this exact layout separately, so editing one does not change the others.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 26 }, new String[] { "str_course_abs_id", "uint64_groupuin", "str_wording" }, new Object[] { "", Long.valueOf(0L), "" }, SubCmd0x1KickUser.class);
    public final PBStringField str_course_abs_id = PBField.initString("");
    public final PBUInt64Field uint64_groupuin = PBField.initUInt64(0L);
    public final PBStringField str_wording = PBField.initString("");
  }
  
  public static final class SubCmd0x2KickAll
    extends MessageMicro<SubCmd0x2KickAll>
  {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 26 }, new String[] { "str_course_abs_id", "uint64_groupuin", "str_wording" }, new Object[] { "", Long.valueOf(0L), "" }, SubCmd0x2KickAll.class);
    public final PBStringField str_course_abs_id = PBField.initString("");
    public final PBUInt64Field uint64_groupuin = PBField.initUInt64(0L);
    public final PBStringField str_wording = PBField.initString("");
  }
  
  public static final class SubCmd0x3KickTimeOut
    extends MessageMicro<SubCmd0x3KickTimeOut>
  {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 26 }, new String[] { "str_course_abs_id", "uint64_groupuin", "str_wording" }, new Object[] { "", Long.valueOf(0L), "" }, SubCmd0x3KickTimeOut.class);
    public final PBStringField str_course_abs_id = PBField.initString("");
    public final PBUInt64Field uint64_groupuin = PBField.initUInt64(0L);
    public final PBStringField str_wording = PBField.initString("");
  }
  
  public static final class SubCmd0x4KickRoleChg
    extends MessageMicro<SubCmd0x4KickRoleChg>
  {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 26 }, new String[] { "str_course_abs_id", "uint64_groupuin", "str_wording" }, new Object[] { "", Long.valueOf(0L), "" }, SubCmd0x4KickRoleChg.class);
    public final PBStringField str_course_abs_id = PBField.initString("");
    public final PBUInt64Field uint64_groupuin = PBField.initUInt64(0L);
    public final PBStringField str_wording = PBField.initString("");
  }
  
  public static final class SubCmd0x5KickLiveAgainstRules
    extends MessageMicro<SubCmd0x5KickLiveAgainstRules>
  {
    /**
     * Unlike the other four sub-messages, field 2 (tag 16) is declared as a varint uint64,
     * matching the PBUInt64Field below. Field 3 (tag 24 = 3 << 3 | 0) is a varint boolean
     * defaulting to false.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24 }, new String[] { "str_show_text", "str_appeal_qq", "bool_kick" }, new Object[] { "", Long.valueOf(0L), Boolean.valueOf(false) }, SubCmd0x5KickLiveAgainstRules.class);
    public final PBStringField str_show_text = PBField.initString("");
    public final PBUInt64Field str_appeal_qq = PBField.initUInt64(0L);
    public final PBBoolField bool_kick = PBField.initBool(false);
  }
}
