package com.tencent.edu.module.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.commonview.activity.EduCompatActivity;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.module.login.LoginDialogWrapper;
import com.tencent.edutea.R;

/**
 * 系统设置页：设置项的逻辑都在 {@link KSettingWrap}，本页提供设置项视图，处理登录/退出登录与返回
 */
public class KSystemSettingActivity extends EduCompatActivity implements SettingView.IView<Void> {

    public static final Companion Companion = new Companion();

    public static final class Companion {
        /**
         * type 存为 "fromType"：为 true 时，点过退出登录后返回不再跳首页
         */
        public void startSystemSettingActivity(Context context, boolean type) {
            Intent intent = new Intent(context, KSystemSettingActivity.class);
            intent.putExtra("fromType", type);
            context.startActivity(intent);
        }
    }

    private final LoginDialogWrapper mLoginDialogWrapper = new LoginDialogWrapper();
    private KSettingWrap mPresenter;
    private boolean mIsOnClickedLogout = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_setting);
        setCommonActionBar();
        setActionBarTitle(R.string.settings);
        setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGoBack();
            }
        });
        mPresenter = new KSettingWrap(this);
        mPresenter.init();
        Report.reportExposed("setting_display", null, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.onResume();
        UserActionPathReport.pushPath("setup");
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPresenter.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPresenter.onStop();
    }

    @Override
    protected void onDestroy() {
        mLoginDialogWrapper.cancel();
        mPresenter.onDestroy();
        super.onDestroy();
    }

    private void onGoBack() {
        if (!getIntent().getBooleanExtra("fromType", false) && mIsOnClickedLogout) {
            LocalUri.jumpToEduUri("tencentedutea://openpage/homepage");
            mIsOnClickedLogout = false;
        }
        finish();
    }

    @Override
    public void setPresenter(Void presenter) {
    }

    @Override
    public View getViewById(int id) {
        return findViewById(id);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void setOnItemClick(int id) {
        if (id != R.id.switch_login) {
            return;
        }
        if (!LoginMgr.getInstance().isIMSDKLogin()) {
            showLoginDlg();
            Report.reportClick("setting_login");
            return;
        }
        Report.reportClick("setting_logout");
        DialogUtil.createDialog(this, "", getString(R.string.need_logout_confirm),
                getString(R.string.cancel), getString(R.string.logout_confirmed),
                new EduCustomizedDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn btnType) {
                        dialog.dismiss();
                    }
                }, new EduCustomizedDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn btnType) {
                        LoginMgr.getInstance().logout();
                        dialog.dismiss();
                    }
                }).show();
        mIsOnClickedLogout = true;
    }

    @Override
    public void showLoginDlg() {
        mLoginDialogWrapper.show(this);
    }
}
