package com.tencent.edu.proto;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.pbmsghead.pbmsghead;

/**
 * Messages of the search service: the default word shown in an empty search box.
 */
public final class EduSearch {

    private EduSearch() {}

    public static final class GetDefaultSearchWordReq extends MessageMicro<GetDefaultSearchWordReq> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "head" }, new Object[] { null }, GetDefaultSearchWordReq.class);
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();

        public GetDefaultSearchWordReq() {}
    }

    public static final class GetDefaultSearchWordRsp extends MessageMicro<GetDefaultSearchWordRsp> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "head", "default_search_word" }, new Object[] { null, "" }, GetDefaultSearchWordRsp.class);
        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
        public final PBStringField default_search_word = PBField.initString("");

        public GetDefaultSearchWordRsp() {}
    }
}
