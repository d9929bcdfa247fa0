/*
 * Declares the protobuf messages for command 0x3ba, which fetches a paged list of uins for a
 * course and class. The request envelope carries the sub-command, uin, course id, class id and a
 * nested paging request with a start index and count. The response envelope carries a result, an
 * error string, the sub-command and a nested message with the uin list, its start index and a
 * total count. Each class lists its fields in a static __fieldMap__ of parallel tag, name and
 * default arrays.
 */
package tencent.im.cs.cmd0x3ba;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

/**
 * 获取屏蔽列表
 */
public final class PbCmd0x3ba {

    private PbCmd0x3ba() {
    }

    /**
     * {@code 0x3ba}
     */
    public static final class Cmd0x3baReqBody extends MessageMicro<Cmd0x3baReqBody> {
        public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
        public final PBUInt64Field uint64_uin = PBField.initUInt64(0);
        public final PBUInt64Field uint64_courseId = PBField.initUInt64(0);
        public final PBUInt64Field uint64_classId = PBField.initUInt64(0);
        /**
         * This field is not final and starts as an empty instance. Its default slot in the map is
         * null.
         */
        public SubCmd0x3ReqBlackList msg_subcmd0x3_req_blacklist = new SubCmd0x3ReqBlackList();

        /**
         * Tags 8 to 32 are fields 1 to 4 as varints. 42 (5*8+2) is the nested message as field 5.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{
                        8, 16, 24, 32, 42
                },
                new String[]{
                        "uint32_sub_cmd", "uint64_uin", "uint64_courseId", "uint64_classId",
                        "msg_subcmd0x3_req_blacklist"
                },
                new Object[]{
                        0, 0L, 0L, 0L, null
                },
                Cmd0x3baReqBody.class);
    }

    /**
     * {@code 0x3ba}
     */
    public static final class Cmd0x3baRspBody extends MessageMicro<Cmd0x3baRspBody> {
        /**
         * The field order differs from command 0x3af: the result is field 1 and the sub-command is
         * field 3.
         */
        public final PBInt32Field int32_result = PBField.initInt32(0);
        /**
         * The error here is a string at field 2 (tag 18), not bytes.
         */
        public final PBStringField str_err = PBField.initString("");
        public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
        public SubCmd0x3RspBlackList msg_subcmd0x3_rsp_blacklist = new SubCmd0x3RspBlackList();

        /**
         * Tag 8 is a varint, 18 is the string, 24 is the sub-command and 34 is the nested list as
         * field 4.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{
                        8, 18, 24, 34
                },
                new String[]{
                        "int32_result", "str_err", "uint32_sub_cmd", "msg_subcmd0x3_rsp_blacklist"
                },
                new Object[]{
                        0, "", 0, null
                },
                Cmd0x3baRspBody.class);
    }

    /**
     * 请求: 获取屏蔽列表 {@code 0x3ba.3}
     */
    public static final class SubCmd0x3ReqBlackList extends MessageMicro<SubCmd0x3ReqBlackList> {
        /**
         * The start index and number to fetch are varint fields 1 and 2, both defaulting to 0.
         */
        public final PBUInt32Field uint32_fromIdx = PBField.initUInt32(0);
        public final PBUInt32Field uint32_fetchNum = PBField.initUInt32(0);

        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{
                        8, 16
                },
                new String[]{
                        "uint32_fromIdx", "uint32_fetchNum"
                },
                new Object[]{
                        0, 0
                },
                SubCmd0x3ReqBlackList.class);
    }

    /**
     * 响应: 屏蔽列表 {@code 0x3ba.3}
     */
    public static final class SubCmd0x3RspBlackList extends MessageMicro<SubCmd0x3RspBlackList> {
        /**
         * A repeated uint64 starts empty. Tag 8 gives each uin its own varint entry under field 1,
         * and 0L in the defaults is the element default.
         */
        public final PBRepeatField<Long> rpt_uint64_uin_list = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
        public final PBUInt32Field uint32_fromIdx = PBField.initUInt32(0);
        /**
         * The total count is field 3 (tag 24), separate from the number of uins in this reply.
         */
        public final PBUInt32Field uint32_totalNum = PBField.initUInt32(0);

        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(
                new int[]{
                        8, 16, 24
                },
                new String[]{
                        "rpt_uint64_uin_list", "uint32_fromIdx", "uint32_totalNum"
                },
                new Object[]{
                        0L, 0, 0
                },
                SubCmd0x3RspBlackList.class);
    }
}
