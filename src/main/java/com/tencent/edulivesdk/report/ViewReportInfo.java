/*
 * Times a view request to its first rendered frame. set records the source type and time, and
 * tryReportFirstFrame reports the gap when a frame of the same type arrives; for example, set at
 * 1,000 and a frame at 1,450 give 450 ms.
 */
package com.tencent.edulivesdk.report;

import com.tencent.edulivesdk.util.EduLiveReportUtil;

import java.util.HashMap;
import java.util.Map;

public class ViewReportInfo {
    int mVideoSrcType;
    long mRequestViewTimestamp;

    public void reset() {
        mVideoSrcType = 0;
        mRequestViewTimestamp = 0;
    }
    public void set(int videoSrcType) {
        mVideoSrcType = videoSrcType;
        mRequestViewTimestamp = System.currentTimeMillis();
    }
    public void tryReportFirstFrame(EduAVDataReportMgr mgr, int videoSrcType) {
        if (videoSrcType == mVideoSrcType) {
            Map<String, String> reportData = new HashMap<>();
            reportData.put(EduAVReport.Key.VideoSrcType, String.valueOf(videoSrcType));
            long curTime = System.currentTimeMillis();
            long elapseTime = curTime - mRequestViewTimestamp;
            EduLiveReportUtil.reportElapse(EduAVReport.REQUEST_RENDER_FIRST_TIME, reportData, elapseTime);
            // 请求视频到首帧渲染
            mgr.reportFirstFrameInterval(elapseTime);
        }
        // Clears the state on a match or a mismatch, so at most one frame is reported per set
        // call.
        reset();
    }
}
