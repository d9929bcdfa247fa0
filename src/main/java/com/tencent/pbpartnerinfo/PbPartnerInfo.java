/*
 * Defines the PartnerInfo protobuf message on the MessageMicro runtime: four unsigned 32-bit
 * fields and one string. The outer class only holds the message and cannot be instantiated.
 */
package com.tencent.pbpartnerinfo;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;

public final class PbPartnerInfo
{
  private PbPartnerInfo() {}

  public static final class PartnerInfo
    extends MessageMicro<PartnerInfo>
  {
    public static final int ACT_URL_FIELD_NUMBER = 5;
    public static final int NEED_COUNT_FIELD_NUMBER = 3;
    public static final int PLAN_FLAG_FIELD_NUMBER = 1;
    public static final int SCAN_COUNT_FIELD_NUMBER = 2;
    public static final int SHARE_FLAG_FIELD_NUMBER = 4;
    /**
     * Each tag is (field number << 3) | wire type: plan_flag is 1<<3|0 = 8 as a varint, and
     * act_url is 5<<3|2 = 42 as length-delimited text. The tag, name and default arrays line up by
     * position.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 42 }, new String[] { "plan_flag", "scan_count", "need_count", "share_flag", "act_url" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "" }, PartnerInfo.class);
    public final PBStringField act_url = PBField.initString("");
    public final PBUInt32Field need_count = PBField.initUInt32(0);
    public final PBUInt32Field plan_flag = PBField.initUInt32(0);
    public final PBUInt32Field scan_count = PBField.initUInt32(0);
    public final PBUInt32Field share_flag = PBField.initUInt32(0);
  }
}
