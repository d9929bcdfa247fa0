/*
 * Defines protobuf-micro push messages for hands-up events. SubCmd0x1Handsup holds a sub-command
 * number plus three nested message slots, one each for a status change, an answer switch and a
 * finish-all-answer notice. All three nested objects are created eagerly, so every slot is
 * non-null even when the wire carried only one of them. Each class lists its fields again in a
 * static __fieldMap__, whose tag, name and default arrays must stay parallel and match the field
 * names below.
 */
package com.tencent.pbhandsuppush;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class pbhandsuppush
{
  private pbhandsuppush() {}
  
  public static final class SubCmd0x1Handsup
    extends MessageMicro<SubCmd0x1Handsup>
  {
    public static final int MSG_SUBCMD0X1_CHANGE_STATUS_FIELD_NUMBER = 2;
    public static final int MSG_SUBCMD0X2_ANSWER_SWITCH_FIELD_NUMBER = 3;
    public static final int MSG_SUBCMD0X3_FINISH_ALL_ANSWER_FIELD_NUMBER = 4;
    public static final int UINT32_SUB_CMD_FIELD_NUMBER = 1;
    /**
     * Field 1 is a varint (1<<3|0 = 8), and fields 2 to 4 are length-delimited messages at 18, 26
     * and 34, each with a null default.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 34 }, new String[] { "uint32_sub_cmd", "msg_subcmd0x1_change_status", "msg_subcmd0x2_answer_switch", "msg_subcmd0x3_finish_all_answer" }, new Object[] { Integer.valueOf(0), null, null, null }, SubCmd0x1Handsup.class);
    public pbhandsuppush.SubCmd0x1Handsup.SubCmd0x1ChangeStatus msg_subcmd0x1_change_status = new SubCmd0x1ChangeStatus();
    public pbhandsuppush.SubCmd0x1Handsup.SubCmd0x3FinishAllAnswer msg_subcmd0x3_finish_all_answer = new SubCmd0x3FinishAllAnswer();
    public SubCmd0x2AnswerSwitch msg_subcmd0x2_answer_switch = new SubCmd0x2AnswerSwitch();
    /**
     * Defaults to 0 until it is set or decoded.
     */
    public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
    
    public static final class SubCmd0x1ChangeStatus
      extends MessageMicro<SubCmd0x1ChangeStatus>
    {
      public static final int STR_NICK_FIELD_NUMBER = 5;
      public static final int STR_REMARK_FIELD_NUMBER = 8;
      public static final int UINT32_LABEL_FIELD_NUMBER = 7;
      public static final int UINT32_RANK_FIELD_NUMBER = 10;
      public static final int UINT32_SEQ_FIELD_NUMBER = 4;
      public static final int UINT32_SEX_FIELD_NUMBER = 6;
      public static final int UINT32_STATUS_FIELD_NUMBER = 2;
      public static final int UINT32_TERMID_FIELD_NUMBER = 3;
      public static final int UINT32_UID_TYPE_FIELD_NUMBER = 9;
      public static final int UINT64_UIN_FIELD_NUMBER = 1;
      /**
       * Ten parallel entries in field-number order: uint32_rank is field 10, a varint, at 10<<3|0
       * = 80, and str_remark is field 8, a string, at 8<<3|2 = 66; the declaration order below is
       * alphabetical and does not need to match.
       */
      static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 42, 48, 56, 66, 72, 80 }, new String[] { "uint64_uin", "uint32_status", "uint32_termid", "uint32_seq", "str_nick", "uint32_sex", "uint32_label", "str_remark", "uint32_uid_type", "uint32_rank" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0) }, SubCmd0x1ChangeStatus.class);
      public final PBStringField str_nick = PBField.initString("");
      public final PBStringField str_remark = PBField.initString("");
      public final PBUInt32Field uint32_label = PBField.initUInt32(0);
      public final PBUInt32Field uint32_rank = PBField.initUInt32(0);
      public final PBUInt32Field uint32_seq = PBField.initUInt32(0);
      public final PBUInt32Field uint32_sex = PBField.initUInt32(0);
      public final PBUInt32Field uint32_status = PBField.initUInt32(0);
      public final PBUInt32Field uint32_termid = PBField.initUInt32(0);
      public final PBUInt32Field uint32_uid_type = PBField.initUInt32(0);
      /**
       * Unsigned 64-bit field, stored in a Java long.
       */
      public final PBUInt64Field uint64_uin = PBField.initUInt64(0L);
    }
    
    public static final class SubCmd0x2AnswerSwitch
      extends MessageMicro<SubCmd0x2AnswerSwitch>
    {
      public static final int UINT32_RANK_FIELD_NUMBER = 4;
      public static final int UINT32_TERMID_FIELD_NUMBER = 2;
      public static final int UINT32_TYPE_FIELD_NUMBER = 3;
      public static final int UINT64_UIN_FIELD_NUMBER = 1;
      /**
       * All four fields are varints, so each tag is just the field number times 8: 8, 16, 24, 32.
       */
      static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32 }, new String[] { "uint64_uin", "uint32_termid", "uint32_type", "uint32_rank" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, SubCmd0x2AnswerSwitch.class);
      public final PBUInt32Field uint32_rank = PBField.initUInt32(0);
      public final PBUInt32Field uint32_termid = PBField.initUInt32(0);
      public final PBUInt32Field uint32_type = PBField.initUInt32(0);
      public final PBUInt64Field uint64_uin = PBField.initUInt64(0L);
    }
    
    public static final class SubCmd0x3FinishAllAnswer
      extends MessageMicro<SubCmd0x3FinishAllAnswer>
    {
      public static final int UINT32_TERMID_FIELD_NUMBER = 1;
      /**
       * One varint field, number 1, so its tag is 8 and it defaults to 0.
       */
      static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "uint32_termid" }, new Object[] { Integer.valueOf(0) }, SubCmd0x3FinishAllAnswer.class);
      public final PBUInt32Field uint32_termid = PBField.initUInt32(0);
    }
  }
}
