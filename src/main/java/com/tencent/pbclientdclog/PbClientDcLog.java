package com.tencent.pbclientdclog;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * One client log record of a request: command, cost, result and where it came from.
 */
public final class PbClientDcLog {

    private PbClientDcLog() {}

    public static final class ClientDcLogMsg extends MessageMicro<ClientDcLogMsg> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 34, 40, 48, 58, 66, 72, 82 }, new String[] { "appid", "uin", "source", "cmd", "cost_time", "return_code", "err_msg", "request_ip", "log_level", "additional" }, new Object[] { Integer.valueOf(0), Long.valueOf(0L), "", "", Integer.valueOf(0), Integer.valueOf(0), "", "", Integer.valueOf(0), "" }, ClientDcLogMsg.class);
        public final PBUInt32Field appid = PBField.initUInt32(0);
        public final PBUInt64Field uin = PBField.initUInt64(0L);
        public final PBStringField source = PBField.initString("");
        public final PBStringField cmd = PBField.initString("");
        public final PBUInt32Field cost_time = PBField.initUInt32(0);
        public final PBInt32Field return_code = PBField.initInt32(0);
        public final PBStringField err_msg = PBField.initString("");
        public final PBStringField request_ip = PBField.initString("");
        public final PBUInt32Field log_level = PBField.initUInt32(0);
        public final PBStringField additional = PBField.initString("");

        public ClientDcLogMsg() {}
    }
}
