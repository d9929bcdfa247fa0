package com.tencent.pbgetcoupon;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.pbmsghead.pbmsghead;

/**
 * Claiming a coupon.
 */
public final class PbGetCoupon {

    private PbGetCoupon() {}

    public static final class GetCouponReq extends MessageMicro<GetCouponReq> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "head", "cou_id" }, new Object[] { null, "" }, GetCouponReq.class);
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        public final PBStringField cou_id = PBField.initString("");

        public GetCouponReq() {}
    }

    public static final class GetCouponRsp extends MessageMicro<GetCouponRsp> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "head" }, new Object[] { null }, GetCouponRsp.class);
        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();

        public GetCouponRsp() {}
    }
}
