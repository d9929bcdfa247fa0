/*
 * Defines the protobuf message pushed for a classroom speak-mode switch. MsgBody holds a
 * sub-command number and one nested SubCmd0x1SpeakModeSwitch, which carries two unsigned 32-bit
 * values. Each class builds its static field map at class load from position-aligned arrays of
 * tags, names and defaults.
 */
package com.tencent.pbclassroommodepush;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class pbclassroommodepush
{
  private pbclassroommodepush()
  {
  }

  public static final class MsgBody
    extends MessageMicro<MsgBody>
  {
    public static final int MSG_SUBCMD0X1_SPEAK_MODE_SWITCH_FIELD_NUMBER = 2;
    public static final int UINT32_SUB_CMD_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__;
    public pbclassroommodepush.SubCmd0x1SpeakModeSwitch msg_subcmd0x1_speak_mode_switch = new pbclassroommodepush.SubCmd0x1SpeakModeSwitch();
    public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);

    static
    {
      // Tag 8 is field 1 as a varint (1*8+0). Tag 18 is field 2, length-delimited (2*8+2) as an
      // embedded message requires.
      int[] tags = { 8, 18 };
      String[] fieldNames = new String[2];
      fieldNames[0] = "uint32_sub_cmd";
      fieldNames[1] = "msg_subcmd0x1_speak_mode_switch";
      Object[] defaults = new Object[2];
      // Only the scalar gets a boxed zero default; the nested message gets null, although its Java
      // field starts as an instance.
      defaults[0] = Integer.valueOf(0);
      defaults[1] = null;
      __fieldMap__ = MessageMicro.initFieldMap(tags, fieldNames, defaults, MsgBody.class);
    }
  }

  public static final class SubCmd0x1SpeakModeSwitch
    extends MessageMicro<SubCmd0x1SpeakModeSwitch>
  {
    public static final int UINT32_TERM_ID_FIELD_NUMBER = 1;
    public static final int UINT32_TYPE_FIELD_NUMBER = 2;
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBUInt32Field uint32_term_id = PBField.initUInt32(0);
    public final PBUInt32Field uint32_type = PBField.initUInt32(0);

    static
    {
      // Fields 1 and 2 are both varints, which gives tags 8 and 16.
      int[] tags = { 8, 16 };
      String[] fieldNames = new String[2];
      fieldNames[0] = "uint32_term_id";
      fieldNames[1] = "uint32_type";
      Integer zero = Integer.valueOf(0);
      Object[] defaults = new Object[2];
      defaults[0] = zero;
      defaults[1] = zero;
      __fieldMap__ = MessageMicro.initFieldMap(tags, fieldNames, defaults, SubCmd0x1SpeakModeSwitch.class);
    }
  }
}
