/*
 * Defines three header messages for the MessageMicro protobuf runtime: a request header, a
 * response header, and ClientInfo, which is nested inside the request header as cli_info. The
 * request header holds an app id, an auth token, a room id, a client app id, a trace id, a nonce,
 * uint64_uin and the client info. The response header holds a code and two error strings. None of
 * these classes declares FIELD_NUMBER constants, so each field number is the tag shifted right by
 * three bits.
 */
package com.tencent.pbvideocenterhead;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBInt32Field;
import com.tencent.mobileqq.pb.PBInt64Field;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;

public final class PbVideoCenterHead
{
	private PbVideoCenterHead()
	{
	}

	public static final class ClientInfo extends MessageMicro<ClientInfo>
	{
		static final MessageMicro.FieldMap __fieldMap__;

		public final PBUInt32Field uint32_cli_platform = PBField.initUInt32(0);

		public final PBUInt32Field uint32_cli_version = PBField.initUInt32(0);

		static
		{
			// Tags 8 and 16 decode to fields 1 and 2, both varints, with 0 as the default for
			// each.
			__fieldMap__ =
			        MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "uint32_cli_platform", "uint32_cli_version" }, new Object[] { 0, 0 }, ClientInfo.class);
		}
	}

	public static final class PbReqMsgHead extends MessageMicro<PbReqMsgHead>
	{
		static final MessageMicro.FieldMap __fieldMap__;

		public final PBInt32Field int32_srv_appid = PBField.initInt32(0);

		public final PBStringField string_auth_token = PBField.initString("");

		public final PBInt64Field int64_room_id = PBField.initInt64(0);

		public final PBStringField string_cli_appid = PBField.initString("");

		public final PBStringField string_trace_id = PBField.initString("");

		public final PBStringField string_nonce = PBField.initString("");

		public final PBUInt64Field uint64_uin = PBField.initUInt64(0);

		public PbVideoCenterHead.ClientInfo cli_info = new PbVideoCenterHead.ClientInfo();

		static
		{
			// Varint tags 8, 24 and 56 are fields 1, 3 and 7, and the 64-bit ones default to 0L.
			// Tags 18, 34, 42 and 50 are the strings in fields 2, 4, 5 and 6. Tag 66 is field 8,
			// the length-delimited cli_info, whose default is null like other nested messages.
			__fieldMap__ =
			        MessageMicro.initFieldMap(new int[] { 8, 18, 24, 34, 42, 50, 56, 66 }, new String[] { "int32_srv_appid", "string_auth_token", "int64_room_id", "string_cli_appid", "string_trace_id", "string_nonce", "uint64_uin", "cli_info" }, new Object[] { 0, "", 0L, "", "", "", 0L, null }, PbReqMsgHead.class);
		}
	}

	public static final class PbRspMsgHead extends MessageMicro<PbRspMsgHead>
	{
		static final MessageMicro.FieldMap __fieldMap__;

		public final PBInt32Field int32_code = PBField.initInt32(0);

		public final PBStringField string_err_msg = PBField.initString("");

		public final PBStringField string_err_ext_msg = PBField.initString("");

		static
		{
			// Tag 8 is field 1 as a varint. Tags 18 and 26 are fields 2 and 3 as length-delimited
			// strings that default to empty.
			__fieldMap__ =
			        MessageMicro.initFieldMap(new int[] { 8, 18, 26 }, new String[] { "int32_code", "string_err_msg", "string_err_ext_msg" }, new Object[] { 0, "", "" }, PbRspMsgHead.class);
		}
	}
}
