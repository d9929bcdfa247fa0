package com.tencent.pbrelatedaccountinfo;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

/**
 * The user's other account (QQ or WeChat) that bought a course.
 */
public final class PbRelatedAccountInfo {

    private PbRelatedAccountInfo() {}

    public static final class RelatedAccountInfo extends MessageMicro<RelatedAccountInfo> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18 }, new String[] { "type", "nick_name" }, new Object[] { Integer.valueOf(0), "" }, RelatedAccountInfo.class);
        public final PBUInt32Field type = PBField.initUInt32(0);
        public final PBStringField nick_name = PBField.initString("");

        public RelatedAccountInfo() {}
    }
}
