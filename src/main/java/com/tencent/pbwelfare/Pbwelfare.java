/*
 * Defines the protobuf messages for welfare calls on the MessageMicro runtime. One request and
 * response pair checks welfare status: the request carries only a header, and the response adds
 * eligibility, popup and float flags, a repeated list of course entries, a price, a new-user flag
 * and a JSON string. A second pair records a close action through close_type and answers with a
 * header only. Each class builds a static field map of wire tags, names and defaults, and the
 * runtime reads that map to encode and decode the public field objects.
 */
package com.tencent.pbwelfare;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBoolField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.pbmsghead.pbmsghead;

public final class Pbwelfare
{
	private Pbwelfare()
	{
	}

	/**
	 * This is the element type of the repeated get_course_list field. Its two ids are 32-bit
	 * varints at tags 8 and 16, fields 1 and 2.
	 */
	public static final class CourseInfo extends MessageMicro<CourseInfo>
	{
		public static final int COURSE_ID_FIELD_NUMBER = 1;

		public static final int TERM_ID_FIELD_NUMBER = 2;

		static final MessageMicro.FieldMap __fieldMap__;

		public final PBUInt32Field course_id = PBField.initUInt32(0);

		public final PBUInt32Field term_id = PBField.initUInt32(0);

		static
		{
			// Both entries default to Integer 0, so an absent course or term id reads as 0.
			__fieldMap__ =
			        MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "course_id", "term_id" }, new Object[] { 0, 0 }, CourseInfo.class);
		}
	}

	public static final class IsUserGetWelfareTwoReq extends MessageMicro<IsUserGetWelfareTwoReq>
	{
		public static final int HEAD_FIELD_NUMBER = 1;

		static final MessageMicro.FieldMap __fieldMap__;

		public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();

		static
		{
			// The header is the only field, so the map has a single length-delimited entry at tag
			// 10.
			__fieldMap__ =
			        MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "head" }, new Object[] { null }, IsUserGetWelfareTwoReq.class);
		}
	}

	public static final class IsUserGetWelfareTwoResp extends MessageMicro<IsUserGetWelfareTwoResp>
	{
		public static final int HEAD_FIELD_NUMBER = 1;

		public static final int CAN_GET_FIELD_NUMBER = 2;

		public static final int SHOW_POPUP_FIELD_NUMBER = 3;

		public static final int SHOW_FLOAT_FIELD_NUMBER = 4;

		public static final int GET_COURSE_LIST_FIELD_NUMBER = 5;

		public static final int TOTAL_PRICE_FIELD_NUMBER = 6;

		public static final int IS_NEW_USER_FIELD_NUMBER = 7;

		public static final int PICTURES_JSON_FIELD_NUMBER = 8;

		static final MessageMicro.FieldMap __fieldMap__;

		public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();

		public final PBUInt32Field can_get = PBField.initUInt32(0);

		public final PBBoolField show_popup = PBField.initBool(false);

		public final PBBoolField show_float = PBField.initBool(false);

		/**
		 * Each element appears on the wire as its own length-delimited CourseInfo under tag 42.
		 * The element type comes from the class passed to initRepeatMessage.
		 */
		public final PBRepeatMessageField<CourseInfo> get_course_list = PBField.initRepeatMessage(CourseInfo.class);

		public final PBUInt32Field total_price = PBField.initUInt32(0);

		public final PBBoolField is_new_user = PBField.initBool(false);

		public final PBStringField pictures_json = PBField.initString("");

		static
		{
			// Booleans are encoded as varints, so show_popup, show_float and is_new_user use tags
			// 24, 32 and 56 (fields 3, 4 and 7). Tags 42 and 66 are the length-delimited fields 5
			// and 8. Tag 16 is can_get and tag 48 is total_price, both varints. The nested header
			// and the repeated course list both default to null.
			__fieldMap__ =
			        MessageMicro.initFieldMap(new int[] { 10, 16, 24, 32, 42, 48, 56, 66 }, new String[] { "head", "can_get", "show_popup", "show_float", "get_course_list", "total_price", "is_new_user", "pictures_json" }, new Object[] { null, 0, false, false, null, 0, false, "" }, IsUserGetWelfareTwoResp.class);
		}
	}

	public static final class UserCloseWelfareTwoReq extends MessageMicro<UserCloseWelfareTwoReq>
	{
		public static final int HEAD_FIELD_NUMBER = 1;

		public static final int CLOSE_TYPE_FIELD_NUMBER = 2;

		static final MessageMicro.FieldMap __fieldMap__;

		public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();

		/**
		 * close_type is a 32-bit varint that defaults to 0 when the request sets no close type.
		 */
		public final PBUInt32Field close_type = PBField.initUInt32(0);

		static
		{
			// Tag 10 is the header (field 1, length-delimited) and tag 16 is close_type (field 2,
			// varint).
			__fieldMap__ =
			        MessageMicro.initFieldMap(new int[] { 10, 16 }, new String[] { "head", "close_type" }, new Object[] { null, 0 }, UserCloseWelfareTwoReq.class);
		}
	}

	public static final class UserCloseWelfareTwoRsp extends MessageMicro<UserCloseWelfareTwoRsp>
	{
		public static final int HEAD_FIELD_NUMBER = 1;

		static final MessageMicro.FieldMap __fieldMap__;

		public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();

		static
		{
			// The response carries no fields besides the header, so only tag 10 is registered.
			__fieldMap__ =
			        MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "head" }, new Object[] { null }, UserCloseWelfareTwoRsp.class);
		}
	}
}
