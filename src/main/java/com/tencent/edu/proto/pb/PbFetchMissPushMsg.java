package com.tencent.edu.proto.pb;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt64Field;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;

/**
 * Fetch of push messages that never arrived, by their sequence numbers. A fetched message carries
 * its sequence number and its payload as key/value elements.
 */
public final class PbFetchMissPushMsg {

    private PbFetchMissPushMsg() {}

    public static final class FetchMissPushMsgReq extends MessageMicro<FetchMissPushMsgReq> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "int64_miss_msg_seq_no" }, new Object[] { Long.valueOf(0L) }, FetchMissPushMsgReq.class);
        public final PBRepeatField<Long> int64_miss_msg_seq_no = PBField.initRepeat(PBInt64Field.__repeatHelper__);

        public FetchMissPushMsgReq() {}
    }

    public static final class FetchMissPushMsgRsp extends MessageMicro<FetchMissPushMsgRsp> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "push_biz_msg" }, new Object[] { null }, FetchMissPushMsgRsp.class);
        public final PBRepeatMessageField<PushBizMsg> push_biz_msg = PBField.initRepeatMessage(PushBizMsg.class);

        public FetchMissPushMsgRsp() {}
    }

    public static final class PushBizMsg extends MessageMicro<PushBizMsg> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "int64_msg_seq_no", "data" }, new Object[] { Long.valueOf(0L), null }, PushBizMsg.class);
        public final PBInt64Field int64_msg_seq_no = PBField.initInt64(0L);
        public final PBRepeatMessageField<PushElement> data = PBField.initRepeatMessage(PushElement.class);

        public PushBizMsg() {}
    }

    public static final class PushElement extends MessageMicro<PushElement> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "string_key", "string_value" }, new Object[] { "", "" }, PushElement.class);
        public final PBStringField string_key = PBField.initString("");
        public final PBStringField string_value = PBField.initString("");

        public PushElement() {}
    }
}
