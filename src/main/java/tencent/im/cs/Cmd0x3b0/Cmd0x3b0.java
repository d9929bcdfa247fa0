/*
 * Defines the protobuf request and response bodies for command 0x3b0. ReqBody carries a
 * sub-command, a client type and a repeated list of ReqFileParam entries, each holding a file id
 * and a size string. RspBody carries a signed result code, a sub-command and a repeated list of
 * RspFileParam entries, each holding a file id with download and thumbnail URL strings. Each
 * message class pairs a static field map with the PB fields its constructor creates. The map's
 * tag, name and default arrays run in parallel, one position per declared field.
 */
package tencent.im.cs.Cmd0x3b0;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class Cmd0x3b0 {
    private Cmd0x3b0() {
    }

    public static final class RspBody extends MessageMicro<RspBody> {
        /**
         * Each tag is (field number << 3) | wire type. So 8 is field 1 varint, 16 is field 2
         * varint and 26 is field 3 length-delimited, the framing used for each embedded
         * RspFileParam. The repeated message field gets a null default because it has no scalar
         * value.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
            new int[] { 8, 16, 26 },
            new String[] { "int32_result", "uint32_sub_cmd", "rpt_msg_rsp_file_param" },
            new Object[] { Integer.valueOf(0), Integer.valueOf(0), null }, RspBody.class);
        public final PBInt32Field int32_result;
        public final PBUInt32Field uint32_sub_cmd;
        /**
         * Starts as an empty list. Each element is written as its own field-3 entry, so an empty
         * list adds nothing to the encoded body.
         */
        public final PBRepeatMessageField<Cmd0x3b0.RspFileParam> rpt_msg_rsp_file_param;

        public RspBody() {
            this.int32_result = PBField.initInt32(0);
            this.uint32_sub_cmd = PBField.initUInt32(0);
            this.rpt_msg_rsp_file_param = PBField.initRepeatMessage(Cmd0x3b0.RspFileParam.class);
        }
    }

    public static final class RspFileParam extends MessageMicro<RspFileParam> {
        /**
         * Tags 10, 18 and 26 are fields 1 to 3, all wire type 2, because bytes and strings are
         * both length-delimited.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
            new int[] { 10, 18, 26 },
            new String[] { "bytes_file_id", "str_download_url", "str_thumbnail_url" },
            new Object[] { ByteStringMicro.EMPTY, "", "" }, RspFileParam.class);
        public final PBBytesField bytes_file_id;
        public final PBStringField str_download_url;
        public final PBStringField str_thumbnail_url;

        public RspFileParam() {
            this.bytes_file_id = PBField.initBytes(ByteStringMicro.EMPTY);
            this.str_download_url = PBField.initString("");
            this.str_thumbnail_url = PBField.initString("");
        }
    }

    public static final class ReqBody extends MessageMicro<ReqBody> {
        /**
         * Same tag layout as RspBody, with fields 1 and 2 as varints and field 3 as the repeated
         * ReqFileParam list.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro
            .initFieldMap(new int[]{8, 16, 26}, new String[]{"uint32_sub_cmd", "uint32_client_type", "rpt_msg_req_file_param"}, new Object[]{0, 0, null}, Cmd0x3b0.ReqBody.class);
        public final PBUInt32Field uint32_sub_cmd;
        public final PBUInt32Field uint32_client_type;
        public final PBRepeatMessageField<Cmd0x3b0.ReqFileParam> rpt_msg_req_file_param;

        public ReqBody() {
            this.uint32_sub_cmd = PBField.initUInt32(0);
            this.uint32_client_type = PBField.initUInt32(0);
            this.rpt_msg_req_file_param = PBField.initRepeatMessage(Cmd0x3b0.ReqFileParam.class);
        }
    }

    public static final class ReqFileParam
        extends MessageMicro<ReqFileParam>
    {
        /**
         * Tags 10 and 18 are fields 1 and 2, both length-delimited. The size travels as a string,
         * not a number, so it defaults to an empty string.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
            new int[] { 10, 18 },
            new String[] { "bytes_file_id", "str_req_size" },
            new Object[] { ByteStringMicro.EMPTY, "" }, ReqFileParam.class);
        public final PBBytesField bytes_file_id;
        public final PBStringField str_req_size;

        public ReqFileParam() {
            this.bytes_file_id = PBField.initBytes(ByteStringMicro.EMPTY);
            this.str_req_size = PBField.initString("");
        }
    }
}
