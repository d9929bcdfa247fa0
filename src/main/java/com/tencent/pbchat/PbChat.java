package com.tencent.pbchat;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBRepeatField;
import com.tencent.mobileqq.pb.PBRepeatMessageField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbcoursemsg.PbCourseMsg;
import com.tencent.pbmsghead.pbmsghead;

/**
 * Private chat rooms: the room list, a room's messages and members, clearing and closing rooms,
 * and sending a private message. A message body is a serialised course message.
 */
public final class PbChat {

    private PbChat() {}

    public static final class Member extends MessageMicro<Member> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 34, 40 }, new String[] { "uid", "uid_type", "pic_url", "nick", "role_type" }, new Object[] { Long.valueOf(0L), Integer.valueOf(0), "", "", Integer.valueOf(0) }, Member.class);
        public final PBUInt64Field uid = PBField.initUInt64(0L);
        public final PBUInt32Field uid_type = PBField.initUInt32(0);
        public final PBStringField pic_url = PBField.initString("");
        public final PBStringField nick = PBField.initString("");
        public final PBUInt32Field role_type = PBField.initUInt32(0);

        public Member() {}
    }

    public static final class Msg extends MessageMicro<Msg> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 24, 32, 42 }, new String[] { "room_id", "message_id", "uid", "ts", "msg" }, new Object[] { Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L), ByteStringMicro.EMPTY }, Msg.class);
        public final PBUInt64Field room_id = PBField.initUInt64(0L);
        public final PBUInt64Field message_id = PBField.initUInt64(0L);
        public final PBUInt64Field uid = PBField.initUInt64(0L);
        public final PBUInt64Field ts = PBField.initUInt64(0L);
        public final PBBytesField msg = PBField.initBytes(ByteStringMicro.EMPTY);

        public Msg() {}
    }

    public static final class Room extends MessageMicro<Room> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 24, 34, 40, 50, 58 }, new String[] { "room_id", "room_name", "room_state", "room_logo", "unread_num", "msgs", "members" }, new Object[] { Long.valueOf(0L), ByteStringMicro.EMPTY, Integer.valueOf(0), "", Integer.valueOf(0), null, null }, Room.class);
        public final PBUInt64Field room_id = PBField.initUInt64(0L);
        public final PBBytesField room_name = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBUInt32Field room_state = PBField.initUInt32(0);
        public final PBStringField room_logo = PBField.initString("");
        public final PBUInt32Field unread_num = PBField.initUInt32(0);
        public final PBRepeatMessageField<Msg> msgs = PBField.initRepeatMessage(Msg.class);
        public final PBRepeatMessageField<Member> members = PBField.initRepeatMessage(Member.class);

        public Room() {}
    }

    public static final class WnsGetRoomListReq extends MessageMicro<WnsGetRoomListReq> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24, 32 }, new String[] { "head", "num", "page", "time_slice" }, new Object[] { null, Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0) }, WnsGetRoomListReq.class);
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        public final PBUInt32Field num = PBField.initUInt32(0);
        public final PBUInt32Field page = PBField.initUInt32(0);
        public final PBUInt32Field time_slice = PBField.initUInt32(0);

        public WnsGetRoomListReq() {}
    }

    public static final class WnsGetRoomListRsp extends MessageMicro<WnsGetRoomListRsp> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24, 34 }, new String[] { "head", "time_slice", "end_flag", "rooms" }, new Object[] { null, Integer.valueOf(0), Integer.valueOf(0), null }, WnsGetRoomListRsp.class);
        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
        public final PBUInt32Field time_slice = PBField.initUInt32(0);
        public final PBUInt32Field end_flag = PBField.initUInt32(0);
        public final PBRepeatMessageField<Room> rooms = PBField.initRepeatMessage(Room.class);

        public WnsGetRoomListRsp() {}
    }

    public static final class WnsGetRoomMessageListReq extends MessageMicro<WnsGetRoomMessageListReq> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24, 32, 40, 48, 56 }, new String[] { "head", "room_id", "num", "page", "time_slice", "cid", "agency_id" }, new Object[] { null, Long.valueOf(0L), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0), Long.valueOf(0L), Long.valueOf(0L) }, WnsGetRoomMessageListReq.class);
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        public final PBUInt64Field room_id = PBField.initUInt64(0L);
        public final PBUInt32Field num = PBField.initUInt32(0);
        public final PBUInt32Field page = PBField.initUInt32(0);
        public final PBUInt32Field time_slice = PBField.initUInt32(0);
        public final PBUInt64Field cid = PBField.initUInt64(0L);
        public final PBUInt64Field agency_id = PBField.initUInt64(0L);

        public WnsGetRoomMessageListReq() {}
    }

    public static final class WnsGetRoomMessageListRsp extends MessageMicro<WnsGetRoomMessageListRsp> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24, 34 }, new String[] { "head", "time_slice", "end_flag", "room" }, new Object[] { null, Integer.valueOf(0), Integer.valueOf(0), null }, WnsGetRoomMessageListRsp.class);
        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
        public final PBUInt32Field time_slice = PBField.initUInt32(0);
        public final PBUInt32Field end_flag = PBField.initUInt32(0);
        public Room room = new Room();

        public WnsGetRoomMessageListRsp() {}
    }

    public static final class WnsClearMsgReq extends MessageMicro<WnsClearMsgReq> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16 }, new String[] { "head", "room_id" }, new Object[] { null, Long.valueOf(0L) }, WnsClearMsgReq.class);
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        public final PBRepeatField<Long> room_id = PBField.initRepeat(PBUInt64Field.__repeatHelper__);

        public WnsClearMsgReq() {}
    }

    public static final class WnsClearMsgRsp extends MessageMicro<WnsClearMsgRsp> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10 }, new String[] { "head" }, new Object[] { null }, WnsClearMsgRsp.class);
        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();

        public WnsClearMsgRsp() {}
    }

    public static final class WnsModifyRoomStateReq extends MessageMicro<WnsModifyRoomStateReq> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24, 32 }, new String[] { "head", "agency_id", "room_id", "state" }, new Object[] { null, Long.valueOf(0L), Long.valueOf(0L), Integer.valueOf(0) }, WnsModifyRoomStateReq.class);
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        public final PBUInt64Field agency_id = PBField.initUInt64(0L);
        public final PBUInt64Field room_id = PBField.initUInt64(0L);
        public final PBUInt32Field state = PBField.initUInt32(0);

        public WnsModifyRoomStateReq() {}
    }

    public static final class WnsModifyRoomStateRsp extends MessageMicro<WnsModifyRoomStateRsp> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16 }, new String[] { "head", "room_id" }, new Object[] { null, Long.valueOf(0L) }, WnsModifyRoomStateRsp.class);
        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
        public final PBUInt64Field room_id = PBField.initUInt64(0L);

        public WnsModifyRoomStateRsp() {}
    }

    public static final class WnsPrivateMailReq extends MessageMicro<WnsPrivateMailReq> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "head", "req_body" }, new Object[] { null, null }, WnsPrivateMailReq.class);
        public pbmsghead.PbReqMsgHead head = new pbmsghead.PbReqMsgHead();
        public PbCourseMsg.ReqBody req_body = new PbCourseMsg.ReqBody();

        public WnsPrivateMailReq() {}
    }

    public static final class WnsPrivateMailRsp extends MessageMicro<WnsPrivateMailRsp> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18 }, new String[] { "head", "rsp_body" }, new Object[] { null, null }, WnsPrivateMailRsp.class);
        public pbmsghead.PbRspMsgHead head = new pbmsghead.PbRspMsgHead();
        public PbCourseMsg.RspBody rsp_body = new PbCourseMsg.RspBody();

        public WnsPrivateMailRsp() {}
    }
}
