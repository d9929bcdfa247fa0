/*
 * Adds live-broadcast and playback fields to the shared task fields. TaskItemInfo.isCanDownload
 * treats a live task as downloadable only when playbackstate is nonzero. The cover layout reads
 * livestate, playbackstate and beginTime to choose its texts.
 */
package com.tencent.edu.module.course.task.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class LiveTaskItemInfo extends TaskItemInfo implements Serializable {
    final static long serialVersionUID = -5243212089109565452L;

    // 开播使用字段
    public int livestate = 0;

    // 回放字段
    public int playbackstate = 0;
    public int playbackWatchProgress = 0;  // 播放位置进度

    // 开播使用字段
    public String livePullFlowUrl;
    // 开播使用字段
    public long beginTime = 0;
    // 开播使用字段
    public long endTime = 0;

    // 回放使用
    public long abstractId = 0; // 云平台abstractId
    public int taskBitFlag;// mask位

    // 回放使用
    public long vid = 0;

    public ArrayList<PlayBackVideoInfo> playBackVideoInfos = null; // 回放信息

    // 云点播的直播回放信息
    public ArrayList<PlayBackVideoInfo> qCloudPlayBackVideoInfos = new ArrayList<>();

    public int lastWatchPos;

    /**
     * Replaces the field's null initializer with an empty list, so playBackVideoInfos is non-null
     * right after construction.
     */
    public LiveTaskItemInfo() {
        playBackVideoInfos = new ArrayList<PlayBackVideoInfo>();
    }
}
