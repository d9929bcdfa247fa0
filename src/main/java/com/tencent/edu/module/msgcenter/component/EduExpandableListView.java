package com.tencent.edu.module.msgcenter.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * An expandable list that asks its listener for more when scrolled to its end (once per reach), while loading
 * more is enabled and the data is not over (setNoMore).
 */
public class EduExpandableListView extends ExpandableListView {

    public interface LoadingListener {
        void onLoadMore();
    }

    private LoadingListener mLoadingListener;
    private boolean mLoadingMoreEnabled;
    private boolean mNoMore;
    private boolean mLoading;

    public EduExpandableListView(Context context) {
        this(context, null);
    }

    public EduExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadMore();
                }
            }
        });
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        mLoadingMoreEnabled = enabled;
    }

    /** Whether all data has come; a load that ends (either way) is reported through this. */
    public void setNoMore(boolean noMore) {
        mNoMore = noMore;
        mLoading = false;
    }

    private void loadMore() {
        if (!mLoadingMoreEnabled || mNoMore || mLoading || mLoadingListener == null) {
            return;
        }
        mLoading = true;
        mLoadingListener.onLoadMore();
    }
}
