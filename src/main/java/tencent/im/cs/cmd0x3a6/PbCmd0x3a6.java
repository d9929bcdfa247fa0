/*
 * Declares the protobuf messages for command 0x3a6. The request body carries a sub-command number
 * and a nested ReqEduSigverifyInfo. The response body carries the sub-command, a result code, an
 * error string and a nested RspEduSigverifyInfo. Each class pairs its public fields with a static
 * field map whose tag, name and default arrays line up index by index.
 */
package tencent.im.cs.cmd0x3a6;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class PbCmd0x3a6 {

    public static final class Cmd0x3a6ReqBody extends MessageMicro<Cmd0x3a6ReqBody> {
        /**
         * Tags follow protobuf's (field number << 3) | wire type rule. Here 8 is field 1 as a
         * varint, and 18 is field 2, length-delimited as a nested message is. That slot's default
         * is null because a message has no scalar default.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new String[]{"uint32_sub_cmd", "msg_subcmd0x1_req_edusigverifyinfo"}, new Object[]{0, null}, Cmd0x3a6ReqBody.class);
        public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
        public ReqEduSigverifyInfo msg_subcmd0x1_req_edusigverifyinfo = new ReqEduSigverifyInfo();
    }

    public static final class RspEduSigverifyInfo extends MessageMicro<RspEduSigverifyInfo> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10}, new String[]{"str_tencent"}, new Object[]{""}, RspEduSigverifyInfo.class);
        public final PBStringField str_tencent = PBField.initString("");
    }

    public static final class Cmd0x3a6RspBody extends MessageMicro<Cmd0x3a6RspBody> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 26, 34}, new String[]{"uint32_sub_cmd", "int32_result", "str_erro", "msg_subcmd0x1_rsp_edusigverifyinfo"}, new Object[]{0, 0, "", null}, Cmd0x3a6RspBody.class);
        public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
        /**
         * Unlike the unsigned fields beside it, this is a signed int32, so a negative result code
         * decodes as negative.
         */
        public final PBInt32Field int32_result = PBField.initInt32(0);
        public final PBStringField str_erro = PBField.initString("");
        public RspEduSigverifyInfo msg_subcmd0x1_rsp_edusigverifyinfo = new RspEduSigverifyInfo();
    }

    public static final class ReqEduSigverifyInfo extends MessageMicro<ReqEduSigverifyInfo> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24}, new String[]{"uint32_fuin", "uint32_tuin", "uint32_course_id"}, new Object[]{0, 0, 0}, ReqEduSigverifyInfo.class);
        public final PBUInt32Field uint32_fuin = PBField.initUInt32(0);
        public final PBUInt32Field uint32_tuin = PBField.initUInt32(0);
        public final PBUInt32Field uint32_course_id = PBField.initUInt32(0);
    }

    private PbCmd0x3a6() {
    }
}
