/*
 * Fetches playback info for recorded videos and returns it through result callbacks. For a single
 * video, K12 products go straight to a cloud VOD play-info call with no safe sign. Other products
 * try the registered RecVideoProtocol first and fall back to a two-step path (safe sign, then play
 * info) when the protocol is null or the call fails. The patch request uses only the protocol and
 * has no fallback. On success, every rendition URL has a per-term token inserted into its file
 * name. Each successful step appends a TimeCostItem to a list shared across all calls on this
 * instance.
 */
package com.tencent.edu.eduvodsdk.Internal;

import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.edu.arm.player.profile.TimeCostItem;
import com.tencent.edu.eduvodsdk.EduVodSDKMgr;
import com.tencent.edu.eduvodsdk.player.arm.QCloudVodAuthInfo;
import com.tencent.edu.eduvodsdk.qcloud.download.ARMPlayerAuthBuilder;
import com.tencent.edu.eduvodsdk.qcloud.qcloud.TranscodeItem;
import com.tencent.edu.utils.EduLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录视频请求类
 */

public class RecVideoRequest {
    private static final String TAG = "RecVideoRequest";
    /**
     * Captured once from InternalApplication when the object is built; it is not refreshed
     * afterwards.
     */
    private RecVideoProtocol mRecVideoProtocol;
    /**
     * Grows across every request made with this instance; it is never cleared here.
     */
    private ArrayList<TimeCostItem> mTimeCostItems = new ArrayList<>();

    public RecVideoRequest() {
        mRecVideoProtocol = InternalApplication.get().getRecVideoProtocol();
    }

    /**
     * Items created here always have the cache flag set to false, and the event name comes from
     * the enum's strType.
     */
    private void addTimeCostItem(RecVideoEventType eventName, long startTime, long costTime) {
        TimeCostItem item = new TimeCostItem(eventName.strType, startTime, costTime, false);
        mTimeCostItems.add(item);
    }

    private String getTokenByTermId(int termId) {
        return QCloudVodAuthInfo.getEncodeAuthTokenInfo(termId);
    }

    /**
     * Puts the token just before the last path segment. For example, "a/b/c.m3u8" with token "T"
     * gives "a/b/voddrm.token.T.c.m3u8". If the URL has no slash, pos is 0, so the prefix is added
     * to the whole string.
     */
    private String getTokenUrl(String url, String token) {
        int pos = url.lastIndexOf('/') + 1;
        String path = url.substring(0, pos);
        // 在文件名前插入 token
        String name = "voddrm.token." + token + "." + url.substring(pos);
        return path + name;
    }

    /**
     * Passes null as the safe sign to getARMPlayerAuth, and records only a GetPlayInfo timing,
     * measured from just before startPlay.
     */
    private void getUrlFromQCloudFd(final int termId, final String fileId, final String uniqueID,
            final RecVideoRequest.IGetSingleRecVideoResultCallback cb) {
        ARMPlayerAuthBuilder playerAuth = QCloudVodAuthInfo.getARMPlayerAuth(fileId, null);
        final long armGetPlayInfoStartTime = SystemClock.uptimeMillis();

        QCloudVodAuthInfo.startPlay(playerAuth, new QCloudVodAuthInfo.IOnGetUrl() {
            @Override
            public void onGetPlayUrl(String playUrl, List<TranscodeItem> transcodeItems) {
                EduLog.d(TAG, "在线播放, getQCloudSafeSign  fileId:%s url:%s", fileId, playUrl);
                RecVideoInfo recVideoInfo = new RecVideoInfo();

                // The token is looked up once and applied to every rendition, changing the
                // TranscodeItem objects in place before they are stored in the result.
                String token = getTokenByTermId(termId);
                for (TranscodeItem item : transcodeItems) {
                    String newUrl = getTokenUrl(item.getUrl(), token);
                    item.setUrl(newUrl);
                }
                recVideoInfo.setVideoInfos(transcodeItems);
                addTimeCostItem(RecVideoEventType.GetPlayInfo, armGetPlayInfoStartTime,
                        SystemClock.uptimeMillis() - armGetPlayInfoStartTime);
                cb.onSuccess(recVideoInfo, uniqueID);
            }

            @Override
            public void onGetFailure(int errCode, String errMsg) {
                EduLog.e(TAG, "在线播放 startPlay onGetFailure errorCode " + errCode + " errorMsg " + errMsg);
                cb.onFail(errCode, errMsg);
            }
        });
    }

    /**
     * Runs two chained steps: first get the safe sign, then start play with it. A failure at
     * either step goes to cb.onFail. On success, a GetToken item and then a GetPlayInfo item are
     * recorded.
     */
    private void getUrlFromQCloudKt(final int termId, final String fileId, final String uniqueID,
            final RecVideoRequest.IGetSingleRecVideoResultCallback cb) {
        final long armGetTokenStartTime = SystemClock.uptimeMillis();
        QCloudVodAuthInfo.getQCloudSafeSign(termId, fileId, new QCloudVodAuthInfo.IOnGetQCloudSafeSign() {
            @Override
            public void onGetQCloudSafeUrl(QCloudVodAuthInfo.QCloudSafeSign qCloudSafeSign) {

                // The GetToken timing is taken after the auth builder is created, so it includes
                // that work.
                ARMPlayerAuthBuilder playerAuth = QCloudVodAuthInfo.getARMPlayerAuth(fileId, qCloudSafeSign);
                //获取token 打点
                addTimeCostItem(RecVideoEventType.GetToken, armGetTokenStartTime,
                        SystemClock.uptimeMillis() - armGetTokenStartTime);

                // The play-info timer starts only after the token step has finished, so the two
                // timings do not overlap.
                final long armGetPlayInfoStartTime = SystemClock.uptimeMillis();
                QCloudVodAuthInfo.startPlay(playerAuth, new QCloudVodAuthInfo.IOnGetUrl() {
                    @Override
                    public void onGetFailure(int errCode, String errMsg) {
                        EduLog.e(TAG, "在线播放 startPlay onGetFailure errorCode " + errCode + " errorMsg " + errMsg);
                        cb.onFail(errCode, errMsg);
                    }

                    @Override
                    public void onGetPlayUrl(String playUrl, List<TranscodeItem> transcodeItems) {
                        EduLog.d(TAG, "在线播放, getQCloudSafeSign  fileId:%s url:%s", fileId, playUrl);
                        RecVideoInfo recVideoInfo = new RecVideoInfo();

                        String token = getTokenByTermId(termId);
                        for (TranscodeItem item : transcodeItems) {
                            String newUrl = getTokenUrl(item.getUrl(), token);
                            item.setUrl(newUrl);
                        }
                        recVideoInfo.setVideoInfos(transcodeItems);

                        //获取播放信息 打点
                        addTimeCostItem(RecVideoEventType.GetPlayInfo, armGetPlayInfoStartTime,
                                SystemClock.uptimeMillis() - armGetPlayInfoStartTime);
                        cb.onSuccess(recVideoInfo, uniqueID);
                    }
                });
            }

            @Override
            public void onGetFailure(int errCode, String errMsg) {
                EduLog.e(TAG, "在线播放 getQCloudSafeSign onGetFailure errorCode " + errCode + " errorMsg " + errMsg);
                cb.onFail(errCode, errMsg);
            }
        });
    }

    /**
     * Rewrites every rendition URL of the given info in place, all with the same token for the
     * term.
     */
    private void setTokenUrl(int termId, RecVideoInfo recVideoInfo) {
        final String token = getTokenByTermId(termId);
        List<TranscodeItem> tmpList = recVideoInfo.getVideoInfos();
        for (TranscodeItem item : tmpList) {
            String newUrl = getTokenUrl(item.getUrl(), token);
            item.setUrl(newUrl);
        }
    }

    /**
     * 获取单个录播视频
     *
     * @param termId        term id
     * @param fileId        file id
     * @param uniqueID      unique id
     * @param resultCb  回调
     */
    public void getRecVideo(final int termId, final String fileId, final String uniqueID,
            final IGetSingleRecVideoResultCallback resultCb) {
        // An empty file id or a term id of zero or less is rejected at once with error code -1,
        // before any network path is taken.
        if (TextUtils.isEmpty(fileId) || termId <= 0) {
            String msg = "getSingleRecVideo Illegal parameter";
            EduLog.e(TAG, msg);
            resultCb.onFail(-1, msg);
            return;
        }
        // The K12 branch is checked before the protocol, so for K12 the registered protocol is
        // never used.
        if (EduVodSDKMgr.getInstance().getProductType() == EduVodSDKMgr.ProductType.K12) {
            getUrlFromQCloudFd(termId, fileId, uniqueID, resultCb);
            return;
        }
        // When no protocol is registered, the call falls back to the safe-sign path instead of
        // failing.
        if (mRecVideoProtocol == null) {
            EduLog.e(TAG, "getSingleRecVideo mRecVideoProtocol == null");
            getUrlFromQCloudKt(termId, fileId, uniqueID, resultCb);
            return;

        }
        // This timer covers only the protocol call; its item is recorded only on success, so a
        // fallback after failure records the GetToken and GetPlayInfo items instead.
        final long getRecVideoStartTime = SystemClock.uptimeMillis();
        mRecVideoProtocol.getSingleRecVideo(termId, fileId, new RecVideoProtocol.IGetSingleRecVideoCallback() {
            @Override
            public void onComplete(int errCode, String errMsg, RecVideoInfo recVideoInfo) {
                // Success requires both a zero error code and non-null info; otherwise the
                // safe-sign path is tried, and its own failure is what reaches resultCb.onFail.
                if (errCode == 0 && recVideoInfo != null) {
                    addTimeCostItem(RecVideoEventType.GetDescribeRecVideo, getRecVideoStartTime,
                            SystemClock.uptimeMillis() - getRecVideoStartTime);
                    setTokenUrl(termId, recVideoInfo);
                    resultCb.onSuccess(recVideoInfo, uniqueID);
                } else {
                    EduLog.i(TAG, "getSingleRecVideo fail code:" + errCode + ",msg:" + errMsg);
                    // 协议请求失败时改用云点播签名获取
                    getUrlFromQCloudKt(termId, fileId, uniqueID, resultCb);
                }
            }
        });
    }

    /**
     * 获取一组视频视频
     *
     * @param termId  term id
     * @param fileIds a list of file id
     * @param resultCb  回调
     */
    public void getRecVideos(final int termId, final List<Long> fileIds,
            final IGetPatchRecVideoResultCallback resultCb) {
        // A null or empty id list, or a term id of zero or less, fails with -1 before the protocol
        // is checked.
        if (null == fileIds || fileIds.size() == 0 || termId <= 0) {
            String msg = "getPatchRecVideo Illegal parameter";
            EduLog.e(TAG, msg);
            resultCb.onFail(-1, msg);
            return;
        }

        // Unlike the single-video request, there is no cloud VOD fallback here, so a missing
        // protocol is reported as error -1.
        if (mRecVideoProtocol == null) {
            String msg = "getRecVideos mRecVideoProtocol == null";
            EduLog.e(TAG, msg);
            resultCb.onFail(-1, msg);
            return;
        }

        final long getPatchRecVideoStartTime = SystemClock.uptimeMillis();
        mRecVideoProtocol.getPatchRecVideo(termId, fileIds, new RecVideoProtocol.IGetPatchRecVideoCallback() {
            @Override
            public void onComplete(int errCode, String errMsg, PatchRecVideoInfo recVideoInfo) {
                if (errCode == 0 && recVideoInfo != null) {
                    addTimeCostItem(RecVideoEventType.GetPatchDescribeRecVideo, getPatchRecVideoStartTime,
                            SystemClock.uptimeMillis() - getPatchRecVideoStartTime);
                    // Assumes the returned list is non-null; every video in it gets its rendition
                    // URLs tokenized before onSuccess is called.
                    for (RecVideoInfo item : recVideoInfo.getRecVideoInfoList()) {
                        setTokenUrl(termId, item);
                    }
                    resultCb.onSuccess(recVideoInfo);
                } else {
                    EduLog.i(TAG, "getRecVideos fail code:" + errCode + ",msg:" + errMsg);
                    // A protocol failure passes the protocol's own error code and message straight
                    // through.
                    resultCb.onFail(errCode, errMsg);
                }
            }
        });
    }

    /**
     * 获取时间消耗
     *
     * @return list of time cost item
     */
    public List<TimeCostItem> getTimeCostItems() {
        // Returns the live internal list rather than a copy, so it reflects every timing recorded
        // so far, including those from requests still finishing later.
        return mTimeCostItems;
    }

    /**
     * 获取多个录播视频结果回调接口
     */
    public interface IGetPatchRecVideoResultCallback {
        /**
         * 请求录播视频成功
         *
         * @param info 录播信息
         */
        void onSuccess(PatchRecVideoInfo info);

        /**
         * 获取录播视频失败
         *
         * @param errorCode 错误码
         * @param errorMsg  错误信息
         */
        void onFail(int errorCode, String errorMsg);
    }

    /**
     * 获取单个录播视频结果回调接口
     */
    public interface IGetSingleRecVideoResultCallback {
        /**
         * 请求录播视频成功
         *
         * @param info       录播信息
         * @param uniqueID 请求唯一标识
         */
        void onSuccess(RecVideoInfo info, String uniqueID);

        /**
         * 获取录播视频失败
         *
         * @param errorCode 错误码
         * @param errorMsg  错误信息
         */
        void onFail(int errorCode, String errorMsg);
    }
}
