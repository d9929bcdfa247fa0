/*
 * Keeps the course info and the selected lesson for a sub-task page, and builds from them the
 * detail-page URL and a MediaInfoPacket for playback. setIntent seeds the state from Intent
 * extras, and setInfo and setBizInfo later overwrite the current video fields. getTaskById walks
 * parts, then chapters, then lessons. On a match it switches the current part, reloads the video
 * fields and records the last task, chapter and part in NextDegreeCourseMgr. getMediaInfoPacket
 * reads those fields and then calls getTaskById itself, so building a packet can change the
 * current part.
 */
package com.tencent.edu.module.nextdegree.model;

import android.content.Intent;
import android.text.TextUtils;

import com.tencent.edu.download.DownloadTaskType;
import com.tencent.edu.eduvodsdk.EduVodDataSourceType;
import com.tencent.edu.media.DefinitionInfo;
import com.tencent.edu.media.MediaInfo;
import com.tencent.edu.media.MediaInfoPacket;
import com.tencent.edu.media.MediaType;
import com.tencent.edu.module.nextdegree.bean.Chapter;
import com.tencent.edu.module.nextdegree.bean.Lesson;
import com.tencent.edu.module.nextdegree.bean.NextDegreeCourseInfo;
import com.tencent.edu.module.nextdegree.bean.Part;
import com.tencent.edu.module.nextdegree.bean.WebCatalogBean;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;
import com.tencent.edu.module.offlinedownload.CourseInfoMgr;
import com.tencent.edu.module.setting.SettingUtil;
import com.tencent.edu.module.vodplayer.player.EduMediaPlayer;

import java.io.Serializable;

public class NextDegreeSubTaskModel {
    /**
     * The five %s slots are filled in order with course id, term id, chapter id, current part id
     * and task id.
     */
    private static final String URL = "https://m.lessons.example/nextTaskDetail.html?_bid=167&_wv=4097&course_id=%s&term_id=%s&ch_id=%s&vch_id=%s&taid=%s";

    private NextDegreeCourseInfo mCourseInfo;
    private String mTaskId;
    private String mVideoName;
    private String mVid;
    private String mQCloudFid;

    private Part mCurrentPart;
    /**
     * Lesson passed in the Intent. It supplies the packet's lesson id and name when the current
     * task id matches no lesson in the catalog.
     */
    private Lesson mTask;
    /**
     * When non-empty, getMediaInfoPacket builds exercise biz info from it instead of the regular
     * play biz info keyed by vid, course and term.
     */
    private String mBizInfo;

    public NextDegreeCourseInfo getCourseInfo() {
        return mCourseInfo;
    }

    public Part getCurrentPart() {
        return mCurrentPart;
    }

    /**
     * An empty taskId keeps the previous mTaskId, so getDetailURL("") reuses the task id set by
     * setIntent. Without course info or a current part, it returns the fixed fallback address.
     */
    public String getDetailURL(String taskId) {

        if (!TextUtils.isEmpty(taskId)) {
            mTaskId = taskId;
        }

        if (mCourseInfo != null && mCurrentPart != null) {
            return String.format(URL, mCourseInfo.courseId, mCourseInfo.termId, mCourseInfo.chId, mCurrentPart.id, mTaskId);
        }

        return "http://lessons.example";
    }

    /**
     * The QCloud fid takes priority and the vid becomes its downgrade id. A vid alone gives a VOD
     * source. When both are empty, the source type, file id and task type all stay null.
     */
    public MediaInfoPacket getMediaInfoPacket() {
        String bizInfo = "";
        if (TextUtils.isEmpty(mBizInfo)) {
            bizInfo = CourseInfoMgr.getPlayBizInfo(mVid, mCourseInfo.courseId, mCourseInfo.termId);
        } else {
            bizInfo = CourseInfoMgr.getExercisesPlayBizInfo(mBizInfo);
        }

        EduVodDataSourceType dataSourceType = null;
        String fileID = null;
        String downVid = null;
        DownloadTaskType taskType = null;

        if (!TextUtils.isEmpty(mQCloudFid)) {
            // 云点播
            dataSourceType = EduVodDataSourceType.EduVodDataSourceTypeARMQCloud;
            fileID = mQCloudFid;
            downVid = mVid;
            taskType = DownloadTaskType.QCLOUD;
        } else if (!TextUtils.isEmpty(mVid)) {
            // 点播
            dataSourceType = EduVodDataSourceType.EduVodDataSourceTypeTVK;
            fileID = mVid;
            taskType = DownloadTaskType.VOD;
        }
        MediaInfo.Builder builder = new MediaInfo.Builder(dataSourceType, fileID);
        builder.setDowngradeVid(downVid);
        builder.setMediaName(mVideoName);
        builder.setMediaType(MediaType.VOD);
        builder.setBizInfo(bizInfo);
        builder.setDefinitionInfo(new DefinitionInfo(SettingUtil.getVodQualityDef(), null));

        // The downloaded-file check uses the same file id and task type chosen above, so a QCloud
        // lesson is looked up by its fid, not by its vid.
        boolean isLocalVideo = CourseDownloadManager.getInstance().isVideoTaskDownloadFinished(fileID, taskType);
        builder.setIsLocalVideo(isLocalVideo);
        builder.setPlayPosition(0);
        builder.setPlaySpeedRatio(EduMediaPlayer.getInstance().getSpeedRatioType().ratio);
        builder.setCourseId(mCourseInfo.courseId);
        builder.setTermId(mCourseInfo.termId);
        MediaInfoPacket packet = new MediaInfoPacket(builder.build());

        packet.taskId = mTaskId;
        packet.mRatio = EduMediaPlayer.getInstance().getSpeedRatioType().ratio;
        packet.coverUrl = mCourseInfo.cover_url;
        packet.termId = mCourseInfo.termId;
        packet.courseId = mCourseInfo.courseId;
        packet.source = 0;
        packet.courseName = mCourseInfo.courseName;
        // This lookup runs after the builder has already read mVid, mQCloudFid and mVideoName. It
        // overwrites them with catalog values, which only the next packet will use.
        Lesson currentLesson = getTaskById(mTaskId);
        Lesson lessonForPacket = currentLesson != null ? currentLesson : mTask;
        if (lessonForPacket != null) {
            packet.lessonId = lessonForPacket.task.csId;
            packet.lessonName = lessonForPacket.task.name;
        }
        // source stays 0 unless the lesson found in the catalog is a playback task. The mTask
        // fallback never sets it to 1.
        if (currentLesson != null && currentLesson.isPlaybackTask()) {
            // 回放任务
            packet.source = 1;
        }
        return packet;
    }


    /**
     * Linear search in which the first lesson whose task id equals taskId wins. A null taskId
     * never matches. When nothing matches, it returns null and leaves all state unchanged.
     */
    public Lesson getTaskById(String taskId) {
        for (Part part : mCourseInfo.m_PartList) {
            for (Chapter chapter : part.classList) {
                for (Lesson lesson : chapter.section) {
                    if (lesson.getTaskId().equals(taskId)) {
                        mCurrentPart = part;
                        NextDegreeCourseMgr.get().setLastLearningTaskId(taskId);
                        NextDegreeCourseMgr.get().setLastChapterId(chapter.id);
                        NextDegreeCourseMgr.get().setLastLearningPartId(part.id);
                        mVid = lesson.getVid();
                        mQCloudFid = lesson.getQCloudFid();
                        mVideoName = lesson.getVideoName();
                        mTaskId = lesson.getTaskId();
                        return lesson;
                    }
                }
            }
        }

        return null;
    }

    public Lesson getTaskById(WebCatalogBean taskId) {
        return getTaskById(taskId.taskId);
    }

    /**
     * Returns an empty string when there is no course info. The presenter uses this value as the
     * key for registering and removing the download listener.
     */
    public String getTermId() {
        if (mCourseInfo != null) {
            return mCourseInfo.termId;
        }

        return "";
    }

    public void setBizInfo(String bizInfo) {
        mBizInfo = bizInfo;
    }

    /**
     * Leaves mBizInfo and mCurrentPart untouched, so an earlier biz info keeps applying until
     * setBizInfo replaces it.
     */
    public void setInfo(String vid, String qCloudFid, String videoName, String taskId) {
        mQCloudFid = qCloudFid;
        mVid = vid;
        mVideoName = videoName;
        mTaskId = taskId;
    }

    public void setIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        if (intent.hasExtra("course_info")) {
            Serializable serializable = intent.getSerializableExtra("course_info");
            if (serializable instanceof NextDegreeCourseInfo) {
                mCourseInfo = (NextDegreeCourseInfo) serializable;
            }

            // The current part always comes from the course info, not from the passed lesson.
            mCurrentPart = mCourseInfo.getCurrentPart();

            // course_task is read only inside the course_info branch. If mTask is present, it
            // becomes the initial video and task selection.
            if (intent.hasExtra("course_task")) {
                mTask = (Lesson)intent.getSerializableExtra("course_task");
            }

            if (mTask != null) {
                setInfo(mTask.getVid(), mTask.getQCloudFid(), mTask.getVideoName(), mTask.getTaskId());
            }
        }
    }
}
