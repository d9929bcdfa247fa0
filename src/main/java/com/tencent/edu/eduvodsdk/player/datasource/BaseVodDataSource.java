/*
 * Holds the playback settings shared by VOD data sources: source type, local-video flag, term,
 * course and task ids, definition, direct play path and encrypt flag. SingleVodDataSource adds
 * per-file fields on top, and DataSourceUtils fills these fields through the setters. Term and
 * course ids can be set either as ints or as text; text goes through parseId, so a bad value turns
 * into 0 instead of an exception.
 */
package com.tencent.edu.eduvodsdk.player.datasource;

import com.tencent.edu.eduvodsdk.EduVodDataSourceType;

public class BaseVodDataSource {
    // 直播点播类型
    protected EduVodDataSourceType mVodDataSourceType;
    //是否是本地视频
    protected boolean mIsLocalVideo;
    // 教室id
    protected int mTermId;
    // 课程id
    protected int mCourseId;
    protected long mTaskId;
    // 清晰度设置
    protected String mVideoDefinition;
    protected String mDirectPlayPath;

    protected boolean mIsEncryptQCloud;

    public boolean isLocalVideo() {
        return mIsLocalVideo;
    }

    public int getTermId() {
        return mTermId;
    }

    public int getCourseId() {
        return mCourseId;
    }

    public long getTaskId() {
        return mTaskId;
    }

    public String getVideoDefinition() {
        return mVideoDefinition;
    }

    public boolean isEncryptQCloud() {
        return mIsEncryptQCloud;
    }

    public void setLocalVideo(boolean localVideo) {
        mIsLocalVideo = localVideo;
    }

    /**
     * The int overload stores the value as given, including 0 or a negative; the String overload
     * further down parses instead.
     */
    public void setTermId(int termId) {
        mTermId = termId;
    }

    public void setCourseId(int courseId) {
        mCourseId = courseId;
    }

    /**
     * Ids that come as text (MediaInfo keeps them so); one that is no number is stored as 0, which
     * the requests reject as missing.
     */
    public void setTermId(String termId) {
        mTermId = parseId(termId);
    }

    public void setCourseId(String courseId) {
        mCourseId = parseId(courseId);
    }

    /**
     * Trims before parsing, so " 42 " becomes 42. Null, non-numeric text such as "12a" and values
     * beyond int range such as "3000000000" all fall back to 0, because parseInt throws
     * NumberFormatException for the last two and the null case is checked first.
     */
    private static int parseId(String id) {
        try {
            return id == null ? 0 : Integer.parseInt(id.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setTaskId(long taskId) {
        mTaskId = taskId;
    }

    public void setVideoDefinition(String videoDefinition) {
        mVideoDefinition = videoDefinition;
    }

    public void setEncryptQCloud(boolean encryptQCloud) {
        mIsEncryptQCloud = encryptQCloud;
    }

    public void setVodDataSourceType(EduVodDataSourceType vodDataSourceType) {
        mVodDataSourceType = vodDataSourceType;
    }

    public EduVodDataSourceType getVodDataSourceType() {
        return mVodDataSourceType;
    }

    public String getDirectPlayPath() {
        return mDirectPlayPath;
    }

    public void setDirectPlayPath(String directPlayPath) {
        mDirectPlayPath = directPlayPath;
    }
}
