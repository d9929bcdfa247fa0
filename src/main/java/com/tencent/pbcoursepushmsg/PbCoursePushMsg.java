/*
 * Declares the protobuf messages for course push data on the micro protobuf runtime. MsgBody
 * carries a repeated list of MsgEntry. Each MsgEntry nests a MsgHead from this holder, plus a
 * content head and a body from PbCourseMsg. HideBody is a separate flat message with two strings,
 * an unsigned 32-bit number and an unsigned 64-bit number. Every type describes its wire layout
 * once, in a static field map of parallel tag, name and default arrays, and keeps one public field
 * object for each entry in that map.
 */
package com.tencent.pbcoursepushmsg;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbcoursemsg.PbCourseMsg;

public final class PbCoursePushMsg {

   /**
    * Private, so the outer class only serves as a namespace for its nested message types.
    */
   private PbCoursePushMsg() {
   }

   public static final class HideBody extends MessageMicro<HideBody> {
      public static final int ROOMID_FIELD_NUMBER = 2;
      public static final int TEACHER_UIN_FIELD_NUMBER = 1;
      public static final int WITHDRAW_SEQ_FIELD_NUMBER = 3;
      public static final int WITHDRAW_UIN_FIELD_NUMBER = 4;
      /**
       * A tag is the field number shifted left three bits plus the wire type. teacher_uin is field
       * 1, length-delimited (type 2), so its tag is 1*8+2 = 10. roomid is field 2 as a varint, so
       * its tag is 2*8+0 = 16. Index i of the tag, name and default arrays describes one field, so
       * a new field extends all three at the same position. Each default matches its field's
       * initial value and boxed type, so the 64-bit field uses 0L.
       */
      static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 24, 34}, new String[]{"teacher_uin", "roomid", "withdraw_seq", "withdraw_uin"}, new Object[]{"", 0, 0L, ""}, PbCoursePushMsg.HideBody.class);
      public final PBStringField teacher_uin = PBField.initString("");
      public final PBUInt32Field roomid = PBField.initUInt32(0);
      public final PBUInt64Field withdraw_seq = PBField.initUInt64(0L);
      public final PBStringField withdraw_uin = PBField.initString("");
   }

   public static final class MsgBody extends MessageMicro<PbCoursePushMsg.MsgBody> {
      public static final int RPT_MSG_ENTRY_FIELD_NUMBER = 1;
      /**
       * The repeated entry list defaults to null here rather than to an empty value. Tag 10 is
       * field 1, length-delimited, and it is written once for each entry.
       */
      static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10}, new String[]{"rpt_msg_entry"}, new Object[]{null}, PbCoursePushMsg.MsgBody.class);
      public final PBRepeatMessageField<PbCoursePushMsg.MsgEntry> rpt_msg_entry = PBField.initRepeatMessage(PbCoursePushMsg.MsgEntry.class);
   }

   public static final class MsgEntry extends MessageMicro<PbCoursePushMsg.MsgEntry> {
      public static final int MSG_BODY_FIELD_NUMBER = 3;
      public static final int MSG_CONTENT_HEAD_FIELD_NUMBER = 2;
      public static final int MSG_MSG_HEAD_FIELD_NUMBER = 1;
      static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26}, new String[]{"msg_msg_head", "msg_content_head", "msg_body"}, new Object[]{null, null, null}, PbCoursePushMsg.MsgEntry.class);
      /**
       * Nested messages are non-final fields created eagerly, so an unset head reads as an empty
       * MsgHead with every default, not as null, unless the field is reassigned.
       */
      public PbCoursePushMsg.MsgHead msg_msg_head = new PbCoursePushMsg.MsgHead();
      public PbCourseMsg.ContentHead msg_content_head = new PbCourseMsg.ContentHead();
      public PbCourseMsg.MsgBody msg_body = new PbCourseMsg.MsgBody();
   }

   public static final class MsgHead extends MessageMicro<PbCoursePushMsg.MsgHead> {
      public static final int STR_REMARK_FIELD_NUMBER = 10;
      public static final int UINT32_COURSE_ID_FIELD_NUMBER = 8;
      public static final int UINT32_LABEL_FIELD_NUMBER = 9;
      public static final int UINT32_MSG_SEQ_FIELD_NUMBER = 5;
      public static final int UINT32_MSG_TIME_FIELD_NUMBER = 6;
      public static final int UINT32_MSG_TYPE_FIELD_NUMBER = 3;
      public static final int UINT32_ROOM_ID_FIELD_NUMBER = 4;
      public static final int UINT32_UID_TYPE_FIELD_NUMBER = 11;
      public static final int UINT64_FROM_UIN_FIELD_NUMBER = 1;
      public static final int UINT64_MSG_UID_FIELD_NUMBER = 7;
      public static final int UINT64_TO_UIN_FIELD_NUMBER = 2;
      /**
       * Entries run in ascending tag order, which differs from the declaration order below, where
       * course_id is declared before msg_seq. str_remark is field 10, length-delimited: 10*8+2 =
       * 82. The varint field 11 that follows gives 11*8+0 = 88.
       */
      static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24, 32, 40, 48, 56, 64, 72, 82, 88}, new String[]{"uint64_from_uin", "uint64_to_uin", "uint32_msg_type", "uint32_room_id", "uint32_msg_seq", "uint32_msg_time", "uint64_msg_uid", "uint32_course_id", "uint32_label", "str_remark", "uint32_uid_type"}, new Object[]{0L, 0L, 0, 0, 0, 0, 0L, 0, 0, "", 0}, PbCoursePushMsg.MsgHead.class);
      public final PBUInt64Field uint64_from_uin = PBField.initUInt64(0L);
      public final PBUInt64Field uint64_to_uin = PBField.initUInt64(0L);
      public final PBUInt32Field uint32_msg_type = PBField.initUInt32(0);
      public final PBUInt32Field uint32_room_id = PBField.initUInt32(0);
      public final PBUInt32Field uint32_course_id = PBField.initUInt32(0);
      public final PBUInt32Field uint32_msg_seq = PBField.initUInt32(0);
      public final PBUInt32Field uint32_msg_time = PBField.initUInt32(0);
      public final PBUInt64Field uint64_msg_uid = PBField.initUInt64(0L);
      public final PBUInt32Field uint32_label = PBField.initUInt32(0);
      public final PBStringField str_remark = PBField.initString("");
      public final PBUInt32Field uint32_uid_type = PBField.initUInt32(0);
   }
}
