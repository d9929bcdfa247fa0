/*
 * Declares protobuf messages for a home-page summary and a red-packet request. Both request types
 * carry a request head plus a nested UserDeviceInfo made of three strings. The V2 response gathers
 * numeric counters and a repeated list of EventInfo entries, while the red-packet response holds
 * only a head. Each class builds a static field map from parallel arrays of wire tags, field names
 * and defaults, listed by tag and paired with the public field objects declared after it.
 */
package com.tencent.pbmyhomepage;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.pbmsghead.pbmsghead;

public final class PbMyHomePage {
    /**
     * The private constructor keeps the outer class a namespace for the nested messages only.
     */
    private PbMyHomePage() {}

    public static final class GetRedPacketRsp
            extends MessageMicro<GetRedPacketRsp> {
        public static final int HEAD_FIELD_NUMBER = 1;
        /**
         * Tag 10 is field 1 with wire type 2, the length-delimited encoding that embedded messages
         * use; null marks that this message field has no scalar default.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] { 10 }, new java.lang.String[] { "head" }, new java.lang.Object[] { null },
                GetRedPacketRsp.class);
        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    }

    public static final class GetRedPacketReq
            extends MessageMicro<GetRedPacketReq> {
        public static final int DEVICEINFO_FIELD_NUMBER = 2;
        public static final int HEAD_FIELD_NUMBER = 1;
        /**
         * deviceInfo is field 2 with wire type 2, so its tag is 2<<3|2 = 18; head keeps tag 10.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] { 10, 18 }, new java.lang.String[] { "head", "deviceInfo" },
                new java.lang.Object[] { null, null }, GetRedPacketReq.class);
        public UserDeviceInfo deviceInfo = new UserDeviceInfo();
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    }

    public static final class MyHomePageV2Rsp
            extends MessageMicro<MyHomePageV2Rsp> {
        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int MSG_EVENT_INFO_FIELD_NUMBER = 10;
        public static final int UINT32_COUPON_NUM_FIELD_NUMBER = 5;
        public static final int UINT32_DST_AMOUNT_FIELD_NUMBER = 11;
        public static final int UINT32_EVENT_FIELD_NUMBER = 9;
        public static final int UINT32_FAV_COURSE_NUM_FIELD_NUMBER = 3;
        public static final int UINT32_FAV_ORGAN_NUM_FIELD_NUMBER = 4;
        public static final int UINT32_LIVE_NUM_FIELD_NUMBER = 6;
        public static final int UINT32_RESULT_FIELD_NUMBER = 7;
        public static final int UINT32_SIGNED_COURSE_NUM_FIELD_NUMBER = 2;
        public static final int UINT64_REDPACKET_AMOUNT_FIELD_NUMBER = 8;
        /**
         * This map has eleven entries in tag order. The numeric fields use wire type 0, for
         * example uint32_event is 9<<3|0 = 72. msg_event_info is 10<<3|2 = 82, because each
         * repeated message element is written length-delimited. Adding a field means inserting it
         * at the same position in all three arrays, so names, tags and defaults stay aligned.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] { 10, 16, 24, 32, 40, 48, 56, 64, 72, 82, 88 },
                new java.lang.String[] { "head", "uint32_signed_course_num",
                        "uint32_fav_course_num", "uint32_fav_organ_num", "uint32_coupon_num",
                        "uint32_live_num", "uint32_result", "uint64_redPacket_amount",
                        "uint32_event", "msg_event_info", "uint32_dst_amount" },
                new java.lang.Object[] { null, Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0),
                        Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0),
                        Integer.valueOf(0), null, Integer.valueOf(0) }, MyHomePageV2Rsp.class);
        public final PBUInt32Field uint32_event = PBField.initUInt32(0);
        public final PBUInt32Field uint32_signed_course_num = PBField.initUInt32(0);
        public final PBUInt32Field uint32_fav_course_num = PBField.initUInt32(0);
        public final PBUInt32Field uint32_fav_organ_num = PBField.initUInt32(0);
        public final PBUInt32Field uint32_dst_amount = PBField.initUInt32(0);
        public final PBUInt32Field uint32_coupon_num = PBField.initUInt32(0);
        public final PBUInt32Field uint32_live_num = PBField.initUInt32(0);
        public final PBUInt32Field uint32_result = PBField.initUInt32(0);
        /**
         * This field is created through initUInt32 with an Integer default, matching the
         * Integer.valueOf(0) entry at tag 64 = 8<<3|0 in the field map.
         */
        public final PBUInt32Field uint64_redPacket_amount = PBField.initUInt32(0);
        /**
         * The repeated field starts empty. It holds EventInfo elements, each carried under tag 82.
         */
        public final PBRepeatMessageField<EventInfo> msg_event_info = PBField
                .initRepeatMessage(EventInfo.class);
        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    }

    public static final class MyHomePageV2Req
            extends MessageMicro<MyHomePageV2Req> {
        public static final int DEVICEINFO_FIELD_NUMBER = 2;
        public static final int HEAD_FIELD_NUMBER = 1;
        /**
         * Same layout as GetRedPacketReq: head at tag 10 and deviceInfo at tag 18, both nested
         * messages with null defaults.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] { 10, 18 }, new java.lang.String[] { "head", "deviceInfo" },
                new java.lang.Object[] { null, null }, MyHomePageV2Req.class);
        public UserDeviceInfo deviceInfo = new UserDeviceInfo();
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    }

    public static final class EventInfo
            extends MessageMicro<EventInfo> {
        public static final int STRING_IMAGE_URL_FIELD_NUMBER = 3;
        public static final int STRING_TENCENT_URL_FIELD_NUMBER = 4;
        public static final int UINT32_EVENT_ID_FIELD_NUMBER = 1;
        public static final int UINT32_NUM_FIELD_NUMBER = 2;
        /**
         * Tags 8 and 16 are varints for fields 1 and 2. Tags 26 and 34 are 3<<3|2 and 4<<3|2 for
         * the two strings, whose defaults are empty strings, as in their initString calls.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] { 8, 16, 26, 34 },
                new java.lang.String[] { "uint32_event_id", "uint32_num",
                        "string_image_url", "string_tencent_url" },
                new java.lang.Object[] { Integer.valueOf(0), Integer.valueOf(0), "", "" }, EventInfo.class);
        public final PBStringField string_image_url = PBField.initString("");
        public final PBStringField string_tencent_url = PBField.initString("");
        public final PBUInt32Field uint32_event_id = PBField.initUInt32(0);
        public final PBUInt32Field uint32_num = PBField.initUInt32(0);
    }

    public static final class UserDeviceInfo
            extends MessageMicro<UserDeviceInfo> {
        public static final int STRING_CHANNEL_FIELD_NUMBER = 2;
        public static final int STRING_IMEI_FIELD_NUMBER = 1;
        public static final int STRING_REMARK_FIELD_NUMBER = 3;
        /**
         * All three strings are length-delimited: string_imei is 1<<3|2 = 10, string_channel is 18
         * and string_remark is 26. Each defaults to the empty string, matching the field objects
         * below.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] { 10, 18, 26 },
                new java.lang.String[] { "string_imei", "string_channel", "string_remark" },
                new java.lang.Object[] { "", "", "" }, UserDeviceInfo.class);
        public final PBStringField string_channel = PBField.initString("");
        public final PBStringField string_remark = PBField.initString("");
        public final PBStringField string_imei = PBField.initString("");
    }
}
