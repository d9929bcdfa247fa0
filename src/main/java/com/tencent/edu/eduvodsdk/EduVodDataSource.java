/*
 * Describes one video-on-demand source, extending BaseVodDataSource with file ids and local paths
 * for the main stream and a secondary stream, plus a second pair of ids held under downgrade
 * names. The class stores and returns these values without checks. equals and hashCode both depend
 * on the main file id, the definition and the source type from the base class, so two sources that
 * differ only in paths or secondary ids compare equal.
 */
package com.tencent.edu.eduvodsdk;

import android.text.TextUtils;

import com.tencent.edu.eduvodsdk.player.datasource.BaseVodDataSource;

public class EduVodDataSource extends BaseVodDataSource {
    private String mVideoFileId; // 视频的fileId
    private String mSubVideoFileId; // 副码流的fileId
    private String mLocalVideoPath; // 视频的本地存放路径
    private String mSubLocalVideoPath; // 副码流的本地存放路径

    /**
     * These ids are only stored and returned here; nothing in this class reads them.
     */
    private String mVodDowngradeFileId;
    private String mVodDowngradeSubFileId;

    public EduVodDataSource() {
    }

    public String getLocalVideoPath() {
        return mLocalVideoPath;
    }

    public void setLocalVideoPath(String localVideoPath) {
        this.mLocalVideoPath = localVideoPath;
    }

    public String getSubLocalVideoPath() {
        return mSubLocalVideoPath;
    }

    public void setSubLocalVideoPath(String subLocalVideoPath) {
        this.mSubLocalVideoPath = subLocalVideoPath;
    }

    public String getSubVideoFileId() {
        return mSubVideoFileId;
    }

    public void setSubVideoFileId(String subVideoFileId) {
        this.mSubVideoFileId = subVideoFileId;
    }

    public String getVideoFileId() {
        return mVideoFileId;
    }

    public void setVideoFileId(String videoFileId) {
        this.mVideoFileId = videoFileId;
    }

    public String getVodDowngradeFileId() {
        return mVodDowngradeFileId;
    }

    public void setVodDowngradeFileId(String vodDowngradeFileId) {
        this.mVodDowngradeFileId = vodDowngradeFileId;
    }

    public String getVodDowngradeSubFileId() {
        return mVodDowngradeSubFileId;
    }

    public void setVodDowngradeSubFileId(String vodDowngradeSubFileId) {
        this.mVodDowngradeSubFileId = vodDowngradeSubFileId;
    }

    @Override
    public String toString() {
        // Mixes this class's fields with base-class values, read through getters or through the
        // inherited mDirectPlayPath field.
        return "EduVodDataSource{"
                + "mVodDataSourceType=" + getVodDataSourceType()
                + ", mVideoFileId='" + mVideoFileId + '\''
                + ", mSubVideoFileId='" + mSubVideoFileId + '\''
                + ", mDirectPlayPath='" + mDirectPlayPath + '\''
                + ", mIsLocalVideo=" + isLocalVideo()
                + ", mTermId=" + getTermId()
                + ", mCourseId=" + getCourseId()
                + ", mLocalVideoPath='" + mLocalVideoPath + '\''
                + ", mSubLocalVideoPath='" + mSubLocalVideoPath + '\''
                + ", mVideoDefinition='" + getVideoDefinition() + '\''
                + '}';
    }

    @Override
    public int hashCode() {
        int result = 17;

        // Requires mVideoFileId, the definition and the type to be non-null, since each hashCode
        // call here would throw on null; the 17/37 scheme folds the three fields in order.
        result = 37 * result + mVideoFileId.hashCode();
        result = 37 * result + getVideoDefinition().hashCode();
        result = 37 * result + getVodDataSourceType().hashCode();

        return result;
    }

    // 相等的充分必要条件是: mVideoFileId相等; mVideoDefinition相等; 两者的type相同
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        // instanceof lets a subclass instance compare equal to this class when the three key
        // values match.
        if (!(obj instanceof EduVodDataSource)) {
            return false;
        }

        EduVodDataSource dataSource = (EduVodDataSource) obj;

        // TextUtils.equals treats two null strings as equal, while the type is compared by
        // reference with ==.
        if (TextUtils.equals(dataSource.mVideoFileId, mVideoFileId)
                && TextUtils.equals(dataSource.getVideoDefinition(), getVideoDefinition())
                && dataSource.getVodDataSourceType() == getVodDataSourceType()) {
            return true;
        }

        return false;
    }
}
