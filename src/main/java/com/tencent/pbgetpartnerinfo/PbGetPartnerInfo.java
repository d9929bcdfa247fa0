package com.tencent.pbgetpartnerinfo;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbcoursegeneral.PbCourseGeneral;
import com.tencent.pbmsghead.pbmsghead;

/**
 * The partner (group) sale of a course term.
 */
public final class PbGetPartnerInfo {

    private PbGetPartnerInfo() {}

    public static final class GetPartnerInfoReq extends MessageMicro<GetPartnerInfoReq> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 26 }, new String[] { "head", "term_id", "skey" }, new Object[] { null, Long.valueOf(0L), "" }, GetPartnerInfoReq.class);
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        public final PBUInt64Field term_id = PBField.initUInt64(0L);
        public final PBStringField skey = PBField.initString("");

        public GetPartnerInfoReq() {}
    }

    public static final class GetPartnerInfoRsp extends MessageMicro<GetPartnerInfoRsp> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "head", "partner_info" }, new Object[] { null, null }, GetPartnerInfoRsp.class);
        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
        public PbCourseGeneral.PartnerInfo partner_info = new PbCourseGeneral.PartnerInfo();

        public GetPartnerInfoRsp() {}
    }
}
