/*
 * Declares the network calls the live SDK needs from its host: fetching room privilege credentials
 * and sending heartbeats. Each call answers asynchronously through a callback that receives an
 * error code, an error message and a response object. The response classes are plain public-field
 * holders that the implementation fills, and InternalApplication holds the implementation set
 * through setWns.
 */
package com.tencent.edulivesdk.internal;

import com.tencent.edulivesdk.session.RequestInfo;

public interface IWnsProtocol {
    /**
     * Response for the TRTC privilege-key request; the Chinese field comments mark the anchor and
     * teacher privilege keys, the teacher's ids and video room id, the group large-view room id,
     * whether acceleration was used, and the main and auxiliary stream ids.
     */
    class TRtcTlsPrivilegeKeyRsp {
        public int type;
        public int roleType;
        public String userSig;
        public long authBits;
        public byte[] authBuffer;
        public String privilegeKey;             //主播（发现端）权限秘钥
        public String teacherPrivilegeKey;      //讲师（发布端）权限秘钥
        public int sdkAppId;                    //sdkappid
        public int accountType;                 //accountType
        public long teacherUin;                 //讲师Uin
        public long teacherTinyId;              //讲师TinyId
        public int roomType;
        public int roomMode;
        public int teacherVideoRoomId;          //讲师的videoRoomId
        public int groupVideoRoomId;            //小组大画面VideoRoomId
        public int useSpeedOut;                 //是否使用了加速
        public String mainStreamId;             //主路视频StreamId
        public String auxStreamId;              //辅路视频StreamId

        @Override
        public String toString() {
            // authBuffer and the privilege keys are left out of this string.
            return "TRtcTlsPrivilegeKeyRsp{" +
                    "type=" + type +
                    ", roleType=" + roleType +
                    ", userSig='" + userSig + '\'' +
                    ", authBits=" + authBits +
                    ", sdkAppId=" + sdkAppId +
                    ", accountType=" + accountType +
                    ", teacherUin=" + teacherUin +
                    ", teacherTinyId=" + teacherTinyId +
                    ", roomType=" + roomType +
                    ", roomMode=" + roomMode +
                    ", teacherVideoRoomId=" + teacherVideoRoomId +
                    ", groupVideoRoomId=" + groupVideoRoomId +
                    ", useSpeedOut=" + useSpeedOut +
                    ", mainStreamId='" + mainStreamId + '\'' +
                    ", auxStreamId='" + auxStreamId + '\'' +
                    '}';
        }
    }

    /**
     * Response for the deprecated overload, delivered through IGetTlsPrivilegeKeyCallback; it
     * carries a loginSig and a cloudType flag in place of the TRTC key and stream fields.
     */
    class TlsPrivilegeKeyRsp {
        public String loginSig;
        public long authBits;
        public byte[] authBuffer;
        public int sdkAppId;
        public long teacherUin;
        public long teacherTinyId;
        public int roomType;
        public int roomMode;
        public int teacherVideoRoomId;
        public int groupVideoRoomId;
        public int useSpeedOut;
        public boolean cloudType;
    }

    class HeartbeatRsp {
        public int nextLatency;

    }

    @Deprecated
    interface IGetTlsPrivilegeKeyCallback {
        void onComplete(int errCode, String errMsg, TlsPrivilegeKeyRsp rsp);
    }
    /**
     * Paired with the non-deprecated getTlsPrivilegeKey overload; the two overloads are told apart
     * by their parameter lists and callback types.
     */
    interface IGetTRtcTlsPrivilegeKeyCallback {
        void onComplete(int errCode, String errMsg, TRtcTlsPrivilegeKeyRsp rsp);
    }
    interface IHeartbeatCallback {
        void onComplete(int errCode, String errMsg, HeartbeatRsp rsp);
    }


    /**
     * Preferred overload: unlike the deprecated one, it also sends identifier and selfId, and it
     * reports through the TRTC response type.
     */
    void getTlsPrivilegeKey(int sdkAppId
                          , long identifier
                          , int userSigType
                          , long roomId
                          , String userSig
                          , long selfId
                          , int roleType
                          , IGetTRtcTlsPrivilegeKeyCallback callback);

    @Deprecated
    void getTlsPrivilegeKey(int sdkAppId
                          , int userSigType
                          , String userSig
                          , long roomId
                          , int roleType
                          , IGetTlsPrivilegeKeyCallback callback);

    void doHeartbeat(int roomType, int roleType, RequestInfo requestInfo, IHeartbeatCallback callback);
}
