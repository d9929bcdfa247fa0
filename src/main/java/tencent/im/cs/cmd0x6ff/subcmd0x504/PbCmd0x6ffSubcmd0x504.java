/*
 * Declares the protobuf messages for sub-command 0x504 under command 0x6ff: a request and a
 * response, each carrying uint32_sub_cmd next to one nested body per sub-command. The sub-command
 * 1 bodies exchange a sequence number, and the reply adds a single string. The sub-command 2
 * bodies send a repeated list of course id strings and return a repeated list of info strings.
 * Both nested bodies are allocated on every outer instance, so neither field starts out null. As
 * in the other message classes, each static field map lists tags, names and defaults aligned by
 * position with the fields.
 */
package tencent.im.cs.cmd0x6ff.subcmd0x504;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class PbCmd0x6ffSubcmd0x504
{
  private PbCmd0x6ffSubcmd0x504() {}

  public static final class Cmd0x504ReqBody
    extends MessageMicro<Cmd0x504ReqBody>
  {
    /**
     * Tags 18 and 26 are fields 2 and 3, both length-delimited nested messages, which is why their
     * map defaults are null.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26 }, new String[] { "uint32_sub_cmd", "msg_subcmd0x1_req_all", "msg_subcmd0x2_req_courseinfo" }, new Object[] { Integer.valueOf(0), null, null }, Cmd0x504ReqBody.class);
    public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
    public PbCmd0x6ffSubcmd0x504.SubCmd0x1ReqAll msg_subcmd0x1_req_all = new PbCmd0x6ffSubcmd0x504.SubCmd0x1ReqAll();
    public PbCmd0x6ffSubcmd0x504.SubCmd0x2ReqCourseInfo msg_subcmd0x2_req_courseinfo = new PbCmd0x6ffSubcmd0x504.SubCmd0x2ReqCourseInfo();
  }
  
  public static final class Cmd0x504RspBody
    extends MessageMicro<Cmd0x504RspBody>
  {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt32Field uint32_sub_cmd;
    public final PBInt32Field int32_result;
    public PbCmd0x6ffSubcmd0x504.SubCmd0x1RspAll msg_subcmd0x1_rsp_all;
    public PbCmd0x6ffSubcmd0x504.SubCmd0x2RspCourseInfo msg_subcmd0x2_rsp_courseinfo;
    
    /**
     * Builds the field map once at class load. A single boxed zero serves as the default for both
     * varint fields: tag 8, unsigned, and tag 16, signed.
     */
    static
    {
      Integer intZero = Integer.valueOf(0);
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 34 }, new String[] { "uint32_sub_cmd", "int32_result", "msg_subcmd0x1_rsp_all", "msg_subcmd0x2_rsp_courseinfo" }, new Object[] { intZero, intZero, null, null }, Cmd0x504RspBody.class);
    }
    
    /**
     * Creates fresh field objects and empty nested bodies for each instance, so separate responses
     * do not share field state. The other classes reach the same result through inline
     * initialisers.
     */
    public Cmd0x504RspBody()
    {
      this.uint32_sub_cmd = PBField.initUInt32(0);
      this.int32_result = PBField.initInt32(0);
      this.msg_subcmd0x1_rsp_all = new PbCmd0x6ffSubcmd0x504.SubCmd0x1RspAll();
      this.msg_subcmd0x2_rsp_courseinfo = new PbCmd0x6ffSubcmd0x504.SubCmd0x2RspCourseInfo();
    }
  }
  
  public static final class SubCmd0x1ReqAll
    extends MessageMicro<SubCmd0x1ReqAll>
  {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "uint32_seq" }, new Object[] { Integer.valueOf(0) }, SubCmd0x1ReqAll.class);
    public final PBUInt32Field uint32_seq = PBField.initUInt32(0);
  }
  
  public static final class SubCmd0x1RspAll
    extends MessageMicro<SubCmd0x1RspAll>
  {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "uint32_seq", "str_all" }, new Object[] { Integer.valueOf(0), "" }, SubCmd0x1RspAll.class);
    public final PBUInt32Field uint32_seq = PBField.initUInt32(0);
    public final PBStringField str_all = PBField.initString("");
  }
  
  public static final class SubCmd0x2ReqCourseInfo
    extends MessageMicro<SubCmd0x2ReqCourseInfo>
  {
    /**
     * Tag 10 marks field 1 as length-delimited. A repeated string is written as one tag 10 entry
     * per element, and the listed default is the empty string.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "rpt_str_course_abs_id" }, new Object[] { "" }, SubCmd0x2ReqCourseInfo.class);
    public final PBRepeatField<String> rpt_str_course_abs_id = PBField.initRepeat(PBStringField.__repeatHelper__);
  }
  
  public static final class SubCmd0x2RspCourseInfo
    extends MessageMicro<SubCmd0x2RspCourseInfo>
  {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "rpt_str_info" }, new Object[] { "" }, SubCmd0x2RspCourseInfo.class);
    /**
     * Same layout as the request list: one tag 10 entry per info string, read back in order into
     * this repeated field.
     */
    public final PBRepeatField<String> rpt_str_info = PBField.initRepeat(PBStringField.__repeatHelper__);
  }
}
