/*
 * Describes one push message, MsgBody, made of three uint32 varint fields numbered 1 to 3 and
 * handled by the MessageMicro protobuf runtime. Its static block builds the field map from
 * parallel tag, name and default arrays, and all three defaults share a single boxed zero.
 */
package com.tencent.pbcoursenotifypush;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class PbCourseNotifyPush {
    public static final class MsgBody extends MessageMicro<MsgBody> {
        public static final int UINT32_COURSE_ID_FIELD_NUMBER = 3;
        public static final int UINT32_OPERTYPE_FIELD_NUMBER = 2;
        public static final int UINT32_SUB_CMD_FIELD_NUMBER = 1;
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
        public final PBUInt32Field uint32_opertype = PBField.initUInt32(0);
        public final PBUInt32Field uint32_course_id = PBField.initUInt32(0);

        static {
            // Tags 8, 16 and 24 are fields 1, 2 and 3, each with wire type 0, so tag >> 3 gives
            // back each *_FIELD_NUMBER constant.
            int[] tags = new int[]{8, 16, 24};
            String[] names = new String[]{"uint32_sub_cmd", "uint32_opertype", "uint32_course_id"};
            Integer zero = Integer.valueOf(0);
            __fieldMap__ = MessageMicro.initFieldMap(tags, names, new Object[]{zero, zero, zero}, MsgBody.class);
        }
    }

    private PbCourseNotifyPush() {
    }
}
