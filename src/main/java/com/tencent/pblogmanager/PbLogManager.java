package com.tencent.pblogmanager;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbmsghead.pbmsghead;

/**
 * Client log files kept on the server: listing, asking a client to upload a time range, and
 * recording an uploaded file.
 */
public final class PbLogManager {

    private PbLogManager() {}

    public static final class LogInfo extends MessageMicro<LogInfo> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 26 }, new String[] { "file_url", "file_size", "file_name" }, new Object[] { "", Long.valueOf(0L), "" }, LogInfo.class);
        public final PBStringField file_url = PBField.initString("");
        public final PBUInt64Field file_size = PBField.initUInt64(0L);
        public final PBStringField file_name = PBField.initString("");

        public LogInfo() {}
    }

    public static final class GetLogListReq extends MessageMicro<GetLogListReq> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "head", "uin" }, new Object[] { null, "" }, GetLogListReq.class);
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        public final PBStringField uin = PBField.initString("");

        public GetLogListReq() {}
    }

    public static final class GetLogListRsp extends MessageMicro<GetLogListRsp> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "head", "rpt_log" }, new Object[] { null, null }, GetLogListRsp.class);
        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
        public final PBRepeatMessageField<LogInfo> rpt_log = PBField.initRepeatMessage(LogInfo.class);

        public GetLogListRsp() {}
    }

    public static final class NeedLogReq extends MessageMicro<NeedLogReq> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 24, 32 }, new String[] { "head", "uin", "begin_time", "end_time" }, new Object[] { null, "", Long.valueOf(0L), Long.valueOf(0L) }, NeedLogReq.class);
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        public final PBStringField uin = PBField.initString("");
        public final PBUInt64Field begin_time = PBField.initUInt64(0L);
        public final PBUInt64Field end_time = PBField.initUInt64(0L);

        public NeedLogReq() {}
    }

    public static final class NeedLogRsp extends MessageMicro<NeedLogRsp> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16 }, new String[] { "head", "retcode" }, new Object[] { null, Integer.valueOf(0) }, NeedLogRsp.class);
        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
        public final PBUInt32Field retcode = PBField.initUInt32(0);

        public NeedLogRsp() {}
    }

    public static final class NeedUploadLogReq extends MessageMicro<NeedUploadLogReq> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "head" }, new Object[] { null }, NeedUploadLogReq.class);
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();

        public NeedUploadLogReq() {}
    }

    public static final class NeedUploadLogRsp extends MessageMicro<NeedUploadLogRsp> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24, 32 }, new String[] { "head", "need_upload", "begin_time", "end_time" }, new Object[] { null, Integer.valueOf(0), Long.valueOf(0L), Long.valueOf(0L) }, NeedUploadLogRsp.class);
        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
        public final PBUInt32Field need_upload = PBField.initUInt32(0);
        public final PBUInt64Field begin_time = PBField.initUInt64(0L);
        public final PBUInt64Field end_time = PBField.initUInt64(0L);

        public NeedUploadLogRsp() {}
    }

    public static final class SaveLogReq extends MessageMicro<SaveLogReq> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "head", "logInfo" }, new Object[] { null, null }, SaveLogReq.class);
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        public LogInfo logInfo = new LogInfo();

        public SaveLogReq() {}
    }

    public static final class SaveLogRsp extends MessageMicro<SaveLogRsp> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "head" }, new Object[] { null }, SaveLogRsp.class);
        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();

        public SaveLogRsp() {}
    }
}
