/*
 * Declares protobuf messages for paging through a course's member list on the MessageMicro
 * runtime. ClassUserReq and ClassUserRsp wrap a message head around an opaque bytes body, and the
 * response adds a notice string. ReqBody selects a sub-command and holds a member-page request: a
 * course id string, a page operation, paging bytes and a special-user flag. RspBody returns the
 * sub-command, a signed result and a member page. That page lists RoleInfo entries twice, as
 * ordinary and special members, alongside a total count, a first-page flag, a per-page count and
 * its own bytes_param.
 */
package com.tencent.pbcoursemember;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbmsghead.pbmsghead;

public final class PbCourseMember {

    public static final class ClassUserReq extends MessageMicro<ClassUserReq> {

        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int REQ_BODY_FIELD_NUMBER = 2;
        /**
         * Tag 18 is field 2 with wire type 2, the length-delimited type used for bytes. req_body
         * defaults to ByteStringMicro.EMPTY both in the map and in its field initializer, so the
         * two must be changed together.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{"head", "req_body"}, new Object[]{null, ByteStringMicro.EMPTY}, ClassUserReq.class);
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        public final PBBytesField req_body = PBField.initBytes(ByteStringMicro.EMPTY);
    }

    public static final class ClassUserRsp extends MessageMicro<ClassUserRsp> {

        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int NOTICE_FIELD_NUMBER = 3;
        public static final int RSP_BODY_FIELD_NUMBER = 2;
        /**
         * notice uses tag 26 (field 3, length-delimited) and defaults to the empty string,
         * matching its initializer. rsp_body stays opaque bytes, and nothing in this class decodes
         * it.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18, 26}, new String[]{"head", "rsp_body", "notice"}, new Object[]{null, ByteStringMicro.EMPTY, ""}, ClassUserRsp.class);
        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
        public final PBBytesField rsp_body = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBStringField notice = PBField.initString("");
    }

    public static final class ReqBody extends MessageMicro<ReqBody> {

        public static final int MSG_SUBCMD0X1_REQ_MEMBERPAGE_FIELD_NUMBER = 2;
        public static final int UINT32_SUB_CMD_FIELD_NUMBER = 1;
        /**
         * uint32_sub_cmd is tag 8, field 1 as a varint. The member-page request is tag 18 with a
         * null default, as every nested message field in this file has.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18}, new String[]{"uint32_sub_cmd", "msg_subcmd0x1_req_memberpage"}, new Object[]{0, null}, ReqBody.class);
        public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
        /**
         * Non-final and created eagerly, so a new ReqBody already holds a member-page instance to
         * fill before the field is set.
         */
        public SubCmd0x1ReqMemberPage msg_subcmd0x1_req_memberpage = new SubCmd0x1ReqMemberPage();
    }

    public static final class RoleInfo extends MessageMicro<RoleInfo> {

        public static final int STR_NICK_NAME_FIELD_NUMBER = 3;
        public static final int STR_REMARK_FIELD_NUMBER = 6;
        public static final int UINT32_LABEL_FIELD_NUMBER = 5;
        public static final int UINT32_LOGIN_TYPE_FIELD_NUMBER = 7;
        public static final int UINT32_ROLE_FIELD_NUMBER = 2;
        public static final int UINT32_SEX_FIELD_NUMBER = 4;
        public static final int UINT64_UIN_FIELD_NUMBER = 1;
        /**
         * There are seven fields with tags 8 through 56. The varints use wire type 0 (8, 16, 32,
         * 40, 56), and the two strings use wire type 2 (26 for field 3, 50 for field 6).
         * uint64_uin is the only 64-bit field, so its default is 0L rather than 0.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 26, 32, 40, 50, 56}, new String[]{"uint64_uin", "uint32_role", "str_nick_name", "uint32_sex", "uint32_label", "str_remark", "uint32_login_type"}, new Object[]{0L, 0, "", 0, 0, "", 0}, RoleInfo.class);
        public final PBUInt64Field uint64_uin = PBField.initUInt64(0);
        public final PBUInt32Field uint32_role = PBField.initUInt32(0);
        public final PBStringField str_nick_name = PBField.initString("");
        public final PBUInt32Field uint32_sex = PBField.initUInt32(0);
        public final PBUInt32Field uint32_label = PBField.initUInt32(0);
        public final PBStringField str_remark = PBField.initString("");
        public final PBUInt32Field uint32_login_type = PBField.initUInt32(0);
    }

    public static final class RspBody extends MessageMicro<RspBody> {

        public static final int INT32_RESULT_FIELD_NUMBER = 2;
        public static final int MSG_SUBCMD0X1_RSP_MEMBERPAGE_FIELD_NUMBER = 3;
        public static final int UINT32_SUB_CMD_FIELD_NUMBER = 1;
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 26}, new String[]{"uint32_sub_cmd", "int32_result", "msg_subcmd0x1_rsp_memberpage"}, new Object[]{0, 0, null}, RspBody.class);
        public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
        /**
         * Signed, unlike the other numeric fields in RspBody, so negative values round-trip.
         */
        public final PBInt32Field int32_result = PBField.initInt32(0);
        public SubCmd0x1RspMemberPage msg_subcmd0x1_rsp_memberpage = new SubCmd0x1RspMemberPage();
    }

    public static final class SubCmd0x1ReqMemberPage extends MessageMicro<SubCmd0x1ReqMemberPage> {

        public static final int BYTES_PARAM_FIELD_NUMBER = 3;
        public static final int STR_COURSE_ABS_ID_FIELD_NUMBER = 1;
        public static final int UINT32_NEED_SPECIAL_USER_FIELD_NUMBER = 4;
        public static final int UINT32_PAGE_OPERATION_FIELD_NUMBER = 2;
        /**
         * The arrays follow field numbers 1 to 4, not the order of the NUMBER constants above,
         * which are sorted by name. For example, bytes_param is third with tag 26 = 3 * 8 + 2.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 26, 32}, new String[]{"str_course_abs_id", "uint32_page_operation", "bytes_param", "uint32_need_special_user"}, new Object[]{"", 0, ByteStringMicro.EMPTY, 0}, SubCmd0x1ReqMemberPage.class);
        public final PBStringField str_course_abs_id = PBField.initString("");
        public final PBUInt32Field uint32_page_operation = PBField.initUInt32(0);
        public final PBBytesField bytes_param = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBUInt32Field uint32_need_special_user = PBField.initUInt32(0);
    }

    public static final class SubCmd0x1RspMemberPage extends MessageMicro<SubCmd0x1RspMemberPage> {

        public static final int BYTES_PARAM_FIELD_NUMBER = 4;
        public static final int RPT_MSG_ROLE_INFO_FIELD_NUMBER = 2;
        public static final int RPT_MSG_SPECIAL_ROLE_INFO_FIELD_NUMBER = 5;
        public static final int UINT32_COUNT_PER_PAGE_FIELD_NUMBER = 6;
        public static final int UINT32_IS_FIRST_PAGE_FIELD_NUMBER = 3;
        public static final int UINT32_TOTALCOUNT_FIELD_NUMBER = 1;
        /**
         * Both repeated RoleInfo lists have null defaults and length-delimited tags: 18 for field
         * 2 and 42 for field 5. Each element is encoded as its own tagged entry, so ordinary and
         * special members stay in separate lists.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 24, 34, 42, 48}, new String[]{"uint32_totalcount", "rpt_msg_role_info", "uint32_is_first_page", "bytes_param", "rpt_msg_special_role_info", "uint32_count_per_page"}, new Object[]{0, null, 0, ByteStringMicro.EMPTY, null, 0}, SubCmd0x1RspMemberPage.class);
        public final PBUInt32Field uint32_totalcount = PBField.initUInt32(0);
        public final PBRepeatMessageField<RoleInfo> rpt_msg_role_info = PBField.initRepeatMessage(RoleInfo.class);
        public final PBUInt32Field uint32_is_first_page = PBField.initUInt32(0);
        /**
         * Shares its name with the request's bytes_param but sits at field 4 here rather than 3.
         */
        public final PBBytesField bytes_param = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBRepeatMessageField<RoleInfo> rpt_msg_special_role_info = PBField.initRepeatMessage(RoleInfo.class);
        public final PBUInt32Field uint32_count_per_page = PBField.initUInt32(0);
    }

    /**
     * Private constructor keeps the holder class from being instantiated, since it only groups the
     * nested message types.
     */
    private PbCourseMember() {
    }
}
