/*
 * Defines protobuf message schemas for the MessageMicro runtime: a request and response pair for a
 * coding node tree, and a standalone TaskInfo message. The response carries a nested hierarchy:
 * Course holds one TermCourse, which holds Chapters, then VirtualChapters, VirtualBigSubCourses,
 * VirtualSubCourses, SubCourses and TaskInfos, and each TaskInfo holds one FileInfo. Every message
 * class builds its static __fieldMap__ once, at class load, from three arrays indexed together:
 * wire tags, field names and defaults. Each instance keeps its own values in public PBField
 * objects whose names match the strings in that names array. Across every map here, uint32 fields
 * default to Integer zero, uint64 fields to Long zero, strings to "", and message or
 * repeated-message fields to null.
 */
package com.tencent.pbcodingcollege;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbcoursegeneral.PbCourseGeneral;
import com.tencent.pbmsghead.pbmsghead;

/**
 * Pure namespace holder: it has no state of its own, and all its members are static nested message
 * classes.
 */
public final class PbCodingCollege
{
	/**
	 * The private constructor keeps the outer holder from being instantiated; only the nested
	 * message classes are meant to be created.
	 */
	private PbCodingCollege()
	{
	}
	
	/**
	 * Request message with nine fields: a request head, course and term ids, a 64-bit uid, a
	 * video_type string and four latest_* ids. The latest_* ids share names with the id fields
	 * vsc_id, vch_id, vbsc_id and taid in the response tree.
	 */
	public static final class GetCodingNodeTreeRequest
		extends MessageMicro<GetCodingNodeTreeRequest>
	{
		
		/**
		 * Each *_FIELD_NUMBER constant equals its tag in the static block shifted right by three.
		 * For example, COURSE_ID is 2 and its tag is 16, and 16 >> 3 is 2. A constant and its tag
		 * must change together.
		 */
		public static final int COURSE_ID_FIELD_NUMBER = 2;
		public static final int HEAD_FIELD_NUMBER = 1;
		public static final int LATEST_TASK_ID_FIELD_NUMBER = 9;
		public static final int LATEST_VBSC_ID_FIELD_NUMBER = 8;
		public static final int LATEST_VCH_ID_FIELD_NUMBER = 7;
		public static final int LATEST_VSC_ID_FIELD_NUMBER = 6;
		public static final int TERM_ID_FIELD_NUMBER = 3;
		
		public static final int UID_FIELD_NUMBER = 4;
		public static final int VIDEO_TYPE_FIELD_NUMBER = 5;
		
		/**
		 * Package-private and static, so one map per message class is shared by all instances; it
		 * is written only once, by the static initializer below.
		 */
		static final MessageMicro.FieldMap __fieldMap__;
		/**
		 * Field declarations are in alphabetical order, not field-number order; only the order of
		 * the tags, names and defaults arrays decides which tag pairs with which field.
		 */
		public final PBUInt32Field course_id = PBField.initUInt32(0);
		public final PBUInt32Field latest_task_id = PBField.initUInt32(0);
		public final PBUInt32Field latest_vbsc_id = PBField.initUInt32(0);
		public final PBUInt32Field latest_vch_id = PBField.initUInt32(0);
		public final PBUInt32Field latest_vsc_id = PBField.initUInt32(0);
		/**
		 * Nested message fields such as head are non-final and hold a fresh instance, while scalar
		 * PB fields are final; head's slot in the defaults array is null, not an instance.
		 */
		public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
		public final PBUInt32Field term_id = PBField.initUInt32(0);
		/**
		 * uid is the only 64-bit field in the request, which is why its default below is a Long
		 * rather than the shared Integer zero.
		 */
		public final PBUInt64Field uid = PBField.initUInt64(0L);
		public final PBStringField video_type = PBField.initString("");
		
		static
		{
			// Each tag is the field number times eight plus the wire type: 0 for varints, 2 for
			// length-delimited data. head is field 1 and a message, so its tag is 1*8+2 = 10.
			// course_id is field 2 and a uint32, so its tag is 2*8+0 = 16. video_type is field 5
			// and a string, so its tag is 42. The tags rise strictly with the field number.
			int[] tags = new int[9];
			tags[0] = 10;
			tags[1] = 16;
			tags[2] = 24;
			tags[3] = 32;
			tags[4] = 42;
			tags[5] = 48;
			tags[6] = 56;
			tags[7] = 64;
			tags[8] = 72;
			// names[i] must name the field whose tag is tags[i]; index 4 is video_type because
			// tags[4] is field 5's tag.
			String[] names = new String[9];
			names[0] = "head";
			names[1] = "course_id";
			names[2] = "term_id";
			names[3] = "uid";
			names[4] = "video_type";
			names[5] = "latest_vsc_id";
			names[6] = "latest_vch_id";
			names[7] = "latest_vbsc_id";
			names[8] = "latest_task_id";
			// One boxed zero is reused for all seven uint32 defaults; boxed Integers are
			// immutable, so sharing the object is harmless.
			Integer intZero = Integer.valueOf(0);
			Object[] defaults = new Object[9];
			// head is a sub-message, so its default slot is null; only scalar fields get a boxed
			// zero or an empty string.
			defaults[0] = null;
			defaults[1] = intZero;
			defaults[2] = intZero;
			defaults[3] = Long.valueOf(0L);
			defaults[4] = "";
			defaults[5] = intZero;
			defaults[6] = intZero;
			defaults[7] = intZero;
			defaults[8] = intZero;
			// The class literal passed here ties the map to this exact message class; the three
			// arrays must all have length nine or the indexes would pair the wrong entries.
			__fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, GetCodingNodeTreeRequest.class);
		}
	}
	
	/**
	 * Response message whose course field roots the node tree. It also carries a comment result,
	 * applied terms, a repeated list of GroupInfo, sponsor data and four latest_* ids that echo
	 * the request's id names.
	 */
	public static final class GetCodingNodeTreeResponse
		extends MessageMicro<GetCodingNodeTreeResponse>
	{
		
		/**
		 * The numbers here run from 1 to 11 with no gaps; each equals the matching tag below
		 * divided by eight, rounded down.
		 */
		public static final int APPLIED_TERMS_FIELD_NUMBER = 4;
		public static final int COMMENT_RESULT_FIELD_NUMBER = 3;
		public static final int COURSE_FIELD_NUMBER = 2;
		public static final int HEAD_FIELD_NUMBER = 1;
		public static final int LATEST_TASK_ID_FIELD_NUMBER = 11;
		public static final int LATEST_VBSC_ID_FIELD_NUMBER = 10;
		public static final int LATEST_VCH_ID_FIELD_NUMBER = 9;
		public static final int LATEST_VSC_ID_FIELD_NUMBER = 8;
		public static final int SG_LIST_FIELD_NUMBER = 5;
		public static final int SPONSOR_FIELD_NUMBER = 6;
		public static final int SPONSOR_URL_FIELD_NUMBER = 7;
		
		static final MessageMicro.FieldMap __fieldMap__;
		/**
		 * applied_terms, comment_result and course are single nested messages: non-final fields
		 * that start as fresh empty instances.
		 */
		public PbCodingCollege.GetCodingNodeTreeResponse.AppliedTerms applied_terms = new PbCodingCollege.GetCodingNodeTreeResponse.AppliedTerms();
		public PbCodingCollege.GetCodingNodeTreeResponse.CommentResult comment_result = new PbCodingCollege.GetCodingNodeTreeResponse.CommentResult();
		
		public PbCodingCollege.GetCodingNodeTreeResponse.Course course = new PbCodingCollege.GetCodingNodeTreeResponse.Course();
		/**
		 * Unlike the request, latest_task_id here is declared as UInt64 with a Long default, while
		 * the other three latest_* ids stay UInt32 in both messages.
		 */
		public final PBUInt64Field latest_task_id = PBField.initUInt64(0L);
		public final PBUInt32Field latest_vbsc_id = PBField.initUInt32(0);
		public final PBUInt32Field latest_vch_id = PBField.initUInt32(0);
		public final PBUInt32Field latest_vsc_id = PBField.initUInt32(0);
		public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
		/**
		 * sg_list holds zero or more GroupInfo messages from PbCourseGeneral; an empty list is its
		 * initial state, and its default slot below is null like other message-typed fields.
		 */
		public final PBRepeatMessageField<PbCourseGeneral.GroupInfo> sg_list = PBField.initRepeatMessage(PbCourseGeneral.GroupInfo.class);
		/**
		 * sponsor is 64-bit, so its default below is the shared Long zero, as is latest_task_id's.
		 */
		public final PBUInt64Field sponsor = PBField.initUInt64(0L);
		public final PBStringField sponsor_url = PBField.initString("");
		
		static
		{
			// The first five tags are length-delimited (18 = 2*8+2 for course, 42 = 5*8+2 for
			// sg_list). The varint tag 48 = 6*8+0 marks sponsor, and 58 = 7*8+2 marks the string
			// sponsor_url. The tags from 64 to 88 are varints for fields 8 to 11.
			int[] tags = new int[11];
			tags[0] = 10;
			tags[1] = 18;
			tags[2] = 26;
			tags[3] = 34;
			tags[4] = 42;
			tags[5] = 48;
			tags[6] = 58;
			tags[7] = 64;
			tags[8] = 72;
			tags[9] = 80;
			tags[10] = 88;
			String[] names = new String[11];
			names[0] = "head";
			names[1] = "course";
			names[2] = "comment_result";
			names[3] = "applied_terms";
			names[4] = "sg_list";
			names[5] = "sponsor";
			names[6] = "sponsor_url";
			names[7] = "latest_vsc_id";
			names[8] = "latest_vch_id";
			names[9] = "latest_vbsc_id";
			names[10] = "latest_task_id";
			// Two shared zeros are kept because uint32 and uint64 fields need differently typed
			// defaults: Integer for the former, Long for the latter.
			Integer intZero = Integer.valueOf(0);
			Long longZero = Long.valueOf(0L);
			Object[] defaults = new Object[11];
			// Indices 0 to 4 are all message or repeated-message fields (head, course,
			// comment_result, applied_terms, sg_list), so each gets null.
			defaults[0] = null;
			defaults[1] = null;
			defaults[2] = null;
			defaults[3] = null;
			defaults[4] = null;
			// Index 5 is sponsor and index 10 is latest_task_id, the two uint64 fields; the
			// indices in between are a string and three uint32 ids.
			defaults[5] = longZero;
			defaults[6] = "";
			defaults[7] = intZero;
			defaults[8] = intZero;
			defaults[9] = intZero;
			defaults[10] = longZero;
			__fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, GetCodingNodeTreeResponse.class);
		}
		
		/**
		 * A set of six fields under applied_terms: five uint32 values and one name string,
		 * numbered 1 to 6 in declaration order.
		 */
		public static final class AppliedTerms
			extends MessageMicro<AppliedTerms>
		{
			public static final int APPLY_NUM_FIELD_NUMBER = 1;
			public static final int BGTIME_FIELD_NUMBER = 2;
			public static final int ENDTIME_FIELD_NUMBER = 3;
			public static final int NAME_FIELD_NUMBER = 4;
			public static final int TERM_ID_FIELD_NUMBER = 5;
			public static final int TRANSCODE_FLAG_FIELD_NUMBER = 6;
			static final MessageMicro.FieldMap __fieldMap__;
			public final PBUInt32Field apply_num = PBField.initUInt32(0);
			public final PBUInt32Field bgtime = PBField.initUInt32(0);
			public final PBUInt32Field endtime = PBField.initUInt32(0);
			public final PBStringField name = PBField.initString("");
			public final PBUInt32Field term_id = PBField.initUInt32(0);
			public final PBUInt32Field transcode_flag = PBField.initUInt32(0);
			
			static
			{
				// Only name, field 4, is length-delimited (4*8+2 = 34); the other five tags are
				// plain multiples of eight because those fields are varints.
				int[] tags = new int[6];
				tags[0] = 8;
				tags[1] = 16;
				tags[2] = 24;
				tags[3] = 34;
				tags[4] = 40;
				tags[5] = 48;
				String[] names = new String[6];
				names[0] = "apply_num";
				names[1] = "bgtime";
				names[2] = "endtime";
				names[3] = "name";
				names[4] = "term_id";
				names[5] = "transcode_flag";
				// Declared as Object rather than Integer, which is enough because the defaults
				// array is Object[] anyway.
				Object intZero = Integer.valueOf(0);
				Object[] defaults = new Object[6];
				defaults[0] = intZero;
				defaults[1] = intZero;
				defaults[2] = intZero;
				defaults[3] = "";
				defaults[4] = intZero;
				defaults[5] = intZero;
				__fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, AppliedTerms.class);
			}
		}
		
		/**
		 * Eight uint32 fields numbered 1 to 8. The mixed-case Java names (isApplied, needStudyTs)
		 * must match the names strings exactly, including case.
		 */
		public static final class CommentResult
			extends MessageMicro<CommentResult>
		{
			public static final int CID_FIELD_NUMBER = 1;
			public static final int ISAPPLIED_FIELD_NUMBER = 5;
			public static final int ISLEVELHIGH_FIELD_NUMBER = 4;
			public static final int ISSTUDENT_FIELD_NUMBER = 3;
			public static final int ISTASKDONE_FIELD_NUMBER = 7;
			public static final int NEEDSTUDYTS_FIELD_NUMBER = 8;
			public static final int PAYID_FIELD_NUMBER = 6;
			public static final int STATUS_FIELD_NUMBER = 2;
			static final MessageMicro.FieldMap __fieldMap__;
			public final PBUInt32Field cid = PBField.initUInt32(0);
			public final PBUInt32Field isApplied = PBField.initUInt32(0);
			public final PBUInt32Field isLevelHigh = PBField.initUInt32(0);
			public final PBUInt32Field isStudent = PBField.initUInt32(0);
			public final PBUInt32Field isTaskDone = PBField.initUInt32(0);
			public final PBUInt32Field needStudyTs = PBField.initUInt32(0);
			public final PBUInt32Field payid = PBField.initUInt32(0);
			public final PBUInt32Field status = PBField.initUInt32(0);
			
			static
			{
				// All eight fields are varints, so the tags are simply 8 times the field number:
				// 8, 16, …, 64.
				int[] tags = new int[8];
				tags[0] = 8;
				tags[1] = 16;
				tags[2] = 24;
				tags[3] = 32;
				tags[4] = 40;
				tags[5] = 48;
				tags[6] = 56;
				tags[7] = 64;
				String[] names = new String[8];
				names[0] = "cid";
				names[1] = "status";
				names[2] = "isStudent";
				names[3] = "isLevelHigh";
				names[4] = "isApplied";
				names[5] = "payid";
				names[6] = "isTaskDone";
				names[7] = "needStudyTs";
				// Every default is the same boxed zero, since every field in this message is
				// uint32.
				Object intZero = Integer.valueOf(0);
				Object[] defaults = new Object[8];
				defaults[0] = intZero;
				defaults[1] = intZero;
				defaults[2] = intZero;
				defaults[3] = intZero;
				defaults[4] = intZero;
				defaults[5] = intZero;
				defaults[6] = intZero;
				defaults[7] = intZero;
				__fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, CommentResult.class);
			}
		}
		
		/**
		 * Fourth level of the tree, under TermCourse.chapter_list: an id, a name and a repeated
		 * list of VirtualChapter children.
		 */
		public static final class Chapter
			extends MessageMicro<Chapter>
		{
			public static final int CH_ID_FIELD_NUMBER = 1;
			public static final int CH_NAME_FIELD_NUMBER = 2;
			public static final int VIRTUAL_CHAPTER_LIST_FIELD_NUMBER = 3;
			static final MessageMicro.FieldMap __fieldMap__;
			public final PBUInt32Field ch_id = PBField.initUInt32(0);
			public final PBStringField ch_name = PBField.initString("");
			/**
			 * The repeated child list starts empty; its default slot in the field map is null,
			 * matching how other message-typed entries are set.
			 */
			public final PBRepeatMessageField<PbCodingCollege.GetCodingNodeTreeResponse.VirtualChapter> virtual_chapter_list = PBField.initRepeatMessage(PbCodingCollege.GetCodingNodeTreeResponse.VirtualChapter.class);
			
			static
			{
				// ch_name (18 = 2*8+2) and virtual_chapter_list (26 = 3*8+2) are both
				// length-delimited; ch_id is a varint at 8.
				int[] tags = new int[3];
				tags[0] = 8;
				tags[1] = 18;
				tags[2] = 26;
				String[] names = new String[3];
				names[0] = "ch_id";
				names[1] = "ch_name";
				names[2] = "virtual_chapter_list";
				Object intZero = Integer.valueOf(0);
				Object[] defaults = new Object[3];
				defaults[0] = intZero;
				defaults[1] = "";
				defaults[2] = null;
				__fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, Chapter.class);
			}
		}
		
		/**
		 * Course node at the root of the tree: ids, strings, prices and status values, plus one
		 * TermCourse that leads down to chapters.
		 */
		public static final class Course
			extends MessageMicro<Course>
		{
			public static final int AGENCY_NAME_FIELD_NUMBER = 4;
			public static final int AID_FIELD_NUMBER = 3;
			public static final int CID_FIELD_NUMBER = 1;
			public static final int COURSE_NAME_FIELD_NUMBER = 2;
			public static final int COVER_URL_FIELD_NUMBER = 5;
			public static final int IOS_PRICE_FIELD_NUMBER = 13;
			public static final int PAYID_FIELD_NUMBER = 10;
			public static final int PRICE_FIELD_NUMBER = 12;
			public static final int STATUS_FIELD_NUMBER = 11;
			public static final int TERM_COURSE_FIELD_NUMBER = 6;
			public static final int UINT32_COURSE_PAY_TYPE_FIELD_NUMBER = 15;
			public static final int UINT32_PAY_STATUS_FIELD_NUMBER = 14;
			static final MessageMicro.FieldMap __fieldMap__;
			public final PBStringField agency_name = PBField.initString("");
			public final PBUInt32Field aid = PBField.initUInt32(0);
			public final PBUInt32Field cid = PBField.initUInt32(0);
			public final PBStringField course_name = PBField.initString("");
			public final PBStringField cover_url = PBField.initString("");
			public final PBUInt32Field ios_price = PBField.initUInt32(0);
			public final PBUInt32Field payid = PBField.initUInt32(0);
			public final PBUInt32Field price = PBField.initUInt32(0);
			public final PBUInt32Field status = PBField.initUInt32(0);
			/**
			 * term_course is the only sub-message in Course; it starts as a fresh instance and its
			 * default slot (index 5) is null.
			 */
			public PbCodingCollege.GetCodingNodeTreeResponse.TermCourse term_course = new PbCodingCollege.GetCodingNodeTreeResponse.TermCourse();
			public final PBUInt32Field uint32_course_pay_type = PBField.initUInt32(0);
			public final PBUInt32Field uint32_pay_status = PBField.initUInt32(0);
			
			static
			{
				// Field numbers 7 to 9 are not used, so the tags jump from 50 (6*8+2 for
				// term_course) to 80 (10*8 for payid). The twelve entries still pair by index with
				// the names below.
				int[] tags = new int[12];
				tags[0] = 8;
				tags[1] = 18;
				tags[2] = 24;
				tags[3] = 34;
				tags[4] = 42;
				tags[5] = 50;
				tags[6] = 80;
				tags[7] = 88;
				tags[8] = 96;
				tags[9] = 104;
				tags[10] = 112;
				tags[11] = 120;
				String[] names = new String[12];
				names[0] = "cid";
				names[1] = "course_name";
				names[2] = "aid";
				names[3] = "agency_name";
				names[4] = "cover_url";
				names[5] = "term_course";
				names[6] = "payid";
				names[7] = "status";
				names[8] = "price";
				names[9] = "ios_price";
				names[10] = "uint32_pay_status";
				names[11] = "uint32_course_pay_type";
				// Nine of the twelve defaults reuse this zero; indices 1, 3 and 4 are the three
				// string fields, and index 5 is the sub-message.
				Integer intZero = Integer.valueOf(0);
				Object[] defaults = new Object[12];
				defaults[0] = intZero;
				defaults[1] = "";
				defaults[2] = intZero;
				defaults[3] = "";
				defaults[4] = "";
				defaults[5] = null;
				defaults[6] = intZero;
				defaults[7] = intZero;
				defaults[8] = intZero;
				defaults[9] = intZero;
				defaults[10] = intZero;
				defaults[11] = intZero;
				__fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, Course.class);
			}
		}
		
		/**
		 * Second-to-last level of the tree: a sub-course id and name, a repeated list of TaskInfo,
		 * and a complete_score value.
		 */
		public static final class SubCourse
			extends MessageMicro<SubCourse>
		{
			public static final int COMPLETE_SCORE_FIELD_NUMBER = 4;
			public static final int CS_ID_FIELD_NUMBER = 1;
			public static final int CS_NAME_FIELD_NUMBER = 2;
			public static final int TASK_LIST_FIELD_NUMBER = 3;
			static final MessageMicro.FieldMap __fieldMap__;
			/**
			 * complete_score is declared first but is field 4, so it is the last entry of the
			 * names, tags and defaults arrays; array order, not declaration order, sets the
			 * pairing.
			 */
			public final PBUInt32Field complete_score = PBField.initUInt32(0);
			
			public final PBUInt32Field cs_id = PBField.initUInt32(0);
			public final PBStringField cs_name = PBField.initString("");
			/**
			 * task_list holds the nested GetCodingNodeTreeResponse.TaskInfo, not the outer
			 * PbCodingCollege.TaskInfo; the two are separate classes with different schemas.
			 */
			public final PBRepeatMessageField<PbCodingCollege.GetCodingNodeTreeResponse.TaskInfo> task_list = PBField.initRepeatMessage(PbCodingCollege.GetCodingNodeTreeResponse.TaskInfo.class);
			
			static
			{
				// 18 and 26 are length-delimited (cs_name, task_list), while 8 and 32 are varints
				// (cs_id, complete_score).
				int[] tags = new int[4];
				tags[0] = 8;
				tags[1] = 18;
				tags[2] = 26;
				tags[3] = 32;
				String[] names = new String[4];
				names[0] = "cs_id";
				names[1] = "cs_name";
				names[2] = "task_list";
				names[3] = "complete_score";
				Integer intZero = Integer.valueOf(0);
				Object[] defaults = new Object[4];
				defaults[0] = intZero;
				defaults[1] = "";
				defaults[2] = null;
				defaults[3] = intZero;
				__fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, SubCourse.class);
			}
		}
		
		/**
		 * Leaf task record of the tree with 38 fields numbered 1 to 38 with no gaps. It extends
		 * the outer TaskInfo's first 26 fields, but field 27, video_type, is a string here rather
		 * than a uint32.
		 */
		public static final class TaskInfo
			extends MessageMicro<TaskInfo>
		{
			public static final int AID_FIELD_NUMBER = 2;
			public static final int APPEND_FLAG_FIELD_NUMBER = 24;
			public static final int AVG_SCORE_FIELD_NUMBER = 19;
			public static final int AVG_TIME_FIELD_NUMBER = 20;
			public static final int BGTIME_FIELD_NUMBER = 10;
			public static final int CID_FIELD_NUMBER = 3;
			public static final int COMPLETE_SCORE_FIELD_NUMBER = 31;
			public static final int CREATE_TIME_FIELD_NUMBER = 16;
			public static final int CSID_FIELD_NUMBER = 5;
			public static final int ENDTIME_FIELD_NUMBER = 11;
			public static final int EXPR_FLAG_FIELD_NUMBER = 14;
			public static final int EXPR_NUM_FIELD_NUMBER = 18;
			public static final int EXPR_RANGE_FIELD_NUMBER = 23;
			
			public static final int INTRODUCE_FIELD_NUMBER = 8;
			public static final int IS_PROJECT_TASK_FIELD_NUMBER = 30;
			public static final int LIVE_PULL_FLOW_URL_FIELD_NUMBER = 34;
			public static final int MSG_FILEINFO_FIELD_NUMBER = 36;
			public static final int NAME_FIELD_NUMBER = 6;
			
			public static final int RESID_EXT_FIELD_NUMBER = 21;
			public static final int RESID_LIST_FIELD_NUMBER = 9;
			
			public static final int RESTRICT_FLAG_FIELD_NUMBER = 15;
			public static final int SPECIAL_FLAG_FIELD_NUMBER = 22;
			
			public static final int STU_NUM_FIELD_NUMBER = 17;
			
			public static final int TAID_FIELD_NUMBER = 1;
			public static final int TASK_BIT_FLAG_FIELD_NUMBER = 25;
			public static final int TERM_ID_FIELD_NUMBER = 4;
			public static final int TE_LIST_FIELD_NUMBER = 12;
			public static final int TU_LIST_FIELD_NUMBER = 13;
			public static final int TYPE_FIELD_NUMBER = 7;
			public static final int UINT32_COMPLETE_COUNT_FIELD_NUMBER = 37;
			public static final int UINT32_EXAM_COUNT_FIELD_NUMBER = 38;
			public static final int UINT32_LIVE_STATE_FIELD_NUMBER = 35;
			public static final int UINT64_ABSTRACT_ID_FIELD_NUMBER = 33;
			public static final int UPDATE_TS_FIELD_NUMBER = 32;
			public static final int VIDEO_DURATION_FIELD_NUMBER = 29;
			public static final int VIDEO_NAME_FIELD_NUMBER = 28;
			public static final int VIDEO_SIZE_FIELD_NUMBER = 26;
			public static final int VIDEO_TYPE_FIELD_NUMBER = 27;
			static final MessageMicro.FieldMap __fieldMap__;
			public final PBUInt32Field aid = PBField.initUInt32(0);
			public final PBUInt32Field append_flag = PBField.initUInt32(0);
			public final PBUInt32Field avg_score = PBField.initUInt32(0);
			public final PBUInt32Field avg_time = PBField.initUInt32(0);
			public final PBUInt32Field bgtime = PBField.initUInt32(0);
			public final PBUInt32Field cid = PBField.initUInt32(0);
			public final PBUInt32Field complete_score = PBField.initUInt32(0);
			public final PBUInt32Field create_time = PBField.initUInt32(0);
			public final PBUInt32Field csid = PBField.initUInt32(0);
			public final PBUInt32Field endtime = PBField.initUInt32(0);
			public final PBUInt32Field expr_flag = PBField.initUInt32(0);
			public final PBUInt32Field expr_num = PBField.initUInt32(0);
			public final PBUInt32Field expr_range = PBField.initUInt32(0);
			public final PBStringField introduce = PBField.initString("");
			public final PBUInt32Field is_project_task = PBField.initUInt32(0);
			public final PBStringField live_pull_flow_url = PBField.initString("");
			/**
			 * msg_fileInfo is the only sub-message in this task record and is field 36; it starts
			 * as a fresh FileInfo instance, and its default slot (index 35) is null.
			 */
			public PbCodingCollege.GetCodingNodeTreeResponse.FileInfo msg_fileInfo = new PbCodingCollege.GetCodingNodeTreeResponse.FileInfo();
			public final PBStringField name = PBField.initString("");
			public final PBStringField resid_ext = PBField.initString("");
			public final PBStringField resid_list = PBField.initString("");
			public final PBUInt32Field restrict_flag = PBField.initUInt32(0);
			
			public final PBUInt32Field special_flag = PBField.initUInt32(0);
			
			public final PBUInt32Field stu_num = PBField.initUInt32(0);
			
			/**
			 * taid and uint64_abstract_id are the only single 64-bit fields here; te_list and
			 * tu_list are repeated 64-bit lists.
			 */
			public final PBUInt64Field taid = PBField.initUInt64(0L);
			public final PBUInt32Field task_bit_flag = PBField.initUInt32(0);
			public final PBUInt32Field term_id = PBField.initUInt32(0);
			/**
			 * te_list and tu_list are repeated uint64 lists that start empty. Their tags carry
			 * wire type 0 (96 = 12*8, 104 = 13*8), and their defaults are a Long zero rather than
			 * null, unlike the repeated message lists.
			 */
			public final PBRepeatField<Long> te_list = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
			public final PBRepeatField<Long> tu_list = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
			public final PBUInt32Field type = PBField.initUInt32(0);
			public final PBUInt32Field uint32_complete_count = PBField.initUInt32(0);
			public final PBUInt32Field uint32_exam_count = PBField.initUInt32(0);
			public final PBUInt32Field uint32_live_state = PBField.initUInt32(0);
			public final PBUInt64Field uint64_abstract_id = PBField.initUInt64(0L);
			public final PBUInt32Field update_ts = PBField.initUInt32(0);
			public final PBUInt32Field video_duration = PBField.initUInt32(0);
			public final PBStringField video_name = PBField.initString("");
			public final PBUInt32Field video_size = PBField.initUInt32(0);
			public final PBStringField video_type = PBField.initString("");
			
			static
			{
				// Fields 16 and up produce tags of 128 or more, which take two bytes each as
				// varints on the wire. The length-delimited entries are 50, 66, 74, 170, 218, 226,
				// 274 and 290; for example, 290 = 36*8+2 for msg_fileInfo.
				int[] tags = new int[38];
				tags[0] = 8;
				tags[1] = 16;
				tags[2] = 24;
				tags[3] = 32;
				tags[4] = 40;
				tags[5] = 50;
				tags[6] = 56;
				tags[7] = 66;
				tags[8] = 74;
				tags[9] = 80;
				tags[10] = 88;
				tags[11] = 96;
				tags[12] = 104;
				tags[13] = 112;
				tags[14] = 120;
				tags[15] = 128;
				tags[16] = 136;
				tags[17] = 144;
				tags[18] = 152;
				tags[19] = 160;
				tags[20] = 170;
				tags[21] = 176;
				tags[22] = 184;
				tags[23] = 192;
				tags[24] = 200;
				tags[25] = 208;
				tags[26] = 218;
				tags[27] = 226;
				tags[28] = 232;
				tags[29] = 240;
				tags[30] = 248;
				// update_ts, field 32, is a varint: 32*8+0 = 256.
				tags[31] = 256;
				tags[32] = 264;
				tags[33] = 274;
				tags[34] = 280;
				tags[35] = 290;
				tags[36] = 296;
				tags[37] = 304;
				// The names follow field numbers 1 to 38 in order, unlike the field declarations
				// above, which are mostly alphabetical.
				String[] names = new String[38];
				names[0] = "taid";
				names[1] = "aid";
				names[2] = "cid";
				names[3] = "term_id";
				names[4] = "csid";
				names[5] = "name";
				names[6] = "type";
				names[7] = "introduce";
				names[8] = "resid_list";
				names[9] = "bgtime";
				names[10] = "endtime";
				names[11] = "te_list";
				names[12] = "tu_list";
				names[13] = "expr_flag";
				names[14] = "restrict_flag";
				names[15] = "create_time";
				names[16] = "stu_num";
				names[17] = "expr_num";
				names[18] = "avg_score";
				names[19] = "avg_time";
				names[20] = "resid_ext";
				names[21] = "special_flag";
				names[22] = "expr_range";
				names[23] = "append_flag";
				names[24] = "task_bit_flag";
				names[25] = "video_size";
				names[26] = "video_type";
				names[27] = "video_name";
				names[28] = "video_duration";
				names[29] = "is_project_task";
				names[30] = "complete_score";
				names[31] = "update_ts";
				names[32] = "uint64_abstract_id";
				names[33] = "live_pull_flow_url";
				names[34] = "uint32_live_state";
				names[35] = "msg_fileInfo";
				names[36] = "uint32_complete_count";
				names[37] = "uint32_exam_count";
				Integer intZero = Integer.valueOf(0);
				Long longZero = Long.valueOf(0L);
				Object[] defaults = new Object[38];
				defaults[0] = longZero;
				defaults[1] = intZero;
				defaults[2] = intZero;
				defaults[3] = intZero;
				defaults[4] = intZero;
				defaults[5] = "";
				defaults[6] = intZero;
				defaults[7] = "";
				defaults[8] = "";
				defaults[9] = intZero;
				defaults[10] = intZero;
				// Indices 11 and 12 are the repeated uint64 lists, so they take the Long zero;
				// index 32 (uint64_abstract_id) and index 0 (taid) do as well.
				defaults[11] = longZero;
				defaults[12] = longZero;
				defaults[13] = intZero;
				defaults[14] = intZero;
				defaults[15] = intZero;
				defaults[16] = intZero;
				defaults[17] = intZero;
				defaults[18] = intZero;
				defaults[19] = intZero;
				defaults[20] = "";
				defaults[21] = intZero;
				defaults[22] = intZero;
				defaults[23] = intZero;
				defaults[24] = intZero;
				defaults[25] = intZero;
				defaults[26] = "";
				defaults[27] = "";
				defaults[28] = intZero;
				defaults[29] = intZero;
				defaults[30] = intZero;
				defaults[31] = intZero;
				defaults[32] = longZero;
				defaults[33] = "";
				defaults[34] = intZero;
				// Index 35 is msg_fileInfo, the only null in this array, because it is the only
				// message-typed field.
				defaults[35] = null;
				defaults[36] = intZero;
				defaults[37] = intZero;
				__fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, TaskInfo.class);
			}
		}
		
		/**
		 * Third level of the tree, held by Course.term_course: term id and name, a completion
		 * score, a stream state, a recent live task id string and the repeated chapter_list.
		 */
		public static final class TermCourse
			extends MessageMicro<TermCourse>
		{
			public static final int CHAPTER_LIST_FIELD_NUMBER = 4;
			public static final int COMPLETE_SCORE_FIELD_NUMBER = 3;
			public static final int STRING_RECENT_LIVE_TASK_ID_FIELD_NUMBER = 6;
			public static final int TERM_ID_FIELD_NUMBER = 1;
			public static final int TERM_NAME_FIELD_NUMBER = 2;
			public static final int UINT32_STREAM_STATE_FIELD_NUMBER = 5;
			static final MessageMicro.FieldMap __fieldMap__;
			/**
			 * chapter_list is field 4 even though it is declared first; it sits at index 3 in the
			 * arrays, and its default there is null.
			 */
			public final PBRepeatMessageField<PbCodingCollege.GetCodingNodeTreeResponse.Chapter> chapter_list = PBField.initRepeatMessage(PbCodingCollege.GetCodingNodeTreeResponse.Chapter.class);
			public final PBUInt32Field complete_score = PBField.initUInt32(0);
			public final PBUInt32Field term_id = PBField.initUInt32(0);
			public final PBStringField term_name = PBField.initString("");
			public final PBStringField string_recent_live_task_id = PBField.initString("");
			public final PBUInt32Field uint32_stream_state = PBField.initUInt32(0);
			
			static
			{
				// Strings and the chapter list are length-delimited: 18 for term_name, 34 for
				// chapter_list and 50 for string_recent_live_task_id. The rest are varints.
				int[] tags = new int[6];
				tags[0] = 8;
				tags[1] = 18;
				tags[2] = 24;
				tags[3] = 34;
				tags[4] = 40;
				tags[5] = 50;
				String[] names = new String[6];
				names[0] = "term_id";
				names[1] = "term_name";
				names[2] = "complete_score";
				names[3] = "chapter_list";
				names[4] = "uint32_stream_state";
				names[5] = "string_recent_live_task_id";
				Integer intZero = Integer.valueOf(0);
				Object[] defaults = new Object[6];
				defaults[0] = intZero;
				defaults[1] = "";
				defaults[2] = intZero;
				defaults[3] = null;
				defaults[4] = intZero;
				defaults[5] = "";
				__fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, TermCourse.class);
			}
		}
		
		/**
		 * Level below VirtualChapter: an id, a name and a repeated list of VirtualSubCourse
		 * children.
		 */
		public static final class VirtualBigSubCourse
			extends MessageMicro<VirtualBigSubCourse>
		{
			public static final int VBSC_ID_FIELD_NUMBER = 1;
			public static final int VBSC_NAME_FIELD_NUMBER = 2;
			public static final int VIRTUAL_SUB_COURSE_LIST_FIELD_NUMBER = 3;
			static final MessageMicro.FieldMap __fieldMap__;
			public final PBUInt32Field vbsc_id = PBField.initUInt32(0);
			public final PBStringField vbsc_name = PBField.initString("");
			/**
			 * The repeated child list starts empty; its field map default at index 2 is null.
			 */
			public final PBRepeatMessageField<PbCodingCollege.GetCodingNodeTreeResponse.VirtualSubCourse> virtual_sub_course_list = PBField.initRepeatMessage(PbCodingCollege.GetCodingNodeTreeResponse.VirtualSubCourse.class);
			
			static
			{
				int[] tags = new int[3];
				tags[0] = 8;
				tags[1] = 18;
				tags[2] = 26;
				String[] names = new String[3];
				names[0] = "vbsc_id";
				names[1] = "vbsc_name";
				names[2] = "virtual_sub_course_list";
				Integer intZero = Integer.valueOf(0);
				Object[] defaults = new Object[3];
				defaults[0] = intZero;
				defaults[1] = "";
				defaults[2] = null;
				__fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, VirtualBigSubCourse.class);
			}
		}
		
		/**
		 * Level below Chapter: id, name, a num value, an introduce string and a repeated list of
		 * VirtualBigSubCourse.
		 */
		public static final class VirtualChapter
			extends MessageMicro<VirtualChapter>
		{
			public static final int NUM_FIELD_NUMBER = 3;
			public static final int VCH_ID_FIELD_NUMBER = 1;
			public static final int VCH_INTRODUCE_FIELD_NUMBER = 4;
			public static final int VCH_NAME_FIELD_NUMBER = 2;
			public static final int VIRTUAL_BIG_SUB_COURSE_LIST_FIELD_NUMBER = 5;
			static final MessageMicro.FieldMap __fieldMap__;
			public final PBUInt32Field num = PBField.initUInt32(0);
			public final PBStringField vch_introduce = PBField.initString("");
			public final PBUInt32Field vch_id = PBField.initUInt32(0);
			public final PBStringField vch_name = PBField.initString("");
			/**
			 * Field 5, so its tag is 5*8+2 = 42, the last entry in the arrays below.
			 */
			public final PBRepeatMessageField<PbCodingCollege.GetCodingNodeTreeResponse.VirtualBigSubCourse> virtual_big_sub_course_list = PBField.initRepeatMessage(PbCodingCollege.GetCodingNodeTreeResponse.VirtualBigSubCourse.class);
			
			static
			{
				// vch_name (18) and vch_introduce (34) are strings, and 42 is the repeated child
				// list; the varints are vch_id at 8 and num at 24.
				int[] tags = new int[5];
				tags[0] = 8;
				tags[1] = 18;
				tags[2] = 24;
				tags[3] = 34;
				tags[4] = 42;
				String[] names = new String[5];
				names[0] = "vch_id";
				names[1] = "vch_name";
				names[2] = "num";
				names[3] = "vch_introduce";
				names[4] = "virtual_big_sub_course_list";
				Integer intZero = Integer.valueOf(0);
				Object[] defaults = new Object[5];
				defaults[0] = intZero;
				defaults[1] = "";
				defaults[2] = intZero;
				defaults[3] = "";
				defaults[4] = null;
				__fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, VirtualChapter.class);
			}
		}
		
		/**
		 * Level below VirtualBigSubCourse: id, name, a timespan value and a repeated list of
		 * SubCourse.
		 */
		public static final class VirtualSubCourse
			extends MessageMicro<VirtualSubCourse>
		{
			public static final int SUB_COURSE_LIST_FIELD_NUMBER = 4;
			public static final int VSC_ID_FIELD_NUMBER = 1;
			public static final int VSC_NAME_FIELD_NUMBER = 2;
			public static final int VSC_TIMESPAN_FIELD_NUMBER = 3;
			static final MessageMicro.FieldMap __fieldMap__;
			/**
			 * sub_course_list is field 4 though declared first; its tag is 34 and it takes index 3
			 * in the arrays.
			 */
			public final PBRepeatMessageField<PbCodingCollege.GetCodingNodeTreeResponse.SubCourse> sub_course_list = PBField.initRepeatMessage(PbCodingCollege.GetCodingNodeTreeResponse.SubCourse.class);
			public final PBUInt32Field vsc_id = PBField.initUInt32(0);
			public final PBStringField vsc_name = PBField.initString("");
			public final PBUInt32Field vsc_timespan = PBField.initUInt32(0);
			
			static
			{
				// 18 and 34 are length-delimited (vsc_name, sub_course_list); 8 and 24 are varints
				// (vsc_id, vsc_timespan).
				int[] tags = new int[4];
				tags[0] = 8;
				tags[1] = 18;
				tags[2] = 24;
				tags[3] = 34;
				String[] names = new String[4];
				names[0] = "vsc_id";
				names[1] = "vsc_name";
				names[2] = "vsc_timespan";
				names[3] = "sub_course_list";
				Integer intZero = Integer.valueOf(0);
				Object[] defaults = new Object[4];
				defaults[0] = intZero;
				defaults[1] = "";
				defaults[2] = intZero;
				defaults[3] = null;
				__fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, VirtualSubCourse.class);
			}
		}
		
		/**
		 * File record attached to a nested TaskInfo: an id, a name, a size, a url, an md5 string,
		 * an upload time and a preview url, numbered 1 to 7 in declaration order.
		 */
		public static final class FileInfo
			extends MessageMicro<FileInfo>
		{
			
			public static final int STRING_FILE_MD5_FIELD_NUMBER = 5;
			public static final int STRING_FILE_NAME_FIELD_NUMBER = 2;
			
			public static final int STRING_FILE_PREVIEW_URL_FIELD_NUMBER = 7;
			public static final int STRING_FILE_URL_FIELD_NUMBER = 4;
			public static final int UINT32_FILE_ID_FIELD_NUMBER = 1;
			public static final int UINT64_FILE_SIZE_FIELD_NUMBER = 3;
			public static final int UINT64_UPLOAD_TIME_FIELD_NUMBER = 6;
			static final MessageMicro.FieldMap __fieldMap__;
			public final PBUInt32Field uint32_file_id = PBField.initUInt32(0);
			public final PBStringField string_file_name = PBField.initString("");
			/**
			 * uint64_file_size and uint64_upload_time are the two 64-bit fields, so their inline
			 * defaults below are Long zeros, at positions 2 and 5.
			 */
			public final PBUInt64Field uint64_file_size = PBField.initUInt64(0L);
			public final PBStringField string_file_url = PBField.initString("");
			public final PBStringField string_file_md5 = PBField.initString("");
			public final PBUInt64Field uint64_upload_time = PBField.initUInt64(0L);
			public final PBStringField string_file_preview_url = PBField.initString("");
			
			static
			{
				// Each string field is length-delimited: 18, 34, 42 and 58 are fields 2, 4, 5 and
				// 7. The varints 8, 24 and 48 are the id, size and upload time.
				int[] tags = new int[7];
				tags[0] = 8;
				tags[1] = 18;
				tags[2] = 24;
				tags[3] = 34;
				tags[4] = 42;
				tags[5] = 48;
				tags[6] = 58;
				// Names and defaults are given as inline arrays, but they pair by position with
				// tags just like the separate arrays in the other classes; all three have seven
				// entries.
				__fieldMap__ = MessageMicro.initFieldMap(tags, new String[]{"uint32_file_id", "string_file_name", "uint64_file_size", "string_file_url", "string_file_md5", "uint64_upload_time", "string_file_preview_url"}, new Object[]{Integer.valueOf(0), "", Long.valueOf(0L), "", "", Long.valueOf(0L), ""}, FileInfo.class);
			}
		}
	}
	
	/**
	 * Standalone task message outside the response tree, with 27 fields numbered 1 to 27. Its
	 * first 26 fields have the same numbers, types and tags as the nested TaskInfo, but field 27
	 * differs.
	 */
	public static final class TaskInfo
		extends MessageMicro<TaskInfo>
	{
		public static final int AID_FIELD_NUMBER = 2;
		public static final int APPEND_FLAG_FIELD_NUMBER = 24;
		public static final int AVG_SCORE_FIELD_NUMBER = 19;
		public static final int AVG_TIME_FIELD_NUMBER = 20;
		public static final int BGTIME_FIELD_NUMBER = 10;
		public static final int CID_FIELD_NUMBER = 3;
		public static final int CREATE_TIME_FIELD_NUMBER = 16;
		public static final int CSID_FIELD_NUMBER = 5;
		public static final int ENDTIME_FIELD_NUMBER = 11;
		public static final int EXPR_FLAG_FIELD_NUMBER = 14;
		public static final int EXPR_NUM_FIELD_NUMBER = 18;
		public static final int EXPR_RANGE_FIELD_NUMBER = 23;
		public static final int INTRODUCE_FIELD_NUMBER = 8;
		public static final int NAME_FIELD_NUMBER = 6;
		public static final int RESID_EXT_FIELD_NUMBER = 21;
		public static final int RESID_LIST_FIELD_NUMBER = 9;
		public static final int RESTRICT_FLAG_FIELD_NUMBER = 15;
		public static final int SPECIAL_FLAG_FIELD_NUMBER = 22;
		public static final int STU_NUM_FIELD_NUMBER = 17;
		public static final int TAID_FIELD_NUMBER = 1;
		public static final int TASK_BIT_FLAG_FIELD_NUMBER = 25;
		public static final int TERM_ID_FIELD_NUMBER = 4;
		public static final int TE_LIST_FIELD_NUMBER = 12;
		public static final int TU_LIST_FIELD_NUMBER = 13;
		public static final int TYPE_FIELD_NUMBER = 7;
		public static final int VIDEO_SIZE_FIELD_NUMBER = 26;
		public static final int VIDEO_TYPE_FIELD_NUMBER = 27;
		static final MessageMicro.FieldMap __fieldMap__;
		/**
		 * Here the fields are declared in field-number order, so declaration order and the array
		 * index order agree.
		 */
		public final PBUInt64Field taid = PBField.initUInt64(0L);
		public final PBUInt32Field aid = PBField.initUInt32(0);
		public final PBUInt32Field cid = PBField.initUInt32(0);
		public final PBUInt32Field term_id = PBField.initUInt32(0);
		public final PBUInt32Field csid = PBField.initUInt32(0);
		public final PBStringField name = PBField.initString("");
		public final PBUInt32Field type = PBField.initUInt32(0);
		public final PBStringField introduce = PBField.initString("");
		public final PBStringField resid_list = PBField.initString("");
		public final PBUInt32Field bgtime = PBField.initUInt32(0);
		public final PBUInt32Field endtime = PBField.initUInt32(0);
		public final PBRepeatField<Long> te_list = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
		public final PBRepeatField<Long> tu_list = PBField.initRepeat(PBUInt64Field.__repeatHelper__);
		public final PBUInt32Field expr_flag = PBField.initUInt32(0);
		public final PBUInt32Field restrict_flag = PBField.initUInt32(0);
		public final PBUInt32Field create_time = PBField.initUInt32(0);
		public final PBUInt32Field stu_num = PBField.initUInt32(0);
		public final PBUInt32Field expr_num = PBField.initUInt32(0);
		public final PBUInt32Field avg_score = PBField.initUInt32(0);
		public final PBUInt32Field avg_time = PBField.initUInt32(0);
		public final PBStringField resid_ext = PBField.initString("");
		public final PBUInt32Field special_flag = PBField.initUInt32(0);
		public final PBUInt32Field expr_range = PBField.initUInt32(0);
		public final PBUInt32Field append_flag = PBField.initUInt32(0);
		public final PBUInt32Field task_bit_flag = PBField.initUInt32(0);
		public final PBUInt32Field video_size = PBField.initUInt32(0);
		/**
		 * video_type is a uint32 here, while the nested TaskInfo declares field 27 as a string;
		 * the tag below (216) reflects that difference.
		 */
		public final PBUInt32Field video_type = PBField.initUInt32(0);
		
		static
		{
			// The last tag is 216 = 27*8+0, a varint for the uint32 video_type; the nested
			// TaskInfo uses 218 = 27*8+2 for its string video_type under the same field number.
			int[] tags = new int[27];
			tags[0] = 8;
			tags[1] = 16;
			tags[2] = 24;
			tags[3] = 32;
			tags[4] = 40;
			tags[5] = 50;
			tags[6] = 56;
			tags[7] = 66;
			tags[8] = 74;
			tags[9] = 80;
			tags[10] = 88;
			tags[11] = 96;
			tags[12] = 104;
			tags[13] = 112;
			tags[14] = 120;
			tags[15] = 128;
			tags[16] = 136;
			tags[17] = 144;
			tags[18] = 152;
			tags[19] = 160;
			tags[20] = 170;
			tags[21] = 176;
			tags[22] = 184;
			tags[23] = 192;
			tags[24] = 200;
			tags[25] = 208;
			tags[26] = 216;
			// The 27 names follow field numbers 1 to 27 and match the field declarations above one
			// for one.
			String[] names = new String[27];
			names[0] = "taid";
			names[1] = "aid";
			names[2] = "cid";
			names[3] = "term_id";
			names[4] = "csid";
			names[5] = "name";
			names[6] = "type";
			names[7] = "introduce";
			names[8] = "resid_list";
			names[9] = "bgtime";
			names[10] = "endtime";
			names[11] = "te_list";
			names[12] = "tu_list";
			names[13] = "expr_flag";
			names[14] = "restrict_flag";
			names[15] = "create_time";
			names[16] = "stu_num";
			names[17] = "expr_num";
			names[18] = "avg_score";
			names[19] = "avg_time";
			names[20] = "resid_ext";
			names[21] = "special_flag";
			names[22] = "expr_range";
			names[23] = "append_flag";
			names[24] = "task_bit_flag";
			names[25] = "video_size";
			names[26] = "video_type";
			// Only taid and the two repeated uint64 lists use the Long zero; every uint32 field,
			// video_type included, uses the Integer zero.
			Integer intZero = Integer.valueOf(0);
			Long longZero = Long.valueOf(0L);
			Object[] defaults = new Object[27];
			defaults[0] = longZero;
			defaults[1] = intZero;
			defaults[2] = intZero;
			defaults[3] = intZero;
			defaults[4] = intZero;
			defaults[5] = "";
			defaults[6] = intZero;
			defaults[7] = "";
			defaults[8] = "";
			defaults[9] = intZero;
			defaults[10] = intZero;
			// te_list and tu_list (indices 11 and 12) get a Long zero as their default even though
			// they are repeated, following the same pattern as the nested TaskInfo.
			defaults[11] = longZero;
			defaults[12] = longZero;
			defaults[13] = intZero;
			defaults[14] = intZero;
			defaults[15] = intZero;
			defaults[16] = intZero;
			defaults[17] = intZero;
			defaults[18] = intZero;
			defaults[19] = intZero;
			defaults[20] = "";
			defaults[21] = intZero;
			defaults[22] = intZero;
			defaults[23] = intZero;
			defaults[24] = intZero;
			defaults[25] = intZero;
			defaults[26] = intZero;
			// No slot in this defaults array is null, because this message has no message-typed
			// fields.
			__fieldMap__ = MessageMicro.initFieldMap(tags, names, defaults, TaskInfo.class);
		}
	}
	
}
