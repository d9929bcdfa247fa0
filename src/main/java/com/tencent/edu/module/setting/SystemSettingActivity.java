/*
 * Builds the settings screen: onCreate binds each setting row from the layout, then initViews
 * wires rows to stored preferences, cache and download managers, login, log upload and account
 * cancellation. Event observers registered during initViews refresh the login text, the
 * new-version dot and the storage name when matching events arrive, and onDestroy removes all of
 * them. mIsOnClickedLogout is set by the logout row and read by onGoBack, which jumps to the
 * homepage unless the activity was started with fromType true. onResume re-evaluates the debug row
 * visibility and the download size text on every return to the screen.
 */
package com.tencent.edu.module.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.misc.LocalUri;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.activity.EduCompatActivity;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.commonview.widget.selector.DialogSelector;
import com.tencent.edu.commonview.widget.selector.SelectorItemView;
import com.tencent.edu.download.storage.StorageDevice;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.settings.CacheManager;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.mgr.AppUpdateMgr;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.module.log.CosMgr;
import com.tencent.edu.module.log.LogMgr;
import com.tencent.edu.module.login.LoadingDialog;
import com.tencent.edu.module.login.LoginDialogWrapper;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;
import com.tencent.edu.module.offlinedownload.DownloadMgrActivity;
import com.tencent.edu.module.offlinedownload.DownloadStorageSelector;
import com.tencent.edu.module.offlinedownload.widget.OfflineResolutionSelector;
import com.tencent.edu.module.update.UpdatePromptMgr;
import com.tencent.edutea.R;
import com.tencent.edutea.imsdk.IMSDKLoginMgr;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SystemSettingActivity extends EduCompatActivity {
    /**
     * The two mobile-network rows show a toggle whose checked state is the inverse of the stored
     * allow value.
     */
    private SettingItemView mAllow23GCacheView;
    private SettingItemView mAllow23GDownloadView;
    private SettingItemView mAllowCourseReminderView;
    private SettingItemView mAllowBackgroundPlayView;
    private SettingItemView mRateAppView;
    private SettingItemView mSuggestionFeedbackView;
    private SettingItemView mClearCacheView;
    private SettingItemView mOfflineDownloadView;
    private SettingItemView mUploadLogView;
    private SettingItemView mDebugAppView;
    private SettingItemView mUpgradeAppView;
    private SettingItemView mAboutAppView;
    private SettingItemView mSwitchLoginView;
    private SettingItemView mOfflineSelectDev;
    private SettingItemView mOfflineSelectResolution;
    /**
     * Created once in onCreate and reused for every tap on the resolution row.
     */
    private OfflineResolutionSelector mResotionSelector;
    private DownloadStorageSelector mDownloadStorageSelector;

    /**
     * Shared by the login row and uploadLog; onDestroy cancels it so no login dialog stays tied to
     * a destroyed activity.
     */
    private LoginDialogWrapper mLoginDialogWrapper = new LoginDialogWrapper();
    /**
     * Set to true right after the logout confirmation dialog is shown, whichever button is then
     * pressed; onGoBack reads it and clears it.
     */
    private boolean mIsOnClickedLogout = false;
    private SettingItemView mUserLogoutView;
    /**
     * Created and registered in initViews, removed in onDestroy; it is null if onDestroy runs
     * before initViews.
     */
    private EventObserver downloadPathChangeEvt;
    /**
     * Reset to false at the start of each upload; the first callback sets it to true, so any later
     * callback for the same upload is ignored.
     */
    private boolean hasFinished;    // 上传日志日志标识

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they would all return
        // null.
        setContentView(R.layout.activity_system_setting);
        setCommonActionBar();
        setActionBarTitle(R.string.settings);
        setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGoBack();
            }
        });

        mAllow23GCacheView = (SettingItemView) findViewById(R.id.allow_23g_net_cache);
        mAllow23GDownloadView = (SettingItemView) findViewById(R.id.allow_23g_net_download);
        mAllowCourseReminderView = (SettingItemView) findViewById(R.id.allow_course_app_reminder);
        mAllowBackgroundPlayView = (SettingItemView) findViewById(R.id.allow_background_play);
        mClearCacheView = (SettingItemView) findViewById(R.id.clear_cache);
        mRateAppView = (SettingItemView) findViewById(R.id.rating_me);
        mSuggestionFeedbackView = (SettingItemView) findViewById(R.id.suggestion_feedback);
        mUpgradeAppView = (SettingItemView) findViewById(R.id.upgrade_app);
        mAboutAppView = (SettingItemView) findViewById(R.id.about_app);
        mDebugAppView = (SettingItemView) findViewById(R.id.debug_app);
        mSwitchLoginView = (SettingItemView) findViewById(R.id.switch_login);
        mOfflineSelectDev = (SettingItemView) findViewById(R.id.offline_select_dev);
        mOfflineSelectResolution = (SettingItemView) findViewById(R.id.offline_select_resolution);
        mOfflineDownloadView = (SettingItemView) findViewById(R.id.offline_download);
        // Both selectors must exist before initViews, which calls setTitle on the storage selector
        // and uses both in click handlers.
        mResotionSelector = new OfflineResolutionSelector();
        mDownloadStorageSelector = new DownloadStorageSelector(this);
        mUploadLogView = (SettingItemView) findViewById(R.id.upload_log);
        mUserLogoutView = (SettingItemView) findViewById(R.id.user_logout);

        // Runs only after every row field is bound, since initViews dereferences them directly.
        initViews();

        Report.reportExposed("setting_display", null, true);
    }

    @Override
    protected void onDestroy() {
        mLoginDialogWrapper.cancel();
        // Each observer is removed under every key it was added with; mLoginStatusObserver is
        // registered for three keys, so it is removed three times.
        EventMgr.getInstance().delEventObserver("ev_update_get_info", mGetUpDataInfo);
        EventMgr.getInstance().delEventObserver("ev_Login", mLoginStatusObserver);
        EventMgr.getInstance().delEventObserver("ev_Loginout", mLoginStatusObserver);
        EventMgr.getInstance().delEventObserver("ev_Start_Login", mLoginStatusObserver);
        EventMgr.getInstance().delEventObserver("ev_offline_dev_setting_change", downloadPathChangeEvt);
        super.onDestroy();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Rechecked on every resume, not only once during initViews.
        switchDebugViewVisibility();
        // Refreshes the size text when returning from another screen, such as the download manager
        // opened by the offline download row.
        updateOfflineDownloadView();
        UserActionPathReport.pushPath("setup");
    }

    private void onGoBack() {
        // The jump only happens when the extra is false or absent; for example, starting with type
        // true and then logging out just finishes the activity.
        if (!getIntent().getBooleanExtra("fromType", false)) {
            if (mIsOnClickedLogout) {
                LocalUri.jumpToEduUri("tencentedutea://openpage/homepage");
                // The flag is cleared after the jump so it does not trigger again.
                mIsOnClickedLogout = false;
            }
        }
        finish();
    }

    /**
     * The boolean is stored as the "fromType" extra that onGoBack reads.
     */
    public static void startSystemSettingActivity(Context context, boolean type) {
        Intent intent = new Intent(context, SystemSettingActivity.class);
        intent.putExtra("fromType", type);
        context.startActivity(intent);
    }

    private void switchDebugViewVisibility() {
        boolean enableDebugMode = EduFramework.isDeveloperDebugging();
        if (enableDebugMode) {
            mDebugAppView.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden debug row takes no space.
            mDebugAppView.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        // init23GCacheSwitchView;
        init23GCacheSwitchView();

        // init23GDownloadSwitchView;
        init23GDownloadSwitchView();

        // 后台播放
        initPlayInBackgroundView();

        // update clear cache size.
        updateCacheSizeView();

        mClearCacheView.setItemClickAction(new SettingItemView.OnSettingItemClickListener() {
            @Override
            public void onItemClicked(SettingItemView view) {
                // The cache manager is cleared first and synchronously, then SettingUtil cleans
                // the app cache in the background and runs the callback afterwards.
                CacheManager.getInstance().clearCache();
                UserActionPathReport.addAction("clean");
                SettingUtil.cleanAppCacheInBackground(new Runnable() {
                    @Override
                    public void run() {
                        Tips.showShortToast(R.string.clean_app_cache_success);
                        // The size is read again here so the row reflects the cache after
                        // cleaning.
                        updateCacheSizeView();    // 更新缓存数值
                        Report.reportClick("setting_deletecache");
                    }
                });
            }
        });
        mRateAppView.setItemClickAction(new SettingItemView.OnSettingItemClickListener() {
            @Override
            public void onItemClicked(SettingItemView view) {
                SettingUtil.rateAppInMarkets(SystemSettingActivity.this);
            }
        });
        mOfflineDownloadView.setItemClickAction(new SettingItemView.OnSettingItemClickListener() {
            @Override
            public void onItemClicked(SettingItemView view) {
                DownloadMgrActivity.startDownloadMgrActivity(SystemSettingActivity.this);
            }
        });

        // Also called in onResume, so at startup the download text is filled twice.
        updateOfflineDownloadView();

        mUpgradeAppView.setItemClickAction(new SettingItemView.OnSettingItemClickListener() {
            @Override
            public void onItemClicked(SettingItemView view) {
                UpdatePromptMgr.getInstance().checkVersion(true);
                Report.reportClick("setting_upgrade");
            }
        });
        mAboutAppView.setItemClickAction(new SettingItemView.OnSettingItemClickListener() {
            @Override
            public void onItemClicked(SettingItemView view) {
                Report.reportClick("setting_about");
                UserActionPathReport.pushPath("about");
                LocalUri.jumpToEduUri("tencentedutea://openpage/aboutapp");
            }
        });
        mDebugAppView.setItemClickAction(new SettingItemView.OnSettingItemClickListener() {
            @Override
            public void onItemClicked(SettingItemView view) {
                DebugAppWnsIpSettingActivity.startDebugAppWnsIpSettingActivity(SystemSettingActivity.this);
            }
        });

        mDownloadStorageSelector.setTitle(R.string.offline_download_path_select);
        mOfflineSelectDev.setItemClickAction(new SettingItemView.OnSettingItemClickListener() {
            @Override
            public void onItemClicked(SettingItemView view) {
                // Captured before the dialog opens, so the selection is compared with the device
                // that was current when the row was tapped.
                final StorageDevice device = CourseDownloadManager.getInstance().getCurrentStorageDevice();
                mDownloadStorageSelector.showSelector(device, new DialogSelector.SelectorListener() {
                    @Override
                    public void onSelectorChange(SelectorItemView newSelectorItemView) {
                        StorageDevice newDevice = (StorageDevice) newSelectorItemView.getData();
                        // A null selection, or one with the same storage id as the captured
                        // device, changes nothing; e.g. reselecting the current storage returns
                        // without switching.
                        if (newDevice == null || TextUtils.equals(device.getStorageId(), newDevice.getStorageId())) {
                            return;
                        }
                        // After switching storage, both the device name and the download size row
                        // are refreshed.
                        CourseDownloadManager.getInstance().switchStorage(newDevice);
                        updateDevSettingView();
                        updateOfflineDownloadView();
                    }
                });
            }
        });
        updateDevSettingView();
        // Keeps the device name in sync when the storage setting changes while this screen is
        // open.
        downloadPathChangeEvt = new EventObserver(null) {
            @Override
            public void onEvent(String key, Object data) {
                updateDevSettingView();
            }
        };
        EventMgr.getInstance().addEventObserver("ev_offline_dev_setting_change", downloadPathChangeEvt);

        mOfflineSelectResolution.setItemClickAction(new SettingItemView.OnSettingItemClickListener() {
            @Override
            public void onItemClicked(SettingItemView view) {
                // The currently saved resolution is passed in so the selector opens on it.
                mResotionSelector.showSelector(SystemSettingActivity.this, SettingUtil.getOfflineResolution(), new OfflineResolutionSelector.OfflineResolutionSelectorListener() {
                    @Override
                    public void onResolutionChange(int newOfflineResolution) {
                        // Saved before updateResolutionSettingView, which reads the saved value
                        // back to show its label.
                        SettingUtil.saveOfflineResolution(newOfflineResolution);
                        updateResolutionSettingView();
                        Map<String, String> map = new HashMap<>();
                        // The new value is reported as a decimal string; a resolution of 2 is sent
                        // as "2".
                        map.put("definition", String.valueOf(newOfflineResolution));
                        Report.reportCustomData("setting_downloadsharpness", true, -1L, map, false);
                    }
                });

            }
        });

        updateResolutionSettingView();
        // Sets the new-version dot once at startup; mGetUpDataInfo refreshes it when update info
        // arrives later.
        refreshNewVersionInfo();

        // 初始化开关配置
        initCourseReminderSwitchView();
        // 初始化登陆登出按钮
        initLoginStatusView();
        // 日志上传

        switchDebugViewVisibility();
        initUploadLog();
        userLogout();

        // Registered last; mGetUpDataInfo is a field initialized when the object is constructed,
        // so it already exists at this point.
        EventMgr.getInstance().addEventObserver("ev_update_get_info", mGetUpDataInfo);
    }

    private void init23GCacheSwitchView() {
        ToggleButton toggleButton = (ToggleButton) mAllow23GCacheView.findViewById(R.id.setting_enable_switch);
        // Inverted: a stored allow value of true shows the toggle unchecked, and checking the
        // toggle saves allow as false.
        toggleButton.setChecked(!SettingUtil.getIsAllow23GCacheSetting());
        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingUtil.saveIsAllow23GCacheSetting(!isChecked);
                // The report follows the saved value, not the toggle: unchecking saves allow true
                // and reports "setting_playonmobileneton".
                Report.reportClick(!isChecked ? "setting_playonmobileneton" : "setting_playonmobilenetoff");
            }
        });
    }

    private void init23GDownloadSwitchView() {
        ToggleButton toggleButton = (ToggleButton) mAllow23GDownloadView.findViewById(R.id.setting_enable_switch);
        // The same inversion as the cache switch: the toggle is checked when downloading on a
        // mobile network is not allowed.
        toggleButton.setChecked(!SettingUtil.getIsAllow23GDownloadSetting());
        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingUtil.saveIsAllow23GDownloadSetting(!isChecked);
                // Unchecking saves allow true and sends the "on" event, checking saves false and
                // sends "off".
                Report.reportClick(!isChecked ? "setting_downloadonmobileneton" : "setting_downloadonmobilenetoff");
            }
        });
    }

    private void initCourseReminderSwitchView() {
        ToggleButton toggleButton = (ToggleButton) mAllowCourseReminderView.findViewById(R.id.setting_enable_switch);
        // The stored value is a "forbidden" flag, so checked means reminders are on; checking
        // saves forbidden as false.
        toggleButton.setChecked(!SettingUtil.getIsForbiddenCourseReminderSetting());
        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingUtil.saveIsForbiddenCourseReminderSetting(!isChecked);
                // Unlike the two mobile-network switches, this report uses isChecked directly:
                // checked reports "setting_classalarmon".
                Report.reportClick(isChecked ? "setting_classalarmon" : "setting_classalarmoff");
            }
        });
    }

    private void  updateResolutionSettingView() {
        // The row is looked up by id again instead of using mOfflineSelectResolution; both refer
        // to the same view.
        View currentText = findViewById(R.id.offline_select_resolution);
        TextView detailText = (TextView) currentText.findViewById(R.id.setting_dev_name_text);
        // definitionRes is a string resource id, so setText resolves it to the label.
        detailText.setText(SettingUtil.getOfflineResolution().definitionRes);
    }

    private void updateDevSettingView() {
        View currentText = findViewById(R.id.offline_select_dev);
        TextView detailText = (TextView) currentText.findViewById(R.id.setting_dev_name_text);
        // Shows the name of whichever device the download manager currently reports, so this
        // reflects a switch made here or elsewhere.
        detailText.setText(CourseDownloadManager.getInstance().getCurrentStorageDevice().getName());

    }

    private void updateCacheSizeView() {
        View cacheText = findViewById(R.id.clear_cache);
        TextView sizeText = (TextView) cacheText.findViewById(R.id.setting_cache_size_text);
        // The description text comes entirely from SettingUtil; this method only places it in the
        // row.
        sizeText.setText(SettingUtil.getCacheTextDescription());
    }

    private void updateOfflineDownloadView() {
        View downloadText = findViewById(R.id.offline_download);
        TextView sizeText = (TextView) downloadText.findViewById(R.id.setting_download_size_text);
        sizeText.setText(SettingUtil.getDownloadTextDescription());
    }


    private void refreshNewVersionInfo() {
        View versionIcon = mUpgradeAppView.findViewById(R.id.setting_about_new_version_icon);
        // Only the "update later" and "force update" results show the dot; every other result
        // hides it.
        AppUpdateMgr.UpdateResult result = AppUpdateMgr.getInstance().checkVersion();
        if (result == AppUpdateMgr.UpdateResult.Res_Can_Update_later ||
                result == AppUpdateMgr.UpdateResult.Res_Force_Udpate) {
            versionIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift
            // when the dot appears.
            versionIcon.setVisibility(View.INVISIBLE);
        }
    }

    private EventObserver mGetUpDataInfo = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object data) {
            refreshNewVersionInfo();
        }
    };

    /**
     * One observer serves the login, logout and start-login events; each of them simply re-reads
     * the login state.
     */
    private EventObserver mLoginStatusObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object data) {
            updateLoginText();
        }
    };

    private void initLoginStatusView() {
        updateLoginText();
        mSwitchLoginView.setItemClickAction(new SettingItemView.OnSettingItemClickListener() {
            @Override
            public void onItemClicked(SettingItemView view) {
                // The row acts as login when the IMSDK session is absent and as logout when it is
                // present.
                if (!LoginMgr.getInstance().isIMSDKLogin()) {
                    mLoginDialogWrapper.show(SystemSettingActivity.this);
                    Report.reportClick("setting_login");
                } else {
                    Report.reportClick("setting_logout");
                    // Logout is performed only in the confirm button's callback; the cancel button
                    // just dismisses the dialog.
                    DialogUtil.createDialog(SystemSettingActivity.this, "", getString(R.string.need_logout_confirm),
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
                    // Set as soon as the dialog is shown, before the user chooses, so backing out
                    // after cancelling still triggers the homepage jump in onGoBack.
                    mIsOnClickedLogout = true;
                }
            }
        });

        // Registering here, after the first updateLoginText, keeps the text current when login
        // state changes after the screen opens.
        EventMgr.getInstance().addEventObserver("ev_Login", mLoginStatusObserver);
        EventMgr.getInstance().addEventObserver("ev_Loginout", mLoginStatusObserver);
        EventMgr.getInstance().addEventObserver("ev_Start_Login", mLoginStatusObserver);
    }

    private void updateLoginText() {
        View loginSettingView = findViewById(R.id.switch_login);
        TextView loginStatusTextView = (TextView) loginSettingView.findViewById(R.id.setting_login_text);
        // Uses the same IMSDK login check as the login row's click handler, so the text matches
        // what a tap will do.
        boolean bIsAppLogin = LoginMgr.getInstance().isIMSDKLogin();
        if (bIsAppLogin) {
            loginStatusTextView.setText(getString(R.string.setting_quit_login));
        } else {
            loginStatusTextView.setText(getString(R.string.setting_login));
        }
    }

    private void initPlayInBackgroundView() {
        ToggleButton toggleButton = (ToggleButton) mAllowBackgroundPlayView.findViewById(R.id.setting_enable_switch);
        // Not inverted, unlike the mobile-network switches: checked means background play is
        // allowed.
        toggleButton.setChecked(SettingUtil.isAllowBackgroundPlay());
        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingUtil.saveBackgroundPlaySetting(isChecked);
            }
        });
    }

    private void initUploadLog() {
        mUploadLogView.setRightDetailIconVisible(false);
        // Uses a plain click listener rather than setItemClickAction, which the other rows use.
        mUploadLogView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is attached to whatever activity AppRunTime reports as current, not
                // explicitly to this one.
                DialogUtil.createDialog(AppRunTime.getInstance().getCurrentActivity(), null, "确定要上传日志？",
                        "取消", "确定", EduCustomizedDialog.mDismissListener,
                        new EduCustomizedDialog.OnDialogBtnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn btnType) {
                                dialog.dismiss();
                                // The dialog is dismissed before uploadLog runs, which may then
                                // open either the login dialog or the waiting dialog.
                                uploadLog();
                            }
                        }).setMsgMaxLines(1).show();
            }
        });
    }
    private void uploadLog() {
        // Without an IMSDK login the login dialog is shown and nothing is uploaded; the user must
        // tap upload again after logging in.
        if (!LoginMgr.getInstance().isIMSDKLogin()) {
            mLoginDialogWrapper.show(this);
            return;
        }
        hasFinished = false;
        // The waiting dialog is final so the callbacks below can dismiss it.
        final EduCustomizedDialog dialog = LoadingDialog.createWaitingDialog(this, "上传中，请稍候");
        dialog.show();
        // Progress reports are ignored; only success or failure closes the waiting dialog.
        LogMgr.getInstance().autoUploadLog(new CosMgr.ICosCallback() {
            @Override
            public void onSuccess() {
                // Returns early if a result was already handled, so the dialog is dismissed and a
                // toast is shown only once.
                if (hasFinished) {
                    return;
                }
                dialog.dismiss();
                Tips.showToast("上传成功");
                hasFinished = true;
            }

            @Override
            public void onFailed(int errorCode, String message) {
                if (hasFinished) {
                    return;
                }
                dialog.dismiss();
                // The error code is formatted into the toast; a code of 404 shows "上传失败:code=404".
                Tips.showToast(String.format(Locale.getDefault(), "上传失败:code=%d", errorCode));
                hasFinished = true;
            }

            @Override
            public void onProgress(long current, long total) {
            }
        });
    }

    private void userLogout() {
        mUserLogoutView.setItemClickAction(new SettingItemView.OnSettingItemClickListener() {
            @Override
            public void onItemClicked(SettingItemView view) {
                // Passes whether the IMSDK current user is logged in, read at the moment of the
                // tap.
                AccountCancellationActivity.startActivity(SystemSettingActivity.this,
                        IMSDKLoginMgr.getInstance().isCurrentUserLogin());
            }
        });
    }

}
