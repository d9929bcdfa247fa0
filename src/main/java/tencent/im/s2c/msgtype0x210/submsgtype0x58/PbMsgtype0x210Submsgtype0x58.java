package tencent.im.s2c.msgtype0x210.submsgtype0x58;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * Push of a changed speaking mode of the class.
 */
public final class PbMsgtype0x210Submsgtype0x58 {

    private PbMsgtype0x210Submsgtype0x58() {}

    public static final class Msg0x210_0x58MsgBody extends MessageMicro<Msg0x210_0x58MsgBody> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "msg_subcmd0x1_speak_mode_switch" }, new Object[] { null }, Msg0x210_0x58MsgBody.class);
        public SubCmd0x1SpeakModeSwitch msg_subcmd0x1_speak_mode_switch = new SubCmd0x1SpeakModeSwitch();

        public Msg0x210_0x58MsgBody() {}
    }

    public static final class SubCmd0x1SpeakModeSwitch extends MessageMicro<SubCmd0x1SpeakModeSwitch> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "uint32_type" }, new Object[] { Integer.valueOf(0) }, SubCmd0x1SpeakModeSwitch.class);
        public final PBUInt32Field uint32_type = PBField.initUInt32(0);

        public SubCmd0x1SpeakModeSwitch() {}
    }
}
