/*
 * Defines the request and response messages for a qualification lookup. The request sends a
 * request head and three unsigned 64-bit ids: course, term and package. The response returns a
 * response head, three unsigned 32-bit values and three URL strings. Each class registers a static
 * field map of wire tags, names and defaults, aligned by position with the public field objects it
 * declares.
 */
package com.tencent.pbobnqualification;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbmsghead.pbmsghead;

public final class PbObnQualification {
    /**
     * The private constructor keeps the outer class a holder for the two nested messages only.
     */
    private PbObnQualification() {}

    public static final class HasObnQualificationRsp
            extends MessageMicro<HasObnQualificationRsp> {
        public static final int HAS_QUALIFICATION_FIELD_NUMBER = 2;
        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int ICON_URL_FIELD_NUMBER = 3;
        public static final int IS_ACT_END_FIELD_NUMBER = 6;
        public static final int IS_OLD_USER_FIELD_NUMBER = 7;
        public static final int JUMP_URL_FIELD_NUMBER = 5;
        public static final int MASK_URL_FIELD_NUMBER = 4;
        /**
         * The wire types here depend on the field. has_qualification is 2<<3|0 = 16, a varint. The
         * URL strings sit at 26, 34 and 42 as length-delimited fields 3 to 5. is_act_end and
         * is_old_user are varints at 48 and 56.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] { 10, 16, 26, 34, 42, 48, 56 },
                new java.lang.String[] { "head", "has_qualification", "icon_url",
                        "mask_url", "jump_url", "is_act_end", "is_old_user" },
                new java.lang.Object[] { null, Integer.valueOf(0), "", "", "", Integer.valueOf(0),
                        Integer.valueOf(0) },
                HasObnQualificationRsp.class);
        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
        public final PBUInt32Field has_qualification = PBField
                .initUInt32(0);
        public final PBStringField icon_url = PBField.initString("");
        public final PBUInt32Field is_act_end = PBField.initUInt32(0);
        public final PBUInt32Field is_old_user = PBField.initUInt32(0);
        public final PBStringField jump_url = PBField.initString("");
        public final PBStringField mask_url = PBField.initString("");
    }

    public static final class HasObnQualificationReq
            extends MessageMicro<HasObnQualificationReq> {
        public static final int COURSE_ID_FIELD_NUMBER = 2;
        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int PKG_ID_FIELD_NUMBER = 4;
        public static final int TERM_ID_FIELD_NUMBER = 3;
        /**
         * The three ids are varints at 16, 24 and 32, for fields 2 to 4. Their defaults are Long
         * values, matching the PBUInt64Field objects that initUInt64(0L) creates below.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[] { 10, 16, 24, 32 },
                new java.lang.String[] { "head", "course_id", "term_id", "pkg_id" },
                new java.lang.Object[] { null, Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L) },
                HasObnQualificationReq.class);
        public final PBUInt64Field course_id = PBField.initUInt64(0L);
        public final PBUInt64Field pkg_id = PBField.initUInt64(0L);
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        public final PBUInt64Field term_id = PBField.initUInt64(0L);
    }
}
