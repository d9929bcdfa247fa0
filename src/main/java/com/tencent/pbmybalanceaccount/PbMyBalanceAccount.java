/*
 * Defines the request and response protobuf messages for a balance-account query. The request
 * carries a request head, a nested product id message and a string skey. The response returns a
 * response head plus three unsigned 32-bit counters. Each nested class pairs its public field
 * objects with a static field map built from parallel arrays of wire tags, field names and
 * defaults, aligned by position.
 */
package com.tencent.pbmybalanceaccount;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.pbmsghead.pbmsghead;
import com.tencent.pbpaytokenlogiccommon.PbPayTokenLogicCommon;

public final class PbMyBalanceAccount {
    /**
     * The private constructor keeps the outer class a holder for the nested message types, so it
     * is never instantiated.
     */
    private PbMyBalanceAccount() {}

    public static final class MyBalanceAccountRsp
            extends MessageMicro<MyBalanceAccountRsp> {
        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int UINT32_BALANCE_STATE_FIELD_NUMBER = 4;
        public static final int UINT32_MY_KEDIAN_FIELD_NUMBER = 2;
        public static final int UINT32_MY_REDENVELOPE_FIELD_NUMBER = 3;
        /**
         * Each tag is the field number shifted left three bits plus the wire type: head is 1<<3|2
         * = 10 (length-delimited), and uint32_balance_state is 4<<3|0 = 32 (varint). The arrays
         * run in tag order, not in the order the fields are declared below.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] { 10, 16, 24, 32 },
                new java.lang.String[] { "head", "uint32_my_kedian", "uint32_my_redenvelope",
                        "uint32_balance_state" },
                new java.lang.Object[] { null, Integer.valueOf(0), Integer.valueOf(0),
                        Integer.valueOf(0) }, MyBalanceAccountRsp.class);
        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
        public final PBUInt32Field uint32_balance_state = PBField
                .initUInt32(0);
        public final PBUInt32Field uint32_my_kedian = PBField.initUInt32(0);
        public final PBUInt32Field uint32_my_redenvelope = PBField
                .initUInt32(0);
    }

    public static final class MyBalanceAccountReq
            extends MessageMicro<MyBalanceAccountReq> {
        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int PRODUCTID_FIELD_NUMBER = 2;
        public static final int SKEY_FIELD_NUMBER = 3;
        /**
         * Tags 10, 18 and 26 are fields 1 to 3, all with wire type 2. The null defaults belong to
         * the two nested messages, and the empty string belongs to skey.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] { 10, 18, 26 }, new java.lang.String[] { "head", "productid", "skey" },
                new java.lang.Object[] { null, null, "" }, MyBalanceAccountReq.class);
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        public PbPayTokenLogicCommon.ProductID productid = new PbPayTokenLogicCommon.ProductID();
        public final PBStringField skey = PBField.initString("");
    }
}
