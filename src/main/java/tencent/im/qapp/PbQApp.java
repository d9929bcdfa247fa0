/*
 * Defines protobuf message classes for a request/response exchange. QAppRequest carries routing
 * and authentication values, an opaque body and an ExtInfo; QAppResponse returns a seq with an
 * error code, a message and a body. Each class lists its wire layout in a static __fieldMap__ and
 * holds one PB field object per entry. ExtInfo nests Http, with its repeated HttpHeader list, and
 * UserExtInfo. The integer constants name error codes 0 through 8.
 */
package tencent.im.qapp;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class PbQApp {

    /**
     * The private constructor leaves the outer class as a namespace for constants and nested
     * message types only.
     */
    private PbQApp() {

    }

    /**
     * QAppResponse.err_code also starts at zero, so a response whose err_code was never set reads
     * as this code; the codes below run 1 to 8 without gaps.
     */
    public static final int QAPP_EC_OK = 0;

    public static final int QAPP_EC_REQ_BAD_PKG = 1;

    public static final int QAPP_EC_CMD_INVALID = 2;

    public static final int QAPP_EC_PARAMS_INVALID = 3;

    public static final int QAPP_EC_INNER_ERROR = 4;

    public static final int QAPP_EC_TIME_OUT = 5;

    public static final int QAPP_EC_SERVER_BUSY = 6;

    public static final int QAPP_EC_NO_RIGHT = 7;

    public static final int QAPP_EC_LOGIN_VERIFY = 8;

    public static final class QAppRequest extends MessageMicro<QAppRequest> {

        /**
         * The three arrays line up by index. Each tag is the field number times 8 plus the wire
         * type: 8 is field 1 varint (version), 18 is field 2 length-delimited (app_name), and 2058
         * = 257*8+2 is field 257 length-delimited (ext_info). Defaults must match the initializers
         * below, including version starting at 1.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{8, 18, 26, 32, 42, 50, 58, 66, 72, 82, 88, 96, 106, 2058},
                new String[]{"version", "app_name", "cmd", "seq", "client_ip", "service_ip", "business", "auth_key",
                        "auth_type", "auth_ip", "auth_appid", "uid", "body", "ext_info"},
                new Object[]{1, "", "", 0L, "", "", "", ByteStringMicro.EMPTY, 0, "", 0L, 0L,
                        ByteStringMicro.EMPTY, null},
                QAppRequest.class);
        public final PBUInt32Field version = PBField.initUInt32(1);
        public final PBStringField app_name = PBField.initString("");
        public final PBStringField cmd = PBField.initString("");
        public final PBUInt64Field seq = PBField.initUInt64(0L);
        public final PBStringField client_ip = PBField.initString("");
        public final PBStringField service_ip = PBField.initString("");
        public final PBStringField business = PBField.initString("");
        public final PBBytesField auth_key = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBUInt32Field auth_type = PBField.initUInt32(0);
        public final PBStringField auth_ip = PBField.initString("");
        public final PBUInt64Field auth_appid = PBField.initUInt64(0L);
        public final PBUInt64Field uid = PBField.initUInt64(0L);
        public final PBBytesField body = PBField.initBytes(ByteStringMicro.EMPTY);
        /**
         * Unlike the final scalar fields, this is a plain reference to a pre-built message, and
         * its field-map default is null, as for every nested-message entry in this file.
         */
        public ExtInfo ext_info = new ExtInfo();

    }

    public static final class QAppResponse extends MessageMicro<QAppResponse> {

        /**
         * Tags 8, 16, 26 and 34 decode to fields 1 to 4 with wire types varint, varint,
         * length-delimited and length-delimited, matching seq, err_code, err_msg and body in that
         * order.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 26, 34},
                new String[]{"seq", "err_code", "err_msg", "body"},
                new Object[]{0L, 0, "", ByteStringMicro.EMPTY}, QAppResponse.class);
        public final PBUInt64Field seq = PBField.initUInt64(0L);
        public final PBUInt32Field err_code = PBField.initUInt32(0);
        public final PBStringField err_msg = PBField.initString("");
        public final PBBytesField body = PBField.initBytes(ByteStringMicro.EMPTY);

    }

    public static final class ExtInfo extends MessageMicro<ExtInfo> {

        /**
         * Tags 18 and 34 are length-delimited because http and user_ext_info are nested messages,
         * and tag 26 holds data as raw bytes.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26, 34},
                new String[]{"type", "http", "data", "user_ext_info"},
                new Object[]{0, null, ByteStringMicro.EMPTY, null}, ExtInfo.class);
        public final PBUInt32Field type = PBField.initUInt32(0);
        public Http http = new Http();
        public final PBBytesField data = PBField.initBytes(ByteStringMicro.EMPTY);
        public UserExtInfo user_ext_info = new UserExtInfo();

    }

    public static final class Http extends MessageMicro<Http> {

        /**
         * Tag 18 is field 2, length-delimited; each HttpHeader in the repeated field is written as
         * its own tag-18 entry, so list order is kept and repeated keys are not rejected.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18},
                new String[]{"http_status", "http_header"}, new Object[]{0, null}, Http.class);
        public final PBUInt32Field http_status = PBField.initUInt32(0);
        public final PBRepeatMessageField<HttpHeader> http_header =
                PBField.initRepeatMessage(HttpHeader.class);

    }

    public static final class HttpHeader extends MessageMicro<HttpHeader> {

        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18},
                new String[]{"key", "value"}, new Object[]{"", ""}, HttpHeader.class);
        public final PBStringField key = PBField.initString("");
        public final PBStringField value = PBField.initString("");

    }

    public static final class UserExtInfo extends MessageMicro<UserExtInfo> {

        /**
         * All three fields are varints numbered 1 to 3; notify_uid is 64-bit, while the other two
         * are 32-bit.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24},
                new String[]{"uid_type", "platform", "notify_uid"}, new Object[]{0, 0, 0L}, UserExtInfo.class);
        public final PBUInt32Field uid_type = PBField.initUInt32(0);
        public final PBUInt32Field platform = PBField.initUInt32(0);
        public final PBUInt64Field notify_uid = PBField.initUInt64(0L);

    }
}
