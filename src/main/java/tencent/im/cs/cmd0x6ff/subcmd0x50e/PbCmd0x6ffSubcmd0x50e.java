/*
 * Declares the protobuf request and response bodies for sub-command 0x50e of command 0x6ff as
 * nested MessageMicro classes, each encoded through its static field map. Cmd0x50eReqBody holds
 * uint32_sub_cmd plus embedded 0x1, 0x2 and 0x3 requests, while Cmd0x50eRspBody holds
 * uint32_sub_cmd, uint32_error_code and embedded 0x2 and 0x3 replies only. Callers set fields
 * before encoding and read them after decoding.
 */
package tencent.im.cs.cmd0x6ff.subcmd0x50e;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * Serves only as a namespace for the nested message types; the private constructor keeps it from
 * being instantiated.
 */
public final class PbCmd0x6ffSubcmd0x50e {
  private PbCmd0x6ffSubcmd0x50e() {}

  public static final class Cmd0x50eRspBody extends MessageMicro<Cmd0x50eRspBody> {
    // wire tags, field names and defaults used by the reflective codec
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
        new int[] { 8, 16, 26, 34 },
        new String[] { "uint32_sub_cmd", "uint32_error_code", "msg_subcmd0x2_rsp", "msg_subcmd0x3_rsp" },
        new Object[] { 0, 0, null, null },
        Cmd0x50eRspBody.class);

    /**
     * The map default is null, yet the field starts as an empty SubCmd0x2Rsp; it is not final, so
     * it stays non-null only unless a caller assigns over it.
     */
    public PbCmd0x6ffSubcmd0x50e.SubCmd0x2Rsp msg_subcmd0x2_rsp = new PbCmd0x6ffSubcmd0x50e.SubCmd0x2Rsp();

    public PbCmd0x6ffSubcmd0x50e.SubCmd0x3Rsp msg_subcmd0x3_rsp = new PbCmd0x6ffSubcmd0x50e.SubCmd0x3Rsp();
    /**
     * Source order differs from tag order; each field is linked to its tag through its name in the
     * map's string array, so renaming a field means renaming that entry too.
     */
    public final PBUInt32Field uint32_error_code = PBField.initUInt32(0);
    public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);

  }

  public static final class Cmd0x50eReqBody extends MessageMicro<Cmd0x50eReqBody> {
    /**
     * Tag 18 is 2<<3|2, so the 0x1 request is field 2 and length-delimited, with the 0x2 and 0x3
     * requests at fields 3 and 4 (tags 26 and 34).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
        new int[] { 8, 18, 26, 34 },
        new String[] { "uint32_sub_cmd", "msg_subcmd0x1_req", "msg_subcmd0x2_req", "msg_subcmd0x3_req" },
        new Object[] { 0, null, null, null },
        Cmd0x50eReqBody.class);

    /**
     * Each sub-request is a separate field, so this class does not stop several from being set at
     * once.
     */
    public PbCmd0x6ffSubcmd0x50e.SubCmd0x1Req msg_subcmd0x1_req = new PbCmd0x6ffSubcmd0x50e.SubCmd0x1Req();

    public PbCmd0x6ffSubcmd0x50e.SubCmd0x2Req msg_subcmd0x2_req = new PbCmd0x6ffSubcmd0x50e.SubCmd0x2Req();

    public PbCmd0x6ffSubcmd0x50e.SubCmd0x3Req msg_subcmd0x3_req = new PbCmd0x6ffSubcmd0x50e.SubCmd0x3Req();

    public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);

  }

  public static final class SubCmd0x1Req extends MessageMicro<SubCmd0x1Req> {
    /**
     * Tags alternate between varint and length-delimited: 8 is field 1 varint, 18 is field 2
     * string, 24 is field 3 varint, 34 is field 4 string.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
        new int[] { 8, 18, 24, 34 },
        new String[] { "uint32_course_abs_id", "string_notice", "uint32_notice_type", "string_addition_info" },
        new Object[] { 0, "", 0, "" },
        SubCmd0x1Req.class);

    public final PBUInt32Field uint32_course_abs_id = PBField.initUInt32(0);

    public final PBStringField string_notice = PBField.initString("");

    public final PBUInt32Field uint32_notice_type = PBField.initUInt32(0);

    public final PBStringField string_addition_info = PBField.initString("");
  }

  public static final class SubCmd0x2Rsp extends MessageMicro<SubCmd0x2Rsp> {
    /**
     * Here string_notice is field 1 (tag 10 = 1<<3|2) and the id is field 2 (tag 16), the reverse
     * of SubCmd0x1Req; tag 50 = 6<<3|2 places string_url at field 6.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
        new int[] { 10, 16, 24, 34, 40, 50 },
        new String[] { "string_notice", "uint32_course_abs_id", "uint32_notice_type", "string_addition_info", "uint32_use_web", "string_url" },
        new Object[] { "", 0, 0, "", 0, "" },
        SubCmd0x2Rsp.class);

    public final PBStringField string_notice = PBField.initString("");

    public final PBUInt32Field uint32_course_abs_id = PBField.initUInt32(0);

    public final PBUInt32Field uint32_notice_type = PBField.initUInt32(0);

    public final PBStringField string_addition_info = PBField.initString("");

    public final PBUInt32Field uint32_use_web = PBField.initUInt32(0);

    public final PBStringField string_url = PBField.initString("");
  }

  public static final class SubCmd0x2Req extends MessageMicro<SubCmd0x2Req> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
        new int[] { 8 },
        new String[] { "uint32_course_abs_id" },
        new Object[] { 0 },
        SubCmd0x2Req.class);

    public final PBUInt32Field uint32_course_abs_id = PBField.initUInt32(0);
  }

  public static final class SubCmd0x3Req extends MessageMicro<SubCmd0x3Req> {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
        new int[] { 8 },
        new String[] { "uint32_course_abs_id" },
        new Object[] { 0 },
        SubCmd0x3Req.class);

    public final PBUInt32Field uint32_course_abs_id = PBField.initUInt32(0);
  }

  public static final class SubCmd0x3Rsp extends MessageMicro<SubCmd0x3Rsp> {
    /**
     * Fields 1 to 5 are varints (tags 8 to 40), then two strings at fields 6 and 7 (tags 50 and
     * 58).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
        new int[] { 8, 16, 24, 32, 40, 50, 58 },
        new String[] { "uint32_course_id", "int32_remain_time", "uint32_sub_notice_height", "uint32_height", "uint32_width", "str_url", "str_jump_url" },
        new Object[] { 0, 0, 0, 0, 0, "", "" },
        SubCmd0x3Rsp.class);

    public final PBUInt32Field uint32_course_id = PBField.initUInt32(0);
    /**
     * The only signed field here; under standard protobuf int32 encoding a negative value is
     * written as a ten-byte varint.
     */
    public final PBInt32Field int32_remain_time = PBField.initInt32(0);
    public final PBUInt32Field uint32_sub_notice_height = PBField.initUInt32(0);
    public final PBUInt32Field uint32_height = PBField.initUInt32(0);
    public final PBUInt32Field uint32_width = PBField.initUInt32(0);
    public final PBStringField str_url = PBField.initString("");
    public final PBStringField str_jump_url = PBField.initString("");
  }
}
