/*
 * Shows a user's live-course lessons as a pull-to-refresh expandable list, with one pinned header
 * group per calendar day, as either a study plan or a study record list. The list type picks the
 * fetcher and the empty text during construction, and the first page is requested at once. Each
 * fetched page passes through the fetch callback into the adapter, which files lessons into day
 * groups, re-sorts groups and lessons, and expands the groups. Pull-down and reload set a flag so
 * the next merge first drops the data it holds, while pull-up asks for the next page until the
 * fetcher reports the end. When long-click delete is on and the record fetcher is in use, a
 * confirmed delete goes to that fetcher; on success the lesson is removed on the UI thread, a
 * count change is reported, and more data may be fetched.
 */
package com.tencent.edu.module.personalcenter.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.DateUtil;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.commonview.layout.PinnedGroupExpandableListView;
import com.tencent.edu.commonview.layout.PullToRefreshPinnedGroupExpandableListView;
import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.module.course.detail.CourseDetailActivity;
import com.tencent.edu.module.course.detail.CourseDetailExtraInfo;
import com.tencent.edu.module.personalcenter.PersonalLearningRecordActivity;
import com.tencent.edu.module.personalcenter.data.LiveCourseListFetcherBase;
import com.tencent.edu.module.personalcenter.data.LiveCoursePlaneListFetcher;
import com.tencent.edu.module.personalcenter.data.LiveCourseRecordListFetcher;
import com.tencent.edutea.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 直播课程学习计划或学习记录列表
 */
public class LiveCourseListLayoutView extends FrameLayout {
    /**
     * Overlay that shows the loading, failed, empty or hidden state; fetch results and the
     * adapter's group count set its state.
     */
    private LoadingPageLayoutView mLoadingPageView;
    /**
     * Pull-to-refresh wrapper; the adapter is attached to the ExpandableListView inside it.
     */
    private PullToRefreshPinnedGroupExpandableListView mLiveCourseListView;
    private LiveCourseListAdapter mAdapter;
    // 获取计划列表或学习记录列表的抽象fetcher
    private LiveCourseListFetcherBase mLiveCourseListFetcher;
    /**
     * Set by pull-down and by reload; the next mergeLiveCourseList clears the held groups before
     * adding the new page, then resets it to false.
     */
    private boolean mNeedCleanOldData = false;  // 是否需要先删除老数据
    /**
     * Decides the fetcher, the empty text, the group order and the lesson order. An invalid type
     * gets the record fetcher and record empty text, but plan ordering.
     */
    private ListType mListType = ListType.LiveCourseInvalidList;
    // 是否允许长按删除item
    private boolean mLongClickDelete = false;
    /**
     * Told -1 each time a lesson is removed after a successful delete; may be null.
     */
    private PersonalLearningRecordActivity.OnRecordChangedListener mRecordChangeListener;

    /**
     * The given type is kept, because initLayout overrides it only when attributes are present,
     * and here they are null.
     */
    public LiveCourseListLayoutView(Context context, ListType listType) {
        super(context);
        mListType = listType;
        initLayout(context, null);
    }

    /**
     * The type comes from the first styleable attribute; when that attribute is absent it reads 0,
     * which gives LiveCourseInvalidList.
     */
    public LiveCourseListLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context, attrs);
    }

    public LiveCourseListLayoutView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout(context, attrs);
    }

    /**
     * 展开所有的group
     */
    private void expandAllGroup() {
        // Loops over the view's item count and expands each index as a group; this is needed
        // because group clicks are consumed, so users cannot open groups themselves.
        ExpandableListView expandableListView = mLiveCourseListView.getRefreshableView();
        for (int i = 0; i < expandableListView.getCount(); i++) {
            expandableListView.expandGroup(i);
        }
    }

    private void initLayout(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates into this FrameLayout, so the two views looked up next are children of this
        // view.
        inflater.inflate(R.layout.layout_live_course_display, this);
        mLoadingPageView = (LoadingPageLayoutView) findViewById(R.id.loading_page);
        mLiveCourseListView = (PullToRefreshPinnedGroupExpandableListView) findViewById(R.id.live_course_list_view);

        // Must run before the fetcher and adapter are created, since both depend on mListType.
        if (null != attrs) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LiveCourseListLayoutView);
            mListType = ListType.fromVal(a.getInt(0, 0));
            a.recycle();
        }
        // Only the plan type gets the plan fetcher; record and invalid types both use the record
        // fetcher, which is the only one deleteRecord acts on.
        if (mListType == ListType.LiveCoursePlanList) {
            mLiveCourseListFetcher = new LiveCoursePlaneListFetcher(mFetchCallback);
            mLoadingPageView.setEmptyDescription(R.string.no_study_plane_now);
        } else {
            mLiveCourseListFetcher = new LiveCourseRecordListFetcher(mFetchCallback);
            mLoadingPageView.setEmptyDescription(R.string.no_study_record_now);
        }

        // The adapter constructor picks its group comparator from mListType, so it has to be built
        // after the type is final.
        mAdapter = new LiveCourseListAdapter();
        ExpandableListView expandableListView = mLiveCourseListView.getRefreshableView();
        expandableListView.setAdapter(mAdapter);
        expandableListView.setDivider(null);
        expandableListView.setGroupIndicator(null);
        // Returning true consumes group clicks, so tapping a header neither collapses nor expands
        // it; groups are opened by expandAllGroup after each merge.
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long l) {
                return true;
            }
        });
        // BOTH enables pull-down, which reloads from the start, and pull-up, which loads the next
        // page.
        mLiveCourseListView.setMode(PullToRefreshBase.Mode.BOTH);
        mLiveCourseListView.setOnRefreshListener(mRefreshListener);
        // Stays in the loading state until the first merge or error changes it.
        mLoadingPageView.setPageState(LoadingPageLayoutView.PageState.Loading);
        mLoadingPageView.setOnReloadClickListener(new LoadingPageLayoutView.OnReloadListener() {
            @Override
            public void onNeedReload() {
                // Setting the flag makes the reload's result replace what the adapter holds
                // instead of being appended to it.
                mNeedCleanOldData = true;
                mLiveCourseListFetcher.fetchLiveCourseFromBegin();
            }
        });

        // The first page is requested during construction, before any setter on this view can run;
        // results come back through mFetchCallback.
        mLiveCourseListFetcher.fetchLiveCourseFromBegin();
    }

    /**
     * Each direction calls onRefreshComplete right after starting its request, so the pull
     * indicator closes without waiting; the data arrives later through mFetchCallback.
     */
    private PullToRefreshBase.OnRefreshListener2<ExpandableListView> mRefreshListener
            = new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> expandableListViewPullToRefreshBase) {
            // 由于adapter中保存整个列表数据，重置时需要先清除脏数据
            mNeedCleanOldData = true;
            mLiveCourseListFetcher.fetchLiveCourseFromBegin();
            expandableListViewPullToRefreshBase.onRefreshComplete();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> expandableListViewPullToRefreshBase) {
            // Once the end is reached, no request is made and a no-more toast is shown instead.
            if (!mLiveCourseListFetcher.isToLiveCourseListEnd()) {
                mLiveCourseListFetcher.fetchLiveCourseNextPage();
            } else {
                Tips.showShortToast(R.string.course_list_load_no_more);
            }
            expandableListViewPullToRefreshBase.onRefreshComplete();
        }
    };

    /**
     * Links the fetcher to the adapter: pages go to mergeLiveCourseList, and errors switch the
     * overlay to the failed state, whose reload button restarts from the first page.
     */
    private LiveCourseListFetcherBase.OnLiveCourseListFetchCallback mFetchCallback = new LiveCourseListFetcherBase.OnLiveCourseListFetchCallback() {
        @Override
        public void onFetchSuccess(List<LiveCourseListFetcherBase.LiveCourseLessonInfo> resultList) {
            mAdapter.mergeLiveCourseList(resultList);
        }

        @Override
        public void onFetchError(int errorCode, String errorMsg) {
            // The toast appears only for a non-empty message; the failed page is shown either way.
            if (!TextUtils.isEmpty(errorMsg)) {
                Tips.showShortToast(errorMsg);
            }
            mLoadingPageView.setPageState(LoadingPageLayoutView.PageState.LoadingFailed);
        }
    };

    /**
     * 删除一项后继续拉取数据判断
     */
    private void tryFetchMoreWhenRemove() {
        // Called after each removal. When no pages remain, only the overlay is updated, so a list
        // that has been emptied shows the empty page.
        if (mLiveCourseListFetcher.isToLiveCourseListEnd()) {
            updateLoadingState();
            return;
        }
        // 剩余条目少于10条时拉取下一页
        int itemCount = 0;
        // Counts lessons across all groups. For example, groups of 4 and 5 lessons give 9, which
        // is below 10, so the next page is requested and its merge updates the overlay.
        int groupCount = mAdapter.getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            itemCount += mAdapter.getChildrenCount(i);
        }
        if (itemCount < 10) {
            mLiveCourseListFetcher.fetchLiveCourseNextPage();
        }
    }

    /**
     * 有数据时隐藏加载页，否则显示空页面
     */
    private void updateLoadingState() {
        // Zero groups means zero lessons, because a group is created only when a lesson is being
        // added to it, and removeLessonInternal drops a group once it is empty.
        int groupCount = mAdapter.getGroupCount();
        if (groupCount > 0) {
            mLoadingPageView.setPageState(LoadingPageLayoutView.PageState.Invisible);
        } else {
            mLoadingPageView.setPageState(LoadingPageLayoutView.PageState.Empty);
        }
    }

    /**
     * 是否允许长按来删除item，默认为false
     */
    public void setLongClickDelete(boolean longClickDelete) {
        // Read only when a row view is first inflated, so rows that already exist keep the
        // long-click behavior they were created with.
        mLongClickDelete = longClickDelete;
    }

    public void setRecordChangeListener(PersonalLearningRecordActivity.OnRecordChangedListener listener) {
        // Used only by removeLessonInternal, which reports -1 for each removed lesson.
        mRecordChangeListener = listener;
    }

    /**
     * 直播课程列表
     */
    class LiveCourseListAdapter extends PinnedGroupExpandableListView.PinnedGroupAdapter {
        /**
         * Day groups in display order, each holding that day's lessons; the order is rebuilt on
         * every merge, and the list is cleared only when mNeedCleanOldData is set.
         */
        private List<LiveLessonGroupByDay> mLiveLessonList = new ArrayList<>();
        /**
         * Chosen once in the constructor from mListType.
         */
        private Comparator<LiveLessonGroupByDay> mGroupComparator;
        /**
         * Orders lessons by ascending begin time, returning -1, 0 or 1 from comparisons rather
         * than from a subtracted long.
         */
        private Comparator<LiveCourseListFetcherBase.LiveCourseLessonInfo> mLessonListComparator
                = new Comparator<LiveCourseListFetcherBase.LiveCourseLessonInfo>() {
            @Override
            public int compare(LiveCourseListFetcherBase.LiveCourseLessonInfo leftItem, LiveCourseListFetcherBase.LiveCourseLessonInfo rightItem) {
                long leftItemBeginTime = leftItem.mLessonBeginTimeMS;
                long rightItemBeginTime = rightItem.mLessonBeginTimeMS;
                if (leftItemBeginTime == rightItemBeginTime) {
                    return 0;
                } else if (leftItemBeginTime > rightItemBeginTime) {
                    return 1;
                } else {
                    return -1;
                }
            }
        };
        /**
         * Negates the ascending comparator to give a latest-first order, used for record lists.
         */
        private Comparator<LiveCourseListFetcherBase.LiveCourseLessonInfo> mLessonListReverseComparator
                = new Comparator<LiveCourseListFetcherBase.LiveCourseLessonInfo>() {
            @Override
            public int compare(LiveCourseListFetcherBase.LiveCourseLessonInfo leftItem, LiveCourseListFetcherBase.LiveCourseLessonInfo rightItem) {
                return -mLessonListComparator.compare(leftItem, rightItem);
            }
        };
        /**
         * Opens the course detail page for the row's course id, which the holder received in
         * updateView.
         */
        private View.OnClickListener mItemViewOnClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                LessonItemHolder holder = (LessonItemHolder) view.getTag();
                CourseDetailExtraInfo extraInfo = new CourseDetailExtraInfo();
                extraInfo.courseId = holder.mCourseId;
                extraInfo.source = 8;
                CourseDetailActivity.startActivity(extraInfo);
            }
        };
        /**
         * Attached only when mLongClickDelete was true at inflation; it asks for confirmation
         * before deleting.
         */
        private View.OnLongClickListener mItemViewOnLongClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View view) {
                final Context context = LiveCourseListLayoutView.this.getContext();
                // The lesson is taken when the dialog opens, so a rebind of the row while it is
                // open does not change which lesson is deleted.
                final LiveCourseListFetcherBase.LiveCourseLessonInfo lessonInfo = ((LessonItemHolder) view.getTag()).mLessonInfo;
                EduCustomizedDialog dialog = DialogUtil.createDialog(context,
                        null,
                        context.getString(R.string.delete_study_record),
                        context.getString(R.string.cancel),
                        context.getString(R.string.delete),
                        EduCustomizedDialog.mDismissListener, new EduCustomizedDialog.OnDialogBtnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn btn) {
                                dialog.dismiss();
                                deleteRecord(lessonInfo);
                            }
                        });
                // Tapping outside closes the dialog without running the delete callback.
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                // Returning true consumes the long press, so the row's click listener does not
                // also fire.
                return true;
            }
        };

        LiveCourseListAdapter() {
            // Record lists put today's group first, then later days before earlier ones; plan and
            // invalid types sort days oldest first. Example: for record groups on the 10th and
            // 12th of one month, neither of them today, the day compare gives -1, which is negated
            // to 1, so the 12th comes first.
            if (mListType == ListType.LiveCourseRecordList) {
                mGroupComparator = new Comparator<LiveLessonGroupByDay>() {
                    @Override
                    public int compare(LiveLessonGroupByDay left, LiveLessonGroupByDay right) {
                        if (DateUtil.isSameDayWithToday(left.mYear, left.mMonth, left.mDay)) {
                            return -1;
                        }
                        if (DateUtil.isSameDayWithToday(right.mYear, right.mMonth, right.mDay)) {
                            return 1;
                        }
                        return -compareGroupDayByMinOrder(left, right);
                    }
                };
            } else {
                mGroupComparator = new Comparator<LiveLessonGroupByDay>() {
                    @Override
                    public int compare(LiveLessonGroupByDay left, LiveLessonGroupByDay right) {
                        return compareGroupDayByMinOrder(left, right);
                    }
                };
            }
        }

        /**
         * Orders two groups by year, then month, then day, returning -1, 0 or 1; groups with the
         * same date give 0.
         */
        private int compareGroupDayByMinOrder(LiveLessonGroupByDay left, LiveLessonGroupByDay right) {
            if (left.mYear < right.mYear) {
                return -1;
            } else if (left.mYear > right.mYear) {
                return 1;
            }

            if (left.mMonth < right.mMonth) {
                return -1;
            } else if (left.mMonth > right.mMonth) {
                return 1;
            }

            if (left.mDay < right.mDay) {
                return -1;
            } else if (left.mDay > right.mDay) {
                return 1;
            }

            return 0;
        }

        private void deleteRecord(final LiveCourseListFetcherBase.LiveCourseLessonInfo info) {
            // A delete is sent only when the record fetcher is in use; with the plan fetcher
            // nothing happens.
            if (mLiveCourseListFetcher instanceof LiveCourseRecordListFetcher) {
                LiveCourseRecordListFetcher recordListFetcher = (LiveCourseRecordListFetcher) mLiveCourseListFetcher;
                recordListFetcher.deleteCourseRecord(info.mCourseId, info.mTermId, info.mLessonIndex,
                        new LiveCourseRecordListFetcher.OnDeleteRecordCallback() {
                            @Override
                            public void onSuccess() {
                                // The removal is posted to the UI thread, because the adapter's
                                // list and the views it drives are changed there.
                                ThreadMgr.getInstance().executeOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        removeLessonInternal(info);
                                    }
                                });
                            }

                            @Override
                            public void onError(int errorCode, String errorMsg) {
                                // Falls back to a local failure text when the callback's message
                                // is empty; the list is left unchanged.
                                Tips.showShortToast(TextUtils.isEmpty(errorMsg) ?
                                        LiveCourseListLayoutView.this.getContext().getString(R.string.delete_study_record_failed) : errorMsg);
                            }
                        });
            }

        }

        /**
         * 根据时间戳获取一天对应的课程组
         * @param beginTimeMS 课程开课时间戳
         * @return 该日期对应的课程组
         */
        private LiveLessonGroupByDay getLessonGroup(long beginTimeMS) {
            // Splits the begin time into year, zero-based month and day using Calendar's default
            // time zone, then searches the groups one by one for a match. A new group is appended
            // unsorted, and mergeLiveCourseList sorts the groups afterwards.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(beginTimeMS);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int weekDay = calendar.get(Calendar.DAY_OF_WEEK);
            for (LiveLessonGroupByDay groupByDay : mLiveLessonList) {
                if ((year == groupByDay.mYear) &&
                        (month == groupByDay.mMonth) &&
                        (day == groupByDay.mDay)) {
                    return groupByDay;
                }
            }

            // 如果没有对应组则新增
            LiveLessonGroupByDay newDay = new LiveLessonGroupByDay(year, month, day, weekDay);
            mLiveLessonList.add(newDay);
            return newDay;
        }

        /**
         * Matches by identity, so only the exact object the list holds is removed; this is why the
         * long-click passes along the bound lesson object.
         */
        private void removeLessonInternal(LiveCourseListFetcherBase.LiveCourseLessonInfo info) {
            boolean foundDeleted = false;
            for (LiveLessonGroupByDay groupByDay : mLiveLessonList) {
                for (LiveCourseListFetcherBase.LiveCourseLessonInfo lesson : groupByDay.mLiveCourseList) {
                    if (lesson == info) {
                        // The removal inside the for-each is followed at once by break, so neither
                        // iterator advances after the list changes.
                        groupByDay.mLiveCourseList.remove(info);
                        if (groupByDay.mLiveCourseList.isEmpty()) {
                            // An emptied group is dropped so that no header is left standing
                            // alone.
                            mLiveLessonList.remove(groupByDay);
                        }
                        foundDeleted = true;
                        break;
                    }
                }
                if (foundDeleted) {
                    break;
                }
            }
            if (mRecordChangeListener != null) {
                // 列表项减1
                mRecordChangeListener.onCountChanged(-1);
            }

            // The views are refreshed before deciding whether to load more.
            notifyDataSetChanged();

            tryFetchMoreWhenRemove();
        }

        private void updateGroupView(View view, int groupPosition) {
            // getGroup returns null for an out-of-range position, and the header is then left as
            // it is.
            LiveLessonGroupByDay lessonGroup = (LiveLessonGroupByDay) getGroup(groupPosition);
            if (null == lessonGroup) {
                return;
            }
            TextView timeText = (TextView) view.findViewById(R.id.live_course_time_text);
            // Builds the date text lazily; once built, it is kept.
            lessonGroup.generateGroupTimeDesc();
            timeText.setText(lessonGroup.mGroupTimeDesc);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // getChildrenCount returns 0 for an invalid group, so a bad group position also yields
            // null here.
            if ((childPosition < 0) || (childPosition >= getChildrenCount(groupPosition))) {
                return null;
            }
            LiveLessonGroupByDay groupByDay = mLiveLessonList.get(groupPosition);
            return groupByDay.mLiveCourseList.get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            Context context = LiveCourseListLayoutView.this.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            LessonItemHolder holder;
            // A new row gets a holder and listeners, while a recycled row reuses its holder; the
            // long-click setting is therefore fixed when the row is first inflated.
            if (null == convertView) {
                convertView = inflater.inflate(R.layout.view_live_course_item, parent, false);
                holder = new LessonItemHolder(context, convertView);
                convertView.setTag(holder);
                convertView.setOnClickListener(mItemViewOnClickListener);
                if (mLongClickDelete) {
                    convertView.setOnLongClickListener(mItemViewOnLongClickListener);
                    convertView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS,
                            HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                    convertView.playSoundEffect(SoundEffectConstants.CLICK);
                }
            } else {
                holder = (LessonItemHolder) convertView.getTag();
            }
            LiveCourseListFetcherBase.LiveCourseLessonInfo lessonInfo = (LiveCourseListFetcherBase.LiveCourseLessonInfo) getChild(groupPosition, childPosition);
            // When the child is missing, a recycled row keeps its previous content.
            if (lessonInfo != null) {
                LiveLessonGroupByDay groupByDay = mLiveLessonList.get(groupPosition);
                // Only the last lesson of a day hides its separator; in a group of 3, positions 0
                // and 1 show it and position 2 hides it.
                boolean isNotLastItem = groupByDay.mLiveCourseList.size() != (childPosition + 1);
                holder.updateView(lessonInfo, isNotLastItem);
            }

            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // The bounds check lets getChild, updateGroupView and tryFetchMoreWhenRemove pass any
            // position without an index error.
            if ((groupPosition < 0) || (groupPosition >= getGroupCount())) {
                return 0;
            }
            LiveLessonGroupByDay groupByDay = mLiveLessonList.get(groupPosition);
            return groupByDay.mLiveCourseList.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            if ((groupPosition < 0) || (groupPosition >= getGroupCount())) {
                return null;
            }
            return mLiveLessonList.get(groupPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public int getGroupCount() {
            return mLiveLessonList.size();
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            Context context = LiveCourseListLayoutView.this.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            if (null == convertView) {
                // Group rows have no holder; updateGroupView looks up the text view each time.
                convertView = inflater.inflate(R.layout.view_live_course_group_item, parent, false);
            }
            updateGroupView(convertView, groupPosition);

            return convertView;
        }

        public void mergeLiveCourseList(List<LiveCourseListFetcherBase.LiveCourseLessonInfo> resultList) {
            // Clearing happens even when the new page is empty, so a refresh that returns nothing
            // leaves an empty list and shows the empty page.
            if (mNeedCleanOldData) {
                mLiveLessonList.clear();
                mNeedCleanOldData = false;
                notifyDataSetChanged();
            }
            if (resultList != null && !resultList.isEmpty()) {
                for (LiveCourseListFetcherBase.LiveCourseLessonInfo lessonInfo : resultList) {
                    long lessonBeginTime = lessonInfo.mLessonBeginTimeMS;
                    getLessonGroup(lessonBeginTime).mLiveCourseList.add(lessonInfo);
                }
                // The groups, and the lessons inside each group, are re-sorted on every merge, so
                // a page whose lessons fall into existing groups still ends up in order.
                Collections.sort(mLiveLessonList, mGroupComparator);
                for (LiveLessonGroupByDay groupByDay : mLiveLessonList) {
                    // Record lists show the latest lesson of a day first; other types show the
                    // earliest first.
                    Comparator<LiveCourseListFetcherBase.LiveCourseLessonInfo> comparator = (mListType == ListType.LiveCourseRecordList ?
                            mLessonListReverseComparator : mLessonListComparator);
                    Collections.sort(groupByDay.mLiveCourseList, comparator);
                }
                notifyDataSetChanged();
                // Required after each merge, because group taps are consumed and cannot expand
                // anything.
                expandAllGroup();
            }
            // Runs for empty pages too, so an empty first page switches the overlay from loading
            // to empty.
            updateLoadingState();
        }

        /**
         * The pinned header uses the same layout as the group rows, so refreshPinnedGroupView can
         * fill it through updateGroupView.
         */
        @Override
        public int getGroupViewResId() {
            return R.layout.view_live_course_group_item;
        }

        @Override
        public void refreshPinnedGroupView(View groupView, int groupPosition) {
            updateGroupView(groupView, groupPosition);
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
         * One calendar day and its lessons; the date fields come from getLessonGroup in the
         * default time zone.
         */
        class LiveLessonGroupByDay {
            String mGroupTimeDesc;  // 分组日期描述 ---- X年X月X日 星期X or X月X日 星期X 或 今天 星期X
            // 日期相关
            int mYear;
            /**
             * Zero-based, as returned by Calendar.MONTH; 1 is added when it is shown.
             */
            int mMonth;
            int mDay;
            int mWeekDay;   // Calendar.DAY_OF_WEEK，1～7
            // 该组课程列表
            List<LiveCourseListFetcherBase.LiveCourseLessonInfo> mLiveCourseList = new ArrayList<>();

            public LiveLessonGroupByDay(int year, int month, int day, int weekDay) {
                mYear = year;
                mMonth = month;
                mDay = day;
                mWeekDay = weekDay;
            }

            /**
             * 根据日期获取周几文本
             */
            private String getWeekDayDesc() {
                // Maps the Calendar weekday constants to local text; any other value yields null,
                // which is then passed to the format calls.
                switch (mWeekDay) {
                    case Calendar.SUNDAY:
                        return getContext().getString(R.string.sunday);
                    case Calendar.MONDAY:
                        return getContext().getString(R.string.monday);
                    case Calendar.TUESDAY:
                        return getContext().getString(R.string.tuesday);
                    case Calendar.WEDNESDAY:
                        return getContext().getString(R.string.wednesday);
                    case Calendar.THURSDAY:
                        return getContext().getString(R.string.thursday);
                    case Calendar.FRIDAY:
                        return getContext().getString(R.string.friday);
                    case Calendar.SATURDAY:
                        return getContext().getString(R.string.saturday);
                    default:
                        return null;
                }
            }

            public void generateGroupTimeDesc() {
                // Once built, the text is reused, so a group labelled as today keeps that label
                // for as long as the object lives.
                if (!TextUtils.isEmpty(mGroupTimeDesc)) {
                    return;
                }
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                int currentYear = calendar.get(Calendar.YEAR);
                int currentMonth = calendar.get(Calendar.MONTH);
                int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
                if ((currentYear == mYear) &&
                        (currentMonth == mMonth) &&
                        (currentDay == mDay)) {
                    // For the same date as now, uses the today format with the weekday.
                    mGroupTimeDesc = getContext().getString(R.string.today_format, getWeekDayDesc());
                } else if (currentYear == mYear) {
                    // For the same year, shows only month and day. Example: a group stored with
                    // month 2 and day 5 is shown as month 3, day 5, because the stored month is
                    // zero-based.
                    mGroupTimeDesc = String.format(getContext().getString(R.string.x_month_x_day_format), mMonth + 1, mDay, getWeekDayDesc());
                } else {
                    // For other years, the year is included as well.
                    mGroupTimeDesc = String.format(getContext().getString(R.string.x_year_x_month_x_day_format), mYear, mMonth + 1, mDay, getWeekDayDesc());
                }
            }
        }

        class LessonItemHolder {
            /**
             * The exact lesson object bound last; the long-click delete uses it for the identity
             * match in removeLessonInternal.
             */
            LiveCourseListFetcherBase.LiveCourseLessonInfo mLessonInfo;
            /**
             * Read by the click listener to open the course detail page.
             */
            String mCourseId;
            Context mContext;
            View mRootView;
            TextView mBeginTimeText;
            TextView mEndTimeText;
            TextView mLessonNameText;
            TextView mCourseNameText;
            TextView mLessonCountText;
            View mSeparatorView;

            public LessonItemHolder(Context context, View rootView) {
                mContext = context;
                mRootView = rootView;
                mBeginTimeText = (TextView) mRootView.findViewById(R.id.live_course_begin_time_text);
                mEndTimeText = (TextView) mRootView.findViewById(R.id.live_course_end_time_text);
                mLessonNameText = (TextView) mRootView.findViewById(R.id.live_course_lesson_name_text);
                mCourseNameText = (TextView) mRootView.findViewById(R.id.live_course_name_text);
                mLessonCountText = (TextView) mRootView.findViewById(R.id.live_course_lesson_count_text);
                mSeparatorView = mRootView.findViewById(R.id.live_course_item_separator);
            }

            public void updateView(LiveCourseListFetcherBase.LiveCourseLessonInfo lessonInfo, boolean isNotLastItem) {
                if (lessonInfo == null) {
                    return;
                }
                mLessonInfo = lessonInfo;
                mCourseId = lessonInfo.mCourseId;
                mBeginTimeText.setText(DateUtil.formatTime(lessonInfo.mLessonBeginTimeMS, MiscUtils.getString(R.string.time_format2)));
                // An end time of 0 is shown as blank instead of a formatted time.
                if (lessonInfo.mLessonEndTimeMS == 0) {
                    mEndTimeText.setText("");
                } else {
                    mEndTimeText.setText(DateUtil.formatTime(lessonInfo.mLessonEndTimeMS, MiscUtils.getString(R.string.time_format2)));
                }
                // The formatted lesson index, then a space, then the lesson name.
                String lessonNameText = String.format(LiveCourseListLayoutView.this.getContext().getString(R.string.course_lesson_index_format),
                        lessonInfo.mLessonIndex) + " " + lessonInfo.mLessonName;
                mLessonNameText.setText(lessonNameText);
                mCourseNameText.setText(lessonInfo.mCourseName);
                mLessonCountText.setText(String.format(mContext.getString(R.string.lesson_count_format_desc), lessonInfo.mLessonCount));
                mSeparatorView.setVisibility(isNotLastItem ? VISIBLE : GONE);
            }
        }
    }

    /**
     * The values match the integer attribute that initLayout reads from XML.
     */
    public static enum ListType {
        LiveCourseInvalidList(0),
        LiveCoursePlanList(1),
        LiveCourseRecordList(2),
        ;

        private int mVal;
        ListType(int val) {
            mVal = val;
        }

        /**
         * 1 maps to the plan type, 2 to the record type, and every other value, including 0, to
         * the invalid type.
         */
        static ListType fromVal(int val) {
            if (val == LiveCoursePlanList.mVal) {
                return LiveCoursePlanList;
            } else if (val == LiveCourseRecordList.mVal) {
                return LiveCourseRecordList;
            } else {
                return LiveCourseInvalidList;
            }
        }
    }
}
