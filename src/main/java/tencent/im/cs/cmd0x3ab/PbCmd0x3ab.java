/*
 * Declares the protobuf messages for command 0x3ab. The request and response bodies each carry a
 * sub-command number and five nested slots, 0x1 to 0x5: attend class, class over, teacher
 * heartbeat, class status and role right check. Most request and reply pairs share a uint64 uin
 * and a course string. The heartbeat request adds a platform number, and the right check uses a
 * numeric course id instead. The response also adds a signed result and an error held as raw
 * bytes.
 */
package tencent.im.cs.cmd0x3ab;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class PbCmd0x3ab {

    public static final class Cmd0x3abReqBody extends MessageMicro<Cmd0x3abReqBody> {
        /**
         * Tags 18 through 50 step by 8 because each is (n << 3) | 2 for fields 2 to 6, all
         * length-delimited nested messages. The default array holds null for each of them.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26, 34, 42, 50}, new String[]{"uint32_sub_cmd", "msg_subcmd0x1_req_attendclass", "msg_subcmd0x2_req_classover", "msg_subcmd0x3_req_teacherheartbeat", "msg_subcmd0x4_req_classstatus", "msg_subcmd0x5_req_check_role_class_right"}, new Object[]{0, null, null, null, null, null}, Cmd0x3abReqBody.class);
        public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
        public SubCmd0x1ReqAttendClass msg_subcmd0x1_req_attendclass = new SubCmd0x1ReqAttendClass();
        public SubCmd0x2ReqClassOver msg_subcmd0x2_req_classover = new SubCmd0x2ReqClassOver();
        public SubCmd0x3ReqTeacherHeartbeat msg_subcmd0x3_req_teacherheartbeat = new SubCmd0x3ReqTeacherHeartbeat();
        public SubCmd0x4ReqClassStatus msg_subcmd0x4_req_classstatus = new SubCmd0x4ReqClassStatus();
        public SubCmd0x5ReqCheckRoleClassRight msg_subcmd0x5_req_check_role_class_right = new SubCmd0x5ReqCheckRoleClassRight();
    }

    public static final class Cmd0x3abRspBody extends MessageMicro<Cmd0x3abRspBody> {
        /**
         * The error sits at tag 26, field 3 with wire type 2. Its default is ByteStringMicro.EMPTY
         * rather than a string, so readers get bytes and must choose a charset themselves.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 26, 34, 42, 50, 58, 66}, new String[]{"uint32_sub_cmd", "int32_result", "bytes_err", "msg_subcmd0x1_Rsp_attendclass", "msg_subcmd0x2_Rsp_classover", "msg_subcmd0x3_Rsp_teacherheartbeat", "msg_subcmd0x4_Rsp_classstatus", "msg_subcmd0x5_rsp_check_role_class_right"}, new Object[]{0, 0, ByteStringMicro.EMPTY, null, null, null, null, null}, Cmd0x3abRspBody.class);
        public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
        /**
         * This is signed, unlike uint32_sub_cmd, so a negative result stays negative after
         * decoding.
         */
        public final PBInt32Field int32_result = PBField.initInt32(0);
        public final PBBytesField bytes_err = PBField.initBytes(ByteStringMicro.EMPTY);
        /**
         * The response slots spell Rsp with a capital R except the last, which uses rsp. Code that
         * matches these names as text must use each exact spelling.
         */
        public SubCmd0x1RspAttendClass msg_subcmd0x1_Rsp_attendclass = new SubCmd0x1RspAttendClass();
        public SubCmd0x2RspClassOver msg_subcmd0x2_Rsp_classover = new SubCmd0x2RspClassOver();
        public SubCmd0x3RspTeacherHeartbeat msg_subcmd0x3_Rsp_teacherheartbeat = new SubCmd0x3RspTeacherHeartbeat();
        public SubCmd0x4RspClassStatus msg_subcmd0x4_Rsp_classstatus = new SubCmd0x4RspClassStatus();
        public SubCmd0x5RspCheckRoleClassRight msg_subcmd0x5_rsp_check_role_class_right = new SubCmd0x5RspCheckRoleClassRight();
    }

    public static final class SubCmd0x1ReqAttendClass extends MessageMicro<SubCmd0x1ReqAttendClass> {
        /**
         * The default is written 0L so the boxed value is a Long, like the uint64 field it
         * describes; a plain 0 would box to Integer.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new String[]{"uint64_uin", "str_course_abs_id"}, new Object[]{0L, ""}, SubCmd0x1ReqAttendClass.class);
        public final PBUInt64Field uint64_uin = PBField.initUInt64(0);
        public final PBStringField str_course_abs_id = PBField.initString("");
    }

    public static final class SubCmd0x1RspAttendClass extends MessageMicro<SubCmd0x1RspAttendClass> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new String[]{"uint64_uin", "str_course_abs_id"}, new Object[]{0L, ""}, SubCmd0x1RspAttendClass.class);
        public final PBUInt64Field uint64_uin = PBField.initUInt64(0);
        public final PBStringField str_course_abs_id = PBField.initString("");
    }

    public static final class SubCmd0x2ReqClassOver extends MessageMicro<SubCmd0x2ReqClassOver> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new String[]{"uint64_uin", "str_course_abs_id"}, new Object[]{0L, ""}, SubCmd0x2ReqClassOver.class);
        public final PBUInt64Field uint64_uin = PBField.initUInt64(0);
        public final PBStringField str_course_abs_id = PBField.initString("");
    }

    public static final class SubCmd0x2RspClassOver extends MessageMicro<SubCmd0x2RspClassOver> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new String[]{"uint64_uin", "str_course_abs_id"}, new Object[]{0L, ""}, SubCmd0x2RspClassOver.class);
        public final PBUInt64Field uint64_uin = PBField.initUInt64(0);
        public final PBStringField str_course_abs_id = PBField.initString("");
    }

    public static final class SubCmd0x3ReqTeacherHeartbeat extends MessageMicro<SubCmd0x3ReqTeacherHeartbeat> {
        /**
         * This has the same first two fields as the other requests, plus uint32_platform at tag
         * 24, which is field 3 as a varint, (3 << 3) | 0.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 24}, new String[]{"uint64_uin", "str_course_abs_id", "uint32_platform"}, new Object[]{0L, "", 0}, SubCmd0x3ReqTeacherHeartbeat.class);
        public final PBUInt64Field uint64_uin = PBField.initUInt64(0);
        public final PBStringField str_course_abs_id = PBField.initString("");
        public final PBUInt32Field uint32_platform = PBField.initUInt32(0);
    }

    public static final class SubCmd0x3RspTeacherHeartbeat extends MessageMicro<SubCmd0x3RspTeacherHeartbeat> {
        /**
         * The heartbeat reply drops the platform field and returns only the uin and course string.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new String[]{"uint64_uin", "str_course_abs_id"}, new Object[]{0L, ""}, SubCmd0x3RspTeacherHeartbeat.class);
        public final PBUInt64Field uint64_uin = PBField.initUInt64(0);
        public final PBStringField str_course_abs_id = PBField.initString("");
    }

    public static final class SubCmd0x4ReqClassStatus extends MessageMicro<SubCmd0x4ReqClassStatus> {
        /**
         * Status takes field 1 (tag 8), so the uin moves to field 2 as varint tag 16 and the
         * course string to field 3, tag 26. Code copying fields between this and sub-command 0x1
         * must therefore go by name, not by tag.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 26, 32}, new String[]{"uint32_status", "uint64_uin", "str_course_abs_id", "uint32_room_group"}, new Object[]{0, 0L, "", 0}, SubCmd0x4ReqClassStatus.class);
        public final PBUInt32Field uint32_status = PBField.initUInt32(0);
        public final PBUInt64Field uint64_uin = PBField.initUInt64(0);
        public final PBStringField str_course_abs_id = PBField.initString("");
        public final PBUInt32Field uint32_room_group = PBField.initUInt32(0);
    }

    public static final class SubCmd0x4RspClassStatus extends MessageMicro<SubCmd0x4RspClassStatus> {
        /**
         * The reply repeats the request's four fields with identical tags, so values can be moved
         * across field by field.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 26, 32}, new String[]{"uint32_status", "uint64_uin", "str_course_abs_id", "uint32_room_group"}, new Object[]{0, 0L, "", 0}, SubCmd0x4RspClassStatus.class);
        public final PBUInt32Field uint32_status = PBField.initUInt32(0);
        public final PBUInt64Field uint64_uin = PBField.initUInt64(0);
        public final PBStringField str_course_abs_id = PBField.initString("");
        public final PBUInt32Field uint32_room_group = PBField.initUInt32(0);
    }

    public static final class SubCmd0x5ReqCheckRoleClassRight extends MessageMicro<SubCmd0x5ReqCheckRoleClassRight> {
        /**
         * The course is identified by a uint32 number, not by the course string used by
         * sub-commands 0x1 to 0x4.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8}, new String[]{"uint32_course_id"}, new Object[]{0}, SubCmd0x5ReqCheckRoleClassRight.class);
        public final PBUInt32Field uint32_course_id = PBField.initUInt32(0);
    }

    public static final class SubCmd0x5RspCheckRoleClassRight extends MessageMicro<SubCmd0x5RspCheckRoleClassRight> {
        /**
         * uint32_have takes tag 8, so the course id moves to field 2 (tag 16), unlike its field 1
         * position in the request.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16}, new String[]{"uint32_have", "uint32_course_id"}, new Object[]{0, 0}, SubCmd0x5RspCheckRoleClassRight.class);
        public final PBUInt32Field uint32_have = PBField.initUInt32(0);
        public final PBUInt32Field uint32_course_id = PBField.initUInt32(0);
    }

    /**
     * The private constructor stops the holder class from being instantiated; it serves only to
     * group the nested message classes.
     */
    private PbCmd0x3ab() {
    }
}
