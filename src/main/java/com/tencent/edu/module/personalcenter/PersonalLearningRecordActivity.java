/*
 * Shows the user's learning records as two swipeable tabs, one for live-course records and one for
 * recorded-course records, inside a ViewPager driven by the inner adapter and labelled by the tab
 * indicator. Both list views get the same OnRecordChangedListener, and each count change they
 * report is added to one running total on the activity. When the activity closes, finish() hands
 * that total back to the caller as a result extra. Callers should open the screen through
 * startPersonalLearningRecordActivity, which uses startActivityForResult, so that the returned
 * count reaches onActivityResult.
 */
package com.tencent.edu.module.personalcenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tencent.edu.commonview.activity.CommonActionBarActivity;
import com.tencent.edu.commonview.activity.LeftTitleActionBar;
import com.tencent.edu.commonview.widget.CustomizeTabPageIndicator;
import com.tencent.edu.module.personalcenter.widget.LiveCourseListLayoutView;
import com.tencent.edu.module.personalcenter.widget.TapedCourseListLayoutView;
import com.tencent.edutea.R;

/**
 * 展示个人的在线学习记录
 */
public class PersonalLearningRecordActivity extends CommonActionBarActivity {
    /**
     * Extra key under which finish() stores the accumulated count in the result intent; the caller
     * must read the extra with this same key.
     */
    private static final String FIELD_COURSE_INCREASE_NUM = "CourseRecordIncreaseNum";

    private LeftTitleActionBar actionBar = null;
    private CustomizeTabPageIndicator mPageIndicator; // 页签指示器
    private ViewPager mViewPager; // 课程记录列表

    /**
     * Running sum of every addCount reported by either tab; reports can cancel out, e.g. +2 then
     * -2 leaves 0, and then no result is set.
     */
    private int mRecordIncreaseCount = 0; // 该活动运行期间新增的记录数

    /**
     * 跳转到本活动
     *
     * @param activity 父活动
     * @param requestCode 请求码
     */
    public static void startPersonalLearningRecordActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, PersonalLearningRecordActivity.class);
        // The requestCode comes back to the calling activity's onActivityResult together with the
        // count set in finish().
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 向父活动返回新增的记录数
     */
    @Override
    public void finish() {
        // With a zero total no result is set, so the caller receives Android's default
        // RESULT_CANCELED and no extra.
        if (mRecordIncreaseCount != 0) { // 有新增的记录
            Intent intent = new Intent();
            intent.putExtra(FIELD_COURSE_INCREASE_NUM, mRecordIncreaseCount);
            setResult(RESULT_OK, intent);
        }

        // setResult must run before super.finish(), otherwise the result would not be delivered to
        // the caller.
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar = new LeftTitleActionBar(this);
        setActionBar(actionBar);
        actionBar.setTitle(R.string.personal_learning_record_title);
        actionBar.showBack(true);
        actionBar.showRightLayout(false);
        setActionBar(actionBar);
        // The action-bar back button goes through finish() so the count is returned the same way
        // as any other close.
        actionBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The layout must be set before the findViewById calls below, or they would return null.
        setContentView(R.layout.activity_learning_record);

        mPageIndicator = (CustomizeTabPageIndicator) findViewById(R.id.learning_record_tab_indicator);

        mViewPager = (ViewPager) findViewById(R.id.learning_record_tab_pager);

        LearningRecordAdapter learningRecordAdapter = new LearningRecordAdapter();
        mViewPager.setAdapter(learningRecordAdapter);

        // The indicator is bound only after the adapter is attached, because it builds its tabs
        // from the pager's adapter, including the titles from getPageTitle.
        mPageIndicator.setViewPager(mViewPager);
    }

    /**
     * 负责统计课程记录列表的新增记录次数
     */
    public interface OnRecordChangedListener {
        void onCountChanged(int addCount);
    }

    /**
     * One instance is shared by both tabs, so adds from either list go into the same
     * mRecordIncreaseCount.
     */
    private OnRecordChangedListener mOnRecordChangedListener = new OnRecordChangedListener() {
        @Override
        public void onCountChanged(int addCount) {
            mRecordIncreaseCount += addCount;
        }
    };

    /**
     * Supplies exactly two pages, live records at position 0 and recorded-course records at
     * position 1, and caches each page view once it has been built.
     */
    private class LearningRecordAdapter extends PagerAdapter implements CustomizeTabPageIndicator.CustomizeTabViewAdapter {
        private final static int LIVE_COURSE_RECORDING_PAGE = 0;
        private final static int TAPED_COURSE_RECORDING_PAGE = 1;

        private LiveCourseListLayoutView mLiveRecordLayoutView; // 直播课程记录视图
        private TapedCourseListLayoutView mTapedRecordLayoutView; // 录播课程记录视图

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View rst = null;
            Context context = container.getContext();
            if (position == LIVE_COURSE_RECORDING_PAGE) {
                // Each view is created only once and then reused, so when the pager destroys and
                // re-instantiates a page, the same view is re-added with its data and listener
                // still in place.
                if (mLiveRecordLayoutView == null) {
                    mLiveRecordLayoutView = new LiveCourseListLayoutView(context, LiveCourseListLayoutView.ListType.LiveCourseRecordList);
                    mLiveRecordLayoutView.setLongClickDelete(true);
                    mLiveRecordLayoutView.setRecordChangeListener(mOnRecordChangedListener);
                }
                rst = mLiveRecordLayoutView;
            } else if (position == TAPED_COURSE_RECORDING_PAGE) {
                if (mTapedRecordLayoutView == null) {
                    mTapedRecordLayoutView = new TapedCourseListLayoutView(context);
                    mTapedRecordLayoutView.setLongClickDelete(true);
                    mTapedRecordLayoutView.setRecordChangeListener(mOnRecordChangedListener);
                }
                rst = mTapedRecordLayoutView;
            }
            // A position other than 0 or 1 leaves rst null, so nothing is added and null is
            // returned; getCount keeps positions to 0 and 1.
            if (rst != null) {
                container.addView(rst);
            }

            return rst;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page key returned by instantiateItem is the view itself, so a plain identity
            // check matches view to page.
            return view == object;
        }

        @Override
        public View getCustomizeView(int position, CharSequence title, int defIndicatorColor) {
            return null;
        }

        @Override
        public int getDefAttr() {
            return R.attr.customizeTabPageIndicatorStyle;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager destroy and re-instantiate every page on
            // notifyDataSetChanged; the cached views are simply re-added.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == LIVE_COURSE_RECORDING_PAGE) {
                return getString(R.string.learning_record_live_course);
            } else if (position == TAPED_COURSE_RECORDING_PAGE) {
                return getString(R.string.learning_record_taped_course);
            }

            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

}
