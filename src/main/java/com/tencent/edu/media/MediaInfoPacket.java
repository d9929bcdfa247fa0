/*
 * Holds an ordered list of MediaInfo items, checked at construction to be non-empty, with a cursor
 * on the current item. It also carries public task and course metadata and a play speed. The
 * locateInfo methods move the cursor to a matching item, nextMediaInfo advances it and wraps to
 * the start, and isEnd reports when the cursor is on the last item. Equality and hashCode use
 * taskId when it is non-empty, and identity otherwise.
 */
package com.tencent.edu.media;

import android.text.TextUtils;

import com.tencent.edu.utils.AssertUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 以资料列表为基本单元，播放同一列表下的资料，MediaInfoPacket只能播放指定id媒体资料
 *
 */

public class MediaInfoPacket implements Serializable {

    private final ArrayList<MediaInfo> mMediaInfoList = new ArrayList<>();

    public float mRatio = 1.0f;

    /**
     * Index into mMediaInfoList; it stays in range because the list is filled only in the
     * constructors and is later changed only by same-index set.
     */
    private int mCurrentPosition;

    public String courseId;
    public String termId;
    public String agencyName;
    public String taskName;
    public String termName;
    public String courseName;
    public int lessonId;
    public String taskId;

    // 任务学习位置ms
    public int lastWatchPos;

    // 当前课件观看时长，单位ms
    public int previewDuration;
    // 是否需要付费
    public boolean isNeedPay;
    public boolean isPayed;

    // 录播视频封面
    public String coverUrl;
    public String lessonName;
    // 上报行为分配用
    public int source;

    public MediaInfoPacket(List<MediaInfo> infoList) {
        AssertUtils._assert(infoList.size() > 0, "infoList size < 0");

        // Copies the element references, so later changes to the caller's list do not affect the
        // packet.
        mMediaInfoList.addAll(infoList);
        mCurrentPosition = 0;
    }

    public MediaInfoPacket(MediaInfo mediaInfo) {
        mMediaInfoList.add(AssertUtils.assertNonNull(mediaInfo));
        mCurrentPosition = 0;
    }

    public MediaInfo currentInfo() {
        if (mCurrentPosition < mMediaInfoList.size()) {
            return mMediaInfoList.get(mCurrentPosition);
        }
        return null;
    }

    @Override public boolean equals(Object other) {
        // With an empty taskId on this packet, equality falls back to identity, even when the
        // other packet also has an empty taskId.
        if (!TextUtils.isEmpty(taskId) && other != null && (other instanceof MediaInfoPacket)) {
            MediaInfoPacket infoPacket = (MediaInfoPacket)other;
            return TextUtils.equals(taskId, infoPacket.taskId);
        }
        return super.equals(other);
    }

    public MediaInfo[] getMediaInfoArray() {
        MediaInfo[] inArray = new MediaInfo[mMediaInfoList.size()];
        return mMediaInfoList.toArray(inArray);
    }

    public float getPlaySpeedRatio() {
        return mRatio;
    }

    @Override public int hashCode() {
        if (!TextUtils.isEmpty(taskId)) {
            return taskId.hashCode();
        }

        return super.hashCode();
    }

    public boolean isEnd() {
        // A one-item packet is always at its end, since the cursor there stays 0.
        return mCurrentPosition == mMediaInfoList.size() - 1;
    }

    /**
     * Compares media id strings and moves the cursor to the first match; when nothing matches it
     * returns null and leaves the cursor where it was.
     */
    public MediaInfo locateInfo(String mediaId) {
        int size = mMediaInfoList.size();
        for (int index = 0; index < size; index++) {
            MediaInfo mediaInfo = mMediaInfoList.get(index);
            if (TextUtils.equals(mediaInfo.getMediaId(), mediaId)) {
                mCurrentPosition = index;
                return mediaInfo;
            }
        }
        return null;
    }

    /**
     * Example with 3 items: the cursor goes 0, 1, 2, then back to 0, so a non-empty list never
     * yields null.
     */
    MediaInfo nextMediaInfo() {
        // 循环播放，播放完后从头开始
        if (mCurrentPosition + 1 < mMediaInfoList.size()) {
            mCurrentPosition += 1;
        } else {
            mCurrentPosition = 0;
        }

        if (mCurrentPosition < mMediaInfoList.size()) {
            return mMediaInfoList.get(mCurrentPosition);
        }

        return null;
    }

    public int size() {
        return mMediaInfoList.size();
    }

    /**
     * indexOf uses MediaInfo.equals, so the item with the same media id is found. It is then
     * replaced by the given instance, and later currentInfo calls return the caller's object with
     * its own field values.
     */
    boolean locateInfo(MediaInfo info) {
        int position = mMediaInfoList.indexOf(info);
        if (position >= 0) {
            mCurrentPosition = position;
            mMediaInfoList.set(position, info);
            return true;
        }
        return false;
    }

    void locateStart() {
        mCurrentPosition = 0;
    }
}
