/*
 * Declares the protobuf request and response bodies for sub-command 0x510 of command 0x6ff, using
 * the same MessageMicro field-map scheme. Cmd0x510ReqBody wraps one SubCmd0x1ReqMemberPage beside
 * uint32_sub_cmd, and Cmd0x510RspBody wraps one SubCmd0x1RspMemberPage beside uint32_sub_cmd and
 * int32_result. The response page holds two repeated lists of Cmd0x510RoleInfo entries plus counts
 * and intervals, and both page messages carry a bytes_param field these classes treat as opaque
 * bytes.
 */
package tencent.im.cs.cmd0x6ff.subcmd0x510;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class PbCmd0x6ffSubcmd0x510
{
  private PbCmd0x6ffSubcmd0x510() {}

  public static final class Cmd0x510ReqBody
    extends MessageMicro<Cmd0x510ReqBody>
  {
    // wire tags, field names and defaults used by the reflective codec
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[] { 8, 18 },
      new String[] { "uint32_sub_cmd", "msg_subcmd0x1_req_memberpage" },
      new Object[] { 0, null },
      Cmd0x510ReqBody.class);
    /**
     * The map default is null, but the field starts as an empty page message; it is not final, so
     * it stays non-null only unless reassigned.
     */
    public PbCmd0x6ffSubcmd0x510.SubCmd0x1ReqMemberPage msg_subcmd0x1_req_memberpage = new PbCmd0x6ffSubcmd0x510.SubCmd0x1ReqMemberPage();
    public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
  }
  
  public static final class Cmd0x510RspBody
    extends MessageMicro<Cmd0x510RspBody>
  {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[] { 8, 16, 26 },
      new String[] { "uint32_sub_cmd", "int32_result", "msg_subcmd0x1_rsp_memberpage" },
      new Object[] { 0, 0, null },
      Cmd0x510RspBody.class);
    public PbCmd0x6ffSubcmd0x510.SubCmd0x1RspMemberPage msg_subcmd0x1_rsp_memberpage = new PbCmd0x6ffSubcmd0x510.SubCmd0x1RspMemberPage();
    /**
     * Signed, unlike the unsigned uint32_error_code in the 0x50e response; it is field 2 (tag 16).
     */
    public final PBInt32Field int32_result = PBField.initInt32(0);
    public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
  }
  
  public static final class Cmd0x510RoleInfo
    extends MessageMicro<Cmd0x510RoleInfo>
  {
    /**
     * Tags 8 to 64 are fields 1 to 8; 26 and 50 (3<<3|2, 6<<3|2) are the two strings and the rest
     * are varints. The default 0L is a Long to match the 64-bit uint64_uin, while the 32-bit
     * fields use Integer 0.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[] { 8, 16, 26, 32, 40, 50, 56, 64 },
      new String[] { "uint64_uin", "uint32_role", "str_nick_name", "uint32_sex", "uint32_label", "str_remark", "uint32_login_type", "uint32_uid_type" },
      new Object[] { 0L, 0, "", 0, 0, "", 0, 0 },
      Cmd0x510RoleInfo.class);
    public final PBUInt32Field uint32_label = PBField.initUInt32(0);
    public final PBUInt32Field uint32_login_type = PBField.initUInt32(0);
    public final PBUInt32Field uint32_role = PBField.initUInt32(0);
    public final PBUInt32Field uint32_sex = PBField.initUInt32(0);
    public final PBUInt32Field uint32_uid_type = PBField.initUInt32(0);
    public final PBUInt64Field uint64_uin = PBField.initUInt64(0L);
    public final PBStringField str_nick_name = PBField.initString("");
    public final PBStringField str_remark = PBField.initString("");
  }
  
  public static final class SubCmd0x1ReqMemberPage
    extends MessageMicro<SubCmd0x1ReqMemberPage>
  {
    /**
     * The course id here is a string at field 1 (tag 10), unlike the uint32 ids in 0x50e;
     * bytes_param at tag 26 is field 3, length-delimited, defaulting to ByteStringMicro.EMPTY.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[] { 10, 16, 26, 32, 40 },
      new String[] { "str_course_abs_id", "uint32_page_operation", "bytes_param", "uint32_need_special_user", "uint32_per_page_count" },
      new Object[] { "", 0, ByteStringMicro.EMPTY, 0, 0 },
      SubCmd0x1ReqMemberPage.class);
    /**
     * Declared order differs from tag order; renaming a field also means renaming its entry in the
     * map.
     */
    public final PBBytesField bytes_param = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBStringField str_course_abs_id = PBField.initString("");
    public final PBUInt32Field uint32_need_special_user = PBField.initUInt32(0);
    public final PBUInt32Field uint32_page_operation = PBField.initUInt32(0);
    public final PBUInt32Field uint32_per_page_count = PBField.initUInt32(0);
  }
  
  public static final class SubCmd0x1RspMemberPage
    extends MessageMicro<SubCmd0x1RspMemberPage>
  {
    /**
     * Tag 96 = 12<<3|0 puts uint32_refresh_page_interval_for_teacher at field 12 as a varint,
     * leaving field numbers 9 to 11 unused; the two role lists sit at tags 18 and 42 (fields 2 and
     * 5, wire type 2) with null map defaults.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
      new int[] { 8, 18, 24, 34, 42, 48, 56, 96 },
      new String[] { "uint32_totalcount", "rpt_msg_role_info", "uint32_is_first_page", "bytes_param", "rpt_msg_special_role_info", "uint32_count_per_page", "uint32_refresh_page_interval", "uint32_refresh_page_interval_for_teacher" },
      new Object[] { 0, null, 0, ByteStringMicro.EMPTY, null, 0, 0, 0 },
      SubCmd0x1RspMemberPage.class);
    public final PBUInt32Field uint32_is_first_page = PBField.initUInt32(0);
    public final PBUInt32Field uint32_totalcount = PBField.initUInt32(0);
    public final PBBytesField bytes_param = PBField.initBytes(ByteStringMicro.EMPTY);
    /**
     * Under standard protobuf each entry is written as its own length-delimited field 2 record
     * holding one Cmd0x510RoleInfo, and an empty list writes nothing.
     */
    public final PBRepeatMessageField<PbCmd0x6ffSubcmd0x510.Cmd0x510RoleInfo> rpt_msg_role_info = PBField.initRepeatMessage(PbCmd0x6ffSubcmd0x510.Cmd0x510RoleInfo.class);
    /**
     * Same element type as rpt_msg_role_info but under field 5, so the two lists stay separate on
     * the wire.
     */
    public final PBRepeatMessageField<PbCmd0x6ffSubcmd0x510.Cmd0x510RoleInfo> rpt_msg_special_role_info = PBField.initRepeatMessage(PbCmd0x6ffSubcmd0x510.Cmd0x510RoleInfo.class);
    public final PBUInt32Field uint32_count_per_page = PBField.initUInt32(0);
    public final PBUInt32Field uint32_refresh_page_interval = PBField.initUInt32(0);
    public final PBUInt32Field uint32_refresh_page_interval_for_teacher = PBField.initUInt32(0);
  }
}
