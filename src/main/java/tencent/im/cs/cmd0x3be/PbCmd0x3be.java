/*
 * Declares the protobuf messages for command 0x3be: a request and a response envelope, and the
 * sub-command payloads they nest. Each class extends MessageMicro and describes its wire layout in
 * a static __fieldMap__. That map takes parallel arrays of tags, field names and defaults matched
 * by index, so all three must stay the same length and order. Both envelopes carry the sub-command
 * number in field 1. The request embeds payloads for sub-command 0x1 (tab descriptions for a term)
 * and 0x2 (setting one uin's tab); the response adds a result code and error text before its two
 * payloads.
 */
package tencent.im.cs.cmd0x3be;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class PbCmd0x3be
{
  /**
   * Private, so the outer class cannot be instantiated and serves only as a namespace for the
   * nested message types.
   */
  private PbCmd0x3be() {}

  public static final class Cmd0x3beReqBody
    extends MessageMicro<Cmd0x3beReqBody>
  {
    /**
     * Each tag is the field number shifted left three bits plus the protobuf wire type: 8 is field
     * 1 as a varint, and 18 and 26 are fields 2 and 3 as length-delimited nested messages, which
     * is why their defaults are null.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26 }, new String[] { "uint32_sub_cmd", "msg_subcmd0x1_req_stutab_desc", "msg_subcmd0x2_req_set_stutab" }, new Object[] { Integer.valueOf(0), null, null }, Cmd0x3beReqBody.class);
    /**
     * Both sub-command payloads are allocated when the envelope is constructed, and these fields
     * are not final, so a caller may fill one in place or assign a new instance.
     */
    public SubCmd0x1ReqStuTabDesc msg_subcmd0x1_req_stutab_desc = new SubCmd0x1ReqStuTabDesc();
    public SubCmd0x2ReqSetStuTab msg_subcmd0x2_req_set_stutab = new SubCmd0x2ReqSetStuTab();
    public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
  }
  
  public static final class Cmd0x3beRspBody
    extends MessageMicro<Cmd0x3beRspBody>
  {
    /**
     * Tags 8 and 16 are varints for fields 1 and 2, 26 is the length-delimited error string in
     * field 3, and 34 and 42 are the nested responses in fields 4 and 5.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 34, 42 }, new String[] { "uint32_sub_cmd", "uint32_result_code", "str_error_msg", "msg_subcmd0x1_rsp_stutab_desc", "msg_subcmd0x2_rsp_set_stutab" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), "", null, null }, Cmd0x3beRspBody.class);
    public SubCmd0x1RspStuTabDesc msg_subcmd0x1_rsp_stutab_desc = new SubCmd0x1RspStuTabDesc();
    public SubCmd0x2RspSetStuTab msg_subcmd0x2_rsp_set_stutab = new SubCmd0x2RspSetStuTab();
    public final PBStringField str_error_msg = PBField.initString("");
    public final PBUInt32Field uint32_result_code = PBField.initUInt32(0);
    public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
  }
  
  public static final class StuTabDesc
    extends MessageMicro<StuTabDesc>
  {
    /**
     * Tab id is the varint field 1 (tag 8) and the description the string field 2 (tag 18, since 2
     * << 3 | 2 = 18).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "uint32_tab_id", "str_tab_desc" }, new Object[] { Integer.valueOf(0), "" }, StuTabDesc.class);
    public final PBStringField str_tab_desc = PBField.initString("");
    public final PBUInt32Field uint32_tab_id = PBField.initUInt32(0);
  }
  
  public static final class SubCmd0x1ReqStuTabDesc
    extends MessageMicro<SubCmd0x1ReqStuTabDesc>
  {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "str_term_id" }, new Object[] { "" }, SubCmd0x1ReqStuTabDesc.class);
    public final PBStringField str_term_id = PBField.initString("");
  }
  
  public static final class SubCmd0x1RspStuTabDesc
    extends MessageMicro<SubCmd0x1RspStuTabDesc>
  {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "rpt_msg_stutab_desc" }, new Object[] { null }, SubCmd0x1RspStuTabDesc.class);
    /**
     * Repeated field 1 with tag 10: each StuTabDesc element is written as its own length-delimited
     * entry, so an empty list writes no bytes.
     */
    public final PBRepeatMessageField<PbCmd0x3be.StuTabDesc> rpt_msg_stutab_desc = PBField.initRepeatMessage(PbCmd0x3be.StuTabDesc.class);
  }
  
  public static final class SubCmd0x2ReqSetStuTab
    extends MessageMicro<SubCmd0x2ReqSetStuTab>
  {
    /**
     * Tag 10 makes the term string field 1, while 16 and 24 are varints for the uin in field 2 and
     * the tab id in field 3.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24 }, new String[] { "str_term_id", "uint64_stu_uin", "uint32_tab_id" }, new Object[] { "", Long.valueOf(0L), Integer.valueOf(0) }, SubCmd0x2ReqSetStuTab.class);
    public final PBStringField str_term_id = PBField.initString("");
    public final PBUInt32Field uint32_tab_id = PBField.initUInt32(0);
    public final PBUInt64Field uint64_stu_uin = PBField.initUInt64(0L);
  }
  
  public static final class SubCmd0x2RspSetStuTab
    extends MessageMicro<SubCmd0x2RspSetStuTab>
  {
    /**
     * Unlike the request, the uin here is field 1 (tag 8) and the tab id field 2 (tag 16), with no
     * term id, so the two types do not share a layout.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "uint64_stu_uin", "uint32_tab_id" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0) }, SubCmd0x2RspSetStuTab.class);
    public final PBUInt32Field uint32_tab_id = PBField.initUInt32(0);
    public final PBUInt64Field uint64_stu_uin = PBField.initUInt64(0L);
  }
}
