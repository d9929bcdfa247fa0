/*
 * Declares the protobuf messages for command 0x3c5, a request and response envelope whose nested
 * payloads cover sub-command 0x1, setting a remark for a uin in a course, and 0x2, querying that
 * uin's class attendance. Every type extends MessageMicro and lists its layout in a static
 * __fieldMap__ of index-aligned tag, name and default arrays. The request puts the sub-command in
 * field 1 and the two payloads in fields 2 and 3. The response instead leads with a signed result
 * in field 1, then the sub-command and the two nested responses.
 */
package tencent.im.cs.cmd0x3c5;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class PbCmd0x3c5
{
  /**
   * Private, so the outer class cannot be instantiated and serves only as a namespace for the
   * nested message types.
   */
  private PbCmd0x3c5() {}

  public static final class Cmd0x3c5ReqBody
    extends MessageMicro<Cmd0x3c5ReqBody>
  {
    /**
     * Tag 8 is field 1 as a varint; 18 and 26 are fields 2 and 3 as length-delimited nested
     * messages, hence their null defaults.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26 }, new String[] { "uint32_sub_cmd", "msg_subcmd0x1_req_setremark", "msg_subcmd0x2_req_attend_classinfo" }, new Object[] { Integer.valueOf(0), null, null }, Cmd0x3c5ReqBody.class);
    /**
     * Both payloads exist from construction, and these fields are not final, so a caller can fill
     * one in place or assign a new instance.
     */
    public SubCmd0x2ReqStuAttendClassInfo msg_subcmd0x2_req_attend_classinfo = new SubCmd0x2ReqStuAttendClassInfo();
    public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
    public PbCmd0x3c5.SubCmd0x1ReqSetRemark msg_subcmd0x1_req_setremark = new PbCmd0x3c5.SubCmd0x1ReqSetRemark();
  }
  
  public static final class Cmd0x3c5RspBody
    extends MessageMicro<Cmd0x3c5RspBody>
  {
    /**
     * The signed result is field 1 (tag 8) and the sub-command field 2 (tag 16), the reverse of
     * the request, where the sub-command is field 1; tags 26 and 34 hold the nested responses.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 34 }, new String[] { "int32_result", "uint32_sub_cmd", "msg_subcmd0x1_rsp_setremark", "msg_subcmd0x2_rsp_attend_classinfo" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), null, null }, Cmd0x3c5RspBody.class);
    public final PBInt32Field int32_result = PBField.initInt32(0);
    public SubCmd0x2RspStuAttendClassInfo msg_subcmd0x2_rsp_attend_classinfo = new SubCmd0x2RspStuAttendClassInfo();
    public PbCmd0x3c5.SubCmd0x1RspSetRemark msg_subcmd0x1_rsp_setremark = new PbCmd0x3c5.SubCmd0x1RspSetRemark();
    public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
  }
  
  public static final class SubCmd0x1ReqSetRemark
    extends MessageMicro<SubCmd0x1ReqSetRemark>
  {
    /**
     * Course id and uin are varints in fields 1 and 2, and the remark text is length-delimited
     * field 3 (3 << 3 | 2 = 26).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26 }, new String[] { "uint32_course_id", "uint64_uin", "str_remark" }, new Object[] { Integer.valueOf(0), Long.valueOf(0L), "" }, SubCmd0x1ReqSetRemark.class);
    public final PBUInt32Field uint32_course_id = PBField.initUInt32(0);
    public final PBStringField str_remark = PBField.initString("");
    public final PBUInt64Field uint64_uin = PBField.initUInt64(0L);
  }
  
  public static final class SubCmd0x1RspSetRemark
    extends MessageMicro<SubCmd0x1RspSetRemark>
  {
    /**
     * Empty arrays give a message with no fields, so it encodes to zero bytes.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], SubCmd0x1RspSetRemark.class);
  }
  
  public static final class SubCmd0x2ReqStuAttendClassInfo
    extends MessageMicro<SubCmd0x2ReqStuAttendClassInfo>
  {
    /**
     * Same two varint fields as the remark request (course id as field 1, uin as field 2), without
     * the remark string.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "uint32_course_id", "uint64_uin" }, new Object[] { Integer.valueOf(0), Long.valueOf(0L) }, SubCmd0x2ReqStuAttendClassInfo.class);
    public final PBUInt32Field uint32_course_id = PBField.initUInt32(0);
    public final PBUInt64Field uint64_uin = PBField.initUInt64(0L);
  }
  
  public static final class SubCmd0x2RspStuAttendClassInfo
    extends MessageMicro<SubCmd0x2RspStuAttendClassInfo>
  {
    /**
     * All four fields are varints numbered 1 to 4 (tags 8, 16, 24, 32); the course id and uin from
     * the request come back beside the two attendance counts.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32 }, new String[] { "uint32_course_id", "uint64_uin", "uint32_attend_duration", "uint32_attend_times" }, new Object[] { Integer.valueOf(0), Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0) }, SubCmd0x2RspStuAttendClassInfo.class);
    public final PBUInt32Field uint32_attend_duration = PBField.initUInt32(0);
    public final PBUInt32Field uint32_attend_times = PBField.initUInt32(0);
    public final PBUInt32Field uint32_course_id = PBField.initUInt32(0);
    public final PBUInt64Field uint64_uin = PBField.initUInt64(0L);
  }
}
