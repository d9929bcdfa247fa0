/*
 * Looks up a user's profile (nickname, avatar URL, sex) by account id. It answers from an
 * in-memory map when it can, and otherwise sends one "UidInfoList" request and caches the first
 * entry of the reply. getUserInfo checks the map and falls through to fetchUserInfo on a miss.
 * getUserFace builds on getUserInfo, except that account type 0 gets a QQ face URL straight from
 * the id, and a failed lookup gets a placeholder drawable. All callers share one map, which is
 * emptied when it grows past 1000 entries and on onTerminate.
 */
package com.tencent.edu.module.coursemsg.userinfo;

import android.text.TextUtils;

import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.kernel.protocol.CSMessageImp;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.edutea.R;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbuidinfolist.pbuidinfolist;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserInfoMgr extends AppMgrBase {
    private static final int MAX_SIZE = 1000;
    /**
     * Keyed by the id string the caller passed, so one id maps to at most one entry and a refetch
     * replaces it.
     */
    private Map<String, UserInfo> mInfoMap = new HashMap();

    public UserInfoMgr() {
    }

    private void fetchUserInfo(final String accountId, int accountType, final OnGetUserInfoListener listener) {
        // With a null listener or an empty id, nothing is sent and no callback ever fires.
        if ((listener == null) || (TextUtils.isEmpty(accountId))) {
            return;
        }
        pbuidinfolist.UidInfoListReq req = new pbuidinfolist.UidInfoListReq();
        pbuidinfolist.UidInfoListReq.Account account = new pbuidinfolist.UidInfoListReq.Account();
        // accountId must parse as a long, because Long.valueOf throws NumberFormatException for
        // anything else, such as "abc".
        account.uint64_tiny_id.set(Long.valueOf(accountId).longValue());
        account.uint32_account_type.set(accountType);
        req.rpt_msg_accounts.add(account);
        // Each request carries exactly one account and is sent with the authenticated message
        // type.
        PBMsgHelper helper = new PBMsgHelper(PBMsgHelper.MsgType.MsgType_WithAuth, "UidInfoList", req);
        helper.setOnReceivedListener(new CSMessageImp.IReceivedListener() {
            public void onError(int errorCode, String errorMsg) {
                // A network error reports null, the same as an empty or unparsable reply, so
                // callers cannot tell these cases apart.
                listener.onGetUserInfo(null);
            }

            public void onReceived(int resultCode, byte[] data) {
                pbuidinfolist.UidInfoListRsp rsp = new pbuidinfolist.UidInfoListRsp();
                try {
                    rsp.mergeFrom(data);
                    List<pbuidinfolist.UidInfoListRsp.UidInfo> infoList = rsp.rpt_msg_uidinfos.get();
                    if (infoList != null && infoList.size() > 0) {
                        // Only the first entry is read, since the request asked about a single
                        // account.
                        pbuidinfolist.UidInfoListRsp.UidInfo uidInfo = infoList.get(0);
                        if (uidInfo != null) {
                            UserInfo ui = new UserInfo();
                            ui.accountId = String.valueOf(uidInfo.uint64_tiny_id.get());
                            ui.faceUrl = uidInfo.string_avatar_url.get();
                            ui.nickname = uidInfo.string_nickname.get();
                            ui.sex = uidInfo.uint32_sex.get();
                            // The size is checked before the put, so the map can reach 1001
                            // entries. For example, at 1000 entries a put gives 1001, and the next
                            // fetch clears the map and leaves 1.
                            if (UserInfoMgr.this.mInfoMap.size() > 1000) {
                                UserInfoMgr.this.mInfoMap.clear();
                            }
                            // Stored under the requested id string rather than the id from the
                            // reply, so a later getUserInfo with the same string hits the cache.
                            UserInfoMgr.this.mInfoMap.put(accountId, ui);
                            listener.onGetUserInfo(ui);
                            return;
                        }
                    } else {
                        if (listener != null) {
                            listener.onGetUserInfo(null);
                        }
                        return;
                    }
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                    // A malformed reply is logged and reported as null.
                    listener.onGetUserInfo(null);
                }
            }
        });
        helper.send();
    }

    public static UserInfoMgr getInstance() {
        return AppMgrBase.getAppCore().getAppMgr(UserInfoMgr.class);
    }

    public void getUserFace(final String accountId, int accountType, final OnGetUserFaceListener listener) {
        // Type 0 bypasses both the cache and the network; the URL is derived from the id alone.
        if (accountType == 0) {
            listener.onGetUserFace(MiscUtils.getQQFaceUrl(accountId));
            return;
        }
        getUserInfo(accountId, accountType, new OnGetUserInfoListener() {
            public void onGetUserInfo(UserInfoMgr.UserInfo userInfo) {
                if (userInfo != null) {
                    listener.onGetUserFace(userInfo.faceUrl);
                    return;
                }
                listener.onGetUserFace("drawable://" + R.drawable.empty_face_1);
            }
        });
    }

    public void getUserInfo(String accountId, int accountType, OnGetUserInfoListener listener) {
        if (this.mInfoMap == null) {
            this.mInfoMap = new HashMap();
        }
        UserInfo ui = this.mInfoMap.get(accountId);
        if (ui == null) {
            // On a cache miss the listener is answered later, when the reply arrives, on whatever
            // thread delivers it.
            fetchUserInfo(accountId, accountType, listener);
            return;
        }
        // On a cache hit the listener is called synchronously, before getUserInfo returns.
        listener.onGetUserInfo(ui);
    }

    protected void onTerminate() {
        if (this.mInfoMap != null) {
            this.mInfoMap.clear();
        }
    }

    public static abstract interface OnGetUserFaceListener {
        public abstract void onGetUserFace(String faceUrl);
    }

    public static abstract interface OnGetUserInfoListener {
        public abstract void onGetUserInfo(UserInfoMgr.UserInfo userInfo);
    }

    /**
     * The fields are package-private and are filled by fetchUserInfo from the reply.
     */
    public static class UserInfo {
        String accountId;
        String faceUrl;
        String nickname;
        int sex;
        String type;
    }
}
