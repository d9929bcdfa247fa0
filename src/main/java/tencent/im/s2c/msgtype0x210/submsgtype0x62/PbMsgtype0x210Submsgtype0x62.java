/*
 * Declares a protobuf message body whose top level carries a sub-command, an operation type and a
 * course id, plus a nested sub-notice-update message. The nested message has numeric size, time
 * and id fields and two URL strings. Each class builds a static field map from parallel arrays of
 * wire tags, field names and defaults, matched by index.
 */
package tencent.im.s2c.msgtype0x210.submsgtype0x62;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class PbMsgtype0x210Submsgtype0x62 {
    public static final class Msg0x210_0x62MsgBody extends MessageMicro<Msg0x210_0x62MsgBody> {
        public static final class SubCmd0x2SubNoticeUpdate extends MessageMicro<SubCmd0x2SubNoticeUpdate> {
            static final FieldMap __fieldMap__;
            public final PBUInt32Field uint32_course_id = PBField.initUInt32(0);
            public final PBInt32Field int32_remain_time = PBField.initInt32(0);
            public final PBUInt32Field uint32_sub_notice_height = PBField.initUInt32(0);
            public final PBUInt32Field uint32_height = PBField.initUInt32(0);
            public final PBUInt32Field uint32_width = PBField.initUInt32(0);
            public final PBStringField str_url = PBField.initString("");
            public final PBStringField str_jump_url = PBField.initString("");

            static {
                // In the protobuf wire format a tag is the field number times 8 plus the wire
                // type. So 8 to 40 are fields 1 to 5 as varints, and 50 (6*8+2) and 58 (7*8+2) are
                // fields 6 and 7 as length-delimited strings.
                int[] tags = new int[]{8, 16, 24, 32, 40, 50, 58};
                String[] names = new String[]{"uint32_course_id", "int32_remain_time", "uint32_sub_notice_height", "uint32_height", "uint32_width", "str_url", "str_jump_url"};
                // Defaults line up by index with names and tags, and match the initial values of
                // the fields declared above.
                Object[] defaults = new Object[]{0, 0, 0, 0, 0, "", ""};
                __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, SubCmd0x2SubNoticeUpdate.class);
            }
        }

        static final FieldMap __fieldMap__;
        /**
         * Field order in the class differs from tag order; the field map pairs each name with its
         * tag by array position, not by declaration order.
         */
        public SubCmd0x2SubNoticeUpdate msg_subcmd0x2_sub_notice_update = new SubCmd0x2SubNoticeUpdate();
        public final PBUInt32Field uint32_course_id = PBField.initUInt32(0);
        public final PBUInt32Field uint32_opertype = PBField.initUInt32(0);
        public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);

        static {
            // Fields 1 to 3 are varints; 34 is 4*8+2, so the nested message is field 4 and is
            // encoded length-delimited.
            int[] tags = new int[]{8, 16, 24, 34};
            String[] names = new String[]{"uint32_sub_cmd", "uint32_opertype", "uint32_course_id", "msg_subcmd0x2_sub_notice_update"};
            // The nested message's default is null in the map, even though the Java field starts
            // as an empty instance.
            Object[] defaults = new Object[]{0, 0, 0, null};
            __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, Msg0x210_0x62MsgBody.class);
        }
    }

    private PbMsgtype0x210Submsgtype0x62() {
    }
}
