/*
 * Renders one chapter row of the download details list, summarising all DownloadTasks of that
 * chapter. updateView lays out the row. updateSubTitleView folds the tasks into downloading,
 * paused and waiting flags and size totals. A tap on the frame runs downloadOrPause, which reads
 * those flags to pause active tasks or start unfinished ones, after checking login and the owning
 * account. Checkbox and arrow taps toggle selection or expansion and report to a
 * ChapterViewListener. refreshData swaps tasks by request id without redrawing.
 */
package com.tencent.edu.module.offlinedownload.widget.details;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.PixelUtil;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.download.storage.StorageUtils;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.module.LoginActivity;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;
import com.tencent.edutea.R;

import java.util.List;
import java.util.Locale;

public class DownloadNextItemChapterView implements INextTaskView<DownloadTask>, View.OnClickListener {

    private int mChapterId;
    private int mPartId;
    private Context mContext;
    private List<DownloadTask> mChTaskList;
    private CheckBox mCheckBox;
    private RelativeLayout mFrameLayout;
    private TextView mTitleTxt;
    private TextView mSubTitleTxt;
    private TextView mErrorTipTxt;
    private View mView;
    private ImageView mArrowImgv;
    /**
     * These three flags are recomputed only by updateSubTitleView and then steer downloadOrPause,
     * so a tap acts on the state seen at the last updateView.
     */
    private boolean isDownloading = false;
    private boolean isPause = false;
    private boolean isWaiting = false;
    private ChapterViewListener mListener;
    private boolean mIsChildShow;
    private boolean mSelected;

    DownloadNextItemChapterView(Context context, int partId, int chapterId, List<DownloadTask> chTaskList) {
        mContext = context;
        mPartId = partId;
        mChapterId = chapterId;
        mChTaskList = chTaskList;
        initView();
    }

    /**
     * 点击图片时，点击了暂停或者下载操作
     */
    private void downloadOrPause() {
        // A tap without IM SDK login opens the login page and touches no task.
        if (!LoginMgr.getInstance().isIMSDKLogin()) {
            openLoginPage();
            return;
        }
        // 下载中或排队中时点击则暂停这些任务
        if (isDownloading || isWaiting) {
            // Only tasks that are actually downloading or queued are paused. Finished and paused
            // tasks are left as they are.
            for (DownloadTask task : mChTaskList) {
                if (task.isDownloading() || task.isWaiting()) {
                    CourseDownloadManager.getInstance().pauseTask(task);
                }
            }
        } else if (isPause) {
            // 暂停状态点击下载图片，开始下载所有未完成的任务
            for (DownloadTask task : mChTaskList) {
                if (task.isFinish()) {
                    continue;
                }
                // 任务属于其他账号时已弹出切换账号提示，结束处理
                if (startTask(task)) {
                    // Stopping here leaves tasks earlier in the list already started, while later
                    // ones stay paused.
                    return;
                }
            }
        }
    }

    private void initView() {
        // The row is built eagerly in the constructor, so getView is usable before the first
        // updateView.
        mView = View.inflate(mContext, R.layout.layout_download_next_item_chapter, null);
        mCheckBox = (CheckBox) mView.findViewById(R.id.next_checkBox);
        mFrameLayout = (RelativeLayout) mView.findViewById(R.id.next_frame_layout);
        mTitleTxt = (TextView) mView.findViewById(R.id.next_title_txt);
        mSubTitleTxt = (TextView) mView.findViewById(R.id.next_subtitle_txt);
        mErrorTipTxt = (TextView) mView.findViewById(R.id.next_error_tips);
        mArrowImgv = (ImageView) mView.findViewById(R.id.next_item_arrow_imgv);
        mFrameLayout.setOnClickListener(this);
        mArrowImgv.setOnClickListener(this);
        mCheckBox.setOnClickListener(this);
    }

    /**
     * 根据当前页面实现跳转到登陆页面
     */
    private void openLoginPage() {
        // A missing or finishing foreground activity silently skips the login page.
        Activity rootActivity = EduFramework.getAppLifeMonitor().getCurrentActivity();
        if (rootActivity != null && !rootActivity.isFinishing()) {
            LoginActivity.startLoginActivity(rootActivity, false);
        }
    }

    private void selectOrNot() {
        // The new value comes from the in-memory flag rather than the checkbox, and is then pushed
        // to both the checkbox and the listener.
        mSelected = !mSelected;
        mCheckBox.setChecked(mSelected);
        if (mListener != null) {
            mListener.setSelect(mPartId, mChapterId, mSelected);
        }
    }

    private void showOrHideChildView() {
        mIsChildShow = !mIsChildShow;
        updateArrowView();
        if (mListener != null) {
            mListener.setChildViewShow(mChapterId, mIsChildShow);
        }
    }

    /**
     * 开始下载该任务
     *
     * @param task 下载项
     * @return true 表示任务属于其他账号，已弹出切换账号提示；false 表示已开始下载
     */
    private boolean startTask(final DownloadTask task) {
        String ownedUin = task.getUin();
        // A null owner uin counts as the current account, so the task starts directly.
        if (ownedUin != null && !ownedUin.equals(EduFramework.getAccountManager().getUin())) {
            // The owner label depends on the uin's length: over 14 characters gets a fixed name,
            // otherwise the uin is shown in parentheses. Choosing the switch button dismisses the
            // dialog and opens the login page.
            DialogUtil.createDialog(EduFramework.getAppLifeMonitor().getCurrentActivity(),
                    null,
                    String.format(Locale.CHINESE,
                            "该任务属于%s账号, 切换账号才能下载",
                            ownedUin.length() > 14 ? ("微信") : ("QQ(" + ownedUin + ")")),
                    "取消",
                    "切换",
                    EduCustomizedDialog.mDismissListener,
                    new EduCustomizedDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(DialogInterface dlg, EduCustomizedDialog.DialogBtn btn) {
                            dlg.dismiss();
                            openLoginPage();
                        }
                    }).show();
            return true;
        }

        CourseDownloadManager.getInstance().startTask(task);
        return false;
    }

    private void updateSubTitleView() {
        // The flags are reset on each pass so they reflect only the current task list.
        isDownloading = false;
        isPause = false;
        isWaiting = false;
        long totalOffsetSize = 0L;
        long totalSize = 0L;
        int downloadSpeed = 0;
        for (DownloadTask chTask : mChTaskList) {
            if (chTask.isDownloading()) {
                isDownloading = true;
                // With several downloading tasks, the speed shown is the last one's, not a sum.
                downloadSpeed = chTask.getDownloadSpeed();
            } else if (chTask.isPause()) {
                isPause = true;
            } else if (!isDownloading && (chTask.isWaiting() || chTask.isError())) {
                isWaiting = true;
            }
            totalOffsetSize += chTask.getOffsetSize();
            totalSize += chTask.getTotalSize();
        }

        LogUtils.i("DownloadNextDegreeTaskView", "isDownloading:" + isDownloading + ",isPause:"
                + isPause + ",isWaiting:" + isWaiting + ",totalOffsetSize:" + totalOffsetSize);
        String statusTxt = "";
        if (isDownloading) {
            // The speed is multiplied by 1024 before formatting, so a speed of 200 is formatted
            // from 204800.
            statusTxt = StorageUtils.fmtSpace(downloadSpeed * 1024) + "/s";
        } else if (isPause) {
            // 如果任务归属的uin不是当前账号，那么提示没有下载权限
            String taskUin = mChTaskList.get(0).getUin();
            // Only the first task's owner is checked, so it decides for the whole chapter. A
            // foreign owner leaves the status text empty.
            if (taskUin != null && !taskUin.equals(EduFramework.getAccountManager().getUin())) {
                mErrorTipTxt.setText(mContext.getString(R.string.no_download_permission));
            } else {
                mErrorTipTxt.setText("");
                statusTxt = "暂停中";
            }
        } else if (isWaiting) {
            statusTxt = "队列中";
        }
        // For three paused tasks this gives "3个视频  done/total  暂停中". The status part stays empty
        // when no flag is set, for example when every task is finished.
        String subTitle = String.format(Locale.getDefault(), "%d个视频  %s/%s  %s", mChTaskList.size(), StorageUtils.fmtSpace(totalOffsetSize),
                StorageUtils.fmtSpace(totalSize), statusTxt);
        mSubTitleTxt.setText(subTitle);
    }

    @Override
    public int getChapterId() {
        return mChapterId;
    }

    @Override
    public int getItemId() {
        return mChapterId;
    }

    @Override
    public int getPartId() {
        return mPartId;
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public void hideCheckBox() {
        if (mCheckBox != null) {
            mCheckBox.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isSelected() {
        return mSelected;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.next_checkBox:
            selectOrNot();
            break;
        case R.id.next_frame_layout:
            downloadOrPause();
            break;
        case R.id.next_item_arrow_imgv:
            showOrHideChildView();
        default:
            break;
        }
    }

    public void setListener(ChapterViewListener listener) {
        mListener = listener;
    }

    @Override
    public void setSelected(boolean selected) {
        // Unlike a checkbox tap, this does not notify the listener, and it always shows the
        // checkbox.
        mSelected = selected;
        if (mCheckBox != null) {
            mCheckBox.setChecked(selected);
            mCheckBox.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showCheckBox() {
        if (mCheckBox != null) {
            mCheckBox.setVisibility(View.VISIBLE);
        }

    }

    public void updateArrowView() {
        if (mIsChildShow) {
            mArrowImgv.setImageResource(R.drawable.next_arrow_up);
        } else {
            mArrowImgv.setImageResource(R.drawable.next_arrow_down);
        }
    }

    @Override
    public void updateView(boolean showCheckBox) {
        // The checkbox is only ever made visible here. Hiding it is left to hideCheckBox.
        if (mSelected) {
            mCheckBox.setChecked(true);
            mCheckBox.setVisibility(View.VISIBLE);
        } else {
            if (showCheckBox) {
                mCheckBox.setVisibility(View.VISIBLE);
            }
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mFrameLayout.getLayoutParams();
        int top = PixelUtil.dp2px(7);
        // The frame's left margin is 10dp when the checkbox is shown and 18dp otherwise. Top and
        // bottom stay 7dp.
        layoutParams.setMargins(showCheckBox ? PixelUtil.dp2px(10) : PixelUtil.dp2px(18), top, 0, top);
        mFrameLayout.setLayoutParams(layoutParams);

        // 加载数据
        if (mChTaskList == null || mChTaskList.size() < 1) {
            // An empty or null list still gets the margin update above but keeps its previous
            // title and subtitle.
            return;
        }
        // The chapter title comes from the first task's "chapter" extra.
        String title = mChTaskList.get(0).getExtra("chapter");
        mTitleTxt.setText(title);
        // 刷新箭头和副标题
        updateArrowView();
        updateSubTitleView();
    }

    @Override
    public void refreshData(DownloadTask task) {
        if (task == null) {
            return;
        }
        for (int i = 0; i < mChTaskList.size(); i++) {
            if (mChTaskList.get(i).getReqId().equals(task.getReqId())) {
                // Every entry with a matching request id is replaced. The new state appears only
                // after the next updateView.
                mChTaskList.set(i, task);
            }
        }
    }

    @Override
    public int getViewType() {
        // 1 marks chapter rows. The part view returns 0.
        return 1;
    }

    @Override
    public DownloadTask getData() {
        // No single task backs a chapter row, so this returns null and getTaskId returns 0.
        return null;
    }

    @Override
    public int getTaskId() {
        return 0;
    }

    interface ChapterViewListener {
        /**
         * These callbacks fire only from taps on the checkbox or the arrow, never from
         * setSelected.
         */
        void setSelect(int partId, int chapterId, boolean status);

        void setChildViewShow(int chapterId, boolean isShow);
    }
}
