/*
 * Keeps a floating lesson header above a course task list in step with scrolling. The constructor
 * binds the header view from the activity, forwards header clicks with the current absolute lesson
 * index, and measures the header's height after layout. stickyHeaderView then receives the list
 * state and probes the row just below the header. From that row it decides whether to hide the
 * header, pin it, or push it up as the next lesson row arrives. Header content is refreshed only
 * when the row it is taken from changes.
 */
package com.tencent.edu.module.course.task;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.tencent.edu.module.course.task.entity.TaskItemInfo;
import com.tencent.edu.module.course.task.widget.CourseTaskLessonItemView;
import com.tencent.edu.module.course.task.widget.TaskOfLessonItemView;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.R;

/**
 * 该类用于处理列表悬浮头部View
 * 需实现：
 * 1、findViewById(R.id.course_task_sticky_view);
 *
 * 该类触发逻辑：
 * 1、抓取到【TaskOfLessonItemView】控件则进行显示悬浮控件操作
 * 2、抓取到【CourseTaskLessonItemView】控件且其已到顶部则隐藏悬浮控件
 *
 * 该类动画方面的：
 * 1、当【CourseTaskLessonItemView】要向上滑动到顶部的时候，我们插入了自己的View挤压【CourseTaskLessonItemView】，模拟了ListView的悬浮效果
 * 2、当【TaskOfLessonItemView】要向上滑动到顶部的时候，悬浮控件保持固定的UI效果
 */
public class CourseTaskListStickyViewPresenter {

    private final static String TAG = "CourseTaskSticky";

    public interface IStickyCallback{
        void onClick(int lessonIndex);
    }

    private CourseTaskLessonItemView  mStickyTaskView;
    private View mCurTopItemView;
    private int mCurLessonId;
    private int mLatestOffset;
    private IStickyCallback mCallback;
    /**
     * Static, so the measured height is shared by every instance. 0 means not measured yet, and
     * stickyHeaderView retries the measurement.
     */
    static int mStickyHeight;

    CourseTaskListStickyViewPresenter(Activity activity) {
        mStickyTaskView = (CourseTaskLessonItemView) activity.findViewById(R.id.course_task_sticky_view);
        mStickyTaskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null){
                    mCallback.onClick(mCurLessonId);
                }
            }
        });
        // Posted because the view has no measured size until it has been laid out.
        mStickyTaskView.post(new Runnable() {
            @Override
            public void run() {
                mStickyHeight = mStickyTaskView.getMeasuredHeight();
                EduLog.i(TAG, "mStickyHeight:" + mStickyHeight);
            }
        });
    }

    public void setCallback(IStickyCallback callback){
        mCallback = callback;
    }


    private void hideStickyView() {
        if (mStickyTaskView.getVisibility() == View.VISIBLE) {
            mStickyTaskView.setVisibility(View.GONE);
        }
    }


    /**
     * Layout params are rewritten only when the header was hidden or the offset changed, which
     * avoids a relayout on every scroll call. The offset becomes the top margin; stickyHeaderView
     * always passes topShadowHeight.
     */
    private void showStickyView(int offset) {
        if (mStickyTaskView.getVisibility() != View.VISIBLE || mLatestOffset != offset){
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mStickyTaskView.getLayoutParams();
            params.topMargin = offset;
            mStickyTaskView.setLayoutParams(params);
            mStickyTaskView.setVisibility(View.VISIBLE);
        }
        mLatestOffset = offset;
    }


    private void updateStickyView(CourseTaskLessonItemView item) {
        // mCurLessonId tracks the header content, so a click on the header reports the lesson
        // currently shown.
        mCurLessonId = item.getLessonInfo().absolutelessonIndex;
        mStickyTaskView.refreshLessonView(item.getLessonInfo(), item.getExpand());
    }

    private void updateStickyView(TaskOfLessonItemView item) {
        TaskItemInfo info = item.getTaskInfo();
        if (info != null) {
            mCurLessonId = info.absoluteLessonIndex;
            mStickyTaskView.refreshLessonView(info.relativeLessonIndex, info.lessonName, true);
        }
    }

    /**
     * 粘性view
     */
    void stickyHeaderView(AbsListView view, int firstVisiblePosition, int topShadowHeight, boolean onRefreshing) {
        if (mStickyHeight == 0) { // 尚未取得高度时重新测量
            mStickyHeight = mStickyTaskView.getMeasuredHeight();
        }

        //这里虽然是Y方向的悬浮，但取悬浮元素水平中点作为x坐标，这样避开ListView里头悬浮元素的左右margin
        int x = mStickyTaskView.getMeasuredWidth() / 2;
        int y = mStickyHeight + topShadowHeight;
        // 点当前位置的itemView
        int pointPosition = view.pointToPosition(x, y) - firstVisiblePosition;
        View itemView = view.getChildAt(pointPosition);
        if (itemView instanceof CourseTaskLessonItemView) {
            // 如果点当前位置的itemView是个 CourseTaskLessonItemView info, 记录之
            //ListView镶嵌在FrameLayout中,所以获取stickyTaskView.getTop(),上面的细节方法无所谓, right,left,bottom等所有的点都一样
            if (itemView.getTop() - mStickyTaskView.getTop() <= 2) {
                hideStickyView();
                mStickyTaskView.setTranslationY(0);
            } else {
                showStickyView(topShadowHeight);
                int listItemViewTransYTopZero = itemView.getTop() - mStickyTaskView.getTop();//以0点为基准变成的最终滑距离
                // leftSize measures how far the lesson row overlaps the header. With a height of
                // 40 and the row 30 px below the header top, leftSize is -10 and the header moves
                // up 10 px, as if pushed by the row. At 0 or more the row is clear of the header
                // and it hides.
                int leftSize = listItemViewTransYTopZero - mStickyHeight;
                if (leftSize >= 0) {
                    hideStickyView();
                } else {
                    mStickyTaskView.setTranslationY(leftSize);

                    // The row above the arriving lesson row belongs to the previous lesson, so the
                    // header shows that lesson while it is being pushed out.
                    itemView = view.getChildAt(pointPosition - 1); // 当前正在向上移动的是 CourseTaskLessonItemView

                    if (itemView != null && mCurTopItemView != itemView) {
                        mCurTopItemView = itemView;
                        if (itemView instanceof CourseTaskLessonItemView) {
                            updateStickyView((CourseTaskLessonItemView) itemView);
                        } else if (itemView instanceof TaskOfLessonItemView) {
                            updateStickyView((TaskOfLessonItemView) itemView);
                        }
                    }
                }
            }
        } else if (itemView instanceof TaskOfLessonItemView) {
            // A task row at least one header height below the header top hides the header, unless
            // the list is refreshing. Otherwise the header is pinned with no translation and shows
            // that task's lesson.
            if (itemView.getTop() - mStickyTaskView.getTop() >= mStickyHeight && !onRefreshing) {
                hideStickyView();
            } else {
                showStickyView(topShadowHeight);

                //解决要悬浮的itemView平移导致的错位问题
                if (mCurTopItemView != itemView) {
                    mCurTopItemView = itemView;
                    updateStickyView((TaskOfLessonItemView) itemView);
                }
                mStickyTaskView.setTranslationY(0);
            }
        } else {
            // Rows of any other type hide the header; a null row leaves it as it is.
            if (itemView != null) {
                hideStickyView();
            }
        }
    }
}
