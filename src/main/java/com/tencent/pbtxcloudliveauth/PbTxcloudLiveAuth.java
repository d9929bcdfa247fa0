/*
 * Declares the messages of a live-stream authorization call in two layers. LiveAuthReq and
 * LiveAuthRsp pair a message head with an opaque bytes body. ReqBody and RspBody form a
 * sub-command envelope with a uint32_sub_cmd selector and one nested sub-command message, and
 * RspBody adds a result code and error text. The SubCmd0x1 types hold the payloads for sub-command
 * 0x1: uin, pskey, room and platform going in, and pull flag, retry interval and flow URL coming
 * back. The outer types refer to the inner ones only as plain bytes fields, req_body and rsp_body.
 */
package com.tencent.pbtxcloudliveauth;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbmsghead.pbmsghead;

public final class PbTxcloudLiveAuth
{
  private PbTxcloudLiveAuth() {}
  
  public static final class LiveAuthReq
    extends MessageMicro<LiveAuthReq>
  {
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int REQ_BODY_FIELD_NUMBER = 2;
    /**
     * The bytes body defaults to ByteStringMicro.EMPTY in both the field map and the field itself,
     * so an unset body is an empty byte string rather than null.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "head", "req_body" }, new Object[] { null, ByteStringMicro.EMPTY }, LiveAuthReq.class);
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    public final PBBytesField req_body = PBField.initBytes(ByteStringMicro.EMPTY);
  }
  
  public static final class LiveAuthRsp
    extends MessageMicro<LiveAuthRsp>
  {
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int RSP_BODY_FIELD_NUMBER = 2;
    /**
     * The tags mirror LiveAuthReq: 10 for the embedded head and 18 for rsp_body, both
     * length-delimited.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "head", "rsp_body" }, new Object[] { null, ByteStringMicro.EMPTY }, LiveAuthRsp.class);
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    public final PBBytesField rsp_body = PBField.initBytes(ByteStringMicro.EMPTY);
  }
  
  public static final class ReqBody
    extends MessageMicro<ReqBody>
  {
    public static final int MSG_SUBCMD0X1_REQ_TXCLOUD_LIVE_AUTH_FIELD_NUMBER = 2;
    public static final int UINT32_SUB_CMD_FIELD_NUMBER = 1;
    /**
     * Tag 8 is field 1 as a varint. Tag 18 is field 2, length-delimited, holding the embedded
     * sub-command request, whose default is null.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "uint32_sub_cmd", "msg_subcmd0x1_req_txcloud_live_auth" }, new Object[] { Integer.valueOf(0), null }, ReqBody.class);
    /**
     * The payload object is allocated for every ReqBody, whatever value uint32_sub_cmd holds.
     */
    public PbTxcloudLiveAuth.SubCmd0x1ReqTxcloudLiveAuth msg_subcmd0x1_req_txcloud_live_auth = new PbTxcloudLiveAuth.SubCmd0x1ReqTxcloudLiveAuth();
    public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
  }
  
  public static final class RspBody
    extends MessageMicro<RspBody>
  {
    public static final int INT32_RESULT_FIELD_NUMBER = 2;
    public static final int MSG_SUBCMD0X1_RSP_TXCLOUD_LIVE_AUTH_FIELD_NUMBER = 4;
    public static final int STR_ERR_MSG_FIELD_NUMBER = 3;
    public static final int UINT32_SUB_CMD_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBInt32Field int32_result = PBField.initInt32(0);
    public PbTxcloudLiveAuth.SubCmd0x1RspTxcloudLiveAuth msg_subcmd0x1_rsp_txcloud_live_auth = new PbTxcloudLiveAuth.SubCmd0x1RspTxcloudLiveAuth();
    public final PBStringField str_err_msg = PBField.initString("");
    public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
    
    static
    {
      // Tags 8 and 16 are the varint sub-command and result (fields 1 and 2). Tags 26 and 34 are
      // the error string and the embedded sub-command response (fields 3 and 4).
      int[] tags = { 8, 16, 26, 34 };
      String[] names = new String[4];
      names[0] = "uint32_sub_cmd";
      names[1] = "int32_result";
      names[2] = "str_err_msg";
      names[3] = "msg_subcmd0x1_rsp_txcloud_live_auth";
      Integer zeroInt = Integer.valueOf(0);
      Object[] defaults = new Object[4];
      defaults[0] = zeroInt;
      defaults[1] = zeroInt;
      defaults[2] = "";
      defaults[3] = null;
      __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, RspBody.class);
    }
  }
  
  public static final class SubCmd0x1ReqTxcloudLiveAuth
    extends MessageMicro<SubCmd0x1ReqTxcloudLiveAuth>
  {
    public static final int OP_CMD_FIELD_NUMBER = 5;
    public static final int STR_PSKEY_FIELD_NUMBER = 2;
    public static final int UINT32_PLATFORM_FIELD_NUMBER = 4;
    public static final int UINT32_ROOMID_FIELD_NUMBER = 3;
    public static final int UINT64_UIN_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBStringField op_cmd = PBField.initString("");
    public final PBStringField str_pskey = PBField.initString("");
    public final PBUInt32Field uint32_platform = PBField.initUInt32(0);
    public final PBUInt32Field uint32_roomid = PBField.initUInt32(0);
    public final PBUInt64Field uint64_uin = PBField.initUInt64(0L);
    
    static
    {
      // Tags follow each field's type. uint64_uin (8), uint32_roomid (24) and uint32_platform (32)
      // are varints, while str_pskey (18) and op_cmd (42) are length-delimited. For example, 42 =
      // 5 << 3 | 2.
      int[] tags = { 8, 18, 24, 32, 42 };
      String[] names = new String[5];
      names[0] = "uint64_uin";
      names[1] = "str_pskey";
      names[2] = "uint32_roomid";
      names[3] = "uint32_platform";
      names[4] = "op_cmd";
      // uint64_uin takes a Long default, while the two uint32 fields share one Integer zero.
      Long zeroLong = Long.valueOf(0L);
      Integer zeroInt = Integer.valueOf(0);
      Object[] defaults = new Object[5];
      defaults[0] = zeroLong;
      defaults[1] = "";
      defaults[2] = zeroInt;
      defaults[3] = zeroInt;
      defaults[4] = "";
      __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, SubCmd0x1ReqTxcloudLiveAuth.class);
    }
  }
  
  public static final class SubCmd0x1RspTxcloudLiveAuth
    extends MessageMicro<SubCmd0x1RspTxcloudLiveAuth>
  {
    public static final int LIVE_PULL_FLOW_URL_FIELD_NUMBER = 4;
    public static final int STR_OP_CMD_FIELD_NUMBER = 1;
    public static final int UINT32_LIVE_PULL_FLAG_FIELD_NUMBER = 2;
    public static final int UINT32_LIVE_RETRY_INTERVAL_FIELD_NUMBER = 3;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBStringField live_pull_flow_url = PBField.initString("");
    public final PBStringField str_op_cmd = PBField.initString("");
    public final PBUInt32Field uint32_live_pull_flag = PBField.initUInt32(0);
    public final PBUInt32Field uint32_live_retry_interval = PBField.initUInt32(0);
    
    static
    {
      // Field 1 (str_op_cmd) and field 4 (live_pull_flow_url) are strings under tags 10 and 34.
      // The pull flag and retry interval are varints under tags 16 and 24.
      int[] tags = { 10, 16, 24, 34 };
      String[] names = new String[4];
      names[0] = "str_op_cmd";
      names[1] = "uint32_live_pull_flag";
      names[2] = "uint32_live_retry_interval";
      names[3] = "live_pull_flow_url";
      Integer zeroInt = Integer.valueOf(0);
      Object[] defaults = new Object[4];
      defaults[0] = "";
      defaults[1] = zeroInt;
      defaults[2] = zeroInt;
      defaults[3] = "";
      __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, SubCmd0x1RspTxcloudLiveAuth.class);
    }
  }
}
