/*
 * Defines the protobuf request and response messages for fetching a user's study statistics, built
 * on the MessageMicro runtime. The request carries only a request header. The response pairs a
 * response header with six numeric fields: durations, credits, a daily limit, rank and an exchange
 * rate. Each nested class builds a static field map from tags, names and defaults, and the runtime
 * uses that map to encode and decode the public field objects.
 */
package com.tencent.pbuserstudystats;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbmsghead.pbmsghead;

public final class PbUserStudyStats
{
	/**
	 * The constructor is private, so the outer class cannot be instantiated and only groups the
	 * nested message types.
	 */
	private PbUserStudyStats()
	{
	}

	public static final class GetUserStudyStatsRsp extends MessageMicro<GetUserStudyStatsRsp>
	{
		public static final int HEAD_FIELD_NUMBER = 1;

		public static final int TODAY_STUDY_DURATION_FIELD_NUMBER = 2;

		public static final int TODAY_STUDY_CREDITS_FIELD_NUMBER = 3;

		public static final int CREDITS_DAY_LIMIT_FIELD_NUMBER = 4;

		public static final int RANK_FIELD_NUMBER = 5;

		public static final int TOTAL_STUDY_CREDITS_FIELD_NUMBER = 6;

		public static final int EXCHANGE_RATE_FIELD_NUMBER = 7;

		static final MessageMicro.FieldMap __fieldMap__;

		public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();

		public final PBUInt64Field today_study_duration = PBField.initUInt64(0);

		public final PBUInt64Field today_study_credits = PBField.initUInt64(0);

		public final PBUInt32Field credits_day_limit = PBField.initUInt32(0);

		public final PBUInt32Field rank = PBField.initUInt32(0);

		public final PBUInt64Field total_study_credits = PBField.initUInt64(0);

		public final PBUInt32Field exchange_rate = PBField.initUInt32(0);

		static
		{
			// Each tag is (field number << 3) | wire type. For example, 10 is field 1 as a
			// length-delimited nested message, and 16 through 56 are fields 2 to 7 as varints.
			// Defaults line up with the names by position: the header gets null, 64-bit fields get
			// 0L and 32-bit fields get Integer 0.
			__fieldMap__ =
			        MessageMicro
			                .initFieldMap(new int[] { 10, 16, 24, 32, 40, 48, 56 }, new String[] { "head", "today_study_duration", "today_study_credits", "credits_day_limit", "rank", "total_study_credits", "exchange_rate" }, new Object[] { null, 0L, 0L, 0, 0, 0L, 0 }, GetUserStudyStatsRsp.class);
		}
	}

	public static final class GetUserStudyStatsReq extends MessageMicro<GetUserStudyStatsReq>
	{
		public static final int HEAD_FIELD_NUMBER = 1;

		static final MessageMicro.FieldMap __fieldMap__;

		public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();

		static
		{
			// The only entry, tag 10, is field 1 as a length-delimited header message with a null
			// default.
			__fieldMap__ =
			        MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "head" }, new Object[] { null }, GetUserStudyStatsReq.class);
		}
	}
}
