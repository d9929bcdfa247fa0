/*
 * Declares protobuf messages for fetching category labels: a request with a header and three
 * uint32 values, and a response holding a repeated list of labels. Each label holds a name and a
 * repeated list of tag entries. Nesting runs from the response to CategoryLabelInfo to
 * CategoryLabelTagsInfo through repeated message fields. Every class registers a static field map
 * whose keys, names and defaults line up by index.
 */
package com.tencent.pbcategorylabel;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.pbmsghead.pbmsghead;

public final class PbCategoryLabel {

    private PbCategoryLabel() {
    }

    public static final class CategoryLabelTagsInfo extends MessageMicro<CategoryLabelTagsInfo> {
        public static final int EXPLICIT_FIELD_NUMBER = 5;
        public static final int ID_FIELD_NUMBER = 2;
        public static final int ORDER_FIELD_NUMBER = 3;
        public static final int TAGS_NAME_FIELD_NUMBER = 1;
        public static final int TYPE_FIELD_NUMBER = 4;

        public final PBStringField tags_name = PBField.initString("");

        public final PBUInt32Field id = PBField.initUInt32(0);

        public final PBUInt32Field order = PBField.initUInt32(0);

        public final PBUInt32Field type = PBField.initUInt32(0);

        public final PBUInt32Field explicit = PBField.initUInt32(0);
        /**
         * Each key is the field number times eight plus the wire type. tags_name at 10 is field 1
         * length-delimited, while id, order, type and explicit at 16, 24, 32 and 40 are fields 2
         * to 5 encoded as varints.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 24, 32, 40}, new String[]{"tags_name", "id", "order", "type", "explicit"}, new Object[]{"", 0, 0, 0, 0}, CategoryLabelTagsInfo.class);
    }

    public static final class CategoryLabelInfo extends MessageMicro<CategoryLabelInfo> {
        public static final int LABEL_FIELD_NUMBER = 1;
        public static final int TAGS_INFO_FIELD_NUMBER = 2;

        public final PBStringField label = PBField.initString("");

        /**
         * Holds zero or more tag entries, and each element is encoded as its own embedded message
         * under key 18, which is field 2 length-delimited.
         */
        public final PBRepeatMessageField<CategoryLabelTagsInfo> tags_info = PBField.initRepeatMessage(CategoryLabelTagsInfo.class);
        /**
         * Message-typed and repeated fields take null as their default in these maps, unlike the
         * string and integer fields, which default to the empty string and 0.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{"label", "tags_info"}, new Object[]{"", null}, CategoryLabelInfo.class);
    }

    public static final class GetCategoryLabelReq extends MessageMicro<GetCategoryLabelReq> {
        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int UINT32_MT_FIELD_NUMBER = 2;
        public static final int UINT32_ST_FIELD_NUMBER = 3;
        public static final int UINT32_TT_FIELD_NUMBER = 4;

        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();

        public final PBUInt32Field uint32_mt = PBField.initUInt32(0);

        public final PBUInt32Field uint32_st = PBField.initUInt32(0);

        public final PBUInt32Field uint32_tt = PBField.initUInt32(0);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 24, 32}, new String[]{"head", "uint32_mt", "uint32_st", "uint32_tt"}, new Object[]{null, 0, 0, 0}, GetCategoryLabelReq.class);
    }

    public static final class GetCategoryLabelRsp extends MessageMicro<GetCategoryLabelRsp> {
        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int LABEL_INFO_FIELD_NUMBER = 2;

        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();

        /**
         * Each label_info element is a full CategoryLabelInfo, so one response can carry several
         * labels, each with its own tag list.
         */
        public final PBRepeatMessageField<CategoryLabelInfo> label_info = PBField.initRepeatMessage(CategoryLabelInfo.class);
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{"head", "label_info"}, new Object[]{null, null}, GetCategoryLabelRsp.class);
    }
}
