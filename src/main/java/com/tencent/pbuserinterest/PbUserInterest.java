package com.tencent.pbuserinterest;

import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.pbmsghead.pbmsghead;

/**
 * The user's interests: whether to show the interest guide, the categories and feedback tags, and
 * the user's choice.
 */
public final class PbUserInterest {

    private PbUserInterest() {}

    public static final class UserIsShowInterestReq extends MessageMicro<UserIsShowInterestReq> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "head" }, new Object[] { null }, UserIsShowInterestReq.class);
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();

        public UserIsShowInterestReq() {}
    }

    public static final class UserIsShowInterestRsp extends MessageMicro<UserIsShowInterestRsp> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16 }, new String[] { "head", "uint32_is_show_interest" }, new Object[] { null, Integer.valueOf(0) }, UserIsShowInterestRsp.class);
        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
        public final PBUInt32Field uint32_is_show_interest = PBField.initUInt32(0);

        public UserIsShowInterestRsp() {}
    }

    public static final class FeedBackTag extends MessageMicro<FeedBackTag> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24 }, new String[] { "uint32_feedback_id", "string_feedback_content", "uint32_is_selected" }, new Object[] { Integer.valueOf(0), "", Integer.valueOf(0) }, FeedBackTag.class);
        public final PBUInt32Field uint32_feedback_id = PBField.initUInt32(0);
        public final PBStringField string_feedback_content = PBField.initString("");
        public final PBUInt32Field uint32_is_selected = PBField.initUInt32(0);

        public FeedBackTag() {}
    }

    public static final class UserCategoryTag extends MessageMicro<UserCategoryTag> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 34 }, new String[] { "uint32_category_id", "string_category_name", "uint32_is_selected", "rpt_category_list" }, new Object[] { Integer.valueOf(0), "", Integer.valueOf(0), null }, UserCategoryTag.class);
        public final PBUInt32Field uint32_category_id = PBField.initUInt32(0);
        public final PBStringField string_category_name = PBField.initString("");
        public final PBUInt32Field uint32_is_selected = PBField.initUInt32(0);
        public final PBRepeatMessageField<UserCategoryTag> rpt_category_list = PBField.initRepeatMessage(UserCategoryTag.class);

        public UserCategoryTag() {}
    }

    public static final class UserInterestGuideReq extends MessageMicro<UserInterestGuideReq> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "head" }, new Object[] { null }, UserInterestGuideReq.class);
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();

        public UserInterestGuideReq() {}
    }

    public static final class UserInterestGuideRsp extends MessageMicro<UserInterestGuideRsp> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26 }, new String[] { "head", "rpt_category_list", "rpt_feedback_list" }, new Object[] { null, null, null }, UserInterestGuideRsp.class);
        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
        public final PBRepeatMessageField<UserCategoryTag> rpt_category_list = PBField.initRepeatMessage(UserCategoryTag.class);
        public final PBRepeatMessageField<FeedBackTag> rpt_feedback_list = PBField.initRepeatMessage(FeedBackTag.class);

        public UserInterestGuideRsp() {}
    }

    public static final class UserInterestUpdateReq extends MessageMicro<UserInterestUpdateReq> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 26, 34 }, new String[] { "head", "uint32_is_jump", "rpt_category_list", "rpt_feedback_list" }, new Object[] { null, Integer.valueOf(0), null, null }, UserInterestUpdateReq.class);
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        public final PBUInt32Field uint32_is_jump = PBField.initUInt32(0);
        public final PBRepeatMessageField<UserCategoryTag> rpt_category_list = PBField.initRepeatMessage(UserCategoryTag.class);
        public final PBRepeatMessageField<FeedBackTag> rpt_feedback_list = PBField.initRepeatMessage(FeedBackTag.class);

        public UserInterestUpdateReq() {}
    }

    public static final class UserInterestUpdateRsp extends MessageMicro<UserInterestUpdateRsp> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "head" }, new Object[] { null }, UserInterestUpdateRsp.class);
        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();

        public UserInterestUpdateRsp() {}
    }
}
