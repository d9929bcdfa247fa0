/*
 * Defines study statistics messages: UserStudyStats keeps total and daily time and credit counters
 * plus several timestamps as uint64 fields, and holds repeated AgencyStudyInfo entries. Each
 * AgencyStudyInfo carries an agency id, a latest course id and a latest study timestamp. Unlike
 * the schedule messages, each field number is also exposed as a public constant, and it must match
 * the tag passed to the field map.
 */
package com.tencent.pbuserstudy;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class UserStudyMsg {
  public static final int STUDY_TIME_CREDITS = 1;
  
  private UserStudyMsg() {}
  
  /**
   * The two ids are uint32 and the timestamp is uint64; this message is carried inside
   * UserStudyStats at field 8.
   */
  public static final class AgencyStudyInfo extends MessageMicro<AgencyStudyInfo> {
    public static final int AGENCY_ID_FIELD_NUMBER = 1;
    
    public static final int LATEST_COURSE_ID_FIELD_NUMBER = 2;
    
    public static final int LATEST_STUDY_TS_FIELD_NUMBER = 3;
    
    static final MessageMicro.FieldMap __fieldMap__;
    
    public final PBUInt32Field latest_course_id = PBField.initUInt32(0);
    
    public final PBUInt32Field agency_id = PBField.initUInt32(0);
    
    public final PBUInt64Field latest_study_ts = PBField.initUInt64(0L);
    
    static {
      String[] fieldNames = new String[3];
      fieldNames[0] = "agency_id";
      fieldNames[1] = "latest_course_id";
      fieldNames[2] = "latest_study_ts";
      // Tags 8, 16 and 24 are fields 1, 2 and 3 as varints, matching the three *_FIELD_NUMBER
      // constants above.
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24 }, fieldNames, new Object[] { Integer.valueOf(0), Integer.valueOf(0), Long.valueOf(0L) }, AgencyStudyInfo.class);
    }
  }
  
  public static final class UserStudyStats extends MessageMicro<UserStudyStats> {
    /**
     * The constants are declared out of numeric order; the field map below lists fields in
     * ascending number from 1 to 9.
     */
    public static final int AGENCY_STUDY_INFO_FIELD_NUMBER = 8;
    
    public static final int LAST_CONSUME_TS_FIELD_NUMBER = 7;
    
    public static final int LAST_STUDY_IN_APP_TS_FIELD_NUMBER = 9;
    
    public static final int LAST_STUDY_TS_FIELD_NUMBER = 3;
    
    public static final int LAST_UPDATE_TS_FIELD_NUMBER = 6;
    
    static final MessageMicro.FieldMap __fieldMap__;
    
    public static final int TODAY_STUDY_CREDITS_FIELD_NUMBER = 5;
    
    public static final int TODAY_STUDY_TIME_FIELD_NUMBER = 2;
    
    public static final int TOTAL_CREDITS_FIELD_NUMBER = 4;
    
    public static final int TOTAL_TIME_FIELD_NUMBER = 1;
    
    public final PBUInt64Field last_consume_ts = PBField.initUInt64(0L);
    
    public final PBRepeatMessageField<UserStudyMsg.AgencyStudyInfo> agency_study_info = PBField.initRepeatMessage(UserStudyMsg.AgencyStudyInfo.class);
    
    public final PBUInt64Field last_update_ts = PBField.initUInt64(0L);
    
    public final PBUInt64Field last_study_in_app_ts = PBField.initUInt64(0L);
    
    public final PBUInt64Field today_study_credits = PBField.initUInt64(0L);
    
    public final PBUInt64Field total_credits = PBField.initUInt64(0L);
    
    public final PBUInt64Field today_study_time = PBField.initUInt64(0L);
    
    public final PBUInt64Field total_time = PBField.initUInt64(0L);
    
    public final PBUInt64Field last_study_ts = PBField.initUInt64(0L);
    
    static {
      String[] fieldNames = new String[9];
      fieldNames[0] = "total_time";
      fieldNames[1] = "today_study_time";
      fieldNames[2] = "last_study_ts";
      fieldNames[3] = "total_credits";
      fieldNames[4] = "today_study_credits";
      fieldNames[5] = "last_update_ts";
      fieldNames[6] = "last_consume_ts";
      fieldNames[7] = "agency_study_info";
      fieldNames[8] = "last_study_in_app_ts";
      // Only field 8 is length-delimited: 66 = 8<<3|2 for the repeated agency_study_info, which
      // takes a null default. Every other field is a uint64 varint at n<<3, for example 72 = 9<<3
      // for last_study_in_app_ts.
      __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 40, 48, 56, 66, 72 }, fieldNames, new Object[] { Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L), null, Long.valueOf(0L) }, UserStudyStats.class);
    }
  }
}
