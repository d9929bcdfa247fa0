/*
 * Protobuf-style message classes for two request/response exchanges: fetching a login signature
 * and fetching a TLS privilege key. Each outer Req/Rsp class pairs a header message from pbmsghead
 * with a raw bytes field. The Body classes hold only typed scalar and bytes fields. Every class
 * declares field-number constants, public field objects with their defaults, and a static
 * __fieldMap__ that registers the wire tags, field names and defaults with the MessageMicro
 * runtime. The three arrays passed to initFieldMap line up index by index, so adding a field means
 * extending all three in the same position.
 */
package com.tencent.pbtxcloudlogin;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBEnumField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbmsghead.pbmsghead;

/**
 * Holder for the message classes and the buss_type values; the private constructor keeps it from
 * being instantiated.
 */
public final class PbTXCloudLogin {

    /**
     * These are the values intended for the buss_type enum fields below. Those fields default to
     * 0, which equals buss_type_ke.
     */
    public static final int buss_type_ke = 0;
    public static final int buss_type_k12 = 1;
    
    private PbTXCloudLogin() {
    }

    public static final class TxcloudGetLoginSigReq extends MessageMicro<TxcloudGetLoginSigReq> {

        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int BUZ_BODY_FIELD_NUMBER = 2;
        /**
         * Unlike the PBField members, the header is a plain, non-final nested message object. Its
         * slot in the field map default array is therefore null rather than a value.
         */
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        public final PBBytesField buz_body = PBField.initBytes(ByteStringMicro.EMPTY);
        /**
         * Tags follow protobuf encoding, field number shifted left by 3 ORed with the wire type.
         * Both fields are length-delimited (type 2): 1<<3|2 = 10 for head and 2<<3|2 = 18 for
         * buz_body.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{"head", "buz_body"}, new Object[]{null, ByteStringMicro.EMPTY}, TxcloudGetLoginSigReq.class);

    }

    public static final class TxcloudGetLoginSigRsp extends MessageMicro<TxcloudGetLoginSigRsp> {

        public static final int RSPHEAD_FIELD_NUMBER = 1;
        /**
         * The constant name follows the field name buz_boy exactly. The string in the field map
         * must match the Java field name as written.
         */
        public static final int BUZ_BOY_FIELD_NUMBER = 2;
        /**
         * The response header is named rspHead here, while the privilege-key response calls its
         * header head. Code reading headers has to use each class's own name.
         */
        public pbmsghead.PbRspMsgHead rspHead = new pbmsghead.PbRspMsgHead();
        public final PBBytesField buz_boy = PBField.initBytes(ByteStringMicro.EMPTY);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{"rspHead", "buz_boy"}, new Object[]{null, ByteStringMicro.EMPTY}, TxcloudGetLoginSigRsp.class);

    }

    public static final class TxcloudGetTlsPrivilegeKeyReq extends MessageMicro<TxcloudGetTlsPrivilegeKeyReq> {

        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int BUZ_BODY_FIELD_NUMBER = 2;
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        public final PBBytesField buz_body = PBField.initBytes(ByteStringMicro.EMPTY);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{"head", "buz_body"}, new Object[]{null, ByteStringMicro.EMPTY}, TxcloudGetTlsPrivilegeKeyReq.class);

    }

    public static final class TxcloudGetTlsPrivilegeKeyRsp extends MessageMicro<TxcloudGetTlsPrivilegeKeyRsp> {

        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int BUZ_BOY_FIELD_NUMBER = 2;
        /**
         * Same header type as the login response, but under the name head, which the field map
         * string repeats.
         */
        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
        public final PBBytesField buz_boy = PBField.initBytes(ByteStringMicro.EMPTY);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{"head", "buz_boy"}, new Object[]{null, ByteStringMicro.EMPTY}, TxcloudGetTlsPrivilegeKeyRsp.class);

    }

    public static final class TxcloudGetLoginReqBody extends MessageMicro<TxcloudGetLoginReqBody> {

        public static final int BUSS_TYPE_FIELD_NUMBER = 1;
        public static final int UINT32_SDK_APPID_FIELD_NUMBER = 2;
        public static final int UINT32_IS_LOGIN_FIELD_NUMBER = 3;
        /**
         * An enum field defaulting to 0, which is buss_type_ke.
         */
        public final PBEnumField buss_type = PBField.initEnum(0);
        public final PBUInt32Field uint32_sdk_appid = PBField.initUInt32(0);
        public final PBUInt32Field uint32_is_login = PBField.initUInt32(0);
        /**
         * All three fields are varints (wire type 0), so the tags are 1<<3 = 8, 2<<3 = 16 and 3<<3
         * = 24.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24}, new String[]{"buss_type", "uint32_sdk_appid", "uint32_is_login"}, new Object[]{0, 0, 0}, TxcloudGetLoginReqBody.class);

    }

    public static final class TxcloudGetLoginRspBody extends MessageMicro<TxcloudGetLoginRspBody> {

        public static final int BYTES_SIG_FIELD_NUMBER = 1;
        public final PBBytesField bytes_sig = PBField.initBytes(ByteStringMicro.EMPTY);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10}, new String[]{"bytes_sig"}, new Object[]{ByteStringMicro.EMPTY}, TxcloudGetLoginRspBody.class);

    }

    public static final class TxcloudGetTlsPrivilegeKeyReqBody extends MessageMicro<TxcloudGetTlsPrivilegeKeyReqBody> {

        public static final int BUSS_TYPE_FIELD_NUMBER = 1;
        public static final int UINT32_SDK_APPID_FIELD_NUMBER = 2;
        public static final int UINT32_TERM_ID_FIELD_NUMBER = 3;
        public static final int UINT64_WANT_PRIVILEGE_MAP_FIELD_NUMBER = 4;
        public static final int BYTES_NICK_FIELD_NUMBER = 5;
        public static final int UINT32_PLATFORM_FIELD_NUMBER = 6;
        public final PBEnumField buss_type = PBField.initEnum(0);
        public final PBUInt32Field uint32_sdk_appid = PBField.initUInt32(0);
        public final PBUInt32Field uint32_term_id = PBField.initUInt32(0);
        /**
         * A uint64 field, so its default is 0L. The matching default in the field map array is
         * also a long, while the uint32 slots use int 0.
         */
        public final PBUInt64Field uint64_want_privilege_map = PBField.initUInt64(0L);
        public final PBBytesField bytes_nick = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBUInt32Field uint32_platform = PBField.initUInt32(0);
        /**
         * Mixed wire types: bytes_nick is length-delimited at field 5, giving 5<<3|2 = 42.
         * uint32_platform is a varint at field 6, giving 6<<3|0 = 48. The remaining tags are plain
         * multiples of 8.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24, 32, 42, 48}, new String[]{"buss_type", "uint32_sdk_appid", "uint32_term_id", "uint64_want_privilege_map", "bytes_nick", "uint32_platform"}, new Object[]{0, 0, 0, 0L, ByteStringMicro.EMPTY, 0}, TxcloudGetTlsPrivilegeKeyReqBody.class);

    }
    
    /**
     * The response body carries fifteen fields, from an error code and message through the user
     * signature, identifiers and flags.
     */
    public static final class TxcloudGetTlsPrivilegeKeyRspBody extends MessageMicro<TxcloudGetTlsPrivilegeKeyRspBody> {

        public static final int INT32_ERR_CODE_FIELD_NUMBER = 1;
        public static final int STR_ERR_MSG_FIELD_NUMBER = 2;
        public static final int BYTES_PRIV_MAP_ENCRYPT_FIELD_NUMBER = 3;
        public static final int UINT32_ROLE_TYPE_FIELD_NUMBER = 4;
        public static final int UINT64_PRIVILEGE_MAP_FIELD_NUMBER = 5;
        public static final int BYTES_USER_SIG_FIELD_NUMBER = 6;
        public static final int UINT32_ACCOUNT_TYPE_FIELD_NUMBER = 7;
        public static final int UINT32_ROOM_ID_FIELD_NUMBER = 8;
        public static final int UINT32_IS_TXCLOUD_FIELD_NUMBER = 9;
        public static final int UINT32_TERM_ID_FIELD_NUMBER = 10;
        public static final int UINT64_UIN_FIELD_NUMBER = 11;
        public static final int UINT32_ATTEND_TIME_FIELD_NUMBER = 12;
        public static final int UINT64_TINY_ID_FIELD_NUMBER = 13;
        public static final int UINT32_USE_SPEEDOUT_FIELD_NUMBER = 14;
        public static final int UINT32_SDK_APPID_FIELD_NUMBER = 15;
        public final PBInt32Field int32_err_code = PBField.initInt32(0);
        /**
         * String field defaulting to the empty string. Its tag is 2<<3|2 = 18 because strings are
         * length-delimited.
         */
        public final PBStringField str_err_msg = PBField.initString("");
        public final PBBytesField bytes_priv_map_encrypt = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBUInt32Field uint32_role_type = PBField.initUInt32(0);
        public final PBUInt64Field uint64_privilege_map = PBField.initUInt64(0L);
        public final PBBytesField bytes_user_sig = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBUInt32Field uint32_account_type = PBField.initUInt32(0);
        public final PBUInt32Field uint32_room_id = PBField.initUInt32(0);
        public final PBUInt32Field uint32_is_txcloud = PBField.initUInt32(0);
        public final PBUInt32Field uint32_term_id = PBField.initUInt32(0);
        public final PBUInt64Field uint64_uin = PBField.initUInt64(0L);
        public final PBUInt32Field uint32_attend_time = PBField.initUInt32(0);
        public final PBUInt64Field uint64_tiny_id = PBField.initUInt64(0L);
        public final PBUInt32Field uint32_use_speedout = PBField.initUInt32(0);
        public final PBUInt32Field uint32_sdk_appid = PBField.initUInt32(0);
        /**
         * Only fields 2, 3 and 6 are length-delimited (tags 18, 26, 50); the rest are varints at
         * field<<3. The highest is uint32_sdk_appid at 15<<3 = 120. Every tag stays below 128 and
         * so encodes in one byte. The three 0L defaults sit at the uint64 positions: fields 5, 11
         * and 13.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26, 32, 40, 50, 56, 64, 72, 80, 88, 96, 104, 112, 120}, new String[]{"int32_err_code", "str_err_msg", "bytes_priv_map_encrypt", "uint32_role_type", "uint64_privilege_map", "bytes_user_sig", "uint32_account_type", "uint32_room_id", "uint32_is_txcloud", "uint32_term_id", "uint64_uin", "uint32_attend_time", "uint64_tiny_id", "uint32_use_speedout", "uint32_sdk_appid"}, new Object[]{0, "", ByteStringMicro.EMPTY, 0, 0L, ByteStringMicro.EMPTY, 0, 0, 0, 0, 0L, 0, 0L, 0, 0}, TxcloudGetTlsPrivilegeKeyRspBody.class);

    }

}
