/*
 * Shows the device's media albums and lets the user pick one. On first start a background task
 * asks AlbumListHelper for albums matching the media filter for ordinal 1, with 100 as the query
 * argument, and hands the list to the adapter on the UI thread. Tapping an album that has media
 * and a name forwards the launching intent, plus the album id and name, to PhotoListActivity. Back
 * or Cancel instead forwards that intent, minus the photo and album extras, to the class named by
 * the "bizType" extra, or just finishes.
 */
package com.tencent.edu.module.photo.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.activity.CommonActionBarActivity;
import com.tencent.edu.commonview.activity.CustomActionBar;
import com.tencent.edu.module.photo.misc.AlbumInfo;
import com.tencent.edu.module.photo.misc.AlbumListAdapter;
import com.tencent.edu.module.photo.misc.AlbumListHelper;
import com.tencent.edu.module.photo.misc.AlbumUtil;
import com.tencent.edu.module.photo.misc.MediaFileFilter;
import com.tencent.edutea.R;

import java.util.List;

public class AlbumListActivity extends CommonActionBarActivity {
    private static final String TAG = "AlbumListActivity";
    AlbumListAdapter mListAdapter;
    ListView mListView;
    /**
     * Passed to MediaFileFilter.filterOfOrdinal when querying; nothing in this class changes it
     * from 1.
     */
    private int mShowMediaType = 1;
    private CustomActionBar mCustomActionBar;
    private RelativeLayout mActionbarView;
    private TextView mCenterTextView;
    private TextView mLeftTextView;
    private TextView mRightTextView;
    private ImageButton mBackBtn;

    /**
     * Non-null once started and never reset, so only the first onStart of an instance runs a
     * query; later restarts keep the already loaded list.
     */
    private AsyncTask<Object, Object, List<AlbumInfo>> mQueryAlbumTask;

    /**
     * Reuses the current intent so the caller's other extras travel back. Every path ends in
     * finish(), whether or not a page is started.
     */
    private void back2BizPage() {
        Intent intent = getIntent();
        String bizClzName = intent.getStringExtra("bizType");
        if (TextUtils.isEmpty(bizClzName)) {
            this.finish();
            return;
        }
        // Drops selection extras so the business page does not see a stale photo or album pick.
        intent.removeExtra("PhotoConst.PHOTO_PATHS");
        intent.removeExtra("ALBUM_NAME");
        intent.removeExtra("ALBUM_ID");
        Class<?> clz = null;
        try {
            // The extra must be a fully qualified class name; if it cannot be loaded, the activity
            // only finishes.
            clz = Class.forName(bizClzName);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            this.finish();
            return;
        }
        intent.setClass(this, clz);
        startActivity(intent);
        this.finish();
    }

    /*
     * initialize the common title bar area
     */
    private void initActionBar() {
        mCustomActionBar = new CustomActionBar(this);
        mActionbarView = (RelativeLayout) mCustomActionBar.setContentViewById(R.layout.actionbar_photo);

        View customView = mActionbarView.findViewById(R.id.action_bar_right_customview);
        // The right custom view is hidden so the right text view can act as the Cancel button.
        customView.setVisibility(View.GONE);

        mBackBtn = (ImageButton) mActionbarView.findViewById(R.id.action_bar_back);
        mLeftTextView = (TextView) mActionbarView.findViewById(R.id.action_bar_left_textview);

        mBackBtn.setVisibility(View.GONE);
        mLeftTextView.setVisibility(View.GONE);
        // - let the common title bar area 's designated area to display the title font
        mCenterTextView = (TextView) mActionbarView.findViewById(R.id.action_bar_center);
        // - let the common title bar area 's designated area to display the title right font
        mRightTextView = (TextView) mActionbarView.findViewById(R.id.action_bar_right_textview);

        mCenterTextView.setText(getString(R.string.choose_album));
        mRightTextView.setText(getString(R.string.photo_cancel));
        mRightTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel goes through onBackPressed, so it takes the same return path as the
                // hardware back key.
                onBackPressed();
            }
        });

        setActionBar(mCustomActionBar);
    }

    private void initUI () {
        mListAdapter = new AlbumListAdapter(this);
        mListView = (ListView) findViewById(R.id.album_list);
        mListView.setAdapter(mListAdapter);
        mListView.setOnItemClickListener(new AlbumListItemClickListener());
        // 去除过度滑动效果 API9加入
        if (Build.VERSION.SDK_INT > 8) {
            mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    @Override
    public void onBackPressed() {
        // back2BizPage starts the business page and finishes first; the default back handling runs
        // afterwards.
        back2BizPage();
        super.onBackPressed();
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_albumlist);
        LogUtils.d(TAG, "onCreate");
        initActionBar();
        initUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later back2BizPage calls and album clicks read the newest
        // extras, such as a different bizType.
        setIntent(intent);
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    protected void onStart() {

        super.onStart();
        if (mQueryAlbumTask == null) {
            mQueryAlbumTask = new QueryAlbumTask();
            // Runs off the UI thread; results are delivered to onPostExecute.
            mQueryAlbumTask.execute();
        }
    }

    @Override
    protected void onStop() {

        super.onStop();
    }


    private class QueryAlbumTask extends AsyncTask<Object, Object, List<AlbumInfo>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<AlbumInfo> doInBackground(Object... params) {
            AlbumListHelper helper = new AlbumListHelper(AlbumListActivity.this, MediaFileFilter.filterOfOrdinal(mShowMediaType));
            List<AlbumInfo> list = helper.queryAlbumList(100);

            return list;
        }

        @Override
        protected void onPostExecute(List<AlbumInfo> result) {
            // Runs on the UI thread. Setting the adapter again and notifying makes the list redraw
            // with the new albums.
            mListAdapter.setData(result);
            mListView.setAdapter(mListAdapter);
            mListAdapter.notifyDataSetChanged();
        }
    }

    private class AlbumListItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            AlbumInfo tmp = mListAdapter.getItem(position);

            // A null item, an album with zero media files, or an empty name shows the empty-album
            // toast instead of navigating.
            if (tmp != null && tmp.mMediaFileCount > 0 && !TextUtils.isEmpty(tmp.name)) {
                Intent intent = AlbumListActivity.this.getIntent();
                // The launching intent is reused, so its extras, including bizType, reach
                // PhotoListActivity along with the album id and name.
                intent.putExtra("ALBUM_ID", tmp._id);
                intent.putExtra("ALBUM_NAME", tmp.name);
                intent.setClass (AlbumListActivity.this, PhotoListActivity.class);
                // If PhotoListActivity is already in the task, the activities above it are cleared
                // and the existing instance receives the intent through onNewIntent rather than a
                // new instance being created.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
                // 右边进左边响应
                AlbumUtil.anim(AlbumListActivity.this, true, true);
            } else {
                Tips.showShortToast(R.string.album_is_empty);
            }
        }
    }
}
