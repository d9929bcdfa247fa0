/*
 * Defines protobuf-micro request and response messages for two calls: a paged list call and a
 * batch delete call. The list request carries a page number and a count. Its response returns
 * repeated PbCourseGeneral.MixCourseSimpleInfo records and an end flag. The delete request carries
 * a list of string ids and a flag. Each request puts a PbReqMsgHead at field 1, and each response
 * puts a PbRspMsgHead there. Every class declares its wire layout in a static field map, whose
 * parallel arrays of tags, names and defaults must stay in step with the public fields.
 */
package com.tencent.pbrecentlycourselist;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.pbcoursegeneral.PbCourseGeneral;
import com.tencent.pbmsghead.pbmsghead;

public final class pbrecentlycourselist
{
  /**
   * Only a holder for the nested message types; the private constructor keeps it from being
   * instantiated.
   */
  private pbrecentlycourselist() {}

  public static final class BatchDelMyBrowsingCourseListReq
    extends MessageMicro<BatchDelMyBrowsingCourseListReq>
  {
    public static final int CID_LIST_FIELD_NUMBER = 2;
    public static final int CLEAR_FLAG_FIELD_NUMBER = 3;
    public static final int HEAD_FIELD_NUMBER = 1;
    /**
     * Tags follow the protobuf key rule (field number << 3) | wire type: 10 is field 1
     * length-delimited (head), 18 is field 2 length-delimited (each cid_list string), and 24 is
     * field 3 varint (clear_flag). The three arrays run in parallel in field-number order, so a
     * new field must be appended to all three.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 24 }, new String[] { "head", "cid_list", "clear_flag" }, new Object[] { null, "", Integer.valueOf(0) }, BatchDelMyBrowsingCourseListReq.class);
    /**
     * Starts empty; each element of a repeated string goes on the wire as its own tag-18 entry.
     */
    public final PBRepeatField<String> cid_list = PBField.initRepeat(PBStringField.__repeatHelper__);
    public final PBUInt32Field clear_flag = PBField.initUInt32(0);
    /**
     * Non-final and preset to an empty head, so it is not null unless a caller reassigns it; its
     * map default is null because a message field has no scalar default.
     */
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
  }
  
  public static final class BatchDelMyBrowsingCourseListRsp
    extends MessageMicro<BatchDelMyBrowsingCourseListRsp>
  {
    public static final int HEAD_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "head" }, new Object[] { null }, BatchDelMyBrowsingCourseListRsp.class);
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
  }
  
  public static final class MyRecentlyCourseListReq
    extends MessageMicro<MyRecentlyCourseListReq>
  {
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int UINT32_COUNT_FIELD_NUMBER = 3;
    public static final int UINT32_PAGENO_FIELD_NUMBER = 2;
    /**
     * Differs from the delete request in that field 2 is a varint: 16 = (2 << 3) | 0 for
     * uint32_pageno and 24 for uint32_count, matching the *_FIELD_NUMBER constants.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24 }, new String[] { "head", "uint32_pageno", "uint32_count" }, new Object[] { null, Integer.valueOf(0), Integer.valueOf(0) }, MyRecentlyCourseListReq.class);
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    public final PBUInt32Field uint32_count = PBField.initUInt32(0);
    public final PBUInt32Field uint32_pageno = PBField.initUInt32(0);
  }
  
  public static final class MyRecentlyCourseListRsp
    extends MessageMicro<MyRecentlyCourseListRsp>
  {
    public static final int HEAD_FIELD_NUMBER = 1;
    public static final int RPT_MSG_COURSEINFO_FIELD_NUMBER = 2;
    public static final int UINT32_IS_END_FIELD_NUMBER = 3;
    /**
     * Field 2 is a repeated message (18 = (2 << 3) | 2), written as one length-delimited entry per
     * course. uint32_is_end is the varint at tag 24 and keeps its default of 0 unless it is set.
     */
    static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 24 }, new String[] { "head", "rpt_msg_courseinfo", "uint32_is_end" }, new Object[] { null, null, Integer.valueOf(0) }, MyRecentlyCourseListRsp.class);
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    public final PBRepeatMessageField<PbCourseGeneral.MixCourseSimpleInfo> rpt_msg_courseinfo = PBField.initRepeatMessage(PbCourseGeneral.MixCourseSimpleInfo.class);
    public final PBUInt32Field uint32_is_end = PBField.initUInt32(0);
  }
}
