package com.tencent.edu.module.homepage.newhome.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.tencent.edu.common.compat.WindowCompat;
import com.tencent.edu.module.homepage.newhome.HomeFragment;
import com.tencent.edutea.R;

/**
 * Home tab "mine": hosts HomepageMineView2 (teacher info and the setting items) and refreshes it each
 * time the page shows or its tab is selected.
 */
public class MineFragment2 extends HomeFragment {

    private HomepageMineView2 mMineView;

    @Override
    public int getNameRes() {
        return R.string.mine_tab;
    }

    @Override
    public int getIconRes() {
        return R.drawable.tab_mine_selector;
    }

    @Override
    public int getGifRes() {
        return R.raw.homepage_tab_mine;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_homepage_mine2, container, false);
        mMineView = new HomepageMineView2(layout);
        // Same as the other home tabs: under a translucent status bar a placeholder keeps the page
        // below it, coloured when the dark status bar mode is not available.
        if (isStatusBarTranslucent()) {
            mMineView.addStatusBarPlaceholderView();
            if (!WindowCompat.setStatusBarDarkMode(getActivity(), true)) {
                mMineView.setStatusBarPlaceholderViewColor();
            }
        }
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMineView != null) {
            mMineView.refreshUI();
        }
    }

    @Override
    public void onLayoutViewSelected() {
        super.onLayoutViewSelected();
        if (mMineView != null) {
            mMineView.onLayoutViewSelected();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mMineView != null) {
            mMineView.unInit();
        }
    }
}
