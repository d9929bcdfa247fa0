package com.tencent.pbeduauthcenter;

import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.MessageMicro;
import com.tencent.mobileqq.pb.PBBytesField;
import com.tencent.mobileqq.pb.PBField;
import com.tencent.mobileqq.pb.PBStringField;
import com.tencent.mobileqq.pb.PBUInt32Field;
import com.tencent.mobileqq.pb.PBUInt64Field;
import com.tencent.pbvideocenterhead.PbVideoCenterHead;

/**
 * Auth for entering a live room: the reply carries the signature for the audio/video SDK, the
 * room's streams and the teacher.
 */
public final class PbEduAuthCenter {

    private PbEduAuthCenter() {}

    public static final class EnterRoomAuthReq extends MessageMicro<EnterRoomAuthReq> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 16, 24, 32, 40, 48, 56, 66 }, new String[] { "header", "term_id", "course_id", "lesson_id", "spec_room_id", "privilege_map", "need_course_info", "nick_name" }, new Object[] { null, Integer.valueOf(0), Long.valueOf(0L), Long.valueOf(0L), Integer.valueOf(0), Long.valueOf(0L), Integer.valueOf(0), ByteStringMicro.EMPTY }, EnterRoomAuthReq.class);
        public PbVideoCenterHead.PbReqMsgHead header = new PbVideoCenterHead.PbReqMsgHead();
        public final PBUInt32Field term_id = PBField.initUInt32(0);
        public final PBUInt64Field course_id = PBField.initUInt64(0L);
        public final PBUInt64Field lesson_id = PBField.initUInt64(0L);
        public final PBUInt32Field spec_room_id = PBField.initUInt32(0);
        public final PBUInt64Field privilege_map = PBField.initUInt64(0L);
        public final PBUInt32Field need_course_info = PBField.initUInt32(0);
        public final PBBytesField nick_name = PBField.initBytes(ByteStringMicro.EMPTY);

        public EnterRoomAuthReq() {}
    }

    public static final class EnterRoomAuthRsp extends MessageMicro<EnterRoomAuthRsp> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 26, 34 }, new String[] { "header", "user_sign", "ext_info", "live_info" }, new Object[] { null, null, null, null }, EnterRoomAuthRsp.class);
        public PbVideoCenterHead.PbRspMsgHead header = new PbVideoCenterHead.PbRspMsgHead();
        public UserSign user_sign = new UserSign();
        public ExtInfo ext_info = new ExtInfo();
        public LiveInfo live_info = new LiveInfo();

        public EnterRoomAuthRsp() {}
    }

    public static final class UserSign extends MessageMicro<UserSign> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16, 26, 32, 40, 50 }, new String[] { "sdk_type", "role_type", "sign", "privilege_map", "sdk_appid", "privilege_map_encrypt" }, new Object[] { Integer.valueOf(0), Integer.valueOf(0), ByteStringMicro.EMPTY, Long.valueOf(0L), Integer.valueOf(0), ByteStringMicro.EMPTY }, UserSign.class);
        public final PBUInt32Field sdk_type = PBField.initUInt32(0);
        public final PBUInt32Field role_type = PBField.initUInt32(0);
        public final PBBytesField sign = PBField.initBytes(ByteStringMicro.EMPTY);
        public final PBUInt64Field privilege_map = PBField.initUInt64(0L);
        public final PBUInt32Field sdk_appid = PBField.initUInt32(0);
        public final PBBytesField privilege_map_encrypt = PBField.initBytes(ByteStringMicro.EMPTY);

        public UserSign() {}
    }

    public static final class ExtInfo extends MessageMicro<ExtInfo> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8 }, new String[] { "use_speedout" }, new Object[] { Integer.valueOf(0) }, ExtInfo.class);
        public final PBUInt32Field use_speedout = PBField.initUInt32(0);

        public ExtInfo() {}
    }

    public static final class LiveInfo extends MessageMicro<LiveInfo> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 10, 18, 24 }, new String[] { "tea_info", "room_info", "live_mode" }, new Object[] { null, null, Integer.valueOf(0) }, LiveInfo.class);
        public TeaInfo tea_info = new TeaInfo();
        public RoomInfo room_info = new RoomInfo();
        public final PBUInt32Field live_mode = PBField.initUInt32(0);

        public LiveInfo() {}
    }

    public static final class TeaInfo extends MessageMicro<TeaInfo> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 16 }, new String[] { "uin", "tiny_id" }, new Object[] { Long.valueOf(0L), Long.valueOf(0L) }, TeaInfo.class);
        public final PBUInt64Field uin = PBField.initUInt64(0L);
        public final PBUInt64Field tiny_id = PBField.initUInt64(0L);

        public TeaInfo() {}
    }

    public static final class RoomInfo extends MessageMicro<RoomInfo> {
        static final MessageMicro.FieldMap __fieldMap__ = MessageMicro.initFieldMap(new int[] { 8, 18, 26, 32 }, new String[] { "room_type", "stream_id_main", "stream_id_aux", "room_id" }, new Object[] { Integer.valueOf(0), "", "", Long.valueOf(0L) }, RoomInfo.class);
        public final PBUInt32Field room_type = PBField.initUInt32(0);
        public final PBStringField stream_id_main = PBField.initString("");
        public final PBStringField stream_id_aux = PBField.initString("");
        public final PBUInt64Field room_id = PBField.initUInt64(0L);

        public RoomInfo() {}
    }
}
