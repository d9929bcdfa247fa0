package com.tencent.pbunsubscribe;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt64Field;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbmsghead.pbmsghead;

/**
 * Account cancellation: the check before it, the second login check and the cancellation.
 */
public final class PbUnsubscribe {

    private PbUnsubscribe() {}

    public static final class CheckReq extends MessageMicro<CheckReq> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 26, 34 }, new String[] { "head", "uin", "name", "openKey" }, new Object[] { null, Long.valueOf(0L), "", "" }, CheckReq.class);
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        public final PBUInt64Field uin = PBField.initUInt64(0L);
        public final PBStringField name = PBField.initString("");
        public final PBStringField openKey = PBField.initString("");

        public CheckReq() {}
    }

    public static final class CheckRsp extends MessageMicro<CheckRsp> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16 }, new String[] { "head", "ret" }, new Object[] { null, Long.valueOf(0L) }, CheckRsp.class);
        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
        public final PBInt64Field ret = PBField.initInt64(0L);

        public CheckRsp() {}
    }

    public static final class LoginReq extends MessageMicro<LoginReq> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 26 }, new String[] { "head", "uin", "name" }, new Object[] { null, Long.valueOf(0L), "" }, LoginReq.class);
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        public final PBUInt64Field uin = PBField.initUInt64(0L);
        public final PBStringField name = PBField.initString("");

        public LoginReq() {}
    }

    public static final class LoginRsp extends MessageMicro<LoginRsp> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16 }, new String[] { "head", "ret" }, new Object[] { null, Long.valueOf(0L) }, LoginRsp.class);
        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
        public final PBInt64Field ret = PBField.initInt64(0L);

        public LoginRsp() {}
    }

    public static final class UnsubscribeReq extends MessageMicro<UnsubscribeReq> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 26 }, new String[] { "head", "uin", "name" }, new Object[] { null, Long.valueOf(0L), "" }, UnsubscribeReq.class);
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        public final PBUInt64Field uin = PBField.initUInt64(0L);
        public final PBStringField name = PBField.initString("");

        public UnsubscribeReq() {}
    }

    public static final class UnsubscribeRsp extends MessageMicro<UnsubscribeRsp> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16 }, new String[] { "head", "ret" }, new Object[] { null, Long.valueOf(0L) }, UnsubscribeRsp.class);
        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
        public final PBInt64Field ret = PBField.initInt64(0L);

        public UnsubscribeRsp() {}
    }
}
