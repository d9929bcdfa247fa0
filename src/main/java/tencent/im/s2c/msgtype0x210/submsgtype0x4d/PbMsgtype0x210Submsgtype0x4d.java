/*
 * Protobuf messages for one notification body. Msg0x210_0x4dMsgBody carries uint32_sub_cmd plus
 * three nested message slots of types SubCmd0x1RoleInfoChanged, SubCmd0x2MemberUpdateList and
 * SubCmd0x3TabInfoChanged. SubCmd0x2MemberUpdateList in turn holds a repeated list of
 * RoleInfoChanged entries. Each class builds a static __fieldMap__ whose tags, names and defaults
 * align by index, and it initializes one PB field per entry.
 */
package tencent.im.s2c.msgtype0x210.submsgtype0x4d;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class PbMsgtype0x210Submsgtype0x4d {
    /**
     * The private constructor leaves the outer class only as a holder for the nested message
     * types.
     */
    private PbMsgtype0x210Submsgtype0x4d() {
    }

    public static final class Msg0x210_0x4dMsgBody extends MessageMicro<Msg0x210_0x4dMsgBody> {
        /**
         * Tag 8 is field 1 varint for uint32_sub_cmd. Tags 18, 26 and 34 are fields 2 to 4,
         * length-delimited, each a nested message whose field-map default is null while its Java
         * field starts as an empty instance.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26, 34}, new String[]{"uint32_sub_cmd", "msg_subcmd0x1_role_info_changed", "msg_subcmd0x2_member_update_list", "msg_subcmd0x3_tab_info_changed"}, new Object[]{0, null, null, null}, Msg0x210_0x4dMsgBody.class);
        public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
        public SubCmd0x1RoleInfoChanged msg_subcmd0x1_role_info_changed = new SubCmd0x1RoleInfoChanged();
        public SubCmd0x2MemberUpdateList msg_subcmd0x2_member_update_list = new SubCmd0x2MemberUpdateList();
        public SubCmd0x3TabInfoChanged msg_subcmd0x3_tab_info_changed = new SubCmd0x3TabInfoChanged();
    }

    public static final class SubCmd0x1RoleInfoChanged extends MessageMicro<SubCmd0x1RoleInfoChanged> {
        /**
         * Field 1, uint64_uin, is a varint at tag 8, as in SubCmd0x3TabInfoChanged. Field 2 here
         * is the string str_course_abs_id at tag 18 = 2*8+2, so it uses wire type 2.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 24, 32}, new String[]{"uint64_uin", "str_course_abs_id", "uint32_role", "uint64_groupuin"}, new Object[]{0L, "", 0, 0L}, SubCmd0x1RoleInfoChanged.class);
        public final PBUInt64Field uint64_uin = PBField.initUInt64(0);
        public final PBStringField str_course_abs_id = PBField.initString("");
        public final PBUInt32Field uint32_role = PBField.initUInt32(0);
        public final PBUInt64Field uint64_groupuin = PBField.initUInt64(0);
    }

    public static final class SubCmd0x2MemberUpdateList extends MessageMicro<SubCmd0x2MemberUpdateList> {
        /**
         * Tag 26 is field 3, length-delimited, and each RoleInfoChanged in the list is encoded as
         * its own tag-26 entry. uint32_totalcount at tag 16 is a separate value that nothing in
         * this class keeps equal to the list size.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 16, 26}, new String[]{"str_course_abs_id", "uint32_totalcount", "rpt_msg_member_update_list"}, new Object[]{"", 0, null}, SubCmd0x2MemberUpdateList.class);
        public final PBStringField str_course_abs_id = PBField.initString("");
        public final PBUInt32Field uint32_totalcount = PBField.initUInt32(0);
        public final PBRepeatMessageField<RoleInfoChanged> rpt_msg_member_update_list = PBField.initRepeatMessage(RoleInfoChanged.class);
    }

    public static final class SubCmd0x3TabInfoChanged extends MessageMicro<SubCmd0x3TabInfoChanged> {
        /**
         * All three fields are varints, numbered 1 to 3 in declaration order.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24}, new String[]{"uint64_uin", "uint32_tab", "uint64_uin_oper"}, new Object[]{0L, 0, 0L}, SubCmd0x3TabInfoChanged.class);
        public final PBUInt64Field uint64_uin = PBField.initUInt64(0);
        public final PBUInt32Field uint32_tab = PBField.initUInt32(0);
        public final PBUInt64Field uint64_uin_oper = PBField.initUInt64(0);
    }

    public static final class RoleInfoChanged extends MessageMicro<RoleInfoChanged> {
        /**
         * Ten fields numbered 1 to 10 in declaration order. All are varints except str_nick_name
         * (34 = 4*8+2) and str_remark (66 = 8*8+2), the two strings carried with wire type 2.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24, 34, 40, 48, 56, 66, 72, 80}, new String[]{"uint32_changetype", "uint64_uin", "uint32_role", "str_nick_name", "uint32_sex", "uint32_time", "uint32_label", "str_remark", "uint32_login_type", "uint32_uid_type"}, new Object[]{0, 0L, 0, "", 0, 0, 0, "", 0, 0}, RoleInfoChanged.class);
        public final PBUInt32Field uint32_changetype = PBField.initUInt32(0);
        public final PBUInt64Field uint64_uin = PBField.initUInt64(0);
        public final PBUInt32Field uint32_role = PBField.initUInt32(0);
        public final PBStringField str_nick_name = PBField.initString("");
        public final PBUInt32Field uint32_sex = PBField.initUInt32(0);
        public final PBUInt32Field uint32_time = PBField.initUInt32(0);
        public final PBUInt32Field uint32_label = PBField.initUInt32(0);
        public final PBStringField str_remark = PBField.initString("");
        public final PBUInt32Field uint32_login_type = PBField.initUInt32(0);
        public final PBUInt32Field uint32_uid_type = PBField.initUInt32(0);
    }
}
