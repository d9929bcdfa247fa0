/*
 * A pull-to-refresh course list that wires together a CourseListAdapter and a CourseListDataMgr
 * and keeps the request Bundle that drives loading. init connects the adapter and data manager to
 * each other and to this list, and routes pull gestures to the data manager. The manager reports
 * back through OnUpdated and OnFailed, which refresh the adapter, end the refresh animation and
 * forward to an optional extra listener. refresh and filter replace the request Bundle, reset the
 * data and request again, and return early while a fetch is in progress.
 */
package com.tencent.edu.module.categorydetail.courselist;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.module.categorydetail.search.IABTestInfoListener;
import com.tencent.edu.module.categorylist.CategorylistMgr;

import java.util.Iterator;
import java.util.List;

/**
 * 课程列表控件
 *
 */
public class CommonCourseListView extends PullToRefreshListView implements ICourseListDataEvt {
    private static final String TAG = CommonCourseListView.class.getSimpleName();

    /**
     * Always this view, assigned in init.
     */
    private PullToRefreshListView mListView;
    private CourseListDataMgr mDataMgr;
    private CourseListAdapter mAdapter = null;
    /**
     * Null until refresh, setReqBundle or fillReqBunble assigns it. clearFilter and
     * forceToDoScroll dereference it without a check, so one of those setters must run first.
     */
    private Bundle mRequestBundle;
    private ICourseListDataEvt mExtraDataEvt;

    public CommonCourseListView(Context context) {
        super(context);
        init(context);
    }

    public CommonCourseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public interface IAdapterDataListener {
        String getReportTagListString();
    }

    @Override
    public void OnFailed(int reason) {
        // 2: network failure
        if (2 == reason) {
            Tips.showShortToast("\u7f51\u7edc\u6ca1\u6709\u8fde\u63a5\uff0c\u8bf7\u91cd\u8bd5");
        }

        // Even on failure the adapter is notified and the refresh indicator stopped, so the list
        // does not stay in the refreshing state.
        mAdapter.notifyDataSetChanged();
        mListView.onRefreshComplete();

        if (null != mExtraDataEvt) {
            mExtraDataEvt.OnFailed(reason);
        }
    }

    @Override
    public void OnUpdated(boolean isEnd) {

        mAdapter.notifyDataSetChanged();
        mListView.onRefreshComplete();

        // 没数据就不显示下拉加载更多了
        if (isEnd) {
            mListView.setMode(Mode.PULL_FROM_START);
        } else {
            // Turns pull-up back on after an earlier end-of-data result, for example once a reset
            // list has more pages again.
            mListView.setMode(Mode.BOTH);
        }

        if (null != mExtraDataEvt) {
            mExtraDataEvt.OnUpdated(isEnd);
        }
    }

    public void setAdapterDataListener(IAdapterDataListener adapterDataListener) {
        mAdapter.setAdapterDataListener(adapterDataListener);
    }

    public void setOnEnterCourseListener(CourseListAdapter.OnEnterCourseListener onEnterCourseListener) {
        mAdapter.setOnEnterCourseListener(onEnterCourseListener);
    }

    public void setFilterClearListener(View.OnClickListener onClickListener) {
        mAdapter.setFilterClearListener(onClickListener);
    }

    public void setTopTagSelectedListener(TopFilter.OnTagSelectedListener tagSelectedListener) {
        mAdapter.setTopTagSelectedListener(tagSelectedListener);
    }
    public void setFilterTagSelectedListener(Filter.OnTagSelectedListener tagSelectedListener) {
        mAdapter.setFilterTagSelectedListener(tagSelectedListener);
    }

    public void setLoadItemDataListener(CourseListAdapter.OnLoadItemDataListener loadItemDataListener) {
        mAdapter.setLoadItemDataListener(loadItemDataListener);
    }

    /**
     * 清除mRequestBundle中关于筛选的键值对
     */
    public void clearFilter() {
        // Only edits the current Bundle. Nothing is reloaded until refresh or filter runs.
        mRequestBundle.remove("uint32_course_pkg_filter");
        mRequestBundle.remove("uint32_content_tab");
        mRequestBundle.remove("uint32_time_tab");
        mRequestBundle.remove("uint32_min_price");
        mRequestBundle.remove("uint32_max_price");

        mRequestBundle.remove("label_filter");
    }

    public Bundle getRequestParams() {
        return mRequestBundle;
    }

    /**
     * 单独过滤课程列表
     */
    public void filter(Bundle filterBundle) {
        // A filter change made while a fetch is running is dropped silently, not queued.
        if (mDataMgr.isFecthingPB()) {
            return;
        }

        if (null == filterBundle || null == mRequestBundle) {
            return;
        }
        // 加入filter的数据
        fillReqBunble(filterBundle);

        // 刷新
        mDataMgr.resetDataMgr(true);
        mAdapter.notifyDataSetChanged();
        mDataMgr.requestData(mRequestBundle, true, true, true);

        LogUtils.d(TAG, "filter out bundle=" + mRequestBundle.toString());
    }

    /**
     * 将过滤条件加入本地列表的请求参数中
     */
    public void fillReqBunble(Bundle filterBundle) {
        if (null == filterBundle || null == mRequestBundle) {
            return;
        }
        LogUtils.d(TAG, "filter in bundle=" + filterBundle.toString());

        // The new Bundle keeps only the keyword, the four integer keys and bPullDown from the old
        // one, so earlier filter keys do not pile up. Missing integer keys become 0 through
        // getInt's default.
        Bundle newBundle = new Bundle();
        newBundle.putBoolean("bPullDown", true);
        newBundle.putString("string_key", mRequestBundle.getString("string_key", ""));
        newBundle.putInt("uint32_mt", mRequestBundle.getInt("uint32_mt"));
        newBundle.putInt("uint32_st", mRequestBundle.getInt("uint32_st"));
        newBundle.putInt("uint32_tt", mRequestBundle.getInt("uint32_tt"));
        newBundle.putInt("uint32_sort", mRequestBundle.getInt("uint32_sort"));

        Iterator<String> it = filterBundle.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            // Non-empty string values are copied as strings. Anything else is stored as an int,
            // with -1 when the value is absent or not an int. For example, an Integer 5 gives a
            // null getString and is copied as 5, while "" is stored as -1.
            if (!TextUtils.isEmpty(filterBundle.getString(key))) {
                newBundle.putString(key, filterBundle.getString(key));
            } else {
                newBundle.putInt(key, filterBundle.getInt(key, -1));
            }
        }

        mRequestBundle = newBundle;
        // The data manager gets the replaced Bundle so that later pull requests use the new
        // filters.
        mDataMgr.setReqData(mRequestBundle);
    }

    public void refresh(Bundle bundle) {
        if (mDataMgr.isFecthingPB()) {
            return;
        }

        if (null == bundle) {
            bundle = new Bundle();
        }
        // The caller's Bundle is kept and changed in place, not copied.
        bundle.putBoolean("bPullDown", true);
        mRequestBundle = bundle;

        mDataMgr.resetDataMgr(true);
        mAdapter.notifyDataSetChanged();
        mDataMgr.requestData(mRequestBundle, true, true, true);

        LogUtils.d(TAG, "refresh bundle=" + bundle.toString());
    }

    public void update() {
        mAdapter.notifyDataSetChanged();
    }

    protected void init(Context context) {
        mListView = this;

        mAdapter = new CourseListAdapter(context);
        mDataMgr = new CourseListDataMgr(this);

        mDataMgr.setListView(mListView);
        mDataMgr.setAdapter(mAdapter);

        mListView.setAdapter(mAdapter);
        mAdapter.setCourseListDataMgr(mDataMgr);
        mAdapter.setCourseListAdapterListener(new CourseListAdapter.ICourseListAdapterListener() {
            @Override
            public Bundle getRequetBundle() {
                // Returns the field at call time, so the adapter always sees the Bundle most
                // recently assigned.
                return mRequestBundle;
            }
        });
        mDataMgr.injectAdapter();

        mListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Loads only when the view is actually in the REFRESHING state.
                if (refreshView.getState() == State.REFRESHING) {
                    mDataMgr.onPullDownUpdateData();
                }
            }

            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (refreshView.getState() == State.REFRESHING) {
                    mDataMgr.onPullUpUpdateData();
                }
            }
        });
    }

    /**
     * 获取课程的数量
     */
    public int getCourseCount() {
        return mAdapter.getCourseCount();
    }

    /**
     * 强制滚动到顶部
     */
    public void forceToDoScroll() {
        LogUtils.v("CourseListDataMgr", "forceToDoScroll");
        // Ends any running refresh, marks the request so it forces a scroll, shows the refresh
        // indicator and triggers a pull-down load. The list then jumps to row 0 after 650 ms.
        mListView.onRefreshComplete();
        mRequestBundle.putBoolean("bforcedoscroll", true);
        mListView.setRefreshing(true);
        mDataMgr.onPullDownUpdateData();

        postDelayed(new Runnable() {
            @Override
            public void run() {
                ((ListView) mListView.getRefreshableView()).setSelection(0);
            }
        }, 650);
    }

    /**
     * 设置类别名称
     */
    public void setCategoryName(String categoryName) {
        if (null != mAdapter) {
            mAdapter.setCategoryName(categoryName);
        }

        if (null != mRequestBundle) {
            // If no Bundle has been set yet, only the adapter receives the name and the next
            // request will not carry it.
            mRequestBundle.putString("string_category_keyword", categoryName);
        }
    }

    /**
     * 设置类别信息集合管理
     */
    public void setCategorylistMgr(CategorylistMgr categorylistMgr) {
        if (null != mDataMgr) {
            mDataMgr.setCategorylistMgr(categorylistMgr);
        }
    }

    /**
     * 设置过滤标签的名字
     */
    public void setFilterLabelStringList(List<String> labelList) {
        if (null != mAdapter) {
            mAdapter.setFilterLabelStringList(labelList);
        }
    }

    public void setReqBundle(Bundle bundle) {
        // Null becomes an empty Bundle. Unlike refresh, this stores the parameters without
        // resetting data or sending a request.
        if (null == bundle) {
            bundle = new Bundle();
        }
        mRequestBundle = bundle;
        mDataMgr.setReqData(mRequestBundle);
    }

    public void setCourseRefreshListener(ICourseRefreshListener refreshListener) {
        if (null != mDataMgr) {
            mDataMgr.setCourseRefreshListener(refreshListener);
        }
    }

    public void setCourseListDataEvt(ICourseListDataEvt evt) {
        mExtraDataEvt = evt;
    }

    public void setTestInfoListener(IABTestInfoListener mABTestInfoListener) {
        if (null != mDataMgr) {
            mDataMgr.setTestInfoListener(mABTestInfoListener);
        }
    }

    public void unInit() {
        // Both collaborators are released, each guarded against null.
        if (null != mAdapter) {
            mAdapter.unInit();
        }
        if (null != mDataMgr) {
            mDataMgr.unInit();
        }
    }
}
