package com.tencent.edulivesdk.adapt;

import com.tencent.edulivesdk.event.EduLiveEvent;

import java.util.Map;

/**
 * The host's reporter; the SDK hands it its room events and custom data.
 */
public interface IEduLiveReport {
    void reportQuitWithoutVideo(String termId, long loadingSecond);

    void reportRequestVideo(boolean succ, int ret, ILiveConfig config);

    void reportFirstFrame(String termId, long allCost, int ret);

    void reportEnterRoomRequest(ILiveConfig config);

    void reportEnterRoomFail(EduLiveEvent.RoomCreateError errInfo, ILiveConfig config);

    void reportEnterRoomSuccess(ILiveConfig config);

    void reportRoomConnectTimeout(EduLiveEvent.TimeoutEvent errInfo, ILiveConfig config);

    void reportElapse(String reportId, Map<String, String> reportData, long allCost);

    void abnormalReport(int appid, int result, String errorStr, int allCost,
                        int termId, String tmpExtraInfo, int isBackup);

    void reportCustomData(String reportId, boolean ingoreDuplicate, long reportTimeInterval, Map<String, String> map, boolean realTimeFlag);

    void reportStuck(EduLiveEvent.StuckReportEvent status, ILiveConfig config);

    void reportLebGetLiveStreamUrlFail(EduLiveEvent.RoomCreateError errInfo, ILiveConfig config);
}
