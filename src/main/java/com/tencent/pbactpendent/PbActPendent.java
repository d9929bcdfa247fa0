/*
 * Declares protobuf message classes for a request and response pair. The request carries a request
 * header, a uint32 cid and a plat string. The response carries a response header, two URL strings
 * and a uint32 image type. Each class pairs its public field objects with a static field map that
 * lines up wire keys, field names and defaults by array position.
 */
package com.tencent.pbactpendent;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.pbmsghead.pbmsghead;

public final class PbActPendent {

    private PbActPendent() {
    }

    public static final class GetActPendentInfoReq extends MessageMicro<GetActPendentInfoReq> {
        public static final int CID_FIELD_NUMBER = 2;
        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int PLAT_FIELD_NUMBER = 3;

        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();

        public final PBUInt32Field cid = PBField.initUInt32(0);

        public final PBStringField plat = PBField.initString("");
        /**
         * Each key is the field number shifted left three bits, ORed with the wire type. So 10 is
         * field 1 length-delimited, 16 is field 2 varint and 26 is field 3 length-delimited. All
         * three arrays must stay aligned by index.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 26}, new String[]{"head", "cid", "plat"}, new Object[]{null, 0, ""}, GetActPendentInfoReq.class);
    }

    public static final class GetActPendentInfoRsp extends MessageMicro<GetActPendentInfoRsp> {
        public static final int ACT_URL_FIELD_NUMBER = 2;
        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int IMG_TYPE_FIELD_NUMBER = 4;
        public static final int IMG_URL_FIELD_NUMBER = 3;

        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();

        public final PBStringField act_url = PBField.initString("");

        public final PBStringField img_url = PBField.initString("");

        public final PBUInt32Field img_type = PBField.initUInt32(0);
        /**
         * Same key scheme, where 32 is field 4 as a varint, matching IMG_TYPE_FIELD_NUMBER.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26, 32}, new String[]{"head", "act_url", "img_url", "img_type"}, new Object[]{null, "", "", 0}, GetActPendentInfoRsp.class);
    }
}
