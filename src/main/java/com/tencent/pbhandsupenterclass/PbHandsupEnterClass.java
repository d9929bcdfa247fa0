/*
 * Defines protobuf-micro message types for a hands-up exchange. OnlineOptReq and OnlineOptRsp pair
 * a message head with a raw byte body. ReqBody and RspBody each carry a sub-command number next to
 * a nested message: a course id for the request, and for the reply a question text, a list of
 * QuestionInfo entries and a list of uins. Each class holds its fields as PBField instances plus a
 * static __fieldMap__ whose tag, name and default arrays run in parallel, so the three must stay
 * equal in length and in matching order.
 */
package com.tencent.pbhandsupenterclass;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbmsghead.pbmsghead;

public final class PbHandsupEnterClass
{
  /**
   * Private so the outer class only groups the nested message types and is never instantiated.
   */
  private PbHandsupEnterClass() {}
  
  public static final class OnlineOptReq
    extends MessageMicro<OnlineOptReq>
  {
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int REQ_BODY_FIELD_NUMBER = 2;
    /**
     * Each tag is the field number shifted left three bits, with the wire type in the low bits:
     * 1<<3|2 = 10 for head and 2<<3|2 = 18 for req_body, both length-delimited; the nested
     * message's default is null, while the bytes field defaults to ByteStringMicro.EMPTY.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "head", "req_body" }, new Object[] { null, ByteStringMicro.EMPTY }, OnlineOptReq.class);
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    /**
     * The body is carried as bytes, so the envelope does not parse it; whatever it holds must be
     * encoded and decoded separately.
     */
    public final PBBytesField req_body = PBField.initBytes(ByteStringMicro.EMPTY);
  }
  
  public static final class OnlineOptRsp
    extends MessageMicro<OnlineOptRsp>
  {
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int RSP_BODY_FIELD_NUMBER = 2;
    /**
     * Same tag layout as OnlineOptReq, with the response head type and rsp_body in place of
     * req_body.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "head", "rsp_body" }, new Object[] { null, ByteStringMicro.EMPTY }, OnlineOptRsp.class);
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    public final PBBytesField rsp_body = PBField.initBytes(ByteStringMicro.EMPTY);
  }
  
  public static final class ReqBody
    extends MessageMicro<ReqBody>
  {
    public static final int MSG_SUBCMD0X1_REQ_CURRENTINFO_FIELD_NUMBER = 2;
    public static final int UINT32_SUB_CMD_FIELD_NUMBER = 1;
    /**
     * The names array follows field-number order, not the declaration order below: 8 is field 1 as
     * a varint (1<<3|0), and 18 is field 2 as a length-delimited message.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "uint32_sub_cmd", "msg_subcmd0x1_req_currentinfo" }, new Object[] { Integer.valueOf(0), null }, ReqBody.class);
    public PbHandsupEnterClass.SubCmd0x1ReqCurrentInfo msg_subcmd0x1_req_currentinfo = new PbHandsupEnterClass.SubCmd0x1ReqCurrentInfo();
    /**
     * An unset sub-command reads back as 0.
     */
    public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
  }
  
  public static final class QuestionInfo
    extends MessageMicro<QuestionInfo>
  {
    public static final int STR_NICK_FIELD_NUMBER = 5;
    public static final int STR_QUESTION_FIELD_NUMBER = 3;
    public static final int STR_REMARK_FIELD_NUMBER = 9;
    public static final int UINT32_LABEL_FIELD_NUMBER = 8;
    public static final int UINT32_MODE_FIELD_NUMBER = 10;
    public static final int UINT32_RANK_FIELD_NUMBER = 4;
    public static final int UINT32_ROLE_FIELD_NUMBER = 6;
    public static final int UINT32_SEX_FIELD_NUMBER = 7;
    public static final int UINT32_STATUS_FIELD_NUMBER = 2;
    public static final int UINT32_UID_TYPE_FIELD_NUMBER = 11;
    public static final int UINT64_UIN_FIELD_NUMBER = 1;
    /**
     * Eleven entries per array, in field-number order: str_remark is field 9, a string, so its tag
     * is 9<<3|2 = 74, while uint32_uid_type is field 11, a varint, giving 11<<3|0 = 88; string
     * defaults are "", and numeric defaults are 0 or 0L.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 32, 42, 48, 56, 64, 74, 80, 88 }, new String[] { "uint64_uin", "uint32_status", "str_question", "uint32_rank", "str_nick", "uint32_role", "uint32_sex", "uint32_label", "str_remark", "uint32_mode", "uint32_uid_type" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0), "", Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0) }, QuestionInfo.class);
    public final PBStringField str_nick = PBField.initString("");
    public final PBStringField str_question = PBField.initString("");
    public final PBStringField str_remark = PBField.initString("");
    public final PBUInt32Field uint32_label = PBField.initUInt32(0);
    public final PBUInt32Field uint32_mode = PBField.initUInt32(0);
    public final PBUInt32Field uint32_rank = PBField.initUInt32(0);
    public final PBUInt32Field uint32_role = PBField.initUInt32(0);
    public final PBUInt32Field uint32_sex = PBField.initUInt32(0);
    public final PBUInt32Field uint32_status = PBField.initUInt32(0);
    public final PBUInt32Field uint32_uid_type = PBField.initUInt32(0);
    public final PBUInt64Field uint64_uin = PBField.initUInt64(0L);
  }
  
  public static final class RspBody
    extends MessageMicro<RspBody>
  {
    public static final int INT32_RESULT_FIELD_NUMBER = 2;
    public static final int MSG_SUBCMD0X1_RSP_CURRENTINFO_FIELD_NUMBER = 4;
    public static final int UINT32_SUB_CMD_FIELD_NUMBER = 1;
    /**
     * There is no field 3, so the tags jump from 16 (field 2, varint) to 34 (4<<3|2,
     * length-delimited) for the nested reply message.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 34 }, new String[] { "uint32_sub_cmd", "int32_result", "msg_subcmd0x1_rsp_currentinfo" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), null }, RspBody.class);
    /**
     * Declared as signed int32, unlike the unsigned sub-command, so negative result codes
     * round-trip.
     */
    public final PBInt32Field int32_result = PBField.initInt32(0);
    public PbHandsupEnterClass.SubCmd0x1RspCurrentInfo msg_subcmd0x1_rsp_currentinfo = new PbHandsupEnterClass.SubCmd0x1RspCurrentInfo();
    public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
  }
  
  public static final class SubCmd0x1ReqCurrentInfo
    extends MessageMicro<SubCmd0x1ReqCurrentInfo>
  {
    public static final int STR_COURSE_ABS_ID_FIELD_NUMBER = 1;
    /**
     * Single string field, number 1, length-delimited: 1<<3|2 = 10.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "str_course_abs_id" }, new Object[] { "" }, SubCmd0x1ReqCurrentInfo.class);
    public final PBStringField str_course_abs_id = PBField.initString("");
  }
  
  public static final class SubCmd0x1RspCurrentInfo
    extends MessageMicro<SubCmd0x1RspCurrentInfo>
  {
    public static final int RPT_MSG_QUESTION_INFO_FIELD_NUMBER = 4;
    public static final int RPT_UINT64_UINS_ON_PODIUM_FIELD_NUMBER = 6;
    public static final int STR_QUESTION_FIELD_NUMBER = 3;
    public static final int UINT32_PODIUM_MAX_COUNT_FIELD_NUMBER = 5;
    public static final int UINT64_UIN_FIELD_NUMBER = 2;
    /**
     * The tags start at 16 because field 1 is unused; the repeated uint64 list takes 6<<3|0 = 48,
     * the varint wire type, so each element is written with its own tag, and the repeated message
     * list at 34 has a null default like other message fields.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 16, 26, 34, 40, 48 }, new String[] { "uint64_uin", "str_question", "rpt_msg_question_info", "uint32_podium_max_count", "rpt_uint64_uins_on_podium" }, new Object[] { Long.valueOf(0L), "", null, Integer.valueOf(0), Long.valueOf(0L) }, SubCmd0x1RspCurrentInfo.class);
    public final PBRepeatMessageField<PbHandsupEnterClass.QuestionInfo> rpt_msg_question_info = PBField.initRepeatMessage(PbHandsupEnterClass.QuestionInfo.class);
    /**
     * __repeatHelper__ supplies the per-element uint64 encoding for the list; each element is
     * boxed as Long.
     */
    public final PBRepeatField<Long> rpt_uint64_uins_on_podium = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
    public final PBStringField str_question = PBField.initString("");
    public final PBUInt32Field uint32_podium_max_count = PBField.initUInt32(0);
    public final PBUInt64Field uint64_uin = PBField.initUInt64(0L);
  }
}
