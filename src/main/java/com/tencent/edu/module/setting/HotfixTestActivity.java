/*
 * Debug screen for exercising hot-fix patching and upgrade checks. init finds the buttons, points
 * their clicks at onClick and shows the app version. It also wires two toggles; their state is
 * read from and saved through SettingUtil and pushed to CrashReport and RqdHotfix on each change.
 * onClick maps a button id to one Beta call, a toast, or ending the process. Applying a local
 * patch needs the local-patch toggle on and a patch file at the external storage root.
 */
package com.tencent.edu.module.setting;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.tencent.bugly.beta.Beta;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.activity.EduCompatActivity;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.R;
import com.tencent.feedback.eup.CrashReport;
import com.tencent.feedback.eup.RqdHotfix;

import java.io.File;

public class HotfixTestActivity extends EduCompatActivity implements View.OnClickListener {

    private static final String TAG = "HotfixTest";

    private Button btnShowToast;

    private TextView tvCurrentVersion;

    private Button btnKillSelf;

    private Button btnLoadPatch;

    private Button btnLoadLibrary;

    private Button btnDownloadPatch;

    private Button btnUserPatch;

    private Button btnCheckUpgrade;

    private Button btnCleanPatch;

    /**
     * Row holding the development-device toggle; the switch inside it is found by a view id shared
     * with the other row.
     */
    private SettingItemView mSetIsDevelopmentDevice;

    /**
     * Row for the local-patch toggle, with its switch found by the same shared id.
     */
    private SettingItemView mOnlyUseLocalPatch;

    /**
     * 初始化UI
     */
    private void init() {
        // Must run after setContentView, as onCreate does, because every view below is looked up
        // in that layout.
        initTitle();
        tvCurrentVersion = (TextView) findViewById(R.id.tvCurrentVersion);
        btnShowToast = (Button) findViewById(R.id.btnShowToast);
        btnShowToast.setOnClickListener(this);
        btnKillSelf = (Button) findViewById(R.id.btnKillSelf);
        btnKillSelf.setOnClickListener(this);
        btnLoadPatch = (Button) findViewById(R.id.btnLoadPatch);
        btnLoadPatch.setOnClickListener(this);
        btnLoadLibrary = (Button) findViewById(R.id.btnLoadLibrary);
        btnLoadLibrary.setOnClickListener(this);
        btnDownloadPatch = (Button) findViewById(R.id.btnDownloadPatch);
        btnDownloadPatch.setOnClickListener(this);
        btnUserPatch = (Button) findViewById(R.id.btnPatchDownloaded);
        btnUserPatch.setOnClickListener(this);
        btnCheckUpgrade = (Button) findViewById(R.id.btnCheckUpgrade);
        btnCheckUpgrade.setOnClickListener(this);
        btnCleanPatch = (Button) findViewById(R.id.btnCleanPatch);
        btnCleanPatch.setOnClickListener(this);
        String version = getCurrentVersion(this);
        tvCurrentVersion.setText("当前版本：" + version + "\n");
        mSetIsDevelopmentDevice = (SettingItemView) findViewById(R.id.allow_open_develop);
        final ToggleButton isDevelopmentSwitch = (ToggleButton) mSetIsDevelopmentDevice.findViewById(R.id.setting_enable_switch);
        // Initial toggle states come from stored settings, so they persist across launches.
        isDevelopmentSwitch.setChecked(SettingUtil.getIsDevelopmentDeviceSetting());
        // The listener reads the switch instead of isChecked, which gives the same new state. One
        // change saves the setting, marks the device for crash reporting and sets whether users
        // may be told to restart.
        isDevelopmentSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //把设置保存到sp
                SettingUtil.saveIsDevelopmentDeviceSetting(isDevelopmentSwitch.isChecked());
                CrashReport.setIsDevelopmentDevice(AppRunTime.getApplicationContext(), isDevelopmentSwitch.isChecked());
                RqdHotfix.setCanNotifyUserRestart(isDevelopmentSwitch.isChecked());
            }
        });

        //使用本地补丁包的开关
        mOnlyUseLocalPatch = (SettingItemView) findViewById(R.id.allow_use_local);
        final ToggleButton isUseLocalPatch = (ToggleButton) mOnlyUseLocalPatch.findViewById(R.id.setting_enable_switch);
        isUseLocalPatch.setChecked(SettingUtil.getUseLocalTinkerPatch());
        // Turning local patches on switches off both automatic patch download and automatic
        // patching, and turning them off enables both again.
        isUseLocalPatch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //把设置保存到sp
                SettingUtil.saveUseLocalTinkerPatch(isUseLocalPatch.isChecked());
                RqdHotfix.setCanAutoDownloadPatch(!isUseLocalPatch.isChecked());
                RqdHotfix.setCanAutoPatch(!isUseLocalPatch.isChecked());
            }
        });
    }

    private void initTitle () {
        setCommonActionBar();
        setActionBarTitle("热更新测试");
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, HotfixTestActivity.class));

    }

    /**
     * 获取版本号
     * @return 当前应用的版本号
     */
    public String getCurrentVersion(Context context) {
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
            int versionCode = info.versionCode;
            String versionName = info.versionName;
            return versionName + "." + versionCode;
        } catch (Exception e) {
            e.printStackTrace();
         }
        return "";
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Logged after super.onBackPressed has already begun finishing the activity.
        EduLog.e(TAG, "onBackPressed");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnShowToast: {
                testToast();
                break;
            }
             case R.id.btnLoadPatch: {
                 // The toggle is checked first, then the file; each failed precondition gets its
                 // own toast.
                 if (SettingUtil.getUseLocalTinkerPatch()) {//应用本地补丁包
                     // The patch file has a fixed name at the external storage root, and
                     // Beta.applyTinkerPatch gets its absolute path.
                     String fileName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/patch_signed_7zip.apk";
                     File file = new File(fileName);
                     if (file.exists()) {
                         Tips.showShortToast("开始应用补丁");
                         Beta.applyTinkerPatch(getApplicationContext(), fileName);
                     } else {
                         Tips.showShortToast("请检查SD卡根目录下面有没有patch_signed_7zip这个文件");
                     }
                 } else {
                     Tips.showShortToast("请打开使用本地补丁包开关");
                 }
                break;
            }
            case R.id.btnKillSelf: {//点击“自杀”按钮时退出当前程序
                // Ends the process at once, so no further lifecycle callbacks run.
                android.os.Process.killProcess(android.os.Process.myPid());
                break;
            }
            case R.id.btnDownloadPatch: {
                Beta.downloadPatch();//下载补丁包
                break;
            }
            case R.id.btnPatchDownloaded: {
                Beta.applyDownloadedPatch();//补丁包已下载完毕，立即生效
                break;
            }
            case R.id.btnCheckUpgrade: {
                Beta.checkUpgrade();//检查是否有升级策略
                break;
            }
            case R.id.btnCleanPatch: {
                Beta.cleanTinkerPatch(true);//删除补丁包
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotfix_test);
        init();
    }

    /**
     * Called by the toast button; the message is fixed.
     */
    public void testToast() {
        Toast.makeText(this, "The bug has fixed", Toast.LENGTH_SHORT).show();
    }
}
