package com.tencent.edu.dlna.report;

import com.tencent.edu.eduvodsdk.player.datasource.SingleVodDataSource;

/**
 * Casting events handed up for reporting.
 */
public interface IDLNAPlayReportListener {
    void dlnaPlayAfterPlay10s(SingleVodDataSource currentVodDataSource, long position, long duration);

    void dlnaPlayPaused(SingleVodDataSource currentVodDataSource);

    void dlnaPlayResumed(SingleVodDataSource currentVodDataSource);

    void dlnaPlayStopped(SingleVodDataSource currentVodDataSource, boolean isNormalStop);
}
