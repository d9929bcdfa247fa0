/*
 * Shows a course's parts as an expandable list in which every part has a single child row, and
 * that row holds its own nested expandable list of chapters and lessons. getChildView builds a
 * fresh nested list through getChildViewHolder and records it in mHolder, and later index lookups,
 * refreshes and download-mode switches walk over mHolder. This adapter is also the child-click
 * listener of every nested list, so a lesson tap lands in onChildClick. onChildClick saves the
 * last-learned task, chapter and part to NextDegreeCourseMgr, then opens the classroom or the
 * sub-task screen. expandLastLearningGroup sets a one-shot request that the next matching nested
 * list consumes.
 */
package com.tencent.edu.module.nextdegree.adapt;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.module.audiovideo.session.ClassroomParameter;
import com.tencent.edu.module.audiovideo.widget.ClassroomActivity;
import com.tencent.edu.module.course.detail.util.CourseDetailUtil;
import com.tencent.edu.module.nextdegree.NextDegreeSubTaskListActivity;
import com.tencent.edu.module.nextdegree.base.CustomExpandableListView;
import com.tencent.edu.module.nextdegree.bean.Chapter;
import com.tencent.edu.module.nextdegree.bean.Lesson;
import com.tencent.edu.module.nextdegree.bean.NextDegreeCourseInfo;
import com.tencent.edu.module.nextdegree.bean.Part;
import com.tencent.edu.module.nextdegree.bean.WebCacheBean;
import com.tencent.edu.module.nextdegree.model.NextDegreeCourseMgr;
import com.tencent.edu.module.nextdegree.report.NextDegreeReport;
import com.tencent.edu.module.nextdegree.viewHolder.PartViewHolder;
import com.tencent.edutea.R;

import java.util.ArrayList;
import java.util.List;

public class NextDegreeTaskAdapter
        extends BaseExpandableListAdapter
        implements ExpandableListView.OnChildClickListener {
    /**
     * Target part and chapter set by expandLastLearningGroup and read in getChildViewHolder to
     * choose which chapter to open by default.
     */
    long mLastParId;
    long mChapterId;
    /**
     * Kept so that nested lists built later start in the same download mode as the ones already
     * built.
     */
    private boolean mIsShowDownloadView;
    private Activity mActivity;
    /**
     * One-shot flag that is cleared after the first expansion, so rebuilding rows later does not
     * reopen a chapter the user has collapsed.
     */
    boolean mNeedExpandDefault;
    private Context mContext;
    private NextDegreeCourseInfo mCourseInfo = new NextDegreeCourseInfo();
    /**
     * Filled lazily as part rows are drawn, so a part that has not been drawn yet has no holder
     * and the index lookups below return 0 for it.
     */
    private List<ChildViewHolder> mHolder = new ArrayList<ChildViewHolder>();
    private Chapter mLastChapter ; //最近播放的章
    /**
     * Ties one part id to the nested list and sub-adapter that show its chapters.
     */
    static class ChildViewHolder {
        CustomExpandableListView listView;
        NextDegreeSubTaskAdApter adapt;
        long partId;
    }

    public NextDegreeTaskAdapter(Context context, Activity activity) {
        mContext = context;
        mActivity = activity;

    }
    // 目录内具体任务点的视图获取
    private ChildViewHolder getChildViewHolder(final Part part) {
        // Each call creates a new nested list whose click listener is this adapter. It applies the
        // current download mode and the pending default expansion, then registers the holder as
        // the current one for this part.
        final ChildViewHolder holder = new ChildViewHolder();
        holder.partId = part.id;
        holder.listView = new CustomExpandableListView(mContext);
        holder.listView.setDivider(null);
        holder.listView.setOnChildClickListener(this);
        holder.listView.setVerticalScrollBarEnabled(false);
        holder.listView.setGroupIndicator(null);
        holder.adapt = new NextDegreeSubTaskAdApter(part.classList, mContext, part.id);
        holder.listView.setAdapter(holder.adapt);
        holder.listView.setSelector(R.color.transparent);
        // Returning true consumes the group click and stops the list's own expand/collapse toggle.
        // In download mode, where the groups are opened by setAllExpanded, this can keep a chapter
        // from being folded.
        holder.listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                //默认是合起来的，需要自己展开
                boolean isShowDownload = holder.adapt.isShowDownload(groupPosition);
                return isShowDownload;
            }
        });
        holder.adapt.setDownLoadStatus(mIsShowDownloadView);
        if (mIsShowDownloadView) {
            holder.adapt.setAllExpanded(holder.listView); //进入下载页面，需要展开目录下的所有列表项
        }
        int itemId = holder.adapt.getItemId(mChapterId);
        // Example: after expandLastLearningGroup(2, 15), the row for part 2 expands chapter 15's
        // position in that part and clears the flag, so no other part and no later rebuild repeats
        // it.
        if (mNeedExpandDefault && mLastParId == part.id && itemId != -1) {
            //没有点击的时候
            mNeedExpandDefault = false;
            holder.listView.expandGroup(itemId);
        }
        // Each call replaces any holder built earlier for the same part, so mHolder keeps only the
        // latest holder per part and part-id lookups use it.
        for (int i = mHolder.size() - 1; i >= 0; i--) {
            if (mHolder.get(i).partId == part.id) {
                mHolder.remove(i);
            }
        }
        mHolder.add(holder);
        return holder;
    }

    /**
     * Scans every part's chapter list in order and returns the first part containing the chapter
     * id, or null. With parts holding chapters [3, 4] and [5], id 5 gives the second part.
     */
    private Part getClickPartId(int chapterId){
        Part tempPart;
        List<Part> parts = mCourseInfo.m_PartList;
        for (int i = 0;i <parts.size(); i++){
            tempPart = parts.get(i);
            List<Chapter> chapterList = tempPart.classList;
            for (int j = 0; j < chapterList.size(); j++){
                if (chapterList.get(j).id == chapterId){
                    return tempPart;
                }
            }
        }

        return null;
    }
    private View getGenericView(ViewGroup parent){
       return View.inflate(mContext, R.layout.coding_part_item, null);
    }
    /**
     * 记录下来需要展开哪个分章的哪个列表项
     *
     * @param part
     * @param chapter
     */
    public void expandLastLearningGroup(long part, long chapter) {
        // Only records the request. It takes effect when the matching part row is next built by
        // getChildView.
        mNeedExpandDefault = true;
        mChapterId = chapter;
        mLastParId = part;
    }

    /**
     * Uses the first holder for the part. It returns 0 both when the part has no holder yet and
     * for the first chapter.
     */
    public int getChapterIndex(long partId, long chapterId) {
        for (ChildViewHolder holder : mHolder) {
            if (holder.partId != partId) {
                continue;
            }
            return holder.adapt.getItemId(chapterId);
        }
        return 0;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        Part group = mCourseInfo.m_PartList.get(groupPosition);
        Chapter child = group.classList.get(childPosition);
        return child;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    //章目录的视图获取
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // convertView is never reused, so every call builds a new nested list, which is why
        // getChildViewHolder drops the previous holder for the same part.
        final Part part = mCourseInfo.m_PartList.get(groupPosition);
        ChildViewHolder childViewHolder = getChildViewHolder(part);
        View newview = childViewHolder.listView;
        newview.setTag(childViewHolder);
        // Points the sub-adapter at this part's current chapters, then lets it restore the
        // expansion state it keeps for this part id.
        childViewHolder.adapt.setData(part.classList);
        childViewHolder.adapt.setExpanded(childViewHolder.listView, part.id);
        return newview;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 1; //所有child都放在对应的adapt里面，adapt里面只有一个
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mCourseInfo.m_PartList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mCourseInfo.m_PartList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Uses the part id when a part exists at this position and falls back to the position for
        // a null entry.
        Part part = mCourseInfo.m_PartList.get(groupPosition);
        if (part != null) {
            return (part.id);
        }
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Part group = mCourseInfo.m_PartList.get(groupPosition);
        PartViewHolder holder;
        // Recycled rows keep their PartViewHolder in the tag, so only new rows inflate the layout
        // and look up the title view.
        if (convertView == null) {
            holder = new PartViewHolder();
            convertView = getGenericView(parent);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        } else {
            holder = (PartViewHolder) convertView.getTag();
        }
        holder.setTitle(group.name);
        return convertView;
    }

    /**
     * Like getChapterIndex: it asks the part's sub-adapter for the lesson's position and returns 0
     * when the part has no holder.
     */
    public int getLessonIndex(long partId, long chapterId, String taskId) {
        for (ChildViewHolder holder : mHolder) {
            if (holder.partId != partId) {
                continue;
            }
            return holder.adapt.getChildIndex(chapterId, taskId);
        }
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true; // 子项目设置成可点击样式
    }

    @Override
    public void notifyDataSetChanged() {
        // Besides refreshing the part rows, it pushes the current download mode to every
        // registered nested adapter and refreshes it.
        super.notifyDataSetChanged();
        for (ChildViewHolder holder : mHolder) {
            holder.adapt.setDownLoadStatus(mIsShowDownloadView);
            holder.adapt.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onChildClick(final ExpandableListView parent, final View v, final int groupPosition, int childPosition, long id) {
        // Called by the nested lists, so this adapter is the sub-adapter, groupPosition is a
        // chapter index within one part, and the child is a Lesson.
        ExpandableListAdapter adapt = parent.getExpandableListAdapter();
        if (adapt == null) {
            return false;
        }
        final Chapter group = (Chapter) adapt.getGroup(groupPosition);
        if (group == null) {
            return false;
        }
        final Lesson lesson = (Lesson) adapt.getChild(groupPosition, childPosition);
        if (lesson == null) {
            return false;
        }
        // Last-learned state is only recorded for non-live lessons or a live lesson that is on air
        // now. Tapping any other live lesson leaves the saved task, chapter and part unchanged.
        if (!lesson.isLiveTask() || lesson.isLivingTask()) {
            NextDegreeCourseMgr.get().setLastLearningTaskId(lesson.getTaskId());
            NextDegreeCourseMgr.get().setLastChapterId(group.id);
            Part partId = getClickPartId(group.id);
            // When no part contains the chapter, lastPartId keeps its earlier value, and the cache
            // bean below is built with that value.
            if (partId != null){
                mCourseInfo.lastPartId = partId.id;
                NextDegreeCourseMgr.get().setLastLearningPartId(partId.id);
            }

            WebCacheBean currentCatcheBean = new WebCacheBean(group, mCourseInfo.lastPartId);

            NextDegreeCourseMgr.get().setCurrentCacheBean(currentCatcheBean);
        }

        if (lesson.isLiveTask()) {
            // Enters the classroom without asking when this lesson is on air or the course reports
            // no living task id. Otherwise it asks before switching away from the live task.
            if (lesson.isLivingTask() || (mCourseInfo != null && TextUtils.isEmpty(mCourseInfo.getLivingTaskId()))) {
                //当前直播中，直接进入教室，没必要提示用户
                ClassroomActivity.start(mActivity, ClassroomParameter.convertToBundle(mCourseInfo, lesson, groupPosition));
            } else {
                // The prompt text depends on whether the lesson's end time has passed.
                boolean hasEnd = CourseDetailUtil.hasEnd(lesson.task.endtime);
                int tipId = hasEnd ? R.string.switch_end_to_onLiveTask : R.string.switch_to_onLiveTask;
                DialogUtil.createDialog(mActivity, "", mActivity.getString(tipId),
                        mActivity.getString(R.string.confirm_switch), mActivity.getString(R.string.cancel), new EduCustomizedDialog.OnDialogBtnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn dialogBtn) {
                                // Confirming starts the classroom with the same bundle as the
                                // direct path.
                                ClassroomActivity.start(mActivity, ClassroomParameter.convertToBundle(mCourseInfo, lesson, groupPosition));
                                dialog.dismiss();
                            }
                        }, new EduCustomizedDialog.OnDialogBtnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn dialogBtn) {
                                dialog.dismiss();
                            }
                        }).setOnBackPressListener(new EduCustomizedDialog.OnDialogBackPressedListener() {
                    @Override
                    public void onBackPress(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                }).setMsgMaxLines(10).show();
            }

        } else {
            // Non-live lessons open the sub-task list and report a task click.
            NextDegreeSubTaskListActivity.startSubTaskActivity(mContext, mCourseInfo, lesson);
            NextDegreeReport.report("click_task", "", "", "");
        }
        // Returns false on every path, so the click is reported as not consumed.
        return false;
    }

    /**
     * Re-lays out each nested list and lets its adapter reopen it, for example after the outer
     * list's size changes.
     */
    public void requestHolderLayout() {
        for (ChildViewHolder holder : mHolder) {
            holder.listView.requestLayout();
            holder.adapt.open(holder.listView);
        }
    }

    public void setCourse(NextDegreeCourseInfo course) {
        // Nothing is refreshed here. The new parts appear after the next notifyDataSetChanged.
        mCourseInfo = course;
    }

    /**
     * Stores the mode for nested lists built later, then updates, refreshes and fully expands the
     * ones already built.
     */
    public void updateDownloadView(boolean showDownload) {
        mIsShowDownloadView = showDownload;
        for (ChildViewHolder holder : mHolder) {
            holder.adapt.setDownLoadStatus(showDownload);
            holder.adapt.notifyDataSetChanged();
            holder.adapt.setAllExpanded(holder.listView);
        }
    }
}
