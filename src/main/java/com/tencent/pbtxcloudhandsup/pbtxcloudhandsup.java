/*
 * Declares protobuf-micro message classes for a hands-up and question service, nested in one
 * holder class that cannot be instantiated. There are two outer envelopes, TxcloudHandsupReq and
 * TxcloudHandsupRsp. Each pairs a shared message head with an opaque bytes body. The typed body
 * messages, TxcloudHandsupReqBody and TxcloudHandsupRspBody, carry a sub-command number plus one
 * slot for each sub-command's own request or response message. Every class registers a FieldMap of
 * wire tags, field names, defaults and its own class, and the MessageMicro base presumably uses
 * that map to encode and decode the public PB fields.
 */
package com.tencent.pbtxcloudhandsup;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBEnumField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbmsghead.pbmsghead;

public final class pbtxcloudhandsup 
{
  /**
   * Values meant for TxcloudHandsupReqBody.buss_type. That enum field defaults to 0, so a request
   * that never sets it carries the same value as buss_type_ke.
   */
  public static final int buss_type_k12 = 1;
  public static final int buss_type_ke = 0;
  
  /**
   * Describes one queued participant: identity, status, rank, profile strings and the question
   * text. TxSubCmd0x8RspCurrentInfo holds a repeated list of these.
   */
  public static final class TxQuestionInfo
    extends MessageMicro<TxQuestionInfo>
  {
    public static final int STR_NICK_FIELD_NUMBER = 4;
    public static final int STR_QUESTION_FIELD_NUMBER = 9;
    public static final int STR_REMARK_FIELD_NUMBER = 7;
    public static final int UINT32_LABEL_FIELD_NUMBER = 6;
    public static final int UINT32_MODE_FIELD_NUMBER = 11;
    public static final int UINT32_RANK_FIELD_NUMBER = 3;
    public static final int UINT32_ROLE_FIELD_NUMBER = 10;
    public static final int UINT32_SEX_FIELD_NUMBER = 5;
    public static final int UINT32_STATUS_FIELD_NUMBER = 2;
    public static final int UINT32_UID_TYPE_FIELD_NUMBER = 8;
    public static final int UINT64_UIN_FIELD_NUMBER = 1;
    /**
     * Each tag is field number shifted left by three, OR the wire type. For example, uint64_uin is
     * 1<<3|0 = 8 (varint) and str_nick is 4<<3|2 = 34 (length-delimited). The tag, name and
     * default arrays must stay index-aligned, and every name must match a declared field exactly.
     * Here they run in field-number order 1 through 11.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 34, 40, 48, 58, 64, 74, 80, 88 }, new String[] { "uint64_uin", "uint32_status", "uint32_rank", "str_nick", "uint32_sex", "uint32_label", "str_remark", "uint32_uid_type", "str_question", "uint32_role", "uint32_mode" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0) }, TxQuestionInfo.class);
    /**
     * The Java declaration order of these fields differs from field-number order. Only the
     * FieldMap arrays above tie a name to its tag, so reordering these declarations changes
     * nothing on the wire.
     */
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
  
  /**
   * Response to the current-info sub-command. It holds the question queue, the capacity counts for
   * the queue and the podium, the UINs currently on the podium, and a single uin and question
   * pair.
   */
  public static final class TxSubCmd0x8RspCurrentInfo
    extends MessageMicro<TxSubCmd0x8RspCurrentInfo>
  {
    public static final int RPT_MSG_QUESTION_INFO_FIELD_NUMBER = 1;
    public static final int RPT_UINT64_UINS_ON_PODIUM_FIELD_NUMBER = 4;
    public static final int STR_QUESTION_FIELD_NUMBER = 7;
    public static final int UINT32_CURENT_LIST_COUNT_FIELD_NUMBER = 5;
    public static final int UINT32_PODIUM_MAX_COUNT_FIELD_NUMBER = 3;
    public static final int UINT32_QUESTION_LIST_MAX_COUNT_FIELD_NUMBER = 2;
    public static final int UINT64_UIN_FIELD_NUMBER = 6;
    /**
     * Tag 10 is field 1 length-delimited, for the repeated messages. Tag 32 is field 4 with varint
     * wire type, so podium UINs are mapped as individually tagged varints rather than one packed
     * block. Editing the tag or the wire type would break decoding of existing data.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24, 32, 40, 48, 58 }, new String[] { "rpt_msg_question_info", "uint32_question_list_max_count", "uint32_podium_max_count", "rpt_uint64_uins_on_podium", "uint32_curent_list_count", "uint64_uin", "str_question" }, new Object[] { null, Integer.valueOf(0), Integer.valueOf(0), Long.valueOf(0L), Integer.valueOf(0), Long.valueOf(0L), "" }, TxSubCmd0x8RspCurrentInfo.class);
    public final PBStringField str_question = PBField.initString("");
    public final PBUInt32Field uint32_curent_list_count = PBField.initUInt32(0);
    public final PBUInt32Field uint32_podium_max_count = PBField.initUInt32(0);
    public final PBUInt32Field uint32_question_list_max_count = PBField.initUInt32(0);
    public final PBUInt64Field uint64_uin = PBField.initUInt64(0L);
    /**
     * Repeated nested messages start empty. Each element decoded under tag 10 becomes one
     * TxQuestionInfo instance in arrival order.
     */
    public final PBRepeatMessageField<TxQuestionInfo> rpt_msg_question_info = PBField.initRepeatMessage(TxQuestionInfo.class);
    /**
     * Repeated uint64 values use the shared repeat helper of PBUInt64Field for element encoding,
     * so the list holds boxed Long values.
     */
    public final PBRepeatField<Long> rpt_uint64_uins_on_podium = PBField.initRepeat(PBUInt64Field.__repeatHelper__);

  }
  
  public static final class TxSubCmd0x7RspSwitchMode
    extends MessageMicro<TxSubCmd0x7RspSwitchMode>
  {
    /**
     * Has no fields, so all three FieldMap arrays are empty and the message encodes to zero bytes.
     * The surrounding response body still tells through its sub-command and result fields whether
     * the call succeeded. The other sub-command responses that declare no fields follow the same
     * pattern.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], TxSubCmd0x7RspSwitchMode.class);

  }
  
  public static final class TxSubCmd0x6RspFinishEarPhone
    extends MessageMicro<TxSubCmd0x6RspFinishEarPhone>
  {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], TxSubCmd0x6RspFinishEarPhone.class);

  }
  
  public static final class TxSubCmd0x5RspFinishAllAnswer
    extends MessageMicro<TxSubCmd0x5RspFinishAllAnswer>
  {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], TxSubCmd0x5RspFinishAllAnswer.class);

  }
  
  public static final class TxSubCmd0x4RspCancelHandup
    extends MessageMicro<TxSubCmd0x4RspCancelHandup>
  {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], TxSubCmd0x4RspCancelHandup.class);

  }
  
  public static final class TxSubCmd0x3RspFinishAnswer
    extends MessageMicro<TxSubCmd0x3RspFinishAnswer>
  {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], TxSubCmd0x3RspFinishAnswer.class);

  }
  
  public static final class TxSubCmd0x2RspAnswer
    extends MessageMicro<TxSubCmd0x2RspAnswer>
  {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], TxSubCmd0x2RspAnswer.class);

  }
  
  /**
   * The only sub-command response with content: the rank assigned after a status change.
   */
  public static final class TxSubCmd0x1RspChangeStatus
    extends MessageMicro<TxSubCmd0x1RspChangeStatus>
  {
    public static final int UINT32_RANK_FIELD_NUMBER = 1;
    /**
     * One varint field at tag 8 (field 1), defaulting to 0. A decoded 0 therefore cannot be told
     * apart from an absent rank by value alone.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "uint32_rank" }, new Object[] { Integer.valueOf(0) }, TxSubCmd0x1RspChangeStatus.class);
    public final PBUInt32Field uint32_rank = PBField.initUInt32(0);

  }
  
  public static final class TxSubCmd0x8ReqCurrentInfo
    extends MessageMicro<TxSubCmd0x8ReqCurrentInfo>
  {
    public static final int UINT32_ONLY_NEED_SELF_FIELD_NUMBER = 2;
    public static final int UINT32_TERMID_FIELD_NUMBER = 1;
    /**
     * The terminal id is field 1 (tag 8) and the self-only flag is field 2 (tag 16). Both are
     * plain varints defaulting to 0.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "uint32_termid", "uint32_only_need_self" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0) }, TxSubCmd0x8ReqCurrentInfo.class);
    public final PBUInt32Field uint32_only_need_self = PBField.initUInt32(0);
    public final PBUInt32Field uint32_termid = PBField.initUInt32(0);

  }
  
  public static final class TxSubCmd0x7ReqSwitchMode
    extends MessageMicro<TxSubCmd0x7ReqSwitchMode>
  {
    /**
     * Unlike the neighbouring requests, mode takes field 1 and termid field 2 here. Code that
     * builds requests must not assume termid always sits at the same field number.
     */
    public static final int UINT32_MODE_FIELD_NUMBER = 1;
    public static final int UINT32_TERMID_FIELD_NUMBER = 2;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "uint32_mode", "uint32_termid" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0) }, TxSubCmd0x7ReqSwitchMode.class);
    public final PBUInt32Field uint32_mode = PBField.initUInt32(0);
    public final PBUInt32Field uint32_termid = PBField.initUInt32(0);

  }
  
  public static final class TxSubCmd0x6ReqEarPhone
    extends MessageMicro<TxSubCmd0x6ReqEarPhone>
  {
    public static final int UINT32_STATUS_FIELD_NUMBER = 2;
    public static final int UINT32_TERMID_FIELD_NUMBER = 1;
    /**
     * Tags 8 and 16 map to termid and status in that order, matching the field-number constants
     * above, not the Java declaration order below.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "uint32_termid", "uint32_status" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0) }, TxSubCmd0x6ReqEarPhone.class);
    public final PBUInt32Field uint32_status = PBField.initUInt32(0);
    public final PBUInt32Field uint32_termid = PBField.initUInt32(0);

  }
  
  public static final class TxSubCmd0x5ReqFinishAllAnswer
    extends MessageMicro<TxSubCmd0x5ReqFinishAllAnswer>
  {
    public static final int UINT32_SEQ_FIELD_NUMBER = 2;
    public static final int UINT32_TERMID_FIELD_NUMBER = 1;
    /**
     * The sequence number is field 2 and terminal id is field 1, both varints defaulting to 0.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "uint32_termid", "uint32_seq" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0) }, TxSubCmd0x5ReqFinishAllAnswer.class);
    public final PBUInt32Field uint32_seq = PBField.initUInt32(0);
    public final PBUInt32Field uint32_termid = PBField.initUInt32(0);

  }
  
  public static final class TxSubCmd0x4ReqCancelHandup
    extends MessageMicro<TxSubCmd0x4ReqCancelHandup>
  {
    /**
     * This message and the finish-answer and answer requests share one layout: uin at field 1 (tag
     * 8, uint64) and termid at field 2 (tag 16).
     */
    public static final int UINT32_TERMID_FIELD_NUMBER = 2;
    public static final int UINT64_UIN_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "uint64_uin", "uint32_termid" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0) }, TxSubCmd0x4ReqCancelHandup.class);
    public final PBUInt32Field uint32_termid = PBField.initUInt32(0);
    public final PBUInt64Field uint64_uin = PBField.initUInt64(0L);

  }
  
  public static final class TxSubCmd0x3ReqFinishAnswer
    extends MessageMicro<TxSubCmd0x3ReqFinishAnswer>
  {
    public static final int UINT32_TERMID_FIELD_NUMBER = 2;
    public static final int UINT64_UIN_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "uint64_uin", "uint32_termid" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0) }, TxSubCmd0x3ReqFinishAnswer.class);
    public final PBUInt32Field uint32_termid = PBField.initUInt32(0);
    public final PBUInt64Field uint64_uin = PBField.initUInt64(0L);

  }
  
  public static final class TxSubCmd0x2ReqAnswer
    extends MessageMicro<TxSubCmd0x2ReqAnswer>
  {
    public static final int UINT32_TERMID_FIELD_NUMBER = 2;
    public static final int UINT64_UIN_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "uint64_uin", "uint32_termid" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0) }, TxSubCmd0x2ReqAnswer.class);
    public final PBUInt32Field uint32_termid = PBField.initUInt32(0);
    public final PBUInt64Field uint64_uin = PBField.initUInt64(0L);

  }
  
  /**
   * The largest request, with 13 fields. It carries the new status together with the profile data
   * and question that TxQuestionInfo echoes back to other clients.
   */
  public static final class TxSubCmd0x1ReqChangeStatus
    extends MessageMicro<TxSubCmd0x1ReqChangeStatus>
  {
    public static final int STR_NICK_FIELD_NUMBER = 6;
    public static final int STR_QUESTION_FIELD_NUMBER = 2;
    public static final int STR_REMARK_FIELD_NUMBER = 10;
    public static final int UINT32_EAR_PHONE_STATUS_FIELD_NUMBER = 13;
    public static final int UINT32_LABEL_FIELD_NUMBER = 9;
    public static final int UINT32_MODE_FIELD_NUMBER = 11;
    public static final int UINT32_ROLE_FIELD_NUMBER = 7;
    public static final int UINT32_SEQ_FIELD_NUMBER = 4;
    public static final int UINT32_SESSIONID_FIELD_NUMBER = 5;
    public static final int UINT32_SEX_FIELD_NUMBER = 8;
    public static final int UINT32_STATUS_FIELD_NUMBER = 1;
    public static final int UINT32_TERMID_FIELD_NUMBER = 3;
    public static final int UINT32_UID_TYPE_FIELD_NUMBER = 12;
    /**
     * Tags climb from 8 (field 1) to 104 (13<<3), so all 13 field numbers are used with no gaps.
     * The three string fields take length-delimited tags: str_question 2<<3|2 = 18, str_nick 50
     * and str_remark 82. Any new field must take a number from 14 upward and be appended at the
     * same index in all three arrays.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 32, 40, 50, 56, 64, 72, 82, 88, 96, 104 }, new String[] { "uint32_status", "str_question", "uint32_termid", "uint32_seq", "uint32_sessionid", "str_nick", "uint32_role", "uint32_sex", "uint32_label", "str_remark", "uint32_mode", "uint32_uid_type", "uint32_ear_phone_status" }, new Object[] { Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, TxSubCmd0x1ReqChangeStatus.class);
    public final PBStringField str_nick = PBField.initString("");
    public final PBStringField str_question = PBField.initString("");
    public final PBStringField str_remark = PBField.initString("");
    public final PBUInt32Field uint32_ear_phone_status = PBField.initUInt32(0);
    public final PBUInt32Field uint32_label = PBField.initUInt32(0);
    public final PBUInt32Field uint32_mode = PBField.initUInt32(0);
    public final PBUInt32Field uint32_role = PBField.initUInt32(0);
    public final PBUInt32Field uint32_seq = PBField.initUInt32(0);
    public final PBUInt32Field uint32_sessionid = PBField.initUInt32(0);
    public final PBUInt32Field uint32_sex = PBField.initUInt32(0);
    public final PBUInt32Field uint32_status = PBField.initUInt32(0);
    public final PBUInt32Field uint32_termid = PBField.initUInt32(0);
    public final PBUInt32Field uint32_uid_type = PBField.initUInt32(0);

  }
  
  /**
   * Decoded response body. uint32_sub_cmd identifies the operation and int32_result holds a signed
   * outcome code. Of the eight nested slots, the one whose field number equals the sub-command
   * plus two is meant to carry the payload.
   */
  public static final class TxcloudHandsupRspBody extends MessageMicro<TxcloudHandsupRspBody> 
  {
	    public static final int INT32_RESULT_FIELD_NUMBER = 2;
	    public static final int MSG_SUBCMD0X1_RSP_CHANGESTATUS_FIELD_NUMBER = 3;
	    public static final int MSG_SUBCMD0X2_RSP_ANSWER_FIELD_NUMBER = 4;
	    public static final int MSG_SUBCMD0X3_RSP_FINISHANWSER_FIELD_NUMBER = 5;
	    public static final int MSG_SUBCMD0X4_RSP_CANCELHANDUP_FIELD_NUMBER = 6;
	    public static final int MSG_SUBCMD0X5_RSP_FINISHALLANSWER_FIELD_NUMBER = 7;
	    public static final int MSG_SUBCMD0X6_RSP_EARPHONE_FIELD_NUMBER = 8;
	    public static final int MSG_SUBCMD0X7_RSP_SWITCHMODE_FIELD_NUMBER = 9;
	    public static final int MSG_SUBCMD0X8_RSP_CURRENTINFO_FIELD_NUMBER = 10;
	    public static final int UINT32_SUB_CMD_FIELD_NUMBER = 1;
	    /**
	     * The nested-message tags 26 through 82 are fields 3 through 10, all length-delimited. For
	     * example, the current-info slot is 10<<3|2 = 82. Nested message defaults are null in the
	     * map because their instances are created at construction below.
	     */
	    static final MessageMicro.FieldMap __fieldMap__ = 
	    	MessageMicro.initFieldMap(new int[] { 8, 16, 26, 34, 42, 50, 58, 66, 74, 82 }, 
	    			new String[] { "uint32_sub_cmd", "int32_result", "msg_subcmd0x1_rsp_changestatus", "msg_subcmd0x2_rsp_answer", "msg_subcmd0x3_rsp_finishanwser", "msg_subcmd0x4_rsp_cancelhandup", "msg_subcmd0x5_rsp_finishallanswer", "msg_subcmd0x6_rsp_earphone", "msg_subcmd0x7_rsp_switchmode", "msg_subcmd0x8_rsp_currentinfo" }, 
	    			new Object[] { Integer.valueOf(0), Integer.valueOf(0), null, null, null, null, null, null, null, null }, TxcloudHandsupRspBody.class);
	    /**
	     * Signed int32, unlike every other numeric field in this file, so negative result codes
	     * survive decoding as negative ints.
	     */
	    public final PBInt32Field int32_result = PBField.initInt32(0);
	    public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
	    /**
	     * Every sub-command slot is created at construction, so reading an unset slot returns an
	     * empty message rather than null. Presence has to be judged from uint32_sub_cmd or the
	     * base class's has-flags, not from a null check.
	     */
	    public pbtxcloudhandsup.TxSubCmd0x1RspChangeStatus msg_subcmd0x1_rsp_changestatus = new TxSubCmd0x1RspChangeStatus();
	    public pbtxcloudhandsup.TxSubCmd0x8RspCurrentInfo msg_subcmd0x8_rsp_currentinfo = new TxSubCmd0x8RspCurrentInfo();
	    public pbtxcloudhandsup.TxSubCmd0x7RspSwitchMode msg_subcmd0x7_rsp_switchmode = new TxSubCmd0x7RspSwitchMode();
	    public pbtxcloudhandsup.TxSubCmd0x6RspFinishEarPhone msg_subcmd0x6_rsp_earphone = new TxSubCmd0x6RspFinishEarPhone();
	    public pbtxcloudhandsup.TxSubCmd0x5RspFinishAllAnswer msg_subcmd0x5_rsp_finishallanswer = new TxSubCmd0x5RspFinishAllAnswer();
	    public pbtxcloudhandsup.TxSubCmd0x4RspCancelHandup msg_subcmd0x4_rsp_cancelhandup = new TxSubCmd0x4RspCancelHandup();
	    public pbtxcloudhandsup.TxSubCmd0x3RspFinishAnswer msg_subcmd0x3_rsp_finishanwser = new TxSubCmd0x3RspFinishAnswer();
	    public pbtxcloudhandsup.TxSubCmd0x2RspAnswer msg_subcmd0x2_rsp_answer = new TxSubCmd0x2RspAnswer();
  }
  
  /**
   * Request body mirroring TxcloudHandsupRspBody: the sub-command in field 1, the business type in
   * field 2, then sub-command requests 0x1 to 0x8 at fields 3 to 10.
   */
  public static final class TxcloudHandsupReqBody extends MessageMicro<TxcloudHandsupReqBody> 
  {
	    public static final int BUSS_TYPE_FIELD_NUMBER = 2;
	    public static final int MSG_SUBCMD0X1_REQ_CHANGESTATUS_FIELD_NUMBER = 3;
	    public static final int MSG_SUBCMD0X2_REQ_ANSWER_FIELD_NUMBER = 4;
	    public static final int MSG_SUBCMD0X3_REQ_FINISHANWSER_FIELD_NUMBER = 5;
	    public static final int MSG_SUBCMD0X4_REQ_CANCELHANDUP_FIELD_NUMBER = 6;
	    public static final int MSG_SUBCMD0X5_REQ_FINISHALLANSWER_FIELD_NUMBER = 7;
	    public static final int MSG_SUBCMD0X6_REQ_EARPHONE_FIELD_NUMBER = 8;
	    public static final int MSG_SUBCMD0X7_REQ_SWITCHMODE_FIELD_NUMBER = 9;
	    public static final int MSG_SUBCMD0X8_REQ_CURRENTINFO_FIELD_NUMBER = 10;
	    public static final int UINT32_SUB_CMD_FIELD_NUMBER = 1;
	    /**
	     * The tag layout matches the response body, except that field 2 is the buss_type enum
	     * instead of a result code. Both use varint tag 16.
	     */
	    static final MessageMicro.FieldMap __fieldMap__ = 
	    	MessageMicro.initFieldMap(new int[] { 8, 16, 26, 34, 42, 50, 58, 66, 74, 82 }, 
	    			new String[] { "uint32_sub_cmd", "buss_type", "msg_subcmd0x1_req_changestatus", "msg_subcmd0x2_req_answer", "msg_subcmd0x3_req_finishanwser", "msg_subcmd0x4_req_cancelhandup", "msg_subcmd0x5_req_finishallanswer", "msg_subcmd0x6_req_earphone", "msg_subcmd0x7_req_switchmode", "msg_subcmd0x8_req_currentinfo" }, 
	    			new Object[] { Integer.valueOf(0), Integer.valueOf(0), null, null, null, null, null, null, null, null }, TxcloudHandsupReqBody.class);
	        /**
	         * Enum stored as an int. The holder's buss_type_ke (0) and buss_type_k12 (1) are the
	         * values defined for it, and 0 is the default.
	         */
	        public final PBEnumField buss_type = PBField.initEnum(0);
	        public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
	        /**
	         * As in the response body, all slots are built eagerly. The sender fills only the one
	         * matching uint32_sub_cmd, and the rest stay at their defaults.
	         */
	        public pbtxcloudhandsup.TxSubCmd0x1ReqChangeStatus msg_subcmd0x1_req_changestatus = new TxSubCmd0x1ReqChangeStatus();
	        public pbtxcloudhandsup.TxSubCmd0x8ReqCurrentInfo msg_subcmd0x8_req_currentinfo = new TxSubCmd0x8ReqCurrentInfo();
	        public pbtxcloudhandsup.TxSubCmd0x7ReqSwitchMode msg_subcmd0x7_req_switchmode = new TxSubCmd0x7ReqSwitchMode();
	        public pbtxcloudhandsup.TxSubCmd0x6ReqEarPhone msg_subcmd0x6_req_earphone = new TxSubCmd0x6ReqEarPhone();
	        public pbtxcloudhandsup.TxSubCmd0x5ReqFinishAllAnswer msg_subcmd0x5_req_finishallanswer = new TxSubCmd0x5ReqFinishAllAnswer();
	        public pbtxcloudhandsup.TxSubCmd0x4ReqCancelHandup msg_subcmd0x4_req_cancelhandup = new TxSubCmd0x4ReqCancelHandup();
	        public pbtxcloudhandsup.TxSubCmd0x3ReqFinishAnswer msg_subcmd0x3_req_finishanwser = new TxSubCmd0x3ReqFinishAnswer();
	        public pbtxcloudhandsup.TxSubCmd0x2ReqAnswer msg_subcmd0x2_req_answer = new TxSubCmd0x2ReqAnswer();

  }
  
  /**
   * Outer response envelope: a parsed response head at field 1 and the body as raw bytes at field
   * 2. Reading the body needs a second parse of rsp_body into TxcloudHandsupRspBody.
   */
  public static final class TxcloudHandsupRsp extends MessageMicro<TxcloudHandsupRsp>
  {
	    public static final int HEAD_FIELD_NUMBER = 1;
	    public static final int RSP_BODY_FIELD_NUMBER = 2;
	    /**
	     * Tag 10 is the length-delimited head (field 1) and tag 18 is the length-delimited body
	     * (field 2). The body defaults to the empty byte string, so a missing body decodes to
	     * zero-length bytes rather than null.
	     */
	    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "head", "rsp_body" }, new Object[] { null, ByteStringMicro.EMPTY }, TxcloudHandsupRsp.class);
	    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
	    /**
	     * Held as bytes rather than a typed message, so the envelope can be decoded without
	     * knowing which body type or sub-command it carries.
	     */
	    public final PBBytesField rsp_body = PBField.initBytes(ByteStringMicro.EMPTY);
  }
  
  /**
   * Outer request envelope. The sender serializes a TxcloudHandsupReqBody into req_body and pairs
   * it with the request head before encoding this message.
   */
  public static final class TxcloudHandsupReq extends MessageMicro<TxcloudHandsupReq>
  {
	    public static final int HEAD_FIELD_NUMBER = 1;
	    public static final int REQ_BODY_FIELD_NUMBER = 2;
	    /**
	     * Same layout as the response envelope: head at tag 10, body bytes at tag 18, and an empty
	     * byte string as the body default.
	     */
	    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "head", "req_body" }, new Object[] { null, ByteStringMicro.EMPTY }, TxcloudHandsupReq.class);
	    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
	    public final PBBytesField req_body = PBField.initBytes(ByteStringMicro.EMPTY);
  }
  
  /**
   * The holder exists only to group the message classes and constants, so construction is blocked.
   */
  private pbtxcloudhandsup() {}
}
