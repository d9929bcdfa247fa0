/*
 * Defines the protobuf request and response messages for command 0x415, both keyed by a
 * sub-command number. The request carries the sub-command plus a nested report payload holding a
 * table name, an action, raw data bytes, two identifier strings and a monitor number. The response
 * returns the sub-command together with a signed result code. Each class keeps its static tag,
 * name and default arrays aligned by position with its declared fields.
 */
package tencent.im.cs.cmd0x415;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class PbCmd0x415
{
  private PbCmd0x415() {}

  public static final class Cmd0x415ReqBody
    extends MessageMicro<Cmd0x415ReqBody>
  {
    /**
     * Tag 18 (field 2, length-delimited) holds the nested report. Its default in the map is null,
     * while the Java field starts as an empty instance.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "uint32_sub_cmd", "msg_subcmd0x1_req_edu_report" }, new Object[] { Integer.valueOf(0), null }, Cmd0x415ReqBody.class);
    public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
    public PbCmd0x415.SubCmd0x1ReqEduReport msg_subcmd0x1_req_edu_report = new PbCmd0x415.SubCmd0x1ReqEduReport();
  }
  
  public static final class Cmd0x415RspBody
    extends MessageMicro<Cmd0x415RspBody>
  {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "uint32_sub_cmd", "int32_result" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0) }, Cmd0x415RspBody.class);
    public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
    public final PBInt32Field int32_result = PBField.initInt32(0);
  }
  
  public static final class SubCmd0x1ReqEduReport
    extends MessageMicro<SubCmd0x1ReqEduReport>
  {
    /**
     * Tags 10 through 42 step by 8 for fields 1 to 5, all length-delimited. Tag 48 is field 6 as a
     * varint, matching the uint32 monitor id.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 34, 42, 48 }, new String[] { "str_table_name", "str_action", "bytes_data", "str_tdbank_bid", "str_tdbank_tid", "uint32_monitor_id" }, new Object[] { "", "", ByteStringMicro.EMPTY, "", "", Integer.valueOf(0) }, SubCmd0x1ReqEduReport.class);
    public final PBStringField str_table_name = PBField.initString("");
    public final PBStringField str_action = PBField.initString("");
    public final PBBytesField bytes_data = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBStringField str_tdbank_bid = PBField.initString("");
    public final PBStringField str_tdbank_tid = PBField.initString("");
    public final PBUInt32Field uint32_monitor_id = PBField.initUInt32(0);
  }
}
