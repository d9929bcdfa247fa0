/*
 * Defines the protobuf request and response for fetching course app configuration. AppConfigsReq
 * carries only a request head. AppConfigsRsp returns a response head, a 64-bit time value, a
 * support URL string, two 32-bit flags and two nested messages, UserLogConfig and PushConfig,
 * which are declared inside it. Each class registers its field map once at class load from arrays
 * read together by position. Nested message fields start as fresh instances rather than null.
 */
package com.tencent.pbcourseappconfig;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbmsghead.pbmsghead;

public final class PbCourseAppConfig
{
  private PbCourseAppConfig()
  {
  }

  public static final class AppConfigsReq extends MessageMicro<AppConfigsReq>
  {
    public static final int HEAD_FIELD_NUMBER = 1;
    /**
     * A single length-delimited field 1 gives tag 10, with a null default, as for every
     * message-typed field in this file.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "head" }, new Object[] { null }, AppConfigsReq.class);
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
  }

  public static final class AppConfigsRsp extends MessageMicro<AppConfigsRsp>
  {
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int MSG_LOG_CONFIG_FIELD_NUMBER = 3;
    public static final int MSG_PUSH_CONFIG_FIELD_NUMBER = 5;
    public static final int STRING_SUPPORT_URL_FIELD_NUMBER = 4;
    public static final int UINT32_IS_SHOW_INTEREST_FIELD_NUMBER = 6;
    public static final int UINT32_IS_USE_NEW_HOMEPAGE_FIELD_NUMBER = 7;
    public static final int UINT64_TIME_NOW_FIELD_NUMBER = 2;
    static final MessageMicro.FieldMap __fieldMap__;
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    public PbCourseAppConfig.AppConfigsRsp.UserLogConfig msg_log_config = new PbCourseAppConfig.AppConfigsRsp.UserLogConfig();
    public PbCourseAppConfig.AppConfigsRsp.PushConfig msg_push_config = new PbCourseAppConfig.AppConfigsRsp.PushConfig();
    public final PBUInt32Field uint32_is_show_interest = PBField.initUInt32(0);
    public final PBUInt32Field uint32_is_use_new_homepage = PBField.initUInt32(0);
    public final PBUInt64Field uint64_time_now = PBField.initUInt64(0L);
    public final PBStringField string_support_url = PBField.initString("");

    static
    {
      // Each tag is the field number times eight plus the wire type. Tags 10, 26 and 42 are the
      // embedded head, log config and push config at fields 1, 3 and 5, and 34 is the string at
      // field 4. Tags 16, 48 and 56 are varints for fields 2, 6 and 7.
      int[] tags = { 10, 16, 26, 34, 42, 48, 56 };
      String[] fieldNames = new String[7];
      fieldNames[0] = "head";
      fieldNames[1] = "uint64_time_now";
      fieldNames[2] = "msg_log_config";
      fieldNames[3] = "string_support_url";
      fieldNames[4] = "msg_push_config";
      fieldNames[5] = "uint32_is_show_interest";
      fieldNames[6] = "uint32_is_use_new_homepage";
      Integer zero = Integer.valueOf(0);
      // The 64-bit field's default is a Long zero rather than the Integer zero the 32-bit fields
      // use, matching its PBUInt64Field.
      Long zeroLong = Long.valueOf(0L);
      Object[] defaults = new Object[7];
      defaults[0] = null;
      defaults[1] = zeroLong;
      defaults[2] = null;
      defaults[3] = "";
      defaults[4] = null;
      defaults[5] = zero;
      defaults[6] = zero;
      __fieldMap__ = MessageMicro.initFieldMap(tags, fieldNames, defaults, AppConfigsRsp.class);
    }

    public static final class PushConfig extends MessageMicro<PushConfig>
    {
      /**
       * Here the field map is declared before the field-number constant. It holds one varint at
       * field 1, with tag 8.
       */
      static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "uint32_plan_tips_interval" }, new Object[] { Integer.valueOf(0) }, PushConfig.class);
      public static final int UINT32_PLAN_TIPS_INTERVAL_FIELD_NUMBER = 1;
      public final PBUInt32Field uint32_plan_tips_interval = PBField.initUInt32(0);
    }

    public static final class UserLogConfig extends MessageMicro<UserLogConfig>
    {
      public static final int UINT32_LOG_LEVEL_FIELD_NUMBER = 2;
      public static final int UINT32_REPORT_HISTORY_COUNT_FIELD_NUMBER = 3;
      public static final int UINT32_SHOULD_REPORT_FIELD_NUMBER = 1;
      static final MessageMicro.FieldMap __fieldMap__;
      public final PBUInt32Field uint32_log_level = PBField.initUInt32(0);
      public final PBUInt32Field uint32_report_history_count = PBField.initUInt32(0);
      public final PBUInt32Field uint32_should_report = PBField.initUInt32(0);

      static
      {
        // Field numbers follow this array order, not the declaration order of the Java fields.
        // should_report is field 1 (tag 8), log_level is field 2 (tag 16), and
        // report_history_count is field 3 (tag 24).
        int[] tags = { 8, 16, 24 };
        String[] fieldNames = new String[3];
        fieldNames[0] = "uint32_should_report";
        fieldNames[1] = "uint32_log_level";
        fieldNames[2] = "uint32_report_history_count";
        Integer zero = Integer.valueOf(0);
        Object[] defaults = new Object[3];
        defaults[0] = zero;
        defaults[1] = zero;
        defaults[2] = zero;
        __fieldMap__ = MessageMicro.initFieldMap(tags, fieldNames, defaults, UserLogConfig.class);
      }
    }
  }
}
