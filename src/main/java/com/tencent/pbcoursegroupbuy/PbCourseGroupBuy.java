/*
 * Protobuf-style messages for buying a course as a group: a create request/response pair and a
 * query request/response pair. The query response nests one GroupCourse, one GroupInfoPkg and a
 * repeated list of GroupInfoPkg, and each GroupInfoPkg wraps a GroupInfo with two owner display
 * strings. Ids in the requests and the returned group id are 64-bit, while most counters and times
 * inside GroupInfo and GroupCourse are 32-bit unsigned. Each static field map must keep its tag,
 * name and default arrays aligned position by position with each other and with the public fields.
 */
package com.tencent.pbcoursegroupbuy;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbmsghead.pbmsghead;

public final class PbCourseGroupBuy {
    
    public static final class CreateGroupRsp extends MessageMicro<CreateGroupRsp> {
        public static final int GROUP_ID_FIELD_NUMBER = 2;
        public static final int HEAD_FIELD_NUMBER = 1;
        /**
         * 16 = (2 << 3) | 0, so group_id travels as a varint. Its default is 0L, a long, because
         * the field is 64-bit.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16}, new String[]{"head", "group_id"}, new Object[]{null, 0L}, CreateGroupRsp.class);
        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
        public final PBUInt64Field group_id = PBField.initUInt64(0);
    }
    
    public static final class CreateGroupReq extends MessageMicro<CreateGroupReq> {
        public static final int COURSE_ID_FIELD_NUMBER = 2;
        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int PACKAGE_ID_FIELD_NUMBER = 4;
        public static final int TERM_ID_FIELD_NUMBER = 3;
        /**
         * Tags 16, 24 and 32 are fields 2, 3 and 4 as varints. The Java fields declare package_id
         * before term_id, but the numbering comes from this map's tag array, not from declaration
         * order.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 24, 32}, new String[]{"head", "course_id", "term_id", "package_id"}, new Object[]{null, 0L, 0L, 0L}, CreateGroupReq.class);
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        public final PBUInt64Field course_id = PBField.initUInt64(0);
        public final PBUInt64Field package_id = PBField.initUInt64(0);
        public final PBUInt64Field term_id = PBField.initUInt64(0);
    }
    
    /**
     * Carries a single group (group_id, group_info, group_state) alongside a list of groups, plus
     * course-level data in group_course and a server_time stamp.
     */
    public static final class QueryGroupCourseInfoRsp extends MessageMicro<QueryGroupCourseInfoRsp> {
        public static final int GROUP_COURSE_FIELD_NUMBER = 2;
        public static final int GROUP_COURSE_FLAG_FIELD_NUMBER = 9;
        public static final int GROUP_FLAG_FIELD_NUMBER = 4;
        public static final int GROUP_ID_FIELD_NUMBER = 5;
        public static final int GROUP_INFO_FIELD_NUMBER = 6;
        public static final int GROUP_INFO_LIST_FIELD_NUMBER = 3;
        public static final int GROUP_STATE_FIELD_NUMBER = 7;
        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int SERVER_TIME_FIELD_NUMBER = 8;
        /**
         * Tags 18, 26 and 50 ((6 << 3) | 2) are length-delimited nested messages and take null
         * defaults. The varint fields take 0, except group_id at tag 40, which takes 0L because it
         * is 64-bit.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26, 32, 40, 50, 56, 64, 72}, new String[]{"head", "group_course", "group_info_list", "group_flag", "group_id", "group_info", "group_state", "server_time", "group_course_flag"}, new Object[]{null, null, null, 0, 0L, null, 0, 0, 0}, QueryGroupCourseInfoRsp.class);
        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
        public GroupCourse group_course = new GroupCourse();
        public GroupInfoPkg group_info = new GroupInfoPkg();
        /**
         * Repeated nested message (tag 26, field 3). It starts empty, unlike group_info, which
         * already holds one pre-built GroupInfoPkg.
         */
        public final PBRepeatMessageField<GroupInfoPkg> group_info_list = PBField.initRepeatMessage(GroupInfoPkg.class);
        public final PBUInt32Field group_flag = PBField.initUInt32(0);
        public final PBUInt64Field group_id = PBField.initUInt64(0);
        public final PBUInt32Field group_state = PBField.initUInt32(0);
        /**
         * Stored as a 32-bit unsigned value, like the time fields in GroupInfo and GroupCourse.
         */
        public final PBUInt32Field server_time = PBField.initUInt32(0);
        public final PBUInt32Field group_course_flag = PBField.initUInt32(0);
    }
    
    public static final class GroupInfoPkg extends MessageMicro<GroupInfoPkg> {
        public static final int GROUP_INFO_FIELD_NUMBER = 1;
        public static final int NICK_NAME_FIELD_NUMBER = 3;
        public static final int OWNER_HEAD_FIELD_NUMBER = 2;
        /**
         * group_info at tag 10 is a nested GroupInfo. owner_head and nick_name, at tags 18 and 26,
         * are strings that default to "".
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26}, new String[]{"group_info", "owner_head", "nick_name"}, new Object[]{null, "", ""}, GroupInfoPkg.class);
        public GroupInfo group_info = new GroupInfo();
        public final PBStringField nick_name = PBField.initString("");
        public final PBStringField owner_head = PBField.initString("");
    }
    
    public static final class QueryGroupCourseInfoReq extends MessageMicro<QueryGroupCourseInfoReq> {
        public static final int COURSE_ID_FIELD_NUMBER = 2;
        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int PACKAGE_ID_FIELD_NUMBER = 4;
        public static final int TERM_ID_FIELD_NUMBER = 3;
        /**
         * The same layout as CreateGroupReq: head at tag 10, then course, term and package ids as
         * 64-bit varints at tags 16, 24 and 32.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 24, 32}, new String[]{"head", "course_id", "term_id", "package_id"}, new Object[]{null, 0L, 0L, 0L}, QueryGroupCourseInfoReq.class);
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        public final PBUInt64Field course_id = PBField.initUInt64(0);
        public final PBUInt64Field package_id = PBField.initUInt64(0);
        public final PBUInt64Field term_id = PBField.initUInt64(0);
    }
    
    public static final class GroupInfo extends MessageMicro<GroupInfo> {
        public static final int AID_FIELD_NUMBER = 2;
        public static final int CID_FIELD_NUMBER = 3;
        public static final int COURSETIME_FIELD_NUMBER = 7;
        public static final int CREATETIME_FIELD_NUMBER = 10;
        public static final int ENDTIME_FIELD_NUMBER = 12;
        public static final int ID_FIELD_NUMBER = 1;
        public static final int JOIN_NUM_FIELD_NUMBER = 8;
        public static final int OWNER_FIELD_NUMBER = 13;
        public static final int PRICE_FIELD_NUMBER = 5;
        public static final int QUOTA_FIELD_NUMBER = 6;
        public static final int REMAIN_NUM_FIELD_NUMBER = 9;
        public static final int TID_FIELD_NUMBER = 4;
        public static final int UPDATETIME_FIELD_NUMBER = 11;
        /**
         * Every tag uses wire type 0 except 90 = (11 << 3) | 2, because updatetime is a string
         * while createtime and endtime are numbers. owner at 104 = (13 << 3) | 0 is 64-bit, so its
         * default is 0L.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24, 32, 40, 48, 56, 64, 72, 80, 90, 96, 104}, new String[]{"id", "aid", "cid", "tid", "price", "quota", "coursetime", "join_num", "remain_num", "createtime", "updatetime", "endtime", "owner"}, new Object[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, "", 0, 0L}, GroupInfo.class);
        public final PBUInt32Field aid = PBField.initUInt32(0);
        public final PBUInt32Field cid = PBField.initUInt32(0);
        public final PBUInt32Field coursetime = PBField.initUInt32(0);
        public final PBUInt32Field createtime = PBField.initUInt32(0);
        public final PBUInt32Field endtime = PBField.initUInt32(0);
        public final PBUInt32Field id = PBField.initUInt32(0);
        public final PBUInt32Field join_num = PBField.initUInt32(0);
        public final PBUInt64Field owner = PBField.initUInt64(0);
        public final PBUInt32Field price = PBField.initUInt32(0);
        public final PBUInt32Field quota = PBField.initUInt32(0);
        public final PBUInt32Field remain_num = PBField.initUInt32(0);
        public final PBUInt32Field tid = PBField.initUInt32(0);
        /**
         * Stored as text, unlike createtime and endtime, which are 32-bit numbers. Code that
         * compares these times has to handle the two forms separately.
         */
        public final PBStringField updatetime = PBField.initString("");
    }
    
    public static final class GroupCourse extends MessageMicro<GroupCourse> {
        public static final int AID_FIELD_NUMBER = 1;
        public static final int BGTIME_FIELD_NUMBER = 5;
        public static final int CID_FIELD_NUMBER = 2;
        public static final int CREATETIME_FIELD_NUMBER = 11;
        public static final int DEL_FLAG_FIELD_NUMBER = 13;
        public static final int ENDTIME_FIELD_NUMBER = 6;
        public static final int GID_LIST_FIELD_NUMBER = 15;
        public static final int GROUP_NUM_FIELD_NUMBER = 9;
        public static final int LIMIT_HOUR_FIELD_NUMBER = 10;
        public static final int PRICE_FIELD_NUMBER = 4;
        public static final int PUBLISHER_FIELD_NUMBER = 14;
        public static final int QUOTA_FIELD_NUMBER = 7;
        public static final int SOLD_NUM_FIELD_NUMBER = 8;
        public static final int TID_FIELD_NUMBER = 3;
        public static final int UPDATETIME_FIELD_NUMBER = 12;
        /**
         * 98 = (12 << 3) | 2 is the string updatetime. 112 = (14 << 3) | 0 is publisher,
         * defaulting to 0L as a 64-bit field. 120 = (15 << 3) | 0 is gid_list, declared with wire
         * type 0, the unpacked form in which each element carries its own key.
         */
        static final FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24, 32, 40, 48, 56, 64, 72, 80, 88, 98, 104, 112, 120}, new String[]{"aid", "cid", "tid", "price", "bgtime", "endtime", "quota", "sold_num", "group_num", "limit_hour", "createtime", "updatetime", "del_flag", "publisher", "gid_list"}, new Object[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, "", 0, 0L, 0}, GroupCourse.class);
        public final PBUInt32Field aid = PBField.initUInt32(0);
        public final PBUInt32Field bgtime = PBField.initUInt32(0);
        public final PBUInt32Field cid = PBField.initUInt32(0);
        public final PBUInt32Field createtime = PBField.initUInt32(0);
        public final PBUInt32Field del_flag = PBField.initUInt32(0);
        public final PBUInt32Field endtime = PBField.initUInt32(0);
        public final PBUInt32Field group_num = PBField.initUInt32(0);
        public final PBUInt32Field limit_hour = PBField.initUInt32(0);
        /**
         * publisher is the only 64-bit field in this message; the other ids (aid, cid, tid) are
         * 32-bit.
         */
        public final PBUInt64Field publisher = PBField.initUInt64(0);
        public final PBUInt32Field price = PBField.initUInt32(0);
        public final PBUInt32Field quota = PBField.initUInt32(0);
        public final PBUInt32Field sold_num = PBField.initUInt32(0);
        public final PBUInt32Field tid = PBField.initUInt32(0);
        public final PBStringField updatetime = PBField.initString("");
        /**
         * Repeated 32-bit unsigned values exposed as Integer. A value above Integer.MAX_VALUE
         * shows up negative in Java, so callers needing the unsigned value must widen it, for
         * example with Integer.toUnsignedLong.
         */
        public final PBRepeatField<Integer> gid_list = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
    }
    
    /**
     * The private constructor keeps the outer class a namespace for the nested messages only.
     */
    private PbCourseGroupBuy() {
    }
}
