/*
 * Implements IRoomMultiCtrl on top of a TRTCCloud instance. Members built around AV rooms return
 * null or 0, or only log, while role changes and custom data go to TRTCCloud. Switching to speaker
 * first requests a privilege key through the Wns protocol object, passes it to TRTC with the
 * experimental updatePrivateMapKey API, and then calls switchRole. Without a config or Wns object,
 * or when the key request fails, it switches directly. mIsSpeaker is set before the switch result
 * is known; onSwitchRole reverses it when a nonzero code arrives and then notifies the callback
 * stored by the latest change request.
 */
package com.tencent.edulivesdk.trtc;

import android.text.TextUtils;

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
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新流程中，并没有使用AVRoom对象，所以，该类中相关的操作都置为空
 * <p/>
 * 角色切换以及CustomData的发送转向TRTC的call
 */
public class TRtcRoomMultiCtrlImpl implements IRoomMultiCtrl {
    private TRTCCloud mTRTCCloud;
    private final static String TAG = "EduLive.TRtcRoomMultiCtrlImpl";
    /**
     * Kept until onSwitchRole runs. Each new change request replaces it, so only the latest caller
     * is notified.
     */
    private IEduLive.IAVCallback mSwitchRoleCallback;
    /**
     * The assumed current role, updated before switchRole is called. Both change methods check it
     * to skip redundant switches.
     */
    private boolean mIsSpeaker = false;

    public TRtcRoomMultiCtrlImpl(TRTCCloud mTRTCCloud) {

        this.mTRTCCloud = mTRTCCloud;
    }

    @Override
    public AVRoomMulti getAVRoomMulti() {

        return null;
    }

    @Override
    public AVEndpoint getEndpointById(String id) {

        return null;
    }

    @Override
    public void cancelAllView() {
        EduLog.w(TAG, "cancelAllView为OpenSDK特有实现，TRTC课程直接忽略");
    }

    @Override
    public void requestViewList(String[] identifiers, AVView[] views, int count, RequestViewListCallback callback) {
        EduLog.w(TAG, "requestViewList为OpenSDK特有实现，TRTC课程直接忽略");
    }

    @Override
    public AVQualityStats getAVQualityStats() {
        return null;
    }

    @Override
    public long getRoomId() {
        return 0;
    }

    /**
     * -1L has every bit set, so the anchor role requests all permission bits.
     */
    private long getAuth(int role) {
        // 主播取全部权限位，其余角色取 170
        return (role == TRTCCloudDef.TRTCRoleAnchor ? -1L : 170L);
    }

    /**
     * TRTC 角色切换前，需要实时获取私有key，此key作为连麦的门票
     */
    private void getTlsBeforeChangeRole(final int role, final ILiveConfig config) {
        // Every path that gets past the null check ends in switchRole with mIsSpeaker set to role
        // == TRTCRoleAnchor. Only a successful key response updates the private map key first. On
        // the key path the switch happens inside the callback, not before this method returns.
        if (mTRTCCloud == null) {
            EduLog.e(TAG, "mTRTCCloud is null");
            return;
        }

        final IWnsProtocol wns = InternalApplication.get().getWns();
        if (config == null || wns == null) {
            mIsSpeaker = (role == TRTCCloudDef.TRTCRoleAnchor);
            EduLog.w(TAG, "TRTCSwitchRole:%s isSpeaker:%s", TRTCCloudDef.TRTCRoleAnchor, mIsSpeaker);
            mTRTCCloud.switchRole(role);
            EduLog.i(TAG, "changeRole config is null or wns is null");
            return;
        }
        IWnsProtocol.IGetTRtcTlsPrivilegeKeyCallback callback = new IWnsProtocol.IGetTRtcTlsPrivilegeKeyCallback() {
            @Override
            public void onComplete(int errCode, String errMsg, IWnsProtocol.TRtcTlsPrivilegeKeyRsp rsp) {
                if (errCode != 0) {
                    EduLog.e(TAG, "changeRole tls code:" + errCode + ",msg:" + errMsg);

                    mIsSpeaker = (role == TRTCCloudDef.TRTCRoleAnchor);
                    EduLog.w(TAG, "TRTCSwitchRole:%s isSpeaker:%s", TRTCCloudDef.TRTCRoleAnchor, mIsSpeaker);
                    mTRTCCloud.switchRole(role);
                    return;
                }

                // An empty key is only logged; it is still passed to updatePrivateMapKey, and the
                // switch goes ahead.
                if (TextUtils.isEmpty(rsp.privilegeKey)) {
                    EduLog.w(TAG, "changeRole getTls privilegeKey is empty");
                }

                EduLog.i(TAG, "getTlsBeforeChangeRole : updatePrivateMapKey");
                updatePrivateMapKey(rsp.privilegeKey);

                mIsSpeaker = (role == TRTCCloudDef.TRTCRoleAnchor);
                EduLog.w(TAG, "TRTCSwitchRole:%s isSpeaker:%s", TRTCCloudDef.TRTCRoleAnchor, mIsSpeaker);
                mTRTCCloud.switchRole(role);
            }
        };

        wns.getTlsPrivilegeKey(config.getTXCloudAppId(), config.getLongCourseId(), config.getTermId(),
                config.getLessonId(), config.getNickName(), getAuth(role), config.getGroupRoomID(), callback);

    }


    private void updatePrivateMapKey(String newKey) {
        // Builds {"api":"updatePrivateMapKey","params":{"privateMapKey":newKey}} and passes its
        // text to callExperimentalAPI. On a JSONException only a log line is written, and no key
        // update is sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("api", "updatePrivateMapKey"); // 这里传递的是 api 名称
            JSONObject params = new JSONObject();
            params.put("privateMapKey", newKey); // 这里传递的是新的 privateMapKey
            jsonObject.put("params", params);
            mTRTCCloud.callExperimentalAPI(jsonObject.toString());
        } catch (JSONException e) {
            EduLog.e(TAG, "JSONException :" + e.toString());
        }
    }


    @Override
    public void changeRoleToSpeaker(final ILiveConfig config, IEduLive.IAVCallback cb) {

        // The skip needs a non-null cb. With cb null and mIsSpeaker already true, the key is
        // fetched again and the switch is repeated.
        if (mIsSpeaker && cb != null) {
            EduLog.i(TAG, "current is speaker, skip");
            cb.onComplete(0, "current is speaker, skip");
            return;
        }

        EduLog.i(TAG, "changeRoleToSpeaker");
        mSwitchRoleCallback = cb;
        getTlsBeforeChangeRole(TRTCCloudDef.TRTCRoleAnchor, config);
    }


    @Override
    public void changeRoleToAudience(ILiveConfig config, IEduLive.IAVCallback cb) {

        if (!mIsSpeaker && cb != null) {
            EduLog.i(TAG, "current is audience, skip");
            cb.onComplete(0, "current is audience, skip");
            return;
        }

        EduLog.i(TAG, "changeRoleToAudience");
        // Leaving the speaker role needs no privilege key, so mIsSpeaker is cleared and the switch
        // is requested at once.
        mIsSpeaker = false;
        mSwitchRoleCallback = cb;
        EduLog.w(TAG, "TRTCSwitchRole:%s isSpeaker:%s", TRTCCloudDef.TRTCRoleAudience, mIsSpeaker);
        mTRTCCloud.switchRole(TRTCCloudDef.TRTCRoleAudience);
    }


    public void onSwitchRole(int code, String message) {
        //通知给上层
        EduLog.w(TAG, "onSwitchRole : errCode = " + code + ", errMsg = " + message);
        if (code != 0) {
            // Reverses the earlier optimistic flag, which assumes one switch in flight. For
            // example, a speaker request sets it true, and a failure code sets it back to false.
            mIsSpeaker = !mIsSpeaker;
        }
        if (mSwitchRoleCallback != null) {
            mSwitchRoleCallback.onComplete(code, message);
        }
    }

    @Override
    public int fillCustomData(CustomData data) {

        // Maps sendSEIMsg's boolean to 0 on success and -1 on failure.
        return mTRTCCloud.sendSEIMsg(data.getData(), 1) ? 0 : -1;
    }

}
