/*
 * Converts protobuf chat objects into app entities. parseMemberList maps each member field by
 * field. parseMsg decodes the nested course-message payload and then stamps it with envelope
 * values. parseRoom copies room fields into an existing entity.
 */
package com.tencent.edu.module.chat.model;

import com.tencent.edu.module.chat.model.entity.ChatRoomEntity;
import com.tencent.edu.module.chat.model.entity.Member;
import com.tencent.edu.module.coursemsg.misc.UtilMsg;
import com.tencent.edu.module.coursemsg.msg.MsgItemDef;
import com.tencent.edu.utils.EduLog;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbchat.PbChat;
import com.tencent.pbcoursemsg.PbCourseMsg;

import java.util.ArrayList;
import java.util.List;

public class ChatMsgParser {
    /**
     * Returns null, not an empty list, when the input is null or empty.
     */
    public static List<Member> parseMemberList(List<PbChat.Member> memberList) {
        if (memberList != null && memberList.size() != 0) {
            List<Member> dataList = new ArrayList<Member>();
            for (PbChat.Member tmpMember : memberList) {
                Member member = new Member();
                member.mUid = tmpMember.uid.get();
                member.mUidType = tmpMember.uid_type.get();
                member.mPicUrl = tmpMember.pic_url.get();
                member.mNickName = tmpMember.nick.get();
                member.mRoleType = tmpMember.role_type.get();
                dataList.add(member);
            }
            return dataList;
        }
        return null;
    }

    /**
     * Returns null if the payload bytes fail to parse as PbCourseMsg.ReqBody. The failure is
     * logged and the exception is not rethrown.
     */
    public static MsgItemDef.MsgPack parseMsg(PbChat.Msg pbMsg) {
        long roomId = pbMsg.room_id.get();
        long msgId = pbMsg.message_id.get();
        long uid = pbMsg.uid.get();
        long utcts = pbMsg.ts.get();
        MsgItemDef.MsgPack msgPack = null;
        try {
            final PbCourseMsg.ReqBody reqBody = new PbCourseMsg.ReqBody();
            // The inner msg field holds serialized bytes that must be merged into a fresh ReqBody
            // before msg_body and the message type can be read.
            byte[] value = pbMsg.msg.get().toByteArray();
            reqBody.mergeFrom(value);
            msgPack = UtilMsg.transPbMsgToMsgPack(reqBody.msg_body.get());
            // These envelope values are assigned after the translation, so they are the ones the
            // pack ends up with.
            msgPack.mRoomID = roomId;
            msgPack.mMsgId = msgId;
            msgPack.mFromUin = uid;
            // ts is in seconds and mTime is in milliseconds, so a ts of 1500 becomes 1500000.
            msgPack.mTime = utcts * 1000;
            msgPack.mMsgType = reqBody.uint32_msg_type.get();
        } catch (InvalidProtocolBufferMicroException e) {
            EduLog.e("ChatMsgParser", "chatParseMsg:" + e.getMessage());
            e.printStackTrace();
        }
        return msgPack;
    }

    /**
     * Fills the caller's entity in place; a null pbRoom leaves it unchanged.
     */
    public static void parseRoom(ChatRoomEntity room, PbChat.Room pbRoom) {
        if (pbRoom == null) {
            return;
        }
        room.mRoomId = pbRoom.room_id.get();
        // The room name arrives as bytes and is decoded as UTF-8.
        room.mRoomName = pbRoom.room_name.get().toStringUtf8();
        room.mRoomState = pbRoom.room_state.get();
        room.mRoomLogo = pbRoom.room_logo.get();
    }
}
