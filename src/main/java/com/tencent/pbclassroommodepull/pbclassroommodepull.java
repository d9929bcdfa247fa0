/*
 * Defines the protobuf messages for pulling or switching a classroom speak mode. ClassModeReq and
 * ClassModeRsp each wrap a message head with an opaque bytes body. ReqBody and RspBody each carry
 * a sub-command number and one nested message for each of two sub-commands; RspBody also carries a
 * result number. Every class registers a static field map at class load from parallel arrays of
 * wire tags, names and defaults, where index i in each array describes the same field. Nested
 * message fields are created together with their parent, so they are never null on a new instance.
 */
package com.tencent.pbclassroommodepull;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.pbmsghead.pbmsghead;

public final class pbclassroommodepull
{
  private pbclassroommodepull()
  {
  }

  public static final class ClassModeReq
    extends MessageMicro<ClassModeReq>
  {
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int REQ_BODY_FIELD_NUMBER = 2;
    static final MessageMicro.FieldMap __fieldMap__;
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    /**
     * The bytes body starts as the shared empty byte string, and the field map's default at index
     * 1 is that same constant.
     */
    public final PBBytesField req_body = PBField.initBytes(ByteStringMicro.EMPTY);

    static
    {
      // Both fields are length-delimited (wire type 2). Head is field 1, so 1*8+2 = 10, and
      // req_body is field 2, so 2*8+2 = 18.
      int[] tags = { 10, 18 };
      String[] fieldNames = new String[2];
      fieldNames[0] = "head";
      fieldNames[1] = "req_body";
      ByteStringMicro emptyBytes = ByteStringMicro.EMPTY;
      Object[] defaults = new Object[2];
      defaults[0] = null;
      defaults[1] = emptyBytes;
      __fieldMap__ = MessageMicro.initFieldMap(tags, fieldNames, defaults, ClassModeReq.class);
    }
  }

  public static final class ClassModeRsp
    extends MessageMicro<ClassModeRsp>
  {
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int RSP_BODY_FIELD_NUMBER = 2;
    static final MessageMicro.FieldMap __fieldMap__;
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    public final PBBytesField rsp_body = PBField.initBytes(ByteStringMicro.EMPTY);

    static
    {
      int[] tags = { 10, 18 };
      String[] fieldNames = new String[2];
      fieldNames[0] = "head";
      fieldNames[1] = "rsp_body";
      ByteStringMicro emptyBytes = ByteStringMicro.EMPTY;
      Object[] defaults = new Object[2];
      defaults[0] = null;
      defaults[1] = emptyBytes;
      __fieldMap__ = MessageMicro.initFieldMap(tags, fieldNames, defaults, ClassModeRsp.class);
    }
  }

  public static final class ReqBody
    extends MessageMicro<ReqBody>
  {
    public static final int MSG_SUBCMD0X1_REQ_SWITCHMODE_FIELD_NUMBER = 2;
    public static final int MSG_SUBCMD0X2_REQ_GET_CURRENT_SPEAK_MODE_FIELD_NUMBER = 3;
    public static final int UINT32_SUB_CMD_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__;
    /**
     * Both sub-messages are allocated along with the parent, so callers can set their fields
     * directly without creating them first.
     */
    public pbclassroommodepull.SubCmd0x1ReqSwitchMode msg_subcmd0x1_req_switchmode = new pbclassroommodepull.SubCmd0x1ReqSwitchMode();
    public pbclassroommodepull.SubCmd0x2ReqGetCurrentSpeakMode msg_subcmd0x2_req_get_current_speak_mode = new pbclassroommodepull.SubCmd0x2ReqGetCurrentSpeakMode();
    public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);

    static
    {
      // uint32_sub_cmd is a varint at field 1, giving tag 8. The two sub-messages are
      // length-delimited at fields 2 and 3, giving tags 18 and 26.
      int[] tags = { 8, 18, 26 };
      String[] fieldNames = new String[3];
      fieldNames[0] = "uint32_sub_cmd";
      fieldNames[1] = "msg_subcmd0x1_req_switchmode";
      fieldNames[2] = "msg_subcmd0x2_req_get_current_speak_mode";
      Integer zero = Integer.valueOf(0);
      Object[] defaults = new Object[3];
      defaults[0] = zero;
      // Message-typed entries have a null default in the map, unlike the boxed zero used for the
      // scalar.
      defaults[1] = null;
      defaults[2] = null;
      __fieldMap__ = MessageMicro.initFieldMap(tags, fieldNames, defaults, ReqBody.class);
    }
  }

  public static final class RspBody
    extends MessageMicro<RspBody>
  {
    public static final int MSG_SUBCMD0X1_RSP_SWITCHMODE_FIELD_NUMBER = 3;
    public static final int MSG_SUBCMD0X2_RSP_GET_CURRENT_SPEAK_MODE_FIELD_NUMBER = 4;
    public static final int UINT32_RESULT_FIELD_NUMBER = 2;
    public static final int UINT32_SUB_CMD_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__;
    public pbclassroommodepull.SubCmd0x1RspSwitchMode msg_subcmd0x1_rsp_switchmode = new pbclassroommodepull.SubCmd0x1RspSwitchMode();
    public pbclassroommodepull.SubCmd0x2RspGetCurrentSpeakMode msg_subcmd0x2_rsp_get_current_speak_mode = new pbclassroommodepull.SubCmd0x2RspGetCurrentSpeakMode();
    public final PBUInt32Field uint32_result = PBField.initUInt32(0);
    public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);

    static
    {
      // Field numbers 1 to 4 give tags 8 and 16 for the two varints, and 26 and 34 for the two
      // embedded messages.
      int[] tags = { 8, 16, 26, 34 };
      String[] fieldNames = new String[4];
      fieldNames[0] = "uint32_sub_cmd";
      fieldNames[1] = "uint32_result";
      fieldNames[2] = "msg_subcmd0x1_rsp_switchmode";
      fieldNames[3] = "msg_subcmd0x2_rsp_get_current_speak_mode";
      Integer zero = Integer.valueOf(0);
      Object[] defaults = new Object[4];
      defaults[0] = zero;
      defaults[1] = zero;
      defaults[2] = null;
      defaults[3] = null;
      __fieldMap__ = MessageMicro.initFieldMap(tags, fieldNames, defaults, RspBody.class);
    }
  }

  public static final class SubCmd0x1ReqSwitchMode
    extends MessageMicro<SubCmd0x1ReqSwitchMode>
  {
    public static final int UINT32_COURSE_ABS_ID_FIELD_NUMBER = 1;
    public static final int UINT32_MODE_FIELD_NUMBER = 2;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt32Field uint32_course_abs_id = PBField.initUInt32(0);
    public final PBUInt32Field uint32_mode = PBField.initUInt32(0);

    static
    {
      // Both values are varints, so field 1 is tag 8 and field 2 is tag 16.
      int[] tags = { 8, 16 };
      String[] fieldNames = new String[2];
      fieldNames[0] = "uint32_course_abs_id";
      fieldNames[1] = "uint32_mode";
      Integer zero = Integer.valueOf(0);
      Object[] defaults = new Object[2];
      defaults[0] = zero;
      defaults[1] = zero;
      __fieldMap__ = MessageMicro.initFieldMap(tags, fieldNames, defaults, SubCmd0x1ReqSwitchMode.class);
    }
  }

  public static final class SubCmd0x1RspSwitchMode
    extends MessageMicro<SubCmd0x1RspSwitchMode>
  {
    /**
     * With no fields, this map is built from three empty arrays. RspBody still holds an instance
     * of this class as its field 3.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], SubCmd0x1RspSwitchMode.class);
  }

  public static final class SubCmd0x2ReqGetCurrentSpeakMode
    extends MessageMicro<SubCmd0x2ReqGetCurrentSpeakMode>
  {
    public static final int UINT32_COURSE_ABS_ID_FIELD_NUMBER = 1;
    /**
     * The map is built inline: one varint at field 1 (tag 8) with a default of zero, matching the
     * field declared below it.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "uint32_course_abs_id" }, new Object[] { Integer.valueOf(0) }, SubCmd0x2ReqGetCurrentSpeakMode.class);
    public final PBUInt32Field uint32_course_abs_id = PBField.initUInt32(0);
  }

  public static final class SubCmd0x2RspGetCurrentSpeakMode
    extends MessageMicro<SubCmd0x2RspGetCurrentSpeakMode>
  {
    public static final int UINT32_MODE_FIELD_NUMBER = 1;
    /**
     * Like the request above, this is a single varint at field 1 (tag 8), but here it carries
     * uint32_mode rather than a course id.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "uint32_mode" }, new Object[] { Integer.valueOf(0) }, SubCmd0x2RspGetCurrentSpeakMode.class);
    public final PBUInt32Field uint32_mode = PBField.initUInt32(0);
  }
}
