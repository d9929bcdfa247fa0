package com.tencent.edu.eduvodsdk.report;

import com.tencent.edu.eduvodsdk.EduVodDataSource;
import com.tencent.edu.eduvodsdk.EduVodDataSourceType;
import com.tencent.edu.eduvodsdk.player.datasource.SingleVodDataSource;

/**
 * Told when playback or download had to fall back to another source or definition.
 */
public interface IPlayDowngradeReportListener {
    void onDowngrade(EduVodDataSourceType downgradeVodType, int code, int what, String extraInfo,
                     EduVodDataSource currentVodDataSource);

    void onDownloadQCloudDowngrade(int quality, int transCodeListSize, String fileId);

    void onPlayQCloudDefinitionDowngrade(int quality, String definition, int transCodeListSize,
                                         SingleVodDataSource currentVodDataSource);
}
