package com.tencent.edu.module.course.vodcompact;

import android.text.TextUtils;

import com.tencent.edu.download.DownloadTaskType;
import com.tencent.edu.download.transfer.TransferTask;
import com.tencent.edu.eduvodsdk.EduVodDataSourceType;
import com.tencent.edu.lapp.core.IExportedMap;
import com.tencent.edu.media.DefinitionInfo;
import com.tencent.edu.media.MediaInfo;
import com.tencent.edu.media.MediaInfoPacket;
import com.tencent.edu.media.MediaType;
import com.tencent.edu.module.audiovideo.session.RequestInfo;
import com.tencent.edu.module.course.task.entity.PlayBackVideoInfo;
import com.tencent.edu.module.course.task.entity.TaskItemInfo;
import com.tencent.edu.module.course.task.entity.VideoRecordTaskInfo;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;
import com.tencent.edu.module.offlinedownload.CourseInfoMgr;
import com.tencent.edu.module.setting.SettingUtil;

/**
 * Builds the player's MediaInfo from the several places a video comes from (tasks, playbacks, downloads, web
 * pages, classroom requests). A video on Tencent cloud (QCloud: a file id) plays through the ARM QCloud source,
 * with its video id, if any, as the downgrade; a plain video id plays through TVK. A video downloaded in full
 * plays from disk.
 */
public class VodCompactUtils {

    public static EduVodDataSourceType getDefaultQCloudType() {
        return EduVodDataSourceType.EduVodDataSourceTypeARMQCloud;
    }

    public static EduVodDataSourceType getDefaultTVKType() {
        return EduVodDataSourceType.EduVodDataSourceTypeTVK;
    }

    public static EduVodDataSourceType getVodType(DownloadTaskType type) {
        return type == DownloadTaskType.QCLOUD ? getDefaultQCloudType() : getDefaultTVKType();
    }

    private static DownloadTaskType getTaskType(EduVodDataSourceType type) {
        return type == EduVodDataSourceType.EduVodDataSourceTypeARMQCloud ? DownloadTaskType.QCLOUD : DownloadTaskType.VOD;
    }

    public static boolean isQCloud(MediaInfoPacket packet) {
        if (packet == null) {
            return false;
        }
        MediaInfo info = packet.currentInfo();
        return info != null && info.getVodType() == EduVodDataSourceType.EduVodDataSourceTypeARMQCloud;
    }

    /** The id the player plays a downloaded video by: the QCloud file id, else the video id. */
    public static String getVodFileId(TransferTask task) {
        return task.getType() == DownloadTaskType.QCLOUD ? task.getQCloudFId() : task.getFid();
    }

    /** The video id a downloaded QCloud video falls back to (null for others). */
    public static String getDowngradeVid(TransferTask task) {
        return task.getType() == DownloadTaskType.QCLOUD ? task.getFid() : null;
    }

    private static MediaInfo.Builder vodBuilder(EduVodDataSourceType type, String mediaId, String name,
                                                String courseId, String termId) {
        return new MediaInfo.Builder(type, mediaId)
                .setMediaName(name)
                .setMediaType(MediaType.VOD)
                .setBizInfo(CourseInfoMgr.getPlayBizInfo(mediaId, courseId, termId))
                .setDefinitionInfo(new DefinitionInfo(SettingUtil.getVodQualityDef(), null))
                .setIsLocalVideo(CourseDownloadManager.getInstance().isVideoTaskDownloadFinished(mediaId, getTaskType(type)))
                .setPlayPosition(0)
                .setPlaySpeedRatio(1.0f)
                .setCourseId(courseId)
                .setTermId(termId);
    }

    /** A recorded-video task: its QCloud id when it has one, else its video id. */
    public static MediaInfo createMediaInfo(VideoRecordTaskInfo info) {
        boolean qcloud = !TextUtils.isEmpty(info.qCloudVideoId);
        EduVodDataSourceType type = qcloud ? getDefaultQCloudType() : getDefaultTVKType();
        String mediaId = qcloud ? info.qCloudVideoId : info.videoid;
        return vodBuilder(type, mediaId, info.videoname, info.courseId, info.termID)
                .setDowngradeVid(qcloud ? info.videoid : null)
                .setDuration(info.videoduration)
                .build();
    }

    /** One playback video of a live task, on the given source; vid is its downgrade video id (may be null). */
    public static MediaInfo createMediaInfo(PlayBackVideoInfo info, String vid, TaskItemInfo task,
                                            EduVodDataSourceType type) {
        return vodBuilder(type, info.vid, info.video_name, task.courseId, task.termID)
                .setDowngradeVid(vid)
                .setDuration(info.videolength)
                .build();
    }

    /** A downloaded video, played from disk. */
    public static MediaInfo createMediaInfo(TransferTask task, String fileName, String courseId, String termId) {
        String fileId = getVodFileId(task);
        MediaInfo mediaInfo = new MediaInfo.Builder(getVodType(task.getType()), fileId)
                .setDowngradeVid(getDowngradeVid(task))
                .setMediaName(fileName)
                .setMediaType(MediaType.VOD)
                .setBizInfo(CourseInfoMgr.getPlayBizInfo(fileId, courseId, termId))
                .setDefinitionInfo(new DefinitionInfo(task.getDefinition(), null))
                .setIsLocalVideo(true)
                .setPlayPosition(0)
                .setPlaySpeedRatio(1.0f)
                .setCourseId(courseId)
                .setTermId(termId)
                .build();
        if (task.getType() == DownloadTaskType.QCLOUD) {
            mediaInfo.setQCloudAbsolutePath(task.getStringExtra(TransferTask.EXTRA_QCLOUD_ABSOLUTE_PATH, null));
        }
        return mediaInfo;
    }

    /**
     * A video a web page asks to play: "fileId" (QCloud) or "vid", with "videoName", "courseId", "termId" and
     * the start position "videostartpos". Null without either id.
     */
    public static MediaInfo createMediaInfo(IExportedMap params) {
        String fileId = params.getString("fileId", null);
        String vid = params.getString("vid", null);
        boolean qcloud = !TextUtils.isEmpty(fileId);
        if (!qcloud && TextUtils.isEmpty(vid)) {
            return null;
        }
        EduVodDataSourceType type = qcloud ? getDefaultQCloudType() : getDefaultTVKType();
        return vodBuilder(type, qcloud ? fileId : vid, params.getString("videoName", null),
                params.getString("courseId", null), params.getString("termId", null))
                .setDowngradeVid(qcloud ? vid : null)
                .setPlayPosition(params.getLong("videostartpos", 0))
                .build();
    }

    /** The video of a classroom request (a live lesson), by its video id. */
    public static MediaInfo createMediaInfo(RequestInfo requestInfo) {
        return new MediaInfo.Builder(getDefaultTVKType(), requestInfo.mVid)
                .setMediaName(requestInfo.mCourseName)
                .setMediaType(MediaType.LIVE)
                .setBizInfo(CourseInfoMgr.getPlayBizInfo(requestInfo.mVid, requestInfo.mCourseId, requestInfo.mTermId))
                .setDefinitionInfo(new DefinitionInfo(SettingUtil.getVodQualityDef(), null))
                .setIsLocalVideo(false)
                .setPlayPosition(0)
                .setPlaySpeedRatio(1.0f)
                .setCourseId(requestInfo.mCourseId)
                .setTermId(requestInfo.mTermId)
                .build();
    }
}
