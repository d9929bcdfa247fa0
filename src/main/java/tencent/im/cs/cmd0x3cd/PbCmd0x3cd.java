/*
 * Declares the protobuf messages for command 0x3cd, whose sub-commands 0x1 and 0x2 read and write
 * a limit time for a course. Each class extends MessageMicro and records its layout in a static
 * __fieldMap__ of index-aligned tag, name and default arrays. The request carries the sub-command
 * in field 1 and the two nested payloads in fields 2 and 3. The response carries a signed result,
 * the sub-command, an error message and the two nested responses in fields 1 to 5.
 */
package tencent.im.cs.cmd0x3cd;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class PbCmd0x3cd
{
  /**
   * Private, so the outer class cannot be instantiated and serves only as a namespace for the
   * nested message types.
   */
  private PbCmd0x3cd() {}

  public static final class Cmd0x3cdReqBody
    extends MessageMicro<Cmd0x3cdReqBody>
  {
    /**
     * Tag 8 is field 1 as a varint; 18 and 26 are fields 2 and 3 as length-delimited messages,
     * hence their null defaults.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26 }, new String[] { "uint32_sub_cmd", "msg_subcmd0x1_req_get_limit_time", "msg_subcmd0x2_req_set_limit_time" }, new Object[] { Integer.valueOf(0), null, null }, Cmd0x3cdReqBody.class);
    public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
    /**
     * Both payloads are created with the envelope and are not final, so a caller may fill one in
     * place or assign a replacement.
     */
    public PbCmd0x3cd.SubCmd0x1ReqGetLimitTime msg_subcmd0x1_req_get_limit_time = new PbCmd0x3cd.SubCmd0x1ReqGetLimitTime();
    public PbCmd0x3cd.SubCmd0x2ReqSetLimitTime msg_subcmd0x2_req_set_limit_time = new PbCmd0x3cd.SubCmd0x2ReqSetLimitTime();
  }
  
  public static final class Cmd0x3cdRspBody
    extends MessageMicro<Cmd0x3cdRspBody>
  {
    /**
     * Tags 8 and 16 are varints for the result and sub-command, 26 is the error string in field 3,
     * and 34 and 42 are the nested responses in fields 4 and 5.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 34, 42 }, new String[] { "int32_result", "uint32_sub_cmd", "str_error_message", "msg_subcmd0x1_rsp_get_limit_time", "msg_subcmd0x2_rsp_set_limit_time" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), "", null, null }, Cmd0x3cdRspBody.class);
    public final PBInt32Field int32_result = PBField.initInt32(0);
    public SubCmd0x1RspGetLimitTime msg_subcmd0x1_rsp_get_limit_time = new SubCmd0x1RspGetLimitTime();
    public PbCmd0x3cd.SubCmd0x2RspSetLimitTime msg_subcmd0x2_rsp_set_limit_time = new PbCmd0x3cd.SubCmd0x2RspSetLimitTime();
    public final PBStringField str_error_message = PBField.initString("");
    public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
  }
  
  public static final class SubCmd0x1ReqGetLimitTime
    extends MessageMicro<SubCmd0x1ReqGetLimitTime>
  {
    /**
     * Course id alone, as varint field 1 (tag 8).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "uint32_course_id" }, new Object[] { Integer.valueOf(0) }, SubCmd0x1ReqGetLimitTime.class);
    public final PBUInt32Field uint32_course_id = PBField.initUInt32(0);
  }
  
  public static final class SubCmd0x1RspGetLimitTime
    extends MessageMicro<SubCmd0x1RspGetLimitTime>
  {
    /**
     * Course id and limit time are varints in fields 1 and 2 (tags 8 and 16).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "uint32_course_id", "uint32_limit_time" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0) }, SubCmd0x1RspGetLimitTime.class);
    public final PBUInt32Field uint32_course_id = PBField.initUInt32(0);
    public final PBUInt32Field uint32_limit_time = PBField.initUInt32(0);
  }
  
  public static final class SubCmd0x2ReqSetLimitTime
    extends MessageMicro<SubCmd0x2ReqSetLimitTime>
  {
    /**
     * Same layout as the get response, so values read from one can be copied field by field into
     * the other.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "uint32_course_id", "uint32_limit_time" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0) }, SubCmd0x2ReqSetLimitTime.class);
    public final PBUInt32Field uint32_course_id = PBField.initUInt32(0);
    public final PBUInt32Field uint32_limit_time = PBField.initUInt32(0);
  }
  
  public static final class SubCmd0x2RspSetLimitTime
    extends MessageMicro<SubCmd0x2RspSetLimitTime>
  {
    /**
     * Empty arrays give a message with no fields, so it encodes to zero bytes.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], SubCmd0x2RspSetLimitTime.class);
  }
}
