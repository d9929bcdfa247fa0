/*
 * Turns an exported video-info map into a MediaInfo for on-demand playback. createMediaInfo reads
 * the vid, course id and term id under the VodConstant keys. It returns null when the vid is
 * missing or empty. Otherwise it builds a cloud-sourced VOD MediaInfo with the name from
 * "videoname", the start position from "videostartpos" (0 if absent), the user's VOD quality
 * setting and a speed of 1.0.
 */
package com.tencent.edutea.vod;

import android.text.TextUtils;

import com.tencent.edu.download.DownloadTaskType;
import com.tencent.edu.eduvodsdk.EduVodDataSourceType;
import com.tencent.edu.lapp.core.IExportedMap;
import com.tencent.edu.media.DefinitionInfo;
import com.tencent.edu.media.MediaInfo;
import com.tencent.edu.media.MediaType;
import com.tencent.edu.module.setting.SettingUtil;

/**
 * 点播播放视频媒体信息
 */
public class VodMediaInfo {
    public static MediaInfo createMediaInfo(IExportedMap videoInfo) {
        String vid = videoInfo.getString(VodConstant.VOD_VIDEO_VID, null);
        String courseId = videoInfo.getString(VodConstant.VOD_VIDEO_CID, null);
        String termId = videoInfo.getString(VodConstant.VOD_VIDEO_TERM_ID, null);
        // Callers must handle null here: a map with no vid, or an empty one, yields no MediaInfo
        // at all.
        if (TextUtils.isEmpty(vid)) {
            return null;
        }
        EduVodDataSourceType dataSourceType = null;
        DownloadTaskType downloadTaskType = null;
        if (!TextUtils.isEmpty(vid)) {
            // 只支持腾讯云
            dataSourceType = EduVodDataSourceType.EduVodDataSourceTypeARMQCloud;
            downloadTaskType = DownloadTaskType.QCLOUD;
        } else {
            vid = null;
        }
        // The course and term ids go into the built object even when they are null, because only
        // the vid is checked.
        MediaInfo mediaInfo = new MediaInfo.Builder(dataSourceType, vid)
                .setDowngradeVid(null)
                .setMediaName(videoInfo.getString("videoname", null))
                .setMediaType(MediaType.VOD)
                .setBizInfo(null)
                .setDefinitionInfo(new DefinitionInfo(SettingUtil.getVodQualityDef(), null))
                // 默认为点播播放
                .setIsLocalVideo(false)
                .setPlayPosition(videoInfo.getLong("videostartpos", 0))
                .setPlaySpeedRatio(1.0f)
                .setCourseId(courseId)
                .setTermId(termId)
                .build();
        return mediaInfo;
    }
}
