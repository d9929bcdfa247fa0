/*
 * Offline-download management screen. onCreate builds a vertical container, an action bar with a
 * manage toggle button, the window style and then a DownloadMgrView; the view is rebuilt when the
 * storage device switches. Edit mode is toggled from the button or a long-press on the list, and
 * the current mode is kept in the button's label. Intents carrying courseid, termid and taskid add
 * and start a download. Login, logout and resume refresh the view.
 */
package com.tencent.edu.module.offlinedownload;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.tencent.edu.download.storage.StorageDevice;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.account.IAccountChangeListener;
import com.tencent.edu.framework.app.AbstractCompatActivity;
import com.tencent.edu.framework.app.CommonActionBar;
import com.tencent.edu.framework.app.WindowStyle;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.module.homepage.update.OfflineDownloadTipsHelper;
import com.tencent.edu.module.offlinedownload.widget.DownloadMgrView;
import com.tencent.edutea.R;

public class DownloadMgrActivity extends AbstractCompatActivity implements IAccountChangeListener
{
    private DownloadMgrView mLayoutView;
    private LinearLayout mContentLayout;
    private Button mManageBtn;

    /**
     * The button text is the only state for edit mode. If it reads offline_manage, the label flips
     * to offline_cancel_manage and manage mode starts; otherwise it flips back and manage mode is
     * cancelled.
     */
    private void OnEditBtnClicked()
    {
        Report.reportClick("downloadcourse_manage");
        if (TextUtils.equals(mManageBtn.getText(), getString(R.string.offline_manage))) {
            mManageBtn.setText(getString(R.string.offline_cancel_manage));
            onClickManage();
        } else {
            mManageBtn.setText(getString(R.string.offline_manage));
            onClickCancel();
        }
    }

    /**
     * Starts a download only when all three extras are non-empty. When isClearTop is true, as it
     * is when the layout is built, the activity finishes after starting the task. onNewIntent
     * passes false, so the screen stays open.
     */
    private void checkIsIntentAddDownloadTask(boolean isClearTop)
    {
        // 如果是通过 openEduUrl 或者 touchIntent 传入的courseId和任务id，就启动下载
        Intent intent = getIntent();
        String courseId = intent.getStringExtra("courseid");
        String termId = intent.getStringExtra("termid");
        String taskId = intent.getStringExtra("taskid");
        if (!TextUtils.isEmpty(termId) && !TextUtils.isEmpty(courseId) && !TextUtils.isEmpty(taskId)) {
            CourseDownloadManager.getInstance().addAndStartTask(courseId, termId, taskId);

            if (isClearTop) {
                finish();
            }
        }
    }

    /**
     * The container must be the content view before initLayoutView adds to it. initActionBar must
     * run before initLayoutView, because that method hands mManageBtn to the new view.
     */
    private void init()
    {
        mContentLayout = new LinearLayout(this);
        mContentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mContentLayout.setOrientation(LinearLayout.VERTICAL);
        setContentView(mContentLayout);
        initActionBar();
        initWindow();
        initLayoutView();
    }

    private void initActionBar() {
        CommonActionBar actionBar = new CommonActionBar(this);
        mManageBtn = new Button(getApplicationContext());
        mManageBtn.setText(R.string.offline_manage);
        mManageBtn.setTextSize(18);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        mManageBtn.setLayoutParams(params);
        mManageBtn.setTextColor(Color.parseColor("#121821"));
        mManageBtn.setBackground(getResources().getDrawable(R.drawable.recommand_course_bg));
        mManageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnEditBtnClicked();
            }
        });
        actionBar.addRightView(mManageBtn);
        setActionBar(actionBar);
    }

    /**
     * 初始化界面样式
     */
    private void initWindow() {
        WindowStyle windowStyle = new WindowStyle();
        windowStyle.navigationBarStyle = "light";
        windowStyle.navigationBarTitleText = getString(R.string.offline_cache);
        setWindowStyle(windowStyle);
    }

    public static void startDownloadMgrActivity(Context context)
    {
        Intent intent = new Intent(context, DownloadMgrActivity.class);
        // NEW_TASK lets callers start the screen from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Also called on a storage-device switch. The old view is removed and uninitialised before the
     * new one is built. The intent check runs on every rebuild, with finishing enabled.
     */
    public void initLayoutView()
    {
        mContentLayout.removeAllViews();
        if (null != mLayoutView) {
            mLayoutView.UnInit();
        }
        mLayoutView = new DownloadMgrView(this);
        mContentLayout.addView(mLayoutView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        checkIsIntentAddDownloadTask(true);
        mLayoutView.initLayoutForCourse(this, mManageBtn);

        // Returning true consumes the long-press, so the item is not also treated as a click.
        mLayoutView.mDownloadView.getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                OnEditBtnClicked();
                return true;
            }
        });
    }


    protected void onClickCancel() {
        mLayoutView.cancelManage();
    }

    protected void onClickManage() {
        mLayoutView.manage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kernel setup is ensured before any of the screen's modules are initialised.
        AppRunTime.getInstance().getApplicationProxy().getKernelSetup().ensureSplashInitKernelsDone();
        AppRunTime.getInstance().getAppLife().onActivityCreate(this);
        // 做界面模块相关的初始化工作
        init();

        OfflineDownloadTipsHelper offlineDownloadTipsHelper = new OfflineDownloadTipsHelper();
        offlineDownloadTipsHelper.showTips(this, new OfflineDownloadTipsHelper.IDeviceChangedListener() {
            @Override
            public void onSwitch(StorageDevice curDevice) {
                initLayoutView();
            }
        });

        EduFramework.getAccountManager().addAccountChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppRunTime.getInstance().getAppLife().onActivityDestroy(this);
        // mLayoutView is always set by init in onCreate, so it is not null-checked here.
        mLayoutView.UnInit();
        EduFramework.getAccountManager().removeAccountChangeListener(this);
    }

    @Override
    public void onLogin(String account) {
        // The refresh is posted to the UI handler after 500 ms and is skipped if the view is still
        // null.
        EduFramework.getUiHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mLayoutView != null) {
                    mLayoutView.onSelectChange();
                    mLayoutView.updateDataToView();
                    mLayoutView.updateDiskSpaceInfo();
                    mLayoutView.updateTipViewIfNeed();
                }
            }
        }, 500);
    }

    @Override
    public void onLogout() {
        // Logout reuses the login refresh; the account argument is not used by it.
        onLogin(null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Without setIntent, getIntent in the check below would still return the old intent and
        // its extras.
        setIntent(intent);  // 覆盖旧的 intent
        checkIsIntentAddDownloadTask(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppRunTime.getInstance().setCurrentActivity(this);
        // Reloads the data and refreshes the selection, list and disk-space display each time the
        // screen returns to the foreground.
        if (null != mLayoutView) {
            mLayoutView.refreshData();
            mLayoutView.onSelectChange();
            mLayoutView.updateDataToView();
            mLayoutView.updateDiskSpaceInfo();
        }

        UserActionPathReport.pushPath("mydownload");
    }
}
