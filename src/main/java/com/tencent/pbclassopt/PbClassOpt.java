/*
 * Defines protobuf message classes for an online request and reply exchange: an outer request and
 * reply each pair a message head with an opaque byte body, and ReqBody and RspBody hold a
 * sub-command number next to nested message slots for individual sub-commands. Every message class
 * extends MessageMicro and registers a static FieldMap whose three parallel arrays give each
 * field's wire tag, its name and its default, always in ascending tag order. Tags follow the
 * protobuf rule of field number times eight plus wire type, so varint fields end in 0 and strings,
 * bytes and nested messages, which are length-delimited, end in 2. The classes hold data only;
 * nothing here encodes, decodes or checks which sub-command slot is filled.
 */
package com.tencent.pbclassopt;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbmsghead.pbmsghead;

/**
 * Has no state of its own and only groups the static nested message classes under one name.
 */
public final class PbClassOpt
{
  /**
   * The private constructor keeps the holder from being instantiated, since every member is a
   * static nested class.
   */
  private PbClassOpt() {}
  
  /**
   * Outer request envelope: field 1 is a request head from pbmsghead and field 2 is a raw byte
   * body, so anything placed in req_body must already be serialized bytes, and this class leaves
   * that content uninterpreted.
   */
  public static final class OnlineOptReq
    extends MessageMicro<OnlineOptReq>
  {
    /**
     * These constants equal the tags below divided by eight with integer division, 10/8 = 1 and
     * 18/8 = 2.
     */
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int REQ_BODY_FIELD_NUMBER = 2;
    /**
     * Tag 10 is field 1 with wire type 2 (1*8+2) and tag 18 is field 2 with wire type 2 (2*8+2).
     * The head default is null because it is a nested message, while the body default is
     * ByteStringMicro.EMPTY, the same value req_body starts with. The arrays are matched by index,
     * so a new field needs an entry at the same position in all three.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "head", "req_body" }, new Object[] { null, ByteStringMicro.EMPTY }, OnlineOptReq.class);
    /**
     * Non-final so the whole head may be replaced; each new OnlineOptReq starts with its own fresh
     * head object.
     */
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    /**
     * Final field object whose content is changed through the field rather than by reassignment;
     * it starts as the empty byte string.
     */
    public final PBBytesField req_body = PBField.initBytes(ByteStringMicro.EMPTY);
  }
  
  /**
   * Mirrors OnlineOptReq for the reply, using a response head type and a byte body under the same
   * tags 10 and 18.
   */
  public static final class OnlineOptRsp
    extends MessageMicro<OnlineOptRsp>
  {
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int RSP_BODY_FIELD_NUMBER = 2;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "head", "rsp_body" }, new Object[] { null, ByteStringMicro.EMPTY }, OnlineOptRsp.class);
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    /**
     * Like req_body, the reply payload stays as opaque bytes at this level.
     */
    public final PBBytesField rsp_body = PBField.initBytes(ByteStringMicro.EMPTY);
  }
  
  /**
   * Request payload for sub-command 0x1, held in ReqBody field 2; it mixes eight unsigned 32-bit
   * numbers and four strings, each defaulting to 0 or the empty string.
   */
  public static final class SubCmd0x1ReqChangeStatus
    extends MessageMicro<SubCmd0x1ReqChangeStatus>
  {
    /**
     * The constants are listed by name rather than by number; the field numbers run 1 to 12 with
     * no gaps, and the FieldMap below lists them in number order.
     */
    public static final int STR_COURSE_ABS_ID_FIELD_NUMBER = 3;
    public static final int STR_NICK_FIELD_NUMBER = 6;
    public static final int STR_QUESTION_FIELD_NUMBER = 2;
    public static final int STR_REMARK_FIELD_NUMBER = 10;
    public static final int UINT32_LABEL_FIELD_NUMBER = 9;
    public static final int UINT32_MODE_FIELD_NUMBER = 11;
    public static final int UINT32_ROLE_FIELD_NUMBER = 7;
    public static final int UINT32_SEQ_FIELD_NUMBER = 4;
    public static final int UINT32_SESSIONID_FIELD_NUMBER = 5;
    public static final int UINT32_SEX_FIELD_NUMBER = 8;
    public static final int UINT32_STATUS_FIELD_NUMBER = 1;
    public static final int UINT32_UID_TYPE_FIELD_NUMBER = 12;
    /**
     * Each tag is the field number times eight plus the wire type: uint32_status (1, varint) gives
     * 8, str_nick (6, length-delimited) gives 50, and uint32_uid_type (12, varint) gives 96.
     * Defaults follow the type, Integer 0 for uint32 fields and the empty string for strings, and
     * each must sit at the same index as its name.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 32, 40, 50, 56, 64, 72, 82, 88, 96 }, new String[] { "uint32_status", "str_question", "str_course_abs_id", "uint32_seq", "uint32_sessionid", "str_nick", "uint32_role", "uint32_sex", "uint32_label", "str_remark", "uint32_mode", "uint32_uid_type" }, new Object[] { Integer.valueOf(0), "", "", Integer.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0) }, SubCmd0x1ReqChangeStatus.class);
    /**
     * The Java fields are declared in the same order as the FieldMap entries, which keeps each
     * name easy to match with its tag and default.
     */
    public final PBUInt32Field uint32_status = PBField.initUInt32(0);
    public final PBStringField str_question = PBField.initString("");
    public final PBStringField str_course_abs_id = PBField.initString("");
    public final PBUInt32Field uint32_seq = PBField.initUInt32(0);
    public final PBUInt32Field uint32_sessionid = PBField.initUInt32(0);
    public final PBStringField str_nick = PBField.initString("");
    public final PBUInt32Field uint32_role = PBField.initUInt32(0);
    public final PBUInt32Field uint32_sex = PBField.initUInt32(0);
    public final PBUInt32Field uint32_label = PBField.initUInt32(0);
    public final PBStringField str_remark = PBField.initString("");
    public final PBUInt32Field uint32_mode = PBField.initUInt32(0);
    public final PBUInt32Field uint32_uid_type = PBField.initUInt32(0);
  }
  
  /**
   * Reply to sub-command 0x1, held in RspBody field 3, with a single unsigned field at tag 8
   * (field 1, varint).
   */
  public static final class SubCmd0x1RspChangeStatus
    extends MessageMicro<SubCmd0x1RspChangeStatus>
  {
    public static final int UINT32_RANK_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "uint32_rank" }, new Object[] { Integer.valueOf(0) }, SubCmd0x1RspChangeStatus.class);
    public final PBUInt32Field uint32_rank = PBField.initUInt32(0);
  }
  
  /**
   * Request for sub-command 0x2, held in ReqBody field 3. It shares the names uint32_mode and
   * str_course_abs_id with SubCmd0x1ReqChangeStatus but uses field numbers 1 and 2 instead of 11
   * and 3, so the two layouts do not match on the wire.
   */
  public static final class SubCmd0x2ReqSwitchMode
    extends MessageMicro<SubCmd0x2ReqSwitchMode>
  {
    public static final int STR_COURSE_ABS_ID_FIELD_NUMBER = 2;
    public static final int UINT32_MODE_FIELD_NUMBER = 1;
    /**
     * Tag 8 is uint32_mode as field 1 varint and tag 18 is str_course_abs_id as field 2
     * length-delimited.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "uint32_mode", "str_course_abs_id" }, new Object[] { Integer.valueOf(0), "" }, SubCmd0x2ReqSwitchMode.class);
    public final PBUInt32Field uint32_mode = PBField.initUInt32(0);
    public final PBStringField str_course_abs_id = PBField.initString("");
  }
  
  /**
   * Reply with no fields: the FieldMap arrays have length zero and the class declares nothing, so
   * a serialized instance has no bytes of its own. It sits in RspBody field 4.
   */
  public static final class SubCmd0x2RspSwitchMode
    extends MessageMicro<SubCmd0x2RspSwitchMode>
  {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], SubCmd0x2RspSwitchMode.class);
  }
  
  /**
   * Request for sub-command 0x3, held in ReqBody field 4, with a 64-bit user number, a course id
   * string and a room number.
   */
  public static final class SubCmd0x3ReqAnswer
    extends MessageMicro<SubCmd0x3ReqAnswer>
  {
    public static final int STR_COURSE_ABS_ID_FIELD_NUMBER = 2;
    public static final int UINT32_ROOMID_FIELD_NUMBER = 3;
    public static final int UINT64_UIN_FIELD_NUMBER = 1;
    /**
     * uint64_uin is a varint at tag 8, and its default is the Long 0L, not an Integer, to match
     * the 64-bit field. str_course_abs_id is field 2 at tag 18, and uint32_roomid is field 3 at
     * tag 24 (3*8+0).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24 }, new String[] { "uint64_uin", "str_course_abs_id", "uint32_roomid" }, new Object[] { Long.valueOf(0L), "", Integer.valueOf(0) }, SubCmd0x3ReqAnswer.class);
    public final PBUInt64Field uint64_uin = PBField.initUInt64(0L);
    public final PBStringField str_course_abs_id = PBField.initString("");
    public final PBUInt32Field uint32_roomid = PBField.initUInt32(0);
  }
  
  /**
   * Another reply with no fields, held in RspBody field 5.
   */
  public static final class SubCmd0x3RspAnswer
    extends MessageMicro<SubCmd0x3RspAnswer>
  {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], SubCmd0x3RspAnswer.class);
  }
  
  /**
   * Request for sub-command 0x4 with the same two fields and tags, 8 and 18, as
   * SubCmd0x5ReqCancelHandup; the two differ only in type and in the ReqBody field that holds
   * them, 5 versus 6.
   */
  public static final class SubCmd0x4ReqFinishAnswer
    extends MessageMicro<SubCmd0x4ReqFinishAnswer>
  {
    public static final int STR_COURSE_ABS_ID_FIELD_NUMBER = 2;
    public static final int UINT64_UIN_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "uint64_uin", "str_course_abs_id" }, new Object[] { Long.valueOf(0L), "" }, SubCmd0x4ReqFinishAnswer.class);
    public final PBUInt64Field uint64_uin = PBField.initUInt64(0L);
    public final PBStringField str_course_abs_id = PBField.initString("");
  }
  
  /**
   * Reply with no fields, held in RspBody field 6.
   */
  public static final class SubCmd0x4RspFinishAnswer
    extends MessageMicro<SubCmd0x4RspFinishAnswer>
  {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], SubCmd0x4RspFinishAnswer.class);
  }
  
  public static final class SubCmd0x5ReqCancelHandup
    extends MessageMicro<SubCmd0x5ReqCancelHandup>
  {
    public static final int STR_COURSE_ABS_ID_FIELD_NUMBER = 2;
    public static final int UINT64_UIN_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "uint64_uin", "str_course_abs_id" }, new Object[] { Long.valueOf(0L), "" }, SubCmd0x5ReqCancelHandup.class);
    public final PBUInt64Field uint64_uin = PBField.initUInt64(0L);
    public final PBStringField str_course_abs_id = PBField.initString("");
  }
  
  /**
   * Reply with no fields, held in RspBody field 7.
   */
  public static final class SubCmd0x5RspCancelHandup
    extends MessageMicro<SubCmd0x5RspCancelHandup>
  {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], SubCmd0x5RspCancelHandup.class);
  }
  
  /**
   * Request for sub-command 0x6, held in ReqBody field 8. It has a 64-bit user number, an action
   * code and the same set of mode, sequence, session, nick, role, sex, label, remark and uid type
   * fields as SubCmd0x1ReqChangeStatus, but numbered differently.
   */
  public static final class SubCmd0x6ReqCall
    extends MessageMicro<SubCmd0x6ReqCall>
  {
    public static final int STR_COURSE_ABS_ID_FIELD_NUMBER = 3;
    public static final int STR_NICK_FIELD_NUMBER = 7;
    public static final int STR_REMARK_FIELD_NUMBER = 11;
    public static final int UINT32_ACTION_FIELD_NUMBER = 2;
    public static final int UINT32_LABEL_FIELD_NUMBER = 10;
    public static final int UINT32_MODE_FIELD_NUMBER = 4;
    public static final int UINT32_ROLE_FIELD_NUMBER = 8;
    public static final int UINT32_SEQ_FIELD_NUMBER = 5;
    public static final int UINT32_SESSIONID_FIELD_NUMBER = 6;
    public static final int UINT32_SEX_FIELD_NUMBER = 9;
    public static final int UINT32_UID_TYPE_FIELD_NUMBER = 12;
    public static final int UINT64_UIN_FIELD_NUMBER = 1;
    /**
     * Compared with SubCmd0x1ReqChangeStatus, each shared field moves. str_nick is field 7 here,
     * giving tag 7*8+2=58 instead of 50, and str_remark is field 11, giving 90 instead of 82.
     * Values copied between the two classes must therefore be matched by name, not by tag.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 32, 40, 48, 58, 64, 72, 80, 90, 96 }, new String[] { "uint64_uin", "uint32_action", "str_course_abs_id", "uint32_mode", "uint32_seq", "uint32_sessionid", "str_nick", "uint32_role", "uint32_sex", "uint32_label", "str_remark", "uint32_uid_type" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0) }, SubCmd0x6ReqCall.class);
    /**
     * This is the only 64-bit field here, so its default in the map is Long 0L, while the eight
     * uint32 fields use Integer 0.
     */
    public final PBUInt64Field uint64_uin = PBField.initUInt64(0L);
    public final PBUInt32Field uint32_action = PBField.initUInt32(0);
    public final PBStringField str_course_abs_id = PBField.initString("");
    public final PBUInt32Field uint32_mode = PBField.initUInt32(0);
    public final PBUInt32Field uint32_seq = PBField.initUInt32(0);
    public final PBUInt32Field uint32_sessionid = PBField.initUInt32(0);
    public final PBStringField str_nick = PBField.initString("");
    public final PBUInt32Field uint32_role = PBField.initUInt32(0);
    public final PBUInt32Field uint32_sex = PBField.initUInt32(0);
    public final PBUInt32Field uint32_label = PBField.initUInt32(0);
    public final PBStringField str_remark = PBField.initString("");
    public final PBUInt32Field uint32_uid_type = PBField.initUInt32(0);
  }
  
  /**
   * Reply with no fields, held in RspBody field 8.
   */
  public static final class SubCmd0x6RspCall
    extends MessageMicro<SubCmd0x6RspCall>
  {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], SubCmd0x6RspCall.class);
  }
  
  /**
   * Request for sub-command 0x7, held in ReqBody field 9. The course id string comes first as
   * field 1 (tag 10), followed by an action code and a sequence number as varints at tags 16 and
   * 24.
   */
  public static final class SubCmd0x7ReqAnswerCall
    extends MessageMicro<SubCmd0x7ReqAnswerCall>
  {
    public static final int STR_COURSE_ABS_ID_FIELD_NUMBER = 1;
    public static final int UINT32_ACTION_FIELD_NUMBER = 2;
    public static final int UINT32_SEQ_FIELD_NUMBER = 3;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24 }, new String[] { "str_course_abs_id", "uint32_action", "uint32_seq" }, new Object[] { "", Integer.valueOf(0), Integer.valueOf(0) }, SubCmd0x7ReqAnswerCall.class);
    public final PBStringField str_course_abs_id = PBField.initString("");
    public final PBUInt32Field uint32_action = PBField.initUInt32(0);
    public final PBUInt32Field uint32_seq = PBField.initUInt32(0);
  }
  
  /**
   * Reply with no fields, held in RspBody field 9.
   */
  public static final class SubCmd0x7RspAnswerCall
    extends MessageMicro<SubCmd0x7RspAnswerCall>
  {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], SubCmd0x7RspAnswerCall.class);
  }
  
  /**
   * Request for sub-command 0x8, held in ReqBody field 10, with a course id string at tag 10 and a
   * sequence number at tag 16.
   */
  public static final class SubCmd0x8ReqFinishAllAnswer
    extends MessageMicro<SubCmd0x8ReqFinishAllAnswer>
  {
    public static final int STR_COURSE_ABS_ID_FIELD_NUMBER = 1;
    public static final int UINT32_SEQ_FIELD_NUMBER = 2;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16 }, new String[] { "str_course_abs_id", "uint32_seq" }, new Object[] { "", Integer.valueOf(0) }, SubCmd0x8ReqFinishAllAnswer.class);
    public final PBStringField str_course_abs_id = PBField.initString("");
    public final PBUInt32Field uint32_seq = PBField.initUInt32(0);
  }
  
  /**
   * Reply with no fields, held in RspBody field 10.
   */
  public static final class SubCmd0x8RspFinishAllAnswer
    extends MessageMicro<SubCmd0x8RspFinishAllAnswer>
  {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], SubCmd0x8RspFinishAllAnswer.class);
  }
  
  /**
   * Request for sub-command 0x9, held in ReqBody field 11. Unlike the 0x1 to 0x8 requests, it
   * names the course by a uint32 number rather than a string. RspBody has no slot for a 0x9 reply.
   */
  public static final class SubCmd0x9ReqSetDefaultCountdown
    extends MessageMicro<SubCmd0x9ReqSetDefaultCountdown>
  {
    public static final int UINT32_COURSE_ID_FIELD_NUMBER = 1;
    public static final int UINT32_NEW_DEFAULT_TIME_FIELD_NUMBER = 2;
    /**
     * Both values are varints, so the tags are 8 and 16 and both defaults are Integer 0.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "uint32_course_id", "uint32_new_default_time" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0) }, SubCmd0x9ReqSetDefaultCountdown.class);
    public final PBUInt32Field uint32_course_id = PBField.initUInt32(0);
    public final PBUInt32Field uint32_new_default_time = PBField.initUInt32(0);
  }
  
  /**
   * Request for sub-command 0xa, held in ReqBody field 12, carrying only the course number at tag
   * 8.
   */
  public static final class SubCmd0xaReqGetDefaultCountdown
    extends MessageMicro<SubCmd0xaReqGetDefaultCountdown>
  {
    public static final int UINT32_COURSE_ID_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "uint32_course_id" }, new Object[] { Integer.valueOf(0) }, SubCmd0xaReqGetDefaultCountdown.class);
    public final PBUInt32Field uint32_course_id = PBField.initUInt32(0);
  }
  
  /**
   * Reply for sub-command 0xa, held in RspBody field 11, with a course number at tag 8 and a
   * default time at tag 16.
   */
  public static final class SubCmd0xaRspGetDefaultCountdown
    extends MessageMicro<SubCmd0xaRspGetDefaultCountdown>
  {
    public static final int UINT32_COURSE_ID_FIELD_NUMBER = 1;
    public static final int UINT32_DEFAULT_TIME_FIELD_NUMBER = 2;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "uint32_course_id", "uint32_default_time" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0) }, SubCmd0xaRspGetDefaultCountdown.class);
    public final PBUInt32Field uint32_course_id = PBField.initUInt32(0);
    public final PBUInt32Field uint32_default_time = PBField.initUInt32(0);
  }
  
  /**
   * Request for sub-command 0xb, held in ReqBody field 13, with a course number and an end time as
   * varints at tags 8 and 16. RspBody has no slot for a 0xb reply.
   */
  public static final class SubCmd0xbReqStartCountdown
    extends MessageMicro<SubCmd0xbReqStartCountdown>
  {
    public static final int UINT32_COURSE_ID_FIELD_NUMBER = 1;
    public static final int UINT32_END_TIME_FIELD_NUMBER = 2;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "uint32_course_id", "uint32_end_time" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0) }, SubCmd0xbReqStartCountdown.class);
    public final PBUInt32Field uint32_course_id = PBField.initUInt32(0);
    public final PBUInt32Field uint32_end_time = PBField.initUInt32(0);
  }
  
  /**
   * Request for sub-command 0xc, held in ReqBody field 14. It keeps the two fields of the 0xb
   * request at the same numbers 1 and 2 and adds a remaining time as field 3 (tag 24).
   */
  public static final class SubCmd0xcReqPauseCountdown
    extends MessageMicro<SubCmd0xcReqPauseCountdown>
  {
    public static final int UINT32_COURSE_ID_FIELD_NUMBER = 1;
    public static final int UINT32_END_TIME_FIELD_NUMBER = 2;
    public static final int UINT32_REMAIN_TIME_FIELD_NUMBER = 3;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24 }, new String[] { "uint32_course_id", "uint32_end_time", "uint32_remain_time" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, SubCmd0xcReqPauseCountdown.class);
    public final PBUInt32Field uint32_course_id = PBField.initUInt32(0);
    public final PBUInt32Field uint32_end_time = PBField.initUInt32(0);
    public final PBUInt32Field uint32_remain_time = PBField.initUInt32(0);
  }
  
  /**
   * Request for sub-command 0xd, held in ReqBody field 15, carrying only a course number at tag 8.
   */
  public static final class SubCmd0xdReqGetCurrentCountdown
    extends MessageMicro<SubCmd0xdReqGetCurrentCountdown>
  {
    public static final int UINT32_COURSE_ID_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "uint32_course_id" }, new Object[] { Integer.valueOf(0) }, SubCmd0xdReqGetCurrentCountdown.class);
    public final PBUInt32Field uint32_course_id = PBField.initUInt32(0);
  }
  
  /**
   * Reply for sub-command 0xd, held in RspBody field 12. Its numbering differs from
   * SubCmd0xcReqPauseCountdown: the status is field 2 (tag 16), the remaining time is field 3 (tag
   * 24) and the end time moves to field 4 (tag 32).
   */
  public static final class SubCmd0xdRspGetCurrentCountdown
    extends MessageMicro<SubCmd0xdRspGetCurrentCountdown>
  {
    public static final int UINT32_COURSE_ID_FIELD_NUMBER = 1;
    public static final int UINT32_END_TIME_FIELD_NUMBER = 4;
    public static final int UINT32_REMAIN_TIME_FIELD_NUMBER = 3;
    public static final int UINT32_STATUS_FIELD_NUMBER = 2;
    /**
     * The entries run in tag order 8, 16, 24, 32, so uint32_end_time comes last here even though
     * its constant is listed first among the time fields.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32 }, new String[] { "uint32_course_id", "uint32_status", "uint32_remain_time", "uint32_end_time" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, SubCmd0xdRspGetCurrentCountdown.class);
    public final PBUInt32Field uint32_course_id = PBField.initUInt32(0);
    public final PBUInt32Field uint32_status = PBField.initUInt32(0);
    public final PBUInt32Field uint32_remain_time = PBField.initUInt32(0);
    public final PBUInt32Field uint32_end_time = PBField.initUInt32(0);
  }
  
  /**
   * Request for sub-command 0xe, held in ReqBody field 16, pairing a 32-bit course number with a
   * 64-bit group number.
   */
  public static final class SubCmd0xeReqHeartBeat
    extends MessageMicro<SubCmd0xeReqHeartBeat>
  {
    public static final int UINT32_COURSE_ID_FIELD_NUMBER = 1;
    public static final int UINT64_GROUPUIN_FIELD_NUMBER = 2;
    /**
     * Tag 16 is field 2 as a varint. uint64 shares the varint wire type with uint32, so the width
     * difference shows only in the Long 0L default.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "uint32_course_id", "uint64_groupuin" }, new Object[] { Integer.valueOf(0), Long.valueOf(0L) }, SubCmd0xeReqHeartBeat.class);
    public final PBUInt32Field uint32_course_id = PBField.initUInt32(0);
    public final PBUInt64Field uint64_groupuin = PBField.initUInt64(0L);
  }
  
  /**
   * Request for sub-command 0xf, held in ReqBody field 17, with three varint fields at tags 8, 16
   * and 24.
   */
  public static final class SubCmd0xfReqLeaveRoom
    extends MessageMicro<SubCmd0xfReqLeaveRoom>
  {
    public static final int UINT32_COURSE_ID_FIELD_NUMBER = 1;
    public static final int UINT32_PLATFORM_FIELD_NUMBER = 2;
    public static final int UINT32_UID_TYPE_FIELD_NUMBER = 3;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24 }, new String[] { "uint32_course_id", "uint32_platform", "uint32_uid_type" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, SubCmd0xfReqLeaveRoom.class);
    public final PBUInt32Field uint32_course_id = PBField.initUInt32(0);
    public final PBUInt32Field uint32_platform = PBField.initUInt32(0);
    public final PBUInt32Field uint32_uid_type = PBField.initUInt32(0);
  }
  
  /**
   * Request body that holds the sub-command number in field 1, a version number in field 7, and
   * one nested message slot for each request class from 0x1 to 0xf. Each slot is filled with a new
   * empty instance at construction. The class does not tie uint32_sub_cmd to the slot that carries
   * data, so the code that fills and reads it must keep the two in agreement.
   */
  public static final class ReqBody
    extends MessageMicro<ReqBody>
  {
    public static final int MSG_SUBCMD0X1_REQ_CHANGESTATUS_FIELD_NUMBER = 2;
    public static final int MSG_SUBCMD0X2_REQ_SWITCHMODE_FIELD_NUMBER = 3;
    public static final int MSG_SUBCMD0X3_REQ_ANSWER_FIELD_NUMBER = 4;
    public static final int MSG_SUBCMD0X4_REQ_FINISHANWSER_FIELD_NUMBER = 5;
    public static final int MSG_SUBCMD0X5_REQ_CANCELHANDUP_FIELD_NUMBER = 6;
    /**
     * Field 7 is taken by uint32_version, so the slot numbers skip it: 0x1 to 0x5 use fields 2 to
     * 6, and 0x6 to 0xf use fields 8 to 17.
     */
    public static final int MSG_SUBCMD0X6_REQ_CALL_FIELD_NUMBER = 8;
    public static final int MSG_SUBCMD0X7_REQ_ANSWERCALL_FIELD_NUMBER = 9;
    public static final int MSG_SUBCMD0X8_REQ_FINISHALLANSWER_FIELD_NUMBER = 10;
    public static final int MSG_SUBCMD0X9_REQ_SET_DEFAULT_COUNTDOWN_FIELD_NUMBER = 11;
    public static final int MSG_SUBCMD0XA_REQ_GET_DEFAULT_COUNTDOWN_FIELD_NUMBER = 12;
    public static final int MSG_SUBCMD0XB_REQ_START_COUNTDOWN_FIELD_NUMBER = 13;
    public static final int MSG_SUBCMD0XC_REQ_PAUSE_COUNTDOWN_FIELD_NUMBER = 14;
    public static final int MSG_SUBCMD0XD_REQ_GET_CURRENT_COUNTDOWN_FIELD_NUMBER = 15;
    public static final int MSG_SUBCMD0XE_REQ_HEART_BEAT_FIELD_NUMBER = 16;
    public static final int MSG_SUBCMD0XF_REQ_LEAVE_ROOM_FIELD_NUMBER = 17;
    public static final int UINT32_SUB_CMD_FIELD_NUMBER = 1;
    public static final int UINT32_VERSION_FIELD_NUMBER = 7;
    /**
     * Tags stay ascending even where varint and message fields interleave: uint32_version (field
     * 7, varint) gives 56, which falls between 50 and 66. Fields 16 and 17 give tags 130 and 138;
     * being over 127, each takes two bytes as a varint, so 130 is written as 0x82 0x01. Null
     * defaults mark the nested message entries.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 34, 42, 50, 56, 66, 74, 82, 90, 98, 106, 114, 122, 130, 138 }, new String[] { "uint32_sub_cmd", "msg_subcmd0x1_req_changestatus", "msg_subcmd0x2_req_switchmode", "msg_subcmd0x3_req_answer", "msg_subcmd0x4_req_finishanwser", "msg_subcmd0x5_req_cancelhandup", "uint32_version", "msg_subcmd0x6_req_call", "msg_subcmd0x7_req_answercall", "msg_subcmd0x8_req_finishallanswer", "msg_subcmd0x9_req_set_default_countdown", "msg_subcmd0xa_req_get_default_countdown", "msg_subcmd0xb_req_start_countdown", "msg_subcmd0xc_req_pause_countdown", "msg_subcmd0xd_req_get_current_countdown", "msg_subcmd0xe_req_heart_beat", "msg_subcmd0xf_req_leave_room" }, new Object[] { Integer.valueOf(0), null, null, null, null, null, Integer.valueOf(0), null, null, null, null, null, null, null, null, null, null }, ReqBody.class);
    public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
    /**
     * The nested slots are non-final, so a caller may swap in a prepared sub-message; the uint32
     * fields are final and are changed through their field objects.
     */
    public PbClassOpt.SubCmd0x1ReqChangeStatus msg_subcmd0x1_req_changestatus = new PbClassOpt.SubCmd0x1ReqChangeStatus();
    public PbClassOpt.SubCmd0x2ReqSwitchMode msg_subcmd0x2_req_switchmode = new PbClassOpt.SubCmd0x2ReqSwitchMode();
    public PbClassOpt.SubCmd0x3ReqAnswer msg_subcmd0x3_req_answer = new PbClassOpt.SubCmd0x3ReqAnswer();
    public PbClassOpt.SubCmd0x4ReqFinishAnswer msg_subcmd0x4_req_finishanwser = new PbClassOpt.SubCmd0x4ReqFinishAnswer();
    public PbClassOpt.SubCmd0x5ReqCancelHandup msg_subcmd0x5_req_cancelhandup = new PbClassOpt.SubCmd0x5ReqCancelHandup();
    /**
     * Declared between the 0x5 and 0x6 slots to match its position in the FieldMap arrays.
     */
    public final PBUInt32Field uint32_version = PBField.initUInt32(0);
    public PbClassOpt.SubCmd0x6ReqCall msg_subcmd0x6_req_call = new PbClassOpt.SubCmd0x6ReqCall();
    public PbClassOpt.SubCmd0x7ReqAnswerCall msg_subcmd0x7_req_answercall = new PbClassOpt.SubCmd0x7ReqAnswerCall();
    public PbClassOpt.SubCmd0x8ReqFinishAllAnswer msg_subcmd0x8_req_finishallanswer = new PbClassOpt.SubCmd0x8ReqFinishAllAnswer();
    public PbClassOpt.SubCmd0x9ReqSetDefaultCountdown msg_subcmd0x9_req_set_default_countdown = new PbClassOpt.SubCmd0x9ReqSetDefaultCountdown();
    public PbClassOpt.SubCmd0xaReqGetDefaultCountdown msg_subcmd0xa_req_get_default_countdown = new PbClassOpt.SubCmd0xaReqGetDefaultCountdown();
    public PbClassOpt.SubCmd0xbReqStartCountdown msg_subcmd0xb_req_start_countdown = new PbClassOpt.SubCmd0xbReqStartCountdown();
    public PbClassOpt.SubCmd0xcReqPauseCountdown msg_subcmd0xc_req_pause_countdown = new PbClassOpt.SubCmd0xcReqPauseCountdown();
    public PbClassOpt.SubCmd0xdReqGetCurrentCountdown msg_subcmd0xd_req_get_current_countdown = new PbClassOpt.SubCmd0xdReqGetCurrentCountdown();
    public PbClassOpt.SubCmd0xeReqHeartBeat msg_subcmd0xe_req_heart_beat = new PbClassOpt.SubCmd0xeReqHeartBeat();
    public PbClassOpt.SubCmd0xfReqLeaveRoom msg_subcmd0xf_req_leave_room = new PbClassOpt.SubCmd0xfReqLeaveRoom();
  }
  
  /**
   * Response body with the sub-command number, a signed result code and nested reply slots for
   * sub-commands 0x1 to 0x8, 0xa and 0xd. Its field numbers run 1 to 12 with no gaps.
   */
  public static final class RspBody
    extends MessageMicro<RspBody>
  {
    /**
     * int32_result is the only signed field in these classes. As a plain protobuf int32 varint,
     * any negative value takes ten bytes on the wire.
     */
    public static final int INT32_RESULT_FIELD_NUMBER = 2;
    public static final int MSG_SUBCMD0X1_RSP_CHANGESTATUS_FIELD_NUMBER = 3;
    public static final int MSG_SUBCMD0X2_RSP_SWITCHMODE_FIELD_NUMBER = 4;
    public static final int MSG_SUBCMD0X3_RSP_ANSWER_FIELD_NUMBER = 5;
    public static final int MSG_SUBCMD0X4_RSP_FINISHANWSER_FIELD_NUMBER = 6;
    public static final int MSG_SUBCMD0X5_RSP_CANCELHANDUP_FIELD_NUMBER = 7;
    public static final int MSG_SUBCMD0X6_RSP_CALL_FIELD_NUMBER = 8;
    public static final int MSG_SUBCMD0X7_RSP_ANSWERCALL_FIELD_NUMBER = 9;
    public static final int MSG_SUBCMD0X8_RSP_FINISHALLANSWER_FIELD_NUMBER = 10;
    /**
     * Reply slots are numbered densely, so 0xa sits at field 11 and 0xd at field 12 here, unlike
     * the ReqBody numbers 12 and 15 for the matching requests.
     */
    public static final int MSG_SUBCMD0XA_RSP_GET_DEFAULT_COUNTDOWN_FIELD_NUMBER = 11;
    public static final int MSG_SUBCMD0XD_RSP_GET_CURRENT_COUNTDOWN_FIELD_NUMBER = 12;
    public static final int UINT32_SUB_CMD_FIELD_NUMBER = 1;
    /**
     * Tag 16 is int32_result as field 2 with the varint wire type. The message slots start at 26
     * (3*8+2) and step by 8 up to 98 for field 12.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 34, 42, 50, 58, 66, 74, 82, 90, 98 }, new String[] { "uint32_sub_cmd", "int32_result", "msg_subcmd0x1_rsp_changestatus", "msg_subcmd0x2_rsp_switchmode", "msg_subcmd0x3_rsp_answer", "msg_subcmd0x4_rsp_finishanwser", "msg_subcmd0x5_rsp_cancelhandup", "msg_subcmd0x6_rsp_call", "msg_subcmd0x7_rsp_answercall", "msg_subcmd0x8_rsp_finishallanswer", "msg_subcmd0xa_rsp_get_default_countdown", "msg_subcmd0xd_rsp_get_current_countdown" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), null, null, null, null, null, null, null, null, null, null }, RspBody.class);
    public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
    public final PBInt32Field int32_result = PBField.initInt32(0);
    /**
     * As in ReqBody, each reply slot starts as its own new empty instance and may be replaced.
     */
    public PbClassOpt.SubCmd0x1RspChangeStatus msg_subcmd0x1_rsp_changestatus = new PbClassOpt.SubCmd0x1RspChangeStatus();
    public PbClassOpt.SubCmd0x2RspSwitchMode msg_subcmd0x2_rsp_switchmode = new PbClassOpt.SubCmd0x2RspSwitchMode();
    public PbClassOpt.SubCmd0x3RspAnswer msg_subcmd0x3_rsp_answer = new PbClassOpt.SubCmd0x3RspAnswer();
    public PbClassOpt.SubCmd0x4RspFinishAnswer msg_subcmd0x4_rsp_finishanwser = new PbClassOpt.SubCmd0x4RspFinishAnswer();
    public PbClassOpt.SubCmd0x5RspCancelHandup msg_subcmd0x5_rsp_cancelhandup = new PbClassOpt.SubCmd0x5RspCancelHandup();
    public PbClassOpt.SubCmd0x6RspCall msg_subcmd0x6_rsp_call = new PbClassOpt.SubCmd0x6RspCall();
    public PbClassOpt.SubCmd0x7RspAnswerCall msg_subcmd0x7_rsp_answercall = new PbClassOpt.SubCmd0x7RspAnswerCall();
    public PbClassOpt.SubCmd0x8RspFinishAllAnswer msg_subcmd0x8_rsp_finishallanswer = new PbClassOpt.SubCmd0x8RspFinishAllAnswer();
    public PbClassOpt.SubCmd0xaRspGetDefaultCountdown msg_subcmd0xa_rsp_get_default_countdown = new PbClassOpt.SubCmd0xaRspGetDefaultCountdown();
    public PbClassOpt.SubCmd0xdRspGetCurrentCountdown msg_subcmd0xd_rsp_get_current_countdown = new PbClassOpt.SubCmd0xdRspGetCurrentCountdown();
  }
}
