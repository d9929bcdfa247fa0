/*
 * Protobuf message classes for one request/response pair built on the MessageMicro runtime. The
 * request body carries a sub-command number plus one nested request message per sub-command, and
 * the response body carries the sub-command number, a signed result and nested responses. Each
 * nested message class pairs a static field map (wire tags, field names, defaults) with public
 * field objects declared in the same order, which the base class uses to encode and decode.
 * RoleInfo is shared by the role-info and member-list responses. The member-list request and
 * response both carry bytes_param, which these classes pass through without reading.
 */
package tencent.im.cs.cmd0x6ff.subcmd0x505;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Holder only; every message type is a static nested class.
 */
public final class PbCmd0x6ffSubcmd0x505 {
    /**
     * Private so the holder is never instantiated.
     */
    private PbCmd0x6ffSubcmd0x505() {
    }

    public static final class Cmd0x505ReqBody extends MessageMicro<Cmd0x505ReqBody> {
        /**
         * Each tag is (field number << 3) | wire type, so 8 is field 1 as a varint and 18 through
         * 58 are fields 2 to 7 as length-delimited messages. The names and defaults arrays must
         * line up index by index with the tags and with the field declarations below. Defaults are
         * 0 for the sub-command and null for the nested messages.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26, 34, 42, 50, 58}, new String[]{"uint32_sub_cmd", "msg_subcmd0x1_req_roleinfo", "msg_subcmd0x2_req_courseinfo", "msg_subcmd0x3_req_leaveclassroom", "msg_subcmd0x4_req_heartbeat", "msg_subcmd0x5_req_kick", "msg_subcmd0x6_req_memberlist"}, new Object[]{0, null, null, null, null, null, null}, Cmd0x505ReqBody.class);
        /**
         * Nothing in these classes links this value to which nested message is filled; the two are
         * set independently.
         */
        public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
        /**
         * Nested message fields are not final and start as empty instances, so they can be filled
         * in place or replaced wholesale.
         */
        public SubCmd0x1ReqRoleInfo msg_subcmd0x1_req_roleinfo = new SubCmd0x1ReqRoleInfo();
        public Cmd0x505SubCmd0x2ReqCourseInfo msg_subcmd0x2_req_courseinfo = new Cmd0x505SubCmd0x2ReqCourseInfo();
        public SubCmd0x3ReqLeaveClassroom msg_subcmd0x3_req_leaveclassroom = new SubCmd0x3ReqLeaveClassroom();
        public SubCmd0x4ReqHeartbeat msg_subcmd0x4_req_heartbeat = new SubCmd0x4ReqHeartbeat();
        public SubCmd0x5ReqKick msg_subcmd0x5_req_kick = new SubCmd0x5ReqKick();
        public SubCmd0x6ReqMemberList msg_subcmd0x6_req_memberlist = new SubCmd0x6ReqMemberList();
    }

    public static final class Cmd0x505RspBody extends MessageMicro<Cmd0x505RspBody> {
        /**
         * Tag 16 is field 2 as a varint for the result, and 26 to 50 are fields 3 to 6. The
         * response has no slots for heartbeat or kick. The member list sits at field 6 here (50 =
         * 6 << 3 | 2) but at field 7 in the request.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 26, 34, 42, 50}, new String[]{"uint32_sub_cmd", "int32_result", "msg_subcmd0x1_rsp_roleinfo", "msg_subcmd0x2_rsp_courseinfo", "msg_subcmd0x3_rsp_leaveclassroom", "msg_subcmd0x6_rsp_memberList"}, new Object[]{0, 0, null, null, null, null}, Cmd0x505RspBody.class);
        public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
        /**
         * Signed int32, unlike the other integers; under the protobuf varint rules a negative
         * value takes ten bytes on the wire.
         */
        public final PBInt32Field int32_result = PBField.initInt32(0);
        public SubCmd0x1RspRoleInfo msg_subcmd0x1_rsp_roleinfo = new SubCmd0x1RspRoleInfo();
        public Cmd0x505SubCmd0x2RspCourseInfo msg_subcmd0x2_rsp_courseinfo = new Cmd0x505SubCmd0x2RspCourseInfo();
        public SubCmd0x3RspLeaveClassroom msg_subcmd0x3_rsp_leaveclassroom = new SubCmd0x3RspLeaveClassroom();
        public SubCmd0x6RspMemberList msg_subcmd0x6_rsp_memberList = new SubCmd0x6RspMemberList();
    }

    public static final class Cmd0x505SubCmd0x2ReqCourseInfo extends MessageMicro<Cmd0x505SubCmd0x2ReqCourseInfo> {
        /**
         * Tag 10 is field 1, length-delimited (1 << 3 | 2).
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10}, new String[]{"str_course_abs_id"}, new Object[]{""}, Cmd0x505SubCmd0x2ReqCourseInfo.class);
        public final PBStringField str_course_abs_id = PBField.initString("");
    }

    public static final class Cmd0x505SubCmd0x2RspCourseInfo extends MessageMicro<Cmd0x505SubCmd0x2RspCourseInfo> {
        /**
         * There are 26 fields numbered 1 to 26 in declaration order. For example, 88 = 11 << 3 | 0
         * is the uint64 field, 114 = 14 << 3 | 2 is a string, and 210 = 26 << 3 | 2 is the last
         * string. Tags from 128 upward take two varint bytes on the wire. Defaults are "" for
         * strings, 0 for uint32 fields and 0L for the single uint64 field.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26, 34, 42, 50, 58, 64, 72, 80, 88, 96, 104, 114, 120, 128, 136, 144, 152, 160, 168, 176, 184, 192, 202, 210}, new String[]{"uint32_coursetype", "str_url", "str_course_name", "str_organization_name", "str_pay_url", "str_detail_url", "str_search_url", "uint32_listen_sec", "uint32_listen_flag", "uint32_show_type", "uint64_teacher_uin", "uint32_curr_lesson", "uint32_total_lesson", "str_agency_hall_logo_url", "uint32_if_sign_flag", "uint32_update_ts", "uint32_course_begin_ts", "uint32_course_end_ts", "uint32_open_video_handsup", "uint32_chapter_id", "uint32_chapter_no", "uint32_chapter_type", "uint32_subcourse_id", "uint32_subcourse_no", "str_title", "str_agency_url"}, new Object[]{0, "", "", "", "", "", "", 0, 0, 0, 0L, 0, 0, "", 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, "", ""}, Cmd0x505SubCmd0x2RspCourseInfo.class);
        public final PBUInt32Field uint32_coursetype = PBField.initUInt32(0);
        public final PBStringField str_url = PBField.initString("");
        public final PBStringField str_course_name = PBField.initString("");
        public final PBStringField str_organization_name = PBField.initString("");
        public final PBStringField str_pay_url = PBField.initString("");
        public final PBStringField str_detail_url = PBField.initString("");
        public final PBStringField str_search_url = PBField.initString("");
        public final PBUInt32Field uint32_listen_sec = PBField.initUInt32(0);
        public final PBUInt32Field uint32_listen_flag = PBField.initUInt32(0);
        public final PBUInt32Field uint32_show_type = PBField.initUInt32(0);
        /**
         * Its default in the field map is 0L rather than 0, which matches the Long value type that
         * uint64 fields use.
         */
        public final PBUInt64Field uint64_teacher_uin = PBField.initUInt64(0);
        public final PBUInt32Field uint32_curr_lesson = PBField.initUInt32(0);
        public final PBUInt32Field uint32_total_lesson = PBField.initUInt32(0);
        public final PBStringField str_agency_hall_logo_url = PBField.initString("");
        public final PBUInt32Field uint32_if_sign_flag = PBField.initUInt32(0);
        public final PBUInt32Field uint32_update_ts = PBField.initUInt32(0);
        public final PBUInt32Field uint32_course_begin_ts = PBField.initUInt32(0);
        public final PBUInt32Field uint32_course_end_ts = PBField.initUInt32(0);
        public final PBUInt32Field uint32_open_video_handsup = PBField.initUInt32(0);
        public final PBUInt32Field uint32_chapter_id = PBField.initUInt32(0);
        public final PBUInt32Field uint32_chapter_no = PBField.initUInt32(0);
        public final PBUInt32Field uint32_chapter_type = PBField.initUInt32(0);
        public final PBUInt32Field uint32_subcourse_id = PBField.initUInt32(0);
        public final PBUInt32Field uint32_subcourse_no = PBField.initUInt32(0);
        public final PBStringField str_title = PBField.initString("");
        public final PBStringField str_agency_url = PBField.initString("");
    }

    public static final class RoleInfo extends MessageMicro<RoleInfo> {
        /**
         * Fields 1 to 5 are all varints except the nickname, field 3 with tag 26 = 3 << 3 | 2.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 26, 32, 40}, new String[]{"uint64_uin", "uint32_role", "str_nick_name", "uint32_sex", "uint32_uid_type"}, new Object[]{0L, 0, "", 0, 0}, RoleInfo.class);
        public final PBUInt64Field uint64_uin = PBField.initUInt64(0);
        public final PBUInt32Field uint32_role = PBField.initUInt32(0);
        public final PBStringField str_nick_name = PBField.initString("");
        public final PBUInt32Field uint32_sex = PBField.initUInt32(0);
        public final PBUInt32Field uint32_uid_type = PBField.initUInt32(0);
    }

    public static final class SubCmd0x1ReqRoleInfo extends MessageMicro<SubCmd0x1ReqRoleInfo> {
        /**
         * Tag 16 is field 2 with wire type 0, so the repeated uint64 is unpacked: one tag per
         * element. Its default entry 0L is the element default, not a list.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16}, new String[]{"str_course_abs_id", "rpt_uint64_uin"}, new Object[]{"", 0L}, SubCmd0x1ReqRoleInfo.class);
        public final PBStringField str_course_abs_id = PBField.initString("");
        public final PBRepeatField<Long> rpt_uint64_uin = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
    }

    public static final class SubCmd0x1RspRoleInfo extends MessageMicro<SubCmd0x1RspRoleInfo> {
        /**
         * Two repeated RoleInfo lists sit at fields 1 and 2, and uint32_size at field 3 (24 = 3 <<
         * 3 | 0).
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 24}, new String[]{"rpt_msg_role_info", "rpt_msg_admin_role_info", "uint32_size"}, new Object[]{null, null, 0}, SubCmd0x1RspRoleInfo.class);
        public final PBRepeatMessageField<RoleInfo> rpt_msg_role_info = PBField.initRepeatMessage(RoleInfo.class);
        public final PBRepeatMessageField<RoleInfo> rpt_msg_admin_role_info = PBField.initRepeatMessage(RoleInfo.class);
        /**
         * A separate value, not derived from either list; nothing here keeps it equal to a list
         * length.
         */
        public final PBUInt32Field uint32_size = PBField.initUInt32(0);
    }

    public static final class SubCmd0x3ReqLeaveClassroom extends MessageMicro<SubCmd0x3ReqLeaveClassroom> {
        /**
         * The course id is field 1, followed by two varints at fields 2 and 3 (16 and 24).
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 24}, new String[]{"str_course_abs_id", "uint32_platform", "uint32_uid_type"}, new Object[]{"", 0, 0}, SubCmd0x3ReqLeaveClassroom.class);
        public final PBStringField str_course_abs_id = PBField.initString("");
        public final PBUInt32Field uint32_platform = PBField.initUInt32(0);
        public final PBUInt32Field uint32_uid_type = PBField.initUInt32(0);
    }

    public static final class SubCmd0x3RspLeaveClassroom extends MessageMicro<SubCmd0x3RspLeaveClassroom> {
        /**
         * Empty arrays give a message with no fields, so it encodes to a zero-length body; only
         * its presence inside the response body carries meaning.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], SubCmd0x3RspLeaveClassroom.class);
    }

    public static final class SubCmd0x4ReqHeartbeat extends MessageMicro<SubCmd0x4ReqHeartbeat> {
        /**
         * The course id is field 1, and the uint64 is field 2 as a varint, with default 0L.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16}, new String[]{"str_course_abs_id", "uint64_groupuin"}, new Object[]{"", 0L}, SubCmd0x4ReqHeartbeat.class);
        public final PBStringField str_course_abs_id = PBField.initString("");
        public final PBUInt64Field uint64_groupuin = PBField.initUInt64(0);
    }

    public static final class SubCmd0x5ReqKick extends MessageMicro<SubCmd0x5ReqKick> {
        /**
         * The field order here is reversed from the other requests: the uint64 is field 1 (8) and
         * the course id is field 2 (18).
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new String[]{"uint64_kick_uin", "str_course_abs_id"}, new Object[]{0L, ""}, SubCmd0x5ReqKick.class);
        public final PBUInt64Field uint64_kick_uin = PBField.initUInt64(0);
        public final PBStringField str_course_abs_id = PBField.initString("");
    }

    public static final class SubCmd0x6ReqMemberList extends MessageMicro<SubCmd0x6ReqMemberList> {
        /**
         * Tag 18 is field 2, length-delimited. The bytes default is the shared
         * ByteStringMicro.EMPTY in both the map and the field.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{"str_course_abs_id", "bytes_param"}, new Object[]{"", ByteStringMicro.EMPTY}, SubCmd0x6ReqMemberList.class);
        public final PBStringField str_course_abs_id = PBField.initString("");
        public final PBBytesField bytes_param = PBField.initBytes(ByteStringMicro.EMPTY);
    }

    public static final class SubCmd0x6RspMemberList extends MessageMicro<SubCmd0x6RspMemberList> {
        /**
         * The count is field 1 as a varint, the repeated RoleInfo list is field 2, and bytes_param
         * is field 3 (26 = 3 << 3 | 2).
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26}, new String[]{"uint32_totalcount", "rpt_msg_role_info", "bytes_param"}, new Object[]{0, null, ByteStringMicro.EMPTY}, SubCmd0x6RspMemberList.class);
        /**
         * Carried as its own value; it is not computed from the size of rpt_msg_role_info.
         */
        public final PBUInt32Field uint32_totalcount = PBField.initUInt32(0);
        public final PBRepeatMessageField<RoleInfo> rpt_msg_role_info = PBField.initRepeatMessage(RoleInfo.class);
        public final PBBytesField bytes_param = PBField.initBytes(ByteStringMicro.EMPTY);
    }
}
