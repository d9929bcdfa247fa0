/*
 * Message classes for a batch lookup. UidInfoListReq sends a header plus a repeated list of
 * Account entries, each an id with an account type. UidInfoListRsp returns a header plus a
 * repeated list of UidInfo entries, each adding a nickname, avatar URL and sex to the id and type.
 * Each nested entry class registers its own __fieldMap__, separate from its enclosing message.
 */
package com.tencent.pbuidinfolist;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbmsghead.pbmsghead;

/**
 * Namespace class only; the private constructor prevents instances.
 */
public final class pbuidinfolist {

    private pbuidinfolist() {
    }

    public static final class UidInfoListReq extends MessageMicro<UidInfoListReq> {

        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int RPT_MSG_ACCOUNTS_FIELD_NUMBER = 2;
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        /**
         * The element class is passed in so the runtime knows what type to build for each entry.
         * Under protobuf encoding, each entry appears as its own tag-18 record.
         */
        public final PBRepeatMessageField<Account> rpt_msg_accounts = PBField.initRepeatMessage(Account.class);
        /**
         * Both slots are message-typed, the header and the repeated list, so both defaults are
         * null. Both tags mark length-delimited fields 1 and 2.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{"head", "rpt_msg_accounts"}, new Object[]{null, null}, UidInfoListReq.class);

        public static final class Account extends MessageMicro<Account> {

            public static final int UINT64_TINY_ID_FIELD_NUMBER = 1;
            public static final int UINT32_ACCOUNT_TYPE_FIELD_NUMBER = 2;
            public final PBUInt64Field uint64_tiny_id = PBField.initUInt64(0L);
            public final PBUInt32Field uint32_account_type = PBField.initUInt32(0);
            /**
             * Both fields are varints: 1<<3 = 8 and 2<<3 = 16.
             */
            static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16}, new String[]{"uint64_tiny_id", "uint32_account_type"}, new Object[]{0L, 0}, Account.class);

        }

    }

    public static final class UidInfoListRsp extends MessageMicro<UidInfoListRsp> {

        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int RPT_MSG_UIDINFOS_FIELD_NUMBER = 2;
        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
        /**
         * Repeated UidInfo entries. Nothing in this class ties their order or count to the Account
         * entries of the request.
         */
        public final PBRepeatMessageField<UidInfo> rpt_msg_uidinfos = PBField.initRepeatMessage(UidInfo.class);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{"head", "rpt_msg_uidinfos"}, new Object[]{null, null}, UidInfoListRsp.class);

        public static final class UidInfo extends MessageMicro<UidInfo> {

            public static final int UINT64_TINY_ID_FIELD_NUMBER = 1;
            public static final int UINT32_ACCOUNT_TYPE_FIELD_NUMBER = 2;
            public static final int STRING_NICKNAME_FIELD_NUMBER = 3;
            public static final int STRING_AVATAR_URL_FIELD_NUMBER = 4;
            public static final int UINT32_SEX_FIELD_NUMBER = 5;
            public final PBUInt64Field uint64_tiny_id = PBField.initUInt64(0L);
            public final PBUInt32Field uint32_account_type = PBField.initUInt32(0);
            public final PBStringField string_nickname = PBField.initString("");
            public final PBStringField string_avatar_url = PBField.initString("");
            public final PBUInt32Field uint32_sex = PBField.initUInt32(0);
            /**
             * The two strings are length-delimited, giving 3<<3|2 = 26 and 4<<3|2 = 34. uint32_sex
             * is a varint at 5<<3 = 40. The defaults array pairs 0L with the uint64 id and "" with
             * each string.
             */
            static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 26, 34, 40}, new String[]{"uint64_tiny_id", "uint32_account_type", "string_nickname", "string_avatar_url", "uint32_sex"}, new Object[]{0L, 0, "", "", 0}, UidInfo.class);

        }

    }

}
