package com.tencent.edutea.live.network;

import com.tencent.edulivesdk.adapt.AVQualityStatistics;
import com.tencent.edutea.live.gotoclass.EduRoomMgr;

/**
 * The uplink quality of the live room, for the network indicator in the top bar.
 */
public class NetWorkStatusMgr {

    /**
     * The send loss rate in hundredths of a percent (0 to 10000), as the AV SDK reports it; TRTC
     * reports whole percents, which are scaled to the same unit. -1 while no statistics exist.
     */
    public static int getSendLossRate() {
        EduRoomMgr roomMgr = EduRoomMgr.getInstance();
        if (roomMgr == null) {
            return -1;
        }
        AVQualityStatistics statistics = roomMgr.getQualityStatistics();
        if (statistics == null) {
            return -1;
        }
        return roomMgr.isTRTCLive() ? statistics.upLoss * 100 : statistics.upLoss;
    }
}
