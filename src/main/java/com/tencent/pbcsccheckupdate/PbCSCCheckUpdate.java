package com.tencent.pbcsccheckupdate;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.pbmsghead.pbmsghead;

/**
 * Update check of the remote configuration items: the client sends each id with its version, the
 * server answers the items that changed, with their content and MD5.
 */
public final class PbCSCCheckUpdate {

    private PbCSCCheckUpdate() {}

    public static final class CSCCheckUpdateReq extends MessageMicro<CSCCheckUpdateReq> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "head", "rpt_msg_check_info" }, new Object[] { null, null }, CSCCheckUpdateReq.class);
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        public final PBRepeatMessageField<CSCItem> rpt_msg_check_info = PBField.initRepeatMessage(CSCItem.class);

        public CSCCheckUpdateReq() {}
    }

    public static final class CSCCheckUpdateRsp extends MessageMicro<CSCCheckUpdateRsp> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "head", "rpt_msg_check_result" }, new Object[] { null, null }, CSCCheckUpdateRsp.class);
        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
        public final PBRepeatMessageField<CSCItem> rpt_msg_check_result = PBField.initRepeatMessage(CSCItem.class);

        public CSCCheckUpdateRsp() {}
    }

    public static final class CSCItem extends MessageMicro<CSCItem> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 26, 34, 40 }, new String[] { "string_csc_id", "uint32_csc_version", "string_csc_content", "string_md5", "csc_content_type" }, new Object[] { "", Integer.valueOf(0), "", "", Integer.valueOf(0) }, CSCItem.class);
        public final PBStringField string_csc_id = PBField.initString("");
        public final PBUInt32Field uint32_csc_version = PBField.initUInt32(0);
        public final PBStringField string_csc_content = PBField.initString("");
        public final PBStringField string_md5 = PBField.initString("");
        public final PBUInt32Field csc_content_type = PBField.initUInt32(0);

        public CSCItem() {}
    }
}
