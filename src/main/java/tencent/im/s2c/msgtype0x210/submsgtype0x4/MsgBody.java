/*
 * Declares one protobuf message with thirteen scalar fields numbered 1 to 13: two 64-bit uins,
 * three strings and eight 32-bit values. The static block builds the field map once at class load.
 * The public *_FIELD_NUMBER constants expose the numbers from which those wire tags are derived.
 */
package tencent.im.s2c.msgtype0x210.submsgtype0x4;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class MsgBody extends MessageMicro<MsgBody> {
    /**
     * The constants are sorted by name, not by number. Each tag in __fieldMap__ is the number
     * times 8 plus the wire type; for example, STR_FROM_UIN_NICK_FIELD_NUMBER 9 gives 9*8+2 = 74.
     */
    public static final int STR_DEST_UIN_NICK_FIELD_NUMBER = 10;
    public static final int STR_FROM_UIN_MARK_FIELD_NUMBER = 11;
    public static final int STR_FROM_UIN_NICK_FIELD_NUMBER = 9;
    public static final int UINT32_COURSE_ABS_ID_FIELD_NUMBER = 8;
    public static final int UINT32_DEST_UID_TYPE_FIELD_NUMBER = 13;
    public static final int UINT32_FLOWER_COUNT_FIELD_NUMBER = 3;
    public static final int UINT32_FROM_UID_TYPE_FIELD_NUMBER = 12;
    public static final int UINT32_GROUP_ID_FIELD_NUMBER = 4;
    public static final int UINT32_ITEM_GROUP_ID_FIELD_NUMBER = 7;
    public static final int UINT32_ITEM_ID_FIELD_NUMBER = 5;
    public static final int UINT32_TOTAL_SCORE_FIELD_NUMBER = 6;
    public static final int UINT64_DEST_UIN_FIELD_NUMBER = 2;
    public static final int UINT64_FROM_UIN_FIELD_NUMBER = 1;
    static final MessageMicro.FieldMap __fieldMap__;
    /**
     * Fields are declared in field-number order 1 to 13, the same order as the tag, name and
     * default arrays in the static block.
     */
    public final PBUInt64Field uint64_from_uin = PBField.initUInt64(0);
    public final PBUInt64Field uint64_dest_uin = PBField.initUInt64(0);
    public final PBUInt32Field uint32_flower_count = PBField.initUInt32(0);
    public final PBUInt32Field uint32_group_id = PBField.initUInt32(0);
    public final PBUInt32Field uint32_item_id = PBField.initUInt32(0);
    public final PBUInt32Field uint32_total_score = PBField.initUInt32(0);
    public final PBUInt32Field uint32_item_group_id = PBField.initUInt32(0);
    public final PBUInt32Field uint32_course_abs_id = PBField.initUInt32(0);
    public final PBStringField str_from_uin_nick = PBField.initString("");
    public final PBStringField str_dest_uin_nick = PBField.initString("");
    public final PBStringField str_from_uin_mark = PBField.initString("");
    public final PBUInt32Field uint32_from_uid_type = PBField.initUInt32(0);
    public final PBUInt32Field uint32_dest_uid_type = PBField.initUInt32(0);

    static {
        // Tags 8 to 64 step by 8 for varint fields 1 to 8, then 74, 82 and 90 for the
        // length-delimited strings 9 to 11, then 96 and 104 return to varint for fields 12 and 13.
        // Defaults are 0L for the two uint64 fields and 0 for the uint32 fields.
        __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24, 32, 40, 48, 56, 64, 74, 82, 90, 96, 104}, new String[]{"uint64_from_uin", "uint64_dest_uin", "uint32_flower_count", "uint32_group_id", "uint32_item_id", "uint32_total_score", "uint32_item_group_id", "uint32_course_abs_id", "str_from_uin_nick", "str_dest_uin_nick", "str_from_uin_mark", "uint32_from_uid_type", "uint32_dest_uid_type"}, new Object[]{0L, 0L, 0, 0, 0, 0, 0, 0, "", "", "", 0, 0}, MsgBody.class);
    }
}
