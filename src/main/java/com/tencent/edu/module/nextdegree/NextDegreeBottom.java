/*
 * Bottom bar with two modes: a continue-learning button with a last-learned label, and a download
 * toolbar inflated from a ViewStub on first use. notifyData finds the last learned lesson in a
 * chapter and shows the button only for lessons that are not live or are live now.
 * showDownLoadLayout slides the toolbar in or out and restores the button after it leaves.
 * Download clicks, exit and status text go through the INextBottomClickListener. The constructors
 * inflate nothing; init does it once, guarded by mInit.
 */
package com.tencent.edu.module.nextdegree;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.module.audiovideo.session.ClassroomParameter;
import com.tencent.edu.module.audiovideo.widget.ClassroomActivity;
import com.tencent.edu.module.nextdegree.bean.Chapter;
import com.tencent.edu.module.nextdegree.bean.Lesson;
import com.tencent.edu.module.nextdegree.listener.INextBottomClickListener;
import com.tencent.edu.module.nextdegree.model.NextDegreeCourseMgr;
import com.tencent.edu.module.nextdegree.report.NextDegreeReport;
import com.tencent.edutea.R;

public class NextDegreeBottom extends FrameLayout implements View.OnClickListener {

    private TextView mBtnContinue;
    private TextView mTvLastLearn;
    /**
     * Holds the Lesson object itself, not an id. It stays null until notifyData finds a match, and
     * keeps its old value when a later call finds none.
     */
    private Lesson mLastTaskId;
    /**
     * Position of the chapter within its part's class list, passed to the classroom bundle.
     */
    private int mLastTaskIndex;
    private INextBottomClickListener mListener;
    private Context mContext;
    private boolean mInit;
    private boolean mIsShowDownLoad;
    private ViewHolder mHolder;
    /**
     * Time of the last accepted download-all click, used for the two-second debounce.
     */
    private long mLastClickDownloadBtnTime;

    private final class ViewHolder {
        private Button mDownloadExitBtn;
        private TextView mDownloadAll;
        private ImageView mDownloadBtnIcon;
        private TextView mDownloadSumTxt;
        private View mRootView;
    }

    public NextDegreeBottom(Context context) {
        super(context);
    }

    /**
     * Every method that touches the views calls this first, because the constructors do not
     * inflate the layout.
     */
    private void init() {
        if (mInit) {
            return;
        }
        mContext = getContext();
        LayoutInflater.from(mContext).inflate(R.layout.layout_next_degreebottom, this);
        mTvLastLearn = (TextView) findViewById(R.id.last_learn_pos);
        mBtnContinue = (TextView) findViewById(R.id.btn_continue);
        mBtnContinue.setOnClickListener(this);
        mInit = true;
    }

    /**
     * Live lessons open the classroom; others open the subtask list at that lesson. mLastTaskId is
     * dereferenced without a check, so the button should be visible only after notifyData has
     * found a lesson.
     */
    void continueLastLearning() {
        if (mLastTaskId.isLiveTask()) {
            Bundle bundle = ClassroomParameter.convertToBundle(NextDegreeCourseMgr.get().getCourse(), mLastTaskId, mLastTaskIndex);
            ClassroomActivity.start(mContext, bundle);
        } else {
            NextDegreeReport.report("click_continue", "", "", "");
            NextDegreeSubTaskListActivity.startSubTaskActivity(AppRunTime.getApplicationContext(),
                    NextDegreeCourseMgr.get().getCourse(), mLastTaskId);
        }
    }

    /**
     * A non-null holder marks the ViewStub as already inflated, since a ViewStub can be inflated
     * only once.
     */
    public void initDownLoad() {
        if (mHolder == null) {
            mHolder = new ViewHolder();
            ViewStub viewStub = (ViewStub) findViewById(R.id.bottom_download_view);
            viewStub.inflate();

            mHolder.mRootView = findViewById(R.id.bottom_tool_bar_download_parent);
            mHolder.mDownloadExitBtn = (Button) findViewById(R.id.tool_bar_exit_download);
            mHolder.mDownloadExitBtn.setOnClickListener(this);
            mHolder.mDownloadAll = (TextView) findViewById(R.id.tool_bar_download_all);
            mHolder.mDownloadAll.setOnClickListener(this);
            mHolder.mDownloadBtnIcon = (ImageView) findViewById(R.id.download_btn_icon);
            mHolder.mDownloadBtnIcon.setOnClickListener(this);
            mHolder.mDownloadSumTxt = (TextView) findViewById(R.id.download_sum_text);
        }
    }


    public void notifyData(Chapter chapter) {
        if (chapter == null) {
            return;
        }
        String lastLearningTaskId = NextDegreeCourseMgr.get().getLastLearningTaskId();

        // lastPos is 1-based up to and including the match. For example, sections [a, b, c] with
        // last id b give lastPos 2 and the label "2/3". With no match, lastPos ends at the section
        // count.
        int lastPos = 0;

        for (Lesson task : chapter.section) {
            lastPos++;
            if (task.getTaskId().equals(lastLearningTaskId)) {
                mLastTaskId = task;
                break;
            }
        }
        // Falls back to 0 when the chapter id is not found in its part.
        mLastTaskIndex = 0;
        for (int i = 0; i < chapter.part.classList.size(); i++) {
            Chapter chapter1 = chapter.part.classList.get(i);
            if (chapter1.id == chapter.id) {
                mLastTaskIndex = i;
                break;
            }
        }
        String LastLearningText = "上次学习: " + chapter.mName + " " + lastPos + "/" + chapter.section.size();
        init();
        mTvLastLearn.setText(LastLearningText);

        // The button shows only for a non-live lesson or a lesson that is live now. Otherwise it
        // is hidden.
        if (mLastTaskId != null) {
            if (!mLastTaskId.isLiveTask() || mLastTaskId.isLivingTask()) {
                showLastLearnLayout(true);
                return;
            }
        }

        showLastLearnLayout(false);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_continue:
                continueLastLearning();
                break;
            case R.id.download_btn_icon:
            case R.id.tool_bar_download_all:
                downloadAll();
                break;
            case R.id.tool_bar_exit_download:
                clickExit();
                break;
            default:
                break;
        }

    }

    private void clickExit() {
        resetBottomView();
        if (mListener != null) {
            mListener.exitDownload();
        }
        NextDegreeReport.report("click_escape", "", "", "");
    }

    private void downloadAll() {
        // Clicks within 2000 ms of the last accepted one only show a toast and do not move the
        // timer. For example, a click accepted at 10000 rejects one at 11500 but accepts one at
        // 12100.
        if (System.currentTimeMillis() - mLastClickDownloadBtnTime < 2 * 1000) {
            Tips.showToast("正在操作, 请稍候...");
            return;
        }
        mLastClickDownloadBtnTime = System.currentTimeMillis();

        if (mListener != null) {
            mListener.downloadOrPauseAll();
        }

        NextDegreeReport.report("click_downloadall", "", "", "");
    }

    public void resetBottomView() {
        showDownLoadLayout(false);
    }

    public void setListener(INextBottomClickListener listener) {
        mListener = listener;
    }

    public NextDegreeBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NextDegreeBottom(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void showDownLoadLayout(final boolean show) {
        // Returning when the mode is unchanged keeps the slide animation from replaying.
        if (mIsShowDownLoad == show) {
            return;
        }
        init();
        initDownLoad();

        if (show) {
            showLastLearnLayout(false);
        }

        Animation animation = AnimationUtils.loadAnimation(mContext,
                show ? R.anim.slide_from_bottom : R.anim.slide_out_to_bottom);
        animation.setDuration(200);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The button returns only after the slide-out ends and only if a lesson is known.
                // The live check from notifyData is not repeated here.
                if (!show) {
                    if (mLastTaskId != null) {
                        showLastLearnLayout(true);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mHolder.mRootView.setAnimation(animation);
        mHolder.mRootView.setVisibility(show ? VISIBLE : GONE);

        // The flag is set before updateDownloadLayout, which returns early while it is false.
        mIsShowDownLoad = show;
        if (show) {
            updateDownloadLayout();
        }
    }

    public void showLastLearnLayout(boolean show) {
        init();


        // A request to show the button is ignored while the download toolbar is visible. Hiding
        // always applies.
        if (show) {
            if (!mIsShowDownLoad) {
                mBtnContinue.animate().alphaBy(0).alpha(1).setDuration(200).start();
                mBtnContinue.setVisibility(VISIBLE);
            }
        } else {
            mBtnContinue.animate().alpha(0).setDuration(200).start();
            mBtnContinue.setVisibility(GONE);
        }
    }


    /**
     * Status 2 shows all-downloaded and disables the button, 0 shows download-all, and any other
     * value shows pause-all. initDownLoad must have run, because mHolder is used unchecked.
     */
    public void updateDownloadBtn(int status) {
        if (status == 2) {
            mHolder.mDownloadBtnIcon.setImageDrawable(null);
            mHolder.mDownloadAll.setText("已下载全部 ");
            mHolder.mDownloadAll.setEnabled(false);
        } else {
            mHolder.mDownloadAll.setEnabled(true);
            if (status == 0) {
                mHolder.mDownloadBtnIcon.setImageResource(R.drawable.icon_download_all);
                mHolder.mDownloadAll.setText("下载全部");
            } else {
                mHolder.mDownloadBtnIcon.setImageResource(R.drawable.icon_pause_all);
                mHolder.mDownloadAll.setText("暂停全部");
            }
        }
    }

    public void updateDownloadLayout() {
        if (!mIsShowDownLoad) {
            return;
        }

        if (mListener == null) {
            return;
        }
        updateDownloadBtn(mListener.getDownloadStatus());

        // An empty subtitle leaves the previous text in place instead of clearing it.
        String sub = mListener.getSubDesc();
        if (!TextUtils.isEmpty(sub)) {
            mHolder.mDownloadSumTxt.setText(sub);
        }

    }
}
