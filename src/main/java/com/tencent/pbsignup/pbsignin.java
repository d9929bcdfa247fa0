/*
 * Defines protobuf wire messages for a sign-in and answer-sheet exchange, built on the micro
 * protobuf runtime. Each class registers its fields through a static field map and exposes them as
 * public field objects. A request travels as SignInReq, whose head is a typed header and whose
 * body is raw bytes. RealReqBody pairs a uint32_sub_cmd with one nested message per branch, and
 * each branch again pairs a sub-command number with nested leaf messages; responses mirror this,
 * and RealRspBody adds a signed result code. The classes hold no logic, so callers choose a
 * sub-command and fill the matching nested message.
 */
package com.tencent.pbsignup;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbmsghead.pbmsghead;

/**
 * Serves only as a namespace for the nested message classes; it holds no instance state.
 */
public final class pbsignin {
    /**
     * Private so that code outside this class cannot create the holder; only the nested static
     * classes are meant to be used.
     */
    private pbsignin() {
    }

    /**
     * Pairs the typed request header with a body kept as opaque bytes, so whatever goes into
     * real_req_body must be encoded by the caller before it is assigned, and it is not checked
     * here.
     */
    public static final class SignInReq extends MessageMicro<SignInReq> {
        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int REAL_REQ_BODY_FIELD_NUMBER = 2;
        /**
         * Each entry in the first array is a wire tag, the field number times eight plus the wire
         * type: 10 is field 1 with type 2 (length-delimited) for the nested head, and 18 is field
         * 2 with type 2 for the bytes. The three arrays are read position by position, so tags,
         * names and defaults must stay in the same order; a message field takes null as its map
         * default.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{"head", "real_req_body"}, new Object[]{null, ByteStringMicro.EMPTY}, SignInReq.class);
        /**
         * Not final, so another header instance can replace it; it starts as an empty header
         * rather than null.
         */
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        /**
         * Defaults to the empty byte string rather than null.
         */
        public final PBBytesField real_req_body = PBField.initBytes(ByteStringMicro.EMPTY);
    }

    /**
     * Response envelope with the same two-field layout as SignInReq: a typed response header in
     * field 1 and opaque body bytes in field 2.
     */
    public static final class SignInRsp extends MessageMicro<SignInRsp> {
        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int REAL_RSP_BODY_FIELD_NUMBER = 2;
        /**
         * Tags 10 and 18 match SignInReq, so both envelopes share one wire shape and differ only
         * in the header type and the body's field name.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{10, 18}, new String[]{"head", "real_rsp_body"}, new Object[]{null, ByteStringMicro.EMPTY}, SignInRsp.class);
        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
        public final PBBytesField real_rsp_body = PBField.initBytes(ByteStringMicro.EMPTY);
    }

    /**
     * Request body that carries uint32_sub_cmd beside two branch messages, one for the answer
     * sheet and one for sign-in.
     */
    public static final class RealReqBody extends MessageMicro<RealReqBody> {
        public static final int MSG_SUBCMD0X1_REQ_ANSWERSHEET_FIELD_NUMBER = 2;
        public static final int MSG_SUBCMD0X2_REQ_SIGN_FIELD_NUMBER = 3;
        /**
         * This is field 1 even though it is declared after fields 2 and 3; the constants are
         * sorted by name, while the field map below is ordered by number.
         */
        public static final int UINT32_SUB_CMD_FIELD_NUMBER = 1;
        /**
         * Tag 8 is field 1 as a varint (1*8+0), while 18 and 26 are fields 2 and 3 as
         * length-delimited nested messages. Nothing here ties the value of uint32_sub_cmd to which
         * branch is filled, so a sender must set both consistently.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26}, new String[]{"uint32_sub_cmd", "msg_subcmd0x1_req_answersheet", "msg_subcmd0x2_req_sign"}, new Object[]{0, null, null}, RealReqBody.class);
        public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
        /**
         * Both branches start as empty instances, so reading a branch that was never filled yields
         * default values instead of null.
         */
        public SubCmd0x1ReqAnswerSheet msg_subcmd0x1_req_answersheet = new SubCmd0x1ReqAnswerSheet();
        public SubCmd0x2ReqSign msg_subcmd0x2_req_sign = new SubCmd0x2ReqSign();
    }

    /**
     * Second level of the answer-sheet request. It holds its own uint32_sub_cmd plus six operation
     * messages, each nested inside this class and sent as a length-delimited field numbered 2 to
     * 7.
     */
    public static final class SubCmd0x1ReqAnswerSheet extends MessageMicro<SubCmd0x1ReqAnswerSheet> {
        public static final int MSG_SUBCMD0X1_REQ_STARTANSWER_FIELD_NUMBER = 2;
        public static final int MSG_SUBCMD0X2_REQ_ENDANSWER_FIELD_NUMBER = 3;
        public static final int MSG_SUBCMD0X3_REQ_STUDENTANSWER_FIELD_NUMBER = 4;
        public static final int MSG_SUBCMD0X4_REQ_GETANSWERRESULT_FIELD_NUMBER = 5;
        public static final int MSG_SUBCMD0X5_REQ_ANSWERSHEETCONFIG_FIELD_NUMBER = 6;
        public static final int MSG_SUBCMD0X6_REQ_GETCURRENTANSWERSHEET_FIELD_NUMBER = 7;
        public static final int UINT32_SUB_CMD_FIELD_NUMBER = 1;
        /**
         * The tags run 8, 18, 26, 34, 42, 50 and 58; for field 7, for example, 7*8+2 = 58. Adding
         * an operation means adding a new constant, a new public field and a new tag at the
         * matching position in all three arrays.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26, 34, 42, 50, 58}, new String[]{"uint32_sub_cmd", "msg_subcmd0x1_req_startanswer", "msg_subcmd0x2_req_endanswer", "msg_subcmd0x3_req_studentanswer", "msg_subcmd0x4_req_getanswerresult", "msg_subcmd0x5_req_answersheetconfig", "msg_subcmd0x6_req_getcurrentanswersheet"}, new Object[]{0, null, null, null, null, null, null}, SubCmd0x1ReqAnswerSheet.class);
        public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
        public SubCmd0x1ReqStartAnswer msg_subcmd0x1_req_startanswer = new SubCmd0x1ReqStartAnswer();
        public SubCmd0x2ReqEndAnswer msg_subcmd0x2_req_endanswer = new SubCmd0x2ReqEndAnswer();
        public SubCmd0x3ReqStudentAnswer msg_subcmd0x3_req_studentanswer = new SubCmd0x3ReqStudentAnswer();
        public SubCmd0x4ReqGetAnswerResult msg_subcmd0x4_req_getanswerresult = new SubCmd0x4ReqGetAnswerResult();
        public SubCmd0x5ReqAnswerSheetConfig msg_subcmd0x5_req_answersheetconfig = new SubCmd0x5ReqAnswerSheetConfig();
        public SubCmd0x6ReqGetCurrentAnswerSheet msg_subcmd0x6_req_getcurrentanswersheet = new SubCmd0x6ReqGetCurrentAnswerSheet();

        /**
         * Asks by course id alone, sent as field 1, a varint with tag 8.
         */
        public static final class SubCmd0x6ReqGetCurrentAnswerSheet extends MessageMicro<SubCmd0x6ReqGetCurrentAnswerSheet> {
            public static final int UINT32_COURSE_ID_FIELD_NUMBER = 1;
            static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8}, new String[]{"uint32_course_id"}, new Object[]{0}, SubCmd0x6ReqGetCurrentAnswerSheet.class);
            public final PBUInt32Field uint32_course_id = PBField.initUInt32(0);
        }

        /**
         * Has the same single-field layout as SubCmd0x6ReqGetCurrentAnswerSheet, so the two can
         * only be told apart by the enclosing field that holds them, not by their content.
         */
        public static final class SubCmd0x5ReqAnswerSheetConfig extends MessageMicro<SubCmd0x5ReqAnswerSheetConfig> {
            public static final int UINT32_COURSE_ID_FIELD_NUMBER = 1;
            static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8}, new String[]{"uint32_course_id"}, new Object[]{0}, SubCmd0x5ReqAnswerSheetConfig.class);
            public final PBUInt32Field uint32_course_id = PBField.initUInt32(0);
        }

        /**
         * Identifies a question by course id and sequence number, sent as varint fields 1 and 2
         * with tags 8 and 16.
         */
        public static final class SubCmd0x4ReqGetAnswerResult extends MessageMicro<SubCmd0x4ReqGetAnswerResult> {
            public static final int UINT32_COURSE_ID_FIELD_NUMBER = 1;
            public static final int UINT32_SEQ_FIELD_NUMBER = 2;
            static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16}, new String[]{"uint32_course_id", "uint32_seq"}, new Object[]{0, 0}, SubCmd0x4ReqGetAnswerResult.class);
            public final PBUInt32Field uint32_course_id = PBField.initUInt32(0);
            public final PBUInt32Field uint32_seq = PBField.initUInt32(0);
        }

        /**
         * Carries the chosen answers for a question identified by course id and sequence.
         */
        public static final class SubCmd0x3ReqStudentAnswer extends MessageMicro<SubCmd0x3ReqStudentAnswer> {
            public static final int RPT_UINT32_ANSWERS_FIELD_NUMBER = 3;
            public static final int UINT32_COURSE_ID_FIELD_NUMBER = 1;
            public static final int UINT32_SEQ_FIELD_NUMBER = 2;
            /**
             * The third default, 0, is the element default for the repeated field. Tag 24 is field
             * 3 with wire type 0, so each answer is written as its own varint entry under that tag
             * rather than in one packed block.
             */
            static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24}, new String[]{"uint32_course_id", "uint32_seq", "rpt_uint32_answers"}, new Object[]{0, 0, 0}, SubCmd0x3ReqStudentAnswer.class);
            public final PBUInt32Field uint32_course_id = PBField.initUInt32(0);
            public final PBUInt32Field uint32_seq = PBField.initUInt32(0);
            /**
             * Elements are Java Integer values, so no uint32 above 2147483647 can appear as a
             * positive number; the list starts empty.
             */
            public final PBRepeatField<Integer> rpt_uint32_answers = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
        }

        /**
         * Uses the same course id and sequence pair, with the same tags, as
         * SubCmd0x4ReqGetAnswerResult; which operation is meant comes from the field that holds
         * it.
         */
        public static final class SubCmd0x2ReqEndAnswer extends MessageMicro<SubCmd0x2ReqEndAnswer> {
            public static final int UINT32_COURSE_ID_FIELD_NUMBER = 1;
            public static final int UINT32_SEQ_FIELD_NUMBER = 2;
            static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16}, new String[]{"uint32_course_id", "uint32_seq"}, new Object[]{0, 0}, SubCmd0x2ReqEndAnswer.class);
            public final PBUInt32Field uint32_course_id = PBField.initUInt32(0);
            public final PBUInt32Field uint32_seq = PBField.initUInt32(0);
        }

        /**
         * The widest answer-sheet request, with seven fields. Every field is a uint32 varint, so
         * the time values are plain numbers whose unit is not fixed here.
         */
        public static final class SubCmd0x1ReqStartAnswer extends MessageMicro<SubCmd0x1ReqStartAnswer> {
            /**
             * Field numbers run 1 to 7 in this order: course id, seq, options count, answer time,
             * option style, start time, right answers. The constants below are sorted by name
             * instead.
             */
            public static final int RPT_UINT32_RIGHT_ANSWERS_FIELD_NUMBER = 7;
            public static final int UINT32_ANSWER_TIME_FIELD_NUMBER = 4;
            public static final int UINT32_COURSE_ID_FIELD_NUMBER = 1;
            public static final int UINT32_OPTIONS_COUNT_FIELD_NUMBER = 3;
            public static final int UINT32_OPTION_STYLE_FIELD_NUMBER = 5;
            public static final int UINT32_SEQ_FIELD_NUMBER = 2;
            public static final int UINT32_START_TIME_FIELD_NUMBER = 6;
            /**
             * Because every field is a varint, each tag is simply the field number times eight:
             * uint32_start_time is field 6, giving 48, and the repeated right-answers field 7
             * gives 56.
             */
            static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24, 32, 40, 48, 56}, new String[]{"uint32_course_id", "uint32_seq", "uint32_options_count", "uint32_answer_time", "uint32_option_style", "uint32_start_time", "rpt_uint32_right_answers"}, new Object[]{0, 0, 0, 0, 0, 0, 0}, SubCmd0x1ReqStartAnswer.class);
            public final PBUInt32Field uint32_course_id = PBField.initUInt32(0);
            public final PBUInt32Field uint32_seq = PBField.initUInt32(0);
            public final PBUInt32Field uint32_options_count = PBField.initUInt32(0);
            public final PBUInt32Field uint32_answer_time = PBField.initUInt32(0);
            public final PBUInt32Field uint32_option_style = PBField.initUInt32(0);
            public final PBUInt32Field uint32_start_time = PBField.initUInt32(0);
            /**
             * Repeated, so several right answers can be listed; it starts as an empty list.
             */
            public final PBRepeatField<Integer> rpt_uint32_right_answers = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
        }
    }

    /**
     * Sign-in branch of the request, shaped like the answer-sheet branch: uint32_sub_cmd as field
     * 1 and three nested operation messages as length-delimited fields 2 to 4.
     */
    public static final class SubCmd0x2ReqSign extends MessageMicro<SubCmd0x2ReqSign> {
        public static final int MSG_SUBCMD0X1_REQ_STARTSIGN_FIELD_NUMBER = 2;
        public static final int MSG_SUBCMD0X2_REQ_SIGN_FIELD_NUMBER = 3;
        public static final int MSG_SUBCMD0X3_REQ_GETSIGNINFO_FIELD_NUMBER = 4;
        public static final int UINT32_SUB_CMD_FIELD_NUMBER = 1;
        /**
         * Wire tags 18, 26 and 34 are fields 2, 3 and 4 with wire type 2. The name string for
         * field 3 matches the Java field msg_subcmd0x2_req_sign, not the name of its type,
         * SubCmd0x2ReqSignIn.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26, 34}, new String[]{"uint32_sub_cmd", "msg_subcmd0x1_req_startsign", "msg_subcmd0x2_req_sign", "msg_subcmd0x3_req_getsigninfo"}, new Object[]{0, null, null, null}, SubCmd0x2ReqSign.class);
        public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
        public SubCmd0x1ReqStartSign msg_subcmd0x1_req_startsign = new SubCmd0x1ReqStartSign();
        public SubCmd0x2ReqSignIn msg_subcmd0x2_req_sign = new SubCmd0x2ReqSignIn();
        public SubCmd0x3ReqGetSignInfo msg_subcmd0x3_req_getsigninfo = new SubCmd0x3ReqGetSignInfo();

        /**
         * Looks up by uint32_tid alone, sent as field 1 with tag 8.
         */
        public static final class SubCmd0x3ReqGetSignInfo extends MessageMicro<SubCmd0x3ReqGetSignInfo> {
            public static final int UINT32_TID_FIELD_NUMBER = 1;
            static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8}, new String[]{"uint32_tid"}, new Object[]{0}, SubCmd0x3ReqGetSignInfo.class);
            public final PBUInt32Field uint32_tid = PBField.initUInt32(0);
        }

        /**
         * Has the same one-field layout as SubCmd0x3ReqGetSignInfo; the two differ only in the
         * enclosing field that holds them.
         */
        public static final class SubCmd0x2ReqSignIn extends MessageMicro<SubCmd0x2ReqSignIn> {
            public static final int UINT32_TID_FIELD_NUMBER = 1;
            static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8}, new String[]{"uint32_tid"}, new Object[]{0}, SubCmd0x2ReqSignIn.class);
            public final PBUInt32Field uint32_tid = PBField.initUInt32(0);
        }

        /**
         * Starts a sign-in, sending uint32_tid, a sequence number, a seconds count and a total
         * number as varint fields 1 to 4.
         */
        public static final class SubCmd0x1ReqStartSign extends MessageMicro<SubCmd0x1ReqStartSign> {
            public static final int UINT32_LASTSECONDS_FIELD_NUMBER = 3;
            public static final int UINT32_SEQ_FIELD_NUMBER = 2;
            public static final int UINT32_TID_FIELD_NUMBER = 1;
            public static final int UINT32_TOTAL_NUM_FIELD_NUMBER = 4;
            /**
             * Tags 8, 16, 24 and 32 are fields 1 to 4 as varints; for example, uint32_total_num is
             * 4*8+0 = 32.
             */
            static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24, 32}, new String[]{"uint32_tid", "uint32_seq", "uint32_lastseconds", "uint32_total_num"}, new Object[]{0, 0, 0, 0}, SubCmd0x1ReqStartSign.class);
            public final PBUInt32Field uint32_tid = PBField.initUInt32(0);
            public final PBUInt32Field uint32_seq = PBField.initUInt32(0);
            public final PBUInt32Field uint32_lastseconds = PBField.initUInt32(0);
            public final PBUInt32Field uint32_total_num = PBField.initUInt32(0);
        }
    }

    /**
     * Response body: uint32_sub_cmd, a signed result code and one nested branch per sub-command
     * family.
     */
    public static final class RealRspBody extends MessageMicro<RealRspBody> {
        public static final int INT32_RESULT_FIELD_NUMBER = 2;
        public static final int MSG_SUBCMD0X1_RSP_ANSWERSHEET_FIELD_NUMBER = 3;
        public static final int MSG_SUBCMD0X2_RSP_SIGN_FIELD_NUMBER = 4;
        public static final int UINT32_SUB_CMD_FIELD_NUMBER = 1;
        /**
         * The result is field 2 as a varint with tag 16, and the branches are fields 3 and 4 with
         * tags 26 and 34. Each branch number is one higher than in RealReqBody, where field 2 is
         * the answer-sheet branch.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 26, 34}, new String[]{"uint32_sub_cmd", "int32_result", "msg_subcmd0x1_rsp_answersheet", "msg_subcmd0x2_rsp_sign"}, new Object[]{0, 0, null, null}, RealRspBody.class);
        public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
        /**
         * The only signed integer in these messages; under standard protobuf encoding a negative
         * int32 is sign-extended to 64 bits and takes ten bytes as a varint.
         */
        public final PBInt32Field int32_result = PBField.initInt32(0);
        /**
         * Both branches start as empty instances, so a caller that reads the branch not matching
         * uint32_sub_cmd sees default values, not null.
         */
        public SubCmd0x1RspAnswerSheet msg_subcmd0x1_rsp_answersheet = new SubCmd0x1RspAnswerSheet();
        public SubCmd0x2RspSign msg_subcmd0x2_rsp_sign = new SubCmd0x2RspSign();
    }

    /**
     * Answer-sheet response branch, numbered like SubCmd0x1ReqAnswerSheet so that each response
     * operation sits at the same field number as its request.
     */
    public static final class SubCmd0x1RspAnswerSheet extends MessageMicro<SubCmd0x1RspAnswerSheet> {
        public static final int MSG_SUBCMD0X1_RSP_STARTANSWER_FIELD_NUMBER = 2;
        public static final int MSG_SUBCMD0X2_RSP_ENDANSWER_FIELD_NUMBER = 3;
        public static final int MSG_SUBCMD0X3_RSP_STUDENTANSWER_FIELD_NUMBER = 4;
        public static final int MSG_SUBCMD0X4_RSP_GETANSWERRESULT_FIELD_NUMBER = 5;
        public static final int MSG_SUBCMD0X5_RSP_ANSWERSHEETCONFIG_FIELD_NUMBER = 6;
        public static final int MSG_SUBCMD0X6_RSP_GETCURRENTANSWERSHEET_FIELD_NUMBER = 7;
        public static final int UINT32_SUB_CMD_FIELD_NUMBER = 1;
        /**
         * Uses the same tag sequence as the request branch: 8 for the sub-command, then 18 through
         * 58 in steps of eight.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26, 34, 42, 50, 58}, new String[]{"uint32_sub_cmd", "msg_subcmd0x1_rsp_startanswer", "msg_subcmd0x2_rsp_endanswer", "msg_subcmd0x3_rsp_studentanswer", "msg_subcmd0x4_rsp_getanswerresult", "msg_subcmd0x5_rsp_answersheetconfig", "msg_subcmd0x6_rsp_getcurrentanswersheet"}, new Object[]{0, null, null, null, null, null, null}, SubCmd0x1RspAnswerSheet.class);
        public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
        public SubCmd0x1RspStartAnswer msg_subcmd0x1_rsp_startanswer = new SubCmd0x1RspStartAnswer();
        public SubCmd0x2RspEndAnswer msg_subcmd0x2_rsp_endanswer = new SubCmd0x2RspEndAnswer();
        public SubCmd0x3RspStudentAnswer msg_subcmd0x3_rsp_studentanswer = new SubCmd0x3RspStudentAnswer();
        public SubCmd0x4RspGetAnswerResult msg_subcmd0x4_rsp_getanswerresult = new SubCmd0x4RspGetAnswerResult();
        public SubCmd0x5RspAnswerSheetConfig msg_subcmd0x5_rsp_answersheetconfig = new SubCmd0x5RspAnswerSheetConfig();
        public SubCmd0x6RspGetCurrentAnswerSheet msg_subcmd0x6_rsp_getcurrentanswersheet = new SubCmd0x6RspGetCurrentAnswerSheet();

        /**
         * Here uint32_start_time is field 1 and uint64_uin is field 7, a different numbering from
         * SubCmd0x1ReqStartAnswer, so fields cannot be copied across between them by number.
         */
        public static final class SubCmd0x6RspGetCurrentAnswerSheet extends MessageMicro<SubCmd0x6RspGetCurrentAnswerSheet> {
            public static final int RPT_UINT32_ANSWERS_FIELD_NUMBER = 6;
            public static final int UINT32_ANSWER_TIME_FIELD_NUMBER = 2;
            public static final int UINT32_OPTIONS_COUNT_FIELD_NUMBER = 4;
            public static final int UINT32_OPTION_STYLE_FIELD_NUMBER = 5;
            public static final int UINT32_SEQ_FIELD_NUMBER = 3;
            public static final int UINT32_START_TIME_FIELD_NUMBER = 1;
            public static final int UINT64_UIN_FIELD_NUMBER = 7;
            /**
             * The last default is written as 0L because uint64_uin is a 64-bit field. The repeated
             * answers at field 6 use tag 48, with one varint per element.
             */
            static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24, 32, 40, 48, 56}, new String[]{"uint32_start_time", "uint32_answer_time", "uint32_seq", "uint32_options_count", "uint32_option_style", "rpt_uint32_answers", "uint64_uin"}, new Object[]{0, 0, 0, 0, 0, 0, 0L}, SubCmd0x6RspGetCurrentAnswerSheet.class);
            public final PBUInt32Field uint32_start_time = PBField.initUInt32(0);
            public final PBUInt32Field uint32_answer_time = PBField.initUInt32(0);
            public final PBUInt32Field uint32_seq = PBField.initUInt32(0);
            public final PBUInt32Field uint32_options_count = PBField.initUInt32(0);
            public final PBUInt32Field uint32_option_style = PBField.initUInt32(0);
            public final PBRepeatField<Integer> rpt_uint32_answers = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
            /**
             * The only 64-bit field in this message, which is why its map default is a long
             * literal.
             */
            public final PBUInt64Field uint64_uin = PBField.initUInt64(0);
        }

        /**
         * Reports a maximum option count and a list of answer times, as fields 1 and 2.
         */
        public static final class SubCmd0x5RspAnswerSheetConfig extends MessageMicro<SubCmd0x5RspAnswerSheetConfig> {
            public static final int RPT_UINT32_ANSWER_TIME_FIELD_NUMBER = 2;
            public static final int UINT32_OPTIONS_MAX_COUNT_FIELD_NUMBER = 1;
            static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16}, new String[]{"uint32_options_max_count", "rpt_uint32_answer_time"}, new Object[]{0, 0}, SubCmd0x5RspAnswerSheetConfig.class);
            public final PBUInt32Field uint32_options_max_count = PBField.initUInt32(0);
            /**
             * Repeated under tag 16, with one varint per answer time; it starts empty.
             */
            public final PBRepeatField<Integer> rpt_uint32_answer_time = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
        }

        /**
         * Summarises results for a question: an options count, a list of per-option results, a
         * valid-answer count, a next-request time and the right answer, all as varints.
         */
        public static final class SubCmd0x4RspGetAnswerResult extends MessageMicro<SubCmd0x4RspGetAnswerResult> {
            public static final int RPT_UINT32_ANSWER_RESULTS_FIELD_NUMBER = 2;
            public static final int UINT32_NEXT_REQ_TIME_FIELD_NUMBER = 4;
            public static final int UINT32_OPTIONS_COUNT_FIELD_NUMBER = 1;
            public static final int UINT32_RIGHT_ANSWER_FIELD_NUMBER = 5;
            public static final int UINT32_VALID_ANSWER_FIELD_NUMBER = 3;
            /**
             * Field 2 is the repeated results list, so the map puts it second even though its
             * constant sorts first by name; the tags rise from 8 to 40.
             */
            static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24, 32, 40}, new String[]{"uint32_options_count", "rpt_uint32_answer_results", "uint32_valid_answer", "uint32_next_req_time", "uint32_right_answer"}, new Object[]{0, 0, 0, 0, 0}, SubCmd0x4RspGetAnswerResult.class);
            public final PBUInt32Field uint32_options_count = PBField.initUInt32(0);
            /**
             * Nothing here checks the length of this list against uint32_options_count.
             */
            public final PBRepeatField<Integer> rpt_uint32_answer_results = PBField.initRepeat(PBUInt32Field.__repeatHelper__);
            public final PBUInt32Field uint32_valid_answer = PBField.initUInt32(0);
            public final PBUInt32Field uint32_next_req_time = PBField.initUInt32(0);
            public final PBUInt32Field uint32_right_answer = PBField.initUInt32(0);
        }

        /**
         * Declares no fields, so an instance encodes to zero bytes; being present in the enclosing
         * message is the whole reply.
         */
        public static final class SubCmd0x3RspStudentAnswer extends MessageMicro<SubCmd0x3RspStudentAnswer> {
            static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], SubCmd0x3RspStudentAnswer.class);
        }

        /**
         * Fieldless like SubCmd0x3RspStudentAnswer, so any content in its payload has no field to
         * land in.
         */
        public static final class SubCmd0x2RspEndAnswer extends MessageMicro<SubCmd0x2RspEndAnswer> {
            static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], SubCmd0x2RspEndAnswer.class);
        }

        /**
         * Also fieldless, so the start-answer reply carries no data beyond being present.
         */
        public static final class SubCmd0x1RspStartAnswer extends MessageMicro<SubCmd0x1RspStartAnswer> {
            static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], SubCmd0x1RspStartAnswer.class);
        }
    }

    /**
     * Sign-in response branch: uint32_sub_cmd plus three nested replies as fields 2 to 4, matching
     * the field numbers of SubCmd0x2ReqSign.
     */
    public static final class SubCmd0x2RspSign extends MessageMicro<SubCmd0x2RspSign> {
        public static final int MSG_SUBCMD0X1_RSP_STARTSIGN_FIELD_NUMBER = 2;
        public static final int MSG_SUBCMD0X2_RSP_SIGNIN_FIELD_NUMBER = 3;
        public static final int MSG_SUBCMD0X3_RSP_GETSIGNINFO_FIELD_NUMBER = 4;
        public static final int UINT32_SUB_CMD_FIELD_NUMBER = 1;
        /**
         * Tags 18, 26 and 34 are fields 2, 3 and 4 with wire type 2. The name for field 3 here is
         * msg_subcmd0x2_rsp_signin, unlike msg_subcmd0x2_req_sign on the request side.
         */
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 18, 26, 34}, new String[]{"uint32_sub_cmd", "msg_subcmd0x1_rsp_startsign", "msg_subcmd0x2_rsp_signin", "msg_subcmd0x3_rsp_getsigninfo"}, new Object[]{0, null, null, null}, SubCmd0x2RspSign.class);
        public final PBUInt32Field uint32_sub_cmd = PBField.initUInt32(0);
        public SubCmd0x1RspStartSign msg_subcmd0x1_rsp_startsign = new SubCmd0x1RspStartSign();
        public SubCmd0x2RspSignIn msg_subcmd0x2_rsp_signin = new SubCmd0x2RspSignIn();
        public SubCmd0x3RspGetSignInfo msg_subcmd0x3_rsp_getsigninfo = new SubCmd0x3RspGetSignInfo();

        /**
         * Status of a sign-in: a sequence number, a 64-bit teacher uin, signed and total counts,
         * and a seconds count, as fields 1 to 5.
         */
        public static final class SubCmd0x3RspGetSignInfo extends MessageMicro<SubCmd0x3RspGetSignInfo> {
            public static final int UINT32_LASTSECONDS_FIELD_NUMBER = 5;
            public static final int UINT32_SEQ_FIELD_NUMBER = 1;
            public static final int UINT32_SIGNED_NUM_FIELD_NUMBER = 3;
            public static final int UINT32_TOTAL_NUM_FIELD_NUMBER = 4;
            public static final int UINT64_TEACHER_UIN_FIELD_NUMBER = 2;
            /**
             * The second default is 0L to match the 64-bit field at number 2, whose tag is 16.
             */
            static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[]{8, 16, 24, 32, 40}, new String[]{"uint32_seq", "uint64_teacher_uin", "uint32_signed_num", "uint32_total_num", "uint32_lastseconds"}, new Object[]{0, 0L, 0, 0, 0}, SubCmd0x3RspGetSignInfo.class);
            public final PBUInt32Field uint32_seq = PBField.initUInt32(0);
            public final PBUInt64Field uint64_teacher_uin = PBField.initUInt64(0);
            /**
             * Nothing here keeps uint32_signed_num at or below uint32_total_num; both are plain
             * counters.
             */
            public final PBUInt32Field uint32_signed_num = PBField.initUInt32(0);
            public final PBUInt32Field uint32_total_num = PBField.initUInt32(0);
            public final PBUInt32Field uint32_lastseconds = PBField.initUInt32(0);
        }

        /**
         * Fieldless reply; a sign-in acknowledgement carries nothing but its presence.
         */
        public static final class SubCmd0x2RspSignIn extends MessageMicro<SubCmd0x2RspSignIn> {
            static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], SubCmd0x2RspSignIn.class);
        }

        /**
         * Fieldless reply to a start-sign request, carrying nothing but its presence.
         */
        public static final class SubCmd0x1RspStartSign extends MessageMicro<SubCmd0x1RspStartSign> {
            static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[0], new String[0], new Object[0], SubCmd0x1RspStartSign.class);
        }
    }
}
