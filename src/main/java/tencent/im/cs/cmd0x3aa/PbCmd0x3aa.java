/*
 * Declares the protobuf messages for command 0x3aa. The request and response bodies each hold a
 * sub-command number and one nested slot per sub-command: 0x1 switches mode and 0x2 reads the
 * current speak mode. Both nested objects are created when the body is built, so nothing in these
 * classes ties the number to which slot is filled. The response also carries an unsigned result
 * field.
 */
package tencent.im.cs.cmd0x3aa;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class PbCmd0x3aa {

    public static final class Cmd0x3aaReqBody extends MessageMicro<Cmd0x3aaReqBody> {
        /**
         * Tags 18 and 26 are fields 2 and 3 with wire type 2, since (2 << 3) | 2 = 18 and (3 << 3)
         * | 2 = 26, the length-delimited encoding used for nested messages.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26}, new String[]{"uint32_sub_cmd", "msg_subcmd0x1_req_switchmode", "msg_subcmd0x2_req_get_current_speak_mode"}, new Object[]{0, null, null}, Cmd0x3aaReqBody.class);
        public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
        public SubCmd0x1ReqSwitchMode msg_subcmd0x1_req_switchmode = new SubCmd0x1ReqSwitchMode();
        public SubCmd0x2ReqGetCurrentSpeakMode msg_subcmd0x2_req_get_current_speak_mode = new SubCmd0x2ReqGetCurrentSpeakMode();
    }

    public static final class Cmd0x3aaRspBody extends MessageMicro<Cmd0x3aaRspBody> {
        /**
         * Here 16 is field 2 as a varint for the result, so the nested replies shift to fields 3
         * and 4 (tags 26 and 34). The request and response therefore number their slots
         * differently.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 26, 34}, new String[]{"uint32_sub_cmd", "uint32_result", "msg_subcmd0x1_rsp_switchmode", "msg_subcmd0x2_rsp_get_current_speak_mode"}, new Object[]{0, 0, null, null}, Cmd0x3aaRspBody.class);
        public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
        public final PBUInt32Field uint32_result = PBField.initUInt32(0);
        public SubCmd0x1RspSwitchMode msg_subcmd0x1_rsp_switchmode = new SubCmd0x1RspSwitchMode();
        public SubCmd0x2RspGetCurrentSpeakMode msg_subcmd0x2_rsp_get_current_speak_mode = new SubCmd0x2RspGetCurrentSpeakMode();
    }

    public static final class SubCmd0x1ReqSwitchMode extends MessageMicro<SubCmd0x1ReqSwitchMode> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16}, new String[]{"uint32_course_abs_id", "uint32_mode"}, new Object[]{0, 0}, SubCmd0x1ReqSwitchMode.class);
        public final PBUInt32Field uint32_course_abs_id = PBField.initUInt32(0);
        public final PBUInt32Field uint32_mode = PBField.initUInt32(0);
    }

    public static final class SubCmd0x1RspSwitchMode extends MessageMicro<SubCmd0x1RspSwitchMode> {
        /**
         * Empty tag, name and default arrays declare a message with no fields, so a mode-switch
         * reply has no data of its own beyond what the outer body holds.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], SubCmd0x1RspSwitchMode.class);
    }

    public static final class SubCmd0x2ReqGetCurrentSpeakMode extends MessageMicro<SubCmd0x2ReqGetCurrentSpeakMode> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8}, new String[]{"uint32_course_abs_id"}, new Object[]{0}, SubCmd0x2ReqGetCurrentSpeakMode.class);
        public final PBUInt32Field uint32_course_abs_id = PBField.initUInt32(0);
    }

    public static final class SubCmd0x2RspGetCurrentSpeakMode extends MessageMicro<SubCmd0x2RspGetCurrentSpeakMode> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8}, new String[]{"uint32_mode"}, new Object[]{0}, SubCmd0x2RspGetCurrentSpeakMode.class);
        public final PBUInt32Field uint32_mode = PBField.initUInt32(0);
    }

    private PbCmd0x3aa() {
    }
}
