package com.tencent.pbnewsignature;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbmsghead.pbmsghead;

/**
 * Temporary credentials for the cloud object storage.
 */
public final class PbNewSignature {

    private PbNewSignature() {}

    public static final class GetNewCosSignatureReq extends MessageMicro<GetNewCosSignatureReq> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16 }, new String[] { "head", "buz_type" }, new Object[] { null, Integer.valueOf(0) }, GetNewCosSignatureReq.class);
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        public final PBUInt32Field buz_type = PBField.initUInt32(0);

        public GetNewCosSignatureReq() {}
    }

    public static final class GetNewCosSignatureRsp extends MessageMicro<GetNewCosSignatureRsp> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 34, 40 }, new String[] { "head", "tmp_secretid", "tmp_secretkey", "token", "expired_time" }, new Object[] { null, "", "", "", Long.valueOf(0L) }, GetNewCosSignatureRsp.class);
        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
        public final PBStringField tmp_secretid = PBField.initString("");
        public final PBStringField tmp_secretkey = PBField.initString("");
        public final PBStringField token = PBField.initString("");
        public final PBUInt64Field expired_time = PBField.initUInt64(0L);

        public GetNewCosSignatureRsp() {}
    }
}
