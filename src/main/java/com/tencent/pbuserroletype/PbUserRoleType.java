package com.tencent.pbuserroletype;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.pbmsghead.pbmsghead;

/**
 * The role of the signed-in user.
 */
public final class PbUserRoleType {

    private PbUserRoleType() {}

    public static final class GetRoleTypeReq extends MessageMicro<GetRoleTypeReq> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "head" }, new Object[] { null }, GetRoleTypeReq.class);
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();

        public GetRoleTypeReq() {}
    }

    public static final class GetRoleTypeRsp extends MessageMicro<GetRoleTypeRsp> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16 }, new String[] { "head", "role_type" }, new Object[] { null, Integer.valueOf(0) }, GetRoleTypeRsp.class);
        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
        public final PBUInt32Field role_type = PBField.initUInt32(0);

        public GetRoleTypeRsp() {}
    }
}
