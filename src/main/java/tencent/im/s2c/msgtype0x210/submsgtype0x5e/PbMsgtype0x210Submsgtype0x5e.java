package tencent.im.s2c.msgtype0x210.submsgtype0x5e;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;

/**
 * Push of changed class settings (speech, flowers, message frequency).
 */
public final class PbMsgtype0x210Submsgtype0x5e {

    private PbMsgtype0x210Submsgtype0x5e() {}

    public static final class Msg0x210_0x5eMsgBody extends MessageMicro<Msg0x210_0x5eMsgBody> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], Msg0x210_0x5eMsgBody.class);

        public Msg0x210_0x5eMsgBody() {}
    }
}
