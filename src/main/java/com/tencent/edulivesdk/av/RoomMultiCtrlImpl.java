/*
 * Wraps an AVRoomMulti room, passing queries and view requests straight through and adding role
 * switching between speaker and audience. A role change first flips the local speaker flag, then
 * asks the WNS protocol object for a TLS privilege key suited to the role, and then calls the
 * room's role change with that key. When there is no config or WNS object, or the key request
 * fails, it calls the plain role change instead. A failure reported by the room reverts the flag,
 * and the caller's callback gets the room's result code and message.
 */
package com.tencent.edulivesdk.av;

import android.text.TextUtils;

import com.tencent.av.sdk.AVCallback;
import com.tencent.av.sdk.AVEndpoint;
import com.tencent.av.sdk.AVQualityStats;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.av.sdk.AVView;
import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.adapt.IEduLive;
import com.tencent.edulivesdk.adapt.ILiveConfig;
import com.tencent.edulivesdk.adapt.IRoomMultiCtrl;
import com.tencent.edulivesdk.internal.IWnsProtocol;
import com.tencent.edulivesdk.internal.InternalApplication;

class RoomMultiCtrlImpl implements IRoomMultiCtrl {

    private static final String TAG = "EduLive.RoomMultiCtrlImpl";

    private static final String AV_CONTROL_ROLE_SPEAKER = "speaker";

    private static final String AV_CONTROL_ROLE_AUDIENCE = "audience";

    /**
     * The wrapped room, used by every call here and also handed out by getAVRoomMulti.
     */
    final AVRoomMulti mAVRoomMulti;
    /**
     * Set as soon as a role change is requested, and restored when the SDK reports a failure, so a
     * failed change can be requested again.
     */
    private boolean mIsSpeaker;

    RoomMultiCtrlImpl(AVRoomMulti mAVRoomMulti) {
        this.mAVRoomMulti = mAVRoomMulti;
    }

    @Override
    public void cancelAllView() {
        // The result is only logged, and callers get no notice of success or failure.
        mAVRoomMulti.cancelAllView(new AVCallback() {
            @Override
            public void onComplete(int i, String s) {
                EduLog.w(TAG, "cancelAllView: " + "--onComplete:" + i + " errorMessage:" + s);
            }
        });
    }

    @Override
    public void changeRoleToAudience(ILiveConfig config, IEduLive.IAVCallback callback) {
        // If already audience, success (code 0) is reported at once and no request reaches the
        // room.
        if (!mIsSpeaker) {
            if (callback != null) {
                callback.onComplete(0, "current is audience, skip");
            }
            return;
        }
        // The flag flips before the asynchronous request so a second call made while it is pending
        // is skipped; changeAVControlRole puts it back if the room reports an error.
        mIsSpeaker = false;
        getTlsBeforeChangeRole(AV_CONTROL_ROLE_AUDIENCE, config, callback);
    }

    @Override
    public AVEndpoint getEndpointById(String id) {
        return mAVRoomMulti.getEndpointById(id);
    }

    @Override
    public long getRoomId() {
        return mAVRoomMulti.getRoomId();
    }

    @Override
    public AVQualityStats getAVQualityStats() {
        return mAVRoomMulti.getAVQualityStats();
    }

    @Override
    public int fillCustomData(CustomData data) {
        // Copies the payload and push mode into the SDK's own custom-data type and returns the
        // room's result code unchanged.
        AVRoomMulti.AVCustomData customData = new AVRoomMulti.AVCustomData(data.getData(), data.getPushMode());
        return mAVRoomMulti.fillCustomData(customData);
    }

    @Override
    public void requestViewList(String[] ids, AVView[] views, int controlRole, final RequestViewListCallback callback) {
        // Adapts the SDK completion callback to the caller's one, which is called without a null
        // check, so callers must pass one.
        mAVRoomMulti.requestViewList(ids, views, controlRole, new AVRoomMulti.RequestViewListCompleteCallback() {
            @Override
            public void OnComplete(String[] strings, AVView[] avViews, int i, int i1, String s) {
                callback.onComplete(strings, avViews, i, i1, s);
            }
        });
    }

    @Override
    public AVRoomMulti getAVRoomMulti() {
        return mAVRoomMulti;
    }

    @Override
    public void changeRoleToSpeaker(ILiveConfig config, IEduLive.IAVCallback callback) {
        // If a callback is given and the flag is already set, code 0 is reported and no request is
        // sent.
        if (mIsSpeaker && callback != null) {
            EduLog.i(TAG, "current is speaker, skip");
            callback.onComplete(0, "current is speaker, skip");
            return;
        }
        EduLog.i(TAG, "changeRoleToSpeaker ");
        // The flag is set before the request for the same reason as in changeRoleToAudience, and
        // reverted if the room reports an error.
        mIsSpeaker = true;
        getTlsBeforeChangeRole(AV_CONTROL_ROLE_SPEAKER, config, callback);
    }

    /**
     * Chooses between the two changeAVControlRole overloads. The plain one is used when no config
     * or WNS object exists or the key request fails. Otherwise the one carrying role info built
     * from the key response is used.
     */
    private void getTlsBeforeChangeRole(final String role, ILiveConfig config, final IEduLive.IAVCallback callback) {
        IWnsProtocol wns = InternalApplication.get().getWns();
        if (config == null || wns == null) {
            changeAVControlRole(role, callback);
            return;
        }
        IWnsProtocol.IGetTRtcTlsPrivilegeKeyCallback listener = new IWnsProtocol.IGetTRtcTlsPrivilegeKeyCallback() {
            @Override
            public void onComplete(int err, String msg, IWnsProtocol.TRtcTlsPrivilegeKeyRsp rsp) {
                // A key failure does not stop the change: the role is still requested, only
                // without privilege data.
                if (err != 0) {
                    EduLog.i(TAG, "changeRole fail tls code:" + err + ",msg:" + msg);
                    changeAVControlRole(role, callback);
                    return;
                }
                // The buffer is only logged when present, and a null buffer is still passed to the
                // builder below.
                if (rsp.authBuffer != null) {
                    EduLog.i(TAG, "authBits: %s authBuffer.length %s", rsp.authBits, rsp.authBuffer.length);
                }
                // The role info carries the role name plus the privilege bits and buffer returned
                // for this request.
                AVRoomMulti.AVChangeRoleInfo.Builder builder = new AVRoomMulti.AVChangeRoleInfo.Builder(role);
                builder.auth(rsp.authBits, rsp.authBuffer);
                AVRoomMulti.AVChangeRoleInfo roleInfo = new AVRoomMulti.AVChangeRoleInfo(builder);
                changeAVControlRole(role, roleInfo, callback);
            }
        };
        // The key request is scoped to the app, course, term, lesson, nickname and group room from
        // config, with privilege bits from getAuth; the listener above carries on with the role
        // change when it answers.
        wns.getTlsPrivilegeKey(config.getTXCloudAppId(), config.getLongCourseId(), config.getTermId(),
                config.getLessonId(), config.getNickName(),
                getAuth(role), config.getGroupRoomID(), listener);
    }

    // privilege bits requested for the role: all bits for speaker, a reduced set otherwise
    private long getAuth(final String role) {
        if (AV_CONTROL_ROLE_SPEAKER.equals(role)) {
            return -1;
        } else {
            return 170;
        }
    }

    private void changeAVControlRole(final String role, IEduLive.IAVCallback callback) {
        // Roles passed here are the two constants, so this guard only affects new callers.
        if (TextUtils.isEmpty(role)) {
            EduLog.e(TAG, "role empty, return");
            return;
        }
        mAVRoomMulti.changeAVControlRole(role, new AVCallback() {
            @Override
            public void onComplete(int i, String s) {
                EduLog.w(TAG, "changeRole:" + role + "--onComplete:" + i + " errorMessage:" + s);
                // On failure the flag is set to the opposite of the requested role, undoing the
                // early flip made by the public method; for example, a failed speaker request
                // leaves mIsSpeaker false.
                if (i != 0) {
                    mIsSpeaker = !AV_CONTROL_ROLE_SPEAKER.equals(role);
                }
                if (callback != null) {
                    callback.onComplete(i, s);
                }
            }
        });
    }

    private void changeAVControlRole(final String role, AVRoomMulti.AVChangeRoleInfo roleInfo, IEduLive.IAVCallback callback) {
        // Same flow as the plain overload, with an extra check that role info was built.
        if (roleInfo == null || TextUtils.isEmpty(role)) {
            EduLog.e(TAG, "roleInfo or role empty, return; roleInfo:%s, role:%s", roleInfo, role);
            return;
        }
        EduLog.w(TAG, "changeAVControlRole execute... ");
        mAVRoomMulti.changeAVControlRoleWithRoleInfo(roleInfo, new AVCallback() {
            @Override
            public void onComplete(int i, String s) {
                EduLog.w(TAG, "changeRole:" + role + "--onComplete:" + i + " errorMessage:" + s);
                if (i != 0) {
                    mIsSpeaker = !AV_CONTROL_ROLE_SPEAKER.equals(role);
                }
                if (callback != null) {
                    callback.onComplete(i, s);
                }
            }
        });
    }
}
