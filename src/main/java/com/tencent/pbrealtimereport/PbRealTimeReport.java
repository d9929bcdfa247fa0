/*
 * Message classes for a report request and its response in the same micro-protobuf style.
 * ReportReq carries a request head, a repeated list of uint32 monitor ids and three repeated lists
 * of nested records: CommReport holds one free-form string, JMReport holds module, command, return
 * code, time cost and error text, and SDReport holds several string identifiers plus a uint32
 * time. ReportRsp carries only a response head. Each class pairs its field-number constants with a
 * static __fieldMap__ whose tag, name and default arrays must stay aligned by position.
 */
package com.tencent.pbrealtimereport;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.pbmsghead.pbmsghead;

public final class PbRealTimeReport
{
  /**
   * The private constructor means the outer class only groups the nested message types and is
   * never instantiated.
   */
  private PbRealTimeReport() {}
  
  public static final class ReportReq
    extends MessageMicro<PbRealTimeReport.ReportReq>
  {
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int RPT_MSG_COMMREPORT_FIELD_NUMBER = 4;
    public static final int RPT_MSG_JMREPORT_FIELD_NUMBER = 3;
    public static final int RPT_MSG_SD_REPORT_FIELD_NUMBER = 5;
    public static final int RPT_UINT32_MONITOR_ID_FIELD_NUMBER = 2;
    /**
     * Tag 16 (2<<3|0) makes monitor ids repeated varints, while 26, 34 and 42 are fields 3 to 5,
     * length-delimited, with one entry per nested record. Message fields default to null, and a
     * monitor id element defaults to 0.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 26, 34, 42 }, new String[] { "head", "rpt_uint32_monitor_id", "rpt_msg_jmreport", "rpt_msg_commreport", "rpt_msg_sd_report" }, new Object[] { null, Integer.valueOf(0), null, null, null }, ReportReq.class);
    /**
     * The head is not final and starts as a fresh PbReqMsgHead, so it is never null unless a
     * caller replaces it.
     */
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    public final PBRepeatMessageField<PbRealTimeReport.ReportReq.CommReport> rpt_msg_commreport = PBField.initRepeatMessage(PbRealTimeReport.ReportReq.CommReport.class);
    public final PBRepeatMessageField<PbRealTimeReport.ReportReq.JMReport> rpt_msg_jmreport = PBField.initRepeatMessage(PbRealTimeReport.ReportReq.JMReport.class);
    public final PBRepeatMessageField<PbRealTimeReport.ReportReq.SDReport> rpt_msg_sd_report = PBField.initRepeatMessage(PbRealTimeReport.ReportReq.SDReport.class);
    /**
     * The list starts empty, and each element is an unsigned 32-bit id held as an Integer.
     */
    public final PBRepeatField<Integer> rpt_uint32_monitor_id = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
    
    public ReportReq() {}
    
    public static final class CommReport
      extends MessageMicro<PbRealTimeReport.ReportReq.CommReport>
    {
      public static final int STRING_MSG_FIELD_NUMBER = 1;
      /**
       * The single field is a string with tag 10 (1<<3|2) and defaults to "".
       */
      static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "string_msg" }, new Object[] { "" }, PbRealTimeReport.ReportReq.CommReport.class);
      public final PBStringField string_msg = PBField.initString("");
      
      public CommReport() {}
    }
    
    public static final class JMReport
      extends MessageMicro<PbRealTimeReport.ReportReq.JMReport>
    {
      public static final int STRING_CMD_FIELD_NUMBER = 2;
      public static final int STRING_ERROR_MSG_FIELD_NUMBER = 5;
      public static final int STRING_MODULE_FIELD_NUMBER = 1;
      public static final int UINT32_RETCODE_FIELD_NUMBER = 3;
      public static final int UINT32_TIME_COST_FIELD_NUMBER = 4;
      /**
       * The tags are 10 for module, 18 for cmd, 24 (3<<3|0) for the varint retcode, 32 for the
       * varint time cost and 42 (5<<3|2) for the error text. The fields below are declared
       * alphabetically, so only these arrays fix the wire order.
       */
      static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 24, 32, 42 }, new String[] { "string_module", "string_cmd", "uint32_retcode", "uint32_time_cost", "string_error_msg" }, new Object[] { "", "", Integer.valueOf(0), Integer.valueOf(0), "" }, PbRealTimeReport.ReportReq.JMReport.class);
      public final PBStringField string_cmd = PBField.initString("");
      public final PBStringField string_error_msg = PBField.initString("");
      public final PBStringField string_module = PBField.initString("");
      public final PBUInt32Field uint32_retcode = PBField.initUInt32(0);
      public final PBUInt32Field uint32_time_cost = PBField.initUInt32(0);
      
      public JMReport() {}
    }
    
    public static final class SDReport
      extends MessageMicro<PbRealTimeReport.ReportReq.SDReport>
    {
      public static final int STRING_ADTAG_FIELD_NUMBER = 1;
      public static final int STRING_COURSE_ID_FIELD_NUMBER = 3;
      public static final int STRING_TASK_ID_FIELD_NUMBER = 5;
      public static final int STRING_TERM_ID_FIELD_NUMBER = 4;
      public static final int STRING_TYPE_FIELD_NUMBER = 2;
      public static final int UINT32_TIME_FIELD_NUMBER = 6;
      /**
       * The five strings use tags 10 through 42. The term id is field 4 (tag 34) and the task id
       * is field 5 (tag 42), so the array order differs from the alphabetical field declarations.
       * uint32_time is a varint with tag 48 (6<<3|0).
       */
      static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 34, 42, 48 }, new String[] { "string_adtag", "string_type", "string_course_id", "string_term_id", "string_task_id", "uint32_time" }, new Object[] { "", "", "", "", "", Integer.valueOf(0) }, PbRealTimeReport.ReportReq.SDReport.class);
      public final PBStringField string_adtag = PBField.initString("");
      public final PBStringField string_course_id = PBField.initString("");
      public final PBStringField string_task_id = PBField.initString("");
      public final PBStringField string_term_id = PBField.initString("");
      public final PBStringField string_type = PBField.initString("");
      public final PBUInt32Field uint32_time = PBField.initUInt32(0);
      
      public SDReport() {}
    }
  }
  
  public static final class ReportRsp
    extends MessageMicro<PbRealTimeReport.ReportRsp>
  {
    public static final int HEAD_FIELD_NUMBER = 1;
    /**
     * The only field is the length-delimited head, tag 10, with a null default because it is a
     * message.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "head" }, new Object[] { null }, ReportRsp.class);
    /**
     * The head is not final and starts as a fresh PbRspMsgHead.
     */
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    
    public ReportRsp() {}
  }
}
