/*
 * Drives the app-update dialogs on top of AppUpdateMgr. checkVersion asks AppUpdateMgr for a
 * verdict and then does one of four things: it requests update info, shows the update prompt,
 * schedules a deferred prompt, or shows an "already newest" dialog. Update-info events and network
 * reconnection both run checkVersion again. The prompt's "update now" button calls downloadAPK,
 * which shows a progress dialog that the progress observer fills in. A success event closes that
 * dialog and installs the update, while a failure event or the user closing the dialog cancels the
 * download. The boolean fields are shared by all the callbacks and stop prompts from stacking or
 * the app from quitting at the wrong moment.
 */
package com.tencent.edu.module.update;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.misc.NetworkState;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.UserDB;
import com.tencent.edu.kernel.mgr.AppUpdateMgr;
import com.tencent.edutea.R;

/**
 * 升级 UI 管理
 */
public class UpdatePromptMgr extends AppMgrBase {
    /**
     * Set by each checkVersion call. When true, the "newest" dialog may appear, the once-a-day
     * throttle is skipped, and a forced update keeps a "later" button instead of "exit".
     */
    private boolean mforcePrompt = false; // 没更新版本是否提示

    // 升级提示UI
    private boolean mShowingUpdateInfo = false;
    /**
     * Used only by the download-failure dialog: true when "redownload" was pressed, so its dismiss
     * listener does not quit the app.
     */
    private boolean mClickUpDate = false;
    /**
     * True from the moment "update now" is pressed until the download succeeds, fails or is
     * cancelled. promptUpdate shows nothing while it is set.
     */
    private boolean mClickUpDateOnUpdatePromt = false;
    /**
     * Set on download success so the progress dialog's dismiss listener returns early instead of
     * cancelling the download.
     */
    private boolean mIsToInstall = false;

    // 升级进度 UI
    private EduCustomizedDialog mUpdateDialog;
    /**
     * These views are assigned only when downloadAPK builds the progress dialog, so mProgressInfo
     * relies on that dialog having been created.
     */
    private ProgressBar mProgress;
    private TextView mDownSize;
    private TextView mAllSize;

    /**
     * Java runs field initializers before the constructor body, so the anonymous observers passed
     * here are already non-null.
     */
    public UpdatePromptMgr() {
        EventMgr.getInstance().addEventObserver("ev_update_get_info", mGetInfo);
        EventMgr.getInstance().addEventObserver("ev_update_donwload_progress", mProgressInfo);
        EventMgr.getInstance().addEventObserver("ev_update_download_suc", mDownloadSuc);
        EventMgr.getInstance().addEventObserver("ev_update_fail", mDownloadFail);

        NetworkState.addNetworkStateListener(mNetStateChanged);
    }

    /**
     * Only a change from no network to mobile or wifi acts. It restarts AppUpdateMgr and re-checks
     * silently with forcePrompt false, so the once-a-day throttle applies and no "newest" dialog
     * appears.
     */
    private NetworkState.INetworkStateListener mNetStateChanged = new NetworkState.INetworkStateListener() {
        @Override
        public void onNetNone2Mobile() {
            AppUpdateMgr.getInstance().start();
            checkVersion(false);
        }

        @Override
        public void onNetNone2Wifi() {
            AppUpdateMgr.getInstance().start();
            checkVersion(false);
        }

        @Override
        public void onNetMobile2None() {

        }

        @Override
        public void onNetWifi2Mobile() {

        }

        @Override
        public void onNetMobile2Wifi() {
        }

        @Override
        public void onNetWifi2None() {
        }
    };
    /**
     * Fires after requestUpdateInfo completes. It repeats the check with the last forcePrompt, so
     * a user-started check that first had to fetch info still shows its result.
     */
    private EventObserver mGetInfo = new EventObserver(null) {
        @Override
        public void onEvent(String aEventId, Object aEventObj) {
            checkVersion(mforcePrompt);
        }
    };

    /**
     * Reads "written" and "total" from the Bundle. For example, 512 of 2048 gives 512*100f/2048 =
     * 25.0, shown as "25%". Multiplying as float avoids int overflow, and the sum>0 guard leaves
     * 0% when the total is unknown.
     */
    private EventObserver mProgressInfo = new EventObserver(null) {
        @Override
        public void onEvent(String aEventId, Object aEventObj) {
            Bundle bundle = (Bundle) aEventObj;
            int writtenSize = bundle.getInt("written");
            int sum = bundle.getInt("total");
            mProgress.setMax(sum);
            mProgress.setProgress(writtenSize);

            float size = 0;
            if (sum > 0) {
                size = writtenSize * 100f / sum;
            }
            mDownSize.setText(MiscUtils.getString(R.string.downloaded) + String.valueOf((int) size) + "%");
            mAllSize.setText(MiscUtils.getString(R.string.all_sum) + StringUtil.size2String(sum));
        }
    };

    /**
     * Closes the progress dialog and marks the install so that closing does not cancel the
     * download. It then starts the install and clears the in-progress flag so later prompts can
     * appear.
     */
    private EventObserver mDownloadSuc = new EventObserver(null) {
        @Override
        public void onEvent(String aEventId, Object aEventObj) {
            if (mUpdateDialog != null) {
                mUpdateDialog.cancel();
                mUpdateDialog = null;
            }
            mIsToInstall = true;
            AppUpdateMgr.getInstance().install();
            mClickUpDateOnUpdatePromt = false;
            LogUtils.d("UpdatePromptMgr", "mDownloadSuc");
        }
    };

    /**
     * The failure UI comes from the progress dialog's dismiss listener. Because mIsToInstall is
     * false here, that listener cancels the download and shows the retry dialog or a toast.
     */
    private EventObserver mDownloadFail = new EventObserver(null) {
        @Override
        public void onEvent(String aEventId, Object aEventObj) {
            if (mUpdateDialog != null) {
                mUpdateDialog.dismiss();
            }
            mUpdateDialog = null;
            mClickUpDateOnUpdatePromt = false;
            LogUtils.d("UpdatePromptMgr", "mDownloadFail");
        }
    };

    /**
     * dissWithExit is true for a forced update. Aborting then offers "redownload" or quits the
     * app, instead of showing a toast. Nothing happens without a current activity. The dialog is
     * built once and reused while mUpdateDialog is non-null.
     */
    private void downloadAPK(final boolean dissWithExit) {
        if (!AppRunTime.getInstance().isHasCurrentActivity()) {
            return;
        }

        if (mUpdateDialog == null) {
            mUpdateDialog = DialogUtil.createFullyCustomizedDialog(AppRunTime.getInstance().getCurrentActivity(),
                    R.layout.dialog_update_progress);
            mProgress = (ProgressBar) mUpdateDialog.findViewById(R.id.progress);
            mDownSize = (TextView) mUpdateDialog.findViewById(R.id.downloaded);
            mAllSize = (TextView) mUpdateDialog.findViewById(R.id.all_size);
            mUpdateDialog.setCanceledOnTouchOutside(false);

            // Runs on any close of the progress dialog, whether from the back key or the failure
            // observer; touching outside is disabled.
            mUpdateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // After a successful download this close comes from cancel(), and the download
                    // must not be cancelled.
                    if (mIsToInstall) {
                        return;
                    }

                    mUpdateDialog = null;
                    // 取消下载
                    AppUpdateMgr.getInstance().cancelDownload();
                    mClickUpDateOnUpdatePromt = false;
                    LogUtils.d("UpdatePromptMgr", "mDownloadCancel");

                    // The download is cancelled even when no activity is left to show the
                    // follow-up UI.
                    if (!AppRunTime.getInstance().isHasCurrentActivity()) {
                        return;
                    }

                    // 终止了,弹出下载失败框
                    // 不能升级
                    if (dissWithExit) {
                        // "Cancel" leaves mClickUpDate false, so this dialog's dismiss listener
                        // finishes all activities. "Redownload" sets it first and starts the
                        // download again instead.
                        EduCustomizedDialog confirmDlg = DialogUtil.createDialog(AppRunTime.getInstance().getCurrentActivity(),
                                MiscUtils.getString(R.string.update_fail),
                                MiscUtils.getString(R.string.update_fail_prompt),
                                MiscUtils.getString(R.string.cancel),
                                MiscUtils.getString(R.string.redownload),
                                new EduCustomizedDialog.OnDialogBtnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn btn) {
                                        mClickUpDate = false;
                                        dialog.dismiss();
                                        mUpdateDialog = null;
                                    }
                                },
                                new EduCustomizedDialog.OnDialogBtnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn btn) {
                                        mClickUpDate = true;
                                        dialog.dismiss();
                                        mUpdateDialog = null;
                                        downloadAPK(dissWithExit);
                                    }
                                });
                        confirmDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if (!mClickUpDate) {
                                    AppRunTime.getInstance().getAppLife().finishAll();
                                }
                            }
                        });
                        // Clears any value left from an earlier failure dialog before this one is
                        // shown.
                        mClickUpDate = false;
                        confirmDlg.setMsgMaxLines(3);
                        confirmDlg.setCanceledOnTouchOutside(false);
                        confirmDlg.show();
                    } else {
                        Tips.showShortToast(R.string.download_fail);
                    }
                }
            });
        }

        // Resets the bar because the same dialog may be shown again for a retry.
        mProgress.setProgress(0);
        mUpdateDialog.show();
        // 开始下载
        AppUpdateMgr.getInstance().download();

    }

    /**
     * Looks up the single instance registered with the app core.
     */
    public static UpdatePromptMgr getInstance() {
        return (UpdatePromptMgr) AppMgrBase.getAppCore().getAppMgr(UpdatePromptMgr.class);
    }

    /**
     * True when the last deferred prompt was under 24 hours ago (24*60*60*1000 = 86400000 ms). It
     * reads UserDB and is called from the file thread.
     */
    private boolean isTodayPromptCanUpdateLater() {
        long lastPromtTime = UserDB.readLongValue("lastPromptUpdate");

        if ((KernelUtil.currentTimeMillis() - lastPromtTime) < 86400000) { // 24小时是一天
            return true;
        }

        return false;
    }

    @Override
    protected void onTerminate() {
    }

    /**
     * Shown only for a user-started check (mforcePrompt), as a one-button dialog with 16sp message
     * text.
     */
    private void promptBeenNewest() {

        if (!AppRunTime.getInstance().isHasCurrentActivity()) {
            return;
        }

        if (!mforcePrompt) {
            return;
        }

        EduCustomizedDialog updateDlg = DialogUtil.createOneBtnDialog(AppRunTime.getInstance().getCurrentActivity(), "",
                MiscUtils.getString(R.string.always_newwest), MiscUtils.getString(R.string.ok), true);

        TextView msg = (TextView) updateDlg.findViewById(R.id.edu_dialog_msg);
        msg.setTextSize(16);
        updateDlg.show();
    }

    private void promptUpdate() {

        if (!AppRunTime.getInstance().isHasCurrentActivity()) {
            return;
        }

        if (!MiscUtils.isActivityValid(AppRunTime.getInstance().getCurrentActivity())) {
            return;
        }

        LogUtils.d("UpdatePromptMgr", "showingUpdateInfo:%s, clickUpdatePromt:%s", mShowingUpdateInfo, mClickUpDateOnUpdatePromt);
        // Stops a second prompt while one is open or a download started from a prompt is running.
        if (mShowingUpdateInfo || mClickUpDateOnUpdatePromt) {
            return;
        }

        mShowingUpdateInfo = true;

        String dlgTitle = MiscUtils.getString(R.string.todo_future);
        final boolean fLeftActionExit;
        // The left button becomes "exit" only for a forced update found by a silent check.
        // Otherwise it stays the "later" action.
        if (!mforcePrompt && AppUpdateMgr.getInstance().checkVersion() == AppUpdateMgr.UpdateResult.Res_Force_Udpate) {
            fLeftActionExit = true;
            dlgTitle = MiscUtils.getString(R.string.exit);
        } else {
            fLeftActionExit = false;
        }

        try {
            EduCustomizedDialog updateDlg = DialogUtil.createCustomizedDialog(AppRunTime.getInstance().getCurrentActivity(),
                    R.layout.view_scroll_text, dlgTitle, MiscUtils.getString(R.string.update_now),
                    new EduCustomizedDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn btn) {
                            // Left button: closes the prompt and, when it is labelled "exit",
                            // finishes all activities.
                            mShowingUpdateInfo = false;
                            dialog.dismiss();
                            mClickUpDateOnUpdatePromt = false;
                            if (fLeftActionExit) {
                                AppRunTime.getInstance().getAppLife().finishAll();
                            }
                        }
                    }, new EduCustomizedDialog.OnDialogBtnClickListener() {
                        // The flag is set before dismiss() so the dismiss listener sees the user
                        // chose to update and does not quit the app.
                        @Override
                        public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn btn) {
                            mShowingUpdateInfo = false;
                            dialog.dismiss();
                            mClickUpDateOnUpdatePromt = true;
                            downloadAPK(fLeftActionExit);
                        }
                    });

            // Covers closing by the back key too: a forced prompt closed without choosing to
            // update quits the app.
            updateDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mShowingUpdateInfo = false;

                    if (!mClickUpDateOnUpdatePromt) {
                        if (fLeftActionExit) {
                            AppRunTime.getInstance().getAppLife().finishAll();
                        }
                    }
                }
            });

            // Makes the release notes scrollable inside the dialog.
            TextView txtMsg = (TextView) updateDlg.findViewById(androidx.media.R.id.text);
            txtMsg.setMovementMethod(ScrollingMovementMethod.getInstance());
            txtMsg.setText(AppUpdateMgr.getInstance().getUpdateMsg());

            updateDlg.show();
            LogUtils.d("UpdatePromptMgr", "promptUpdate attacthed activity isFinishing:"
                    + Boolean.toString(AppRunTime.getInstance().getCurrentActivity().isFinishing()));
        } catch (Exception e) {
            // A failure while building or showing the dialog is logged as a failed assertion
            // rather than thrown.
            LogUtils.assertCondition(false, "UpdatePromptMgr", "promptUpdate failed:" + e.getMessage());
        }

    }

    /**
     * Public entry point. It clears the duplicate-prompt flags first, so every new check starts
     * fresh.
     */
    public void checkVersion(boolean forcePrompt) {

        mShowingUpdateInfo = false;
        mClickUpDate = false;
        mClickUpDateOnUpdatePromt = false;
        mforcePrompt = forcePrompt;

        AppUpdateMgr.UpdateResult res = AppUpdateMgr.getInstance().checkVersion();

        // 未获取更新信息
        if (res == AppUpdateMgr.UpdateResult.Res_Need_Requset_Info) {

            // The reply arrives as "ev_update_get_info", which calls checkVersion again.
            AppUpdateMgr.getInstance().requestUpdateInfo();

        } else if (res == AppUpdateMgr.UpdateResult.Res_Force_Udpate) {

            promptUpdate();

        } else if (res == AppUpdateMgr.UpdateResult.Res_Can_Update_later) {

            // Runs on the UI thread. It shows the prompt, then stores the time so the next silent
            // check within 24 hours skips it.
            Runnable runUI = new Runnable() {
                @Override
                public void run() {
                    promptUpdate();

                    setTodayPromptCanUpdateLater();
                }
            };

            // Runs on the file thread because it reads UserDB. For a silent check 10 hours after
            // the last prompt nothing happens; after 30 hours the prompt appears 5000 ms later. A
            // user-started check posts it with 0 delay.
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    if (forcePrompt || !isTodayPromptCanUpdateLater()) {

                        // 强制提升，则立刻弹出升级框
                        ThreadMgr.getInstance().getUIThreadHandler().postDelayed(runUI, forcePrompt ? 0 : 5000);
                    }
                }
            };

            // 降级检查
            ThreadMgr.getInstance().getFileThreadHandler().post(task);

        } else {
            // Any other result means no update, and the dialog appears only for a user-started
            // check.
            promptBeenNewest();
        }
    }

    /**
     * Posts the UserDB write to the file thread, since the caller runs on the UI thread.
     */
    private void setTodayPromptCanUpdateLater() {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                UserDB.writeValue("lastPromptUpdate", KernelUtil.currentTimeMillis());
            }
        };
        ThreadMgr.getInstance().getFileThreadHandler().post(task);
    }
}
