/*
 * Shows the detail page for one course task. The course record arrives as a serializable intent
 * extra and is stored on a CourseDetailDataMgr, and that same manager feeds a vertical
 * RecyclerView through CourseDetailsAdapter. onCreate sets the layout and builds the action bar,
 * then reads the intent, creates the adapter and starts the detail fetch; a successful fetch
 * refreshes the list on the UI thread. Taps in the playback row open the full-screen player or a
 * share sheet, both built from the stored TeaCourseDetail. The action bar's delete button opens a
 * confirm dialog that sets result code 96 and closes the page.
 */
package com.tencent.edutea.coursedetail;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.edu.common.compat.WindowCompat;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.commonview.activity.EduCompatActivity;
import com.tencent.edu.commonview.dialog.BaseDialog;
import com.tencent.edu.eduvodsdk.EduVodDataSourceType;
import com.tencent.edu.media.DefinitionInfo;
import com.tencent.edu.media.MediaInfo;
import com.tencent.edu.media.MediaInfoPacket;
import com.tencent.edu.media.MediaType;
import com.tencent.edu.module.setting.SettingUtil;
import com.tencent.edu.module.vodplayer.FullScreenPlayActivity;
import com.tencent.edu.module.webinfopages.data.CommonShare;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.IntentUtils;
import com.tencent.edutea.R;

public class CourseDetailsActivity extends EduCompatActivity {
    private final String TAG = "CourseDetailsActivity";

    private CourseDetailsAdapter mAdapter;
    private CourseDetailDataMgr mDataMgr = new CourseDetailDataMgr();
    private CourseDetailsActionBar mActionBar;


    //请求数据之后的数据回调
    private CourseDetailDataMgr.FetchCallback mFetchCallback = new CourseDetailDataMgr.FetchCallback() {
        // Fetch errors are only logged, so the list keeps whatever it already shows.
        @Override
        public void onError(String errorInfo) {
            EduLog.e(TAG, errorInfo);
        }

        @Override
        public void onSuccess() {
            // The refresh is posted to the UI thread so notifyDataSetChanged runs on the main
            // thread, as RecyclerView requires, whichever thread the fetch answers on; mAdapter is
            // checked because it only exists after initRecyclerView.
            ThreadMgr.postToUIThread(new Runnable() {
                @Override
                public void run() {
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged(); //刷新页面
                    }
                }
            });
        }
    };

    /**初始化数据并请求课程详情
     *
     */
    private void initData() {
        parseIntent(getIntent());

        //初始化appadapter和recyclerView
        initRecyclerView();
        // The intent is parsed and the adapter created before the fetch starts, so the stored
        // detail is already in place and the success callback has an adapter to refresh.
        if (mDataMgr != null) {
            mDataMgr.fetchCourseDetail(mFetchCallback);
        }
    }

    /**初始化appadapter和recyclerView
     *
     */
    private void initRecyclerView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // The adapter reads its rows straight from the same data manager, so updating mDataMgr and
        // calling notifyDataSetChanged is all a refresh needs.
        mAdapter = new CourseDetailsAdapter(mDataMgr);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemTypeBClickListener(new CourseDetailsAdapter.OnItemTypeBClickListener() {
            @Override
            public void onClick(View view, CourseDetailsAdapter.ClickableSubViews clickableSubView, int position) {
                // The icon and the text of each action both map to one ClickableSubViews value;
                // the position is not needed here because getItemViewType puts the playback row at
                // position 1.
                if (clickableSubView == CourseDetailsAdapter.ClickableSubViews.TV_WATCH_PLAYBACK) {
                    playVideo();
                } else if (clickableSubView == CourseDetailsAdapter.ClickableSubViews.TV_SHARE_PLAYBACK) {
                    showShareInfo();
                }
            }
        });
    }

    /**初始化视图
     *
     */
    private void initView() {
        mActionBar = new CourseDetailsActionBar(this);
        setActionBar(mActionBar);
        setTransparentStateBar();
        mActionBar.setDeleteEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteConfirm();
            }
        });
    }

    private void parseIntent(Intent intent) {
        // If the intent fails the IntentUtils check, or the extra is missing or of another type,
        // TeaCourseDetail is left unchanged.
        if (!IntentUtils.isSafeIntent(intent)) {
            return;
        }
        if (null == mDataMgr) {
            return;
        }
        if (intent.hasExtra("CourseDetailInfo")) {
            Object obj = intent.getSerializableExtra("CourseDetailInfo");
            // The instanceof check keeps an extra of any other type from being cast.
            if (obj instanceof TeaCourseDetail) {
                mDataMgr.TeaCourseDetail = (TeaCourseDetail) obj;
            } else {
                EduLog.d(TAG, "obj is not instanceof TeaCourseDetail");
            }
        }
    }

    /**全屏播放课程回放视频
     *
     */
    private void playVideo() {
        // The player is opened only with a stored detail and a non-empty file_id, the id handed to
        // the media builder.
        if (mDataMgr == null || mDataMgr.TeaCourseDetail == null) {
            return;
        }
        String fileId = mDataMgr.TeaCourseDetail.file_id;
        if (TextUtils.isEmpty(fileId)) {
            return;
        }

        // Playback starts at position 0 at normal speed, with the definition taken from the user's
        // VOD quality setting; cid, tid and rec_type are passed as course id, term id and cloud
        // video type.
        MediaInfo mediaInfo = new MediaInfo.Builder(
                EduVodDataSourceType.EduVodDataSourceTypeARMQCloud, fileId)
                .setDowngradeVid(null)
                .setMediaName(null)
                .setMediaType(MediaType.VOD)
                .setBizInfo(null)
                .setDefinitionInfo(new DefinitionInfo(SettingUtil.getVodQualityDef(), null))
                .setIsLocalVideo(false)
                .setPlayPosition(0L)
                .setPlaySpeedRatio(1.0f)
                .setCourseId(mDataMgr.TeaCourseDetail.cid)
                .setTermId(mDataMgr.TeaCourseDetail.tid)
                .setQCloudVideoType(mDataMgr.TeaCourseDetail.rec_type)
                .build();
        MediaInfoPacket mediaInfoPacket = new MediaInfoPacket(mediaInfo);
        // The task id is set on the packet rather than on MediaInfo.
        mediaInfoPacket.taskId = mDataMgr.TeaCourseDetail.task_id;

        Intent intent = new Intent(this, FullScreenPlayActivity.class);
        intent.putExtra("media_info_packet", mediaInfoPacket);
        // The download button is hidden in the player for this page.
        intent.putExtra("show_download_btn", false);
        startActivity(intent);
    }

    private void showDeleteConfirm() {
        final Dialog dialog = new BaseDialog(this, R.style.SimpleDialog);
        dialog.setContentView(R.layout.dialog_delete_couse_task);
        Button cancelBtn = (Button) dialog.findViewById(R.id.dialog_cancel_btn);
        Button delBtn = (Button) dialog.findViewById(R.id.dialog_delete_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // setResult runs before finish so the caller receives code 96; the delete request is
        // issued and the dialog dismissed before the activity closes.
        delBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // 96：通知调用方课程已删除
                setResult(96, intent);
                if (mDataMgr != null) {
                    mDataMgr.deleteCourse();
                }
                dialog.dismiss();
                finish();
            }
        });
        // A tap outside the dialog does not dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**显示分享框
     *
     */
    private void showShareInfo() {
        if (mDataMgr != null && mDataMgr.TeaCourseDetail != null) {
            // All three ids go into the share link, so sharing stops if any of them is empty.
            if (TextUtils.isEmpty(mDataMgr.TeaCourseDetail.cid) || TextUtils.isEmpty(mDataMgr.TeaCourseDetail.tid) || TextUtils.isEmpty(mDataMgr.TeaCourseDetail.task_id)) {
                return;
            }
            CommonShare.ShareInfo shareInfo = new CommonShare.ShareInfo();
            shareInfo.mTitle = mDataMgr.TeaCourseDetail.name;
            shareInfo.mSummary = mDataMgr.TeaCourseDetail.task_name;
            // Example: cid 100, tid 200 and task_id 300 give a link whose query ends in
            // cid=100&tid=200&taid=300; a non-empty file_id then appends &vid= followed by that
            // id.
            shareInfo.mUrl = String.format("https://m.ke.qq.com/m-core/taskList.html?_bid=167&_wv=3&cid=%s&tid=%s&taid=%s", mDataMgr.TeaCourseDetail.cid, mDataMgr.TeaCourseDetail.tid, mDataMgr.TeaCourseDetail.task_id);
            if (!TextUtils.isEmpty(mDataMgr.TeaCourseDetail.file_id)) {
                shareInfo.mUrl += "&vid=" + mDataMgr.TeaCourseDetail.file_id;
            }
            // Every share uses the same fixed cover image.
            shareInfo.mCoverImageUrl = "https://pub.idqqimg.com/pc/misc/files/20200520/2f862e1be6034efcb719bdb11b2653e4.png";
            showShare(shareInfo);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first because initView and initRecyclerView look up views in it.
        setContentView(R.layout.activity_edutea_course_details);
        //初始化视图，设置参数
        initView();
        //初始化数据，数据来自启动本页面的intent
        initData();
    }

    @Override
    public void setTransparentStateBar() {
        // When the dark status bar mode cannot be set, the placeholder view under the status bar
        // is painted a fixed color instead.
        if (!WindowCompat.setStatusBarDarkMode(CourseDetailsActivity.this, true)) {
            setStatusBarPlaceHolerViewColor("#ff23b8ff");
        }
        setActionBarDividerVisible(true);
    }
}
