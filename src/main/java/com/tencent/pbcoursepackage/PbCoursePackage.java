/*
 * Describes request and response messages for course package calls, built on the MessageMicro
 * protobuf runtime. Every request type starts with a PbReqMsgHead at field 1, and every response
 * type starts with uint32_retCode and string_errMsg at fields 1 and 2.
 * GetCoursePackageDetailExtInfoRsp nests one PkgDetailInfo, which in turn holds repeated TermInfo
 * entries and types from PbCourseGeneral. Each class declares its field objects and then builds a
 * static __fieldMap__ from parallel tag, name and default arrays. Renaming a field therefore means
 * updating its entry in those arrays too, because each name is spelled exactly like the Java field
 * it describes.
 */
package com.tencent.pbcoursepackage;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.pbcoursegeneral.PbCourseGeneral;
import com.tencent.pbmsghead.pbmsghead;

public final class PbCoursePackage {
    /**
     * Seven fields numbered 1 to 7 in declaration order. The *_FIELD_NUMBER constants above them
     * are sorted by name, not by number.
     */
    public static final class FreeCoursePackageApplyReq extends MessageMicro<FreeCoursePackageApplyReq> {
        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int STRING_FROM_FIELD_NUMBER = 6;
        public static final int STRING_PAGELOCATION_FIELD_NUMBER = 7;
        public static final int UINT32_PACKAGE_ID_FIELD_NUMBER = 3;
        public static final int UINT32_PAYCHANNEL_FIELD_NUMBER = 4;
        public static final int UINT32_PLATFORM_FIELD_NUMBER = 5;
        public static final int UINT32_UID_TYPE_FIELD_NUMBER = 2;
        static final MessageMicro.FieldMap __fieldMap__;
        /**
         * The nested head starts as an empty instance rather than null, so callers can fill its
         * fields in place.
         */
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        public final PBUInt32Field uint32_uid_type = PBField.initUInt32(0);
        public final PBUInt32Field uint32_package_id = PBField.initUInt32(0);
        public final PBUInt32Field uint32_payChannel = PBField.initUInt32(0);
        public final PBUInt32Field uint32_platform = PBField.initUInt32(0);
        public final PBStringField string_from = PBField.initString("");
        public final PBStringField string_pagelocation = PBField.initString("");

        static {
            // Worked tags: head is 1<<3|2 = 10; the uint32 fields 2 to 5 give 16, 24, 32 and 40
            // with wire type 0; the strings at fields 6 and 7 give 50 and 58 with wire type 2.
            int[] tags = new int[]{10, 16, 24, 32, 40, 50, 58};
            String[] names = new String[]{"head", "uint32_uid_type", "uint32_package_id", "uint32_payChannel", "uint32_platform", "string_from", "string_pagelocation"};
            Integer zero = Integer.valueOf(0);
            // Defaults line up with the names index by index: null for the nested head, the shared
            // boxed zero for each uint32, and the empty string for each string.
            __fieldMap__ = MessageMicro.initFieldMap(tags, names, new Object[]{null, zero, zero, zero, zero, "", ""}, FreeCoursePackageApplyReq.class);
        }
    }

    public static final class FreeCoursePackageApplyRsp extends MessageMicro<FreeCoursePackageApplyRsp> {
        public static final int STRING_ERRMSG_FIELD_NUMBER = 2;
        public static final int UINT32_RETCODE_FIELD_NUMBER = 1;
        /**
         * retCode is tag 8 (field 1, varint) and errMsg is tag 18 (field 2, length-delimited).
         * OpCourseInPackageRsp and the first two fields of GetCoursePackageDetailExtInfoRsp reuse
         * this same layout.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new String[]{"uint32_retCode", "string_errMsg"}, new Object[]{0, ""}, FreeCoursePackageApplyRsp.class);
        public final PBUInt32Field uint32_retCode = PBField.initUInt32(0);
        public final PBStringField string_errMsg = PBField.initString("");
    }

    public static final class GetCoursePackageDetailExtInfoReq extends MessageMicro<GetCoursePackageDetailExtInfoReq> {
        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int UINT32_PACKAGE_ID_FIELD_NUMBER = 2;
        /**
         * Two fields: the head at tag 10 and a package id varint at tag 16 = 2<<3|0.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16}, new String[]{"head", "uint32_package_id"}, new Object[]{null, 0}, GetCoursePackageDetailExtInfoReq.class);
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        public final PBUInt32Field uint32_package_id = PBField.initUInt32(0);
    }

    public static final class GetCoursePackageDetailExtInfoRsp extends MessageMicro<GetCoursePackageDetailExtInfoRsp> {
        public static final int MSG_PKG_FIELD_NUMBER = 3;
        public static final int STRING_ERRMSG_FIELD_NUMBER = 2;
        public static final int UINT32_RETCODE_FIELD_NUMBER = 1;
        /**
         * msg_pkg at tag 26 is field 3, a nested PkgDetailInfo, so its default entry is null.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26}, new String[]{"uint32_retCode", "string_errMsg", "msg_pkg"}, new Object[]{0, "", null}, GetCoursePackageDetailExtInfoRsp.class);
        public final PBUInt32Field uint32_retCode = PBField.initUInt32(0);
        public final PBStringField string_errMsg = PBField.initString("");
        /**
         * Starts as an empty PkgDetailInfo rather than null.
         */
        public PkgDetailInfo msg_pkg = new PkgDetailInfo();
    }

    public static final class OpCourseInPackageReq extends MessageMicro<OpCourseInPackageReq> {
        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int UINT32_COURSE_ID_FIELD_NUMBER = 3;
        public static final int UINT32_PACKAGE_ID_FIELD_NUMBER = 2;
        public static final int UINT32_PLATFORM_FIELD_NUMBER = 5;
        public static final int UINT32_TERM_ID_FIELD_NUMBER = 4;
        static final MessageMicro.FieldMap __fieldMap__;
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        public final PBUInt32Field uint32_package_id = PBField.initUInt32(0);
        public final PBUInt32Field uint32_course_id = PBField.initUInt32(0);
        public final PBUInt32Field uint32_term_id = PBField.initUInt32(0);
        public final PBUInt32Field uint32_platform = PBField.initUInt32(0);

        static {
            // Field numbers follow declaration order: head 1, package 2, course 3, term 4,
            // platform 5. That gives tags 10 for the head and 16, 24, 32, 40 for the four varints.
            int[] tags = new int[]{10, 16, 24, 32, 40};
            String[] names = new String[]{"head", "uint32_package_id", "uint32_course_id", "uint32_term_id", "uint32_platform"};
            Integer zero = Integer.valueOf(0);
            __fieldMap__ = MessageMicro.initFieldMap(tags, names, new Object[]{null, zero, zero, zero, zero}, OpCourseInPackageReq.class);
        }
    }

    public static final class OpCourseInPackageRsp extends MessageMicro<OpCourseInPackageRsp> {
        public static final int STRING_ERRMSG_FIELD_NUMBER = 2;
        public static final int UINT32_RETCODE_FIELD_NUMBER = 1;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new String[]{"uint32_retCode", "string_errMsg"}, new Object[]{0, ""}, OpCourseInPackageRsp.class);
        public final PBUInt32Field uint32_retCode = PBField.initUInt32(0);
        public final PBStringField string_errMsg = PBField.initString("");
    }

    /**
     * Thirty-one fields numbered 1 through 31 with no gaps. The field declarations and the map
     * arrays follow number order, while the constants above are sorted by name, so the constant
     * list does not show the wire order.
     */
    public static final class PkgDetailInfo extends MessageMicro<PkgDetailInfo> {
        public static final int COURSE_ID_FIELD_NUMBER = 27;
        public static final int DST_FLAG_FIELD_NUMBER = 31;
        public static final int IS_AGENCY_SALER_FIELD_NUMBER = 26;
        public static final int ONLY_PKG_FIELD_NUMBER = 28;
        public static final int RPT_CONSULT_GROUP_FIELD_NUMBER = 5;
        public static final int RPT_COUPON_INFO_FIELD_NUMBER = 7;
        public static final int RPT_PURCHASED_COURSE_FIELD_NUMBER = 18;
        public static final int RPT_SERVICE_QQ_FIELD_NUMBER = 6;
        public static final int STRING_AGENCY_NAME_FIELD_NUMBER = 13;
        public static final int STRING_AGENT_IMAGE_URL_FIELD_NUMBER = 14;
        public static final int STRING_COVER_URL_FIELD_NUMBER = 4;
        public static final int STRING_NAME_FIELD_NUMBER = 2;
        public static final int STRING_QIDIAN_WAP_URL_FIELD_NUMBER = 30;
        public static final int TERM_INFO_FIELD_NUMBER = 20;
        public static final int UINT32_ADDRESSSTATE_FIELD_NUMBER = 21;
        public static final int UINT32_BALANCE_STATE_FIELD_NUMBER = 25;
        public static final int UINT32_BGTIME_FIELD_NUMBER = 15;
        public static final int UINT32_ENDTIME_FIELD_NUMBER = 16;
        public static final int UINT32_FAV_NUM_FIELD_NUMBER = 10;
        public static final int UINT32_ID_FIELD_NUMBER = 1;
        public static final int UINT32_IS_SET_PHONE_FIELD_NUMBER = 19;
        public static final int UINT32_MUSTFILLMAILING_FIELD_NUMBER = 24;
        public static final int UINT32_ORG_ID_FIELD_NUMBER = 8;
        public static final int UINT32_PRICE_FIELD_NUMBER = 3;
        public static final int UINT32_RECORDTIME_FIELD_NUMBER = 17;
        public static final int UINT32_SALE_ON_IOS_FIELD_NUMBER = 23;
        public static final int UINT32_SIGN_NUM_FIELD_NUMBER = 11;
        public static final int UINT32_SIGN_STATE_FIELD_NUMBER = 12;
        public static final int UINT32_STATE_FIELD_NUMBER = 9;
        public static final int UINT32_USE_QIDIAN_FIELD_NUMBER = 29;
        public static final int USER_ADDRESS_INFO_FIELD_NUMBER = 22;
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBUInt32Field uint32_id = PBField.initUInt32(0);
        public final PBStringField string_name = PBField.initString("");
        public final PBUInt32Field uint32_price = PBField.initUInt32(0);
        public final PBStringField string_cover_url = PBField.initString("");
        /**
         * A repeated nested message: each element is written as its own length-delimited entry
         * under the same tag, and the list starts empty.
         */
        public final PBRepeatMessageField<PbCourseGeneral.GroupInfo> rpt_consult_group = PBField.initRepeatMessage(PbCourseGeneral.GroupInfo.class);
        public final PBRepeatMessageField<PbCourseGeneral.QQInfo> rpt_service_qq = PBField.initRepeatMessage(PbCourseGeneral.QQInfo.class);
        public final PBRepeatMessageField<PbCourseGeneral.CouponInfo> rpt_coupon_info = PBField.initRepeatMessage(PbCourseGeneral.CouponInfo.class);
        public final PBUInt32Field uint32_org_id = PBField.initUInt32(0);
        public final PBUInt32Field uint32_state = PBField.initUInt32(0);
        public final PBUInt32Field uint32_fav_num = PBField.initUInt32(0);
        public final PBUInt32Field uint32_sign_num = PBField.initUInt32(0);
        public final PBUInt32Field uint32_sign_state = PBField.initUInt32(0);
        public final PBStringField string_agency_name = PBField.initString("");
        public final PBStringField string_agent_image_url = PBField.initString("");
        public final PBUInt32Field uint32_bgtime = PBField.initUInt32(0);
        public final PBUInt32Field uint32_endtime = PBField.initUInt32(0);
        public final PBUInt32Field uint32_recordtime = PBField.initUInt32(0);
        /**
         * Repeated strings use PBStringField's repeat helper. In the field map this field gets the
         * empty string as its default, while repeated message fields get null.
         */
        public final PBRepeatField<String> rpt_purchased_course = PBField.initRepeat(PBStringField.__repeatHelper__);
        public final PBUInt32Field uint32_is_set_phone = PBField.initUInt32(0);
        /**
         * Repeated TermInfo elements at field 20, so tag 162 = 20<<3|2.
         */
        public final PBRepeatMessageField<TermInfo> term_info = PBField.initRepeatMessage(TermInfo.class);
        public final PBUInt32Field uint32_addressstate = PBField.initUInt32(0);
        /**
         * A single nested message rather than a repeated one, still with wire type 2 (tag 178 =
         * 22<<3|2), and it starts as an empty instance.
         */
        public PbCourseGeneral.UserAddressInfo user_address_info = new PbCourseGeneral.UserAddressInfo();
        public final PBUInt32Field uint32_sale_on_ios = PBField.initUInt32(0);
        public final PBUInt32Field uint32_mustfillmailing = PBField.initUInt32(0);
        public final PBUInt32Field uint32_balance_state = PBField.initUInt32(0);
        public final PBUInt32Field is_agency_saler = PBField.initUInt32(0);
        public final PBUInt32Field course_id = PBField.initUInt32(0);
        public final PBUInt32Field only_pkg = PBField.initUInt32(0);
        public final PBUInt32Field uint32_use_qidian = PBField.initUInt32(0);
        public final PBStringField string_qidian_wap_url = PBField.initString("");
        public final PBUInt32Field dst_flag = PBField.initUInt32(0);

        static {
            // Tags run through fields 1 to 31 in order. For example, field 16 uint32_endtime is
            // 16<<3|0 = 128, field 20 term_info is 20<<3|2 = 162, and field 31 dst_flag is 31<<3|0
            // = 248. From field 16 on, every tag is 128 or more, so each needs two bytes as a
            // varint on the wire.
            int[] tags = new int[]{8, 18, 24, 34, 42, 50, 58, 64, 72, 80, 88, 96, 106, 114, 120, 128, 136, 146, 152, 162, 168, 178, 184, 192, 200, 208, 216, 224, 232, 242, 248};
            String[] names = new String[]{"uint32_id", "string_name", "uint32_price", "string_cover_url", "rpt_consult_group", "rpt_service_qq", "rpt_coupon_info", "uint32_org_id", "uint32_state", "uint32_fav_num", "uint32_sign_num", "uint32_sign_state", "string_agency_name", "string_agent_image_url", "uint32_bgtime", "uint32_endtime", "uint32_recordtime", "rpt_purchased_course", "uint32_is_set_phone", "term_info", "uint32_addressstate", "user_address_info", "uint32_sale_on_ios", "uint32_mustfillmailing", "uint32_balance_state", "is_agency_saler", "course_id", "only_pkg", "uint32_use_qidian", "string_qidian_wap_url", "dst_flag"};
            Integer zero = Integer.valueOf(0);
            // Defaults follow the names index by index. null goes to the five message-typed fields
            // (four repeated, one single), the empty string to the five strings and the repeated
            // string, and the shared zero to the remaining twenty uint32 fields. Shifting one
            // entry would misalign every later field.
            __fieldMap__ = MessageMicro.initFieldMap(tags, names, new Object[]{zero, "", zero, "", null, null, null, zero, zero, zero, zero, zero, "", "", zero, zero, zero, "", zero, null, zero, null, zero, zero, zero, zero, zero, zero, zero, "", zero}, PkgDetailInfo.class);
        }
    }

    /**
     * Element type of PkgDetailInfo.term_info, with three varint fields at tags 8, 16 and 24
     * (fields 1 to 3, wire type 0).
     */
    public static final class TermInfo extends MessageMicro<TermInfo> {
        public static final int TERM_REFUND_TIME_FIELD_NUMBER = 3;
        public static final int TERM_WARN_FLAG_FIELD_NUMBER = 2;
        public static final int TID_FIELD_NUMBER = 1;
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBUInt32Field tid = PBField.initUInt32(0);
        public final PBUInt32Field term_warn_flag = PBField.initUInt32(0);
        public final PBUInt32Field term_refund_time = PBField.initUInt32(0);

        static {
            int[] tags = new int[]{8, 16, 24};
            String[] names = new String[]{"tid", "term_warn_flag", "term_refund_time"};
            Integer zero = Integer.valueOf(0);
            __fieldMap__ = MessageMicro.initFieldMap(tags, names, new Object[]{zero, zero, zero}, TermInfo.class);
        }
    }

    /**
     * Private constructor, so the outer class only groups the message types.
     */
    private PbCoursePackage() {
    }
}
