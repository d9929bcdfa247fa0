package com.tencent.pbcoursepay;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbmsghead.pbmsghead;
import com.tencent.pbpaytokenlogiccommon.PbPayTokenLogicCommon;

/**
 * Payment of a course: the user's sign-up info, a pay token for the app's payment, and payment
 * from the account balance.
 */
public final class PbCoursePay {

    private PbCoursePay() {}

    public static final class GetUserApplyInfoReq extends MessageMicro<GetUserApplyInfoReq> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 26 }, new String[] { "head", "course_id", "skey" }, new Object[] { null, Integer.valueOf(0), "" }, GetUserApplyInfoReq.class);
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        public final PBUInt32Field course_id = PBField.initUInt32(0);
        public final PBStringField skey = PBField.initString("");

        public GetUserApplyInfoReq() {}
    }

    public static final class GetUserApplyInfoRsp extends MessageMicro<GetUserApplyInfoRsp> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "head", "json" }, new Object[] { null, "" }, GetUserApplyInfoRsp.class);
        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
        public final PBStringField json = PBField.initString("");

        public GetUserApplyInfoRsp() {}
    }

    public static final class PayExtMsg extends MessageMicro<PayExtMsg> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "uint64_addressid" }, new Object[] { Long.valueOf(0L) }, PayExtMsg.class);
        public final PBUInt64Field uint64_addressid = PBField.initUInt64(0L);

        public PayExtMsg() {}
    }

    public static final class GetPayTokenForAppReq extends MessageMicro<GetPayTokenForAppReq> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 34, 40, 50, 58, 66 }, new String[] { "head", "productid", "discountinfo", "report", "source", "adtag", "ext_msg", "order_report" }, new Object[] { null, null, null, null, Integer.valueOf(0), "", null, null }, GetPayTokenForAppReq.class);
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        public PbPayTokenLogicCommon.ProductID productid = new PbPayTokenLogicCommon.ProductID();
        public PbPayTokenLogicCommon.DiscountInfo discountinfo = new PbPayTokenLogicCommon.DiscountInfo();
        public PbPayTokenLogicCommon.Report report = new PbPayTokenLogicCommon.Report();
        public final PBUInt32Field source = PBField.initUInt32(0);
        public final PBStringField adtag = PBField.initString("");
        public PayExtMsg ext_msg = new PayExtMsg();
        public PbPayTokenLogicCommon.OrderReport order_report = new PbPayTokenLogicCommon.OrderReport();

        public GetPayTokenForAppReq() {}
    }

    public static final class GetPayTokenForAppRsp extends MessageMicro<GetPayTokenForAppRsp> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26 }, new String[] { "head", "desc", "json" }, new Object[] { null, "", "" }, GetPayTokenForAppRsp.class);
        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
        public final PBStringField desc = PBField.initString("");
        public final PBStringField json = PBField.initString("");

        public GetPayTokenForAppRsp() {}
    }

    public static final class PayWithBalanceReq extends MessageMicro<PayWithBalanceReq> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 34, 40, 50, 58, 66 }, new String[] { "head", "productid", "discountinfo", "report", "source", "adtag", "ext_msg", "order_report" }, new Object[] { null, null, null, null, Integer.valueOf(0), "", null, null }, PayWithBalanceReq.class);
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        public PbPayTokenLogicCommon.ProductID productid = new PbPayTokenLogicCommon.ProductID();
        public PbPayTokenLogicCommon.DiscountInfo discountinfo = new PbPayTokenLogicCommon.DiscountInfo();
        public PbPayTokenLogicCommon.Report report = new PbPayTokenLogicCommon.Report();
        public final PBUInt32Field source = PBField.initUInt32(0);
        public final PBStringField adtag = PBField.initString("");
        public PayExtMsg ext_msg = new PayExtMsg();
        public PbPayTokenLogicCommon.OrderReport order_report = new PbPayTokenLogicCommon.OrderReport();

        public PayWithBalanceReq() {}
    }

    public static final class PayWithBalanceRsp extends MessageMicro<PayWithBalanceRsp> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "head", "desc" }, new Object[] { null, "" }, PayWithBalanceRsp.class);
        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
        public final PBStringField desc = PBField.initString("");

        public PayWithBalanceRsp() {}
    }
}
