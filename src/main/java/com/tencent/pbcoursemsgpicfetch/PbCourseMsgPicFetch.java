/*
 * Declares protobuf messages for fetching picture links by file id on the MessageMicro runtime.
 * PictureReq and PictureRsp wrap a message head around an opaque bytes body. ReqBody carries a
 * sub-command, a client type and a list of ReqFileParam entries, each a file id plus a
 * requested-size string. RspBody returns a signed result, the sub-command and a list of
 * RspFileParam entries, each pairing a file id with download and thumbnail URL strings.
 */
package com.tencent.pbcoursemsgpicfetch;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.pbmsghead.pbmsghead;

public final class PbCourseMsgPicFetch {

    public static final class PictureReq extends MessageMicro<PictureReq> {

        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int REQ_BODY_FIELD_NUMBER = 2;
        /**
         * The head is field 1 (tag 10) and the body is field 2 (tag 18), both length-delimited.
         * The head default is null since it is a nested message, while req_body starts as
         * ByteStringMicro.EMPTY.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{"head", "req_body"}, new Object[]{null, ByteStringMicro.EMPTY}, PictureReq.class);
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        public final PBBytesField req_body = PBField.initBytes(ByteStringMicro.EMPTY);
    }

    public static final class PictureRsp extends MessageMicro<PictureRsp> {

        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int RSP_BODY_FIELD_NUMBER = 2;
        /**
         * Same two-field layout as PictureReq, with the bytes field named rsp_body.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{"head", "rsp_body"}, new Object[]{null, ByteStringMicro.EMPTY}, PictureRsp.class);
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        public final PBBytesField rsp_body = PBField.initBytes(ByteStringMicro.EMPTY);
    }

    public static final class ReqBody extends MessageMicro<ReqBody> {

        public static final int RPT_MSG_REQ_FILE_PARAM_FIELD_NUMBER = 3;
        public static final int UINT32_CLIENT_TYPE_FIELD_NUMBER = 2;
        public static final int UINT32_SUB_CMD_FIELD_NUMBER = 1;
        /**
         * Tags 8 and 16 are varints for fields 1 and 2, and 26 is the length-delimited repeated
         * file-param list. An empty list adds no entries to the encoded message.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 26}, new String[]{"uint32_sub_cmd", "uint32_client_type", "rpt_msg_req_file_param"}, new Object[]{0, 0, null}, ReqBody.class);
        public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
        public final PBUInt32Field uint32_client_type = PBField.initUInt32(0);
        public final PBRepeatMessageField<ReqFileParam> rpt_msg_req_file_param = PBField.initRepeatMessage(ReqFileParam.class);
    }

    public static final class ReqFileParam extends MessageMicro<ReqFileParam> {

        public static final int BYTES_FILE_ID_FIELD_NUMBER = 1;
        public static final int STR_REQ_SIZE_FIELD_NUMBER = 2;
        /**
         * Both fields are length-delimited: bytes_file_id uses tag 10 and str_req_size uses tag
         * 18, so the size travels as text rather than as a number.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{"bytes_file_id", "str_req_size"}, new Object[]{ByteStringMicro.EMPTY, ""}, ReqFileParam.class);
        public final PBBytesField bytes_file_id = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBStringField str_req_size = PBField.initString("");
    }

    public static final class RspBody extends MessageMicro<RspBody> {

        public static final int INT32_RESULT_FIELD_NUMBER = 1;
        public static final int RPT_MSG_RSP_FILE_PARAM_FIELD_NUMBER = 3;
        public static final int UINT32_SUB_CMD_FIELD_NUMBER = 2;
        /**
         * Numbering differs from ReqBody: here the result is field 1 (tag 8) and the sub-command
         * is field 2 (tag 16). Reading the first varint as the sub-command would therefore yield
         * the result.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 26}, new String[]{"int32_result", "uint32_sub_cmd", "rpt_msg_rsp_file_param"}, new Object[]{0, 0, null}, RspBody.class);
        /**
         * Signed int32, so negative values decode as negative.
         */
        public final PBInt32Field int32_result = PBField.initInt32(0);
        public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
        public final PBRepeatMessageField<RspFileParam> rpt_msg_rsp_file_param = PBField.initRepeatMessage(RspFileParam.class);
    }

    public static final class RspFileParam extends MessageMicro<RspFileParam> {

        public static final int BYTES_FILE_ID_FIELD_NUMBER = 1;
        public static final int STR_DOWNLOAD_URL_FIELD_NUMBER = 2;
        public static final int STR_THUMBNAIL_URL_FIELD_NUMBER = 3;
        /**
         * There are three length-delimited fields with tags 10, 18 and 26. bytes_file_id matches
         * ReqFileParam's file id by field number and type, and both URL strings default to empty.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26}, new String[]{"bytes_file_id", "str_download_url", "str_thumbnail_url"}, new Object[]{ByteStringMicro.EMPTY, "", ""}, RspFileParam.class);
        public final PBBytesField bytes_file_id = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBStringField str_download_url = PBField.initString("");
        public final PBStringField str_thumbnail_url = PBField.initString("");
    }

    /**
     * Private constructor keeps this holder class from being instantiated.
     */
    private PbCourseMsgPicFetch() {
    }
}
