/*
 * Defines protobuf message classes for listing a user's schedule and package terms, and for one
 * stats-update exchange. Each class extends MessageMicro, holds its values in public PB field
 * objects, and builds a static field map from wire tags to those fields. Every Req type puts a
 * PbReqMsgHead at field 1 and every Rsp type a PbRspMsgHead at field 1. GetUserScheduleListRsp
 * carries repeated Record entries, and each Record nests a TermRecord and a PkgRecord.
 * GetUserPkgTermListRsp carries repeated TermRecord entries plus one last_learn TermRecord, and
 * each TermRecord nests a CodingCollegeUi as ui_map.
 */
package com.tencent.pbuserschedule;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbmsghead.pbmsghead;

public final class PbUserSchedule {
  /**
   * The outer class only groups the nested message types, so the private constructor keeps it from
   * being instantiated.
   */
  private PbUserSchedule() {}
  
  /**
   * Two string fields at numbers 1 and 2; it is nested in TermRecord as field 15, ui_map.
   */
  public static final class CodingCollegeUi extends MessageMicro<CodingCollegeUi> {
    static final MessageMicro.FieldMap __fieldMap__;
    public final PBStringField course_url = PBField.initString("");
    
    public final PBStringField task_url = PBField.initString("");
    
    static {
      String[] fieldNames = new String[2];
      fieldNames[0] = "course_url";
      fieldNames[1] = "task_url";
      // Each tag is (field number << 3) | wire type, so 10 is field 1 and 18 is field 2, both wire
      // type 2 (length-delimited), as strings require; the names and defaults arrays line up with
      // the tags by position.
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, fieldNames, new Object[] { "", "" }, CodingCollegeUi.class);
    }
  }
  
  public static final class GetUserPkgTermListReq extends MessageMicro<GetUserPkgTermListReq> {
    static final MessageMicro.FieldMap __fieldMap__;
    
    public final PBUInt64Field pkgId = PBField.initUInt64(0L);
    
    /**
     * Nested message fields are plain, non-final references that start as empty instances, and
     * their slot in the defaults array is null because a message has no scalar default.
     */
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    
    static {
      String[] fieldNames = new String[2];
      fieldNames[0] = "head";
      fieldNames[1] = "pkgId";
      // Tag 16 is field 2 with wire type 0 (varint) for the uint64 pkgId; here pkgId is numeric,
      // while UpdateUsrApplyStats2RedisReq sends its pkgId as a string.
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16 }, fieldNames, new Object[] { null, Long.valueOf(0L) }, GetUserPkgTermListReq.class);
    }
  }
  
  public static final class GetUserPkgTermListRsp extends MessageMicro<GetUserPkgTermListRsp> {
    static final MessageMicro.FieldMap __fieldMap__;
    
    public final PBRepeatMessageField<PbUserSchedule.TermRecord> record = PBField.initRepeatMessage(PbUserSchedule.TermRecord.class);
    
    public final PBStringField pkg_name = PBField.initString("");
    
    public final PBUInt32Field count = PBField.initUInt32(0);
    
    public final PBStringField desc = PBField.initString("");
    
    public PbUserSchedule.TermRecord last_learn = new PbUserSchedule.TermRecord();
    
    public final PBUInt64Field server_time = PBField.initUInt64(0L);
    
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    
    static {
      // Names are listed in ascending tag order rather than declaration order, so the tags, names
      // and defaults arrays must be edited together or they will pair the wrong name with a tag.
      String[] fieldNames = new String[7];
      fieldNames[0] = "head";
      fieldNames[1] = "server_time";
      fieldNames[2] = "record";
      fieldNames[3] = "last_learn";
      fieldNames[4] = "count";
      fieldNames[5] = "pkg_name";
      fieldNames[6] = "desc";
      // Worked tags: 26 = 3<<3|2 for the repeated record messages, 34 = 4<<3|2 for last_learn, 40
      // = 5<<3|0 for count, then 50 and 58 for the strings at fields 6 and 7; repeated and message
      // fields take null defaults.
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 26, 34, 40, 50, 58 }, fieldNames, new Object[] { null, Long.valueOf(0L), null, null, Integer.valueOf(0), "", "" }, GetUserPkgTermListRsp.class);
    }
  }
  
  public static final class GetUserScheduleListReq extends MessageMicro<GetUserScheduleListReq> {
    static final MessageMicro.FieldMap __fieldMap__;
    
    public final PBUInt32Field page = PBField.initUInt32(0);
    
    public final PBUInt32Field tab = PBField.initUInt32(0);
    
    public final PBUInt32Field count = PBField.initUInt32(0);
    
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    
    static {
      // The wire order is page (field 2), count (field 3), tab (field 4), which differs from the
      // order the fields are declared in.
      String[] fieldNames = new String[4];
      fieldNames[0] = "head";
      fieldNames[1] = "page";
      fieldNames[2] = "count";
      fieldNames[3] = "tab";
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24, 32 }, fieldNames, new Object[] { null, Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, GetUserScheduleListReq.class);
    }
  }
  
  public static final class GetUserScheduleListRsp extends MessageMicro<GetUserScheduleListRsp> {
    static final MessageMicro.FieldMap __fieldMap__;
    
    public final PBUInt64Field server_time = PBField.initUInt64(0L);
    
    public final PBRepeatMessageField<PbUserSchedule.Record> record = PBField.initRepeatMessage(PbUserSchedule.Record.class);
    
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    
    /**
     * Field 4, a uint32 varint (tag 32), sent after the repeated record list.
     */
    public final PBUInt32Field is_end = PBField.initUInt32(0);
    
    static {
      String[] fieldNames = new String[4];
      fieldNames[0] = "head";
      fieldNames[1] = "server_time";
      fieldNames[2] = "record";
      fieldNames[3] = "is_end";
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 26, 32 }, fieldNames, new Object[] { null, Long.valueOf(0L), null, Integer.valueOf(0) }, GetUserScheduleListRsp.class);
    }
  }
  
  /**
   * Twelve fields numbered 1 to 12: three strings first, then uint32 values, two more strings at
   * 10 and 11, and transcode_flag last.
   */
  public static final class PkgRecord extends MessageMicro<PkgRecord> {
    static final MessageMicro.FieldMap __fieldMap__;
    
    public final PBUInt32Field transcode_flag = PBField.initUInt32(0);
    
    public final PBUInt32Field next_bgtime = PBField.initUInt32(0);
    
    public final PBUInt32Field live_count = PBField.initUInt32(0);
    
    public final PBUInt32Field next_endtime = PBField.initUInt32(0);
    
    public final PBUInt32Field count = PBField.initUInt32(0);
    
    public final PBUInt32Field course_pay_type = PBField.initUInt32(0);
    
    public final PBStringField last_learn = PBField.initString("");
    
    public final PBUInt32Field cur_live_state = PBField.initUInt32(0);
    
    public final PBStringField package_id = PBField.initString("");
    
    public final PBStringField package_name = PBField.initString("");
    
    public final PBStringField next_learn = PBField.initString("");
    
    public final PBStringField package_cover_url = PBField.initString("");
    
    static {
      String[] fieldNames = new String[12];
      fieldNames[0] = "package_id";
      fieldNames[1] = "package_name";
      fieldNames[2] = "package_cover_url";
      fieldNames[3] = "course_pay_type";
      fieldNames[4] = "cur_live_state";
      fieldNames[5] = "next_bgtime";
      fieldNames[6] = "next_endtime";
      fieldNames[7] = "count";
      fieldNames[8] = "live_count";
      fieldNames[9] = "last_learn";
      fieldNames[10] = "next_learn";
      fieldNames[11] = "transcode_flag";
      // The last tag, 96, is 12<<3|0, a varint; strings use wire type 2, for example 82 = 10<<3|2
      // for last_learn.
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 32, 40, 48, 56, 64, 72, 82, 90, 96 }, fieldNames, new Object[] { "", "", "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), "", "", Integer.valueOf(0) }, PkgRecord.class);
    }
  }
  
  /**
   * Pairs a numeric type with both a TermRecord and a PkgRecord; both nested messages are
   * allocated on construction whichever one a sender fills.
   */
  public static final class Record extends MessageMicro<Record> {
    static final MessageMicro.FieldMap __fieldMap__;
    
    public final PBUInt32Field type = PBField.initUInt32(0);
    
    public PbUserSchedule.TermRecord term = new PbUserSchedule.TermRecord();
    
    public PbUserSchedule.PkgRecord pkg = new PbUserSchedule.PkgRecord();
    
    public final PBUInt32Field applyState = PBField.initUInt32(0);
    
    static {
      String[] fieldNames = new String[4];
      fieldNames[0] = "type";
      fieldNames[1] = "term";
      fieldNames[2] = "pkg";
      fieldNames[3] = "applyState";
      // Tag 8 is field 1 as a varint; term and pkg at 18 and 26 are length-delimited, and
      // applyState at 32 is field 4 as a varint.
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 32 }, fieldNames, new Object[] { Integer.valueOf(0), null, null, Integer.valueOf(0) }, Record.class);
    }
  }
  
  /**
   * The largest message here, with sixteen fields: strings, uint32 counters and timestamps, and
   * one nested CodingCollegeUi.
   */
  public static final class TermRecord extends MessageMicro<TermRecord> {
    static final MessageMicro.FieldMap __fieldMap__;
    
    public final PBUInt32Field bit_flag = PBField.initUInt32(0);
    
    public PbUserSchedule.CodingCollegeUi ui_map = new PbUserSchedule.CodingCollegeUi();
    
    public final PBUInt32Field next_bgtime = PBField.initUInt32(0);
    
    public final PBUInt32Field transcode_flag = PBField.initUInt32(0);
    
    public final PBUInt32Field latest_study_ts = PBField.initUInt32(0);
    
    public final PBUInt32Field next_endtime = PBField.initUInt32(0);
    
    public final PBUInt32Field course_pay_type = PBField.initUInt32(0);
    
    public final PBStringField lesson_name = PBField.initString("");
    
    public final PBUInt32Field cur_live_state = PBField.initUInt32(0);
    
    public final PBStringField course_id = PBField.initString("");
    
    public final PBStringField course_name = PBField.initString("");
    
    public final PBUInt32Field complement_degree = PBField.initUInt32(0);
    
    public final PBStringField lesson_desc = PBField.initString("");
    
    public final PBStringField term_id = PBField.initString("");
    
    public final PBStringField course_cover_url = PBField.initString("");
    
    public final PBUInt32Field task_type = PBField.initUInt32(0);
    
    static {
      String[] fieldNames = new String[16];
      fieldNames[0] = "course_id";
      fieldNames[1] = "course_name";
      fieldNames[2] = "course_cover_url";
      fieldNames[3] = "term_id";
      fieldNames[4] = "course_pay_type";
      fieldNames[5] = "lesson_name";
      fieldNames[6] = "lesson_desc";
      fieldNames[7] = "task_type";
      fieldNames[8] = "complement_degree";
      fieldNames[9] = "cur_live_state";
      fieldNames[10] = "next_bgtime";
      fieldNames[11] = "next_endtime";
      fieldNames[12] = "latest_study_ts";
      fieldNames[13] = "bit_flag";
      fieldNames[14] = "ui_map";
      fieldNames[15] = "transcode_flag";
      // Tags past 127 take two varint bytes on the wire: 122 is 15<<3|2 for the nested ui_map, and
      // 128 is 16<<3|0 for transcode_flag.
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 
            10, 18, 26, 34, 40, 50, 58, 64, 72, 80, 
            88, 96, 104, 112, 122, 128 }, fieldNames, new Object[] { 
            "", "", "", "", Integer.valueOf(0), "", "", Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), 
            Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), null, Integer.valueOf(0) }, TermRecord.class);
    }
  }
  
  /**
   * Field 1 is the request head, followed by three strings at fields 2, 3 and 4: cid, tid, then
   * pkgId.
   */
  public static final class UpdateUsrApplyStats2RedisReq extends MessageMicro<UpdateUsrApplyStats2RedisReq> {
    static final MessageMicro.FieldMap __fieldMap__;
    
    public final PBStringField tid = PBField.initString("");
    
    public final PBStringField cid = PBField.initString("");
    
    public final PBStringField pkgId = PBField.initString("");
    
    public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
    
    static {
      String[] fieldNames = new String[4];
      fieldNames[0] = "head";
      fieldNames[1] = "cid";
      fieldNames[2] = "tid";
      fieldNames[3] = "pkgId";
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 34 }, fieldNames, new Object[] { null, "", "", "" }, UpdateUsrApplyStats2RedisReq.class);
    }
  }
  
  public static final class UpdateUsrApplyStats2RedisRsp extends MessageMicro<UpdateUsrApplyStats2RedisRsp> {
    static final MessageMicro.FieldMap __fieldMap__;
    
    /**
     * A uint64 at field 2 (tag 16 = 2<<3|0); it defaults to 0 when absent from the wire.
     */
    public final PBUInt64Field recode = PBField.initUInt64(0L);
    
    public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
    
    static {
      String[] fieldNames = new String[2];
      fieldNames[0] = "head";
      fieldNames[1] = "recode";
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16 }, fieldNames, new Object[] { null, Long.valueOf(0L) }, UpdateUsrApplyStats2RedisRsp.class);
    }
  }
}
