/*
 * Describes the protobuf messages for pulling course notices, built on the MessageMicro runtime.
 * NoticeReq and NoticeRsp wrap a message head plus an opaque byte body. ReqBody, RspBody and the
 * SubCmd types describe structured payloads that carry a uint32_sub_cmd next to the sub-message
 * fields. Each message class pairs its public field objects with a static __fieldMap__ built from
 * parallel tag, name and default arrays, so entry i of each array describes the same field. Tags
 * follow the protobuf rule tag = field_number << 3 | wire_type, with wire type 0 for varints and 2
 * for strings, bytes and nested messages.
 */
package com.tencent.pbcoursenotifypull;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.pbmsghead.pbmsghead;

public final class PbCourseNotifyPull {
    public static final class NoticeReq extends MessageMicro<NoticeReq> {
        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int REQ_BODY_FIELD_NUMBER = 2;
        /**
         * Tag 10 is field 1 with wire type 2 and tag 18 is field 2 with wire type 2, which matches
         * HEAD_FIELD_NUMBER and REQ_BODY_FIELD_NUMBER. The head default is null because a nested
         * message has no scalar default.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{"head", "req_body"}, new Object[]{null, ByteStringMicro.EMPTY}, NoticeReq.class);
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        /**
         * Raw bytes that the runtime stores without parsing, so any structured body has to be
         * serialized into this field and parsed back out of it by the caller.
         */
        public final PBBytesField req_body = PBField.initBytes(ByteStringMicro.EMPTY);
    }

    /**
     * Same layout as NoticeReq, with rsp_body at field 2 and a head of the same request head
     * class.
     */
    public static final class NoticeRsp extends MessageMicro<NoticeRsp> {
        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int RSP_BODY_FIELD_NUMBER = 2;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{"head", "rsp_body"}, new Object[]{null, ByteStringMicro.EMPTY}, NoticeRsp.class);
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        public final PBBytesField rsp_body = PBField.initBytes(ByteStringMicro.EMPTY);
    }

    public static final class ReqBody extends MessageMicro<ReqBody> {
        public static final int MSG_SUBCMD0X1_REQ_FIELD_NUMBER = 2;
        public static final int MSG_SUBCMD0X2_REQ_FIELD_NUMBER = 3;
        public static final int UINT32_SUB_CMD_FIELD_NUMBER = 1;
        /**
         * uint32_sub_cmd is tag 8 (field 1, varint), and the two sub-requests are tags 18 and 26
         * (fields 2 and 3, wire type 2). Nothing here ties the sub_cmd value to which sub-request
         * is filled, so code that builds the message has to keep them consistent.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26}, new String[]{"uint32_sub_cmd", "msg_subcmd0x1_req", "msg_subcmd0x2_req"}, new Object[]{0, null, null}, ReqBody.class);
        public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
        public SubCmd0x1Req msg_subcmd0x1_req = new SubCmd0x1Req();
        public SubCmd0x2Req msg_subcmd0x2_req = new SubCmd0x2Req();
    }

    public static final class RspBody extends MessageMicro<RspBody> {
        public static final int MSG_SUBCMD0X2_RSP_FIELD_NUMBER = 3;
        public static final int UINT32_ERROR_CODE_FIELD_NUMBER = 2;
        public static final int UINT32_SUB_CMD_FIELD_NUMBER = 1;
        /**
         * Only a 0x2 sub-response exists, at field 3. Fields 1 and 2 are varints, which gives tags
         * 8 and 16 below.
         */
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
        public final PBUInt32Field uint32_error_code = PBField.initUInt32(0);
        public SubCmd0x2Rsp msg_subcmd0x2_rsp = new SubCmd0x2Rsp();

        static {
            int[] tags = new int[]{8, 16, 26};
            String[] names = new String[]{"uint32_sub_cmd", "uint32_error_code", "msg_subcmd0x2_rsp"};
            Integer zero = Integer.valueOf(0);
            __fieldMap__ = MessageMicro.initFieldMap(tags, names, new Object[]{zero, zero, null}, RspBody.class);
        }
    }

    /**
     * Holds the same four fields as SubCmd0x2Rsp but with numbers 1 and 2 swapped: here
     * uint32_course_abs_id is field 1 (tag 8) and string_notice is field 2 (tag 18). Bytes encoded
     * from one of these types therefore do not decode correctly as the other.
     */
    public static final class SubCmd0x1Req extends MessageMicro<SubCmd0x1Req> {
        public static final int STRING_ADDITION_INFO_FIELD_NUMBER = 4;
        public static final int STRING_NOTICE_FIELD_NUMBER = 2;
        public static final int UINT32_COURSE_ABS_ID_FIELD_NUMBER = 1;
        public static final int UINT32_NOTICE_TYPE_FIELD_NUMBER = 3;
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBUInt32Field uint32_course_abs_id = PBField.initUInt32(0);
        public final PBStringField string_notice = PBField.initString("");
        public final PBUInt32Field uint32_notice_type = PBField.initUInt32(0);
        public final PBStringField string_addition_info = PBField.initString("");

        static {
            int[] tags = new int[]{8, 18, 24, 34};
            String[] names = new String[]{"uint32_course_abs_id", "string_notice", "uint32_notice_type", "string_addition_info"};
            Integer zero = Integer.valueOf(0);
            __fieldMap__ = MessageMicro.initFieldMap(tags, names, new Object[]{zero, "", zero, ""}, SubCmd0x1Req.class);
        }
    }

    public static final class SubCmd0x2Rsp extends MessageMicro<SubCmd0x2Rsp> {
        public static final int STRING_ADDITION_INFO_FIELD_NUMBER = 4;
        public static final int STRING_NOTICE_FIELD_NUMBER = 1;
        public static final int UINT32_COURSE_ABS_ID_FIELD_NUMBER = 2;
        public static final int UINT32_NOTICE_TYPE_FIELD_NUMBER = 3;
        static final MessageMicro.FieldMap __fieldMap__;
        public final PBStringField string_notice = PBField.initString("");
        public final PBUInt32Field uint32_course_abs_id = PBField.initUInt32(0);
        public final PBUInt32Field uint32_notice_type = PBField.initUInt32(0);
        public final PBStringField string_addition_info = PBField.initString("");

        static {
            // Tag 10 is field 1 as a length-delimited string, 16 and 24 are varint fields 2 and 3,
            // and 34 is field 4 as a string (4<<3|2).
            int[] tags = new int[]{10, 16, 24, 34};
            String[] names = new String[]{"string_notice", "uint32_course_abs_id", "uint32_notice_type", "string_addition_info"};
            Integer zero = Integer.valueOf(0);
            __fieldMap__ = MessageMicro.initFieldMap(tags, names, new Object[]{"", zero, zero, ""}, SubCmd0x2Rsp.class);
        }
    }

    public static final class SubCmd0x2Req extends MessageMicro<SubCmd0x2Req> {
        public static final int UINT32_COURSE_ABS_ID_FIELD_NUMBER = 1;
        /**
         * A single varint field, tag 8 = 1<<3|0, with a default of 0.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8}, new String[]{"uint32_course_abs_id"}, new Object[]{0}, SubCmd0x2Req.class);
        public final PBUInt32Field uint32_course_abs_id = PBField.initUInt32(0);
    }

    /**
     * Private constructor, so the outer class only groups the message types.
     */
    private PbCourseNotifyPull() {
    }
}
