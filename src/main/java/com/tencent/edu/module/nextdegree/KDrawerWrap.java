/*
 * Wraps the side drawer that lists a part's chapters and lessons in an expandable list. The
 * constructor looks up the drawer and list in the window, so the window's layout must already
 * contain both. notifyDataSetChanged and openDrawer push a Part into the header and adapter and
 * expand the chapter matching the manager's last chapter id. Opening the drawer by gesture replays
 * openDrawer with the stored part. Clicking a lesson records it in NextDegreeCourseMgr and
 * forwards it to the listener given to setListener.
 */
package com.tencent.edu.module.nextdegree;

import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.nextdegree.adapt.DrawerListViewAdapter;
import com.tencent.edu.module.nextdegree.base.BaseExpandableListView;
import com.tencent.edu.module.nextdegree.bean.Chapter;
import com.tencent.edu.module.nextdegree.bean.Lesson;
import com.tencent.edu.module.nextdegree.bean.Part;
import com.tencent.edu.module.nextdegree.bean.WebCacheBean;
import com.tencent.edu.module.nextdegree.listener.IDrawerClickListener;
import com.tencent.edu.module.nextdegree.model.NextDegreeCourseMgr;
import com.tencent.edu.module.nextdegree.report.NextDegreeReport;
import com.tencent.edutea.R;

public class KDrawerWrap implements ExpandableListView.OnChildClickListener {
    private DrawerListViewAdapter mAdapter;
    private KDrawerLayout mDrawerLayout;
    private BaseExpandableListView mListView;
    private IDrawerClickListener mListener;
    private INextDegreeContract.ISubTaskView mView;

    /**
     * Starts as an empty Part so the adapter built in initList has a list before real data
     * arrives.
     */
    private Part mPart = new Part();
    private NextDegreeDrawerHead mHead;


    public KDrawerWrap(Window rootView) {
        initDrawerLayout(rootView);
    }

    private void initData() {
        // When the drawer opens, its content is refreshed from mPart and the last chapter is
        // expanded again. openDrawer's own openDrawer call then targets a drawer that is already
        // open.
        mDrawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                openDrawer(mPart);
            }
        });
    }

    private void initDrawerLayout(Window rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView is null");
        }

        // The casts require the layout to use KDrawerLayout and BaseExpandableListView for these
        // ids.
        mDrawerLayout = (KDrawerLayout) rootView.findViewById(R.id.sub_task_root_view);
        mListView = (BaseExpandableListView) rootView.findViewById(R.id.left_drawer);
        initData();
        initList();
    }

    private void initList() {
        mAdapter = new DrawerListViewAdapter(mPart.classList, AppRunTime.getApplicationContext());
        mHead = (NextDegreeDrawerHead) View.inflate(
                AppRunTime.getApplicationContext(), R.layout.task_drawer_head, null);

        // The header is added before setAdapter, which older ListView versions require.
        mListView.addHeaderView(mHead);
        mListView.setGroupIndicator(null);
        mListView.setDivider(null);
        mListView.setSelector(R.color.transparent);
        mListView.setAdapter(mAdapter);
        mListView.setVerticalScrollBarEnabled(false);
        mListView.setOnChildClickListener(this);
    }

    public void closeDrawers() {
        mDrawerLayout.closeDrawers();
    }

    public void notifyDataSetChanged(Part part) {
        if (part == null) {
            return;
        }
        mPart = part;
        mHead.notifyData(mPart);
        mAdapter.setData(mPart);

        // Every chapter whose id equals the last chapter id is expanded. Groups expanded earlier
        // stay expanded, because nothing here collapses them.
        for (int i = 0; i < part.classList.size(); i++) {
            Chapter chapter = part.classList.get(i);
            if (chapter.id == NextDegreeCourseMgr.get().getLastChapterId()) {
                mListView.expandGroup(i);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    public void notifyListView() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        if (mAdapter == null) {
            return false;
        }

        Lesson task = (Lesson) mAdapter.getChild(groupPosition, childPosition);
        if (task == null) {
            return false;
        }

        if (!task.isLiveTask() || task.isLivingTask()) {
            task.mLearning = true;
            mAdapter.setLearningStatus(task.getTaskId());
            NextDegreeCourseMgr.get().setLastLearningTaskId(task.getTaskId());
            Object o = mAdapter.getGroup(groupPosition);

            if (o instanceof Chapter) {
                Chapter chapter = (Chapter) o;
                // Caches the clicked lesson's chapter, tagged with the current part id, as the
                // manager's current web cache bean.
                WebCacheBean bean = new WebCacheBean(chapter, mPart.id);
                NextDegreeCourseMgr.get().setCurrentCacheBean(bean);
            }
        }

        mListener.onTaskClick(task, groupPosition);
        closeDrawers();
        NextDegreeReport.report("click_chapter", "", "", "");
        return false;
    }

    /**
     * Same refresh as notifyDataSetChanged, but it opens the drawer from the start edge instead of
     * calling the adapter's notifyDataSetChanged.
     */
    public void openDrawer(Part part) {
        if (part == null) {
            return;
        }
        mPart = part;
        mHead.notifyData(mPart);
        mAdapter.setData(mPart);
        for (int i = 0; i < part.classList.size(); i++) {
            Chapter chapter = part.classList.get(i);
            if (chapter.id == NextDegreeCourseMgr.get().getLastChapterId()) {
                mListView.expandGroup(i);
            }
        }
        mDrawerLayout.openDrawer(Gravity.START);
    }

    public void setListener(IDrawerClickListener listener) {
        mListener = listener;
    }
}
