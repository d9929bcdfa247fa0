package com.tencent.edu.eduvodsdk.report;

import com.tencent.edu.eduvodsdk.player.datasource.SingleVodDataSource;

/**
 * Playback measures handed up for reporting; times in milliseconds.
 */
public interface IDataReportListener {
    void onBufferingRate(SingleVodDataSource dataSource, long playingTime, long bufferingTime);

    void onSeekCostTime(SingleVodDataSource dataSource, long seekCostTime);
}
