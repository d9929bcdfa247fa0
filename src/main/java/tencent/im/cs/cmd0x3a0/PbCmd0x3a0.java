/*
 * Declares the protobuf request and response bodies for command 0x3a0 as MessageMicro classes,
 * with one nested message type per sub-command. The request body carries a sub-command number, a
 * version and one slot for each request sub-message. The response body carries a sub-command
 * number, a signed result and slots only for the sub-commands that have reply types. Each class
 * pairs public PB field objects with a static field map whose parallel arrays give the wire tag,
 * the field name and the default value of every field. The sub-commands cover status changes, mode
 * switching, answering and calls, countdown control, heartbeats and leaving a room.
 */
package tencent.im.cs.cmd0x3a0;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Holder class only; all message types are static nested classes, so none of them needs an
 * enclosing instance.
 */
public final class PbCmd0x3a0
{
  /**
   * Private constructor, so the holder itself cannot be instantiated.
   */
  private PbCmd0x3a0() {}

  /**
   * Request envelope: every sub-command request type has its own slot here. Nothing in this class
   * links uint32_sub_cmd to which nested message is filled; the code that fills the body must keep
   * that pairing consistent.
   */
  public static final class Cmd0x3a0ReqBody
    extends MessageMicro<Cmd0x3a0ReqBody>
  {
    /**
     * Tags follow the protobuf rule tag = field_number * 8 + wire_type. For example, 8 is field 1
     * as a varint, 56 is field 7 as a varint (uint32_version), and 138 = 17 * 8 + 2 is field 17,
     * length-delimited (leave room). Tags above 127 need two varint bytes on the wire. Index i of
     * the tag, name and default arrays describes the same field. Nested messages get null
     * defaults, while the scalar fields get zero.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 34, 42, 50, 56, 66, 74, 82, 90, 98, 106, 114, 122, 130, 138 }, new String[] { "uint32_sub_cmd", "msg_subcmd0x1_req_changestatus", "msg_subcmd0x2_req_switchmode", "msg_subcmd0x3_req_answer", "msg_subcmd0x4_req_finishanwser", "msg_subcmd0x5_req_cancelhandup", "uint32_version", "msg_subcmd0x6_req_call", "msg_subcmd0x7_req_answercall", "msg_subcmd0x8_req_finishallanswer", "msg_subcmd0x9_req_set_default_countdown", "msg_subcmd0xa_req_get_default_countdown", "msg_subcmd0xb_req_start_countdown", "msg_subcmd0xc_req_pause_countdown", "msg_subcmd0xd_req_get_current_countdown", "msg_subcmd0xe_req_heart_beat", "msg_subcmd0xf_req_leave_room" }, new Object[] { Integer.valueOf(0), null, null, null, null, null, Integer.valueOf(0), null, null, null, null, null, null, null, null, null, null }, Cmd0x3a0ReqBody.class);
    /**
     * Field 1; it is a plain unsigned number with no check against the set of sub-command classes
     * below.
     */
    public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
    /**
     * Field 2. Sub-command messages 0x1 to 0x5 sit on fields 2 to 6, so field number = sub-command
     * + 1 for these slots.
     */
    public PbCmd0x3a0.SubCmd0x1ReqChangeStatus msg_subcmd0x1_req_changestatus = new PbCmd0x3a0.SubCmd0x1ReqChangeStatus();
    public PbCmd0x3a0.SubCmd0x2ReqSwitchMode msg_subcmd0x2_req_switchmode = new PbCmd0x3a0.SubCmd0x2ReqSwitchMode();
    public PbCmd0x3a0.SubCmd0x3ReqAnswer msg_subcmd0x3_req_answer = new PbCmd0x3a0.SubCmd0x3ReqAnswer();
    public PbCmd0x3a0.SubCmd0x4ReqFinishAnswer msg_subcmd0x4_req_finishanwser = new PbCmd0x3a0.SubCmd0x4ReqFinishAnswer();
    public PbCmd0x3a0.SubCmd0x5ReqCancelHandup msg_subcmd0x5_req_cancelhandup = new PbCmd0x3a0.SubCmd0x5ReqCancelHandup();
    /**
     * Field 8. Because field 7 is taken by uint32_version, sub-commands 0x6 to 0xf sit on fields 8
     * to 17, so field number = sub-command + 2 here. For example, 0xb is 11 + 2 = 13, which gives
     * tag 13 * 8 + 2 = 106 in the map.
     */
    public PbCmd0x3a0.SubCmd0x6ReqCall msg_subcmd0x6_req_call = new PbCmd0x3a0.SubCmd0x6ReqCall();
    public PbCmd0x3a0.SubCmd0x7ReqAnswerCall msg_subcmd0x7_req_answercall = new PbCmd0x3a0.SubCmd0x7ReqAnswerCall();
    public PbCmd0x3a0.SubCmd0x8ReqFinishAllAnswer msg_subcmd0x8_req_finishallanswer = new PbCmd0x3a0.SubCmd0x8ReqFinishAllAnswer();
    public PbCmd0x3a0.SubCmd0x9ReqSetDefaultCountdown msg_subcmd0x9_req_set_default_countdown = new PbCmd0x3a0.SubCmd0x9ReqSetDefaultCountdown();
    public PbCmd0x3a0.SubCmd0xaReqGetDefaultCountdown msg_subcmd0xa_req_get_default_countdown = new PbCmd0x3a0.SubCmd0xaReqGetDefaultCountdown();
    public PbCmd0x3a0.SubCmd0xbReqStartCountdown msg_subcmd0xb_req_start_countdown = new PbCmd0x3a0.SubCmd0xbReqStartCountdown();
    public PbCmd0x3a0.SubCmd0xcReqPauseCountdown msg_subcmd0xc_req_pause_countdown = new PbCmd0x3a0.SubCmd0xcReqPauseCountdown();
    public PbCmd0x3a0.SubCmd0xdReqGetCurrentCountdown msg_subcmd0xd_req_get_current_countdown = new PbCmd0x3a0.SubCmd0xdReqGetCurrentCountdown();
    public PbCmd0x3a0.SubCmd0xeReqHeartBeat msg_subcmd0xe_req_heart_beat = new PbCmd0x3a0.SubCmd0xeReqHeartBeat();
    public PbCmd0x3a0.SubCmd0xfReqLeaveRoom msg_subcmd0xf_req_leave_room = new PbCmd0x3a0.SubCmd0xfReqLeaveRoom();
    /**
     * Declared last, but its wire slot is field 7 (tag 56), between the 0x5 and 0x6 messages. The
     * map binds by name, so declaration order does not affect encoding.
     */
    public final PBUInt32Field uint32_version = PBField.initUInt32(0);
  }
  
  /**
   * Response envelope. It has reply slots only for sub-commands 0x1 to 0x8, 0xa and 0xd; the
   * countdown set/start/pause, heartbeat and leave-room commands have no reply message type here.
   */
  public static final class Cmd0x3a0RspBody
    extends MessageMicro<Cmd0x3a0RspBody>
  {
    /**
     * Fields 1 and 2 are varints (tags 8 and 16), and fields 3 to 12 are length-delimited
     * messages. Reply slots are numbered consecutively, so field number differs from sub-command
     * number. For example, 0xa is field 11 (90 = 11 * 8 + 2) and 0xd is field 12 (98 = 12 * 8 +
     * 2).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 34, 42, 50, 58, 66, 74, 82, 90, 98 }, new String[] { "uint32_sub_cmd", "int32_result", "msg_subcmd0x1_rsp_changestatus", "msg_subcmd0x2_rsp_switchmode", "msg_subcmd0x3_rsp_answer", "msg_subcmd0x4_rsp_finishanwser", "msg_subcmd0x5_rsp_cancelhandup", "msg_subcmd0x6_rsp_call", "msg_subcmd0x7_rsp_answercall", "msg_subcmd0x8_rsp_finishallanswer", "msg_subcmd0xa_rsp_get_default_countdown", "msg_subcmd0xd_rsp_get_current_countdown" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), null, null, null, null, null, null, null, null, null, null }, Cmd0x3a0RspBody.class);
    public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
    /**
     * The only signed scalar in this file. In standard protobuf encoding, a negative int32 is
     * sign-extended and written as a ten-byte varint.
     */
    public final PBInt32Field int32_result = PBField.initInt32(0);
    /**
     * Fields 3 to 10 carry replies 0x1 to 0x8 in order, so field number = sub-command + 2 for this
     * run.
     */
    public PbCmd0x3a0.SubCmd0x1RspChangeStatus msg_subcmd0x1_rsp_changestatus = new PbCmd0x3a0.SubCmd0x1RspChangeStatus();
    public PbCmd0x3a0.SubCmd0x2RspSwitchMode msg_subcmd0x2_rsp_switchmode = new PbCmd0x3a0.SubCmd0x2RspSwitchMode();
    public PbCmd0x3a0.SubCmd0x3RspAnswer msg_subcmd0x3_rsp_answer = new PbCmd0x3a0.SubCmd0x3RspAnswer();
    public PbCmd0x3a0.SubCmd0x4RspFinishAnswer msg_subcmd0x4_rsp_finishanwser = new PbCmd0x3a0.SubCmd0x4RspFinishAnswer();
    public PbCmd0x3a0.SubCmd0x5RspCancelHandup msg_subcmd0x5_rsp_cancelhandup = new PbCmd0x3a0.SubCmd0x5RspCancelHandup();
    public PbCmd0x3a0.SubCmd0x6RspCall msg_subcmd0x6_rsp_call = new PbCmd0x3a0.SubCmd0x6RspCall();
    public PbCmd0x3a0.SubCmd0x7RspAnswerCall msg_subcmd0x7_rsp_answercall = new PbCmd0x3a0.SubCmd0x7RspAnswerCall();
    public PbCmd0x3a0.SubCmd0x8RspFinishAllAnswer msg_subcmd0x8_rsp_finishallanswer = new PbCmd0x3a0.SubCmd0x8RspFinishAllAnswer();
    /**
     * Field 11. The sequence skips sub-command 0x9, so from here the +2 offset no longer holds.
     */
    public PbCmd0x3a0.SubCmd0xaRspGetDefaultCountdown msg_subcmd0xa_rsp_get_default_countdown = new PbCmd0x3a0.SubCmd0xaRspGetDefaultCountdown();
    public PbCmd0x3a0.SubCmd0xdRspGetCurrentCountdown msg_subcmd0xd_rsp_get_current_countdown = new PbCmd0x3a0.SubCmd0xdRspGetCurrentCountdown();
  }
  
  /**
   * Request body for sub-command 0x1. Its twelve fields mix strings and unsigned ints, and their
   * field numbers run 1 to 12 in the order given by the map, not in declaration order.
   */
  public static final class SubCmd0x1ReqChangeStatus
    extends MessageMicro<SubCmd0x1ReqChangeStatus>
  {
    /**
     * The string fields use wire type 2 (tags 18, 26, 50, 82), and the rest are varints.
     * uint32_status is field 1 and uint32_uid_type is field 12 (96 = 12 * 8).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 32, 40, 50, 56, 64, 72, 82, 88, 96 }, new String[] { "uint32_status", "str_question", "str_course_abs_id", "uint32_seq", "uint32_sessionid", "str_nick", "uint32_role", "uint32_sex", "uint32_label", "str_remark", "uint32_mode", "uint32_uid_type" }, new Object[] { Integer.valueOf(0), "", "", Integer.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0) }, SubCmd0x1ReqChangeStatus.class);
    /**
     * Field 3. Its default is the empty string, as for every string field in this file.
     */
    public final PBStringField str_course_abs_id = PBField.initString("");
    public final PBUInt32Field uint32_label = PBField.initUInt32(0);
    public final PBUInt32Field uint32_mode = PBField.initUInt32(0);
    public final PBUInt32Field uint32_role = PBField.initUInt32(0);
    public final PBUInt32Field uint32_seq = PBField.initUInt32(0);
    public final PBUInt32Field uint32_sessionid = PBField.initUInt32(0);
    public final PBUInt32Field uint32_sex = PBField.initUInt32(0);
    public final PBUInt32Field uint32_status = PBField.initUInt32(0);
    public final PBUInt32Field uint32_uid_type = PBField.initUInt32(0);
    public final PBStringField str_nick = PBField.initString("");
    public final PBStringField str_question = PBField.initString("");
    public final PBStringField str_remark = PBField.initString("");
  }
  
  /**
   * Reply to sub-command 0x1, holding a single unsigned varint in field 1.
   */
  public static final class SubCmd0x1RspChangeStatus
    extends MessageMicro<SubCmd0x1RspChangeStatus>
  {
    /**
     * A one-entry map: tag 8 gives field 1, varint, default 0.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "uint32_rank" }, new Object[] { Integer.valueOf(0) }, SubCmd0x1RspChangeStatus.class);
    public final PBUInt32Field uint32_rank = PBField.initUInt32(0);
  }
  
  /**
   * Request for sub-command 0x2: a mode number and a course string.
   */
  public static final class SubCmd0x2ReqSwitchMode
    extends MessageMicro<SubCmd0x2ReqSwitchMode>
  {
    /**
     * uint32_mode is field 1 (tag 8) and str_course_abs_id is field 2 (tag 18), which is the
     * reverse of the order in which they are declared below.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "uint32_mode", "str_course_abs_id" }, new Object[] { Integer.valueOf(0), "" }, SubCmd0x2ReqSwitchMode.class);
    public final PBStringField str_course_abs_id = PBField.initString("");
    public final PBUInt32Field uint32_mode = PBField.initUInt32(0);
  }
  
  /**
   * Reply to sub-command 0x2. It declares no fields, so it still fills its slot in the response
   * envelope but carries no data.
   */
  public static final class SubCmd0x2RspSwitchMode
    extends MessageMicro<SubCmd0x2RspSwitchMode>
  {
    /**
     * Empty arrays give a field map with no entries; the same pattern is used for every field-less
     * reply type below.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], SubCmd0x2RspSwitchMode.class);
  }
  
  /**
   * Request for sub-command 0x3: a 64-bit uin, a course string and a room number.
   */
  public static final class SubCmd0x3ReqAnswer
    extends MessageMicro<SubCmd0x3ReqAnswer>
  {
    /**
     * The uin is field 1 (tag 8). Its default is a Long, to match the 64-bit field, while the
     * uint32 room id uses an Integer default.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24 }, new String[] { "uint64_uin", "str_course_abs_id", "uint32_roomid" }, new Object[] { Long.valueOf(0L), "", Integer.valueOf(0) }, SubCmd0x3ReqAnswer.class);
    public final PBStringField str_course_abs_id = PBField.initString("");
    /**
     * Uses an unsigned 64-bit field; Java's long is signed, so values above Long.MAX_VALUE appear
     * negative when read as a long.
     */
    public final PBUInt64Field uint64_uin = PBField.initUInt64(0L);
    public final PBUInt32Field uint32_roomid = PBField.initUInt32(0);
  }
  
  public static final class SubCmd0x3RspAnswer
    extends MessageMicro<SubCmd0x3RspAnswer>
  {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], SubCmd0x3RspAnswer.class);
  }
  
  /**
   * Request for sub-command 0x4, with the same two-field layout as 0x5: uin in field 1 and course
   * string in field 2.
   */
  public static final class SubCmd0x4ReqFinishAnswer
    extends MessageMicro<SubCmd0x4ReqFinishAnswer>
  {
    /**
     * Tags 8 and 18 give field 1 as a varint and field 2 as length-delimited.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "uint64_uin", "str_course_abs_id" }, new Object[] { Long.valueOf(0L), "" }, SubCmd0x4ReqFinishAnswer.class);
    public final PBStringField str_course_abs_id = PBField.initString("");
    public final PBUInt64Field uint64_uin = PBField.initUInt64(0L);
  }
  
  public static final class SubCmd0x4RspFinishAnswer
    extends MessageMicro<SubCmd0x4RspFinishAnswer>
  {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], SubCmd0x4RspFinishAnswer.class);
  }
  
  /**
   * Request for sub-command 0x5. Its layout is identical to 0x4, but it is a separate type, so the
   * two cannot be swapped in the envelope.
   */
  public static final class SubCmd0x5ReqCancelHandup
    extends MessageMicro<SubCmd0x5ReqCancelHandup>
  {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "uint64_uin", "str_course_abs_id" }, new Object[] { Long.valueOf(0L), "" }, SubCmd0x5ReqCancelHandup.class);
    public final PBStringField str_course_abs_id = PBField.initString("");
    public final PBUInt64Field uint64_uin = PBField.initUInt64(0L);
  }
  
  public static final class SubCmd0x5RspCancelHandup
    extends MessageMicro<SubCmd0x5RspCancelHandup>
  {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], SubCmd0x5RspCancelHandup.class);
  }
  
  /**
   * Request for sub-command 0x6. It repeats most of the 0x1 status fields but adds a uint64 uin
   * and an action code, with different field numbers.
   */
  public static final class SubCmd0x6ReqCall
    extends MessageMicro<SubCmd0x6ReqCall>
  {
    /**
     * Here uint64_uin takes field 1 and uint32_action takes field 2, so str_course_abs_id moves to
     * field 3 (26) and uint32_uid_type to field 12 (96). Field numbers therefore do not line up
     * with the same-named fields in SubCmd0x1ReqChangeStatus.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 32, 40, 48, 58, 64, 72, 80, 90, 96 }, new String[] { "uint64_uin", "uint32_action", "str_course_abs_id", "uint32_mode", "uint32_seq", "uint32_sessionid", "str_nick", "uint32_role", "uint32_sex", "uint32_label", "str_remark", "uint32_uid_type" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0) }, SubCmd0x6ReqCall.class);
    public final PBUInt32Field uint32_action = PBField.initUInt32(0);
    public final PBStringField str_course_abs_id = PBField.initString("");
    public final PBUInt32Field uint32_mode = PBField.initUInt32(0);
    public final PBUInt32Field uint32_seq = PBField.initUInt32(0);
    public final PBUInt32Field uint32_role = PBField.initUInt32(0);
    public final PBUInt32Field uint32_sessionid = PBField.initUInt32(0);
    public final PBUInt32Field uint32_sex = PBField.initUInt32(0);
    public final PBUInt32Field uint32_label = PBField.initUInt32(0);
    public final PBUInt32Field uint32_uid_type = PBField.initUInt32(0);
    /**
     * The 64-bit member of this message; its default in the map is Long.valueOf(0L).
     */
    public final PBUInt64Field uint64_uin = PBField.initUInt64(0L);
    public final PBStringField str_nick = PBField.initString("");
    public final PBStringField str_remark = PBField.initString("");
  }
  
  /**
   * Reply to sub-command 0x6, with no fields.
   */
  public static final class SubCmd0x6RspCall
    extends MessageMicro<SubCmd0x6RspCall>
  {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], SubCmd0x6RspCall.class);
  }
  
  /**
   * Request for sub-command 0x7. Unlike most requests here, the course string comes first.
   */
  public static final class SubCmd0x7ReqAnswerCall
    extends MessageMicro<SubCmd0x7ReqAnswerCall>
  {
    /**
     * Tag 10 = 1 * 8 + 2 puts the string on field 1, followed by action on field 2 (16) and seq on
     * field 3 (24).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24 }, new String[] { "str_course_abs_id", "uint32_action", "uint32_seq" }, new Object[] { "", Integer.valueOf(0), Integer.valueOf(0) }, SubCmd0x7ReqAnswerCall.class);
    public final PBUInt32Field uint32_action = PBField.initUInt32(0);
    public final PBUInt32Field uint32_seq = PBField.initUInt32(0);
    public final PBStringField str_course_abs_id = PBField.initString("");
  }
  
  public static final class SubCmd0x7RspAnswerCall
    extends MessageMicro<SubCmd0x7RspAnswerCall>
  {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], SubCmd0x7RspAnswerCall.class);
  }
  
  /**
   * Request for sub-command 0x8, with the course string on field 1 and seq on field 2.
   */
  public static final class SubCmd0x8ReqFinishAllAnswer
    extends MessageMicro<SubCmd0x8ReqFinishAllAnswer>
  {
    /**
     * Tags 10 and 16: field 1 is length-delimited and field 2 is a varint.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16 }, new String[] { "str_course_abs_id", "uint32_seq" }, new Object[] { "", Integer.valueOf(0) }, SubCmd0x8ReqFinishAllAnswer.class);
    public final PBStringField str_course_abs_id = PBField.initString("");
    public final PBUInt32Field uint32_seq = PBField.initUInt32(0);
  }
  
  public static final class SubCmd0x8RspFinishAllAnswer
    extends MessageMicro<SubCmd0x8RspFinishAllAnswer>
  {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], SubCmd0x8RspFinishAllAnswer.class);
  }
  
  /**
   * Request for sub-command 0x9. It identifies the course by a numeric id rather than a string, as
   * do all the countdown and room messages below.
   */
  public static final class SubCmd0x9ReqSetDefaultCountdown
    extends MessageMicro<SubCmd0x9ReqSetDefaultCountdown>
  {
    /**
     * Both are varints: course id on field 1 and the new default time on field 2. No reply type
     * exists for this sub-command.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "uint32_course_id", "uint32_new_default_time" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0) }, SubCmd0x9ReqSetDefaultCountdown.class);
    public final PBUInt32Field uint32_course_id = PBField.initUInt32(0);
    public final PBUInt32Field uint32_new_default_time = PBField.initUInt32(0);
  }
  
  /**
   * Request for sub-command 0xa; its only field is the numeric course id.
   */
  public static final class SubCmd0xaReqGetDefaultCountdown
    extends MessageMicro<SubCmd0xaReqGetDefaultCountdown>
  {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "uint32_course_id" }, new Object[] { Integer.valueOf(0) }, SubCmd0xaReqGetDefaultCountdown.class);
    public final PBUInt32Field uint32_course_id = PBField.initUInt32(0);
  }
  
  /**
   * Reply to sub-command 0xa. It echoes the course id and carries the stored default time.
   */
  public static final class SubCmd0xaRspGetDefaultCountdown
    extends MessageMicro<SubCmd0xaRspGetDefaultCountdown>
  {
    /**
     * Tags 8 and 16 give fields 1 and 2 as varints, each defaulting to 0.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "uint32_course_id", "uint32_default_time" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0) }, SubCmd0xaRspGetDefaultCountdown.class);
    public final PBUInt32Field uint32_course_id = PBField.initUInt32(0);
    public final PBUInt32Field uint32_default_time = PBField.initUInt32(0);
  }
  
  /**
   * Request for sub-command 0xb, with a course id and an end time, both unsigned 32-bit values.
   */
  public static final class SubCmd0xbReqStartCountdown
    extends MessageMicro<SubCmd0xbReqStartCountdown>
  {
    /**
     * Field 1 is the course id and field 2 is the end time; this sub-command has no reply slot in
     * the response envelope.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "uint32_course_id", "uint32_end_time" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0) }, SubCmd0xbReqStartCountdown.class);
    public final PBUInt32Field uint32_course_id = PBField.initUInt32(0);
    public final PBUInt32Field uint32_end_time = PBField.initUInt32(0);
  }
  
  /**
   * Request for sub-command 0xc. It adds a remaining-time value to the course id and end time sent
   * by 0xb.
   */
  public static final class SubCmd0xcReqPauseCountdown
    extends MessageMicro<SubCmd0xcReqPauseCountdown>
  {
    /**
     * These are three varints on fields 1 to 3 (tags 8, 16, 24), and all default to 0.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24 }, new String[] { "uint32_course_id", "uint32_end_time", "uint32_remain_time" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, SubCmd0xcReqPauseCountdown.class);
    public final PBUInt32Field uint32_course_id = PBField.initUInt32(0);
    public final PBUInt32Field uint32_end_time = PBField.initUInt32(0);
    public final PBUInt32Field uint32_remain_time = PBField.initUInt32(0);
  }
  
  /**
   * Request for sub-command 0xd; its only field is the course id.
   */
  public static final class SubCmd0xdReqGetCurrentCountdown
    extends MessageMicro<SubCmd0xdReqGetCurrentCountdown>
  {
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "uint32_course_id" }, new Object[] { Integer.valueOf(0) }, SubCmd0xdReqGetCurrentCountdown.class);
    public final PBUInt32Field uint32_course_id = PBField.initUInt32(0);
  }
  
  /**
   * Reply to sub-command 0xd: course id, status, remaining time and end time.
   */
  public static final class SubCmd0xdRspGetCurrentCountdown
    extends MessageMicro<SubCmd0xdRspGetCurrentCountdown>
  {
    /**
     * The wire order is course id, status, remain time, end time on fields 1 to 4. This differs
     * from the order of declaration below, which has no effect because the map binds by name.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32 }, new String[] { "uint32_course_id", "uint32_status", "uint32_remain_time", "uint32_end_time" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, SubCmd0xdRspGetCurrentCountdown.class);
    public final PBUInt32Field uint32_course_id = PBField.initUInt32(0);
    public final PBUInt32Field uint32_end_time = PBField.initUInt32(0);
    public final PBUInt32Field uint32_remain_time = PBField.initUInt32(0);
    public final PBUInt32Field uint32_status = PBField.initUInt32(0);
  }
  
  /**
   * Request for sub-command 0xe, with a course id, a 64-bit group uin and a platform number.
   */
  public static final class SubCmd0xeReqHeartBeat
    extends MessageMicro<SubCmd0xeReqHeartBeat>
  {
    /**
     * The group uin is field 2 (tag 16) even though it is declared last. Its default is a Long
     * because the field is uint64.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24 }, new String[] { "uint32_course_id", "uint64_groupuin", "uint32_platform" }, new Object[] { Integer.valueOf(0), Long.valueOf(0L), Integer.valueOf(0) }, SubCmd0xeReqHeartBeat.class);
    public final PBUInt32Field uint32_course_id = PBField.initUInt32(0);
    public final PBUInt32Field uint32_platform = PBField.initUInt32(0);
    /**
     * An unsigned 64-bit value held in a signed Java long, so the top bit shows as a negative
     * number if read directly.
     */
    public final PBUInt64Field uint64_groupuin = PBField.initUInt64(0L);
  }
  
  /**
   * Request for sub-command 0xf: course id, platform and uid type. There is no reply type for it
   * in the response envelope.
   */
  public static final class SubCmd0xfReqLeaveRoom
    extends MessageMicro<SubCmd0xfReqLeaveRoom>
  {
    /**
     * Three varints on fields 1 to 3 (tags 8, 16, 24), each defaulting to 0.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24 }, new String[] { "uint32_course_id", "uint32_platform", "uint32_uid_type" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, SubCmd0xfReqLeaveRoom.class);
    public final PBUInt32Field uint32_course_id = PBField.initUInt32(0);
    public final PBUInt32Field uint32_platform = PBField.initUInt32(0);
    public final PBUInt32Field uint32_uid_type = PBField.initUInt32(0);
  }
}
