/*
 * Defines the protobuf request and response messages for a video authorization call, built on
 * MessageMicro. The request wraps a request header with course, term and video id strings and two
 * 32-bit selectors, uint32_type and uint32_action. The response returns a header, a numeric return
 * code and a message string. Each class's static field map ties wire tags to field names and
 * defaults, so the runtime can serialize its public fields.
 */
package com.tencent.pbvideoauth;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.pbmsghead.pbmsghead;

public final class PbVideoAuth
{
	private PbVideoAuth()
	{
	}

	public static final class VideoAuthRsp extends MessageMicro<VideoAuthRsp>
	{
		public static final int HEAD_FIELD_NUMBER = 1;

		public static final int UINT32_RET_CODE_FIELD_NUMBER = 2;

		public static final int STRING_MSG_FIELD_NUMBER = 3;

		static final MessageMicro.FieldMap __fieldMap__;

		public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();

		public final PBUInt32Field uint32_ret_code = PBField.initUInt32(0);

		public final PBStringField string_msg = PBField.initString("");

		static
		{
			// Tags 10 and 26 are fields 1 and 3 with wire type 2 (the header message and a
			// string). Tag 16 is field 2 as a varint. An unset string_msg reads as the empty
			// string.
			__fieldMap__ =
			        MessageMicro.initFieldMap(new int[] { 10, 16, 26 }, new String[] { "head", "uint32_ret_code", "string_msg" }, new Object[] { null, 0, "" }, VideoAuthRsp.class);
		}
	}

	public static final class VideoAuthReq extends MessageMicro<VideoAuthReq>
	{
		public static final int HEAD_FIELD_NUMBER = 1;

		public static final int STRING_COURSE_ID_FIELD_NUMBER = 2;

		public static final int STRING_TERM_ID_FIELD_NUMBER = 3;

		public static final int UINT32_TYPE_FIELD_NUMBER = 4;

		public static final int UINT32_ACTION_FIELD_NUMBER = 5;

		public static final int STRING_VID_FIELD_NUMBER = 6;

		static final MessageMicro.FieldMap __fieldMap__;

		public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();

		public final PBStringField string_course_id = PBField.initString("");

		public final PBStringField string_term_id = PBField.initString("");

		public final PBUInt32Field uint32_type = PBField.initUInt32(0);

		public final PBUInt32Field uint32_action = PBField.initUInt32(0);

		public final PBStringField string_vid = PBField.initString("");

		static
		{
			// The header and the strings use wire type 2: tags 10, 18, 26 and 50 are fields 1, 2,
			// 3 and 6. The two 32-bit selectors use varints: tags 32 and 40 are fields 4 and 5.
			// Each tag therefore agrees with its FIELD_NUMBER constant when shifted right by
			// three.
			__fieldMap__ =
			        MessageMicro.initFieldMap(new int[] { 10, 18, 26, 32, 40, 50 }, new String[] { "head", "string_course_id", "string_term_id", "uint32_type", "uint32_action", "string_vid" }, new Object[] { null, "", "", 0, 0, "" }, VideoAuthReq.class);
		}
	}

}
