/*
 * Collects timing data for one playback and turns it into a JSON report string. Callers set the
 * file and template ids, the play-start and first-frame timestamps, and two lists of TimeCostItem:
 * request-side and native-side. getReportStr then adds a computed end-to-end first-frame item,
 * marks the cache flag by majority vote over the native items, and serializes everything.
 */
package com.tencent.edu.eduvodsdk.Internal;

import com.tencent.edu.arm.player.profile.TimeCostItem;
import com.tencent.edu.utils.EduLog;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecPlayReportInfo {

    private static final String TAG = "RecPlayReportInfo";
    private String mFileId;
    private int mTemplateId;
    // 首帧耗时开始时间戳
    private long mPlayStartTime;
    // 收到首帧时间戳
    private long mRecvFirstFrameTime;
    private String mCurrentRequestId;
    /**
     * Must be non-null before getReportStr is called, otherwise no report is produced; it also
     * drives the cache decision.
     */
    private List<TimeCostItem> mNativeTimeCostItem;
    /**
     * Optional; when it is null, the request-side timings are simply left out of the report.
     */
    private List<TimeCostItem> mReqTimeCostItem;

    /**
     * set currentRequestId
     *
     * @param currentRequestId currentRequestId
     */
    public void setCurrentRequestId(String currentRequestId) {
        mCurrentRequestId = currentRequestId;
    }

    /**
     * set fileId
     *
     * @param fileId fileId
     */
    public void setFileId(String fileId) {
        mFileId = fileId;
    }

    /**
     * 设置Native层打点信息
     *
     * @param nativeTimeCostItem nativeTimeCostItem
     */
    public void setNativeTimeCostItem(List<TimeCostItem> nativeTimeCostItem) {
        mNativeTimeCostItem = nativeTimeCostItem;
    }

    /**
     * 设置播放开始时间
     *
     * @param playStartTime playStartTime
     */
    public void setPlayStartTime(long playStartTime) {
        mPlayStartTime = playStartTime;
    }

    /**
     * 设置接受第一帧时间
     *
     * @param recvFirstFrameTime 接受第一帧时间
     */
    public void setRecvFirstFrameTime(long recvFirstFrameTime) {
        mRecvFirstFrameTime = recvFirstFrameTime;
    }

    /**
     * 设置点击播放到播放url打点信息
     *
     * @param reqTimeCostItem reqTimeCostItem
     */
    public void setReqTimeCostItem(List<TimeCostItem> reqTimeCostItem) {
        mReqTimeCostItem = reqTimeCostItem;
    }

    /**
     * 设置templateId
     *
     * @param templateId templateId
     */
    public void setTemplateId(int templateId) {
        mTemplateId = templateId;
    }

    /**
     * 判断是否命中缓存，超过半数打点来自缓存则认为命中缓存
     */
    private boolean isPlayCached() {
        // Returns false when there are no native items, so an unset list counts as not cached.
        boolean isPlayCached = false;
        if (mNativeTimeCostItem == null) {
            return isPlayCached;
        }
        int cacheItemNum = 0;
        // Integer division sets the threshold: with 5 items and 3 cached, 3 > 2 gives true; with 4
        // items and 2 cached, 2 > 2 gives false; an empty list gives 0 > 0, which is false.
        int itemSize = mNativeTimeCostItem.size();
        for (TimeCostItem item : mNativeTimeCostItem) {
            if (item.isCache()) {
                cacheItemNum++;
            }
        }
        // 超过半数数据来自缓存为 true
        if (cacheItemNum > itemSize / 2) {
            isPlayCached = true;
        }

        return isPlayCached;
    }


    /**
     * 获取currentRequestId
     *
     * @return currentRequestId
     */
    public String getCurrentRequestId() {
        return mCurrentRequestId;
    }

    /**
     * 获取上报格式信息
     *
     * @return 上报格式信息
     */
    public String getReportStr() {
        // The native list is required; without it the method returns null instead of a partial
        // report.
        if (mNativeTimeCostItem == null) {
            return null;
        }

        //计算端到端首帧耗时
        long firstFrameTotalCost = mRecvFirstFrameTime - mPlayStartTime;
        // The order in the report is fixed: the end-to-end first-frame item first, then the
        // request items, then the native items.
        List<TimeCostItem> items = new ArrayList<>();
        // The synthetic first-frame item takes its cache flag from the majority vote, not from any
        // single item. Its cost is the first-frame time minus the start time, for example 1500
        // minus 1000 gives 500.
        boolean isPlayCached = isPlayCached();
        //增加一个端到端首帧耗时
        TimeCostItem firstFrameTotalCostItem = new TimeCostItem(
                "firstFrameTotalCost", mPlayStartTime, firstFrameTotalCost, isPlayCached);
        items.add(firstFrameTotalCostItem);
        //增加申请相关耗时
        if (mReqTimeCostItem != null) {
            items.addAll(mReqTimeCostItem);
        }
        //增加native侧耗时
        items.addAll(mNativeTimeCostItem);
        if (items.size() < 1) {
            return null;
        }

        // A fresh random UUID is created on each call, so two calls for the same playback produce
        // reports with different ids.
        String reportUuid = UUID.randomUUID().toString();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uuid", reportUuid);
            jsonObject.put("fileId", mFileId);
            jsonObject.put("templateId", mTemplateId);
            JSONArray jsonArray = new JSONArray();
            // Each item becomes an object with eventName, startTime, costTime and cache, where the
            // cache boolean is written as 1 or 0.
            for (TimeCostItem item : items) {
                JSONObject tmp = new JSONObject();
                tmp.put("eventName", item.getEventName());
                tmp.put("startTime", item.getStartUnixTime());
                tmp.put("costTime", item.getCostTimeMs());
                tmp.put("cache", item.isCache() ? 1 : 0);
                jsonArray.put(tmp);
            }
            jsonObject.put("item", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
            EduLog.d(TAG, "mergeTimeCostItems json Error");
        }

        return jsonObject.toString();
    }
}
