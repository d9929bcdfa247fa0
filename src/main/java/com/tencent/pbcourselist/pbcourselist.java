/*
 * Protobuf messages for fetching a course list a page at a time. QueryMixCourseListReq carries a
 * request header plus parameters whose names cover keys, sort, price bounds, start and end times,
 * page and count. QueryMixCourseListRsp returns PbCourseGeneral.MixCourseDetailInfo records
 * together with an end flag and a total count. As in the other PB classes, each message keeps its
 * values in public PB field objects and lays out the wire format in a static __fieldMap__ of tags,
 * names and defaults aligned by position.
 */
package com.tencent.pbcourselist;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbcoursegeneral.PbCourseGeneral;
import com.tencent.pbmsghead.pbmsghead;

public final class pbcourselist
{
  /**
   * Private constructor, so pbcourselist only groups the two nested message classes.
   */
  private pbcourselist() {}
  
  public static final class QueryMixCourseListReq
    extends MessageMicro<QueryMixCourseListReq>
  {
    /**
     * Eighteen fields numbered 1 to 18 with no gaps; each tag is number << 3 | wire type, for
     * example string_key is 42 = 5<<3|2 and uint64_endtime is 96 = 12<<3|0. From field 16 on the
     * tag passes 127, so 128, 136 and 144 take two varint bytes on the wire while 120 still fits
     * in one.
     */
    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24, 32, 42, 48, 56, 64, 72, 80, 88, 96, 106, 114, 120, 128, 136, 144 }, new String[] { "head", "uint32_mt", "uint32_st", "uint32_tt", "string_key", "uint32_sort", "uint32_maxpricecent", "uint32_minpricecent", "uint32_page", "uint32_count", "uint64_starttime", "uint64_endtime", "string_tabid", "string_cids", "uint32_min_price", "uint32_max_price", "uint32_time_tab", "uint32_content_tab" }, new Object[] { null, Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Long.valueOf(0L), Long.valueOf(0L), "", "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, QueryMixCourseListReq.class);
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int STRING_CIDS_FIELD_NUMBER = 14;
    public static final int STRING_KEY_FIELD_NUMBER = 5;
    public static final int STRING_TABID_FIELD_NUMBER = 13;
    public static final int UINT32_CONTENT_TAB_FIELD_NUMBER = 18;
    public static final int UINT32_COUNT_FIELD_NUMBER = 10;
    public static final int UINT32_MAXPRICECENT_FIELD_NUMBER = 7;
    /**
     * Field number 16 is distinct from uint32_maxpricecent at 7, so the two values are encoded and
     * read independently; the same holds for the min pair at 15 and 8.
     */
    public static final int UINT32_MAX_PRICE_FIELD_NUMBER = 16;
    public static final int UINT32_MINPRICECENT_FIELD_NUMBER = 8;
    public static final int UINT32_MIN_PRICE_FIELD_NUMBER = 15;
    public static final int UINT32_MT_FIELD_NUMBER = 2;
    public static final int UINT32_PAGE_FIELD_NUMBER = 9;
    public static final int UINT32_SORT_FIELD_NUMBER = 6;
    public static final int UINT32_ST_FIELD_NUMBER = 3;
    public static final int UINT32_TIME_TAB_FIELD_NUMBER = 17;
    public static final int UINT32_TT_FIELD_NUMBER = 4;
    public static final int UINT64_ENDTIME_FIELD_NUMBER = 12;
    public static final int UINT64_STARTTIME_FIELD_NUMBER = 11;
    public final PBUInt32Field uint32_content_tab = PBField.initUInt32(0);
    public final PBUInt32Field uint32_count = PBField.initUInt32(0);
    public final PBUInt32Field uint32_max_price = PBField.initUInt32(0);
    public final PBUInt32Field uint32_maxpricecent = PBField.initUInt32(0);
    public final PBUInt32Field uint32_min_price = PBField.initUInt32(0);
    public final PBUInt32Field uint32_minpricecent = PBField.initUInt32(0);
    public final PBUInt32Field uint32_mt = PBField.initUInt32(0);
    public final PBUInt32Field uint32_page = PBField.initUInt32(0);
    public final PBUInt32Field uint32_sort = PBField.initUInt32(0);
    public final PBUInt32Field uint32_st = PBField.initUInt32(0);
    public final PBUInt32Field uint32_time_tab = PBField.initUInt32(0);
    public final PBUInt32Field uint32_tt = PBField.initUInt32(0);
    public final PBUInt64Field uint64_endtime = PBField.initUInt64(0L);
    public final PBUInt64Field uint64_starttime = PBField.initUInt64(0L);
    /**
     * The field map lists head with a null default, but an empty PbReqMsgHead is created here, so
     * callers can fill its fields directly without a null check.
     */
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    public final PBStringField string_cids = PBField.initString("");
    public final PBStringField string_key = PBField.initString("");
    public final PBStringField string_tabid = PBField.initString("");
  }
  
  public static final class QueryMixCourseListRsp
    extends MessageMicro<QueryMixCourseListRsp>
  {
    /**
     * rpt_msg_courseinfo at tag 18 is repeated and length-delimited, so each occurrence adds one
     * course record; uint32_is_end and uint32_total_num are varints at 24 = 3<<3 and 32 = 4<<3.
     */
    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 24, 32 }, new String[] { "head", "rpt_msg_courseinfo", "uint32_is_end", "uint32_total_num" }, new Object[] { null, null, Integer.valueOf(0), Integer.valueOf(0) }, QueryMixCourseListRsp.class);
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int RPT_MSG_COURSEINFO_FIELD_NUMBER = 2;
    public static final int UINT32_IS_END_FIELD_NUMBER = 3;
    public static final int UINT32_TOTAL_NUM_FIELD_NUMBER = 4;
    public final PBUInt32Field uint32_is_end = PBField.initUInt32(0);
    public final PBUInt32Field uint32_total_num = PBField.initUInt32(0);
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    /**
     * Starts empty; a response holding no course entries leaves this list with zero elements and
     * is not an error.
     */
    public final PBRepeatMessageField<PbCourseGeneral.MixCourseDetailInfo> rpt_msg_courseinfo = PBField.initRepeatMessage(PbCourseGeneral.MixCourseDetailInfo.class);
  }
}
