package tencent.im.cs.pbonlineclassimLogic;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * Class IM logic of an online class; sub-command 2 pages through the students who may not speak.
 */
public final class PbOnlineClassImLogic {

    private PbOnlineClassImLogic() {}

    public static final class OnlineClassImLogicReq extends MessageMicro<OnlineClassImLogicReq> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "sub_cmd", "msg_subcmd0x2_req_forbid_speech_info" }, new Object[] { Integer.valueOf(0), null }, OnlineClassImLogicReq.class);
        public final PBRepeatField<Integer> sub_cmd = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
        public SubCmd0x2ReqForbidSpeechInfo msg_subcmd0x2_req_forbid_speech_info = new SubCmd0x2ReqForbidSpeechInfo();

        public OnlineClassImLogicReq() {}
    }

    public static final class OnlineClassImLogicRsp extends MessageMicro<OnlineClassImLogicRsp> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "msg_subcmd0x2_rsp_forbid_speech_info" }, new Object[] { null }, OnlineClassImLogicRsp.class);
        public SubCmd0x2RspForbidSpeechInfo msg_subcmd0x2_rsp_forbid_speech_info = new SubCmd0x2RspForbidSpeechInfo();

        public OnlineClassImLogicRsp() {}
    }

    public static final class SubCmd0x2ReqForbidSpeechInfo extends MessageMicro<SubCmd0x2ReqForbidSpeechInfo> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24 }, new String[] { "term_id", "page_num", "per_page_count" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, SubCmd0x2ReqForbidSpeechInfo.class);
        public final PBUInt32Field term_id = PBField.initUInt32(0);
        public final PBUInt32Field page_num = PBField.initUInt32(0);
        public final PBUInt32Field per_page_count = PBField.initUInt32(0);

        public SubCmd0x2ReqForbidSpeechInfo() {}
    }

    public static final class SubCmd0x2RspForbidSpeechInfo extends MessageMicro<SubCmd0x2RspForbidSpeechInfo> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24 }, new String[] { "result", "forbid_speech_info", "total_num" }, new Object[] { Integer.valueOf(0), null, Integer.valueOf(0) }, SubCmd0x2RspForbidSpeechInfo.class);
        public final PBInt32Field result = PBField.initInt32(0);
        public final PBRepeatMessageField<ForbidSpeechInfo> forbid_speech_info = PBField.initRepeatMessage(ForbidSpeechInfo.class);
        public final PBUInt32Field total_num = PBField.initUInt32(0);

        public SubCmd0x2RspForbidSpeechInfo() {}
    }

    public static final class ForbidSpeechInfo extends MessageMicro<ForbidSpeechInfo> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 32, 40, 48 }, new String[] { "uid", "uid_type", "nick_name", "role", "sex", "forbid_type" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, ForbidSpeechInfo.class);
        public final PBUInt64Field uid = PBField.initUInt64(0L);
        public final PBUInt32Field uid_type = PBField.initUInt32(0);
        public final PBStringField nick_name = PBField.initString("");
        public final PBUInt32Field role = PBField.initUInt32(0);
        public final PBUInt32Field sex = PBField.initUInt32(0);
        public final PBUInt32Field forbid_type = PBField.initUInt32(0);

        public ForbidSpeechInfo() {}
    }
}
