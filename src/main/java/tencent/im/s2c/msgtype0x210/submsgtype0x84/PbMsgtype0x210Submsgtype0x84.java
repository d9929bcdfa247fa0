/*
 * Declares protobuf messages for a message body whose sub_cmd field sits beside two nested sheets,
 * an answer sheet and a sign sheet. The answer sheet in turn has its own sub_cmd with start-answer
 * and end-answer messages, and the sign sheet has a sub_cmd with a start-sign message. Each class
 * registers its fields through MessageMicro.initFieldMap, using parallel arrays of wire tags,
 * names and defaults that must stay aligned by index.
 */
package tencent.im.s2c.msgtype0x210.submsgtype0x84;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class PbMsgtype0x210Submsgtype0x84 {

    public static final class SubCmd0x1AnswerSheet extends MessageMicro<SubCmd0x1AnswerSheet> {
        public static final class SubCmd0x1StartAnswer extends MessageMicro<SubCmd0x1StartAnswer> {
            static final FieldMap __fieldMap__;
            public final PBUInt32Field uint32_course_id = PBField.initUInt32(0);
            public final PBUInt32Field uint32_seq = PBField.initUInt32(0);
            public final PBUInt32Field uint32_options_count = PBField.initUInt32(0);
            public final PBUInt32Field uint32_answer_time = PBField.initUInt32(0);
            public final PBUInt32Field uint32_option_style = PBField.initUInt32(0);
            public final PBUInt32Field uint32_start_time = PBField.initUInt32(0);
            /**
             * The only 64-bit field here is the uin, so its default in the array below is the long
             * 0L rather than the int 0.
             */
            public final PBUInt64Field uint64_uin = PBField.initUInt64(0L);

            static {
                // Tags 8 to 56 in steps of 8 are fields 1 to 7, all varints (wire type 0).
                int[] tags = new int[]{8, 16, 24, 32, 40, 48, 56};
                String[] names = new String[]{"uint32_course_id", "uint32_seq", "uint32_options_count", "uint32_answer_time", "uint32_option_style", "uint32_start_time", "uint64_uin"};
                Object[] defaults = new Object[]{0, 0, 0, 0, 0, 0, 0L};
                __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, SubCmd0x1StartAnswer.class);
            }
        }

        public static final class SubCmd0x2EndAnswer extends MessageMicro<SubCmd0x2EndAnswer> {
            static final FieldMap __fieldMap__;
            public final PBUInt32Field uint32_course_id = PBField.initUInt32(0);
            public final PBUInt32Field uint32_seq = PBField.initUInt32(0);
            public final PBUInt64Field uint64_uin = PBField.initUInt64(0L);

            static {
                // Fields 1 to 3 as varints; the uin at tag 24 is field 3.
                int[] tags = new int[]{8, 16, 24};
                String[] names = new String[]{"uint32_course_id", "uint32_seq", "uint64_uin"};
                Object[] defaults = new Object[]{0, 0, 0L};
                __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, SubCmd0x2EndAnswer.class);
            }
        }

        static final FieldMap __fieldMap__;
        /**
         * The two nested messages sit beside uint32_sub_cmd in one body; both start as empty
         * instances.
         */
        public SubCmd0x1StartAnswer msg_subcmd0x1_startanswer = new SubCmd0x1StartAnswer();
        public SubCmd0x2EndAnswer msg_subcmd0x2_endanswer = new SubCmd0x2EndAnswer();
        public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);

        static {
            // 8 is field 1 as a varint. 18 (2*8+2) and 26 (3*8+2) are fields 2 and 3,
            // length-delimited, which carry the nested start and end messages.
            int[] tags = new int[]{8, 18, 26};
            String[] names = new String[]{"uint32_sub_cmd", "msg_subcmd0x1_startanswer", "msg_subcmd0x2_endanswer"};
            // Nested message entries default to null in the field map; only sub_cmd has a numeric
            // default.
            Object[] defaults = new Object[]{0, null, null};
            __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, SubCmd0x1AnswerSheet.class);
        }
    }

    public static final class SubCmd0x2SignSheet extends MessageMicro<SubCmd0x2SignSheet> {
        public static final class SubCmd0x1StartSign extends MessageMicro<SubCmd0x1StartSign> {
            static final FieldMap __fieldMap__;
            public final PBUInt32Field uint32_seq = PBField.initUInt32(0);
            /**
             * The teacher uin is the only 64-bit field, which is why 0L stands in its position in
             * the defaults array.
             */
            public final PBUInt64Field uint64_teacher_uin = PBField.initUInt64(0L);
            public final PBUInt32Field uint32_total_num = PBField.initUInt32(0);
            public final PBUInt32Field uint32_lastseconds = PBField.initUInt32(0);
            public final PBUInt32Field uint32_tid = PBField.initUInt32(0);

            static {
                // Tags 8 to 40 are fields 1 to 5, all varints.
                int[] tags = new int[]{8, 16, 24, 32, 40};
                String[] names = new String[]{"uint32_seq", "uint64_teacher_uin", "uint32_total_num", "uint32_lastseconds", "uint32_tid"};
                Object[] defaults = new Object[]{0, 0L, 0, 0, 0};
                __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, SubCmd0x1StartSign.class);
            }
        }

        static final FieldMap __fieldMap__;
        public SubCmd0x1StartSign msg_subcmd0x1_startsign = new SubCmd0x1StartSign();
        public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);

        static {
            // 8 is the varint sub_cmd at field 1; 18 is field 2, length-delimited, holding the
            // start-sign message.
            int[] tags = new int[]{8, 18};
            String[] names = new String[]{"uint32_sub_cmd", "msg_subcmd0x1_startsign"};
            Object[] defaults = new Object[]{0, null};
            __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, SubCmd0x2SignSheet.class);
        }
    }

    public static final class Msg0x210_0x84MsgBody extends MessageMicro<Msg0x210_0x84MsgBody> {
        static final FieldMap __fieldMap__;
        /**
         * Uses the same layout as the answer sheet: sub_cmd at field 1, then the two nested sheets
         * at fields 2 and 3.
         */
        public SubCmd0x1AnswerSheet msg_subcmd0x1_answersheet = new SubCmd0x1AnswerSheet();
        public SubCmd0x2SignSheet msg_subcmd0x2_signsheet = new SubCmd0x2SignSheet();
        public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);

        static {
            // Tags 18 and 26 mark fields 2 and 3 as length-delimited, matching the two nested
            // sheet messages.
            int[] tags = new int[]{8, 18, 26};
            String[] names = new String[]{"uint32_sub_cmd", "msg_subcmd0x1_answersheet", "msg_subcmd0x2_signsheet"};
            Object[] defaults = new Object[]{0, null, null};
            __fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, Msg0x210_0x84MsgBody.class);
        }
    }

    private PbMsgtype0x210Submsgtype0x84() {
    }
}
