/*
 * Defines the protobuf message classes for sub-command 0x508 of command 0x6ff on the MessageMicro
 * runtime. The request nests one message with a config id, an update time, a uin and a flag. The
 * response nests a reply with a return code, the update time, the config id, a string payload, a
 * uin and a server time. As with the other sub-commands, each class pairs a static field map of
 * wire tags, names and defaults with public PB field objects that callers fill or read.
 */
package tencent.im.cs.cmd0x6ff.subcmd0x508;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class PbCmd0x6ffSubcmd0x508
{
  /**
   * Return codes 0 to 2 are declared here, but nothing in this class reads them.
   */
  public static final int EN_RET_CODE_CFG_DATA_HAS_UPDATED = 2;
  public static final int EN_RET_CODE_CFG_DATA_NOT_FOUND = 0;
  public static final int EN_RET_CODE_CFG_DATA_NOT_UPDATE = 1;
  
  private PbCmd0x6ffSubcmd0x508() {}
  
  public static final class Cmd0x508ReqBody
    extends MessageMicro<Cmd0x508ReqBody>
  {
    /**
     * Same layout as the 0x507 request: the sub-command is field 1 as a varint (8), and the nested
     * message is field 2 length-delimited (18).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "uint32_sub_cmd", "msg_subcmd0x1_req_config_data_info" }, new Object[] { Integer.valueOf(0), null }, Cmd0x508ReqBody.class);
    public PbCmd0x6ffSubcmd0x508.SubCmd0x1ReqConfigDataInfo msg_subcmd0x1_req_config_data_info = new PbCmd0x6ffSubcmd0x508.SubCmd0x1ReqConfigDataInfo();
    public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
    
  }
  
  public static final class Cmd0x508RspBody
    extends MessageMicro<Cmd0x508RspBody>
  {
    /**
     * Tag 26 places the nested reply at field 3, whereas the 0x507 response places its nested
     * reply at field 4.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26 }, new String[] { "uint32_sub_cmd", "int32_result", "msg_subcmd0x1_rsp_config_data_info" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), null }, Cmd0x508RspBody.class);
    public final PBInt32Field int32_result = PBField.initInt32(0);
    public PbCmd0x6ffSubcmd0x508.SubCmd0x1RspConfigDataInfo msg_subcmd0x1_rsp_config_data_info = new PbCmd0x6ffSubcmd0x508.SubCmd0x1RspConfigDataInfo();
    public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
    
  }
  
  public static final class SubCmd0x1ReqConfigDataInfo
    extends MessageMicro<SubCmd0x1ReqConfigDataInfo>
  {
    /**
     * Fields 1 to 4 are all varints (8, 16, 24, 32). Only uint64_uin, at field 3, is 64-bit.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32 }, new String[] { "uint32_config_id", "uint32_update_time", "uint64_uin", "uint32_config_flag" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Long.valueOf(0L), Integer.valueOf(0) }, SubCmd0x1ReqConfigDataInfo.class);
    public final PBUInt32Field uint32_config_flag = PBField.initUInt32(0);
    public final PBUInt32Field uint32_config_id = PBField.initUInt32(0);
    public final PBUInt32Field uint32_update_time = PBField.initUInt32(0);
    public final PBUInt64Field uint64_uin = PBField.initUInt64(0L);
    
  }
  
  public static final class SubCmd0x1RspConfigDataInfo
    extends MessageMicro<SubCmd0x1RspConfigDataInfo>
  {
    /**
     * Field numbers differ from the request: config_id is field 1 there but field 3 here (24), and
     * the string is field 4 (34). The uin and server time are 64-bit varints at fields 5 and 6.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 34, 40, 48 }, new String[] { "uint32_ret_code", "uint32_update_time", "uint32_config_id", "str_config_data", "uint64_uin", "uint64_server_time" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", Long.valueOf(0L), Long.valueOf(0L) }, SubCmd0x1RspConfigDataInfo.class);
    public final PBUInt32Field uint32_config_id = PBField.initUInt32(0);
    public final PBUInt32Field uint32_ret_code = PBField.initUInt32(0);
    public final PBUInt32Field uint32_update_time = PBField.initUInt32(0);
    public final PBUInt64Field uint64_server_time = PBField.initUInt64(0L);
    public final PBUInt64Field uint64_uin = PBField.initUInt64(0L);
    public final PBStringField str_config_data = PBField.initString("");
    
  }
}
