/*
 * Message classes for a present feature in a protobuf-style micro library, covering a request
 * envelope and a response envelope that each pair a message head with a raw byte body, a request
 * body that nests a SetReq, a response body that lists per-uin flower counts, and a body that
 * carries sender and receiver uins, nicknames and counts. Every nested class declares its
 * field-number constants, a static __fieldMap__ built from four parallel arrays (wire tags, field
 * names, default values and the class itself), and public field objects that hold the values. Each
 * wire tag follows the protobuf rule of field number shifted left three bits OR'd with the wire
 * type, so the tags, names and defaults must stay aligned by position.
 */
package com.tencent.pbpresenttool;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbmsghead.pbmsghead;

public final class pbpresenttool
{
  /**
   * The private constructor means the outer class only groups the nested message types and is
   * never instantiated.
   */
  private pbpresenttool() {}
  
  public static final class BizReqBody
    extends MessageMicro<pbpresenttool.BizReqBody>
  {
    public static final int MSG_SET_REQ_BODY_FIELD_NUMBER = 3;
    public static final int RPT_UINT64_UIN_FIELD_NUMBER = 2;
    public static final int UINT32_ITEM_ID_FIELD_NUMBER = 4;
    public static final int UINT32_SUB_CMD_FIELD_NUMBER = 1;
    /**
     * Tags decode as 8 = 1<<3|0 (varint sub_cmd), 16 = 2<<3|0 (each repeated uint64 uin as a
     * varint), 26 = 3<<3|2 (length-delimited nested SetReq) and 32 = 4<<3|0 (varint item_id). The
     * message field's default is null because a nested message has no scalar default.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 32 }, new String[] { "uint32_sub_cmd", "rpt_uint64_uin", "msg_set_req_body", "uint32_item_id" }, new Object[] { Integer.valueOf(0), Long.valueOf(0L), null, Integer.valueOf(0) }, BizReqBody.class);
    /**
     * This field is not final, so callers may swap in another SetReq. It starts as an empty
     * instance so that it is never null.
     */
    public pbpresenttool.SetReq msg_set_req_body = new pbpresenttool.SetReq();
    /**
     * The list starts empty, and each element is an unsigned 64-bit uin stored as a Long.
     */
    public final PBRepeatField<Long> rpt_uint64_uin = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
    public final PBUInt32Field uint32_item_id = PBField.initUInt32(0);
    public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
    
    public BizReqBody() {}
  }
  
  public static final class BizRspBody
    extends MessageMicro<pbpresenttool.BizRspBody>
  {
    public static final int RPT_MSG_UIN_INFO_FIELD_NUMBER = 3;
    public static final int UINT32_ITEM_ID_FIELD_NUMBER = 5;
    public static final int UINT32_RESULT_FIELD_NUMBER = 2;
    public static final int UINT32_SUB_CMD_FIELD_NUMBER = 1;
    public static final int UINT32_TIME_LEFT_FIELD_NUMBER = 4;
    /**
     * Field 3 uses tag 26 (3<<3|2), so each UinInfo element is written as its own length-delimited
     * entry. Field 5 uses 40 (5<<3|0), a varint.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 32, 40 }, new String[] { "uint32_sub_cmd", "uint32_result", "rpt_msg_uin_info", "uint32_time_left", "uint32_item_id" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), null, Integer.valueOf(0), Integer.valueOf(0) }, BizRspBody.class);
    /**
     * Each element pairs one uin with its flower count, and the list starts empty.
     */
    public final PBRepeatMessageField<pbpresenttool.UinInfo> rpt_msg_uin_info = PBField.initRepeatMessage(pbpresenttool.UinInfo.class);
    public final PBUInt32Field uint32_item_id = PBField.initUInt32(0);
    public final PBUInt32Field uint32_result = PBField.initUInt32(0);
    public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
    public final PBUInt32Field uint32_time_left = PBField.initUInt32(0);
    
    public BizRspBody() {}
  }
  
  public static final class PresentPushBody
    extends MessageMicro<pbpresenttool.PresentPushBody>
  {
    public static final int STR_DEST_UIN_NICK_FIELD_NUMBER = 10;
    public static final int STR_FROM_UIN_MARK_FIELD_NUMBER = 11;
    public static final int STR_FROM_UIN_NICK_FIELD_NUMBER = 9;
    public static final int UINT32_COURSE_ABS_ID_FIELD_NUMBER = 8;
    public static final int UINT32_FLOWER_COUNT_FIELD_NUMBER = 3;
    public static final int UINT32_GROUP_ID_FIELD_NUMBER = 4;
    public static final int UINT32_ITEM_GROUP_ID_FIELD_NUMBER = 7;
    public static final int UINT32_ITEM_ID_FIELD_NUMBER = 5;
    public static final int UINT32_TOTAL_SCORE_FIELD_NUMBER = 6;
    public static final int UINT64_DEST_UIN_FIELD_NUMBER = 2;
    public static final int UINT64_FROM_UIN_FIELD_NUMBER = 1;
    /**
     * Fields 1 to 8 are varints with tags 8 through 64 in steps of 8, and fields 9 to 11 are
     * strings with tags 74 (9<<3|2), 82 and 90. The two uin fields default to 0L, the other
     * numeric fields to 0 and the strings to "", in the same positions as their tags.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 40, 48, 56, 64, 74, 82, 90 }, new String[] { "uint64_from_uin", "uint64_dest_uin", "uint32_flower_count", "uint32_group_id", "uint32_item_id", "uint32_total_score", "uint32_item_group_id", "uint32_course_abs_id", "str_from_uin_nick", "str_dest_uin_nick", "str_from_uin_mark" }, new Object[] { Long.valueOf(0L), Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", "", "" }, PresentPushBody.class);
    public final PBStringField str_dest_uin_nick = PBField.initString("");
    public final PBStringField str_from_uin_mark = PBField.initString("");
    public final PBStringField str_from_uin_nick = PBField.initString("");
    public final PBUInt32Field uint32_course_abs_id = PBField.initUInt32(0);
    public final PBUInt32Field uint32_flower_count = PBField.initUInt32(0);
    public final PBUInt32Field uint32_group_id = PBField.initUInt32(0);
    public final PBUInt32Field uint32_item_group_id = PBField.initUInt32(0);
    public final PBUInt32Field uint32_item_id = PBField.initUInt32(0);
    public final PBUInt32Field uint32_total_score = PBField.initUInt32(0);
    public final PBUInt64Field uint64_dest_uin = PBField.initUInt64(0L);
    public final PBUInt64Field uint64_from_uin = PBField.initUInt64(0L);
    
    public PresentPushBody() {}
  }
  
  public static final class PresentFlowerReq
    extends MessageMicro<pbpresenttool.PresentFlowerReq>
  {
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int REQ_BODY_FIELD_NUMBER = 2;
    /**
     * Both tags are length-delimited: 10 = 1<<3|2 for the head message and 18 = 2<<3|2 for the
     * bytes. The body defaults to ByteStringMicro.EMPTY, so an unset body reads as empty bytes
     * rather than null.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "head", "req_body" }, new Object[] { null, ByteStringMicro.EMPTY }, PresentFlowerReq.class);
    /**
     * The head is not final and starts as a fresh PbReqMsgHead.
     */
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    /**
     * The body is held as raw bytes, and this class does not parse what they contain.
     */
    public final PBBytesField req_body = PBField.initBytes(ByteStringMicro.EMPTY);
    
    public PresentFlowerReq() {}
  }
  
  public static final class PresentFlowerRsp
    extends MessageMicro<pbpresenttool.PresentFlowerRsp>
  {
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int RSP_BODY_FIELD_NUMBER = 2;
    /**
     * The layout is the same as the request envelope, but the head is a PbRspMsgHead and the bytes
     * field is rsp_body.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "head", "rsp_body" }, new Object[] { null, ByteStringMicro.EMPTY }, PresentFlowerRsp.class);
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    public final PBBytesField rsp_body = PBField.initBytes(ByteStringMicro.EMPTY);
    
    public PresentFlowerRsp() {}
  }
  
  public static final class SetReq
    extends MessageMicro<pbpresenttool.SetReq>
  {
    public static final int STR_DEST_NICK_FIELD_NUMBER = 8;
    public static final int STR_FROM_MARK_FIELD_NUMBER = 10;
    public static final int STR_FROM_NICK_FIELD_NUMBER = 9;
    public static final int UINT32_AUTH_KEY_FIELD_NUMBER = 7;
    public static final int UINT32_AUTH_TYPE_FIELD_NUMBER = 6;
    public static final int UINT32_BUSS_TYPE_FIELD_NUMBER = 5;
    public static final int UINT32_COURSE_ABS_ID_FIELD_NUMBER = 4;
    public static final int UINT32_GROUP_ID_FIELD_NUMBER = 1;
    public static final int UINT32_ROOM_ID_FIELD_NUMBER = 2;
    public static final int UINT64_DEST_UIN_FIELD_NUMBER = 3;
    /**
     * Fields 1 to 7 are varints with tags 8 through 56, and fields 8 to 10 are strings with tags
     * 66 (8<<3|2), 74 and 82. The fields below are declared in a different order from their
     * numbers, and only the position in these arrays ties a name to its tag.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 40, 48, 56, 66, 74, 82 }, new String[] { "uint32_group_id", "uint32_room_id", "uint64_dest_uin", "uint32_course_abs_id", "uint32_buss_type", "uint32_auth_type", "uint32_auth_key", "str_dest_nick", "str_from_nick", "str_from_mark" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", "", "" }, SetReq.class);
    public final PBUInt32Field uint32_auth_key = PBField.initUInt32(0);
    public final PBUInt32Field uint32_auth_type = PBField.initUInt32(0);
    public final PBUInt32Field uint32_buss_type = PBField.initUInt32(0);
    public final PBUInt32Field uint32_course_abs_id = PBField.initUInt32(0);
    public final PBUInt32Field uint32_group_id = PBField.initUInt32(0);
    public final PBUInt32Field uint32_room_id = PBField.initUInt32(0);
    public final PBUInt64Field uint64_dest_uin = PBField.initUInt64(0L);
    public final PBStringField str_dest_nick = PBField.initString("");
    public final PBStringField str_from_nick = PBField.initString("");
    public final PBStringField str_from_mark = PBField.initString("");
    
    public SetReq() {}
  }
  
  public static final class UinInfo
    extends MessageMicro<pbpresenttool.UinInfo>
  {
    public static final int UINT32_FLOWER_COUNT_FIELD_NUMBER = 2;
    public static final int UINT64_UIN_FIELD_NUMBER = 1;
    /**
     * Tag 8 is the uin (field 1, varint) and tag 16 is the flower count (field 2, varint), with
     * defaults 0L and 0 respectively.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "uint64_uin", "uint32_flower_count" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0) }, UinInfo.class);
    public final PBUInt32Field uint32_flower_count = PBField.initUInt32(0);
    public final PBUInt64Field uint64_uin = PBField.initUInt64(0L);
    
    public UinInfo() {}
  }
}
