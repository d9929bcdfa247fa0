/*
 * Describes one playable media item: its id, media type and VOD source type, the chosen definition
 * and the list of definitions, course and term ids, offline flags, duration, play position and
 * speed. Instances come only from Builder, whose build passes the definition and the media type
 * through AssertUtils.assertNonNull. Equality and hashCode use the media id alone, so list lookups
 * such as those in MediaInfoPacket match items by id. setPlayPosition stores 0 for positions that
 * are negative or within 3000 of a known duration.
 */
package com.tencent.edu.media;

import android.text.TextUtils;

import com.tencent.edu.eduvodsdk.EduVodDataSourceType;
import com.tencent.edu.utils.AssertUtils;
import com.tencent.edu.utils.EduLog;

import java.io.Serializable;
import java.util.List;

public class MediaInfo implements Serializable {
    private static final String TAG = "edu_MediaInfo";
    private DefinitionInfo mDefinitionInfo;
    private MediaType mMediaType;

    private EduVodDataSourceType mVodType;

    private String mMediaId;
    private String mMediaName;

    // 本地离线视频，id+ 鉴权信息
    private String mBizInfo;

    // 本地离线视频标示
    private boolean mIsLocalVideo;

    private long mPlayPosition;
    private long mDuration;
    private float mPlaySpeedRatio;
    private String mCourseId;
    private String mTermId;

    // 标示腾讯录播云视频类型
    private int mQCloudVideoType;
    public static final int SOURCE_VIDEO_RECORD_QCLOUD_UNENCRYPTED = 3;
    /**
     * Builder does not carry this field; it is set only through setQCloudAbsolutePath after build.
     */
    private String mQCloudAbsolutePath;


    /**
     * Set only through Builder.setDowngradeVid; the built object has no setter for it.
     */
    private String mDowngradeVid;

    // 移动端支持码流列表
    private List<DefinitionInfo> mDefinitionInfoList;

    /**
     * Private, so instances come only from Builder.build, which assigns the remaining fields
     * directly.
     */
    private MediaInfo(EduVodDataSourceType vodType, String mediaId) {
        mVodType = vodType;
        mMediaId = mediaId;
    }

    /**
     * Equal when the media ids match under TextUtils.equals, where two null ids also match;
     * definition, position and every other field are ignored. Any other object falls back to
     * identity through Object.equals.
     */
    @Override public boolean equals(Object other) {

        if (other != null && (other instanceof MediaInfo)) {
            MediaInfo mediaInfo = (MediaInfo)other;
            return TextUtils.equals(mMediaId, mediaInfo.mMediaId);
        }
        return super.equals(other);
    }

    public String getBizInfo() {
        return mBizInfo;
    }

    public String getCourseId() {
        return mCourseId;
    }

    public DefinitionInfo getDefinitionInfo() {
        return mDefinitionInfo;
    }

    public List<DefinitionInfo> getDefinitionInfoList() {
        return mDefinitionInfoList;
    }


    public String getDowngradeVid() {
        return mDowngradeVid;
    }

    public long getDuration() {
        return mDuration;
    }

    public String getMediaId() {
        return mMediaId;
    }

    public MediaType getMediaType() {
        return mMediaType;
    }

    public String getName() {
        return mMediaName;
    }

    public long getPlayPosition() {
        return mPlayPosition;
    }

    public float getPlaySpeedRatio() {
        return mPlaySpeedRatio;
    }

    public String getQCloudAbsolutePath() {
        return mQCloudAbsolutePath;
    }

    public int getQCloudVideoType() {
        return mQCloudVideoType;
    }

    public String getTermId() {
        return mTermId;
    }

    public EduVodDataSourceType getVodType() {
        return mVodType;
    }

    /**
     * Consistent with equals on the id, but a null media id makes this throw NullPointerException.
     */
    @Override public int hashCode() {
        return mMediaId.hashCode();
    }

    public boolean isLocalVideo() {
        return mIsLocalVideo;
    }

    public void setCourseId(String courseId) {
        mCourseId = courseId;
    }

    public void setDefinitionInfo(DefinitionInfo definitionInfo) {
        // Unlike the other setters, this passes the value through AssertUtils.assertNonNull before
        // storing it.
        mDefinitionInfo = AssertUtils.assertNonNull(definitionInfo);
    }

    public void setDefinitionInfoList(List<DefinitionInfo> definitionInfoList) {
        mDefinitionInfoList = definitionInfoList;
    }


    public void setDuration(long duration) {
        mDuration = duration;
    }

    public void setIsLocalVideo(boolean isLocalVideo) {
        mIsLocalVideo = isLocalVideo;
    }

    /**
     * Changing the id changes equals and hashCode, so a hash collection that already holds this
     * instance will no longer find it.
     */
    public void setMediaId(String mediaId) {
        mMediaId = mediaId;
    }

    public void setName(String mediaName) {
        mMediaName = mediaName;
    }

    /**
     * Call setDuration first, because the near-end check reads the current mDuration. Example with
     * duration 60000: -5 stores 0; 58000 differs by 2000 and stores 0; 57000 differs by exactly
     * 3000 and is stored unchanged; 61000 differs by 1000 and stores 0. With a duration of 0, only
     * the negative check applies.
     */
    public void setPlayPosition(long playPosition) {
        if (playPosition < 0) {
            EduLog.w(TAG, "setPlayPosition error playPosition < 0");
            mPlayPosition = 0;
        } else if (mDuration > 0 && Math.abs(playPosition - mDuration) < 3000) {
            EduLog.w(TAG, "setPlayPosition error playPosition(%d) < mDuration(%d)", playPosition, mDuration);
            mPlayPosition = 0;
        } else {
            mPlayPosition = playPosition;
        }
    }

    public void setPlaySpeedRatio(float ratio) {
        mPlaySpeedRatio = ratio;
    }

    public void setQCloudAbsolutePath(String path) {
        mQCloudAbsolutePath = path;
    }

    public void setTermId(String termId) {
        mTermId = termId;
    }

    public void setVodType(EduVodDataSourceType vodType) {
        mVodType = vodType;
    }

    @Override public String toString() {
        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append("[");
        logBuilder.append("mediaId:").append(mMediaId).append(" ");
        // Dereferences mDefinitionInfo, which both build and setDefinitionInfo pass through
        // assertNonNull.
        logBuilder.append("definition:").append(mDefinitionInfo.getDefinition()).append("]");
        return logBuilder.toString();
    }

    /**
     * Collects values and copies them into a new MediaInfo in build. The VOD type and media id go
     * through the constructor, while the definition and media type are checked in build.
     */
    public static class Builder {
        private DefinitionInfo mDefinitionInfo;
        private MediaType mMediaType;

        private EduVodDataSourceType mVodType;
        private String mMediaId;
        private String mMediaName;

        private String mBizInfo;

        private boolean mIsLocalVideo;
        private long mPlayPosition;
        /**
         * Held as int here and widened to MediaInfo's long duration in build.
         */
        private int mDuration;
        private float mPlaySpeedRatio;

        private String mCourseId;
        private String mTermId;
        private String mDowngradeVid;

        private int mQCloudVideoType;

        public Builder(EduVodDataSourceType vodType, String mediaId) {
            mVodType = vodType;
            mMediaId = mediaId;
        }

        /**
         * The definition list and the QCloud absolute path are not set here and stay null on the
         * result.
         */
        public MediaInfo build() {
            MediaInfo mediaInfo = new MediaInfo(mVodType, mMediaId);
            mediaInfo.mBizInfo = mBizInfo;
            mediaInfo.mDefinitionInfo = AssertUtils.assertNonNull(mDefinitionInfo);
            mediaInfo.mMediaType = AssertUtils.assertNonNull(mMediaType);
            mediaInfo.mIsLocalVideo = mIsLocalVideo;
            // Copied directly, so setPlayPosition's negative and near-end checks do not apply to
            // positions given to the Builder.
            mediaInfo.mPlayPosition = mPlayPosition;
            mediaInfo.mPlaySpeedRatio = mPlaySpeedRatio;

            mediaInfo.mCourseId = mCourseId;
            mediaInfo.mTermId = mTermId;
            mediaInfo.mMediaName = mMediaName;
            mediaInfo.mDuration = mDuration;
            mediaInfo.mDowngradeVid = mDowngradeVid;

            mediaInfo.mQCloudVideoType = mQCloudVideoType;
            return mediaInfo;
        }

        public Builder setBizInfo(String info) {
            mBizInfo = info;
            return this;
        }

        public Builder setCourseId(String courseId) {
            mCourseId = courseId;
            return this;
        }

        public Builder setDefinitionInfo(DefinitionInfo definitionInfo) {
            mDefinitionInfo = definitionInfo;
            return this;
        }

        public Builder setDowngradeVid(String vid) {
            mDowngradeVid = vid;
            return this;
        }

        public Builder setDuration(int duration) {
            mDuration = duration;
            return this;
        }

        public Builder setIsLocalVideo(boolean isLocalVideo) {
            mIsLocalVideo = isLocalVideo;
            return this;
        }

        public Builder setMediaName(String name) {
            mMediaName = name;
            return this;
        }

        public Builder setMediaType(MediaType mediaType) {
            mMediaType = mediaType;
            return this;
        }

        public Builder setPlayPosition(long playPosition) {
            mPlayPosition = playPosition;
            return this;
        }

        public Builder setPlaySpeedRatio(float speedRatio) {
            mPlaySpeedRatio = speedRatio;
            return this;
        }

        public Builder setQCloudVideoType(int type) {
            mQCloudVideoType = type;
            return this;
        }

        public Builder setTermId(String termId) {
            mTermId = termId;
            return this;
        }

        /**
         * Replaces the media id passed to the constructor.
         */
        public Builder setVid(String vid) {
            mMediaId = vid;
            return this;
        }
    }
}
