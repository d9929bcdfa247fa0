/*
 * Defines protobuf messages for command 0x1000. Cmd0x1000ReqBody and Cmd0x1000RspBody each carry a
 * uint32_sub_cmd alongside nested messages named for sub-commands 0x1 and 0x2. The 0x1 request
 * holds a repeated uin list, a sub-command and push bytes. The 0x2 request holds three varint
 * settings, and its response returns signature, token and secret-id strings plus expiry and
 * current times. SSOPush_0x210_1001 holds a single sender uin, a sub-command and push bytes. The
 * nested message fields in the two bodies are not final, and their constructors fill them with
 * fresh empty instances instead of null.
 */
package tencent.im.cs.cmd0x1000;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class PbCmd0x1000 {
    private PbCmd0x1000() {
    }

    public static final class Cmd0x1000ReqBody extends MessageMicro<Cmd0x1000ReqBody> {
        /**
         * Tag 8 is field 1 as a varint. Tags 18 and 26 are fields 2 and 3 with wire type 2, the
         * framing for embedded messages. Their map defaults are null because a nested message has
         * no scalar default, so the constructor supplies the instances.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
            new int[] { 8, 18, 26 },
            new String[] { "uint32_sub_cmd", "msg_subcmd0x1_req_sso_push", "msg_subcmd0x2_req_cos_sig" },
            new Object[] { Integer.valueOf(0), null, null }, Cmd0x1000ReqBody.class);
        public final PBUInt32Field uint32_sub_cmd;
        /**
         * Both nested requests exist from construction, so a caller can set fields on either
         * without a null check. Either one can be swapped for another instance because the field
         * is not final.
         */
        public PbCmd0x1000.SubCmd0x1ReqSSOPush msg_subcmd0x1_req_sso_push;
        public PbCmd0x1000.SubCmd0x2ReqCosSigReq msg_subcmd0x2_req_cos_sig;

        public Cmd0x1000ReqBody() {
            this.uint32_sub_cmd = PBField.initUInt32(0);
            this.msg_subcmd0x1_req_sso_push = new PbCmd0x1000.SubCmd0x1ReqSSOPush();
            this.msg_subcmd0x2_req_cos_sig = new PbCmd0x1000.SubCmd0x2ReqCosSigReq();
        }
    }

    public static final class Cmd0x1000RspBody extends MessageMicro<Cmd0x1000RspBody> {
        /**
         * Tags 8, 16, 26 and 34 are fields 1 to 4. The sub-command and result are varints; the
         * error string and the nested signature response are length-delimited.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
            new int[] { 8, 16, 26, 34 },
            new String[] { "uint32_sub_cmd", "int32_result", "str_error_text", "msg_subcmd0x2_rsp_cos_sig" },
            new Object[] { Integer.valueOf(0), Integer.valueOf(0), "", null }, Cmd0x1000RspBody.class);
        public final PBUInt32Field uint32_sub_cmd;
        public final PBInt32Field int32_result;
        public final PBStringField str_error_text;
        public PbCmd0x1000.SubCmd0x2ReqCosSigRsp msg_subcmd0x2_rsp_cos_sig;

        public Cmd0x1000RspBody() {
            this.uint32_sub_cmd = PBField.initUInt32(0);
            this.int32_result = PBField.initInt32(0);
            this.str_error_text = PBField.initString("");
            this.msg_subcmd0x2_rsp_cos_sig = new PbCmd0x1000.SubCmd0x2ReqCosSigRsp();
        }
    }

    public static final class SubCmd0x1ReqSSOPush extends MessageMicro<SubCmd0x1ReqSSOPush> {
        /**
         * Tag 8 makes field 1 a varint, so each uin in the repeated list is written as its own
         * tag-8 entry rather than as a packed block.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
            new int[] { 8, 16, 26 },
            new String[] { "rpt_uint64_uin", "uint32_sub_cmd", "bytes_push_data" },
            new Object[] { Long.valueOf(0L), Integer.valueOf(0), ByteStringMicro.EMPTY }, SubCmd0x1ReqSSOPush.class);
        public final PBRepeatField<Long> rpt_uint64_uin;
        public final PBUInt32Field uint32_sub_cmd;
        public final PBBytesField bytes_push_data;

        public SubCmd0x1ReqSSOPush() {
            // Uses the uint64 repeat helper, so elements are treated as unsigned 64-bit values
            // held in Java Long. Values above Long.MAX_VALUE therefore read back negative.
            this.rpt_uint64_uin = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
            this.uint32_sub_cmd = PBField.initUInt32(0);
            this.bytes_push_data = PBField.initBytes(ByteStringMicro.EMPTY);
        }
    }

    public static final class SubCmd0x2ReqCosSigReq extends MessageMicro<SubCmd0x2ReqCosSigReq> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
            new int[] { 8, 16, 24 },
            new String[] { "uint32_type", "uint32_from", "uint32_proto_version" },
            new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, SubCmd0x2ReqCosSigReq.class);

        /**
         * These fields are initialised at their declarations instead of in a constructor, which
         * gives the same defaults. All three are varints with tags 8, 16 and 24.
         */
        public final PBUInt32Field uint32_type = PBField.initUInt32(0);
        public final PBUInt32Field uint32_from = PBField.initUInt32(0);
        public final PBUInt32Field uint32_proto_version = PBField.initUInt32(0);

    }

    public static final class SubCmd0x2ReqCosSigRsp extends MessageMicro<SubCmd0x2ReqCosSigRsp> {
        /**
         * Tags 10, 18 and 26 are length-delimited strings for fields 1 to 3. Tags 40 and 48 are
         * varints for fields 5 and 6, so field number 4 does not appear in this message.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
            new int[] { 10, 18, 26, 40, 48 },
            new String[] { "str_signature", "str_token", "str_tmpSecretId", "uint64_expiredTime", "uint64_currentTime" },
            new Object[] { "", "", "", Long.valueOf(0L), Long.valueOf(0L) }, SubCmd0x2ReqCosSigRsp.class);
        public final PBStringField str_signature;
        public final PBStringField str_token;
        public final PBStringField str_tmpSecretId;
        /**
         * Both times are unsigned 64-bit held in a Java long. A value past Long.MAX_VALUE would
         * show as negative, so compare them as unsigned.
         */
        public final PBUInt64Field uint64_expiredTime;
        public final PBUInt64Field uint64_currentTime;

        public SubCmd0x2ReqCosSigRsp() {
            this.str_signature = PBField.initString("");
            this.str_token = PBField.initString("");
            this.str_tmpSecretId = PBField.initString("");
            this.uint64_expiredTime = PBField.initUInt64(0L);
            this.uint64_currentTime = PBField.initUInt64(0L);
        }
    }

    public static final class SSOPush_0x210_1001 extends MessageMicro<SSOPush_0x210_1001> {
        /**
         * Uses the same tags as SubCmd0x1ReqSSOPush. Fields 2 and 3 match in type, but field 1
         * here is a single uint64 rather than a repeated list.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
            new int[] { 8, 16, 26 },
            new String[] { "uint64_from_uin", "uint32_sub_cmd", "bytes_push_data" },
            new Object[] { Long.valueOf(0L), Integer.valueOf(0), ByteStringMicro.EMPTY }, SSOPush_0x210_1001.class);
        public final PBUInt64Field uint64_from_uin;
        public final PBUInt32Field uint32_sub_cmd;
        public final PBBytesField bytes_push_data;

        public SSOPush_0x210_1001() {
            this.uint64_from_uin = PBField.initUInt64(0L);
            this.uint32_sub_cmd = PBField.initUInt32(0);
            this.bytes_push_data = PBField.initBytes(ByteStringMicro.EMPTY);
        }
    }
}
