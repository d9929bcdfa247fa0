/*
 * Fills the course drawer's two-level list, with chapters as groups and lessons as children, from
 * one part's chapter list. Rows reuse views through a holder stored in each view's tag. Each
 * lesson row shows its type, progress, live, video, file and exam details, a flag for the current
 * learning task, and a local icon when its download has finished. The current task id is a copy
 * refreshed by setData or setLearningStatus, not one read for each row.
 */
package com.tencent.edu.module.nextdegree.adapt;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.module.nextdegree.base.BaseNextDegreeAdapter;
import com.tencent.edu.module.nextdegree.bean.Chapter;
import com.tencent.edu.module.nextdegree.bean.Lesson;
import com.tencent.edu.module.nextdegree.bean.Part;
import com.tencent.edu.module.nextdegree.model.NextDegreeCourseMgr;
import com.tencent.edu.module.nextdegree.viewHolder.ChapterViewHolder;
import com.tencent.edu.module.nextdegree.viewHolder.DrawerLessonViewHolder;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;
import com.tencent.edutea.R;

import java.util.List;

public class DrawerListViewAdapter extends BaseNextDegreeAdapter {

    /**
     * Starts as an empty string so the equals comparison in getConvertChildView can run before any
     * data arrives.
     */
    private String mLearningTaskId = "";

    public DrawerListViewAdapter(List<Chapter> chapter, Context context) {
        super(chapter, context);
    }

    public void setData(Part part) {
        mChapter = part.classList;
        // The learning task id is copied from the course manager along with the new chapters, so
        // later changes reach this list only through setLearningStatus or another setData.
        mLearningTaskId = NextDegreeCourseMgr.get().getLastLearningTaskId();
        notifyDataSetChanged();
    }

    @Override
    public View getConvertChildView(View convertView, Lesson lesson) {
        DrawerLessonViewHolder holder;
        View currentView;
        if (convertView == null) {
            holder = new DrawerLessonViewHolder(mContext, R.layout.drawer_section_item, null);
            currentView = holder.getRootView();
            currentView.setTag(holder);
        } else {
            currentView = convertView;
            holder = (DrawerLessonViewHolder) currentView.getTag();
        }

        // The start and end times are multiplied by 1000L so the product is computed in long
        // arithmetic.
        holder.setTypeIcon(lesson)
                .setText(lesson.getItemText())
                .setLearnStatus(lesson, lesson.task.completeScore)
                .setLivingInfo(
                        lesson.isLiveTask(), lesson.isLivingTask(), lesson.task.liveState,
                        lesson.task.bgtime * 1000L, lesson.task.endtime * 1000L)
                .setDuration(lesson.isVideoTask(), lesson.task.videoDuration)
                .setFileInfo(lesson.isMaterialTask(), lesson.task.fileName, lesson.task.fileSize)
                .setExamInfo(lesson.isExamTask(), lesson.task.examTotalCount, lesson.task.examCompleteCount)
                .setLessonStatus(lesson.isLiveTask(), lesson.isLivingTask(), lesson.task.liveState)
                .setLessonFlag(lesson.isLiveTask(), lesson.isLivingTask(), mLearningTaskId.equals(lesson.getTaskId()))
                .setPlaybackFlag(lesson.isPlaybackTask())
                .setLocalImgVisible(isTaskDownloadFinished(lesson.getTaskId()));

        return currentView;
    }

    /**
     * Returns true only for a non-empty id whose download task exists and reports itself finished;
     * an empty id or a missing task gives false.
     */
    private boolean isTaskDownloadFinished(String taskId) {
        if (TextUtils.isEmpty(taskId)) {
            return false;
        }

        DownloadTask task = CourseDownloadManager.getInstance().getTaskWithTaskId(taskId);
        return task != null && task.isFinish();
    }

    @Override
    public View getConvertView(int groupPosition, View convertView, Chapter chapter, boolean isExpanded) {
        ChapterViewHolder holder;
        View currentView;
        if (convertView == null) {
            holder = new ChapterViewHolder(mContext, R.layout.drawer_chapter_item, null);
            currentView = holder.getRootView();
            currentView.setTag(holder);
        } else {
            currentView = convertView;
            holder = (ChapterViewHolder) currentView.getTag();
        }

        // Chapters are numbered from 1, e.g. group position 0 named "Intro" shows "1. Intro".
        holder.setTitle((groupPosition + 1) + ". " + chapter.mName);
        holder.setGroupIndicator(isExpanded);

        return currentView;
    }

    /**
     * Stores the id and rebinds all visible rows so the learning flag moves to the new task.
     */
    public void setLearningStatus(String mLearningTaskId) {
        this.mLearningTaskId = mLearningTaskId;
        notifyDataSetChanged();
    }
}
