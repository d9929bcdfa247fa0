/*
 * Collects tool-bar items and hands them to the bottom bar view, which lays them out. Items are
 * only kept in a list as they are added; nothing shows until refreshToolBar() passes the whole
 * list, in add order, to BottomBarView.attachToolViews(). The toolBar view given to the
 * constructor must contain R.id.view_bottom_bar.
 */
package com.tencent.edutea.live.bar;

import android.content.Context;
import android.view.View;

import com.tencent.edutea.R;

import java.util.ArrayList;
import java.util.List;

public class BottomBarPresenter {
    private static final String TAG = "BottomBarPresenter";

    private BottomBarView mBottomBarView;
    private Context mContext;

    /**
     * Grows with every addToolView() call and is never cleared, so each refresh re-attaches every
     * item added so far.
     */
    private List<IToolBarView> mToolViews = new ArrayList<>();

    public BottomBarPresenter(Context context, View toolBar) {
        mContext = context;
        initViews(toolBar);
    }


    private void initViews(View toolBar) {
        mBottomBarView = toolBar.findViewById(R.id.view_bottom_bar);
    }


    public void addToolView(IToolBarView view) {
        mToolViews.add(view);
    }

    public void refreshToolBar() {
        mBottomBarView.attachToolViews(mToolViews);
    }

    public void onDestroy() {

    }


}
