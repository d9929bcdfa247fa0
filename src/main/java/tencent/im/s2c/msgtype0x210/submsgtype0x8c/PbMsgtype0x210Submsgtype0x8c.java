/*
 * Declares two protobuf messages, a command with an id and a details string, and a body with a
 * uin, a course id string and raw bytes. Each builds its field map inline from parallel tag, name
 * and default arrays.
 */
package tencent.im.s2c.msgtype0x210.submsgtype0x8c;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class PbMsgtype0x210Submsgtype0x8c {
    public static final class CmdBody extends MessageMicro<CmdBody> {
        /**
         * Tag 8 is field 1 as a varint; 18 (2*8+2) is field 2 as a length-delimited string.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new String[]{"uint32_cmd_id", "str_req_details"}, new Object[]{0, ""}, CmdBody.class);
        public final PBUInt32Field uint32_cmd_id = PBField.initUInt32(0);
        public final PBStringField str_req_details = PBField.initString("");
    }

    public static final class Msg0x210_0x8cMsgBody extends MessageMicro<Msg0x210_0x8cMsgBody> {
        /**
         * Tags 8, 18 and 26 are fields 1 to 3. The uin is a varint, while the string and the bytes
         * are length-delimited; the bytes field defaults to the empty byte string.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26}, new String[]{"uint64_req_uin", "str_course_abs_id", "bytes_body"}, new Object[]{0L, "", ByteStringMicro.EMPTY}, Msg0x210_0x8cMsgBody.class);
        public final PBUInt64Field uint64_req_uin = PBField.initUInt64(0L);
        public final PBStringField str_course_abs_id = PBField.initString("");
        public final PBBytesField bytes_body = PBField.initBytes(ByteStringMicro.EMPTY);
    }

    private PbMsgtype0x210Submsgtype0x8c() {
    }
}
