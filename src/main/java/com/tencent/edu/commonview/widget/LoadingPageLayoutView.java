package com.tencent.edu.commonview.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.edutea.R;

/**
 * Page cover for the states of loading a page: a spinner while loading, a failure note that
 * reloads when tapped, an empty note, or nothing (Invisible hides the cover).
 */
public class LoadingPageLayoutView extends FrameLayout {

    public enum PageState {
        Loading, LoadingFailed, Empty, Invisible
    }

    public interface OnReloadListener {
        void onNeedReload();
    }

    private LinearLayout mLoadingLayout;
    private LinearLayout mFailedLayout;
    private TextView mFailedSubDescView;
    private LinearLayout mEmptyLayout;
    private TextView mEmptyDescView;
    private PageState mPageState = PageState.Loading;
    private OnReloadListener mReloadListener;

    public LoadingPageLayoutView(Context context) {
        super(context);
        init(context);
    }

    public LoadingPageLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadingPageLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_loading_page, this, true);
        mLoadingLayout = (LinearLayout) findViewById(R.id.loading_page_loading_layout);
        mFailedLayout = (LinearLayout) findViewById(R.id.loading_page_failed_layout);
        mFailedSubDescView = (TextView) findViewById(R.id.loading_page_failed_sub_desc);
        mEmptyLayout = (LinearLayout) findViewById(R.id.loading_page_empty_layout);
        mEmptyDescView = (TextView) findViewById(R.id.loading_page_empty_desc);
        mFailedLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mReloadListener != null) {
                    mReloadListener.onNeedReload();
                }
            }
        });
        setPageState(PageState.Loading);
    }

    public void setPageState(PageState state) {
        mPageState = state;
        mLoadingLayout.setVisibility(state == PageState.Loading ? VISIBLE : GONE);
        mFailedLayout.setVisibility(state == PageState.LoadingFailed ? VISIBLE : GONE);
        mEmptyLayout.setVisibility(state == PageState.Empty ? VISIBLE : GONE);
        setVisibility(state == PageState.Invisible ? GONE : VISIBLE);
    }

    public PageState getPageState() {
        return mPageState;
    }

    public void setOnReloadClickListener(OnReloadListener listener) {
        mReloadListener = listener;
    }

    public void setEmptyDescription(int resId) {
        mEmptyDescView.setText(resId);
    }

    public void setLoadingFailedSubDesc(String subDesc) {
        mFailedSubDescView.setText(subDesc);
        mFailedSubDescView.setVisibility(TextUtils.isEmpty(subDesc) ? GONE : VISIBLE);
    }

    public void setLoadingTopMargin(int topMargin) {
        setTopMargin(mLoadingLayout, topMargin);
    }

    public void setLoadingFailedTopMargin(int topMargin) {
        setTopMargin(mFailedLayout, topMargin);
    }

    /**
     * A positive margin moves the block from the centre to that distance below the top.
     */
    private static void setTopMargin(View view, int topMargin) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        lp.gravity = topMargin > 0
                ? android.view.Gravity.CENTER_HORIZONTAL | android.view.Gravity.TOP
                : android.view.Gravity.CENTER;
        lp.topMargin = topMargin > 0 ? topMargin : 0;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(lp);
    }
}
