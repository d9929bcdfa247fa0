/*
 * Builds a SingleVodDataSource from an EduVodDataSource, choosing either its main or its sub
 * video. The shared fields and the direct play path are copied the same way in both cases; only
 * the file id and the local path depend on isMain.
 */
package com.tencent.edu.eduvodsdk.player.datasource;

import com.tencent.edu.eduvodsdk.EduVodDataSource;

public class DataSourceUtils {
    public DataSourceUtils() {

    }

    /**
     * Returns a new object on each call; dataSource must be non-null because its fields are read
     * directly.
     */
    public static SingleVodDataSource convert(EduVodDataSource dataSource, boolean isMain) {
        SingleVodDataSource singleVodDataSource = new SingleVodDataSource();
        singleVodDataSource.setCourseId(dataSource.mCourseId);
        singleVodDataSource.setLocalVideo(dataSource.mIsLocalVideo);
        singleVodDataSource.setTaskId(dataSource.mTaskId);
        singleVodDataSource.setTermId(dataSource.mTermId);
        singleVodDataSource.setVideoDefinition(dataSource.mVideoDefinition);
        singleVodDataSource.setVodDataSourceType(dataSource.mVodDataSourceType);
        singleVodDataSource.setEncryptQCloud(dataSource.mIsEncryptQCloud);

        // When isMain is true the main file id and local path are taken; when it is false the sub
        // variants are taken, so one EduVodDataSource can yield two single sources.
        if (isMain) {
            singleVodDataSource.setVideoFileId(dataSource.getVideoFileId());
            singleVodDataSource.setLocalVideoPath(dataSource.getLocalVideoPath());
        } else {
            singleVodDataSource.setVideoFileId(dataSource.getSubVideoFileId());
            singleVodDataSource.setLocalVideoPath(dataSource.getSubLocalVideoPath());
        }
        singleVodDataSource.setDirectPlayPath(dataSource.getDirectPlayPath());

        return singleVodDataSource;
    }
}
