/*
 * Binds one part's chapters and lessons into an expandable list that shows download controls,
 * using a separate adapter for each part id. Each chapter holder that is created is kept in
 * creation order so that isShowDownload can query it later. Expansion is written back to each
 * chapter's isExpand flag by the collapse and expand callbacks, and setExpanded reapplies those
 * flags. The download-mode flag is read only when group rows are rebound, so a caller must refresh
 * the list after changing it.
 */
package com.tencent.edu.module.nextdegree.adapt;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.tencent.edu.module.nextdegree.base.BaseNextDegreeAdapter;
import com.tencent.edu.module.nextdegree.base.CustomExpandableListView;
import com.tencent.edu.module.nextdegree.bean.Chapter;
import com.tencent.edu.module.nextdegree.bean.Lesson;
import com.tencent.edu.module.nextdegree.model.NextDegreeCourseMgr;
import com.tencent.edu.module.nextdegree.viewHolder.ChapterViewHolder;
import com.tencent.edu.module.nextdegree.viewHolder.LessonViewHolder;
import com.tencent.edutea.R;

import java.util.ArrayList;
import java.util.List;

public class NextDegreeSubTaskAdApter extends BaseNextDegreeAdapter {
    private boolean mIsShowDownloadView;
    /**
     * Holds one entry for every new group view, in creation order; reused views are not added
     * again.
     */
    private List<ChapterViewHolder> mHolder = new ArrayList<>();
    /**
     * The part this adapter belongs to; setExpanded compares it with its argument.
     */
    long mPartId;

    public NextDegreeSubTaskAdApter(List<Chapter> chapter, Context context, long partId) {
        super(chapter, context);
        mPartId = partId;
    }

    public void setDownLoadStatus(boolean isShowDownloadView) {
        // Does not redraw by itself, so the new mode appears only after the list rebinds its group
        // rows.
        mIsShowDownloadView = isShowDownloadView;
    }

    @Override
    public View getConvertChildView(View convertView, Lesson lesson) {
        LessonViewHolder holder;
        View currentView;
        if (convertView == null) {
            holder = new LessonViewHolder(mContext, R.layout.coding_section_item, null);
            currentView = holder.getRootView();
            currentView.setTag(holder);
        } else {
            currentView = convertView;
            holder = (LessonViewHolder) currentView.getTag();
        }

        // The learning task id is read from the course manager for each row, so a row rebinds with
        // the latest value without a separate setter.
        String mLearningTaskId = NextDegreeCourseMgr.get().getLastLearningTaskId();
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
                .setLessonFlag(lesson.isLiveTask(), lesson.isLivingTask(), lesson.getTaskId().equals(mLearningTaskId))
                .setPlaybackFlag(lesson.isPlaybackTask())
                .updateDownloadTaskView(lesson.task);

        return currentView;
    }

    @Override
    public View getConvertView(int groupPosition, View convertView, Chapter chapter, boolean isExpanded) {
        ChapterViewHolder holder;
        View currentView;
        if (convertView == null) {
            holder = new ChapterViewHolder(mContext, R.layout.coding_chapter_item, null);
            currentView = holder.getRootView();
            currentView.setTag(holder);
            mHolder.add(holder);
        } else {
            currentView = convertView;
            holder = (ChapterViewHolder) currentView.getTag();
        }
        // The chapter name is kept on the holder only for the log lines in this class.
        holder.mName = chapter.mName;
        holder.setTitle((groupPosition + 1) + ". " + chapter.mName);
        holder.setGroupIndicator(isExpanded);
        // Shows or hides the chapter's download controls according to the current download-mode
        // flag.
        holder.updateDownloadView(mIsShowDownloadView, chapter);
        Log.d("NextDegreeLog", "getConvertView   " + isExpanded + "   " + holder.mName);
        return currentView;
    }


    public void setAllExpanded(CustomExpandableListView expandableListView) {
        for (int i = 0; i < mChapter.size(); i++) {
            expandableListView.expandGroup(i);
        }
    }


    /**
     * Nothing is expanded when partId differs from this adapter's part; otherwise each chapter
     * whose isExpand flag is set is expanded.
     */
    public void setExpanded(CustomExpandableListView expandableListView, long partId) {
        for (int i = 0; i < mChapter.size(); i++) {
            if (mChapter.get(i).isExpand && mPartId == partId) {
                expandableListView.expandGroup(i);
            }
        }
    }

    public void open(CustomExpandableListView expandableListView) {
    }


    /**
     * Returns false for any position at or beyond the number of holders created so far.
     */
    public boolean isShowDownload(int groupPos) {
        if (groupPos >= mHolder.size()) {
            return false;
        }
        return mHolder.get(groupPos).isShowDownload();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        for (ChapterViewHolder holder : mHolder) {
            Log.d("NextDegreeLog", " notifyDataSetChanged " + holder.isExpanded() + " " + holder.mName);
        }
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
        // Recording the state on the chapter lets setExpanded restore it after the list rebuilds.
        mChapter.get(groupPosition).isExpand = false;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
        mChapter.get(groupPosition).isExpand = true;
    }
}
