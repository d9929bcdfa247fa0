/*
 * Frame that holds content and lazily adds a LoadingPageLayoutView overlay for loading, empty and
 * error states. setContentView removes every child, including the overlay, and puts the given view
 * at index 0. A later setEmpty, setError or setLoading therefore builds a fresh overlay on top of
 * it. setFinish only hides an overlay that already exists.
 */
package com.tencent.edu.course.rn;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.tencent.edu.commonview.widget.LoadingPageLayoutView;
import com.tencent.edu.utils.PixelUtil;

/**
 * 使用 edu 的loading 框
 */
public class EduStatusView extends FrameLayout {

    /**
     * Kept so that initLayout can build the overlay later, outside the constructor.
     */
    private Context mContext;

    public EduStatusView(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Null until the first state call, and again after setContentView.
     */
    private LoadingPageLayoutView mLoadingPgeView;

    /**
     * Creates the loading overlay on the first setEmpty, setError or setLoading call, and again
     * after setContentView has dropped it. -1 is MATCH_PARENT for both width and height. The
     * overlay starts invisible until a state is set.
     */
    private void initLayout() {
        mLoadingPgeView = new LoadingPageLayoutView(mContext);
        addView(mLoadingPgeView, -1, -1);
        mLoadingPgeView.setLoadingTopMargin(PixelUtil.dp2px(100.0F, getResources()));
        mLoadingPgeView.setLoadingFailedTopMargin(PixelUtil.dp2px(100.0F, getResources()));
        mLoadingPgeView.setBackgroundColor(Color.WHITE);
        mLoadingPgeView.setPageState(LoadingPageLayoutView.PageState.Invisible);
    }

    /**
     * 显示 react 内容
     *
     * @param view react view
     */
    public void setContentView(View view) {
        removeAllViews();
        // removeAllViews has already detached the old overlay. Clearing the field makes the next
        // state call create and attach a new one instead of updating a detached view.
        mLoadingPgeView = null;
        addView(view, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setEmpty() {
        if (mLoadingPgeView == null) {
            initLayout();
        }
        if (mLoadingPgeView != null) {
            mLoadingPgeView.setPageState(LoadingPageLayoutView.PageState.Empty);
        }
    }

    public void setError(int errorCode, String errorMsg) {
        if (mLoadingPgeView == null) {
            initLayout();
        }
        if (mLoadingPgeView != null) {
            // For example, errorMsg "timeout" and errorCode 404 show as "timeout(404)".
            mLoadingPgeView.setLoadingFailedSubDesc(errorMsg + "(" + errorCode + ")");
            mLoadingPgeView.setPageState(LoadingPageLayoutView.PageState.LoadingFailed);
        }
    }

    /**
     * Never creates the overlay, so this does nothing when no state has been shown since the last
     * setContentView.
     */
    public void setFinish() {
        if (mLoadingPgeView != null) {
            mLoadingPgeView.setPageState(LoadingPageLayoutView.PageState.Invisible);
        }
    }

    public void setLoading() {
        if (mLoadingPgeView == null) {
            initLayout();
        }
        if (mLoadingPgeView != null) {
            mLoadingPgeView.setPageState(LoadingPageLayoutView.PageState.Loading);
        }
    }

}
