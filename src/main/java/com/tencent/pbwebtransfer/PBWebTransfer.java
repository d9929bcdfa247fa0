package com.tencent.pbwebtransfer;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbmsghead.pbmsghead;

/**
 * A web CGI request carried over WNS; the reply body may come snappy-compressed.
 */
public final class PBWebTransfer {

    private PBWebTransfer() {}

    public static final class WebTransferReq extends MessageMicro<WebTransferReq> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 32 }, new String[] { "head", "string_cgi_name", "string_http_content", "uint32_version" }, new Object[] { null, "", "", Integer.valueOf(0) }, WebTransferReq.class);
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        public final PBStringField string_cgi_name = PBField.initString("");
        public final PBStringField string_http_content = PBField.initString("");
        public final PBUInt32Field uint32_version = PBField.initUInt32(0);

        public WebTransferReq() {}
    }

    public static final class WebTransferRsp extends MessageMicro<WebTransferRsp> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 24, 32, 40, 50 }, new String[] { "head", "string_http_content", "uint32_version", "uint64_server_start_time", "uint64_server_end_time", "bytes_compressed_content" }, new Object[] { null, "", Integer.valueOf(0), Long.valueOf(0L), Long.valueOf(0L), ByteStringMicro.EMPTY }, WebTransferRsp.class);
        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
        public final PBStringField string_http_content = PBField.initString("");
        public final PBUInt32Field uint32_version = PBField.initUInt32(0);
        public final PBUInt64Field uint64_server_start_time = PBField.initUInt64(0L);
        public final PBUInt64Field uint64_server_end_time = PBField.initUInt64(0L);
        public final PBBytesField bytes_compressed_content = PBField.initBytes(ByteStringMicro.EMPTY);

        public WebTransferRsp() {}
    }
}
