package com.tencent.pbenterchatspeedlimit;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.pbmsghead.pbmsghead;

/**
 * The wait a newcomer has before speaking in the class chat. The request and reply carry a
 * sub-command body as bytes.
 */
public final class PbEnterChatSpeedlimit {

    private PbEnterChatSpeedlimit() {}

    public static final class EnterChatSpeedTimeLimitReq extends MessageMicro<EnterChatSpeedTimeLimitReq> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "head", "req_body" }, new Object[] { null, ByteStringMicro.EMPTY }, EnterChatSpeedTimeLimitReq.class);
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        public final PBBytesField req_body = PBField.initBytes(ByteStringMicro.EMPTY);

        public EnterChatSpeedTimeLimitReq() {}
    }

    public static final class EnterChatSpeedTimeLimitRsp extends MessageMicro<EnterChatSpeedTimeLimitRsp> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "head", "rsp_body" }, new Object[] { null, ByteStringMicro.EMPTY }, EnterChatSpeedTimeLimitRsp.class);
        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
        public final PBBytesField rsp_body = PBField.initBytes(ByteStringMicro.EMPTY);

        public EnterChatSpeedTimeLimitRsp() {}
    }

    public static final class ReqBody extends MessageMicro<ReqBody> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "uint32_sub_cmd", "msg_subcmd0x1_req_get_limit_time" }, new Object[] { Integer.valueOf(0), null }, ReqBody.class);
        public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
        public SubCmd0x1ReqGetLimitTime msg_subcmd0x1_req_get_limit_time = new SubCmd0x1ReqGetLimitTime();

        public ReqBody() {}
    }

    public static final class RspBody extends MessageMicro<RspBody> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "uint32_sub_cmd", "msg_subcmd0x1_rsp_get_limit_time" }, new Object[] { Integer.valueOf(0), null }, RspBody.class);
        public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
        public SubCmd0x1RspGetLimitTime msg_subcmd0x1_rsp_get_limit_time = new SubCmd0x1RspGetLimitTime();

        public RspBody() {}
    }

    public static final class SubCmd0x1ReqGetLimitTime extends MessageMicro<SubCmd0x1ReqGetLimitTime> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "uint32_course_id" }, new Object[] { Integer.valueOf(0) }, SubCmd0x1ReqGetLimitTime.class);
        public final PBUInt32Field uint32_course_id = PBField.initUInt32(0);

        public SubCmd0x1ReqGetLimitTime() {}
    }

    public static final class SubCmd0x1RspGetLimitTime extends MessageMicro<SubCmd0x1RspGetLimitTime> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "uint32_limit_time" }, new Object[] { Integer.valueOf(0) }, SubCmd0x1RspGetLimitTime.class);
        public final PBUInt32Field uint32_limit_time = PBField.initUInt32(0);

        public SubCmd0x1RspGetLimitTime() {}
    }
}
