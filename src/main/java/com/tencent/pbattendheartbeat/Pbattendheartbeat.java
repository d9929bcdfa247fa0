package com.tencent.pbattendheartbeat;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.pbmsghead.pbmsghead;

/**
 * Heartbeat of a student attending a lesson; the reply gives the delay before the next one.
 */
public final class Pbattendheartbeat {

    private Pbattendheartbeat() {}

    public static final class AttendHeartbeatReq extends MessageMicro<AttendHeartbeatReq> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 32, 40, 48, 58 }, new String[] { "head", "string_course_id", "string_term_id", "uint32_lesson_id", "uint32_type", "uint32_sdk_type", "string_task_id" }, new Object[] { null, "", "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "" }, AttendHeartbeatReq.class);
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        public final PBStringField string_course_id = PBField.initString("");
        public final PBStringField string_term_id = PBField.initString("");
        public final PBUInt32Field uint32_lesson_id = PBField.initUInt32(0);
        public final PBUInt32Field uint32_type = PBField.initUInt32(0);
        public final PBUInt32Field uint32_sdk_type = PBField.initUInt32(0);
        public final PBStringField string_task_id = PBField.initString("");

        public AttendHeartbeatReq() {}
    }

    public static final class AttendHeartbeatRsp extends MessageMicro<AttendHeartbeatRsp> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16 }, new String[] { "head", "uint32_next_latency" }, new Object[] { null, Integer.valueOf(0) }, AttendHeartbeatRsp.class);
        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
        public final PBUInt32Field uint32_next_latency = PBField.initUInt32(0);

        public AttendHeartbeatRsp() {}
    }
}
