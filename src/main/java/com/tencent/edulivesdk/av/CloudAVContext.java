/*
 * Runs the cloud variant of the live AV context. Init logs in to IM. Before the AV context starts,
 * it installs a custom app channel when the live config carries both a teacher identity and a
 * teacher tinyId. Room entry parameters are built from the config. The custom channel sends app
 * commands through TIMIntManager and turns tinyIds into user identifiers in three steps: first the
 * known teacher pair, then TinyidCacheService, and only then an IM request whose results are
 * cached. The channel choice is static state in AVChannelManager, so destroy resets it to the
 * default before the base teardown.
 */
package com.tencent.edulivesdk.av;

import android.content.Context;

import com.tencent.av.channel.AVAppChannel;
import com.tencent.av.channel.AVChannelManager;
import com.tencent.av.channel.IMAppChannel;
import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.adapt.ILiveConfig;
import com.tencent.edulivesdk.util.EduLiveReportUtil;
import com.tencent.imsdk.TIMUser;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.timint.TIMIntManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CloudAVContext extends AbstractAVContext {

    private static final String TAG = "EduLive.CloudAVContext";

    public CloudAVContext(Context context) {
        super(context);
    }

    /**
     * Picks the role control from the config: K12 courses get the plain role, and every other
     * case, including a null config, gets the cloud role. Both are built on the context's custom
     * engine control.
     */
    protected void createRole(AVContext context) {
        ILiveConfig liveConfig = getLiveConfig();
        if (liveConfig != null && liveConfig.isK12()) {
            AVControlRoleCtrl.create(context.getCustomSpearEngineCtrl());
        } else {
            AVControlRoleCtrl.createCloudRole(context.getCustomSpearEngineCtrl());
        }
    }

    public void onInit(ILiveConfig liveConfig, IAVContext.IAVContextInitCallback callback) {
        EduLog.i(TAG, "init loginTim()");
        // Logs in to IM with the app id, uin and signature from the config, handing the init
        // callback to loginTim.
        loginTim(liveConfig.getTXCloudAppId(), liveConfig.getUin(), liveConfig.getUserSig(), callback);
    }

    public void enterRoom(ILiveConfig liveConfig, AVRoomMulti.EventListener listener) {
        EduLog.e(TAG, "enterRoom--cloud--");
        int relationId = getRelationId(liveConfig);
        EduLog.e(TAG, "relationId:" + relationId);
        // Entry parameters are keyed by the relation id derived from the config. The fixed
        // business, relation and encryption type codes and the auth bits and buffer are added
        // before the base class enters the room.
        AVEnterParamBuilder builder = new AVEnterParamBuilder(relationId);
        builder.bussType(7);
        builder.relationType(6);
        builder.auth(liveConfig.getAuthBits(), liveConfig.getAuthBuffer());
        builder.authEncryptionType(2);
        enterRoomInternal(listener, builder);
    }


    /**
     * App channel that startAVContext installs only when the teacher identity and tinyId are both
     * nonzero; it takes over command requests and tinyId lookups.
     */
    private class EduCloudAVChannel extends IMAppChannel {


        /**
         * Becomes true the first time a lookup list contains the teacher tinyId and stays true for
         * this channel's lifetime; while it is false, each lookup reports its list as a tinyId
         * mismatch.
         */
        private boolean mHasMatchTeacherTinyId;

        @Override
        public boolean requestAppCmd(byte[] bytes, int cmdType, AVAppChannel.CsCmdCallback callback) {
            // Forwards the command bytes to the IM multi-video request with a wrapped callback,
            // and always returns true whatever the request's later outcome.
            TIMIntManager.getInstance().requestMultiVideoApp(bytes, new IMAppChannel.CsCmdCallbackImpl(callback));
            return true;
        }

        private void reportErrorTinyId(ILiveConfig config, long[] tinyIdList) {
            Map<String, String> params = new HashMap<>();
            params.put("teacherTinyId", String.valueOf(config.getTeacherTinyId()));
            params.put("teacherUin", String.valueOf(config.getTeacherIdentity()));
            params.put("courseId", config.getCourseId());
            params.put("termId", String.valueOf(config.getTermId()));
            // The id list is attached only when it holds 1 to 4 ids; for example, a list of 5 ids
            // is left out and only the teacher and course fields are reported.
            if (tinyIdList != null && tinyIdList.length > 0 && tinyIdList.length < 5) {
                params.put("tinyIdList", Arrays.toString(tinyIdList));
            }
            EduLiveReportUtil.reportElapse("live_cloud_channel_tinyid_error", params, 0);
            EduLog.e(TAG, "tinyId not same," + params.toString());
        }

        /**
         * 在拿不到uin的情况下。自定义搜索信令通道
         *
         * @return 返回是否使用自定义实现
         */
        @Override
        public boolean tinyIdToIdentifier(final long[] tinyIdList, final AVAppChannel.IdToIdCallback callback) {
            // Without a config, or later without both teacher ids, the base lookup is used instead
            // of the custom one.
            ILiveConfig liveConfig = getLiveConfig();
            if (liveConfig == null)
                return super.tinyIdToIdentifier(tinyIdList, callback);
            long teacherUin = liveConfig.getTeacherIdentity();
            long teacherTinyId = liveConfig.getTeacherTinyId();
            EduLog.w(TAG, "tinyIdToIdentifier.teacherUin:" + teacherUin + ",teacherTinyId:" + teacherTinyId);
            if (teacherUin == 0 || teacherTinyId == 0) {
                EduLog.e(TAG, "tinyIdToIdentifier.uin or tinyId null");
                return super.tinyIdToIdentifier(tinyIdList, callback);
            }
            // Users resolved without a network call, in tinyIdList order.
            final List<TIMUser> foundList = new ArrayList<TIMUser>();

            // tinyIds that neither match the teacher nor hit the cache.
            ArrayList<Long> requestList = new ArrayList<>();

            final TinyidCacheService cacheService = TinyidCacheService.instance();

            for (long tinyId : tinyIdList) {
                EduLog.w(TAG, "tinyIdList.tinyId:" + tinyId);
                // The teacher's tinyId maps straight to the configured teacher uin, skipping both
                // the cache and the network.
                if (tinyId == teacherTinyId) {
                    EduLog.i(TAG, "teacher tinyId had found");
                    TIMUser user = new TIMUser();
                    user.setIdentifier(String.valueOf(teacherUin));
                    user.setTinyId(teacherTinyId);
                    foundList.add(user);
                    mHasMatchTeacherTinyId = true;
                } else {
                    TinyidCacheService.TinyidContext tinyidContext = cacheService.get(tinyId);
                    if (tinyidContext != null) {
                        EduLog.i(TAG, "found uid:" + tinyidContext.mIndentiier + ",tinyId:" + tinyidContext.mTinyid);
                        TIMUser user = new TIMUser();
                        user.setIdentifier(tinyidContext.mIndentiier);
                        user.setTinyId(tinyidContext.mTinyid);
                        foundList.add(user);
                    } else {
                        // Only tinyIds not resolved locally are queued for the IM request.
                        requestList.add(tinyId);
                    }
                }
            }
            if (!mHasMatchTeacherTinyId) {
                reportErrorTinyId(liveConfig, tinyIdList);
            }

            // If everything was resolved locally, those users are returned directly. Otherwise the
            // unresolved ids are requested and the locally resolved users are returned with them.
            if (requestList.isEmpty() && foundList.size() > 0) {
                EduLog.i(TAG, "foundList.size:" + foundList.size() + ",callback");
                new IMAppChannel.IdToIdCallbackImpl(callback).onSuccess(foundList);
                return true;
            } else if (requestList.size() > 0) {
                EduLog.w(TAG, "request.sdk.tinyIdToUserId");
                // Example: for the list [teacher, A, B] with A cached, foundList becomes [teacher,
                // A] and requestList [B], and the response appends B after them.
                TIMIntManager.getInstance().tinyIdToUserId(requestList, new TIMValueCallBack<List<TIMUser>>() {
                    @Override
                    public void onSuccess(List<TIMUser> timUsers) {
                        // Copies foundList so the captured list stays unchanged, then appends the
                        // IM results.
                        List<TIMUser> users = new ArrayList<TIMUser>(foundList);
                        users.addAll(timUsers);
                        int count = users.size();
                        String[] indList = new String[count];
                        long[] tinyidList = new long[count];

                        for (int i = 0; i < count; i++) {
                            String id = users.get(i).getIdentifier();
                            indList[i] = id;
                            long tinyId = users.get(i).getTinyId();
                            tinyidList[i] = tinyId;
                            // Every pair in the result is stored in the cache, including the ones
                            // already resolved locally.
                            cacheService.put(indList[i], tinyidList[i]);
                            EduLog.w(TAG, "sdk.tinyIdToUserId:uid:" + indList[i] + ",tinyId:" + tinyidList[i]);
                        }
                        // indList and tinyidList are parallel arrays: locally resolved users
                        // first, then in the order IM returned them.
                        callback.onSuccess(indList, tinyidList);
                    }

                    @Override
                    public void onError(int i, String s) {
                        EduLog.e(TAG, "sdk.tinyIdToUserId:errCode:" + i + ",msg:" + s);
                        // An IM failure fails the whole lookup, so the locally resolved users are
                        // not delivered either.
                        callback.onError(i, s);
                    }
                });
                return true;
            }
            // Reached only when tinyIdList is empty, because each id lands in either foundList or
            // requestList; the base lookup then decides.
            return super.tinyIdToIdentifier(tinyIdList, callback);
        }
    }

    @Override
    public void destroy() {
        // Channel settings are static in AVChannelManager. Restoring the default type and dropping
        // the custom channel keeps a later context from starting with this one's channel.
        AVChannelManager.setIMChannelType(0);
        AVChannelManager.setAppChannel(null);
        super.destroy();
    }

    @Override
    void startAVContext(int sdkAppId, IAVContext.IAVContextInitCallback callback) {
        ILiveConfig liveConfig = getLiveConfig();

        // The same two teacher ids that tinyIdToIdentifier needs decide which channel is used, and
        // the channel is set before the base start runs.
        if (liveConfig != null && liveConfig.getTeacherIdentity() != 0 && liveConfig.getTeacherTinyId() != 0) {
            EduLog.e(TAG, "startAVContext use custom channel");
            AVChannelManager.setIMChannelType(2);
            AVChannelManager.setAppChannel(new EduCloudAVChannel());
        } else {
            EduLog.e(TAG, "startAVContext use default channel");
            AVChannelManager.setIMChannelType(0);
            AVChannelManager.setAppChannel(null);
        }
        super.startAVContext(sdkAppId, callback);
    }

    @Override
    public void startPlay(String identifier, int videoSrcType, TXCloudVideoView renderView) {
        // Only logs a warning; the log text says per-user play belongs to the TRTC path and is
        // ignored for these courses.
        EduLog.w(TAG, "startPlay为TRTC特有实现，OpenSDK课程直接忽略");
    }

    @Override
    public void stopPlay(String identifier, int videoSrcType) {
        // Also only logs a warning, for the same reason as startPlay.
        EduLog.w(TAG, "stopPlay为TRTC特有实现，OpenSDK课程直接忽略");
    }
}
