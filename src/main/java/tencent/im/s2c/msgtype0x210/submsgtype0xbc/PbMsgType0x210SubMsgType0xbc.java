package tencent.im.s2c.msgtype0x210.submsgtype0xbc;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;

/**
 * Push of a request to join a private course.
 */
public final class PbMsgType0x210SubMsgType0xbc {

    private PbMsgType0x210SubMsgType0xbc() {}

    public static final class MsgBody extends MessageMicro<MsgBody> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], MsgBody.class);

        public MsgBody() {}
    }
}
