/*
 * Shows the user's recorded-course learning history in a pull-to-refresh expandable list with
 * pinned group headers, split into a "today" group and a "within a week" group. Construction
 * inflates the layout, connects a TapedCourseListFetcher to mFetchCallback and starts the first
 * fetch. Each successful batch goes to the adapter's addRecords, which sorts records into the two
 * lists, expands the groups and updates the loading page. Pull-down and reload reset the paging
 * position and flag the old data for clearing, while pull-up continues from mCurrentPos.
 * Long-press deletion runs through the fetcher, then removes the record on the UI thread and may
 * request more records.
 */
package com.tencent.edu.module.personalcenter.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.imageloader.BitmapDisplayOptionMgr;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.commonview.layout.PinnedGroupExpandableListView;
import com.tencent.edu.commonview.layout.PullToRefreshPinnedGroupExpandableListView;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.module.course.detail.CourseDetailActivity;
import com.tencent.edu.module.course.detail.CourseDetailExtraInfo;
import com.tencent.edu.module.personalcenter.PersonalLearningRecordActivity;
import com.tencent.edu.module.personalcenter.data.TapedCourseListFetcher;
import com.tencent.edu.module.personalcenter.data.TapedCourseListFetcher.TapedCourseInfo;
import com.tencent.edutea.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 课程学习记录
 */
public class TapedCourseListLayoutView extends FrameLayout {
    private PullToRefreshPinnedGroupExpandableListView mCourseListView;
    private TapedCourseListFetcher mCourseListFetcher;
    /**
     * One-based position of the next record to request. addRecords advances it by each batch size,
     * so after a first batch of 10 records it is 11. Pull-down and reload set it back to 1.
     */
    private int mCurrentPos = 1;
    /**
     * Set by pull-down and reload so that the next addRecords clears both lists before adding;
     * addRecords resets it. The old rows therefore stay on screen until the new batch arrives.
     */
    private boolean mNeedCleanOldData = false;
    private TapedCourseListAdapter mAdapter = new TapedCourseListAdapter();
    private LoadingPageLayoutView mLoadingPageView;
    /**
     * Read only when a row view is first inflated in getChildView. Changing it later affects only
     * rows inflated afterwards, not recycled ones.
     */
    private boolean mLongClickDelete = false;
    private PersonalLearningRecordActivity.OnRecordChangedListener mRecordChangeListener;

    /**
     * Receives fetcher results. A successful batch is handed to the adapter, which also advances
     * paging and handles clearing. An error shows a toast if there is a message and marks the page
     * as failed.
     */
    private TapedCourseListFetcher.OnTapedCourseListFetchCallback mFetchCallback =
            new TapedCourseListFetcher.OnTapedCourseListFetchCallback() {

                @Override
                public void onFetchSuccess(List<TapedCourseListFetcher.TapedCourseInfo> courseList) {
                    mAdapter.addRecords(courseList);
                }

                @Override
                public void onFetchError(int error, String errorMsg) {
                    if (!TextUtils.isEmpty(errorMsg)) {
                        Tips.showShortToast(errorMsg);
                    }

                    // Set whenever any fetch fails, including a pull-up fetch made while records
                    // are already shown.
                    mLoadingPageView.setPageState(LoadingPageLayoutView.PageState.LoadingFailed);
                }
            };

    public TapedCourseListLayoutView(Context context) {
        super(context);
        initLayout();
    }

    public TapedCourseListLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }


    public TapedCourseListLayoutView(Context context, AttributeSet attrs,
                                     int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    /**
     * Inflates the layout and configures the list. The fetcher and adapter must be in place before
     * the final fetchTapedCourseFromBegin call, whose callback writes into the adapter.
     */
    private void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_taped_course_learning_record, this);
        mLoadingPageView = (LoadingPageLayoutView) findViewById(R.id.loading_page);
        mCourseListView = (PullToRefreshPinnedGroupExpandableListView) findViewById(R.id.taped_course_list_view);
        mCourseListFetcher = new TapedCourseListFetcher(mFetchCallback);
        mCourseListView.getRefreshableView().setAdapter(mAdapter);
        mCourseListView.getRefreshableView().setDivider(null);
        mCourseListView.getRefreshableView().setGroupIndicator(null);
        // Returning true consumes group taps, so groups cannot be collapsed by the user.
        // expandAllGroup keeps them open after each batch.
        mCourseListView.getRefreshableView().setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        // BOTH enables pull-down, which reloads from the start, and pull-up, which loads the next
        // page.
        mCourseListView.setMode(PullToRefreshBase.Mode.BOTH);
        mCourseListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                mCurrentPos = 1;
                mNeedCleanOldData = true;
                mCourseListFetcher.fetchTapedCourseFromBegin();
                // Called right after the fetch is started rather than in the fetch callback, so
                // the refresh indicator hides without waiting for the result.
                refreshView.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                // Once the fetcher reports the end of the list, no further page is requested and
                // only a "no more" toast is shown.
                if (!mCourseListFetcher.isToTapedCourseListEnd()) {
                    mCourseListFetcher.fetchTapedCourseFromPosition(mCurrentPos);
                } else {
                    Tips.showShortToast(R.string.course_list_load_no_more);
                }
                refreshView.onRefreshComplete();
            }
        });
        // Loading stays visible until addRecords replaces it with Invisible or Empty, or until an
        // error sets LoadingFailed.
        mLoadingPageView.setPageState(LoadingPageLayoutView.PageState.Loading);
        mLoadingPageView.setOnReloadClickListener(new LoadingPageLayoutView.OnReloadListener() {
            @Override
            public void onNeedReload() {
                mCurrentPos = 1;
                mNeedCleanOldData = true;
                mCourseListFetcher.fetchTapedCourseFromBegin();
            }
        });
        // mNeedCleanOldData is still false here, so the first batch is simply appended to the
        // empty lists.
        mCourseListFetcher.fetchTapedCourseFromBegin();
    }

    /**
     * Runs after a record is deleted. If the fetcher has reached the end, it only refreshes the
     * loading page; removing the last record, for example, turns it into Empty. Otherwise it
     * counts the children left in all groups and requests the next page from mCurrentPos when
     * fewer than ten remain. For example, 2 today plus 7 this week gives 9, which triggers a
     * fetch.
     */
    private void tryFetchMoreWhenRemove() {
        if (mCourseListFetcher.isToTapedCourseListEnd()) {
            updateLoadingState();
            return;
        }

        final int groupCount = mAdapter.getGroupCount();
        int count = 0;
        for (int i = 0; i < groupCount; i++) {
            count += mAdapter.getChildrenCount(i);
        }

        // 当前页剩余不足十个，获取下一页
        if (count < 10) {
            mCourseListFetcher.fetchTapedCourseFromPosition(mCurrentPos);
            return;
        }
    }

    /**
     * Hides the loading overlay when any group exists and shows the empty state when both lists
     * are empty.
     */
    private void updateLoadingState() {
        if (mAdapter.getGroupCount() > 0) {
            mLoadingPageView.setPageState(LoadingPageLayoutView.PageState.Invisible);
        } else {
            mLoadingPageView.setPageState(LoadingPageLayoutView.PageState.Empty);
        }
    }

    /**
     * 设置列表Item是否可以长按删除
     * @param longClickDelete 是否可以长按删除
     */
    public void setLongClickDelete(boolean longClickDelete) {
        mLongClickDelete = longClickDelete;
    }

    public void setRecordChangeListener(PersonalLearningRecordActivity.OnRecordChangedListener callback) {
        mRecordChangeListener = callback;
    }

    /**
     * Codes returned by getGroupState from which lists are non-empty. The adapter uses them to map
     * group positions to lists, with today always first when both are present.
     */
    private interface GroupState {
        int None = 1;
        int OnlyToday = 2;
        int OnlyThisWeek = 3;
        int Both = 4;

    }

    class TapedCourseListAdapter extends PinnedGroupExpandableListView.PinnedGroupAdapter {

        /**
         * Records whose time falls on the current day of the current year.
         */
        List<TapedCourseInfo> mTodayTapedCourseList = new ArrayList<TapedCourseInfo>();
        /**
         * Records from earlier days of the current year that are less than seven days back, filled
         * by addRecords.
         */
        List<TapedCourseInfo> mThisWeekTapedCourseList = new ArrayList<TapedCourseInfo>();

        /**
         * Reads the holder stored in the row tag by getChildView and opens the course detail page
         * for that holder's course id.
         */
        private OnClickListener mItemViewOnClickListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                CourseItemHolder holder = (CourseItemHolder) v.getTag();
                // 点击后跳转
                CourseDetailExtraInfo extraInfo = new CourseDetailExtraInfo();
                extraInfo.courseId = holder.mCourseId;
                extraInfo.source = 9;
                CourseDetailActivity.startActivity(extraInfo);
            }
        };

        private OnLongClickListener mItemViewOnLongClickListener = new View.OnLongClickListener() {

            // Returns true, which marks the long press as handled so the row's click listener does
            // not also open the course page.
            @Override
            public boolean onLongClick(final View v) {
                final Context context = getContext();
                // The record is taken when the dialog opens, so a rebind of the row while it is
                // open does not change which record is deleted.
                final TapedCourseInfo info = ((CourseItemHolder) v.getTag()).mLessonInfo;
                // Confirmation dialog: the cancel button uses the shared dismiss listener, and the
                // delete button closes the dialog before calling deleteRecord.
                EduCustomizedDialog dialog = DialogUtil.createDialog(context, null,
                        context.getString(R.string.delete_study_record), context.getString(R.string.cancel),
                        context.getString(R.string.delete), EduCustomizedDialog.mDismissListener,
                        new EduCustomizedDialog.OnDialogBtnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn which) {
                                dialog.dismiss();
                                deleteRecord(info);
                            }
                        });

                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                return true;
            }
        };

        /**
         * Asks the fetcher to delete the record by course id and video id. On error, it shows the
         * server message or a default text when the message is empty. On success, the local
         * removal is posted to the UI thread, so the lists the adapter reads change only there.
         */
        private void deleteRecord(final TapedCourseInfo info) {
            mCourseListFetcher.deleteCourseRecord(info.mCourseId, info.mVideoId,
                    new TapedCourseListFetcher.OnDeleteRecordCallback() {

                        @Override
                        public void onError(int error, String errorMsg) {
                            String desc;
                            if (TextUtils.isEmpty(errorMsg)) {
                                desc = getContext().getString(R.string.delete_study_record_failed);
                            } else {
                                desc = errorMsg;
                            }
                            Tips.showShortToast(desc);
                        }

                        @Override
                        public void onSuccess() {
                            ThreadMgr.getInstance().executeOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    removeLessonInternal(info);
                                }
                            });
                        }
                    });
        }

        /**
         * Expands every current group. Group taps are consumed, so this is what keeps rows visible
         * after each batch.
         */
        private void expandAllGroup() {
            ExpandableListView listView = mCourseListView.getRefreshableView();
            int count = getGroupCount();
            for (int i = 0; i < count; i++) {
                listView.expandGroup(i);
            }
        }

        /**
         * Sorts a batch into the two lists by record time, taken as seconds and multiplied by 1000
         * for Calendar. A record counts only if it falls in the current calendar year. The same
         * day of year puts it in today, and a day difference below 7 puts it in this week. For
         * example, with today as day 100, a record on day 95 (difference 5) goes to this week, and
         * one on day 93 (difference 7) is dropped.
         */
        public void addRecords(List<TapedCourseInfo> courseList) {
            // Advanced by the whole batch size, including records that are dropped as too old, so
            // the next request starts after everything already fetched.
            mCurrentPos += courseList.size();

            // Clearing happens only once a refreshed batch has arrived, which keeps the previous
            // rows visible during the reload.
            if (mNeedCleanOldData) {
                mTodayTapedCourseList.clear();
                mThisWeekTapedCourseList.clear();
                mNeedCleanOldData = false;
            }

            for (TapedCourseInfo info : courseList) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(info.mRecordTime * 1000L);

                int year = calendar.get(Calendar.YEAR);
                int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
                int week = calendar.get(Calendar.WEEK_OF_YEAR);

                Calendar currCalendar = Calendar.getInstance();
                currCalendar.setTimeInMillis(KernelUtil.currentTimeMillis());
                int currYear = currCalendar.get(Calendar.YEAR);
                int currDay = currCalendar.get(Calendar.DAY_OF_YEAR);
                int currWeek = currCalendar.get(Calendar.WEEK_OF_YEAR);

                if (year == currYear) {
                    if (dayOfYear == currDay) {
                        mTodayTapedCourseList.add(info);
                        continue;
                    }

                    if (currDay - dayOfYear < 7) {
                        mThisWeekTapedCourseList.add(info);
                    }
                }

                // 超过一周的不显示
            }

            // Notifies the list, expands groups that may have just appeared and updates the
            // loading page in that order, because both later steps read the new group count.
            notifyDataSetChanged();
            expandAllGroup();
            updateLoadingState();
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // The group object is the backing list itself. A group position that getGroupState
            // does not map returns null here.
            List<TapedCourseInfo> child = (List<TapedCourseInfo>) getGroup(groupPosition);
            if (child != null) {
                return child.get(childPosition);
            }
            return null;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(getContext());

            CourseItemHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.view_taped_course_item, parent, false);
                holder = new CourseItemHolder(getContext(), convertView);
                convertView.setTag(holder);

                convertView.setOnClickListener(mItemViewOnClickListener);
                if (mLongClickDelete) {
                    convertView.setOnLongClickListener(mItemViewOnLongClickListener);
                    convertView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS,
                            HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                    convertView.playSoundEffect(SoundEffectConstants.CLICK);
                }
            } else {
                holder = (CourseItemHolder) convertView.getTag();
            }

            List<TapedCourseInfo> group = (List<TapedCourseInfo>) getGroup(groupPosition);
            if (group != null) {
                TapedCourseInfo info = (TapedCourseInfo) getChild(groupPosition, childPosition);
                if (info != null) {
                    // Hides the separator under the last row of a group. In a group of 3, child 2
                    // gives 3 != 3, which is false, so no separator is shown.
                    boolean showSeperator = (group.size() != childPosition + 1);
                    holder.updateView(info, showSeperator);
                }
            }

            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            int state = getGroupState();
            switch (state) {
                case GroupState.None:
                    return 0;
                case GroupState.OnlyToday:
                    if (groupPosition == 0) {
                        return mTodayTapedCourseList.size();
                    }
                    break;
                case GroupState.OnlyThisWeek:
                    if (groupPosition == 0) {
                        return mThisWeekTapedCourseList.size();
                    }
                    break;
                case GroupState.Both:
                    if (groupPosition == 0) {
                        return mTodayTapedCourseList.size();
                    } else {
                        return mThisWeekTapedCourseList.size();
                    }
            }

            return 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            int state = getGroupState();
            switch (state) {
                case GroupState.None:
                    return null;
                case GroupState.OnlyToday:
                    if (groupPosition == 0) {
                        return mTodayTapedCourseList;
                    }
                    break;
                case GroupState.OnlyThisWeek:
                    if (groupPosition == 0) {
                        return mThisWeekTapedCourseList;
                    }
                    break;
                case GroupState.Both:
                    if (groupPosition == 0) {
                        return mTodayTapedCourseList;
                    } else {
                        return mThisWeekTapedCourseList;
                    }
            }
            return null;
        }

        @Override
        public int getGroupCount() {
            int state = getGroupState();
            switch (state) {
                case GroupState.None:
                    return 0;
                case GroupState.OnlyToday:
                case GroupState.OnlyThisWeek:
                    return 1;
                case GroupState.Both:
                    return 2;
            }
            return 0;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.view_taped_course_group_item, parent, false);
            }
            updateGroupView(convertView, groupPosition);
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Derived from the list sizes on every call rather than stored, so it always reflects the
         * latest additions and removals.
         */
        private int getGroupState() {
            if (mTodayTapedCourseList.size() > 0 && mThisWeekTapedCourseList.size() > 0) {
                return GroupState.Both;
            }
            if (mTodayTapedCourseList.size() > 0 && mThisWeekTapedCourseList.size() == 0) {
                return GroupState.OnlyToday;
            }
            if (mTodayTapedCourseList.size() == 0 && mThisWeekTapedCourseList.size() > 0) {
                return GroupState.OnlyThisWeek;
            }
            return GroupState.None;
        }

        /**
         * Removes the record from both lists, because the record can sit in either one. It reports
         * one fewer record to the listener, refreshes the list and then checks whether more
         * records should be fetched to fill the page.
         */
        private void removeLessonInternal(TapedCourseInfo info) {
            mTodayTapedCourseList.remove(info);
            mThisWeekTapedCourseList.remove(info);

            if (mRecordChangeListener != null) {
                mRecordChangeListener.onCountChanged(-1);
            }

            notifyDataSetChanged();

            tryFetchMoreWhenRemove();
        }

        /**
         * Sets the header label to "今天" (today) or "一周内" (within a week) according to which list
         * the position maps to. In the None state, the text is left unchanged.
         */
        private void updateGroupView(View groupView, int groupPosition) {
            TextView descTxt = (TextView) groupView.findViewById(R.id.taped_course_time_text);
            int state = getGroupState();
            switch (state) {
                case GroupState.None:
                    return;
                case GroupState.OnlyToday:
                    if (groupPosition == 0) {
                        descTxt.setText("今天");
                    }
                    break;
                case GroupState.OnlyThisWeek:
                    if (groupPosition == 0) {
                        descTxt.setText("一周内");
                    }
                    break;
                case GroupState.Both:
                    if (groupPosition == 0) {
                        descTxt.setText("今天");
                    } else {
                        descTxt.setText("一周内");
                    }
                    break;

            }
        }

        @Override
        public int getGroupViewResId() {
            return R.layout.view_taped_course_group_item;
        }

        @Override
        public void refreshPinnedGroupView(View groupView, int groupPosition) {
            updateGroupView(groupView, groupPosition);
        }

        /**
         * Caches the row's subviews and the record last bound to it. The click listener reads
         * mCourseId, and the long-click listener reads mLessonInfo.
         */
        class CourseItemHolder {

            public CourseItemHolder(Context context, View view) {
                mContext = context;
                mCoverImage = (ImageView) view.findViewById(R.id.taped_cover_image);
                mCourseCountText = (TextView) view.findViewById(R.id.taped_course_count);
                mCourseNameText = (TextView) view.findViewById(R.id.taped_course_name);
                mAgencyNameText = (TextView) view.findViewById(R.id.taped_agency_name);
                mAlreadyLearnText = (TextView) view.findViewById(R.id.taped_already_learn);
                mSeperatorView = view.findViewById(R.id.taped_course_seperator);
            }

            /**
             * A null record returns early and leaves the row showing whatever it was last bound
             * to. Otherwise it stores the record for the listeners and fills the cover, texts and
             * separator.
             */
            public void updateView(TapedCourseInfo info, boolean showSeperator) {
                if (info == null) {
                    return;
                }

                mLessonInfo = info;

                mCourseId = info.mCourseId;

                ImageLoader.getInstance().displayImage(info.mCoverImgUrl, mCoverImage,
                        BitmapDisplayOptionMgr.getLayoutImageOptions());
                mCourseNameText.setText(info.mName);
                // Formats the lesson count and the learned lesson index through string resources,
                // so the wording stays in resources.
                mCourseCountText.setText(String.format(mContext.getString(R.string.lesson_count_format_desc), info.mLessonCount));
                mAgencyNameText.setText(info.mAgencyName);
                mAlreadyLearnText.setText(String.format(mContext.getString(R.string.lesson_index_format_desc), info.mLessonIndex));

                mSeperatorView.setVisibility(showSeperator ? View.VISIBLE : View.GONE);
            }

            ImageView mCoverImage;
            TextView mCourseCountText;
            TextView mCourseNameText;
            TextView mAgencyNameText;
            TextView mAlreadyLearnText;
            View mSeperatorView;

            String mCourseId;
            Context mContext;
            TapedCourseInfo mLessonInfo;
        }
    }

}
