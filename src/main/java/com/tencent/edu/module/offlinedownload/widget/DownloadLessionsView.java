/*
 * Lists the courses that have downloads, one row per course term, and lets the user select rows to
 * delete, pause or resume their download tasks. init must run first. It fills the rows from the
 * download manager's course records, filling in names and covers from a course lookup chosen by
 * course type. It then builds the ListView and registers a status listener that redraws the rows.
 * Selection lives in each row's isChecked flag, which the check boxes and the bulk actions share.
 * On each bind, a row's finished count and account checks are recomputed from the manager's tasks
 * for that term.
 */
package com.tencent.edu.module.offlinedownload.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.edu.common.imageloader.BitmapDisplayOptionMgr;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.localdata.CourseMixInfo;
import com.tencent.edu.module.localdata.data.EduLocalDataMgr;
import com.tencent.edu.module.nextdegree.bean.NextDegreeCourseInfo;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;
import com.tencent.edu.module.offlinedownload.CourseInfoMgr;
import com.tencent.edu.module.offlinedownload.DownloadCourseInfo;
import com.tencent.edu.module.offlinedownload.DownloadTaskMgrActivity;
import com.tencent.edu.module.offlinedownload.ICourseDownloadListener;
import com.tencent.edu.module.offlinedownload.NextCourseInfoMgr;
import com.tencent.kcsdk.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

/**
 * 下载内容视图
 *
 */

public class DownloadLessionsView extends DownloadViewBase implements AdapterView.OnItemClickListener {

    private static final String TAG = "DownloadLessionsView";
    ListView mListView;
    private LessonViewAdapter mLessonViewAdapter;
    /**
     * These rows back the adapter. initData adds them, and deleteSelectedItem and refreshData
     * remove them. List view positions index straight into this list.
     */
    private final List<LessonItem> mLessions = new ArrayList<LessonItem>();
    private DisplayImageOptions mCoverImgOptions;
    /**
     * Read by setView, so a change shows only after the adapter is notified.
     */
    private boolean mbShowShelectBtn = false;
    /**
     * Set by init and toggled from getCount, so it must be assigned before the adapter is
     * attached.
     */
    private View mEmptyTipsView;
    /**
     * Progress callbacks are ignored. Only status changes redraw, because rows show finished
     * counts and paused state rather than progress.
     */
    private final ICourseDownloadListener mDownloadTaskListener = new ICourseDownloadListener() {

        @Override
        public void onProgress(long byteSpeed, long downloadBytes, int max, int progress, DownloadTask task) {

        }

        @Override
        public void onStatus(int oldStatus, int status, String url, DownloadTask task) {
            notifyDataChange();
        }

    };

    public DownloadLessionsView(Context context) {
        super(context);
    }

    /**
     * Overwrites the display fields with the next-degree record for the same course and term. If
     * the lookup returns null, the fields keep their stored values.
     */
    private void fillDownCourseInfoWithNextCourse(DownloadCourseInfo downloadInfo) {
        NextDegreeCourseInfo nextDegreeInfo = NextCourseInfoMgr.queryNextCourseInfo(downloadInfo.courseId,
                downloadInfo.termId);
        if (nextDegreeInfo != null) {
            downloadInfo.agencyName = nextDegreeInfo.agency_name;
            downloadInfo.courseName = nextDegreeInfo.courseName;
            downloadInfo.coverPicUrl = nextDegreeInfo.cover_url;
            downloadInfo.termName = nextDegreeInfo.termName;
        }
    }

    /**
     * Takes the agency, name and cover from the mixed course record. The term name changes only
     * when that record holds a term with this term id.
     */
    private void fillDownloadCourseInfoWithNormalCourse(DownloadCourseInfo downloadInfo) {
        CourseMixInfo courseInfo = CourseInfoMgr.queryMixCourseInfo(downloadInfo.courseId, downloadInfo.termId);
        if (null != courseInfo) {
            CourseInfo info = courseInfo.mCourseInfo;
            downloadInfo.agencyName = info.mAgencyName;
            downloadInfo.courseName = info.mName;
            downloadInfo.coverPicUrl = info.mCoverImgUrl;
            CourseInfo.TermInfo term = info.getTermInfoById(downloadInfo.termId);
            if (term != null) {
                downloadInfo.termName = term.mTermName;
            }
        }
    }

    /**
     * Returns 2 as soon as any task of the given rows is downloading or waiting. Otherwise it
     * returns 1 if a paused or failed task carries the current account's uin, else 0. Example: row
     * A has a paused task of this uin (state 1) and row B has a waiting task, so the result is 2.
     * An empty list gives 0.
     */
    private int getSelectItemDownloadStateInner(List<LessonItem> items) {
        int state = 0;
        String uin = EduFramework.getAccountManager().getUin();
        for (LessonItem item : items) {
            List<DownloadTask> taskList = CourseDownloadManager.getInstance().getTermTasks(item.info.termId);
            for (DownloadTask task : taskList) {
                if (task.isDownloading() || task.isWaiting()) {
                    return 2; // 有正在下载或等待中的任务
                } else if (task.isPause() || task.isError()) {
                    // Tasks with a null uin or another account's uin leave the state unchanged.
                    String urlUin = task.getUin();
                    if (urlUin != null && urlUin.equals(uin)) {
                        state = 1;
                    }
                }
            }
        }
        return state;
    }

    /**
     * courseType 0 uses the normal course lookup and 1 the next-degree lookup. Any other type is
     * added with its stored fields unchanged.
     */
    private void initData() {
        List<DownloadCourseInfo> downCourseInfos = CourseDownloadManager.getInstance().getAllDownloadCourseInfo();
        for (DownloadCourseInfo downloadInfo : downCourseInfos) {
            if (downloadInfo.courseType == 0) {
                fillDownloadCourseInfoWithNormalCourse(downloadInfo);
            } else if (downloadInfo.courseType == 1) {
                fillDownCourseInfoWithNextCourse(downloadInfo);
            }
            mLessions.add(new LessonItem(downloadInfo));
        }
    }

    /**
     * Builds the list view in code, filling the whole frame, with this view handling item clicks.
     */
    private void initView() {
        mListView = new ListView(getContext());
        mLessonViewAdapter = new LessonViewAdapter();
        mListView.setAdapter(mLessonViewAdapter);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        mListView.setLayoutParams(layoutParams);
        addView(mListView);

        mListView.setOnItemClickListener(this);
        mListView.setFocusable(true);
        mListView.setFocusableInTouchMode(true);
    }
    @Override
    public void destroyDrawingCache() {
        super.destroyDrawingCache();
    }
    /**
     * Shows the expired tip and returns true when the row's term expiry time has passed. A null
     * row or null info counts as not expired.
     */
    private boolean isLessonTimeExpired(LessonItem lesson) {
        boolean expired = lesson != null && lesson.info != null && MiscUtils.isTermTimeExpired(lesson.info.expiredTime);
        if(expired) {
            MiscUtils.showTermExpiredTips(getContext());
        }
        return expired;
    }
    
    @Override
    public void deleteSelectedItem() {
        // Removed rows are collected and dropped after the loop. Removing them from mLessions
        // inside the for-each would throw ConcurrentModificationException.
        List<LessonItem> items = new ArrayList<LessonItem>();
        for (LessonItem item : mLessions) {
            if (item.isChecked) {
                items.add(item);
                //删除下载并删除已下载数据
                CourseDownloadManager.getInstance().deleteTermTask(item.info);
                // The local data entry is keyed by course id and term id, and is removed only if
                // it exists.
                String infoHeaderKey = EduLocalDataMgr.getInstance().generateKey(
                        new String[]{item.info.courseId, item.info.termId});
                if (EduLocalDataMgr.getInstance().isExistLocalData(infoHeaderKey)) {
                    EduLocalDataMgr.getInstance().removeLocalData(infoHeaderKey);
                }
                
                // 删除了就打点
                final TreeMap<String, String> wheres = new TreeMap<String, String>();
                wheres.put("course_id", item.info.courseId);
                wheres.put("term_id", item.info.termId);
                // Reports one deletion event per removed row, tagged with its course and term.
                Report.reportCustomData("download_deletecourse", true, 0L, wheres, false);
            }
        }
        mLessions.removeAll(items);
        // The redraw also shows the empty tips view when no rows remain.
        notifyDataChange();
    }

    @Override
    public void deselectAll() {
        for (LessonItem item : mLessions) {
            item.isChecked = false;
        }
        notifyDataChange();
    }

    @Override
    public void downloadOrPauseSelectedItem() {
        List<LessonItem> items = new ArrayList<LessonItem>();
        for (LessonItem item : mLessions) {
            if (item.isChecked) {
                items.add(item);
            }
        }
        // The state is decided once for the whole selection. If anything is running or waiting,
        // every running or waiting task is paused; otherwise paused or failed tasks are resumed.
        int downState = getSelectItemDownloadStateInner(items);
        String uin = EduFramework.getAccountManager().getUin();
        for (LessonItem item : items) {
            List<DownloadTask> taskList = CourseDownloadManager.getInstance().getTermTasks(item.info.termId);
            for (DownloadTask task : taskList) {
                // Example: the selection holds one downloading task and one paused task of this
                // uin. The state is 2, so only the downloading task is paused and the paused one
                // stays paused.
                if (downState == 2) {
                    if (task.isDownloading() || task.isWaiting()) {
                        CourseDownloadManager.getInstance().pauseTask(task);
                    }
                } else if (downState == 1 || task.isError()) {
                    // Only paused or failed tasks whose uin matches the current account are started.
                    // Tasks of other accounts are left untouched.
                    if (task.isPause() || task.isError()) {
                    	String urlUin = task.getUin();
                        if (urlUin != null && urlUin.equals(uin)) {
                            CourseDownloadManager.getInstance().startTask(task);
                        }
                    }
                }
            }
        }
        notifyDataChange();
    }

    @Override
    public int getItemCount() {
        return mLessions.size();
    }

    @Override
    public ListView getListView() {
        return mListView;
    }

    @Override
    public int getSelectItemCount() {
        int count = 0;
        for (LessonItem item : mLessions) {
            count += item.isChecked ? 1 : 0;
        }
        return count;
    }

    @Override
    public int getSelectItemDownloadState() {
        List<LessonItem> items = new ArrayList<LessonItem>();
        for (LessonItem item : mLessions) {
            if (item.isChecked) {
                items.add(item);
            }
        }
        return getSelectItemDownloadStateInner(items);
    }

    @Override
    public void init(View emptyTipsView, String param1, String param2, String param3) {
        this.mEmptyTipsView = emptyTipsView;
        mCoverImgOptions = BitmapDisplayOptionMgr.getLayoutImageOptions();
        initData();
        initView();
        // Registered under the empty-string key, so onDestroy must remove it with the same key and
        // listener object.
        CourseDownloadManager.getInstance().addTaskListener("", mDownloadTaskListener);
    }

    @Override
    public void notifyDataChange() {
        // Guards calls such as selectAll made before init has created the adapter.
        if (mLessonViewAdapter != null) {
            mLessonViewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        CourseDownloadManager.getInstance().removeTaskListener("", mDownloadTaskListener);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LessonItem item = mLessions.get(position);
        if(isLessonTimeExpired(item)) {
            return;
        }
        
        Context context = getContext();
        DownloadCourseInfo courseInfo = item.info;
        DownloadTaskMgrActivity.startDownloadTaskMgrActivity(context, courseInfo.courseId, courseInfo.courseName,
                courseInfo.termId, courseInfo.courseType);
        
        final TreeMap<String, String> wheres = new TreeMap<String, String>();
        wheres.put("course_id", item.info.courseId);
        wheres.put("term_id", item.info.termId);
        Report.reportCustomData("download_clkcourse", true, 0L, wheres, false);
    }

    @Override
    public void refreshData() {
        // An explicit iterator lets rows whose term no longer has any task be removed during the
        // scan.
        for (Iterator<LessonItem> it = mLessions.iterator(); it.hasNext();) {
            LessonItem item = it.next();
            List<DownloadTask> taskList = CourseDownloadManager.getInstance().getTermTasks(item.info.termId);
            if (taskList.isEmpty()) {
                it.remove();
            }
        }
        notifyDataChange();
    }

    @Override
    public void selectAll() {
        // Sets the flags without firing check-box listeners, just as deselectAll clears them.
        for (LessonItem item : mLessions) {
            item.isChecked = true;
        }
        notifyDataChange();
    }

    @Override
    public void showSelectCheckBox(boolean show) {
        mbShowShelectBtn = show;
        notifyDataChange();
    }

    /**
     * Pairs a download course record, fixed at creation, with its selection flag.
     */
    private class LessonItem {
        final DownloadCourseInfo info;
        boolean isChecked;

        LessonItem(DownloadCourseInfo _info) {
            this.info = _info;
        }
    }

    private class LessonViewAdapter extends BaseAdapter {

        private LayoutInflater mInflater = LayoutInflater.from(getContext());

        @Override
        public int getCount() {
            // getCount runs on each rebind, so it also shows or hides the empty tips view.
            mEmptyTipsView.setVisibility(mLessions.isEmpty() ? View.VISIBLE : View.GONE);
            return mLessions.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns null past the end instead of throwing.
            return position < mLessions.size() ? mLessions.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so clicks are resolved by position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LessonViewHolder viewHolder;
            // A new row view is inflated only when there is no recycled view; recycled views reuse
            // the holder stored in their tag.
            if (convertView == null) {
                convertView = mInflater.inflate(com.tencent.edutea.R.layout.layout_download_lession_item, parent, false);
                viewHolder = new LessonViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (LessonViewHolder) convertView.getTag();
            }
            viewHolder.setView(mLessions.get(position));
            return convertView;
        }
    }

    private class LessonViewHolder {
        private ImageView coverImageView;
        private TextView courseNameTextView;
        private TextView institutionTextView;
        private View coverImageTopGroundView;
        private TextView taskInfoTextView;
        private CheckBox checkBtn;
        private final TextView errorTipsTextView;

        LessonViewHolder(View convertView) {
            checkBtn = (CheckBox) convertView.findViewById(R.id.checkbox);
            coverImageView = (ImageView) convertView.findViewById(com.tencent.edutea.R.id.cover_image);
            courseNameTextView = (TextView) convertView.findViewById(com.tencent.edutea.R.id.course_name);
            institutionTextView = (TextView) convertView.findViewById(com.tencent.edutea.R.id.institution_name);
            coverImageTopGroundView = convertView.findViewById(com.tencent.edutea.R.id.cover_image_top_ground);
            taskInfoTextView = (TextView) convertView.findViewById(com.tencent.edutea.R.id.task_info);
            errorTipsTextView = (TextView) convertView.findViewById(com.tencent.edutea.R.id.error_tips);
        }

        void setView(final LessonItem lessonItem) {
            checkBtn.setVisibility(mbShowShelectBtn ? View.VISIBLE : View.GONE);
            // The listener is detached before setChecked. Restoring a recycled box would otherwise
            // write into the previous row's item and fire mCallBack.
            checkBtn.setOnCheckedChangeListener(null);
            checkBtn.setChecked(lessonItem.isChecked);
            checkBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Writes the flag back to this row's item and passes the new state to
                    // mCallBack when one is set.
                    lessonItem.isChecked = isChecked;
                    if (mCallBack != null) {
                        mCallBack.updateViewState(isChecked);
                    }
                }
            });
            int finishedTask = 0;
            boolean hasError = false;
            boolean noDownloadPermission = false;
            String uin = EduFramework.getAccountManager().getUin();
            List<DownloadTask> taskList = CourseDownloadManager.getInstance().getTermTasks(lessonItem.info.termId);
            for (DownloadTask task : taskList) {
                // Only paused tasks set hasError, which shows the cover overlay. Failed tasks do
                // not set it.
                if (task.isFinish()) {
                    finishedTask++;
                } else if (task.isPause()) {
                    hasError = true;
                }
                // Set when a paused or failed task has a non-null uin that differs from the
                // current account. Tasks with a null uin never set it.
                if (task.isPause() || task.isError()) {
                    String urlUin = task.getUin();
                    if (urlUin != null && !urlUin.equals(uin)) {
                        noDownloadPermission = true;
                    }
                }
            }
            // Loads the cover asynchronously with the layout image options taken in init.
            ImageLoader.getInstance().displayImage(lessonItem.info.coverPicUrl, coverImageView, mCoverImgOptions);
            courseNameTextView.setText(lessonItem.info.courseName);
            institutionTextView.setText(lessonItem.info.termName + "  " + lessonItem.info.agencyName);
            if (noDownloadPermission) {
                errorTipsTextView.setText(com.tencent.edutea.R.string.no_download_permission);
            } else {
                errorTipsTextView.setText("");
            }
            coverImageTopGroundView.setVisibility(hasError ? View.VISIBLE : View.GONE);
            // Shows the finished count between two string resources. For example, 3 finished tasks
            // gives the queue label, then 3, then the count label.
            taskInfoTextView.setText(getContext().getString(com.tencent.edutea.R.string.download_queue) + finishedTask
                    + getContext().getString(com.tencent.edutea.R.string.download_task_count));
        }
    }

    

}
