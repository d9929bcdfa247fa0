/*
 * Holds the message classes for a request header and a response header, in the protobuf format of
 * the MessageMicro library. The outer class only groups them and cannot be built. Each message
 * lists its wire tags, field names and default values in a static field map, and exposes one typed
 * field object for each entry so values can be read and set. The request header also carries a
 * nested IapUser message with a user id and a session key.
 */
package com.tencent.edu.proto.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class PbMsgHead {

    public static final class PbReqMsgHead extends MessageMicro<PbReqMsgHead> {
        /**
         * Each tag is the field number times 8 plus the wire type. So 8, 16, 24, 32 and 48 are
         * varints for fields 1, 2, 3, 4 and 6, and 42 = 5*8+2 is the length-delimited nested
         * message. The three arrays must stay aligned by index with each other and with the field
         * declarations below. The 0L entry marks the default of the 64-bit field.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24, 32, 42, 48}, new String[]{"uint32_platform_type", "uint32_version", "uint64_lastmodified", "uint32_ext_mask", "msg_iap_user", "uint32_login_type"}, new Object[]{0, 0, 0L, 0, null, 0}, PbReqMsgHead.class);
        public static final int MSG_IAP_USER_FIELD_NUMBER = 5;
        public static final int UINT32_EXT_MASK_FIELD_NUMBER = 4;
        public static final int UINT32_LOGIN_TYPE_FIELD_NUMBER = 6;
        public static final int UINT32_PLATFORM_TYPE_FIELD_NUMBER = 1;
        public static final int UINT32_VERSION_FIELD_NUMBER = 2;
        public static final int UINT64_LASTMODIFIED_FIELD_NUMBER = 3;
        public final PBUInt32Field uint32_platform_type = PBField.initUInt32(0);
        public final PBUInt32Field uint32_version = PBField.initUInt32(0);
        public final PBUInt64Field uint64_lastmodified = PBField.initUInt64(0);
        public final PBUInt32Field uint32_ext_mask = PBField.initUInt32(0);
        /**
         * Unlike the scalar fields this one is not final, so the whole nested message can be
         * replaced.
         */
        public IapUser msg_iap_user = new IapUser();
        public final PBUInt32Field uint32_login_type = PBField.initUInt32(0);

        public static final class IapUser extends MessageMicro<IapUser> {
            /**
             * Tag 8 is field 1 as a varint, and 18 = 2*8+2 is field 2 as a length-delimited string
             * whose default is the empty string.
             */
            static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new String[]{"uint64_user_id", "string_session_key"}, new Object[]{0L, ""}, IapUser.class);
            public static final int STRING_SESSION_KEY_FIELD_NUMBER = 2;
            public static final int UINT64_USER_ID_FIELD_NUMBER = 1;
            public final PBUInt64Field uint64_user_id = PBField.initUInt64(0);
            public final PBStringField string_session_key = PBField.initString("");
        }
    }

    public static final class PbRspMsgHead extends MessageMicro<PbRspMsgHead> {
        /**
         * Tags 8, 24 and 32 are varints for fields 1, 3 and 4. Tag 18 is field 2, the
         * length-delimited error string.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 24, 32}, new String[]{"uint32_result", "string_err_msg", "uint64_lastmodified", "uint32_masage"}, new Object[]{0, "", 0L, 0}, PbRspMsgHead.class);
        public static final int STRING_ERR_MSG_FIELD_NUMBER = 2;
        public static final int UINT32_MASAGE_FIELD_NUMBER = 4;
        public static final int UINT32_RESULT_FIELD_NUMBER = 1;
        public static final int UINT64_LASTMODIFIED_FIELD_NUMBER = 3;
        public final PBUInt32Field uint32_result = PBField.initUInt32(0);
        public final PBStringField string_err_msg = PBField.initString("");
        public final PBUInt64Field uint64_lastmodified = PBField.initUInt64(0);
        public final PBUInt32Field uint32_masage = PBField.initUInt32(0);
    }

    private PbMsgHead() {
    }
}
