/*
 * Defines the wire messages for a paged request and its response that list favorited mixed
 * courses, as protobuf-micro classes. A caller fills MyFavMixCourseListReq with a request head,
 * page number, count and type, then serializes it. The reply parses into MyFavMixCourseListRsp,
 * which carries a response head, course entries, agency entries and an end flag. In each nested
 * class, the tag, name and default arrays of the static field map line up by index with the public
 * field objects.
 */
package com.tencent.pbfavcourselist;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.pbcoursegeneral.PbCourseGeneral;
import com.tencent.pbmsghead.pbmsghead;

public final class pbfavcourselist {
    private pbfavcourselist() {
    }

    public static final class MyFavMixCourseListRsp extends MessageMicro<MyFavMixCourseListRsp> {
        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int RPT_MSG_AGENCYINFO_FIELD_NUMBER = 4;
        public static final int RPT_MSG_COURSEINFO_FIELD_NUMBER = 2;
        public static final int UINT32_IS_END_FIELD_NUMBER = 3;
        /**
         * Each tag is the field number times eight plus the wire type. For example, head is
         * 1*8+2=10 (a length-delimited message), uint32_is_end is 3*8+0=24 (a varint) and
         * rpt_msg_agencyinfo is 4*8+2=34. The arrays are therefore sorted by tag, which is not the
         * order in which the fields are declared below.
         */
        static final FieldMap __fieldMap__ = initFieldMap(new int[]{10, 18, 24, 34}, new String[]{"head", "rpt_msg_courseinfo", "uint32_is_end", "rpt_msg_agencyinfo"}, new Object[]{null, null, Integer.valueOf(0), null}, MyFavMixCourseListRsp.class);
        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
        public final PBRepeatMessageField<PbCourseGeneral.AgencyInfo> rpt_msg_agencyinfo = PBField.initRepeatMessage(PbCourseGeneral.AgencyInfo.class);
        public final PBRepeatMessageField<PbCourseGeneral.MixCourseSimpleInfo> rpt_msg_courseinfo = PBField.initRepeatMessage(PbCourseGeneral.MixCourseSimpleInfo.class);
        public final PBUInt32Field uint32_is_end = PBField.initUInt32(0);
    }

    public static final class MyFavMixCourseListReq extends MessageMicro<MyFavMixCourseListReq> {
        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int UINT32_COUNT_FIELD_NUMBER = 3;
        public static final int UINT32_PAGENO_FIELD_NUMBER = 2;
        public static final int UINT32_TYPE_FIELD_NUMBER = 4;
        /**
         * uint32_pageno is 2*8+0=16, uint32_count is 3*8+0=24 and uint32_type is 4*8+0=32. All
         * three numbers default to 0, while the message-typed head has a null default.
         */
        static final FieldMap __fieldMap__ = initFieldMap(new int[]{10, 16, 24, 32}, new String[]{"head", "uint32_pageno", "uint32_count", "uint32_type"}, new Object[]{null, Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0)}, MyFavMixCourseListReq.class);
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        public final PBUInt32Field uint32_count = PBField.initUInt32(0);
        public final PBUInt32Field uint32_pageno = PBField.initUInt32(0);
        public final PBUInt32Field uint32_type = PBField.initUInt32(0);
    }
}
