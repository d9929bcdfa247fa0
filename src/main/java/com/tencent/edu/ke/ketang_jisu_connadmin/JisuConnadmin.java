package com.tencent.edu.ke.ketang_jisu_connadmin;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * Messages of the teacher connection-admin service: the school binding state of a teacher and the
 * teacher's info. Each tag in a field map is (field number << 3) | wire type.
 */
public final class JisuConnadmin {

    private JisuConnadmin() {}

    public static final class GetBindStateReq extends MessageMicro<GetBindStateReq> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], GetBindStateReq.class);

        public GetBindStateReq() {}
    }

    /**
     * state 1 means the teacher is bound to a school.
     */
    public static final class GetBindStateResp extends MessageMicro<GetBindStateResp> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "state" }, new Object[] { Integer.valueOf(0) }, GetBindStateResp.class);
        public final PBUInt32Field state = PBField.initUInt32(0);

        public GetBindStateResp() {}
    }

    public static final class ReadBindStateReq extends MessageMicro<ReadBindStateReq> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], ReadBindStateReq.class);

        public ReadBindStateReq() {}
    }

    public static final class ReadBindStateResp extends MessageMicro<ReadBindStateResp> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], ReadBindStateResp.class);

        public ReadBindStateResp() {}
    }

    public static final class GetTeacherInfoReq extends MessageMicro<GetTeacherInfoReq> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], GetTeacherInfoReq.class);

        public GetTeacherInfoReq() {}
    }

    public static final class GetTeacherInfoResp extends MessageMicro<GetTeacherInfoResp> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], GetTeacherInfoResp.class);

        public GetTeacherInfoResp() {}
    }
}
