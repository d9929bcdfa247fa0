/*
 * Gives study-tab fragments a shared page layout: onCreateView inflates a title bar and an empty
 * container, and subclasses put their own view into that container through setContentView. When
 * the host reports a translucent status bar, dark status-bar mode is set at creation and again
 * each time the tab is selected.
 */
package com.tencent.edu.module.homepage.newhome;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.tencent.edu.common.compat.WindowCompat;
import com.tencent.edu.module.homepage.widget.StudyPlanPageTitleBar;
import com.tencent.edutea.R;

/**
 * 学习Tab - Fragment 父类
 */

public abstract class BaseStudyPlanFragment extends HomeFragment {

    protected StudyPlanPageTitleBar getHomeTitleBar() {
        return mHomeTitleBar;
    }

    private StudyPlanPageTitleBar mHomeTitleBar;
    private ViewGroup mContentContainer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_page, container, false);
        mContentContainer = view.findViewById(R.id.home_page_container);
        mHomeTitleBar = view.findViewById(R.id.home_page_title_bar);
        if (isStatusBarTranslucent()) {
            WindowCompat.setStatusBarDarkMode(getActivity(), true);
        }
        return view;
    }

    @Override
    public void onLayoutViewSelected() {
        super.onLayoutViewSelected();
        FragmentActivity activity = getActivity();
        // getActivity can return null while the fragment is detached, so it is checked before use.
        if (activity != null && isStatusBarTranslucent()) {
            WindowCompat.setStatusBarDarkMode(activity, true);
        }
    }

    /**
     * Only valid after onCreateView, because mContentContainer is assigned there. Earlier content
     * is always removed first, and passing null leaves the container empty.
     */
    protected void setContentView(View contentView) {
        mContentContainer.removeAllViews();
        if (contentView != null) {
            mContentContainer.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

}
