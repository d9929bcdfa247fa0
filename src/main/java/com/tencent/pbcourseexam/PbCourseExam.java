/*
 * Defines the protobuf message types, built on the MessageMicro library, that carry exams, their
 * questions, reference answers and analyses, users' answer cards, and three request/response
 * pairs. Data nests downward: an Exam holds QuestionCollection groups, each group holds
 * QuestionWeight entries, and each entry embeds a full Question, Answer and Analyze. An AnswerCard
 * holds the UserAnswer entries a user submits. Every class follows one pattern: public field
 * objects, FIELD_NUMBER constants, and a static __fieldMap__ whose parallel arrays give each
 * field's wire key, Java name and default. Nothing shown keeps state shared between classes or
 * needs calls in a set order.
 */
package com.tencent.pbcourseexam;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbmsghead.pbmsghead;

/**
 * Only a namespace for the nested static message classes; the private constructor at the end stops
 * anyone creating an instance of the outer class itself.
 */
public final class PbCourseExam {

    /**
     * A name with any number of string values; Question and Exam each use it for their repeated
     * label list.
     */
    public static final class Label extends


            MessageMicro<Label> {

        /**
         * Declared before name, yet numbered 2, so its key is 2*8+2 = 18 and it sits second in the
         * map below; Java declaration order plays no part in those arrays.
         */
        public final PBRepeatField<String> value =
                PBField.initRepeat(PBStringField.__repeatHelper__);

        public final PBStringField name =
                PBField.initString("");

        /**
         * __fieldMap__ does not read these constants, because it spells its keys as literals.
         * Changing a field number here alone leaves the map unchanged, so the constant and the map
         * entry have to be edited together.
         */
        public static final int NAME_FIELD_NUMBER = 1;
        public static final int VALUE_FIELD_NUMBER = 2;

        /**
         * The three arrays are parallel: index i of the keys, names and defaults all describe one
         * field. Each key is the protobuf tag, which is the field number times 8 plus the wire
         * type. Here the wire type is 2, for length-delimited text, so name gives 1*8+2 = 10 and
         * value gives 2*8+2 = 18. Every map in this file lists its keys in ascending order.
         */
        static final com.tencent.mobileqq.pb.MessageMicro.FieldMap __fieldMap__ = com.tencent.mobileqq.pb.MessageMicro.initFieldMap(
                new int[]{10, 18},
                new java.lang.String[]{"name", "value"},
                new java.lang.Object[]{"", ""},
                Label.class);

    }
    /**
     * One weighted slot of a QuestionCollection. It holds the question id and its weight as
     * varints, plus a complete Question, Answer and Analyze embedded as sub-messages at fields 3
     * to 5.
     */
    public static final class QuestionWeight extends


            MessageMicro<QuestionWeight> {

        
        public final PBUInt64Field qid =
                PBField.initUInt64(0L);

        public final PBUInt32Field weight =
                PBField.initUInt32(0);

        /**
         * Sub-message fields are plain non-final references, each starting as a fresh empty
         * instance, unlike the final PBField wrappers. Assigning a new object swaps out the whole
         * sub-message, while scalar fields can only be changed through their wrapper.
         */
        public PbCourseExam.Question question = new PbCourseExam.Question();

        public Answer answer = new Answer();

        public Analyze analyze = new Analyze();

        public static final int QID_FIELD_NUMBER = 1;
        public static final int WEIGHT_FIELD_NUMBER = 2;
        public static final int QUESTION_FIELD_NUMBER = 3;
        public static final int ANSWER_FIELD_NUMBER = 4;
        public static final int ANALYZE_FIELD_NUMBER = 5;

        /**
         * Varints take wire type 0, so qid is 1*8 = 8 and weight is 2*8 = 16. The three
         * sub-messages take wire type 2, giving 3*8+2 = 26, 34 and 42. Their defaults are null in
         * this array even though the Java fields start non-null.
         */
        static final com.tencent.mobileqq.pb.MessageMicro.FieldMap __fieldMap__ = com.tencent.mobileqq.pb.MessageMicro.initFieldMap(
                new int[]{8, 16, 26, 34, 42},
                new java.lang.String[]{"qid", "weight", "question", "answer", "analyze"},
                new java.lang.Object[]{0L, 0, null, null, null},
                QuestionWeight.class);

    }
    /**
     * The explanation attached to one question: its text, several uint32 values, a repeated
     * Teacher list, ids, two timestamps and a repeated list of Resources attachments.
     * QuestionWeight and QuestionDetail each embed one.
     */
    public static final class Analyze extends


            MessageMicro<Analyze> {

        
        public final PBUInt64Field nid =
                PBField.initUInt64(0L);

        public final PBStringField analyze =
                PBField.initString("");

        public final PBUInt32Field status =
                PBField.initUInt32(0);

        public final PBUInt32Field price =
                PBField.initUInt32(0);

        public final PBUInt32Field like_num =
                PBField.initUInt32(0);

        public final PBUInt32Field step_num =
                PBField.initUInt32(0);

        /**
         * Given only the Teacher class rather than a ready instance, unlike the eager single
         * sub-message fields used elsewhere in the file.
         */
        public final PBRepeatMessageField<Teacher> teacher =
                PBField.initRepeatMessage(PbCourseExam.Teacher.class);

        public final PBUInt64Field aid =
                PBField.initUInt64(0L);

        /**
         * An unsigned 64-bit varint held in a Java long, as with every uint64 field here. A value
         * above Long.MAX_VALUE would read back as negative, so compare such values with
         * Long.compareUnsigned.
         */
        public final PBUInt64Field create_time =
                PBField.initUInt64(0L);

        public final PBUInt64Field update_time =
                PBField.initUInt64(0L);

        public final PBUInt64Field qid =
                PBField.initUInt64(0L);

        public final PBRepeatMessageField<Resources> res_list =
                PBField.initRepeatMessage(Resources.class);

        public static final int NID_FIELD_NUMBER = 1;
        public static final int ANALYZE_FIELD_NUMBER = 2;
        public static final int STATUS_FIELD_NUMBER = 3;
        public static final int PRICE_FIELD_NUMBER = 4;
        public static final int LIKE_NUM_FIELD_NUMBER = 5;
        public static final int STEP_NUM_FIELD_NUMBER = 6;
        public static final int TEACHER_FIELD_NUMBER = 7;
        public static final int AID_FIELD_NUMBER = 8;
        public static final int CREATE_TIME_FIELD_NUMBER = 9;
        public static final int UPDATE_TIME_FIELD_NUMBER = 10;
        public static final int QID_FIELD_NUMBER = 11;
        public static final int RES_LIST_FIELD_NUMBER = 12;

        /**
         * Twelve entries, numbered 1 to 12 with no gaps. Varints use 8*n (8, 24, 32, 40, 48, 64,
         * 72, 80, 88). The analyze string and the two repeated message lists use 8*n+2 (18, 58,
         * 98).
         */
        static final com.tencent.mobileqq.pb.MessageMicro.FieldMap __fieldMap__ = com.tencent.mobileqq.pb.MessageMicro.initFieldMap(
                new int[]{8, 18, 24, 32, 40, 48, 58, 64, 72, 80, 88, 98},
                new java.lang.String[]{"nid", "analyze", "status", "price", "like_num", "step_num", "teacher", "aid", "create_time", "update_time", "qid", "res_list"},
                new java.lang.Object[]{0L, "", 0, 0, 0, 0, null, 0L, 0L, 0L, 0L, null},
                Analyze.class);

    }
    /**
     * An attachment record reused throughout the file. Analyze, SelectionQuestion, Option,
     * BlankQuestion, EssayQuestion, MateQuestion, BlankAnswer, EssayAnswer, UserAnswer.Essay,
     * AnswerCard and AnswerExt each keep a repeated list of it, so a change here alters all
     * eleven.
     */
    public static final class Resources extends


            MessageMicro<Resources> {

        
        public final PBUInt32Field rid =
                PBField.initUInt32(0);

        public final PBUInt32Field type =
                PBField.initUInt32(0);

        public final PBStringField res =
                PBField.initString("");

        public final PBUInt32Field w =
                PBField.initUInt32(0);

        public final PBUInt32Field h =
                PBField.initUInt32(0);

        public final PBStringField name =
                PBField.initString("");

        /**
         * An unsigned 32-bit varint stored in a Java int, as with every uint32 field here. Values
         * of 2^31 and above come back negative and need Integer.toUnsignedLong to read correctly.
         */
        public final PBUInt32Field size =
                PBField.initUInt32(0);

        public static final int RID_FIELD_NUMBER = 1;
        public static final int TYPE_FIELD_NUMBER = 2;
        public static final int RES_FIELD_NUMBER = 3;
        public static final int W_FIELD_NUMBER = 4;
        public static final int H_FIELD_NUMBER = 5;
        public static final int NAME_FIELD_NUMBER = 6;
        public static final int SIZE_FIELD_NUMBER = 7;

        /**
         * Keys follow field numbers 1 to 7: rid 8, type 16, res 3*8+2 = 26, w 32, h 40, name 6*8+2
         * = 50 and size 56. The defaults mirror the initializers: 0 for integers and "" for
         * strings.
         */
        static final com.tencent.mobileqq.pb.MessageMicro.FieldMap __fieldMap__ = com.tencent.mobileqq.pb.MessageMicro.initFieldMap(
                new int[]{8, 16, 26, 32, 40, 50, 56},
                new java.lang.String[]{"rid", "type", "res", "w", "h", "name", "size"},
                new java.lang.Object[]{0, 0, "", 0, 0, "", 0},
                Resources.class);

    }


    /**
     * A 64-bit id, a nickname and face_url. Analyze and Exam each hold a repeated list of these,
     * while UserInfo holds similarly typed fields under other names.
     */
    public static final class Teacher extends


            MessageMicro<Teacher> {

        
        public final PBUInt64Field id =
                PBField.initUInt64(0L);

        public final PBStringField nickname =
                PBField.initString("");

        public final PBStringField face_url =
                PBField.initString("");

        public static final int ID_FIELD_NUMBER = 1;
        public static final int NICKNAME_FIELD_NUMBER = 2;
        public static final int FACE_URL_FIELD_NUMBER = 3;

        /**
         * id is a varint at 1*8 = 8; nickname and face_url are strings at 2*8+2 = 18 and 3*8+2 =
         * 26.
         */
        static final com.tencent.mobileqq.pb.MessageMicro.FieldMap __fieldMap__ = com.tencent.mobileqq.pb.MessageMicro.initFieldMap(
                new int[]{8, 18, 26},
                new java.lang.String[]{"id", "nickname", "face_url"},
                new java.lang.Object[]{0L, "", ""},
                Teacher.class);

    }
    /**
     * The central question record: metadata at fields 1 to 24, one body message per kind at 30 to
     * 34, and sub_qtype at 35. All five bodies and ext_info are built eagerly, so a new Question
     * always carries every body as an empty instance. Nothing in this file links qtype or
     * sub_qtype to the body that holds the content.
     */
    public static final class Question extends


            MessageMicro<Question> {

        
        public final PBUInt64Field qid =
                PBField.initUInt64(0L);

        public final PBUInt32Field status =
                PBField.initUInt32(0);

        public final PBUInt32Field qtype =
                PBField.initUInt32(0);

        /**
         * Repeated plain strings at number 4, key 34. Exam has a point list too, but at number 9,
         * key 74, so the two are not interchangeable on the wire despite the shared name.
         */
        public final PBRepeatField<String> point = PBField.initRepeat(PBStringField.__repeatHelper__);

        public final PBUInt32Field objective =
                PBField.initUInt32(0);

        public final PBUInt32Field price =
                PBField.initUInt32(0);

        public final PBUInt64Field aid =
                PBField.initUInt64(0L);

        /**
         * Question numbers label 8 and subject 9, while Exam numbers its own label and subject
         * lists 8 and 7, so the numbering differs between the two types.
         */
        public final PBRepeatMessageField<Label> label = PBField.initRepeatMessage(Label.class);

        public final PBRepeatMessageField<Subject> subject = PBField.initRepeatMessage(Subject.class);

        public final PBUInt64Field create_time =
                PBField.initUInt64(0L);

        public final PBUInt64Field update_time =
                PBField.initUInt64(0L);

        public final PBUInt32Field del_flag =
                PBField.initUInt32(0);

        public final PBUInt64Field parents_id =
                PBField.initUInt64(0L);

        public final PBUInt32Field agency_type =
                PBField.initUInt32(0);

        public final PBStringField agency_name =
                PBField.initString("");

        public final PBStringField agency_url =
                PBField.initString("");

        public final PBUInt32Field selected_count =
                PBField.initUInt32(0);

        /**
         * Kept as an unsigned 32-bit integer rather than a fraction; no scale for it is fixed
         * anywhere in this file.
         */
        public final PBUInt32Field correct_rate =
                PBField.initUInt32(0);

        public final PBUInt32Field finish_count =
                PBField.initUInt32(0);

        public final PBRepeatMessageField<AgencyLabel> agency_label =
                PBField.initRepeatMessage(AgencyLabel.class);

        public final PBUInt32Field is_public =
                PBField.initUInt32(0);

        public final PBUInt32Field child_no =
                PBField.initUInt32(0);

        public final PBUInt32Field from_type =
                PBField.initUInt32(0);

        /**
         * A sub-message at number 24, the last metadata field before numbers 25 to 29, which no
         * field uses.
         */
        public PbCourseExam.ExtInfo ext_info = new PbCourseExam.ExtInfo();

        public PbCourseExam.SelectionQuestion selection = new PbCourseExam.SelectionQuestion();

        public PbCourseExam.BlankQuestion blank = new PbCourseExam.BlankQuestion();

        public PbCourseExam.EssayQuestion essay = new PbCourseExam.EssayQuestion();

        /**
         * The type graph loops here: MateQuestion lists QuestionDetail children, each
         * QuestionDetail eagerly builds a Question, and that Question eagerly builds a
         * MateQuestion. The loop closes only through a repeated field given a class, so
         * construction ends. Turning that list into an eager single QuestionDetail field would
         * recurse until the stack overflows.
         */
        public PbCourseExam.MateQuestion mate = new PbCourseExam.MateQuestion();

        public PbCourseExam.ComplexQuestion complex = new PbCourseExam.ComplexQuestion();

        /**
         * Numbered 35 though declared last. Its varint key 35*8 = 280 exceeds 127, so it takes two
         * bytes as a protobuf varint, as does the key of every field number from 16 upward.
         */
        public final PBUInt32Field sub_qtype =
                PBField.initUInt32(0);

        public static final int QID_FIELD_NUMBER = 1;
        public static final int STATUS_FIELD_NUMBER = 2;
        public static final int QTYPE_FIELD_NUMBER = 3;
        public static final int POINT_FIELD_NUMBER = 4;
        public static final int OBJECTIVE_FIELD_NUMBER = 5;
        public static final int PRICE_FIELD_NUMBER = 6;
        public static final int AID_FIELD_NUMBER = 7;
        public static final int LABEL_FIELD_NUMBER = 8;
        public static final int SUBJECT_FIELD_NUMBER = 9;
        public static final int CREATE_TIME_FIELD_NUMBER = 10;
        public static final int UPDATE_TIME_FIELD_NUMBER = 11;
        public static final int DEL_FLAG_FIELD_NUMBER = 12;
        public static final int PARENTS_ID_FIELD_NUMBER = 13;
        public static final int AGENCY_TYPE_FIELD_NUMBER = 14;
        public static final int AGENCY_NAME_FIELD_NUMBER = 15;
        public static final int AGENCY_URL_FIELD_NUMBER = 16;
        public static final int SELECTED_COUNT_FIELD_NUMBER = 17;
        public static final int CORRECT_RATE_FIELD_NUMBER = 18;
        public static final int FINISH_COUNT_FIELD_NUMBER = 19;
        public static final int AGENCY_LABEL_FIELD_NUMBER = 20;
        public static final int IS_PUBLIC_FIELD_NUMBER = 21;
        public static final int CHILD_NO_FIELD_NUMBER = 22;
        public static final int FROM_TYPE_FIELD_NUMBER = 23;
        public static final int EXT_INFO_FIELD_NUMBER = 24;
        /**
         * The body messages start at 30. Answer uses the same block, but its complex body sits at
         * 33.
         */
        public static final int SELECTION_FIELD_NUMBER = 30;
        public static final int BLANK_FIELD_NUMBER = 31;
        public static final int ESSAY_FIELD_NUMBER = 32;
        public static final int MATE_FIELD_NUMBER = 33;
        public static final int COMPLEX_FIELD_NUMBER = 34;
        public static final int SUB_QTYPE_FIELD_NUMBER = 35;

        /**
         * Thirty entries, one per Java field. Varints use 8*n, while strings, lists and
         * sub-messages use 8*n+2: point 4*8+2 = 34, ext_info 24*8+2 = 194, and selection 30*8+2 =
         * 242 up to complex 34*8+2 = 274. sub_qtype is the varint 35*8 = 280. Message slots
         * default to null and repeated strings to "".
         */
        static final com.tencent.mobileqq.pb.MessageMicro.FieldMap __fieldMap__ = com.tencent.mobileqq.pb.MessageMicro.initFieldMap(
                new int[]{8, 16, 24, 34, 40, 48, 56, 66, 74, 80, 88, 96, 104, 112, 122, 130, 136, 144, 152, 162, 168, 176, 184, 194, 242, 250, 258, 266, 274, 280},
                new java.lang.String[]{"qid", "status", "qtype", "point", "objective", "price", "aid", "label", "subject", "create_time", "update_time", "del_flag", "parents_id", "agency_type", "agency_name", "agency_url", "selected_count", "correct_rate", "finish_count", "agency_label", "is_public", "child_no", "from_type", "ext_info", "selection", "blank", "essay", "mate", "complex", "sub_qtype"},
                new java.lang.Object[]{0L, 0, 0, "", 0, 0, 0L, null, null, 0L, 0L, 0, 0L, 0, "", "", 0, 0, 0, null, 0, 0, 0, null, null, null, null, null, null, 0},
                PbCourseExam.Question.class);

    }
    /**
     * Bundles one Question with its Answer and Analyze as fields 1 to 3; MateQuestion keeps a
     * repeated list of these as its child questions.
     */
    public static final class QuestionDetail extends


            MessageMicro<QuestionDetail> {

        
        /**
         * Creating one QuestionDetail builds fourteen message objects through the eager
         * initializers shown. These are itself, a Question with its ExtInfo and five bodies, an
         * Answer with its four bodies, and an Analyze.
         */
        public PbCourseExam.Question question = new PbCourseExam.Question();

        public PbCourseExam.Answer answer = new Answer();

        public PbCourseExam.Analyze analyze = new PbCourseExam.Analyze();

        public static final int QUESTION_FIELD_NUMBER = 1;
        public static final int ANSWER_FIELD_NUMBER = 2;
        public static final int ANALYZE_FIELD_NUMBER = 3;

        static final com.tencent.mobileqq.pb.MessageMicro.FieldMap __fieldMap__ = com.tencent.mobileqq.pb.MessageMicro.initFieldMap(
                new int[]{10, 18, 26},
                new java.lang.String[]{"question", "answer", "analyze"},
                new java.lang.Object[]{null, null, null},
                QuestionDetail.class);

    }
    /**
     * Extra descriptive attributes of a Question: nine string-typed fields, two of them repeated
     * keyword lists, and three uint32 fields. Dates here are text, not the uint64 timestamps used
     * elsewhere.
     */
    public static final class ExtInfo extends


            MessageMicro<ExtInfo> {

        
        public final PBStringField from =
                PBField.initString("");

        public final PBStringField from_date =
                PBField.initString("");

        public final PBStringField part =
                PBField.initString("");

        public final PBStringField kind =
                PBField.initString("");

        public final PBStringField theme =
                PBField.initString("");

        public final PBRepeatField<String> ch_keyword = PBField.initRepeat(PBStringField.__repeatHelper__);

        public final PBRepeatField<String> en_keyword = PBField.initRepeat(PBStringField.__repeatHelper__);

        public final PBStringField video_analyze_name =
                PBField.initString("");

        public final PBStringField suit_date =
                PBField.initString("");

        public final PBUInt32Field difficulty =
                PBField.initUInt32(0);

        public final PBUInt32Field cost_time =
                PBField.initUInt32(0);

        public final PBUInt32Field word_limit =
                PBField.initUInt32(0);

        public static final int FROM_FIELD_NUMBER = 1;
        public static final int FROM_DATE_FIELD_NUMBER = 2;
        public static final int PART_FIELD_NUMBER = 3;
        public static final int KIND_FIELD_NUMBER = 4;
        public static final int THEME_FIELD_NUMBER = 5;
        public static final int CH_KEYWORD_FIELD_NUMBER = 6;
        public static final int EN_KEYWORD_FIELD_NUMBER = 7;
        public static final int VIDEO_ANALYZE_NAME_FIELD_NUMBER = 8;
        public static final int SUIT_DATE_FIELD_NUMBER = 9;
        public static final int DIFFICULTY_FIELD_NUMBER = 10;
        public static final int COST_TIME_FIELD_NUMBER = 11;
        public static final int WORD_LIMIT_FIELD_NUMBER = 12;

        /**
         * The first nine fields are length-delimited, with keys from 1*8+2 = 10 up to 9*8+2 = 74,
         * and the last three are varints at 80, 88 and 96. The repeated keyword lists take the
         * same "" default as the single strings.
         */
        static final com.tencent.mobileqq.pb.MessageMicro.FieldMap __fieldMap__ = com.tencent.mobileqq.pb.MessageMicro.initFieldMap(
                new int[]{10, 18, 26, 34, 42, 50, 58, 66, 74, 80, 88, 96},
                new java.lang.String[]{"from", "from_date", "part", "kind", "theme", "ch_keyword", "en_keyword", "video_analyze_name", "suit_date", "difficulty", "cost_time", "word_limit"},
                new java.lang.Object[]{"", "", "", "", "", "", "", "", "", 0, 0, 0},
                ExtInfo.class);

    }

    /**
     * An id, a name and a creation time. Question.agency_label holds a repeated list of these,
     * separate from its plain Label list.
     */
    public static final class AgencyLabel extends


            MessageMicro<AgencyLabel> {

        
        public final PBUInt64Field id =
                PBField.initUInt64(0L);

        public final PBStringField name =
                PBField.initString("");

        public final PBUInt64Field create_time =
                PBField.initUInt64(0L);

        public static final int ID_FIELD_NUMBER = 1;
        public static final int NAME_FIELD_NUMBER = 2;
        public static final int CREATE_TIME_FIELD_NUMBER = 3;

        /**
         * id is 1*8 = 8, name is 2*8+2 = 18, and create_time is 3*8 = 24.
         */
        static final com.tencent.mobileqq.pb.MessageMicro.FieldMap __fieldMap__ = com.tencent.mobileqq.pb.MessageMicro.initFieldMap(
                new int[]{8, 18, 24},
                new java.lang.String[]{"id", "name", "create_time"},
                new java.lang.Object[]{0L, "", 0L},
                AgencyLabel.class);

    }

    /**
     * Three uint32 varints numbered 1 to 3; Question and Exam each keep a repeated list of Subject
     * entries.
     */
    public static final class Subject extends


            MessageMicro<Subject> {

        
        public final PBUInt32Field mt =
                PBField.initUInt32(0);

        public final PBUInt32Field st =
                PBField.initUInt32(0);

        public final PBUInt32Field tt =
                PBField.initUInt32(0);

        public static final int MT_FIELD_NUMBER = 1;
        public static final int ST_FIELD_NUMBER = 2;
        public static final int TT_FIELD_NUMBER = 3;

        /**
         * All three fields are varints, so their keys are 8, 16 and 24 and their defaults are 0.
         */
        static final com.tencent.mobileqq.pb.MessageMicro.FieldMap __fieldMap__ = com.tencent.mobileqq.pb.MessageMicro.initFieldMap(
                new int[]{8, 16, 24},
                new java.lang.String[]{"mt", "st", "tt"},
                new java.lang.Object[]{0, 0, 0},
                Subject.class);

    }

    /**
     * The body held in Question.selection: title text, a repeated Option list, attached resources
     * and a uint32 answer_size.
     */
    public static final class SelectionQuestion extends


            MessageMicro<SelectionQuestion> {

        
        public final PBStringField title =
                PBField.initString("");

        public final PBRepeatMessageField<Option> option =
                PBField.initRepeatMessage(PbCourseExam.Option.class);

        public final PBRepeatMessageField<PbCourseExam.Resources> res_list =
                PBField.initRepeatMessage(Resources.class);

        public final PBUInt32Field answer_size =
                PBField.initUInt32(0);

        public static final int TITLE_FIELD_NUMBER = 1;
        public static final int OPTION_FIELD_NUMBER = 2;
        public static final int RES_LIST_FIELD_NUMBER = 3;
        public static final int ANSWER_SIZE_FIELD_NUMBER = 4;

        /**
         * title 10, option 18 and res_list 26 are length-delimited. answer_size is the varint 4*8
         * = 32, and its default 0 matches the initializer.
         */
        static final com.tencent.mobileqq.pb.MessageMicro.FieldMap __fieldMap__ = com.tencent.mobileqq.pb.MessageMicro.initFieldMap(
                new int[]{10, 18, 26, 32},
                new java.lang.String[]{"title", "option", "res_list", "answer_size"},
                new java.lang.Object[]{"", null, null, 0},
                SelectionQuestion.class);

    }

    /**
     * One entry of SelectionQuestion.option: a uint32 id, result text and its own resource list,
     * so each option can carry attachments apart from the question's.
     */
    public static final class Option extends


            MessageMicro<Option> {

        
        public final PBUInt32Field id =
                PBField.initUInt32(0);

        public final PBStringField result =
                PBField.initString("");

        public final PBRepeatMessageField<Resources> res_list =
                PBField.initRepeatMessage(PbCourseExam.Resources.class);

        public static final int ID_FIELD_NUMBER = 1;
        public static final int RESULT_FIELD_NUMBER = 2;
        public static final int RES_LIST_FIELD_NUMBER = 3;

        static final com.tencent.mobileqq.pb.MessageMicro.FieldMap __fieldMap__ = com.tencent.mobileqq.pb.MessageMicro.initFieldMap(
                new int[]{8, 18, 26},
                new java.lang.String[]{"id", "result", "res_list"},
                new java.lang.Object[]{0, "", null},
                Option.class);

    }
    /**
     * The body held in Question.blank: only a title and resources. It has the same shape and
     * numbers as EssayQuestion but is a separate class, so either can gain fields alone.
     */
    public static final class BlankQuestion extends


            MessageMicro<BlankQuestion> {

        
        public final PBStringField title =
                PBField.initString("");

        public final PBRepeatMessageField<PbCourseExam.Resources> res_list =
                PBField.initRepeatMessage(PbCourseExam.Resources.class);

        public static final int TITLE_FIELD_NUMBER = 1;
        public static final int RES_LIST_FIELD_NUMBER = 2;

        /**
         * Both fields are length-delimited: title is 1*8+2 = 10 and res_list is 2*8+2 = 18.
         */
        static final com.tencent.mobileqq.pb.MessageMicro.FieldMap __fieldMap__ = com.tencent.mobileqq.pb.MessageMicro.initFieldMap(
                new int[]{10, 18},
                new java.lang.String[]{"title", "res_list"},
                new java.lang.Object[]{"", null},
                BlankQuestion.class);

    }

    /**
     * The body held in Question.essay, with the same two fields and keys as BlankQuestion.
     */
    public static final class EssayQuestion extends


            MessageMicro<EssayQuestion> {

        
        public final PBStringField title =
                PBField.initString("");

        public final PBRepeatMessageField<Resources> res_list =
                PBField.initRepeatMessage(PbCourseExam.Resources.class);

        public static final int TITLE_FIELD_NUMBER = 1;
        public static final int RES_LIST_FIELD_NUMBER = 2;

        static final com.tencent.mobileqq.pb.MessageMicro.FieldMap __fieldMap__ = com.tencent.mobileqq.pb.MessageMicro.initFieldMap(
                new int[]{10, 18},
                new java.lang.String[]{"title", "res_list"},
                new java.lang.Object[]{"", null},
                EssayQuestion.class);

    }
    /**
     * The body held in Question.mate: a title, content text, nested child questions, resources and
     * an ext_res string.
     */
    public static final class MateQuestion extends


            MessageMicro<MateQuestion> {

        
        public final PBStringField title =
                PBField.initString("");

        public final PBStringField content =
                PBField.initString("");

        /**
         * Each child is a full QuestionDetail, so one MateQuestion can contain questions that have
         * mate bodies of their own, to whatever depth the data holds.
         */
        public final PBRepeatMessageField<QuestionDetail> child_question_list =
                PBField.initRepeatMessage(QuestionDetail.class);

        public final PBRepeatMessageField<Resources> res_list =
                PBField.initRepeatMessage(PbCourseExam.Resources.class);

        public final PBStringField ext_res =
                PBField.initString("");

        public static final int TITLE_FIELD_NUMBER = 1;
        public static final int CONTENT_FIELD_NUMBER = 2;
        public static final int CHILD_QUESTION_LIST_FIELD_NUMBER = 3;
        public static final int RES_LIST_FIELD_NUMBER = 4;
        public static final int EXT_RES_FIELD_NUMBER = 5;

        /**
         * All five fields are length-delimited, so the keys run 10, 18, 26, 34 and 42; the two
         * list slots default to null.
         */
        static final com.tencent.mobileqq.pb.MessageMicro.FieldMap __fieldMap__ = com.tencent.mobileqq.pb.MessageMicro.initFieldMap(
                new int[]{10, 18, 26, 34, 42},
                new java.lang.String[]{"title", "content", "child_question_list", "res_list", "ext_res"},
                new java.lang.Object[]{"", "", null, null, ""},
                MateQuestion.class);

    }

    /**
     * The body held in Question.complex: a title, material text and a repeated list of SubItem
     * parts.
     */
    public static final class ComplexQuestion extends


            MessageMicro<ComplexQuestion> {

        /**
         * One part of a complex question: a description string and its options. The options are
         * plain strings, unlike the Option messages of SelectionQuestion.
         */
        public static final class SubItem extends


                MessageMicro<SubItem> {

            
            public final PBStringField description =
                    PBField.initString("");

            public final PBRepeatField<String> option = PBField.initRepeat(PBStringField.__repeatHelper__);

            public static final int DESCRIPTION_FIELD_NUMBER = 1;
            public static final int OPTION_FIELD_NUMBER = 2;

            static final com.tencent.mobileqq.pb.MessageMicro.FieldMap __fieldMap__ = com.tencent.mobileqq.pb.MessageMicro.initFieldMap(
                    new int[]{10, 18},
                    new java.lang.String[]{"description", "option"},
                    new java.lang.Object[]{"", ""},
                    SubItem.class);

        }

        
        public final PBStringField title =
                PBField.initString("");

        public final PBStringField material =
                PBField.initString("");

        /**
         * The Java name is camelCase, and the string "subItem" in the map repeats it exactly.
         * Every name string in this file repeats its field's Java name, so keep each pair
         * identical when renaming.
         */
        public final PBRepeatMessageField<SubItem> subItem =
                PBField.initRepeatMessage(PbCourseExam.ComplexQuestion.SubItem.class);


        public static final int TITLE_FIELD_NUMBER = 1;
        public static final int MATERIAL_FIELD_NUMBER = 2;
        public static final int SUBITEM_FIELD_NUMBER = 3;

        static final com.tencent.mobileqq.pb.MessageMicro.FieldMap __fieldMap__ = com.tencent.mobileqq.pb.MessageMicro.initFieldMap(
                new int[]{10, 18, 26},
                new java.lang.String[]{"title", "material", "subItem"},
                new java.lang.Object[]{"", "", null},
                ComplexQuestion.class);

    }
    /**
     * The reference answer for one question: qid, qtype, sub_qtype and four eagerly built bodies.
     * The selection, blank and essay answers use 30 to 32, like Question's bodies. complex_answer,
     * however, is 33 where Question.complex is 34, and Answer has no body for mate questions.
     */
    public static final class Answer extends


            MessageMicro<Answer> {

        
        public final PBUInt64Field qid =
                PBField.initUInt64(0L);

        public final PBUInt32Field qtype =
                PBField.initUInt32(0);

        public final PBUInt32Field sub_qtype =
                PBField.initUInt32(0);

        public PbCourseExam.SelectionAnswer selection_answer = new PbCourseExam.SelectionAnswer();

        public PbCourseExam.BlankAnswer blank_answer = new PbCourseExam.BlankAnswer();

        public PbCourseExam.EssayAnswer essay_answer = new PbCourseExam.EssayAnswer();

        public PbCourseExam.ComplexAnswer complex_answer = new ComplexAnswer();

        public static final int QID_FIELD_NUMBER = 1;
        public static final int QTYPE_FIELD_NUMBER = 2;
        public static final int SUB_QTYPE_FIELD_NUMBER = 3;
        public static final int SELECTION_ANSWER_FIELD_NUMBER = 30;
        public static final int BLANK_ANSWER_FIELD_NUMBER = 31;
        public static final int ESSAY_ANSWER_FIELD_NUMBER = 32;
        public static final int COMPLEX_ANSWER_FIELD_NUMBER = 33;

        /**
         * The first three numbers are varints at 8, 16 and 24. The bodies follow at 30*8+2 = 242,
         * 250, 258 and 33*8+2 = 266.
         */
        static final com.tencent.mobileqq.pb.MessageMicro.FieldMap __fieldMap__ = com.tencent.mobileqq.pb.MessageMicro.initFieldMap(
                new int[]{8, 16, 24, 242, 250, 258, 266},
                new java.lang.String[]{"qid", "qtype", "sub_qtype", "selection_answer", "blank_answer", "essay_answer", "complex_answer"},
                new java.lang.Object[]{0L, 0, 0, null, null, null, null},
                Answer.class);

    }

    /**
     * A selection answer holding only a list of uint32 values.
     */
    public static final class SelectionAnswer extends


            MessageMicro<SelectionAnswer> {

        
        /**
         * Repeated unsigned 32-bit values boxed as Integer. The map registers them under the
         * varint key 1*8+0 = 8 rather than the length-delimited key 10, and the default slot is 0.
         */
        public final PBRepeatField<Integer> answer = PBField.initRepeat(PBUInt32Field.__repeatHelper__);

        public static final int ANSWER_FIELD_NUMBER = 1;

        static final com.tencent.mobileqq.pb.MessageMicro.FieldMap __fieldMap__ = com.tencent.mobileqq.pb.MessageMicro.initFieldMap(
                new int[]{8},
                new java.lang.String[]{"answer"},
                new java.lang.Object[]{0},
                SelectionAnswer.class);

    }
    /**
     * A blank-fill answer: repeated answer strings plus resources.
     */
    public static final class BlankAnswer extends


            MessageMicro<BlankAnswer> {

        
        public final PBRepeatField<String> answer = PBField.initRepeat(PBStringField.__repeatHelper__);

        public final PBRepeatMessageField<Resources> res_list =
                PBField.initRepeatMessage(PbCourseExam.Resources.class);

        public static final int ANSWER_FIELD_NUMBER = 1;
        public static final int RES_LIST_FIELD_NUMBER = 2;

        static final com.tencent.mobileqq.pb.MessageMicro.FieldMap __fieldMap__ = com.tencent.mobileqq.pb.MessageMicro.initFieldMap(
                new int[]{10, 18},
                new java.lang.String[]{"answer", "res_list"},
                new java.lang.Object[]{"", null},
                BlankAnswer.class);

    }
    /**
     * An essay answer: one answer string plus resources, unlike BlankAnswer's list of strings.
     */
    public static final class EssayAnswer extends


            MessageMicro<EssayAnswer> {

        
        public final PBStringField answer =
                PBField.initString("");

        public final PBRepeatMessageField<Resources> res_list =
                PBField.initRepeatMessage(PbCourseExam.Resources.class);

        public static final int ANSWER_FIELD_NUMBER = 1;
        public static final int RES_LIST_FIELD_NUMBER = 2;

        static final com.tencent.mobileqq.pb.MessageMicro.FieldMap __fieldMap__ = com.tencent.mobileqq.pb.MessageMicro.initFieldMap(
                new int[]{10, 18},
                new java.lang.String[]{"answer", "res_list"},
                new java.lang.Object[]{"", null},
                EssayAnswer.class);

    }
    /**
     * A complex answer: a repeated list of SubItemAnswer entries.
     */
    public static final class ComplexAnswer extends


            MessageMicro<ComplexAnswer> {

        /**
         * One part's answer: answer strings at number 1 and a uint32 id at number 2. This is the
         * reverse of Option, which puts its id first.
         */
        public static final class SubItemAnswer extends


                MessageMicro<SubItemAnswer> {
            
            public final PBRepeatField<String> answer = PBField.initRepeat(PBStringField.__repeatHelper__);

            public final PBUInt32Field id =
                    PBField.initUInt32(0);

            public static final int ANSWER_FIELD_NUMBER = 1;
            public static final int ID_FIELD_NUMBER = 2;

            /**
             * answer is 1*8+2 = 10 and id is 2*8 = 16.
             */
            static final com.tencent.mobileqq.pb.MessageMicro.FieldMap __fieldMap__ = com.tencent.mobileqq.pb.MessageMicro.initFieldMap(
                    new int[]{10, 16},
                    new java.lang.String[]{"answer", "id"},
                    new java.lang.Object[]{"", 0},
                    SubItemAnswer.class);

        }

        public final PBRepeatMessageField<SubItemAnswer> answer =
                PBField.initRepeatMessage(PbCourseExam.ComplexAnswer.SubItemAnswer.class);

        public static final int ANSWER_FIELD_NUMBER = 1;

        static final com.tencent.mobileqq.pb.MessageMicro.FieldMap __fieldMap__ = com.tencent.mobileqq.pb.MessageMicro.initFieldMap(
                new int[]{10},
                new java.lang.String[]{"answer"},
                new java.lang.Object[]{null},
                ComplexAnswer.class);

    }
    /**
     * One answer a user submits inside an AnswerCard. It holds the question id, content per kind
     * (blanks list, selection, essay), the submit time, qtype, and a source type with two source
     * messages at 20 to 22. Here selection and essay sit at 6 and 7, not in the 30 block Answer
     * uses, and there is no complex body.
     */
    public static final class UserAnswer extends


            MessageMicro<UserAnswer> {

        /**
         * The chosen values together with is_correct and correct_num. The answer list uses varint
         * key 8, like SelectionAnswer.
         */
        public static final class Selection extends


                MessageMicro<Selection> {

            
            public final PBRepeatField<Integer> answer = PBField.initRepeat(PBUInt32Field.__repeatHelper__);

            public final PBUInt32Field is_correct =
                    PBField.initUInt32(0);

            public final PBUInt32Field correct_num =
                    PBField.initUInt32(0);

            public static final int ANSWER_FIELD_NUMBER = 1;
            public static final int IS_CORRECT_FIELD_NUMBER = 2;
            public static final int CORRECT_NUM_FIELD_NUMBER = 3;

            static final com.tencent.mobileqq.pb.MessageMicro.FieldMap __fieldMap__ = com.tencent.mobileqq.pb.MessageMicro.initFieldMap(
                    new int[]{8, 16, 24},
                    new java.lang.String[]{"answer", "is_correct", "correct_num"},
                    new java.lang.Object[]{0, 0, 0},
                    Selection.class);

        }
        /**
         * One filled blank: a single answer string with its own is_correct value, so each entry of
         * UserAnswer.blanks carries its own value.
         */
        public static final class Blank extends


                MessageMicro<Blank> {

            
            public final PBStringField answer =
                    PBField.initString("");

            public final PBUInt32Field is_correct =
                    PBField.initUInt32(0);

            public static final int ANSWER_FIELD_NUMBER = 1;
            public static final int IS_CORRECT_FIELD_NUMBER = 2;

            static final com.tencent.mobileqq.pb.MessageMicro.FieldMap __fieldMap__ = com.tencent.mobileqq.pb.MessageMicro.initFieldMap(
                    new int[]{10, 16},
                    new java.lang.String[]{"answer", "is_correct"},
                    new java.lang.Object[]{"", 0},
                    Blank.class);

        }
        /**
         * Holds a single uint64 qset_id.
         */
        public static final class QuestionSource extends


                MessageMicro<QuestionSource> {

            
            public final PBUInt64Field qset_id =
                    PBField.initUInt64(0L);

            public static final int QSET_ID_FIELD_NUMBER = 1;

            static final com.tencent.mobileqq.pb.MessageMicro.FieldMap __fieldMap__ = com.tencent.mobileqq.pb.MessageMicro.initFieldMap(
                    new int[]{8},
                    new java.lang.String[]{"qset_id"},
                    new java.lang.Object[]{0L},
                    QuestionSource.class);

        }
        /**
         * The same two fields and numbers as EssayAnswer, but a distinct nested class.
         */
        public static final class Essay extends


                MessageMicro<Essay> {

            
            public final PBStringField answer =
                    PBField.initString("");

            public final PBRepeatMessageField<Resources> res_list =
                    PBField.initRepeatMessage(PbCourseExam.Resources.class);

            public static final int ANSWER_FIELD_NUMBER = 1;
            public static final int RES_LIST_FIELD_NUMBER = 2;

            static final com.tencent.mobileqq.pb.MessageMicro.FieldMap __fieldMap__ = com.tencent.mobileqq.pb.MessageMicro.initFieldMap(
                    new int[]{10, 18},
                    new java.lang.String[]{"answer", "res_list"},
                    new java.lang.Object[]{"", null},
                    Essay.class);

        }
        /**
         * Course, term and task ids. SubmitAnswerCardReq, GetExamByIdReq and GetExamAnswerCardReq
         * also carry these same three uint64 ids directly.
         */
        public static final class ExamSource extends


                MessageMicro<ExamSource> {

            
            public final PBUInt64Field course_id =
                    PBField.initUInt64(0L);

            public final PBUInt64Field term_id =
                    PBField.initUInt64(0L);

            public final PBUInt64Field task_id =
                    PBField.initUInt64(0L);

            public static final int COURSE_ID_FIELD_NUMBER = 1;
            public static final int TERM_ID_FIELD_NUMBER = 2;
            public static final int TASK_ID_FIELD_NUMBER = 3;

            static final com.tencent.mobileqq.pb.MessageMicro.FieldMap __fieldMap__ = com.tencent.mobileqq.pb.MessageMicro.initFieldMap(
                    new int[]{8, 16, 24},
                    new java.lang.String[]{"course_id", "term_id", "task_id"},
                    new java.lang.Object[]{0L, 0L, 0L},
                    ExamSource.class);

        }

        
        public final PBUInt64Field qid =
                PBField.initUInt64(0L);

        /**
         * A repeated list of per-blank entries, numbered 2 with key 2*8+2 = 18.
         */
        public final PBRepeatMessageField<Blank> blanks =
                PBField.initRepeatMessage(PbCourseExam.UserAnswer.Blank.class);

        public final PBUInt64Field submit_time =
                PBField.initUInt64(0L);

        public final PBUInt32Field qtype =
                PBField.initUInt32(0);

        public PbCourseExam.UserAnswer.Selection selection = new PbCourseExam.UserAnswer.Selection();

        public PbCourseExam.UserAnswer.Essay essay = new PbCourseExam.UserAnswer.Essay();

        /**
         * A varint at number 20, next to the two source messages at 21 and 22. Both source
         * messages always exist as instances, and nothing in this file picks one based on
         * source_type.
         */
        public final PBUInt32Field source_type =
                PBField.initUInt32(0);

        public PbCourseExam.UserAnswer.QuestionSource question_source = new PbCourseExam.UserAnswer.QuestionSource();

        public PbCourseExam.UserAnswer.ExamSource exam_source = new ExamSource();

        public static final int QID_FIELD_NUMBER = 1;
        public static final int BLANKS_FIELD_NUMBER = 2;
        public static final int SUBMIT_TIME_FIELD_NUMBER = 3;
        /**
         * Number 4 is not used, so qtype takes 5, with key 40.
         */
        public static final int QTYPE_FIELD_NUMBER = 5;
        public static final int SELECTION_FIELD_NUMBER = 6;
        public static final int ESSAY_FIELD_NUMBER = 7;
        public static final int SOURCE_TYPE_FIELD_NUMBER = 20;
        public static final int QUESTION_SOURCE_FIELD_NUMBER = 21;
        public static final int EXAM_SOURCE_FIELD_NUMBER = 22;

        /**
         * Nine entries. source_type is 20*8 = 160, question_source is 21*8+2 = 170 and exam_source
         * is 22*8+2 = 178. Like every key of 128 or more, these take two varint bytes.
         */
        static final com.tencent.mobileqq.pb.MessageMicro.FieldMap __fieldMap__ = com.tencent.mobileqq.pb.MessageMicro.initFieldMap(
                new int[]{8, 18, 24, 40, 50, 58, 160, 170, 178},
                new java.lang.String[]{"qid", "blanks", "submit_time", "qtype", "selection", "essay", "source_type", "question_source", "exam_source"},
                new java.lang.Object[]{0L, null, 0L, 0, null, null, 0, null, null},
                UserAnswer.class);

    }
    /**
     * A user's answer sheet for one exam. It holds repeated UserAnswer entries, state, times, a
     * score, identifiers, several uint32 counters and values, and a t_-prefixed group numbered 14
     * to 19. It ends with is_general at 20.
     */
    public static final class AnswerCard extends


            MessageMicro<AnswerCard> {

        
        /**
         * Each entry is a full UserAnswer, so a card can be sent whole in SubmitAnswerCardReq.card
         * and returned whole in GetExamAnswerCardRsp.card.
         */
        public final PBRepeatMessageField<UserAnswer> answers =
                PBField.initRepeatMessage(PbCourseExam.UserAnswer.class);

        public final PBUInt32Field state =
                PBField.initUInt32(0);

        public final PBUInt64Field last_edit_time =
                PBField.initUInt64(0L);

        public final PBUInt32Field score =
                PBField.initUInt32(0);

        /**
         * A uint32 here, while GetExamAnswerCardRsp.cost_time is a uint64, so copying from the
         * response into a card needs a long-to-int narrowing.
         */
        public final PBUInt32Field cost_time =
                PBField.initUInt32(0);

        public final PBUInt64Field exam_id =
                PBField.initUInt64(0L);

        /**
         * The card's own id, separate from the card_id fields of the request and response
         * messages; nothing in this file keeps the two equal.
         */
        public final PBUInt64Field answer_card_id =
                PBField.initUInt64(0L);

        public final PBUInt64Field create_time =
                PBField.initUInt64(0L);

        /**
         * The only id in this message kept as a string.
         */
        public final PBStringField associate_id =
                PBField.initString("");

        public final PBUInt32Field submit_count =
                PBField.initUInt32(0);

        public final PBUInt32Field like_count =
                PBField.initUInt32(0);

        public final PBUInt32Field can_public =
                PBField.initUInt32(0);

        public final PBUInt32Field is_star =
                PBField.initUInt32(0);
        //老师评语
        public final PBStringField t_remark =
                PBField.initString("");

        public final PBUInt32Field t_score =
                PBField.initUInt32(0);

        public final PBUInt32Field t_score_level =
                PBField.initUInt32(0);

        public final PBUInt64Field t_uid =
                PBField.initUInt64(0L);

        public final PBRepeatMessageField<Resources> t_res_list =
                PBField.initRepeatMessage(Resources.class);

        public final PBUInt64Field t_time =
                PBField.initUInt64(0L);

        public final PBUInt32Field is_general =
                PBField.initUInt32(0);

        public static final int ANSWERS_FIELD_NUMBER = 1;
        public static final int STATE_FIELD_NUMBER = 2;
        public static final int LAST_EDIT_TIME_FIELD_NUMBER = 3;
        public static final int SCORE_FIELD_NUMBER = 4;
        public static final int COST_TIME_FIELD_NUMBER = 5;
        public static final int EXAM_ID_FIELD_NUMBER = 6;
        public static final int ANSWER_CARD_ID_FIELD_NUMBER = 7;
        public static final int CREATE_TIME_FIELD_NUMBER = 8;
        public static final int ASSOCIATE_ID_FIELD_NUMBER = 9;
        public static final int SUBMIT_COUNT_FIELD_NUMBER = 10;
        public static final int LIKE_COUNT_FIELD_NUMBER = 11;
        public static final int CAN_PUBLIC_FIELD_NUMBER = 12;
        public static final int IS_STAR_FIELD_NUMBER = 13;
        public static final int T_REMARK_FIELD_NUMBER = 14;
        public static final int T_SCORE_FIELD_NUMBER = 15;
        public static final int T_SCORE_LEVEL_FIELD_NUMBER = 16;
        public static final int T_UID_FIELD_NUMBER = 17;
        public static final int T_RES_LIST_FIELD_NUMBER = 18;
        public static final int T_TIME_FIELD_NUMBER = 19;
        public static final int IS_GENERAL_FIELD_NUMBER = 20;

        /**
         * Twenty entries. Keys are 8*n for varints and 8*n+2 for the rest: answers 10,
         * associate_id 74, t_remark 114 and t_res_list 146. The largest key is is_general at 20*8
         * = 160.
         */
        static final com.tencent.mobileqq.pb.MessageMicro.FieldMap __fieldMap__ = com.tencent.mobileqq.pb.MessageMicro.initFieldMap(
                new int[]{10, 16, 24, 32, 40, 48, 56, 64, 74, 80, 88, 96, 104, 114, 120, 128, 136, 146, 152, 160},
                new java.lang.String[]{"answers", "state", "last_edit_time", "score", "cost_time", "exam_id", "answer_card_id", "create_time", "associate_id", "submit_count", "like_count", "can_public", "is_star", "t_remark", "t_score", "t_score_level", "t_uid", "t_res_list", "t_time", "is_general"},
                new java.lang.Object[]{null, 0, 0L, 0, 0, 0L, 0L, 0L, "", 0, 0, 0, 0, "", 0, 0, 0L, null, 0L, 0},
                AnswerCard.class);

    }

    /**
     * A request carrying a whole AnswerCard under a request head, plus course, card, term and task
     * ids.
     */
    public static final class SubmitAnswerCardReq extends


            MessageMicro<SubmitAnswerCardReq> {

        
        /**
         * A request head from pbmsghead, encoded as an embedded message at key 1*8+2 = 10, as in
         * the other two requests.
         */
        public pbmsghead.PbReqMsgHead head =
                new pbmsghead.PbReqMsgHead();

        public PbCourseExam.AnswerCard card =
                new AnswerCard();

        public final PBUInt64Field course_id =
                PBField.initUInt64(0L);

        public final PBUInt64Field card_id =
                PBField.initUInt64(0L);

        public final PBUInt64Field term_id =
                PBField.initUInt64(0L);

        public final PBUInt64Field task_id =
                PBField.initUInt64(0L);

        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int CARD_FIELD_NUMBER = 2;
        public static final int COURSE_ID_FIELD_NUMBER = 3;
        public static final int CARD_ID_FIELD_NUMBER = 4;
        public static final int TERM_ID_FIELD_NUMBER = 5;
        public static final int TASK_ID_FIELD_NUMBER = 6;

        /**
         * head 10 and card 18 are length-delimited; the four ids are varints at 24, 32, 40 and 48.
         */
        static final com.tencent.mobileqq.pb.MessageMicro.FieldMap __fieldMap__ = com.tencent.mobileqq.pb.MessageMicro.initFieldMap(
                new int[]{10, 18, 24, 32, 40, 48},
                new java.lang.String[]{"head", "card", "course_id", "card_id", "term_id", "task_id"},
                new java.lang.Object[]{null, null, 0L, 0L, 0L, 0L},
                SubmitAnswerCardReq.class);

    }
    /**
     * A response holding a response head and a single uint32 score.
     */
    public static final class SubmitAnswerCardRsp extends


            MessageMicro<SubmitAnswerCardRsp> {

        
        public pbmsghead.PbRspMsgHead head =
                new pbmsghead.PbRspMsgHead();

        public final PBUInt32Field score =
                PBField.initUInt32(0);

        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int SCORE_FIELD_NUMBER = 2;

        /**
         * head is 1*8+2 = 10 and score is 2*8 = 16.
         */
        static final com.tencent.mobileqq.pb.MessageMicro.FieldMap __fieldMap__ = com.tencent.mobileqq.pb.MessageMicro.initFieldMap(
                new int[]{10, 16},
                new java.lang.String[]{"head", "score"},
                new java.lang.Object[]{null, 0},
                SubmitAnswerCardRsp.class);

    }

    /**
     * A request for one exam by id. It carries need_answer and need_analyze values, page and
     * count, and the course, term and task ids.
     */
    public static final class GetExamByIdReq extends


            MessageMicro<GetExamByIdReq> {

        
        public pbmsghead.PbReqMsgHead head =
                new pbmsghead.PbReqMsgHead();

        public final PBUInt64Field exam_id =
                PBField.initUInt64(0L);

        /**
         * need_answer, need_analyze and page start at 1 and count starts at 10, unlike the zero
         * defaults used elsewhere in the file. The defaults array below repeats these values (1,
         * 1, 1, 10) in the matching slots, and the two must stay in agreement.
         */
        public final PBUInt32Field need_answer =
                PBField.initUInt32(1);

        public final PBUInt32Field need_analyze =
                PBField.initUInt32(1);

        public final PBUInt32Field page =
                PBField.initUInt32(1);

        public final PBUInt32Field count =
                PBField.initUInt32(10);

        public final PBUInt64Field course_id =
                PBField.initUInt64(0L);

        public final PBUInt64Field term_id =
                PBField.initUInt64(0L);

        public final PBUInt64Field task_id =
                PBField.initUInt64(0L);

        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int EXAM_ID_FIELD_NUMBER = 2;
        public static final int NEED_ANSWER_FIELD_NUMBER = 3;
        public static final int NEED_ANALYZE_FIELD_NUMBER = 4;
        public static final int PAGE_FIELD_NUMBER = 5;
        public static final int COUNT_FIELD_NUMBER = 6;
        public static final int COURSE_ID_FIELD_NUMBER = 7;
        public static final int TERM_ID_FIELD_NUMBER = 8;
        public static final int TASK_ID_FIELD_NUMBER = 9;

        /**
         * head is at key 10, then numbers 2 to 9 are varints from 16 up to 72; only head has a
         * null default.
         */
        static final com.tencent.mobileqq.pb.MessageMicro.FieldMap __fieldMap__ = com.tencent.mobileqq.pb.MessageMicro.initFieldMap(
                new int[]{10, 16, 24, 32, 40, 48, 56, 64, 72},
                new java.lang.String[]{"head", "exam_id", "need_answer", "need_analyze", "page", "count", "course_id", "term_id", "task_id"},
                new java.lang.Object[]{null, 0L, 1, 1, 1, 10, 0L, 0L, 0L},
                GetExamByIdReq.class);

    }
    /**
     * A response carrying a response head, the Exam, two uint32 values named with an is_ prefix, a
     * uint32 total and a card id.
     */
    public static final class GetExamByIdRsp extends


            MessageMicro<GetExamByIdRsp> {

        
        public pbmsghead.PbRspMsgHead head =
                new pbmsghead.PbRspMsgHead();

        public PbCourseExam.Exam exam =
                new Exam();

        public final PBUInt32Field is_sb_finished =
                PBField.initUInt32(0);

        public final PBUInt32Field is_end =
                PBField.initUInt32(0);

        public final PBUInt32Field total =
                PBField.initUInt32(0);

        public final PBUInt64Field card_id =
                PBField.initUInt64(0L);

        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int EXAM_FIELD_NUMBER = 2;
        public static final int IS_SB_FINISHED_FIELD_NUMBER = 3;
        public static final int IS_END_FIELD_NUMBER = 4;
        public static final int TOTAL_FIELD_NUMBER = 5;
        public static final int CARD_ID_FIELD_NUMBER = 6;

        /**
         * head 18 and exam 18 are not alike: head is 10 and exam is 18, both length-delimited. The
         * remaining four fields are varints at 24, 32, 40 and 48.
         */
        static final com.tencent.mobileqq.pb.MessageMicro.FieldMap __fieldMap__ = com.tencent.mobileqq.pb.MessageMicro.initFieldMap(
                new int[]{10, 18, 24, 32, 40, 48},
                new java.lang.String[]{"head", "exam", "is_sb_finished", "is_end", "total", "card_id"},
                new java.lang.Object[]{null, null, 0, 0, 0, 0L},
                GetExamByIdRsp.class);

    }

    /**
     * An exam definition. It holds ids, a type, two limit fields, teacher, subject, label and
     * point lists, timestamps, the grouped question content, and counters followed by a title and
     * three counts.
     */
    public static final class Exam extends


            MessageMicro<Exam> {

        
        public final PBUInt64Field eid =
                PBField.initUInt64(0L);

        public final PBUInt64Field aid =
                PBField.initUInt64(0L);

        public final PBUInt32Field type =
                PBField.initUInt32(0);

        /**
         * limit_time is a uint64 while limit_times is a uint32. The names differ by one letter, so
         * check which one is meant when editing.
         */
        public final PBUInt64Field limit_time =
                PBField.initUInt64(0L);

        public final PBUInt32Field limit_times =
                PBField.initUInt32(0);

        public final PBRepeatMessageField<Teacher> teacher =
                PBField.initRepeatMessage(PbCourseExam.Teacher.class);

        public final PBRepeatMessageField<Subject> subject =
                PBField.initRepeatMessage(PbCourseExam.Subject.class);

        public final PBRepeatMessageField<Label> label =
                PBField.initRepeatMessage(PbCourseExam.Label.class);

        public final PBRepeatField<String> point = PBField.initRepeat(PBStringField.__repeatHelper__);

        public final PBUInt64Field create_time =
                PBField.initUInt64(0L);

        public final PBUInt64Field update_time =
                PBField.initUInt64(0L);

        /**
         * The route to the questions: each QuestionCollection holds QuestionWeight entries, and
         * each of those embeds a full Question, Answer and Analyze.
         */
        public final PBRepeatMessageField<QuestionCollection> content =
                PBField.initRepeatMessage(PbCourseExam.QuestionCollection.class);

        public final PBUInt32Field finish_count =
                PBField.initUInt32(0);

        public final PBUInt32Field publish_count =
                PBField.initUInt32(0);

        public final PBUInt32Field average_score =
                PBField.initUInt32(0);

        public final PBStringField title =
                PBField.initString("");

        public final PBUInt32Field count =
                PBField.initUInt32(0);

        public final PBUInt32Field all_count =
                PBField.initUInt32(0);

        public final PBUInt32Field subjective_count =
                PBField.initUInt32(0);


        public static final int EID_FIELD_NUMBER = 1;
        public static final int AID_FIELD_NUMBER = 2;
        public static final int TYPE_FIELD_NUMBER = 3;
        public static final int LIMIT_TIME_FIELD_NUMBER = 4;
        public static final int LIMIT_TIMES_FIELD_NUMBER = 5;
        public static final int TEACHER_FIELD_NUMBER = 6;
        public static final int SUBJECT_FIELD_NUMBER = 7;
        public static final int LABEL_FIELD_NUMBER = 8;
        public static final int POINT_FIELD_NUMBER = 9;
        public static final int CREATE_TIME_FIELD_NUMBER = 10;
        public static final int UPDATE_TIME_FIELD_NUMBER = 11;
        public static final int CONTENT_FIELD_NUMBER = 12;
        public static final int FINISH_COUNT_FIELD_NUMBER = 13;
        public static final int PUBLISH_COUNT_FIELD_NUMBER = 14;
        public static final int AVERAGE_SCORE_FIELD_NUMBER = 15;
        public static final int TITLE_FIELD_NUMBER = 16;
        public static final int COUNT_FIELD_NUMBER = 17;
        public static final int ALL_COUNT_FIELD_NUMBER = 18;
        public static final int SUBJECTIVE_COUNT_FIELD_NUMBER = 19;

        /**
         * Nineteen entries with no gaps. Lists and strings use 8*n+2: teacher 50, subject 58,
         * label 66, point 74, content 98 and title 130. All other fields are varints at 8*n.
         */
        static final com.tencent.mobileqq.pb.MessageMicro.FieldMap __fieldMap__ = com.tencent.mobileqq.pb.MessageMicro.initFieldMap(
                new int[]{8, 16, 24, 32, 40, 50, 58, 66, 74, 80, 88, 98, 104, 112, 120, 130, 136, 144, 152},
                new java.lang.String[]{"eid", "aid", "type", "limit_time", "limit_times", "teacher", "subject", "label", "point", "create_time", "update_time", "content", "finish_count", "publish_count", "average_score", "title", "count", "all_count", "subjective_count"},
                new java.lang.Object[]{0L, 0L, 0, 0L, 0, null, null, null, "", 0L, 0L, null, 0, 0, 0, "", 0, 0, 0},
                Exam.class);

    }

    /**
     * A numbered group of questions: no, qtype, weight_type, count, the weighted question list,
     * and sub_qtype placed at number 6 after the list.
     */
    public static final class QuestionCollection extends


            MessageMicro<QuestionCollection> {

        public final PBUInt32Field no =
                PBField.initUInt32(0);

        public final PBUInt32Field qtype =
                PBField.initUInt32(0);

        public final PBUInt32Field weight_type =
                PBField.initUInt32(0);

        public final PBUInt32Field count =
                PBField.initUInt32(0);

        public final PBRepeatMessageField<QuestionWeight> question_weight_list =
                PBField.initRepeatMessage(PbCourseExam.QuestionWeight.class);

        public final PBUInt32Field sub_qtype =
                PBField.initUInt32(0);

        public static final int NO_FIELD_NUMBER = 1;
        public static final int QTYPE_FIELD_NUMBER = 2;
        public static final int WEIGHT_TYPE_FIELD_NUMBER = 3;
        public static final int COUNT_FIELD_NUMBER = 4;
        public static final int QUESTION_WEIGHT_LIST_FIELD_NUMBER = 5;
        public static final int SUB_QTYPE_FIELD_NUMBER = 6;

        /**
         * The list key is 5*8+2 = 42; every other field is a varint at 8*n.
         */
        static final com.tencent.mobileqq.pb.MessageMicro.FieldMap __fieldMap__ = com.tencent.mobileqq.pb.MessageMicro.initFieldMap(
                new int[]{8, 16, 24, 32, 42, 48},
                new java.lang.String[]{"no", "qtype", "weight_type", "count", "question_weight_list", "sub_qtype"},
                new java.lang.Object[]{0, 0, 0, 0, null, 0},
                QuestionCollection.class);

    }


    /**
     * A request for an exam's answer card, giving exam and card ids, an is_clear value, and
     * course, term and task ids.
     */
    public static final class GetExamAnswerCardReq extends


            MessageMicro<GetExamAnswerCardReq> {

        
        public pbmsghead.PbReqMsgHead head =
                new pbmsghead.PbReqMsgHead();

        public final PBUInt64Field exam_id =
                PBField.initUInt64(0L);

        public final PBUInt64Field card_id =
                PBField.initUInt64(0L);

        public final PBUInt32Field is_clear =
                PBField.initUInt32(0);

        public final PBUInt64Field course_id =
                PBField.initUInt64(0L);

        public final PBUInt64Field term_id =
                PBField.initUInt64(0L);

        public final PBUInt64Field task_id =
                PBField.initUInt64(0L);

        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int EXAM_ID_FIELD_NUMBER = 2;
        public static final int CARD_ID_FIELD_NUMBER = 3;
        public static final int IS_CLEAR_FIELD_NUMBER = 4;
        public static final int COURSE_ID_FIELD_NUMBER = 5;
        public static final int TERM_ID_FIELD_NUMBER = 6;
        public static final int TASK_ID_FIELD_NUMBER = 7;

        /**
         * head is at key 10, then numbers 2 to 7 are varints from 16 to 56.
         */
        static final com.tencent.mobileqq.pb.MessageMicro.FieldMap __fieldMap__ = com.tencent.mobileqq.pb.MessageMicro.initFieldMap(
                new int[]{10, 16, 24, 32, 40, 48, 56},
                new java.lang.String[]{"head", "exam_id", "card_id", "is_clear", "course_id", "term_id", "task_id"},
                new java.lang.Object[]{null, 0L, 0L, 0, 0L, 0L, 0L},
                GetExamAnswerCardReq.class);

    }
    /**
     * A response holding the Exam, the card state, card id, correct rate and cost time, the full
     * AnswerCard, per-question AnswerExt entries, a cos_signature string and a UserInfo.
     */
    public static final class GetExamAnswerCardRsp extends


            MessageMicro<GetExamAnswerCardRsp> {

        
        public pbmsghead.PbRspMsgHead head =
                new pbmsghead.PbRspMsgHead();

        public Exam exam =
                new Exam();

        public final PBUInt32Field state =
                PBField.initUInt32(0);

        public final PBUInt64Field card_id =
                PBField.initUInt64(0L);

        public final PBUInt32Field correct_rate =
                PBField.initUInt32(0);

        /**
         * A uint64 here, but a uint32 in AnswerCard.cost_time.
         */
        public final PBUInt64Field cost_time =
                PBField.initUInt64(0L);

        public PbCourseExam.AnswerCard card =
                new AnswerCard();

        public final PBRepeatMessageField<AnswerExt> answer_ext =
                PBField.initRepeatMessage(PbCourseExam.AnswerExt.class);

        public final PBStringField cos_signature =
                PBField.initString("");

        /**
         * An eager non-final sub-message like the others. Number 10 gives key 10*8+2 = 82, the
         * last in the map below.
         */
        public UserInfo teacherInfo = new UserInfo();

        public static final int HEAD_FIELD_NUMBER = 1;
        public static final int EXAM_FIELD_NUMBER = 2;
        public static final int STATE_FIELD_NUMBER = 3;
        public static final int CARD_ID_FIELD_NUMBER = 4;
        public static final int CORRECT_RATE_FIELD_NUMBER = 5;
        public static final int COST_TIME_FIELD_NUMBER = 6;
        public static final int CARD_FIELD_NUMBER = 7;
        public static final int ANSWER_EXT_FIELD_NUMBER = 8;
        public static final int COS_SIGNATURE_FIELD_NUMBER = 9;
        public static final int TEACHERINFO_FIELD_NUMBER = 10;

        /**
         * Ten entries: head 10, exam 18, varints 24 to 48 for numbers 3 to 6, card 7*8+2 = 58,
         * answer_ext 66, cos_signature 74 and teacherInfo 82.
         */
        static final com.tencent.mobileqq.pb.MessageMicro.FieldMap __fieldMap__ = com.tencent.mobileqq.pb.MessageMicro.initFieldMap(
                new int[]{10, 18, 24, 32, 40, 48, 58, 66, 74, 82},
                new java.lang.String[]{"head", "exam", "state", "card_id", "correct_rate", "cost_time", "card", "answer_ext", "cos_signature", "teacherInfo"},
                new java.lang.Object[]{null, null, 0, 0L, 0, 0L, null, null, "", null},
                GetExamAnswerCardRsp.class);

    }

    /**
     * uin, nick, face and uid_type. In this file it is used only as
     * GetExamAnswerCardRsp.teacherInfo.
     */
    public static final class UserInfo extends


            MessageMicro<UserInfo> {

        
        public final PBUInt64Field uin =
                PBField.initUInt64(0L);

        public final PBStringField nick =
                PBField.initString("");

        public final PBStringField face =
                PBField.initString("");

        public final PBUInt32Field uid_type =
                PBField.initUInt32(0);

        public static final int UIN_FIELD_NUMBER = 1;
        public static final int NICK_FIELD_NUMBER = 2;
        public static final int FACE_FIELD_NUMBER = 3;
        public static final int UID_TYPE_FIELD_NUMBER = 4;

        /**
         * uin is 8, nick is 18, face is 26 and uid_type is 32.
         */
        static final com.tencent.mobileqq.pb.MessageMicro.FieldMap __fieldMap__ = com.tencent.mobileqq.pb.MessageMicro.initFieldMap(
                new int[]{8, 18, 26, 32},
                new java.lang.String[]{"uin", "nick", "face", "uid_type"},
                new java.lang.Object[]{0L, "", "", 0},
                UserInfo.class);

    }
    /**
     * Per-question extra data returned with an answer card: qid, qtype, annotation strings, named
     * ScoreItem scores, an update time, a comment string and resources.
     */
    public static final class AnswerExt extends


            MessageMicro<AnswerExt> {

        /**
         * A name paired with a uint32 score; AnswerExt.scores holds a list of these.
         */
        public static final class ScoreItem extends


                MessageMicro<ScoreItem> {

            
            public final PBStringField name =
                    PBField.initString("");

            public final PBUInt32Field score =
                    PBField.initUInt32(0);

            public static final int NAME_FIELD_NUMBER = 1;
            public static final int SCORE_FIELD_NUMBER = 2;

            /**
             * name is 1*8+2 = 10 and score is 2*8 = 16.
             */
            static final com.tencent.mobileqq.pb.MessageMicro.FieldMap __fieldMap__ = com.tencent.mobileqq.pb.MessageMicro.initFieldMap(
                    new int[]{10, 16},
                    new java.lang.String[]{"name", "score"},
                    new java.lang.Object[]{"", 0},
                    ScoreItem.class);

        }

        
        public final PBUInt64Field qid =
                PBField.initUInt64(0L);

        public final PBUInt32Field qtype =
                PBField.initUInt32(0);

        public final PBRepeatField<String> annotations =
                PBField.initRepeat(PBStringField.__repeatHelper__);

        public final PBRepeatMessageField<ScoreItem> scores =
                PBField.initRepeatMessage(PbCourseExam.AnswerExt.ScoreItem.class);

        public final PBUInt64Field update_time =
                PBField.initUInt64(0L);

        public final PBStringField teacher_comment =
                PBField.initString("");

        public final PBRepeatMessageField<PbCourseExam.Resources> t_res_list =
                PBField.initRepeatMessage(PbCourseExam.Resources.class);

        public static final int QID_FIELD_NUMBER = 1;
        public static final int QTYPE_FIELD_NUMBER = 2;
        public static final int ANNOTATIONS_FIELD_NUMBER = 3;
        public static final int SCORES_FIELD_NUMBER = 4;
        public static final int UPDATE_TIME_FIELD_NUMBER = 5;
        public static final int TEACHER_COMMENT_FIELD_NUMBER = 6;
        public static final int T_RES_LIST_FIELD_NUMBER = 7;

        /**
         * Seven entries. The varints are at 8, 16 and 40. annotations 26, scores 34,
         * teacher_comment 50 and t_res_list 58 are length-delimited.
         */
        static final com.tencent.mobileqq.pb.MessageMicro.FieldMap __fieldMap__ = com.tencent.mobileqq.pb.MessageMicro.initFieldMap(
                new int[]{8, 16, 26, 34, 40, 50, 58},
                new java.lang.String[]{"qid", "qtype", "annotations", "scores", "update_time", "teacher_comment", "t_res_list"},
                new java.lang.Object[]{0L, 0, "", null, 0L, "", null},
                AnswerExt.class);

    }

    /**
     * Private and empty, so the outer holder cannot be instantiated and is used only through its
     * nested static classes.
     */
    private PbCourseExam() {
    }
}
