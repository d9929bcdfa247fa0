/*
 * Defines the protobuf-micro messages that fetch a course's speech, picture, flower,
 * speaking-frequency and blacklist restrictions. DisableSendMsgReq and DisableSendMsgRsp are outer
 * wrappers holding a message head and a body kept as raw bytes. BizReqBody and BizRspBody hold a
 * uint32_sub_cmd plus one nested message per sub-command, and every sub-command request carries
 * only a course id string. The replies return per-user entries, each a uin with a uin type, in
 * repeated lists, alongside type, bitmap, weak or seconds values. Every class keeps parallel tag,
 * name and default arrays in a static field map.
 */
package com.tencent.pbforbidspeechfetch;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbmsghead.pbmsghead;

public final class PbForbidSpeechFetch {
    /**
     * These are plain int constants with the values 0, 1 and 2, so nothing in the message classes
     * below limits any field to these values.
     */
    public static final int BLACK_CTRL_FORBID_FLOWER = 2;
    public static final int BLACK_CTRL_FORBID_PIC = 1;
    public static final int BLACK_CTRL_FORBID_SPEECH = 0;

    private PbForbidSpeechFetch() {
    }

    /**
     * Request body selected by uint32_sub_cmd. Each of the five nested request fields starts as an
     * empty instance rather than null, so a caller can fill the one it needs directly.
     */
    public static final class BizReqBody extends MessageMicro<BizReqBody> {
        public static final int MSG_SUBCMD0X1_REQ_GET_INFO_FIELD_NUMBER = 2;
        public static final int MSG_SUBCMD0X2_REQ_GET_PIC_FIELD_NUMBER = 3;
        public static final int MSG_SUBCMD0X3_REQ_GET_FLOWER_FIELD_NUMBER = 4;
        public static final int MSG_SUBCMD0X4_REQ_GET_FREQ_FIELD_NUMBER = 5;
        public static final int MSG_SUBCMD0X6_REQ_GET_BLACK_FIELD_NUMBER = 7;
        public static final int UINT32_SUB_CMD_FIELD_NUMBER = 1;
        /**
         * uint32_sub_cmd is 1*8+0=8 (a varint). The sub-command messages run from 2*8+2=18 to
         * 5*8+2=42, and msg_subcmd0x6_req_get_black uses field 7, giving 7*8+2=58. Only the
         * sub-command integer has a non-null default.
         */
        static final FieldMap __fieldMap__ = initFieldMap(new int[]{8, 18, 26, 34, 42, 58}, new String[]{"uint32_sub_cmd", "msg_subcmd0x1_req_get_info", "msg_subcmd0x2_req_get_pic", "msg_subcmd0x3_req_get_flower", "msg_subcmd0x4_req_get_freq", "msg_subcmd0x6_req_get_black"}, new Object[]{Integer.valueOf(0), null, null, null, null, null}, BizReqBody.class);
        public SubCmd0x1ReqGetForbidSpeechInfo msg_subcmd0x1_req_get_info = new SubCmd0x1ReqGetForbidSpeechInfo();
        public SubCmd0x2ReqGetForbidPictureInfo msg_subcmd0x2_req_get_pic = new SubCmd0x2ReqGetForbidPictureInfo();
        public SubCmd0x3ReqGetForbidFlowerInfo msg_subcmd0x3_req_get_flower = new SubCmd0x3ReqGetForbidFlowerInfo();
        public SubCmd0x4ReqGetSpeechFrequencyInfo msg_subcmd0x4_req_get_freq = new SubCmd0x4ReqGetSpeechFrequencyInfo();
        public SubCmd0x6ReqGetBlackInfo msg_subcmd0x6_req_get_black = new SubCmd0x6ReqGetBlackInfo();
        public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
    }

    /**
     * Response body with the same sub-command selector. Ahead of the per-sub-command payloads it
     * adds a signed int32_result and a bytes_err field.
     */
    public static final class BizRspBody extends MessageMicro<BizRspBody> {
        public static final int BYTES_ERR_FIELD_NUMBER = 3;
        public static final int INT32_RESULT_FIELD_NUMBER = 2;
        public static final int MSG_SUBCMD0X1_RSP_GET_INFO_FIELD_NUMBER = 4;
        public static final int MSG_SUBCMD0X2_RSP_GET_PIC_FIELD_NUMBER = 5;
        public static final int MSG_SUBCMD0X3_RSP_GET_FLOWER_FIELD_NUMBER = 6;
        public static final int MSG_SUBCMD0X4_RSP_GET_FREQ_FIELD_NUMBER = 7;
        public static final int MSG_SUBCMD0X6_RSP_GET_BLACK_FIELD_NUMBER = 9;
        public static final int UINT32_SUB_CMD_FIELD_NUMBER = 1;
        /**
         * int32_result is 2*8+0=16 and bytes_err is 3*8+2=26. The four payloads at fields 4 to 7
         * map to tags 34 to 58, and the blacklist payload is field 9, so 9*8+2=74. bytes_err
         * defaults to ByteStringMicro.EMPTY, so an unset error reads as zero-length bytes.
         */
        static final FieldMap __fieldMap__ = initFieldMap(new int[]{8, 16, 26, 34, 42, 50, 58, 74}, new String[]{"uint32_sub_cmd", "int32_result", "bytes_err", "msg_subcmd0x1_rsp_get_info", "msg_subcmd0x2_rsp_get_pic", "msg_subcmd0x3_rsp_get_flower", "msg_subcmd0x4_rsp_get_freq", "msg_subcmd0x6_rsp_get_black"}, new Object[]{Integer.valueOf(0), Integer.valueOf(0), ByteStringMicro.EMPTY, null, null, null, null, null}, BizRspBody.class);
        public SubCmd0x1RspGetForbidSpeechInfo msg_subcmd0x1_rsp_get_info = new SubCmd0x1RspGetForbidSpeechInfo();
        public SubCmd0x2RspGetForbidPictureInfo msg_subcmd0x2_rsp_get_pic = new SubCmd0x2RspGetForbidPictureInfo();
        public SubCmd0x3RspGetForbidFlowerInfo msg_subcmd0x3_rsp_get_flower = new SubCmd0x3RspGetForbidFlowerInfo();
        public SubCmd0x4RspGetSpeechFrequencyInfo msg_subcmd0x4_rsp_get_freq = new SubCmd0x4RspGetSpeechFrequencyInfo();
        public SubCmd0x6RspGetBlackInfo msg_subcmd0x6_rsp_get_black = new SubCmd0x6RspGetBlackInfo();
        public final PBBytesField bytes_err = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBInt32Field int32_result = PBField.initInt32(0);
        public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
    }

    public static final class DisableSendMsgReq extends MessageMicro<DisableSendMsgReq> {
        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int REQ_BODY_FIELD_NUMBER = 2;
        /**
         * head is a nested message with tag 10 and req_body is a bytes field with tag 18. The body
         * stays as raw bytes, so whatever it encodes has to be serialized into it and parsed out
         * of it by separate code.
         */
        static final FieldMap __fieldMap__ = initFieldMap(new int[]{10, 18}, new String[]{"head", "req_body"}, new Object[]{null, ByteStringMicro.EMPTY}, DisableSendMsgReq.class);
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        public final PBBytesField req_body = PBField.initBytes(ByteStringMicro.EMPTY);
    }

    public static final class DisableSendMsgRsp extends MessageMicro<DisableSendMsgRsp> {
        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int RSP_BODY_FIELD_NUMBER = 2;
        /**
         * Same layout as the request wrapper: a response head at field 1 and rsp_body as raw bytes
         * at field 2, defaulting to empty.
         */
        static final FieldMap __fieldMap__ = initFieldMap(new int[]{10, 18}, new String[]{"head", "rsp_body"}, new Object[]{null, ByteStringMicro.EMPTY}, DisableSendMsgRsp.class);
        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
        public final PBBytesField rsp_body = PBField.initBytes(ByteStringMicro.EMPTY);
    }

    /**
     * Holds one user entry: uint64_uin at field 1 (tag 8) and uint32_uin_type at field 2 (tag 16),
     * both varints defaulting to 0. PictureInfo and SpeechInfo use exactly this layout.
     */
    public static final class FlowerInfo extends MessageMicro<FlowerInfo> {
        public static final int UINT32_UIN_TYPE_FIELD_NUMBER = 2;
        public static final int UINT64_UIN_FIELD_NUMBER = 1;
        static final FieldMap __fieldMap__ = initFieldMap(new int[]{8, 16}, new String[]{"uint64_uin", "uint32_uin_type"}, new Object[]{Long.valueOf(0), Integer.valueOf(0)}, FlowerInfo.class);
        public final PBUInt32Field uint32_uin_type = PBField.initUInt32(0);
        public final PBUInt64Field uint64_uin = PBField.initUInt64(0);
    }

    public static final class FrequencyInfo extends MessageMicro<FrequencyInfo> {
        public static final int UINT32_SECOND_FIELD_NUMBER = 2;
        public static final int UINT32_UIN_TYPE_FIELD_NUMBER = 3;
        public static final int UINT64_UIN_FIELD_NUMBER = 1;
        /**
         * Adds uint32_second at field 2 (tag 16), which moves uint32_uin_type to field 3 (tag 24).
         * The two-field entry types keep uin type at field 2, so these entries are not
         * interchangeable on the wire.
         */
        static final FieldMap __fieldMap__ = initFieldMap(new int[]{8, 16, 24}, new String[]{"uint64_uin", "uint32_second", "uint32_uin_type"}, new Object[]{Long.valueOf(0), Integer.valueOf(0), Integer.valueOf(0)}, FrequencyInfo.class);
        public final PBUInt32Field uint32_second = PBField.initUInt32(0);
        public final PBUInt32Field uint32_uin_type = PBField.initUInt32(0);
        public final PBUInt64Field uint64_uin = PBField.initUInt64(0);
    }

    /**
     * Has the same wire layout as FlowerInfo. As a separate class it gives
     * rpt_msg_picture_info_list its own element type.
     */
    public static final class PictureInfo extends MessageMicro<PictureInfo> {
        public static final int UINT32_UIN_TYPE_FIELD_NUMBER = 2;
        public static final int UINT64_UIN_FIELD_NUMBER = 1;
        static final FieldMap __fieldMap__ = initFieldMap(new int[]{8, 16}, new String[]{"uint64_uin", "uint32_uin_type"}, new Object[]{Long.valueOf(0), Integer.valueOf(0)}, PictureInfo.class);
        public final PBUInt32Field uint32_uin_type = PBField.initUInt32(0);
        public final PBUInt64Field uint64_uin = PBField.initUInt64(0);
    }

    /**
     * Has the same two-field layout again and is the element type of rpt_msg_speech_info_list.
     */
    public static final class SpeechInfo extends MessageMicro<SpeechInfo> {
        public static final int UINT32_UIN_TYPE_FIELD_NUMBER = 2;
        public static final int UINT64_UIN_FIELD_NUMBER = 1;
        static final FieldMap __fieldMap__ = initFieldMap(new int[]{8, 16}, new String[]{"uint64_uin", "uint32_uin_type"}, new Object[]{Long.valueOf(0), Integer.valueOf(0)}, SpeechInfo.class);
        public final PBUInt32Field uint32_uin_type = PBField.initUInt32(0);
        public final PBUInt64Field uint64_uin = PBField.initUInt64(0);
    }

    public static final class SubCmd0x1ReqGetForbidSpeechInfo extends MessageMicro<SubCmd0x1ReqGetForbidSpeechInfo> {
        public static final int STR_COURSE_ABS_ID_FIELD_NUMBER = 1;
        /**
         * Each sub-command request holds only the course id string at field 1 (1*8+2=10),
         * defaulting to the empty string. The picture, flower, frequency and blacklist requests
         * repeat this layout.
         */
        static final FieldMap __fieldMap__ = initFieldMap(new int[]{10}, new String[]{"str_course_abs_id"}, new Object[]{""}, SubCmd0x1ReqGetForbidSpeechInfo.class);
        public final PBStringField str_course_abs_id = PBField.initString("");
    }

    public static final class SubCmd0x1RspGetForbidSpeechInfo extends MessageMicro<SubCmd0x1RspGetForbidSpeechInfo> {
        public static final int RPT_MSG_SPEECH_INFO_LIST_FIELD_NUMBER = 2;
        public static final int STR_COURSE_ABS_ID_FIELD_NUMBER = 1;
        public static final int UINT32_CTRL_BITMAP_FIELD_NUMBER = 4;
        public static final int UINT32_TYPE_FIELD_NUMBER = 3;
        public static final int UINT32_WEAK_FIELD_NUMBER = 6;
        /**
         * Field numbers jump from 4 to 6, so uint32_weak is 6*8+0=48 and uint32_ctrl_bitmap is
         * 4*8+0=32. The repeated speech list has tag 18 and a null default entry in the map.
         */
        static final FieldMap __fieldMap__ = initFieldMap(new int[]{10, 18, 24, 32, 48}, new String[]{"str_course_abs_id", "rpt_msg_speech_info_list", "uint32_type", "uint32_ctrl_bitmap", "uint32_weak"}, new Object[]{"", null, Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0)}, SubCmd0x1RspGetForbidSpeechInfo.class);
        public final PBStringField str_course_abs_id = PBField.initString("");
        public final PBUInt32Field uint32_ctrl_bitmap = PBField.initUInt32(0);
        public final PBUInt32Field uint32_type = PBField.initUInt32(0);
        public final PBUInt32Field uint32_weak = PBField.initUInt32(0);
        /**
         * Each element is a SpeechInfo that names one uin and its type.
         */
        public final PBRepeatMessageField<SpeechInfo> rpt_msg_speech_info_list = PBField.initRepeatMessage(SpeechInfo.class);
    }

    public static final class SubCmd0x2ReqGetForbidPictureInfo extends MessageMicro<SubCmd0x2ReqGetForbidPictureInfo> {
        public static final int STR_COURSE_ABS_ID_FIELD_NUMBER = 1;
        static final FieldMap __fieldMap__ = initFieldMap(new int[]{10}, new String[]{"str_course_abs_id"}, new Object[]{""}, SubCmd0x2ReqGetForbidPictureInfo.class);
        public final PBStringField str_course_abs_id = PBField.initString("");
    }

    public static final class SubCmd0x2RspGetForbidPictureInfo extends MessageMicro<SubCmd0x2RspGetForbidPictureInfo> {
        public static final int RPT_MSG_PICTURE_INFO_LIST_FIELD_NUMBER = 2;
        public static final int STR_COURSE_ABS_ID_FIELD_NUMBER = 1;
        public static final int UINT32_TYPE_FIELD_NUMBER = 3;
        public static final int UINT32_WEAK_FIELD_NUMBER = 6;
        /**
         * Matches the speech reply except that it has no field 4, so there is no bitmap.
         * uint32_weak keeps field 6 (tag 48), which means the weak flag decodes at the same tag in
         * both replies.
         */
        static final FieldMap __fieldMap__ = initFieldMap(new int[]{10, 18, 24, 48}, new String[]{"str_course_abs_id", "rpt_msg_picture_info_list", "uint32_type", "uint32_weak"}, new Object[]{"", null, Integer.valueOf(0), Integer.valueOf(0)}, SubCmd0x2RspGetForbidPictureInfo.class);
        public final PBStringField str_course_abs_id = PBField.initString("");
        public final PBUInt32Field uint32_type = PBField.initUInt32(0);
        public final PBUInt32Field uint32_weak = PBField.initUInt32(0);
        public final PBRepeatMessageField<PictureInfo> rpt_msg_picture_info_list = PBField.initRepeatMessage(PictureInfo.class);
    }

    public static final class SubCmd0x3ReqGetForbidFlowerInfo extends MessageMicro<SubCmd0x3ReqGetForbidFlowerInfo> {
        public static final int STR_COURSE_ABS_ID_FIELD_NUMBER = 1;
        static final FieldMap __fieldMap__ = initFieldMap(new int[]{10}, new String[]{"str_course_abs_id"}, new Object[]{""}, SubCmd0x3ReqGetForbidFlowerInfo.class);
        public final PBStringField str_course_abs_id = PBField.initString("");
    }

    public static final class SubCmd0x3RspGetForbidFlowerInfo extends MessageMicro<SubCmd0x3RspGetForbidFlowerInfo> {
        public static final int RPT_MSG_FLOWER_INFO_LIST_FIELD_NUMBER = 2;
        public static final int STR_COURSE_ABS_ID_FIELD_NUMBER = 1;
        public static final int UINT32_TYPE_FIELD_NUMBER = 3;
        public static final int UINT32_WEAK_FIELD_NUMBER = 6;
        /**
         * Matches the picture reply field for field: the course id is tag 10, the flower list 18,
         * the type 24 and the weak flag 48.
         */
        static final FieldMap __fieldMap__ = initFieldMap(new int[]{10, 18, 24, 48}, new String[]{"str_course_abs_id", "rpt_msg_flower_info_list", "uint32_type", "uint32_weak"}, new Object[]{"", null, Integer.valueOf(0), Integer.valueOf(0)}, SubCmd0x3RspGetForbidFlowerInfo.class);
        public final PBStringField str_course_abs_id = PBField.initString("");
        public final PBUInt32Field uint32_type = PBField.initUInt32(0);
        public final PBUInt32Field uint32_weak = PBField.initUInt32(0);
        public final PBRepeatMessageField<FlowerInfo> rpt_msg_flower_info_list = PBField.initRepeatMessage(FlowerInfo.class);
    }

    public static final class SubCmd0x4ReqGetSpeechFrequencyInfo extends MessageMicro<SubCmd0x4ReqGetSpeechFrequencyInfo> {
        public static final int STR_COURSE_ABS_ID_FIELD_NUMBER = 1;
        static final FieldMap __fieldMap__ = initFieldMap(new int[]{10}, new String[]{"str_course_abs_id"}, new Object[]{""}, SubCmd0x4ReqGetSpeechFrequencyInfo.class);
        public final PBStringField str_course_abs_id = PBField.initString("");
    }

    public static final class SubCmd0x4RspGetSpeechFrequencyInfo extends MessageMicro<SubCmd0x4RspGetSpeechFrequencyInfo> {
        public static final int RPT_MSG_FREQ_INFO_LIST_FIELD_NUMBER = 2;
        public static final int STR_COURSE_ABS_ID_FIELD_NUMBER = 1;
        public static final int UINT32_SECOND_FIELD_NUMBER = 4;
        public static final int UINT32_TYPE_FIELD_NUMBER = 3;
        /**
         * Uses field 4 for uint32_second (4*8+0=32), the number the speech reply gives its bitmap,
         * and has no weak flag. Each FrequencyInfo list entry also carries its own uint32_second.
         */
        static final FieldMap __fieldMap__ = initFieldMap(new int[]{10, 18, 24, 32}, new String[]{"str_course_abs_id", "rpt_msg_freq_info_list", "uint32_type", "uint32_second"}, new Object[]{"", null, Integer.valueOf(0), Integer.valueOf(0)}, SubCmd0x4RspGetSpeechFrequencyInfo.class);
        public final PBStringField str_course_abs_id = PBField.initString("");
        public final PBUInt32Field uint32_second = PBField.initUInt32(0);
        public final PBUInt32Field uint32_type = PBField.initUInt32(0);
        public final PBRepeatMessageField<FrequencyInfo> rpt_msg_freq_info_list = PBField.initRepeatMessage(FrequencyInfo.class);
    }

    public static final class SubCmd0x6ReqGetBlackInfo extends MessageMicro<SubCmd0x6ReqGetBlackInfo> {
        public static final int STR_COURSE_ABS_ID_FIELD_NUMBER = 1;
        static final FieldMap __fieldMap__ = initFieldMap(new int[]{10}, new String[]{"str_course_abs_id"}, new Object[]{""}, SubCmd0x6ReqGetBlackInfo.class);
        public final PBStringField str_course_abs_id = PBField.initString("");
    }

    public static final class SubCmd0x6RspGetBlackInfo extends MessageMicro<SubCmd0x6RspGetBlackInfo> {
        public static final int STR_COURSE_ABS_ID_FIELD_NUMBER = 1;
        public static final int UINT32_CTRL_BITMAP_FIELD_NUMBER = 3;
        public static final int UINT32_IS_BLACK_FIELD_NUMBER = 2;
        /**
         * Has no per-user list. uint32_is_black is field 2 (tag 16) and uint32_ctrl_bitmap is
         * field 3 (tag 24), whereas the speech reply puts its bitmap at field 4 (tag 32). Both
         * numbers default to 0.
         */
        static final FieldMap __fieldMap__ = initFieldMap(new int[]{10, 16, 24}, new String[]{"str_course_abs_id", "uint32_is_black", "uint32_ctrl_bitmap"}, new Object[]{"", Integer.valueOf(0), Integer.valueOf(0)}, SubCmd0x6RspGetBlackInfo.class);
        public final PBStringField str_course_abs_id = PBField.initString("");
        public final PBUInt32Field uint32_ctrl_bitmap = PBField.initUInt32(0);
        public final PBUInt32Field uint32_is_black = PBField.initUInt32(0);
    }
}
