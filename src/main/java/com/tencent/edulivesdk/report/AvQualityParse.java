/*
 * Turns the AV SDK's quality snapshot into a room-level AVRoomStat and per-stream receive stats,
 * and averages those streams on request. parseQualityParas must run first. It copies the room
 * counters from AVQualityStats, then parses the same snapshot's JSON form and files each decoded
 * stream into the main or sub map under its tiny id. getMainRecvVideoStat and getSubRecvVideoStat
 * then average whatever the matching map holds. The room stat and both maps are shared, mutable
 * state reused across calls, and map entries are only overwritten per key, so a stream keeps its
 * last values.
 */
package com.tencent.edulivesdk.report;

import com.tencent.av.sdk.AVQualityStats;
import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.EduLiveManager;
import com.tencent.edulivesdk.adapt.IEduLive;
import com.tencent.edulivesdk.adapt.IRoomMultiCtrl;
import com.tencent.edulivesdk.report.EduAVQuality.AVRecvVideoStat;
import com.tencent.edulivesdk.report.EduAVQuality.AVRoomStat;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AvQualityParse {
    final static String TAG = "AvQualityParse";

    /*大小流的每路流的视频质量*/
    /**
     * 包含主流、辅流。视频清晰、视频卡顿，视频延时，视频丢包等参数
     */
    private Map<String, EduAVQuality.AVRecvVideoStat> mMainRecvQualityMap = new HashMap<>();
    /**
     * Keyed by stream id. Entries of type 2 go here, types 0 and 1 go to the main map, and any
     * other type is dropped.
     */
    private Map<String, EduAVQuality.AVRecvVideoStat> mSubRecvQualityMap = new HashMap<>();

    /*房间的质量数据*/
    private EduAVQuality.AVRoomStat mAVRoomQualityStat = new EduAVQuality.AVRoomStat();

    /**
     * Supplies the AV context used both for the entered-room check and for reaching the room
     * controller that yields AVQualityStats.
     */
    private final IEduLive mEduLive;

    public AvQualityParse(IEduLive eduLive) {
        mEduLive = eduLive;
    }

    /**
     * Walks each key of a JSON object whose values are per-stream stat objects, parsing each one
     * and filing it by dec_type: 2 into the sub map, 0 or 1 into the main map, anything else
     * skipped. A missing or non-object value throws JSONException and stops the walk, leaving the
     * entries stored before it in place.
     */
    private void IterateVideoStatList(JSONObject viewListObject) throws JSONException {
        Iterator<?> viewIt = viewListObject.keys();
        while (viewIt.hasNext()) {
            String key = viewIt.next().toString();
            JSONObject videoItemObject = viewListObject.getJSONObject(key);

            EduAVQuality.AVRecvVideoStat videoQualityStat = ParseJsonToVideoStat(videoItemObject);

            // 2 为辅流，0 和 1 为主流
            if (videoQualityStat.dec_type == 2) {
                mSubRecvQualityMap.put(key, videoQualityStat);
            } else if (videoQualityStat.dec_type == 0
                    || videoQualityStat.dec_type == 1) {
                mMainRecvQualityMap.put(key, videoQualityStat);
            }
        }
    }

    /**
     * Reads twelve fields with getInt, so every key must be present and numeric or JSONException
     * is thrown; loss_r is a float but only ever receives an integer here.
     */
    private EduAVQuality.AVRecvVideoStat ParseJsonToVideoStat(JSONObject jsonObject) throws JSONException {
        EduAVQuality.AVRecvVideoStat videoQualityStat = new EduAVQuality.AVRecvVideoStat();
        videoQualityStat.dec_type = jsonObject.getInt("dec_type");
        videoQualityStat.dec_w = jsonObject.getInt("dec_width");
        videoQualityStat.dec_h = jsonObject.getInt("dec_height");
        videoQualityStat.fps_10_r = jsonObject.getInt("dec_fps");
        videoQualityStat.br_dec = jsonObject.getInt("br_dec");
        videoQualityStat.loss_r = jsonObject.getInt("loss_r");
        videoQualityStat.jitter_r = jsonObject.getInt("jitter_r");
        videoQualityStat.br_r = jsonObject.getInt("br_r");
        videoQualityStat.pkt_r = jsonObject.getInt("pkt_r");
        videoQualityStat.delay = jsonObject.getInt("delay");
        videoQualityStat.avg_video_quality = jsonObject.getInt("avg_quality0");
        videoQualityStat.free_count = jsonObject.getInt("free_count");
        return videoQualityStat;
    }

    public AVRecvVideoStat getMainRecvVideoStat() {
        // Outside a room no average is produced and callers get null.
        if (!mEduLive.getEduAVContext().isRoomEntered()) {
            return null;
        }

        return getRecvVideoStatInternal(mMainRecvQualityMap.keySet(), true);
    }

    /**
     * Averages the stats of every id in openIdSet, reading the main map when isSmall is true and
     * the sub map otherwise. Width, height and type come from the last id iterated; the other
     * fields are summed and then divided by the count. Example: loss 3 and 4 give 3.5 because
     * loss_r is a float, while jitter 10 and 15 give 12 by integer division. An empty set returns
     * an all-zero stat, and an id with no entry makes the whole call return null.
     */
    public AVRecvVideoStat getRecvVideoStatInternal(Set<String> openIdSet, boolean isSmall) {
        int resultCount = 0;
        EduAVQuality.AVRecvVideoStat recvVideoStat = new EduAVQuality.AVRecvVideoStat();

        for (String openId : openIdSet) {
            resultCount++;

            AVRecvVideoStat curVideoRecvStat = new AVRecvVideoStat();

            if (isSmall) {
                curVideoRecvStat = mMainRecvQualityMap.get(openId);
            } else {
                curVideoRecvStat = mSubRecvQualityMap.get(openId);
            }

            if (curVideoRecvStat == null) {
                return null;
            }

            recvVideoStat.dec_w = curVideoRecvStat.dec_w;
            recvVideoStat.dec_h = curVideoRecvStat.dec_h;
            recvVideoStat.dec_type = curVideoRecvStat.dec_type;
            recvVideoStat.loss_r += curVideoRecvStat.loss_r;
            recvVideoStat.jitter_r += curVideoRecvStat.jitter_r;
            recvVideoStat.br_r += curVideoRecvStat.br_r;
            recvVideoStat.br_dec += curVideoRecvStat.br_dec;
            recvVideoStat.fps_10_r += curVideoRecvStat.fps_10_r;
            recvVideoStat.pkt_r += curVideoRecvStat.pkt_r;
            recvVideoStat.delay += curVideoRecvStat.delay;
            recvVideoStat.avg_video_quality += curVideoRecvStat.avg_video_quality;
            recvVideoStat.free_count += curVideoRecvStat.free_count;
        }

        // Guards the division: with no ids the sums stay zero and are returned as they are.
        if (resultCount > 0) {
            recvVideoStat.loss_r = recvVideoStat.loss_r / resultCount;
            recvVideoStat.jitter_r = recvVideoStat.jitter_r / resultCount;
            recvVideoStat.br_r = recvVideoStat.br_r / resultCount;
            recvVideoStat.br_dec = recvVideoStat.br_dec / resultCount;
            recvVideoStat.fps_10_r = recvVideoStat.fps_10_r / resultCount;
            recvVideoStat.pkt_r = recvVideoStat.pkt_r / resultCount;
            recvVideoStat.delay = recvVideoStat.delay / resultCount;
            recvVideoStat.avg_video_quality = recvVideoStat.avg_video_quality / resultCount;
            recvVideoStat.free_count = recvVideoStat.free_count / resultCount;
        }

        return recvVideoStat;
    }

    /**
     * Returns the same shared object on every call, so its fields change with the next
     * parseQualityParas.
     */
    public AVRoomStat getRoomStat() {
        return mAVRoomQualityStat;
    }

    public AVRecvVideoStat getSubRecvVideoStat() {
        if (!mEduLive.getEduAVContext().isRoomEntered()) {
            return null;
        }

        return getRecvVideoStatInternal(mSubRecvQualityMap.keySet(), false);
    }

    /**
     * Refreshes all shared stats from one AVQualityStats snapshot. With no room controller or no
     * snapshot it logs and returns, leaving the previous values untouched.
     */
    public void parseQualityParas() {
        //房间状态
        IRoomMultiCtrl iRoomMultiCtrl = mEduLive.getEduAVContext().getRoomMultiCtrl();
        if (null != iRoomMultiCtrl) {
            AVQualityStats stats = iRoomMultiCtrl.getAVQualityStats();
            if (stats == null) {
                EduLog.e(TAG, "stats == null");
                return;
            }
            String jsn = stats.toJsonString();
            EduLog.d(TAG, jsn);

            // The room counters are copied before any JSON parsing, so they are updated even if
            // the JSON step below throws.
            mAVRoomQualityStat.loss_rate_recv = stats.wLossRateRecv;
            mAVRoomQualityStat.cpu_rate = stats.wSysCpuRate;
            mAVRoomQualityStat.kbps_send = stats.dwKbpsSend;
            mAVRoomQualityStat.pktps_send = stats.dwPktpsSend;
            mAVRoomQualityStat.loss_rate_send = stats.wLossRateSend;
            mAVRoomQualityStat.kbps_recv = stats.dwKbpsRecv;
            // Passes the receive rate divided by 8 with integer division, e.g. 1003 becomes 125.
            EduLiveManager.getInstance().setRecvKBps(stats.dwKbpsRecv / 8);
            mAVRoomQualityStat.pktps_recv = stats.dwPktpsRecv;
            mAVRoomQualityStat.rtt = stats.dwRTT;

            try {
                // Reparses the snapshot's JSON text to reach the per-stream decode list, which the
                // typed fields above do not carry.
                JSONObject exQueatilyRoot = new JSONObject(jsn);

                boolean isHasDecode = false;
                if (exQueatilyRoot.has("video_param")) {
                    JSONObject decodeInfo = exQueatilyRoot.getJSONObject("video_param");
                    if (decodeInfo.has("video_decode_params")) {
                        JSONArray dArray = decodeInfo.getJSONArray("video_decode_params");
                        int cnt = dArray.length();
                        for (int i = 0; i < cnt; i++) {
                            JSONObject tmpSObject = dArray.getJSONObject(i);
                            // Only size, fps and the two bit rates are set from this list, so
                            // loss, jitter, delay, quality and free_count stay zero in these
                            // entries and average to zero later.
                            AVRecvVideoStat videoQualityStat = new AVRecvVideoStat();
                            String tinyId = Integer.toString(tmpSObject.getInt("video_decode_tiny_id"));
                            videoQualityStat.dec_w = tmpSObject.getInt("video_decode_view_witdh");
                            videoQualityStat.dec_h = tmpSObject.getInt("video_decode_view_height");
                            videoQualityStat.fps_10_r = tmpSObject.getInt("video_decode_fps");
                            videoQualityStat.br_r = tmpSObject.getInt("video_recv_br");
                            videoQualityStat.br_dec = tmpSObject.getInt("video_decode_br");

                            // Uses the same split as IterateVideoStatList: 2 goes to sub, 0 or 1
                            // to main, and other types are dropped.
                            int viewType = tmpSObject.getInt("video_decode_view_type");
                            if (viewType == 2) {
                                mSubRecvQualityMap.put(tinyId, videoQualityStat);
                            } else if (viewType == 0
                                    || viewType == 1) {
                                mMainRecvQualityMap.put(tinyId, videoQualityStat);
                            }
                        }

                        // Set to true once the array exists, even when the array is empty.
                        isHasDecode = true;
                    }
                }

                if (isHasDecode == false) {
                    EduLog.e(TAG, "exQueatilyRoot not has decodeInfo");
                }

            } catch (JSONException e) {
                // A failure mid-array keeps the entries already stored this round and skips the
                // missing-decode log.
                e.printStackTrace();
            }

        } else {
            EduLog.e(TAG, "stats == null");
        }
    }
}
