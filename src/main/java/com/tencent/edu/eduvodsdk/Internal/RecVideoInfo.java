/*
 * Holds what is known about one recorded video: a numeric file id, a string called dk, and the
 * list of transcoded renditions. The rendition URLs in that list are rewritten in place by
 * RecVideoRequest.
 */
package com.tencent.edu.eduvodsdk.Internal;

import com.tencent.edu.eduvodsdk.qcloud.qcloud.TranscodeItem;

import java.util.List;

/**
 * 回放视频信息
 */

public class RecVideoInfo {

    private long mFileId;
    private String mDk;
    /**
     * Shared by reference; RecVideoRequest replaces the URL on each element after the video info
     * is fetched.
     */
    private List<TranscodeItem> mVideoInfos;

    public String getDk() {
        return mDk;
    }

    public long getFileId() {
        return mFileId;
    }

    public List<TranscodeItem> getVideoInfos() {
        return mVideoInfos;
    }

    public void setDk(String dk) {
        this.mDk = dk;
    }

    public void setFileId(long recVideoFileId) {
        this.mFileId = recVideoFileId;
    }

    public void setVideoInfos(List<TranscodeItem> recVideoInfos) {
        this.mVideoInfos = recVideoInfos;
    }

    @Override
    public String toString() {
        // Prints the list through its own toString, so the output includes each rendition's string
        // form.
        return "RecVideoInfo{" +
                "mFileId=" + mFileId +
                ", mDk='" + mDk + '\'' +
                ", mVideoInfos=" + mVideoInfos +
                '}';
    }
}
