/*
 * Defines protobuf message types for a per-user mailbox of business entries: list requests and
 * responses, per-business on/off settings, messages with name/value appends, and pop-up notices.
 * Each message class extends MessageMicro and holds one public PBField per wire field. A static
 * block in each class builds a shared field map from three parallel arrays of wire tags, field
 * names and defaults, matched by index. Requests carry a PbReqMsgHead and responses a PbRspMsgHead
 * as field 1. GetBuzListRsp returns BuzInfo entries, each nesting its latest Msg, and
 * SetBuzListReq and SetBuzListRsp carry lists of BuzSetting.
 */
package com.tencent.pbusermailbox;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbmsghead.pbmsghead;

/**
 * The class only groups the nested messages; the private constructor blocks instances of it.
 */
public final class PbUserMailBox {
    private PbUserMailBox() {
    }

    /**
     * One entry in the list that GetBuzListRsp returns: identity, cover, version counters, message
     * counts, link and red-point flag for one business, plus its newest message.
     */
    public static final class BuzInfo extends MessageMicro<BuzInfo> {
        public static final int BUZ_COVER_FIELD_NUMBER = 3;
        public static final int BUZ_ID_FIELD_NUMBER = 1;
        public static final int BUZ_NAME_FIELD_NUMBER = 2;
        public static final int GLOBAL_VERSION_FIELD_NUMBER = 5;
        public static final int JUMP_URL_FIELD_NUMBER = 9;
        public static final int LATEST_MSG_FIELD_NUMBER = 8;
        public static final int OPEN_FIELD_NUMBER = 11;
        public static final int SHOW_RED_POINT_FIELD_NUMBER = 10;
        public static final int TOTAL_NUM_FIELD_NUMBER = 6;
        public static final int UNREAD_NUM_FIELD_NUMBER = 7;
        public static final int USER_VERSION_FIELD_NUMBER = 4;
        /**
         * Static, so all instances share one map; it is set once by the static block below.
         */
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBUInt32Field buz_id = PBField.initUInt32(0);
        public final PBStringField buz_name = PBField.initString("");
        public final PBStringField buz_cover = PBField.initString("");
        public final PBUInt32Field user_version = PBField.initUInt32(0);
        public final PBUInt32Field global_version = PBField.initUInt32(0);
        public final PBUInt32Field total_num = PBField.initUInt32(0);
        public final PBUInt32Field unread_num = PBField.initUInt32(0);
        /**
         * This is a nested message rather than a scalar, so its tag below is length-delimited and
         * its default entry is null.
         */
        public PbUserMailBox.Msg latest_msg = new PbUserMailBox.Msg();
        public final PBStringField jump_url = PBField.initString("");
        public final PBUInt32Field show_red_point = PBField.initUInt32(0);
        public final PBUInt32Field open = PBField.initUInt32(0);

        static {
            // Each tag is the field number times 8 plus the wire type. For example, buz_id is
            // field 1 varint, giving 1*8+0 = 8; buz_name is field 2 string, giving 2*8+2 = 18;
            // latest_msg is field 8 message, giving 8*8+2 = 66. Tags run in ascending field order
            // and must line up by index with names and defaults, so a new field goes into all
            // three arrays at the same position.
            int[] tags = { 8, 18, 26, 32, 40, 48, 56, 66, 74, 80, 88 };
            // Each name is spelled exactly as the Java field it describes, and initFieldMap
            // receives this class alongside the names, so renaming a field means renaming it here
            // too.
            String[] names = new String[11];
            names[0] = "buz_id";
            names[1] = "buz_name";
            names[2] = "buz_cover";
            names[3] = "user_version";
            names[4] = "global_version";
            names[5] = "total_num";
            names[6] = "unread_num";
            names[7] = "latest_msg";
            names[8] = "jump_url";
            names[9] = "show_red_point";
            names[10] = "open";
            // Defaults mirror each field's initial value: Integer 0 for every uint32, an empty
            // string for every string, and null for the nested message at index 7.
            Object[] defaults = { Integer.valueOf(0), "", "", Integer.valueOf(0), Integer.valueOf(0),
                Integer.valueOf(0), Integer.valueOf(0), null, "", Integer.valueOf(0), Integer.valueOf(0) };
            __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, BuzInfo.class);
        }
    }

    /**
     * A per-business on/off switch, sent as a list in SetBuzListReq and returned in SetBuzListRsp.
     */
    public static final class BuzSetting extends MessageMicro<BuzSetting> {
        public static final int BUZ_ID_FIELD_NUMBER = 1;
        public static final int BUZ_NAME_FIELD_NUMBER = 2;
        public static final int OPEN_FIELD_NUMBER = 3;
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBUInt32Field buz_id = PBField.initUInt32(0);
        public final PBStringField buz_name = PBField.initString("");
        public final PBUInt32Field open = PBField.initUInt32(0);

        static {
            // Field 3 (open) is a varint, so its tag is 3*8+0 = 24.
            int[] tags = { 8, 18, 24 };
            String[] names = new String[3];
            names[0] = "buz_id";
            names[1] = "buz_name";
            names[2] = "open";
            Object[] defaults = { Integer.valueOf(0), "", Integer.valueOf(0) };
            __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, BuzSetting.class);
        }
    }

    /**
     * A paged request for the business list; the head goes first as field 1 and the rest are
     * uint32 scalars.
     */
    public static final class GetBuzListReq extends MessageMicro<GetBuzListReq> {
        public static final int COUNT_FIELD_NUMBER = 3;
        public static final int GLOBAL_VERSION_FIELD_NUMBER = 5;
        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int IS_CLEAN_REDPOINT_FIELD_NUMBER = 7;
        public static final int PAGE_FIELD_NUMBER = 2;
        public static final int PLATFORM_FIELD_NUMBER = 6;
        public static final int USER_VERSION_FIELD_NUMBER = 4;
        static final MessageMicro.FieldMap __fieldMap__;
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        public final PBUInt32Field page = PBField.initUInt32(0);
        public final PBUInt32Field count = PBField.initUInt32(0);
        public final PBUInt32Field user_version = PBField.initUInt32(0);
        public final PBUInt32Field global_version = PBField.initUInt32(0);
        public final PBUInt32Field platform = PBField.initUInt32(0);
        public final PBUInt32Field is_clean_redpoint = PBField.initUInt32(0);

        static {
            // head is field 1 length-delimited, giving 1*8+2 = 10. page through is_clean_redpoint
            // are varints with tags 16 to 56 in steps of 8, matching field numbers 2 to 7.
            int[] tags = { 10, 16, 24, 32, 40, 48, 56 };
            String[] names = new String[7];
            names[0] = "head";
            names[1] = "page";
            names[2] = "count";
            names[3] = "user_version";
            names[4] = "global_version";
            names[5] = "platform";
            names[6] = "is_clean_redpoint";
            // The plain 0 literals autobox to Integer, the same as the Integer.valueOf(0) used in
            // BuzInfo; head gets null because it is a message.
            Object[] defaults = { null, 0, 0, 0, 0, 0, 0 };
            __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, GetBuzListReq.class);
        }
    }

    /**
     * The reply to GetBuzListReq: a response head plus the BuzInfo entries.
     */
    public static final class GetBuzListRsp extends MessageMicro<GetBuzListRsp> {
        public static final int BUZ_LIST_FIELD_NUMBER = 2;
        public static final int HEAD_FIELD_NUMBER = 1;
        static final MessageMicro.FieldMap __fieldMap__;
        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
        /**
         * A repeated field whose element type is given by BuzInfo.class; it starts with no
         * elements.
         */
        public final PBRepeatMessageField<BuzInfo> buz_list = PBField.initRepeatMessage(BuzInfo.class);

        static {
            int[] tags = { 10, 18 };
            String[] names = new String[2];
            names[0] = "head";
            names[1] = "buz_list";
            // Both defaults stay null because neither field is a scalar: one is a message and one
            // is a repeated message.
            Object[] defaults = new Object[2];
            defaults[0] = null;
            defaults[1] = null;
            __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, GetBuzListRsp.class);
        }
    }

    /**
     * One mailbox message: sequence number, text, links, owning business, time, type and state,
     * plus any number of name/value appends.
     */
    public static final class Msg extends MessageMicro<Msg> {
        public static final int APPENDS_FIELD_NUMBER = 10;
        public static final int BUZ_ID_FIELD_NUMBER = 6;
        public static final int CONTENT_FIELD_NUMBER = 3;
        public static final int PIC_URL_FIELD_NUMBER = 4;
        public static final int PLATFORM_FIELD_NUMBER = 7;
        public static final int SEQ_FIELD_NUMBER = 1;
        public static final int STATE_FIELD_NUMBER = 11;
        public static final int TIMESTAMP_FIELD_NUMBER = 8;
        public static final int TITLE_FIELD_NUMBER = 2;
        public static final int TYPE_FIELD_NUMBER = 9;
        public static final int URL_FIELD_NUMBER = 5;
        static final MessageMicro.FieldMap __fieldMap__;
        /**
         * seq is the only uint64 in Msg, so its default below is Long 0L while the other numeric
         * defaults are Integer.
         */
        public final PBUInt64Field seq = PBField.initUInt64(0L);
        public final PBStringField title = PBField.initString("");
        public final PBStringField content = PBField.initString("");
        public final PBStringField pic_url = PBField.initString("");
        public final PBStringField url = PBField.initString("");
        public final PBUInt32Field buz_id = PBField.initUInt32(0);
        public final PBUInt32Field platform = PBField.initUInt32(0);
        public final PBUInt32Field timestamp = PBField.initUInt32(0);
        public final PBUInt32Field type = PBField.initUInt32(0);
        /**
         * Repeated nested message, field 10 length-delimited, giving tag 10*8+2 = 82.
         */
        public final PBRepeatMessageField<MsgAppend> appends = PBField.initRepeatMessage(MsgAppend.class);
        public final PBUInt32Field state = PBField.initUInt32(0);

        static {
            // seq is field 1 varint, giving 8; appends gives 82; state is field 11 varint, giving
            // 11*8+0 = 88. The string fields 2 to 5 use wire type 2, giving 18, 26, 34 and 42.
            int[] tags = { 8, 18, 26, 34, 42, 48, 56, 64, 72, 82, 88 };
            String[] names = new String[11];
            names[0] = "seq";
            names[1] = "title";
            names[2] = "content";
            names[3] = "pic_url";
            names[4] = "url";
            names[5] = "buz_id";
            names[6] = "platform";
            names[7] = "timestamp";
            names[8] = "type";
            names[9] = "appends";
            names[10] = "state";
            // Index 9 is null because appends is repeated; the other entries follow each field's
            // type in declaration order.
            Object[] defaults = { Long.valueOf(0L), "", "", "", "", 0, 0, 0, 0, null, 0 };
            __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, Msg.class);
        }

        /**
         * A name/value string pair carried in Msg.appends. Both fields are length-delimited,
         * giving 1*8+2 = 10 and 2*8+2 = 18.
         */
        public static final class MsgAppend extends MessageMicro<MsgAppend> {
            public static final int NAME_FIELD_NUMBER = 1;
            public static final int VALUE_FIELD_NUMBER = 2;
            static final MessageMicro.FieldMap __fieldMap__;
            public final PBStringField name = PBField.initString("");
            public final PBStringField value = PBField.initString("");

            static {
                int[] tags = { 10, 18 };
                String[] names = new String[2];
                names[0] = "name";
                names[1] = "value";
                Object[] defaults = { "", "" };
                __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, MsgAppend.class);
            }
        }
    }

    /**
     * A pop-up notice for one business, with counts, text, time and link; unlike the request and
     * response types, it has no head field.
     */
    public static final class PopUpMsg extends MessageMicro<PopUpMsg> {
        public static final int BUZ_ID_FIELD_NUMBER = 1;
        public static final int CONTENT_FIELD_NUMBER = 4;
        public static final int JUMP_URL_FIELD_NUMBER = 8;
        public static final int PLATFORM_FIELD_NUMBER = 9;
        public static final int SUB_TYPE_FIELD_NUMBER = 2;
        public static final int TIMESTAMP_FIELD_NUMBER = 7;
        public static final int TITLE_FIELD_NUMBER = 3;
        public static final int TOTAL_NUM_FIELD_NUMBER = 5;
        public static final int UNREAD_NUM_FIELD_NUMBER = 6;
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBUInt32Field buz_id = PBField.initUInt32(0);
        public final PBUInt32Field sub_type = PBField.initUInt32(0);
        public final PBStringField title = PBField.initString("");
        public final PBStringField content = PBField.initString("");
        public final PBUInt32Field total_num = PBField.initUInt32(0);
        public final PBUInt32Field unread_num = PBField.initUInt32(0);
        /**
         * This timestamp is uint64, unlike the uint32 Msg.timestamp, so its default at index 6
         * below must be Long 0L rather than Integer.
         */
        public final PBUInt64Field timestamp = PBField.initUInt64(0L);
        public final PBStringField jump_url = PBField.initString("");
        public final PBUInt32Field platform = PBField.initUInt32(0);

        static {
            // sub_type is field 2 varint, giving 16; jump_url is field 8 string, giving 8*8+2 =
            // 66; platform is field 9 varint, giving 72.
            int[] tags = { 8, 16, 26, 34, 40, 48, 56, 66, 72 };
            String[] names = new String[9];
            names[0] = "buz_id";
            names[1] = "sub_type";
            names[2] = "title";
            names[3] = "content";
            names[4] = "total_num";
            names[5] = "unread_num";
            names[6] = "timestamp";
            names[7] = "jump_url";
            names[8] = "platform";
            // Entry order follows the tags: the uint32 fields get 0, the strings get "", and
            // timestamp gets 0L.
            Object[] defaults = { 0, 0, "", "", 0, 0, 0L, "", 0 };
            __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, PopUpMsg.class);
        }
    }

    /**
     * Sends a list of BuzSetting switches after the request head, together with an isSet flag.
     */
    public static final class SetBuzListReq extends MessageMicro<SetBuzListReq> {
        public static final int BUZINFOS_FIELD_NUMBER = 2;
        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int ISSET_FIELD_NUMBER = 3;
        static final MessageMicro.FieldMap __fieldMap__;
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        public final PBRepeatMessageField<BuzSetting> buzInfos = PBField.initRepeatMessage(BuzSetting.class);
        /**
         * Field 3 varint, giving tag 3*8+0 = 24; it defaults to 0 like the other uint32 fields.
         */
        public final PBUInt32Field isSet = PBField.initUInt32(0);

        static {
            int[] tags = { 10, 18, 24 };
            String[] names = new String[3];
            names[0] = "head";
            names[1] = "buzInfos";
            names[2] = "isSet";
            // head and buzInfos are messages, so their defaults are null; only isSet has a scalar
            // default.
            Object[] defaults = { null, null, 0 };
            __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, SetBuzListReq.class);
        }
    }

    /**
     * Same shape as GetBuzListRsp, but the repeated field holds BuzSetting entries rather than
     * BuzInfo.
     */
    public static final class SetBuzListRsp extends MessageMicro<SetBuzListRsp> {
        public static final int BUZINFOS_FIELD_NUMBER = 2;
        public static final int HEAD_FIELD_NUMBER = 1;
        static final MessageMicro.FieldMap __fieldMap__;
        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
        public final PBRepeatMessageField<BuzSetting> buzInfos = PBField.initRepeatMessage(BuzSetting.class);

        static {
            int[] tags = { 10, 18 };
            String[] names = new String[2];
            names[0] = "head";
            names[1] = "buzInfos";
            // Two null defaults, one for the response head and one for the repeated buzInfos,
            // whose tags 10 and 18 are both length-delimited.
            Object[] defaults = new Object[2];
            defaults[0] = null;
            defaults[1] = null;
            __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, SetBuzListRsp.class);
        }
    }
}
