package com.tencent.pbauthorieuserphone;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.pbmsghead.pbmsghead;

/**
 * Lets an agency see the user's phone number.
 */
public final class PbAuthorieUserPhone {

    private PbAuthorieUserPhone() {}

    public static final class AuthorizeUserPhoneReq extends MessageMicro<AuthorizeUserPhoneReq> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "head", "string_aid" }, new Object[] { null, "" }, AuthorizeUserPhoneReq.class);
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        public final PBStringField string_aid = PBField.initString("");

        public AuthorizeUserPhoneReq() {}
    }

    public static final class AuthorizeUserPhoneRsp extends MessageMicro<AuthorizeUserPhoneRsp> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "head" }, new Object[] { null }, AuthorizeUserPhoneRsp.class);
        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();

        public AuthorizeUserPhoneRsp() {}
    }
}
