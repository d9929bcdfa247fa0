/*
 * Declares the protobuf messages for fetching a live-course calendar. The request holds a request
 * head, a uid, a size, a begin time and a pass-card value. The response nests a repeated list of
 * day entries, each holding a sequence number and a repeated list of task records. The response
 * also carries a result code, a byte message and minimum and maximum times as 64-bit values.
 * Readers walk the response from daylist to each day's tasks.
 */
package com.tencent.pblivecoursecalendar;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbmsghead.pbmsghead;

public final class PbLiveCourseCalendar {
  private PbLiveCourseCalendar() {}

  public static final class GetLiveCalendarTaskListReq
    extends MessageMicro<GetLiveCalendarTaskListReq>
  {
    /**
     * Tag 10 is field 1 length-delimited, the head. Tags 16, 24, 32 and 40 are fields 2 to 5 as
     * varints, so uid is field 2 and need_passcard is field 5.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24, 32, 40 }, new String[] { "reqHead", "uid", "size", "bgtime", "need_passcard" }, new Object[] { null, Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, GetLiveCalendarTaskListReq.class);
    public final PBUInt32Field bgtime = PBField.initUInt32(0);
    public final PBUInt32Field need_passcard = PBField.initUInt32(0);
    public final PBUInt32Field size = PBField.initUInt32(0);
    public pbmsghead.PbReqMsgHead reqHead = new pbmsghead.PbReqMsgHead();
    public final PBUInt64Field uid = PBField.initUInt64(0L);
  }
  
  public static final class GetLiveCalendarTaskListRsp
    extends MessageMicro<GetLiveCalendarTaskListRsp>
  {
    /**
     * The message-typed entries rsqHead and daylist default to null in the map, while their Java
     * fields start as an empty instance and an empty list. msg, at tag 34, is field 4
     * length-delimited and is kept as raw bytes rather than a string.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 24, 34, 40, 48 }, new String[] { "rsqHead", "daylist", "ret", "msg", "maxEndTime", "minBeginTime" }, new Object[] { null, null, Integer.valueOf(0), ByteStringMicro.EMPTY, Long.valueOf(0L), Long.valueOf(0L) }, GetLiveCalendarTaskListRsp.class);
    public final PBRepeatMessageField<TaskTnDay4App> daylist = PBField.initRepeatMessage(TaskTnDay4App.class);
    public final PBBytesField msg = PBField.initBytes(ByteStringMicro.EMPTY);
    public final PBUInt64Field maxEndTime = PBField.initUInt64(0L);
    public final PBUInt64Field minBeginTime = PBField.initUInt64(0L);
    public final PBUInt32Field ret = PBField.initUInt32(0);
    public pbmsghead.PbRspMsgHead rsqHead = new pbmsghead.PbRspMsgHead();
    
    public GetLiveCalendarTaskListRsp() {}
  }
  
  public static final class TaskInfo4App
    extends MessageMicro<TaskInfo4App>
  {
    /**
     * Tags start at 8 for task_id (field 1) and then jump to 40 for type (field 5), so no field
     * here uses numbers 2 to 4. Tags 66, 106, 122 and 130 are length-delimited (name, room_url,
     * course_name, task_name). From field 16 on, for example 130 = 16*8+2, the tag is above 127
     * and takes two varint bytes.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 40, 48, 56, 66, 72, 80, 88, 96, 106, 112, 122, 130, 136 }, new String[] { "task_id", "type", "bgtime", "endtime", "name", "task_bit_flag", "aid", "cid", "tid", "room_url", "now_live_flag", "course_name", "task_name", "term_bit_flag" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), ByteStringMicro.EMPTY, Integer.valueOf(0), Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L), "", Long.valueOf(0L), "", "", Integer.valueOf(0) }, TaskInfo4App.class);
    public final PBUInt32Field bgtime = PBField.initUInt32(0);
    public final PBUInt64Field cid = PBField.initUInt64(0L);
    public final PBStringField course_name = PBField.initString("");
    public final PBUInt32Field endtime = PBField.initUInt32(0);
    public final PBUInt64Field aid = PBField.initUInt64(0L);
    /**
     * name is a bytes field while course_name and task_name are strings, so any text in name has
     * to be decoded by whoever reads it.
     */
    public final PBBytesField name = PBField.initBytes(ByteStringMicro.EMPTY);
    /**
     * now_live_flag is a 64-bit field, unlike task_bit_flag and term_bit_flag, which are 32-bit.
     */
    public final PBUInt64Field now_live_flag = PBField.initUInt64(0L);
    public final PBStringField room_url = PBField.initString("");
    public final PBUInt64Field task_id = PBField.initUInt64(0L);
    public final PBUInt32Field task_bit_flag = PBField.initUInt32(0);
    public final PBStringField task_name = PBField.initString("");
    public final PBUInt64Field tid = PBField.initUInt64(0L);
    public final PBUInt32Field term_bit_flag = PBField.initUInt32(0);
    public final PBUInt32Field type = PBField.initUInt32(0);
  }
  
  public static final class TaskTnDay4App
    extends MessageMicro<TaskTnDay4App>
  {
    /**
     * seq is field 1 as a varint (tag 8). tasks is field 2 length-delimited (tag 18), repeated
     * once per task record.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "seq", "tasks" }, new Object[] { Integer.valueOf(0), null }, TaskTnDay4App.class);
    public final PBUInt32Field seq = PBField.initUInt32(0);
    public final PBRepeatMessageField<TaskInfo4App> tasks = PBField.initRepeatMessage(TaskInfo4App.class);
  }
}
