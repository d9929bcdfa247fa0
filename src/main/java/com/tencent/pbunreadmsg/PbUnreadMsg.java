package com.tencent.pbunreadmsg;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.pbmsghead.pbmsghead;

/**
 * The user's unread messages.
 */
public final class PbUnreadMsg {

    private PbUnreadMsg() {}

    public static final class UserUnreadMessageReq extends MessageMicro<UserUnreadMessageReq> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "head" }, new Object[] { null }, UserUnreadMessageReq.class);
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();

        public UserUnreadMessageReq() {}
    }

    public static final class UserUnreadMessageRsp extends MessageMicro<UserUnreadMessageRsp> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "head" }, new Object[] { null }, UserUnreadMessageRsp.class);
        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();

        public UserUnreadMessageRsp() {}
    }
}
