/*
 * A home tab that shows the lecture list with pull-to-refresh and opens the task list screen for a
 * tapped lecture. The fragment owns one InstitutionalDataMgr and shares it with the adapter.
 * Creating the view and each pull-to-refresh ask the manager to fetch. The fetch callback posts to
 * the UI thread to refresh the adapter and stop the refresh spinner. A tap passes the lecture's
 * position, name, task list, cid and term id to TaskListActivity as intent extras.
 */
package com.tencent.edutea.institutional.lecturelist;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.module.homepage.newhome.HomeFragment;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.R;

import java.io.Serializable;

public class LectureListFragment extends HomeFragment {
    private final String TAG = "LectureListFragment";

    private SwipeRefreshLayout mSwipeLayout;
    private LectureListAdapter mAdapter;
    private InstitutionalDataMgr mDataMgr;

    public LectureListFragment() {
        // The manager is created in the constructor, so the same instance and its data outlive
        // view re-creation for as long as the fragment instance lives.
        mDataMgr = new InstitutionalDataMgr();
    }

    @Override
    public int getNameRes() {
        return R.string.lecturelist_tab;
    }

    @Override
    public int getIconRes() {
        return R.drawable.tab_onclass_selector;
    }

    @Override
    public int getGifRes() {
        return R.raw.homepage_tab_index;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View layout = LayoutInflater.from(getContext()).inflate(R.layout.layout_institutional_lecturelist, container, false);
        // The adapter and the swipe layout are both set up before the first fetch below starts,
        // because the fetch callback uses both.
        initRecyclerView(layout);

        mSwipeLayout = (SwipeRefreshLayout) layout.findViewById(R.id.swipe_refresh);
        mSwipeLayout.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_light),
                getResources().getColor(android.R.color.holo_green_light),
                getResources().getColor(android.R.color.holo_orange_light),
                getResources().getColor(android.R.color.holo_red_light));
        // Each pull-to-refresh starts a new fetch with the same callback.
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mDataMgr != null) {
                    mDataMgr.fetchDataMgr(mFetchCallback);
                }
            }
        });

        if (mDataMgr != null) {
            mDataMgr.fetchDataMgr(mFetchCallback);
        }
        return layout;
    }

    private void initRecyclerView(View layout) {
        RecyclerView recyclerView = (RecyclerView) layout.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(layout.getContext());
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mAdapter = new LectureListAdapter(mDataMgr);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new LectureListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                Intent intent = new Intent();
                intent.setClass(view.getContext(), TaskListActivity.class);
                intent.putExtra("position", pos);
                intent.putExtra("title", mDataMgr.getLectureName(pos));
                // The list returned for the getCidTermId key is cast to Serializable to go into
                // the intent, so that list must be serializable or the cast throws.
                intent.putExtra("tasklist", (Serializable)mDataMgr.getTaskListList(mDataMgr.getCidTermId(pos)));
                // TaskListActivity reads cid and term_id with getStringExtra and parses them as
                // numbers, so these values must arrive as numeric strings.
                intent.putExtra("cid", mDataMgr.getCid(pos));
                intent.putExtra("term_id", mDataMgr.getTermId(pos));
                startActivity(intent);
            }
        });
    }

    /**
     * Both branches post to the UI thread before touching views; nothing here assumes the callback
     * already runs there.
     */
    private InstitutionalDataMgr.InstitutionalDataMgrCallback mFetchCallback = new InstitutionalDataMgr.InstitutionalDataMgrCallback() {
        @Override
        public void onSuccess() {
            ThreadMgr.postToUIThread((new Runnable() {
                @Override
                public void run() {
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();

                    }
                    // The spinner stops after success and after failure; on failure the rows
                    // already shown stay unchanged.
                    mSwipeLayout.setRefreshing(false);
                }
            }));
        }

        @Override
        public void onError(String errMsg) {
            EduLog.e(TAG, errMsg);
            ThreadMgr.postToUIThread((new Runnable() {
                @Override
                public void run() {
                    mSwipeLayout.setRefreshing(false);
                }
            }));
        }
    };
}
