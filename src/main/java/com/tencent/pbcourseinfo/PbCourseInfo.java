/*
 * Defines protobuf message classes for course-info traffic: a single-course request/response pair,
 * a URL-generation request/response pair, and a teacher record carried as a repeated list inside
 * the single-course response. Each message class keeps its values in public PB field objects, and
 * a static __fieldMap__ gives the wire tag, name and default of every field in tag order. The
 * *_FIELD_NUMBER constants repeat each field's number for callers. Nested messages such as head
 * and msg_course_info are created along with their owner, so they are non-null before any parse.
 */
package com.tencent.pbcourseinfo;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbcoursegeneral.PbCourseGeneral;
import com.tencent.pbmsghead.pbmsghead;
import com.tencent.pbrelatedaccountinfo.PbRelatedAccountInfo;

public final class PbCourseInfo
{
  /**
   * Private constructor, so PbCourseInfo serves only as a namespace for its nested message
   * classes.
   */
  private PbCourseInfo() {}
  
  /**
   * One teacher entry with a 64-bit id plus name, cover URL and introduction strings;
   * MixSingleCourseInfoRsp holds a list of these in teacher_basic_info_list.
   */
  public static final class TeacherBasicInfo
    extends MessageMicro<TeacherBasicInfo>
  {
    /**
     * Each tag is field number << 3 | wire type: 8 = 1<<3|0 makes teacher_id a varint, and 18, 26
     * and 34 are fields 2 to 4 with wire type 2, length-delimited strings. The tag, name and
     * default arrays line up by position, so a new field has to be added to all three at the same
     * index.
     */
    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 34 }, new String[] { "teacher_id", "teacher_name", "cover_url", "introduce" }, new Object[] { Long.valueOf(0L), "", "", "" }, TeacherBasicInfo.class);
    public static final int COVER_URL_FIELD_NUMBER = 3;
    public static final int INTRODUCE_FIELD_NUMBER = 4;
    public static final int TEACHER_ID_FIELD_NUMBER = 1;
    public static final int TEACHER_NAME_FIELD_NUMBER = 2;
    public final PBStringField cover_url = PBField.initString("");
    public final PBStringField introduce = PBField.initString("");
    public final PBUInt64Field teacher_id = PBField.initUInt64(0L);
    public final PBStringField teacher_name = PBField.initString("");
  }
  
  public static final class GenerateUrlRsp
    extends MessageMicro<GenerateUrlRsp>
  {
    /**
     * retCode and errMsg are fields 1 and 2 (tags 8 and 18), url is tag 26 = 3<<3|2, and
     * dst_dealer_id and permission_type are varints at 32 = 4<<3 and 40 = 5<<3. dst_dealer_id is
     * UInt64, so its default is a Long, while the UInt32 fields default to an Integer.
     */
    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 32, 40 }, new String[] { "retCode", "errMsg", "url", "dst_dealer_id", "permission_type" }, new Object[] { Integer.valueOf(0), "", "", Long.valueOf(0L), Integer.valueOf(0) }, GenerateUrlRsp.class);
    public static final int DST_DEALER_ID_FIELD_NUMBER = 4;
    public static final int ERRMSG_FIELD_NUMBER = 2;
    public static final int PERMISSION_TYPE_FIELD_NUMBER = 5;
    public static final int RETCODE_FIELD_NUMBER = 1;
    public static final int URL_FIELD_NUMBER = 3;
    public final PBStringField errMsg = PBField.initString("");
    public final PBUInt64Field dst_dealer_id = PBField.initUInt64(0L);
    public final PBUInt32Field permission_type = PBField.initUInt32(0);
    public final PBUInt32Field retCode = PBField.initUInt32(0);
    public final PBStringField url = PBField.initString("");
  }
  
  public static final class GenerateUrlReq
    extends MessageMicro<GenerateUrlReq>
  {
    /**
     * head uses tag 10 (field 1, wire type 2) and a null default because it is a nested message;
     * the other six fields are varints at tags 16 to 56, each 8 higher than the last as the field
     * number rises by one. uinType is UInt64 here, so its default must stay a Long rather than an
     * Integer.
     */
    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24, 32, 40, 48, 56 }, new String[] { "head", "agencyId", "courseId", "packageId", "uin", "uinType", "distributeType" }, new Object[] { null, Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L), Integer.valueOf(0) }, GenerateUrlReq.class);
    public static final int AGENCYID_FIELD_NUMBER = 2;
    public static final int COURSEID_FIELD_NUMBER = 3;
    public static final int DISTRIBUTETYPE_FIELD_NUMBER = 7;
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int PACKAGEID_FIELD_NUMBER = 4;
    public static final int UINTYPE_FIELD_NUMBER = 6;
    public static final int UIN_FIELD_NUMBER = 5;
    public final PBUInt64Field agencyId = PBField.initUInt64(0L);
    public final PBUInt64Field courseId = PBField.initUInt64(0L);
    public final PBUInt32Field distributeType = PBField.initUInt32(0);
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    public final PBUInt64Field packageId = PBField.initUInt64(0L);
    public final PBUInt64Field uin = PBField.initUInt64(0L);
    public final PBUInt64Field uinType = PBField.initUInt64(0L);
  }
  
  public static final class MixSingleCourseInfoRsp
    extends MessageMicro<MixSingleCourseInfoRsp>
  {
    /**
     * Ten entries in tag order: head, msg_course_info, related_account_info and the repeated
     * teacher_basic_info_list are messages with null defaults and wire type 2 (tags 10, 18, 50,
     * 82); string_qidian_wap_url is 74 = 9<<3|2; the remaining UInt32 fields are varints such as
     * 24 = 3<<3|0.
     */
    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 24, 32, 40, 50, 56, 64, 74, 82 }, new String[] { "head", "msg_course_info", "is_wt_agency", "uint32_is_set_phone", "uint32_is_pay_course", "related_account_info", "uint32_is_agency_authorize", "uint32_use_qidian", "string_qidian_wap_url", "teacher_basic_info_list" }, new Object[] { null, null, Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), null, Integer.valueOf(0), Integer.valueOf(0), "", null }, MixSingleCourseInfoRsp.class);
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int IS_WT_AGENCY_FIELD_NUMBER = 3;
    public static final int MSG_COURSE_INFO_FIELD_NUMBER = 2;
    public static final int RELATED_ACCOUNT_INFO_FIELD_NUMBER = 6;
    public static final int STRING_QIDIAN_WAP_URL_FIELD_NUMBER = 9;
    public static final int TEACHER_BASIC_INFO_LIST_FIELD_NUMBER = 10;
    public static final int UINT32_IS_AGENCY_AUTHORIZE_FIELD_NUMBER = 7;
    public static final int UINT32_IS_PAY_COURSE_FIELD_NUMBER = 5;
    public static final int UINT32_IS_SET_PHONE_FIELD_NUMBER = 4;
    public static final int UINT32_USE_QIDIAN_FIELD_NUMBER = 8;
    public final PBUInt32Field is_wt_agency = PBField.initUInt32(0);
    public final PBUInt32Field uint32_is_agency_authorize = PBField.initUInt32(0);
    public final PBUInt32Field uint32_is_pay_course = PBField.initUInt32(0);
    public final PBUInt32Field uint32_is_set_phone = PBField.initUInt32(0);
    public final PBUInt32Field uint32_use_qidian = PBField.initUInt32(0);
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    public PbRelatedAccountInfo.RelatedAccountInfo related_account_info = new PbRelatedAccountInfo.RelatedAccountInfo();
    public final PBStringField string_qidian_wap_url = PBField.initString("");
    /**
     * Repeated field: each TeacherBasicInfo at tag 82 becomes one list element, so a response with
     * no teachers leaves the list empty.
     */
    public final PBRepeatMessageField<PbCourseInfo.TeacherBasicInfo> teacher_basic_info_list = PBField.initRepeatMessage(PbCourseInfo.TeacherBasicInfo.class);
    public PbCourseGeneral.MixCourseDetailInfo msg_course_info = new PbCourseGeneral.MixCourseDetailInfo();
  }
  
  public static final class MixSingleCourseInfoReq
    extends MessageMicro<MixSingleCourseInfoReq>
  {
    /**
     * Only two fields: the request header at tag 10 and the course id sent as a string at tag 18 =
     * 2<<3|2, unlike the 64-bit courseId in GenerateUrlReq.
     */
    static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "head", "string_course_id" }, new Object[] { null, "" }, MixSingleCourseInfoReq.class);
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int STRING_COURSE_ID_FIELD_NUMBER = 2;
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    public final PBStringField string_course_id = PBField.initString("");
  }
}
