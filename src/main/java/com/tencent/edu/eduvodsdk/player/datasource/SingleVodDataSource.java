/*
 * Adds one video file id and one local path to the shared base fields, the unit that
 * DataSourceUtils.convert produces for either the main or the sub video. toString prints every
 * field of this class and of its base.
 */
package com.tencent.edu.eduvodsdk.player.datasource;

public class SingleVodDataSource extends BaseVodDataSource {
    // 视频id
    protected String mVideoFileId;
    // 本地视频路径
    protected String mLocalVideoPath;

    public String getVideoFileId() {
        return mVideoFileId;
    }

    public String getLocalVideoPath() {
        return mLocalVideoPath;
    }

    public void setVideoFileId(String videoFileId) {
        mVideoFileId = videoFileId;
    }

    public void setLocalVideoPath(String localVideoPath) {
        mLocalVideoPath = localVideoPath;
    }

    /**
     * Nothing is masked: ids, paths and the encrypt flag appear in full wherever this string is
     * printed, and string fields are wrapped in single quotes.
     */
    @Override
    public String toString() {
        return "SingleVodDataSource{"
                + "mVideoFileId='" + mVideoFileId + '\''
                + ", mLocalVideoPath='" + mLocalVideoPath + '\''
                + ", mDirectPlayPath='" + mDirectPlayPath + '\''
                + ", mVodDataSourceType=" + mVodDataSourceType
                + ", mIsLocalVideo=" + mIsLocalVideo
                + ", mTermId=" + mTermId
                + ", mCourseId=" + mCourseId
                + ", mTaskId=" + mTaskId
                + ", mVideoDefinition='" + mVideoDefinition + '\''
                + ", mIsEncryptQCloud=" + mIsEncryptQCloud
                + '}';
    }
}
