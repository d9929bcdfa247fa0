/*
 * Declares the protobuf messages for command 0x3af, which sets or cancels a ban on speech,
 * pictures, flowers or phone in a course, and sets a speech frequency. Each class extends
 * MessageMicro and lists its fields in a static __fieldMap__ that pairs a wire tag, a field name
 * and a default. The request envelope holds a sub-command number plus one nested request for each
 * of sub-commands 1 to 5. The response envelope holds the sub-command, a result code, error bytes
 * and one nested response for each sub-command. The classes hold no logic that links
 * uint32_sub_cmd to a nested message, so callers set both.
 */
package tencent.im.cs.cmd0x3af;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * 屏蔽设置消息
 */
public final class PbCmd0x3af {

    public static final int OP_FLAG_CANCEL = 0; // 取消某种类型的屏蔽
    public static final int OP_FLAG_FORBID = 1; // 设置屏蔽某种类型

    /**
     * The private constructor stops instances of the holder class, which only groups the nested
     * message types.
     */
    private PbCmd0x3af() {
    }

    /**
     * Request envelope: the caller sets uint32_sub_cmd to 1 to 5 and fills the nested message with
     * the same number.
     */
    public static final class Cmd0x3afReqBody extends MessageMicro<Cmd0x3afReqBody> {
        public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
        /**
         * Nested message fields are not final, unlike the scalar fields, so they can be replaced.
         * They start as empty instances, not null, and their slots in the defaults array below are
         * null.
         */
        public SubCmd0x1ReqSetForbidSpeechInfo msg_subcmd0x1_req_set_info = new SubCmd0x1ReqSetForbidSpeechInfo();
        public SubCmd0x2ReqSetForbidPicInfo msg_subcmd0x2_req_set_pic = new SubCmd0x2ReqSetForbidPicInfo();
        public SubCmd0x3ReqSetForbidFlowerInfo msg_subcmd0x3_req_set_flower = new SubCmd0x3ReqSetForbidFlowerInfo();
        public SubCmd0x4ReqSetSpeechFrequency msg_subcmd0x4_req_set_frequency = new SubCmd0x4ReqSetSpeechFrequency();
        public SubCmd0x5ReqSetForbidPhoneInfo msg_subcmd0x5_req_set_phone = new SubCmd0x5ReqSetForbidPhoneInfo();

        /**
         * Each tag is field number times 8 plus wire type. 8 is field 1 as a varint, and 18
         * (2*8+2) is field 2 length-delimited, up to 50 for field 6. The tag, name and default
         * arrays line up by index, so a new field must go in the same position in all three.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{
                        8, 18, 26, 34, 42, 50
        },
                new String[]{
                        "uint32_sub_cmd", "msg_subcmd0x1_req_set_info", "msg_subcmd0x2_req_set_pic",
                        "msg_subcmd0x3_req_set_flower", "msg_subcmd0x4_req_set_frequency", "msg_subcmd0x5_req_set_phone"
                },
                new Object[]{
                        0, null, null, null, null, null
                },
                Cmd0x3afReqBody.class
        );
    }

    /**
     * Response envelope. Its nested messages start at field 4, so sub-command 1 is field 2 in the
     * request but field 4 here.
     */
    public static final class Cmd0x3afRspBody extends MessageMicro<Cmd0x3afRspBody> {
        public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
        /**
         * A signed int32 lets a negative result code be carried. Tag 16 is field 2 as a varint.
         */
        public final PBInt32Field int32_result = PBField.initInt32(0);
        /**
         * The error is raw bytes with an empty default, not a string. Tag 26 is field 3
         * length-delimited.
         */
        public final PBBytesField bytes_err = PBField.initBytes(ByteStringMicro.EMPTY);
        public SubCmd0x1RspSetForbidSpeechInfo msg_subcmd0x1_rsp_set_info = new SubCmd0x1RspSetForbidSpeechInfo();
        public SubCmd0x2RspSetForbidPicInfo msg_subcmd0x2_rsp_set_pic = new SubCmd0x2RspSetForbidPicInfo();
        public SubCmd0x3RspSetForbidFlowerInfo msg_subcmd0x3_rsp_set_flower = new SubCmd0x3RspSetForbidFlowerInfo();
        public SubCmd0x4RspSetSpeechFrequency msg_subcmd0x4_rsp_set_frequency = new SubCmd0x4RspSetSpeechFrequency();
        public SubCmd0x5RspSetForbidPhoneInfo msg_subcmd0x5_rsp_set_phone = new SubCmd0x5RspSetForbidPhoneInfo();

        /**
         * Tags 8 and 16 are varints, and 26 through 66 are length-delimited fields 3 to 8,
         * matching the eight names and defaults by position.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{
                        8, 16, 26, 34, 42, 50, 58, 66
        },
                new String[]{
                        "uint32_sub_cmd", "int32_result", "bytes_err", "msg_subcmd0x1_rsp_set_info",
                        "msg_subcmd0x2_rsp_set_pic", "msg_subcmd0x3_rsp_set_flower", "msg_subcmd0x4_rsp_set_frequency",
                        "msg_subcmd0x5_rsp_set_phone"
                },
                new Object[]{
                        0, 0, ByteStringMicro.EMPTY, null, null, null, null, null
                }, Cmd0x3afRspBody.class);
    }

    /**
     * 设置屏蔽发言 {@code 0x3af.1}
     */
    public static final class SubCmd0x1ReqSetForbidSpeechInfo extends MessageMicro<SubCmd0x1ReqSetForbidSpeechInfo> {

        /**
         * The unsigned 64-bit uin is held in a Java long, so its default in the map is 0L, not 0.
         */
        public final PBUInt64Field uint64_uin = PBField.initUInt64(0);
        public final PBStringField str_course_abs_id = PBField.initString("");
        /**
         * The flag is field 3 (tag 24), and the type is field 4 (tag 32) in sub-commands 1 to 3.
         */
        public final PBUInt32Field uint32_flag = PBField.initUInt32(0);
        public final PBUInt32Field uint32_type = PBField.initUInt32(0);

        /**
         * Tags 8, 18, 24 and 32 are fields 1 to 4. Only the course id string at field 2 is
         * length-delimited.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{
                        8, 18, 24, 32
                },
                new String[]{
                        "uint64_uin", "str_course_abs_id", "uint32_flag", "uint32_type"
                },
                new Object[]{
                        0L, "", 0, 0
                },
                SubCmd0x1ReqSetForbidSpeechInfo.class
        );
    }

    /**
     * This response carries only the uin and course id, at the same field numbers 1 and 2 as its
     * request.
     */
    public static final class SubCmd0x1RspSetForbidSpeechInfo extends MessageMicro<SubCmd0x1RspSetForbidSpeechInfo> {
        public final PBUInt64Field uint64_uin = PBField.initUInt64(0);
        public final PBStringField str_course_abs_id = PBField.initString("");

        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{
                        8, 18
                },
                new String[]{
                        "uint64_uin", "str_course_abs_id"
                },
                new Object[]{
                        0L, ""
                },
                SubCmd0x1RspSetForbidSpeechInfo.class);
    }

    /**
     * 设置屏蔽图片 {@code 0x3af.2}
     */
    public static final class SubCmd0x2ReqSetForbidPicInfo extends MessageMicro<SubCmd0x2ReqSetForbidPicInfo> {
        /**
         * The layout, tags and defaults are the same as the sub-command 1 request. Only the
         * enclosing field in the envelope differs (tag 26, field 3).
         */
        public final PBUInt64Field uint64_uin = PBField.initUInt64(0);
        public final PBStringField str_course_abs_id = PBField.initString("");
        public final PBUInt32Field uint32_flag = PBField.initUInt32(0);
        public final PBUInt32Field uint32_type = PBField.initUInt32(0);

        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{
                        8, 18, 24, 32
                },
                new String[]{
                        "uint64_uin", "str_course_abs_id", "uint32_flag", "uint32_type"
                },
                new Object[]{
                        0L, "", 0, 0
                },
                SubCmd0x2ReqSetForbidPicInfo.class
        );
    }

    public static final class SubCmd0x2RspSetForbidPicInfo extends MessageMicro<SubCmd0x2RspSetForbidPicInfo> {
        /**
         * The fields are the same as the sub-command 1 response.
         */
        public final PBUInt64Field uint64_uin = PBField.initUInt64(0);
        public final PBStringField str_course_abs_id = PBField.initString("");

        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{
                        8, 18
                },
                new String[]{
                        "uint64_uin", "str_course_abs_id"
                },
                new Object[]{
                        0L, ""
                },
                SubCmd0x2RspSetForbidPicInfo.class
        );
    }

    /**
     * 设置屏蔽献花 {@code 0x3af.3}
     */
    public static final class SubCmd0x3ReqSetForbidFlowerInfo extends MessageMicro<SubCmd0x3ReqSetForbidFlowerInfo> {
        /**
         * This is the same four-field layout as sub-commands 1 and 2, placed in the envelope at
         * tag 34, field 4.
         */
        public final PBUInt64Field uint64_uin = PBField.initUInt64(0);
        public final PBStringField str_course_abs_id = PBField.initString("");
        public final PBUInt32Field uint32_flag = PBField.initUInt32(0);
        public final PBUInt32Field uint32_type = PBField.initUInt32(0);

        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{
                        8, 18, 24, 32
                },
                new String[]{
                        "uint64_uin", "str_course_abs_id", "uint32_flag", "uint32_type"
                },
                new Object[]{
                        0L, "", 0, 0
                },
                SubCmd0x3ReqSetForbidFlowerInfo.class
        );
    }

    public static final class SubCmd0x3RspSetForbidFlowerInfo extends MessageMicro<SubCmd0x3RspSetForbidFlowerInfo> {
        /**
         * The fields are the same as the sub-command 1 response.
         */
        public final PBUInt64Field uint64_uin = PBField.initUInt64(0);
        public final PBStringField str_course_abs_id = PBField.initString("");

        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{
                        8, 18
                },
                new String[]{
                        "uint64_uin", "str_course_abs_id"
                },
                new Object[]{
                        0L, ""
                },
                SubCmd0x3RspSetForbidFlowerInfo.class
        );
    }

    /**
     * 设置发言频率 {@code 0x3af.4}
     */
    public static final class SubCmd0x4ReqSetSpeechFrequency extends MessageMicro<SubCmd0x4ReqSetSpeechFrequency> {
        public final PBUInt64Field uint64_uin = PBField.initUInt64(0);
        public final PBStringField str_course_abs_id = PBField.initString("");
        /**
         * Here the order of type and flag is swapped: type is field 3 (tag 24) and flag is field 4
         * (tag 32). Code copied from sub-commands 1 to 3 would swap them on the wire.
         */
        public final PBUInt32Field uint32_type = PBField.initUInt32(0);
        public final PBUInt32Field uint32_flag = PBField.initUInt32(0);
        /**
         * The seconds value is field 5, and its tag 40 is 5*8+0, a varint.
         */
        public final PBUInt32Field uint32_second = PBField.initUInt32(0);

        /**
         * The names array lists uint32_type before uint32_flag, so its tags 24 and 32 follow that
         * swapped order.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{
                        8, 18, 24, 32, 40
                },
                new String[]{
                        "uint64_uin", "str_course_abs_id", "uint32_type", "uint32_flag", "uint32_second"
                },
                new Object[]{
                        0L, "", 0, 0, 0
                },
                SubCmd0x4ReqSetSpeechFrequency.class
        );
    }

    public static final class SubCmd0x4RspSetSpeechFrequency extends MessageMicro<SubCmd0x4RspSetSpeechFrequency> {
        /**
         * The fields are the same as the other responses.
         */
        public final PBUInt64Field uint64_uin = PBField.initUInt64(0);
        public final PBStringField str_course_abs_id = PBField.initString("");

        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{
                        8, 18
                },
                new String[]{
                        "uint64_uin", "str_course_abs_id"
                },
                new Object[]{
                        0L, ""
                },
                SubCmd0x4RspSetSpeechFrequency.class
        );
    }

    /**
     * 设置屏蔽电话 {@code 0x3af.5}
     */
    public static final class SubCmd0x5ReqSetForbidPhoneInfo extends MessageMicro<SubCmd0x5ReqSetForbidPhoneInfo> {
        /**
         * Sub-command 5 has no uin, so the course id moves to field 1, and its tag becomes 10
         * (1*8+2) instead of 18.
         */
        public final PBStringField str_course_abs_id = PBField.initString("");
        /**
         * The flag is field 2, so tag 16 is a varint. There is no type field in this message.
         */
        public final PBUInt32Field uint32_flag = PBField.initUInt32(0);

        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{
                        10, 16
                },
                new String[]{
                        "str_course_abs_id", "uint32_flag"
                },
                new Object[]{
                        "", 0
                },
                SubCmd0x5ReqSetForbidPhoneInfo.class
        );
    }

    public static final class SubCmd0x5RspSetForbidPhoneInfo extends MessageMicro<SubCmd0x5RspSetForbidPhoneInfo> {
        /**
         * The only field is the course id at field 1, tag 10.
         */
        public final PBStringField str_course_abs_id = PBField.initString("");

        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{
                        10
                },
                new String[]{
                        "str_course_abs_id"
                },
                new Object[]{
                        ""
                },
                SubCmd0x5RspSetForbidPhoneInfo.class
        );
    }
}
