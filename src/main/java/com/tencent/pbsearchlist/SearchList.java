/*
 * Defines protobuf-micro messages for a search call and a search-suggestion call.
 * QuerySearchListReq bundles a request head, a key string and three nested sub-requests for mixed
 * courses, agencies and teachers. QuerySearchListRsp mirrors them with one sub-response each, plus
 * ABTestInfo for the course results. The paged sub-responses return repeated PbCourseGeneral
 * records alongside page and end-flag varints. QuerySearchSuggestReq and QuerySearchSuggestRsp
 * carry a text query and return SuggestItem entries. Each class declares its wire layout in a
 * static field map whose parallel tag, name and default arrays must match its public fields.
 */
package com.tencent.pbsearchlist;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbcoursegeneral.PbCourseGeneral;
import com.tencent.pbmsghead.pbmsghead;

public final class SearchList
{
  /**
   * Only a holder for the nested message types; the private constructor keeps it from being
   * instantiated.
   */
  private SearchList() {}

  public static final class ABTestInfo
    extends MessageMicro<ABTestInfo>
  {
    /**
     * Both strings are length-delimited: under (field number << 3) | wire type, 10 is field 1 and
     * 18 is field 2.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "string_algorithm", "string_test_id" }, new Object[] { "", "" }, ABTestInfo.class);
    public final PBStringField string_algorithm = PBField.initString("");
    public final PBStringField string_test_id = PBField.initString("");
  }
  
  public static final class QueryAgencyReq
    extends MessageMicro<QueryAgencyReq>
  {
    /**
     * Unlike the top-level requests, this sub-request has no head, only varints: 8 = (1 << 3) | 0
     * is uint32_page and 16 is uint32_count. The map fixes the field numbers, not the declaration
     * order below.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "uint32_page", "uint32_count" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0) }, QueryAgencyReq.class);
    public final PBUInt32Field uint32_count = PBField.initUInt32(0);
    public final PBUInt32Field uint32_page = PBField.initUInt32(0);
  }
  
  public static final class QueryAgencyRsp
    extends MessageMicro<QueryAgencyRsp>
  {
    /**
     * 10 is field 1, a repeated length-delimited message written as one entry per AgencyInfo; 16
     * and 24 are varint fields 2 and 3.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24 }, new String[] { "rpt_msg_agencyinfo", "uint32_is_end", "uint32_page" }, new Object[] { null, Integer.valueOf(0), Integer.valueOf(0) }, QueryAgencyRsp.class);
    public final PBRepeatMessageField<PbCourseGeneral.AgencyInfo> rpt_msg_agencyinfo = PBField.initRepeatMessage(PbCourseGeneral.AgencyInfo.class);
    public final PBUInt32Field uint32_is_end = PBField.initUInt32(0);
    public final PBUInt32Field uint32_page = PBField.initUInt32(0);
  }
  
  public static final class QueryMixCourseReq
    extends MessageMicro<QueryMixCourseReq>
  {
    /**
     * There are eighteen fields in number order. Tags 8 through 80 step by 8 for varint fields 1
     * to 10. Tags 90 and 98 are string fields 11 and 12 (11 << 3 | 2 = 90). Tags 104 through 136
     * are varint fields 13 to 17, and 146 = (18 << 3) | 2 is string_label_filter. Each default
     * matches its field's type: Long 0L for the uint64 fields at 72 and 80, Integer 0 for the
     * uint32 fields and the empty string for strings.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 40, 48, 56, 64, 72, 80, 90, 98, 104, 112, 120, 128, 136, 146 }, new String[] { "uint32_mt", "uint32_st", "uint32_tt", "uint32_sort", "uint32_maxpricecent", "uint32_minpricecent", "uint32_page", "uint32_count", "uint64_starttime", "uint64_endtime", "string_tabid", "string_cids", "uint32_min_price", "uint32_max_price", "uint32_time_tab", "uint32_content_tab", "uint32_course_pkg_filter", "string_label_filter" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Long.valueOf(0L), Long.valueOf(0L), "", "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "" }, QueryMixCourseReq.class);
    /**
     * Declared in a different order than the map; only the map's pairing of names with tags
     * decides which field number each one gets.
     */
    public final PBUInt64Field uint64_endtime = PBField.initUInt64(0L);
    public final PBUInt64Field uint64_starttime = PBField.initUInt64(0L);
    public final PBUInt32Field uint32_content_tab = PBField.initUInt32(0);
    public final PBUInt32Field uint32_count = PBField.initUInt32(0);
    public final PBUInt32Field uint32_course_pkg_filter = PBField.initUInt32(0);
    /**
     * uint32_max_price (field 14, tag 112) and uint32_maxpricecent (field 5, tag 40) are separate
     * fields with their own tags, so setting one leaves the other untouched.
     */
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
    public final PBStringField string_cids = PBField.initString("");
    public final PBStringField string_label_filter = PBField.initString("");
    public final PBStringField string_tabid = PBField.initString("");
  }
  
  public static final class QueryMixCourseRsp
    extends MessageMicro<QueryMixCourseRsp>
  {
    /**
     * After the repeated MixCourseDetailInfo list at tag 10, three varints follow: 16 is
     * uint32_is_end, 24 is uint32_total_num and 32 is uint32_page.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24, 32 }, new String[] { "rpt_msg_courseinfo", "uint32_is_end", "uint32_total_num", "uint32_page" }, new Object[] { null, Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, QueryMixCourseRsp.class);
    public final PBRepeatMessageField<PbCourseGeneral.MixCourseDetailInfo> rpt_msg_courseinfo = PBField.initRepeatMessage(PbCourseGeneral.MixCourseDetailInfo.class);
    public final PBUInt32Field uint32_is_end = PBField.initUInt32(0);
    public final PBUInt32Field uint32_total_num = PBField.initUInt32(0);
    public final PBUInt32Field uint32_page = PBField.initUInt32(0);
  }
  
  public static final class QuerySearchListReq
    extends MessageMicro<QuerySearchListReq>
  {
    /**
     * Fields 1 to 5 are length-delimited (10, 18, 26, 34, 42): the head, the key string and the
     * three nested sub-requests. 48 = (6 << 3) | 0 is the uint32_source varint, and 58 = (7 << 3)
     * | 2 is the trace-id string. The nested messages have null as their map default.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 34, 42, 48, 58 }, new String[] { "head", "string_key", "req_mix_course", "req_agency", "req_teacher", "uint32_source", "string_abtest_traceid" }, new Object[] { null, "", null, null, null, Integer.valueOf(0), "" }, QuerySearchListReq.class);
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    /**
     * The three sub-requests start as empty instances rather than null, so a caller can set fields
     * on any of them directly.
     */
    public QueryAgencyReq req_agency = new QueryAgencyReq();
    public QueryMixCourseReq req_mix_course = new QueryMixCourseReq();
    public QueryTeacherReq req_teacher = new QueryTeacherReq();
    public final PBStringField string_abtest_traceid = PBField.initString("");
    public final PBStringField string_key = PBField.initString("");
    public final PBUInt32Field uint32_source = PBField.initUInt32(0);
  }
  
  public static final class QuerySearchListRsp
    extends MessageMicro<QuerySearchListRsp>
  {
    /**
     * Every field here is a nested message, at tags 10 through 42 for fields 1 to 5, so every
     * default in the map is null.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 34, 42 }, new String[] { "head", "rsp_mix_course", "rsp_agency", "rsp_teacher", "mix_course_abtest_info" }, new Object[] { null, null, null, null, null }, QuerySearchListRsp.class);
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    /**
     * Only the mixed-course results have an ABTestInfo alongside them; the agency and teacher
     * sub-responses have no matching field.
     */
    public SearchList.ABTestInfo mix_course_abtest_info = new SearchList.ABTestInfo();
    public SearchList.QueryAgencyRsp rsp_agency = new SearchList.QueryAgencyRsp();
    public SearchList.QueryMixCourseRsp rsp_mix_course = new SearchList.QueryMixCourseRsp();
    public SearchList.QueryTeacherRsp rsp_teacher = new SearchList.QueryTeacherRsp();
  }
  
  public static final class QuerySearchSuggestReq
    extends MessageMicro<QuerySearchSuggestReq>
  {
    /**
     * head (10), text (18) and category (42 = (5 << 3) | 2) are length-delimited. page, count, mt,
     * st, tt and scene_id are varints at 24, 32, 48, 56, 64 and 72, which are fields 3, 4, 6, 7, 8
     * and 9.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 24, 32, 42, 48, 56, 64, 72 }, new String[] { "head", "text", "page", "count", "category", "mt", "st", "tt", "scene_id" }, new Object[] { null, "", Integer.valueOf(0), Integer.valueOf(0), "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, QuerySearchSuggestReq.class);
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    public final PBStringField category = PBField.initString("");
    public final PBUInt32Field count = PBField.initUInt32(0);
    public final PBUInt32Field mt = PBField.initUInt32(0);
    public final PBUInt32Field page = PBField.initUInt32(0);
    public final PBUInt32Field scene_id = PBField.initUInt32(0);
    public final PBUInt32Field st = PBField.initUInt32(0);
    public final PBStringField text = PBField.initString("");
    public final PBUInt32Field tt = PBField.initUInt32(0);
  }
  
  public static final class QuerySearchSuggestRsp
    extends MessageMicro<QuerySearchSuggestRsp>
  {
    /**
     * items sits at 34 = (4 << 3) | 2, which is field 4. This message defines no fields 2 or 3,
     * and protobuf field numbers need only be unique, not contiguous.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 34 }, new String[] { "head", "items" }, new Object[] { null, null }, QuerySearchSuggestRsp.class);
    public final PBRepeatMessageField<SuggestItem> items = PBField.initRepeatMessage(SuggestItem.class);
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    
    public static final class SuggestItem
      extends MessageMicro<SuggestItem>
    {
      /**
       * content and highlight are strings at tags 10 and 18; score, result_number and match_type
       * are varints at 24, 32 and 40 for fields 3 to 5.
       */
      static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 24, 32, 40 }, new String[] { "content", "highlight", "score", "result_number", "match_type" }, new Object[] { "", "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, SuggestItem.class);
      public final PBUInt32Field match_type = PBField.initUInt32(0);
      public final PBStringField content = PBField.initString("");
      public final PBStringField highlight = PBField.initString("");
      public final PBUInt32Field result_number = PBField.initUInt32(0);
      public final PBUInt32Field score = PBField.initUInt32(0);
    }
  }
  
  public static final class QueryTeacherReq
    extends MessageMicro<QueryTeacherReq>
  {
    /**
     * All three fields are varints at 8, 16 and 24 for fields 1 to 3. Here uint32_mt is field 3,
     * while QuerySearchSuggestReq numbers its mt field 6.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24 }, new String[] { "uint32_page", "uint32_count", "uint32_mt" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, QueryTeacherReq.class);
    public final PBUInt32Field uint32_count = PBField.initUInt32(0);
    public final PBUInt32Field uint32_mt = PBField.initUInt32(0);
    public final PBUInt32Field uint32_page = PBField.initUInt32(0);
  }
  
  public static final class QueryTeacherRsp
    extends MessageMicro<QueryTeacherRsp>
  {
    /**
     * Field 1 is a varint (8), and fields 2 and 3 are repeated messages (18, 26) holding
     * TeacherDetailInfo and FamousTeacherInfo records. Fields 4 and 5 are the varints
     * uint32_is_end (32) and uint32_page (40).
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 32, 40 }, new String[] { "uint32_is_famous", "rpt_msg_teacherinfo", "rpt_msg_famousteacher", "uint32_is_end", "uint32_page" }, new Object[] { Integer.valueOf(0), null, null, Integer.valueOf(0), Integer.valueOf(0) }, QueryTeacherRsp.class);
    public final PBRepeatMessageField<PbCourseGeneral.FamousTeacherInfo> rpt_msg_famousteacher = PBField.initRepeatMessage(PbCourseGeneral.FamousTeacherInfo.class);
    public final PBRepeatMessageField<PbCourseGeneral.TeacherDetailInfo> rpt_msg_teacherinfo = PBField.initRepeatMessage(PbCourseGeneral.TeacherDetailInfo.class);
    public final PBUInt32Field uint32_is_end = PBField.initUInt32(0);
    public final PBUInt32Field uint32_is_famous = PBField.initUInt32(0);
    public final PBUInt32Field uint32_page = PBField.initUInt32(0);
  }
}
