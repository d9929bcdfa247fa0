/*
 * Declares the protobuf message pair for asking about a term's stream state. GetTermStreamStateReq
 * carries a request head plus term and course id strings. GetTermStreamStateRsp returns a response
 * head plus five uint32 status values. Each message registers its fields through a static field
 * map, and that map's tags, names and defaults must line up with the public fields.
 */
package com.tencent.pbcoursestreaminfo;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.pbmsghead.pbmsghead;

public final class PbCourseStreamInfo {
  private PbCourseStreamInfo() {}

  public static final class GetTermStreamStateReq
    extends MessageMicro<GetTermStreamStateReq>
  {
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int STRING_COURSE_ID_FIELD_NUMBER = 3;
    public static final int STRING_TERM_ID_FIELD_NUMBER = 2;
    /**
     * Tags follow the protobuf rule of field number times 8 plus wire type: 10 is field 1
     * length-delimited (head), 18 is field 2 (string_term_id) and 26 is field 3
     * (string_course_id), so the term id comes before the course id, the reverse of the constants'
     * declaration order.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26 }, new String[] { "head", "string_term_id", "string_course_id" }, new Object[] { null, "", "" }, GetTermStreamStateReq.class);
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    public final PBStringField string_course_id = PBField.initString("");
    public final PBStringField string_term_id = PBField.initString("");
  }
  
  public static final class GetTermStreamStateRsp
    extends MessageMicro<GetTermStreamStateRsp>
  {
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int UINT32_CLASSROOM_LAST_ATTEND_FIELD_NUMBER = 4;
    public static final int UINT32_CLASSROOM_LAST_LEAVE_FIELD_NUMBER = 5;
    public static final int UINT32_CLASSROOM_STATE_FIELD_NUMBER = 3;
    public static final int UINT32_STREAM_STATE_FIELD_NUMBER = 2;
    public static final int UINT32_TEACHER_IN_ROOM_FIELD_NUMBER = 6;
    static final MessageMicro.FieldMap __fieldMap__;
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    public final PBUInt32Field uint32_classroom_last_attend = PBField.initUInt32(0);
    public final PBUInt32Field uint32_classroom_last_leave = PBField.initUInt32(0);
    public final PBUInt32Field uint32_classroom_state = PBField.initUInt32(0);
    public final PBUInt32Field uint32_stream_state = PBField.initUInt32(0);
    public final PBUInt32Field uint32_teacher_in_room = PBField.initUInt32(0);
    
    static
    {
      // All five status fields are varints, so 16, 24, 32, 40 and 48 encode field numbers 2
      // through 6 with wire type 0; each name must equal its Java field name, and each Integer 0
      // default matches initUInt32(0).
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24, 32, 40, 48 }, new String[] { "head", "uint32_stream_state", "uint32_classroom_state", "uint32_classroom_last_attend", "uint32_classroom_last_leave", "uint32_teacher_in_room" }, new Object[] { null, Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, GetTermStreamStateRsp.class);
    }
  }
}
