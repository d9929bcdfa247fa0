// Stand-in for the AV SDK (com.tencent.av): a plain stand-in that lets the code run.
package com.tencent.av.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * The room the context entered. Role changes, custom data and view requests are handled locally;
 * the local user is the only member, so requests for other members' views fail.
 */
public class AVRoomMulti {

    public interface EventListener {
        void onEnterRoomComplete(int result, String errMsg);

        void onExitRoomComplete();

        void onRoomDisconnect(int reason, String errMsg);

        void onEndpointsUpdateInfo(int eventId, String[] identifierList);

        void onPrivilegeDiffNotify(int privilege);

        void onSemiAutoRecvCameraVideo(String[] identifierList);

        void onSemiAutoRecvScreenVideo(String[] identifierList);

        void onSemiAutoRecvMediaFileVideo(String[] identifierList);

        void onCameraSettingNotify(int width, int height, int fps);

        void onRoomEvent(int type, int subtype, Object data);

        void onDisableAudioIssue();

        void onHwStateChangeNotify(boolean isEncoder, boolean isMainVideo, boolean switchToSoft, String identifier);

        void onSwitchRoomComplete(int result, String errMsg);

        void onRecvCustomData(AVCustomData data, String identifier);

        void onStuckReport(long stuckTime, int videoSrcType, int count, long duration);
    }

    public interface RequestViewListCompleteCallback {
        void OnComplete(String[] identifierList, AVView[] viewList, int count, int result, String errMsg);
    }

    public static class EnterParam {
        final int relationId;
        final long authBits;
        final byte[] authBuffer;
        final boolean autoCreateRoom;

        EnterParam(Builder builder) {
            relationId = builder.relationId;
            authBits = builder.authBits;
            authBuffer = builder.authBuffer;
            autoCreateRoom = builder.autoCreateRoom;
        }

        public static class Builder {
            private final int relationId;
            private long authBits;
            private byte[] authBuffer;
            private int authEncryptionType;
            private int bussType;
            private int relationType;
            private boolean enableMic;
            private boolean enableSpeaker;
            private boolean autoCreateRoom;
            private int audioCategory;
            private int videoRecvMode;
            private int screenRecvMode;

            public Builder(int relationId) {
                this.relationId = relationId;
            }

            public Builder auth(long authBits, byte[] authBuffer) {
                this.authBits = authBits;
                this.authBuffer = authBuffer;
                return this;
            }

            public Builder authEncryptionType(int type) {
                authEncryptionType = type;
                return this;
            }

            public Builder bussType(int type) {
                bussType = type;
                return this;
            }

            public Builder relationType(int type) {
                relationType = type;
                return this;
            }

            public Builder isEnableMic(boolean enable) {
                enableMic = enable;
                return this;
            }

            public Builder isEnableSpeaker(boolean enable) {
                enableSpeaker = enable;
                return this;
            }

            public Builder autoCreateRoom(boolean autoCreate) {
                autoCreateRoom = autoCreate;
                return this;
            }

            public Builder audioCategory(int category) {
                audioCategory = category;
                return this;
            }

            public Builder videoRecvMode(int mode) {
                videoRecvMode = mode;
                return this;
            }

            public Builder screenRecvMode(int mode) {
                screenRecvMode = mode;
                return this;
            }

            public EnterParam build() {
                return new EnterParam(this);
            }
        }
    }

    public static class ChangeRoomInfo {
        final int roomId;

        public ChangeRoomInfo(Builder builder) {
            roomId = builder.roomId;
        }

        public static class Builder {
            private final int roomId;
            private long authBits;
            private byte[] authBuffer;

            public Builder(int roomId) {
                this.roomId = roomId;
            }

            public Builder auth(long authBits, byte[] authBuffer) {
                this.authBits = authBits;
                this.authBuffer = authBuffer;
                return this;
            }
        }
    }

    public static class AVChangeRoleInfo {
        final String role;

        public AVChangeRoleInfo(Builder builder) {
            role = builder.role;
        }

        public static class Builder {
            private final String role;
            private long authBits;
            private byte[] authBuffer;

            public Builder(String role) {
                this.role = role;
            }

            public Builder auth(long authBits, byte[] authBuffer) {
                this.authBits = authBits;
                this.authBuffer = authBuffer;
                return this;
            }
        }
    }

    public static class AVCustomData {
        private final byte[] mData;
        private final int mPushMode;

        public AVCustomData(byte[] data, int pushMode) {
            mData = data;
            mPushMode = pushMode;
        }
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final long mRoomId;
    private final AVCustomSpearEngineCtrl mSpearEngineCtrl;
    private final Map<String, AVEndpoint> mEndpoints = new HashMap<>();
    private final AVQualityStats mQualityStats = new AVQualityStats();
    private String mRole;

    AVRoomMulti(long roomId, String selfId, AVCustomSpearEngineCtrl spearEngineCtrl) {
        mRoomId = roomId;
        mSpearEngineCtrl = spearEngineCtrl;
        if (selfId != null) {
            mEndpoints.put(selfId, new AVEndpoint(selfId));
        }
    }

    public long getRoomId() {
        return mRoomId;
    }

    public AVEndpoint getEndpointById(String id) {
        return mEndpoints.get(id);
    }

    public AVQualityStats getAVQualityStats() {
        return mQualityStats;
    }

    private void complete(final AVCallback callback, final int result, final String msg) {
        if (callback == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete(result, msg);
            }
        });
    }

    public void cancelAllView(AVCallback callback) {
        complete(callback, 0, "");
    }

    /**
     * The role must have been given its settings through the spear engine control first.
     */
    public void changeAVControlRole(String role, AVCallback callback) {
        if (mSpearEngineCtrl != null && !mSpearEngineCtrl.hasRole(role)) {
            complete(callback, 1004, "role " + role + " not set");
            return;
        }
        mRole = role;
        complete(callback, 0, "");
    }

    public void changeAVControlRoleWithRoleInfo(AVChangeRoleInfo roleInfo, AVCallback callback) {
        changeAVControlRole(roleInfo.role, callback);
    }

    /**
     * Custom data rides on the outgoing stream: 0 when taken, 1004 for empty data.
     */
    public int fillCustomData(AVCustomData data) {
        return data == null || data.mData == null || data.mData.length == 0 ? 1004 : 0;
    }

    /**
     * Views of members who are not in the room can't be requested; the callback carries 1
     * (no such member) for such a request.
     */
    public int requestViewList(final String[] identifierList, final AVView[] viewList, final int count,
                               final RequestViewListCompleteCallback callback) {
        int result = 0;
        for (int i = 0; i < count; i++) {
            if (!mEndpoints.containsKey(identifierList[i])) {
                result = 1;
            }
        }
        final int finalResult = result;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.OnComplete(identifierList, viewList, count, finalResult,
                        finalResult == 0 ? "" : "member not in room");
            }
        });
        return 0;
    }
}
