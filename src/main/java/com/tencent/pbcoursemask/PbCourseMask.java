/*
 * Declares the protobuf request and response messages for a course-mask exchange on the
 * MessageMicro runtime. CourseMaskReq carries a request head plus a 64-bit user id and three
 * 32-bit values (course id, term id, op). CourseMaskRsp carries only a response head.
 */
package com.tencent.pbcoursemask;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbmsghead.pbmsghead;

public final class PbCourseMask {

    public static final class CourseMaskReq extends MessageMicro<CourseMaskReq> {

        public static final int COURSE_ID_FIELD_NUMBER = 3;
        public static final int OP_FIELD_NUMBER = 5;
        public static final int REQHEAD_FIELD_NUMBER = 1;
        public static final int TERM_ID_FIELD_NUMBER = 4;
        public static final int UID_FIELD_NUMBER = 2;
        /**
         * Tags follow the protobuf rule field_number * 8 + wire_type, so 10 is field 1
         * length-delimited (reqHead) and 40 is field 5 varint (op). The tag, name and default
         * arrays are matched by index, so a new field must be appended to all three in the same
         * slot.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 24, 32, 40}, new String[]{"reqHead", "uid", "course_id", "term_id", "op"}, new Object[]{null, 0L, 0, 0, 0}, CourseMaskReq.class);
        public pbmsghead.PbReqMsgHead reqHead = new pbmsghead.PbReqMsgHead();
        public final PBUInt64Field uid = PBField.initUInt64(0);
        public final PBUInt32Field course_id = PBField.initUInt32(0);
        public final PBUInt32Field term_id = PBField.initUInt32(0);
        public final PBUInt32Field op = PBField.initUInt32(0);
    }

    public static final class CourseMaskRsp extends MessageMicro<CourseMaskRsp> {

        public static final int HEAD_FIELD_NUMBER = 1;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10}, new String[]{"head"}, new Object[]{null}, CourseMaskRsp.class);
        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    }

    private PbCourseMask() {
    }
}
