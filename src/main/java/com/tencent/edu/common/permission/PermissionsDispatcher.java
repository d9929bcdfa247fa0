/*
 * Keeps track of pending Android permission requests made through one shared instance, takes the
 * system's answers back and turns them into app events or a refusal dialog. The shared state is
 * mRequestInfoList, which maps each pending request code to its force flag, plus mCurrActivity,
 * the string form of the activity that made the latest request. A request method must run first to
 * record the code. The host activity then has to pass onRequestPermissionsResult to
 * handlePermissionsResult and onActivityResult to handleSettingsActivityResult. Grants are
 * published through EventMgr, and each handled code is removed from the map.
 */
package com.tencent.edu.common.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.SparseBooleanArray;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.report.AutoReportMgr;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.R;

/**
 * 权限检查类
 */

public class PermissionsDispatcher {

    private static final String TAG = "PermissionsDispatcher";
    // 申请权限事件相关
    public static final String EVENT_GRANT_PERMISSION = "ev_grant_permission";
    /**
     * Bundle keys for EVENT_GRANT_PERMISSION: the request code, the permission array and the
     * matching grant-result array.
     */
    public static final String KEY_PERMISSION_REQUEST = "permission_request";
    public static final String KEY_PERMISSION_LIST = "permission_list";
    public static final String KEY_GRANT_RESULT = "grant_result";
    // 申请权限界面参数相关
    public static final String EVENT_GRANT_PERMISSION_ACTIVITY_RESULT = "ev_grant_permission_activity_result";
    /**
     * Bundle keys for EVENT_GRANT_PERMISSION_ACTIVITY_RESULT: the raw onActivityResult result code
     * (or -101 when the screen-capture intent could not be started) and the returned Intent.
     */
    public static final String KEY_ONACTIVITYRESULT_RESULT_CODE = "onActivityResult_result_code";
    public static final String KEY_ONACTIVITYRESULT_INTENT_DATA = "onActivityResult_intent_data";
    /**
     * Event codes passed to reportExceptionEvent when a settings or screen-capture page cannot be
     * opened.
     */
    private static final String REPORT_EVENT_INSTALL_ERROR = "install_error";
    private static final String REPORT_EVENT_MEDIA_PROJECTION_ERROR = "media_projection_error";
    // 各个权限组
    public static final String[] PERMISSIONS_GROUP_STORAGE = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] PERMISSIONS_GROUP_PHONE = new String[]{Manifest.permission.READ_PHONE_STATE};
    public static final String[] PERMISSIONS_GROUP_CAMERA = new String[]{Manifest.permission.CAMERA};
    public static final String[] PERMISSIONS_GROUP_MICRO = new String[]{Manifest.permission.RECORD_AUDIO};
    /**
     * The combined arrays have no Group entry of their own; getGroupName still names their members
     * because each member also appears in a single-group array.
     */
    public static final String[] PERMISSIONS_COMBINE_STORAGE_PHONE = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    public static final String[] PERMISSIONS_COMBINE_CAMERA_MICRO = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    // 各个权限请求标识
    public static final int REQUEST_SETTINGS_PACKAGE_INSTALL = 30001; // 跳转设置授权安装权限
    /**
     * The 3000x codes are used only with startActivityForResult. They share mRequestInfoList with
     * the runtime-permission codes 0 to 6 and cannot clash with them.
     */
    public static final int REQUEST_MEDIA_PROJECTION = 30002; // 跳转授权录屏权限
    public static final int REQUEST_SYSTEM_ALERT_WINDOW = 30003; // 跳转授权悬浮窗
    /**
     * These codes are passed as the requestCode of ActivityCompat.requestPermissions and come back
     * in handlePermissionsResult. Of these codes, reportAuthClick reports only
     * REQUEST_GROUP_PHONE.
     */
    public static final int REQUEST_GROUP_STORAGE = 0; // 存储读写组
    public static final int REQUEST_GROUP_PHONE = 1; // 电话组
    public static final int REQUEST_GROUP_CAMERA = 2; // 拍照组
    public static final int REQUEST_GROUP_MICRO = 3; // 麦克风组
    public static final int REQUEST_COMBINE_STORAGE_PHONE = 4; // 存储与电话组合
    public static final int REQUEST_COMBINE_CAMERA_MICRO = 5; // 拍照与麦克风组合
    /**
     * Never sent to the system. It is the code carried by the grant event after the
     * install-settings page returns RESULT_OK, and dispatchSetting sends it back to that settings
     * page.
     */
    public static final int REQUEST_PACKAGE_INSTALL = 6; // 安装权限，虚拟group


    /**
     * Fakes an all-granted result for permissions that are not granted at runtime. For one
     * permission it returns a one-element array holding PERMISSION_GRANTED, matching the shape of
     * a real onRequestPermissionsResult.
     */
    public static int[] buildGrantResult(String[] permissions) {
        int[] grantResults = new int[permissions.length];
        for (int i = 0; i < grantResults.length; i++) {
            grantResults[i] = PackageManager.PERMISSION_GRANTED;
        }
        return grantResults;
    }

    /**
     * Request code to force flag. The request methods create it lazily, so while it is null no
     * request has been made and both handlers return early.
     */
    private SparseBooleanArray mRequestInfoList;

    /**
     * Compared by string equality with the activity in each callback; a callback from any other
     * activity is rejected and its code dropped. Each new request overwrites it.
     */
    private String mCurrActivity; // 当前界面


    /**
     * Holder idiom: the JVM creates the instance on the first getInstance call, and class
     * initialisation makes this thread-safe.
     */
    private static class SingletonHolder {
        private static final PermissionsDispatcher instance = new PermissionsDispatcher();
    }

    public static PermissionsDispatcher getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 检查安装权限
     * <p>
     * 注意：在使用 canRequestPackageInstalls() 前，请添加“<uses-permission android:name= "android.permission.REQUEST_INSTALL_PACKAGES" />
     *
     * @param context Context
     * @return true：已经允许该权限; false:拒绝权限
     */
    public static boolean checkPackageInstallPermission(Context context) {
        boolean haveInstallPermission;
        // Below API 26 the check always answers true. On 26 and above a null context counts as not
        // allowed rather than throwing.
        if (Build.VERSION.SDK_INT >= 26) {
            if (context == null) {
                haveInstallPermission = false;
            } else {
                //先获取是否有安装未知来源应用的权限
                haveInstallPermission = context.getPackageManager().canRequestPackageInstalls();
            }
        } else {
            haveInstallPermission = true;
        }
        return haveInstallPermission;
    }

    /**
     * True only if every listed permission is granted. A null context or array gives false, while
     * an empty array gives true because the loop never runs.
     */
    public static boolean checkSelfPermission(Context context, String[] permissions) {
        if (context == null || permissions == null) {
            return false;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Opens this app's system details page. This is a plain startActivity, so no result comes back
     * to handleSettingsActivityResult.
     */
    public static void gotoSetting(Context context) {
        Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        localIntent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(localIntent);
    }

    /**
     * 检查返回的权限结果是否全部通过
     *
     * @param grantResults 权限结果数组{@link PackageManager#PERMISSION_GRANTED} or {@link PackageManager#PERMISSION_DENIED}
     * @return true：全部授权通过；false：未全部授权通过
     */
    public static boolean verifyPermissions(int[] grantResults) {
        // An empty result array, which Android delivers when the request is interrupted, counts as
        // not granted.
        if (grantResults.length < 1) {
            return false;
        }
        for (int result : grantResults) {
            // Condition: 如果有一个没有返回PERMISSION_GRANTED，所有的权限都算没有通过
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Records the force flag before asking the system so the callback can look it up. A second
     * request with the same code overwrites the earlier flag.
     */
    public void requestPermissions(Activity activity, String[] permissions, int requestType, boolean isForceValue) {
        if (mRequestInfoList == null) {
            mRequestInfoList = new SparseBooleanArray();
        }
        mRequestInfoList.put(requestType, isForceValue);
        mCurrActivity = activity.toString();
        ActivityCompat.requestPermissions(activity, permissions, requestType);
    }

    /**
     * The map must exist here because gotoPackageInstallSetting writes to it without a null check.
     */
    public void requestPackageInstallPermission(Activity activity, boolean isForceValue) {
        if (mRequestInfoList == null) {
            mRequestInfoList = new SparseBooleanArray();
        }
        gotoPackageInstallSetting(activity, isForceValue);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void requestMediaProjectionPermission(Activity activity, boolean isForceValue) {
        // Same lazy creation as above, needed by gotoMediaProjectionPermission.
        if (mRequestInfoList == null) {
            mRequestInfoList = new SparseBooleanArray();
        }
        gotoMediaProjectionPermission(activity, isForceValue);
    }

/**
 * Returns true only when this dispatcher recorded the code and consumed the result, so the caller
 * can fall back to its own handling on false.
 */
public boolean handlePermissionsResult(final Activity activity, int requestCode, final String[] permissions, final int[] grantResults) {
    if (mRequestInfoList == null) {
        return false;
    }
    // A result that arrives for a different activity than the one that asked is discarded, and its
    // code is removed so it cannot match later.
    if (TextUtils.isEmpty(mCurrActivity) || !mCurrActivity.equals(activity.toString())) {
        LogUtils.i(TAG, "activity is invalid");
        mRequestInfoList.delete(requestCode);
        return false;
    }
    if (grantResults.length < 1 || permissions.length < 1) {
        LogUtils.i(TAG, "permissions is invalid");
        return false;
    }
    if (mRequestInfoList.size() == 0) {
        LogUtils.i(TAG, "local mRequestInfoList is empty");
        return false;
    }
    // A negative index means the code was never registered here, for example a request made
    // directly through ActivityCompat.
    int index = mRequestInfoList.indexOfKey(requestCode);
    if (index < 0) {
        LogUtils.i(TAG, "cannot find local requestCode");
        return false;
    }
    // Read before the entry is deleted below; it decides whether refusing ends the activity.
    final boolean isForceValue = mRequestInfoList.valueAt(index);
    boolean permissionGranted = verifyPermissions(grantResults);
    // Reported before branching, so both the granted and the refused paths are counted.
    reportSystemAuthIfNeed(activity, permissionGranted, requestCode, permissions);
    // 授权通过走事件流程
    if (permissionGranted) {
        LogUtils.d(TAG, "code " + requestCode + " permission is granted");
        // On success, listeners receive the same code, permissions and results that the system
        // delivered.
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_PERMISSION_REQUEST, requestCode);
        bundle.putStringArray(KEY_PERMISSION_LIST, permissions);
        bundle.putIntArray(KEY_GRANT_RESULT, grantResults);
        EventMgr.getInstance().notify(PermissionsDispatcher.EVENT_GRANT_PERMISSION, bundle);
    } else {
        LogUtils.d(TAG, "code " + requestCode + " permission is refuse, isForce :" + isForceValue);
        // 授权不通过走弹窗流程
        showCustomPermissionDialog(activity, requestCode, permissions, grantResults, isForceValue);
    }
    // Deleted on both paths, so a repeated callback for the same code returns false.
    mRequestInfoList.delete(requestCode);
    return true;
}

    /**
     * Handles only the two startActivityForResult codes; any other request code is ignored.
     */
    public void handleSettingsActivityResult(final Activity activity, int requestCode, int resultCode, Intent data) {
        // 跳转到系统安装权限页面
        if (requestCode == REQUEST_SETTINGS_PACKAGE_INSTALL) {
            LogUtils.i(TAG, "handle package install setting callback");
            // The activity check is the same as in handlePermissionsResult. The null check is
            // needed here because this callback can arrive without any prior request.
            if (TextUtils.isEmpty(mCurrActivity) || !mCurrActivity.equals(activity.toString())) {
                LogUtils.i(TAG, "activity is invalid");
                if (mRequestInfoList != null) {
                    mRequestInfoList.delete(requestCode);
                }
                return;
            }
            if (mRequestInfoList == null || mRequestInfoList.size() == 0) {
                LogUtils.i(TAG, "local mRequestInfoList is empty");
                return;
            }
            int index = mRequestInfoList.indexOfKey(requestCode);
            if (index < 0) {
                LogUtils.i(TAG, "cannot find local requestCode");
                return;
            }
            final boolean isForceValue = mRequestInfoList.valueAt(index);
            // RESULT_OK：允许权限
            if (resultCode == Activity.RESULT_OK) {
                String[] permissionInstall = new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES};
                Bundle bundle = new Bundle();
                bundle.putInt(KEY_PERMISSION_REQUEST, REQUEST_PACKAGE_INSTALL);
                bundle.putStringArray(KEY_PERMISSION_LIST, permissionInstall);
                bundle.putIntArray(KEY_GRANT_RESULT, PermissionsDispatcher.buildGrantResult(permissionInstall));
                EventMgr.getInstance().notify(PermissionsDispatcher.EVENT_GRANT_PERMISSION, bundle);
            } else { // RESULT_CANCELED：拒绝权限
                // Cancelling a forced request closes every activity through the app life manager.
                // A non-forced cancel only clears the entry.
                if (isForceValue) {
                    AppRunTime.getInstance().getAppLife().finishAll();
                }
            }
            mRequestInfoList.delete(requestCode);
            // 录屏权限
        } else if (requestCode == REQUEST_MEDIA_PROJECTION) {
            LogUtils.i(TAG, "handle media projection callback");
            if (TextUtils.isEmpty(mCurrActivity) || !mCurrActivity.equals(activity.toString())) {
                LogUtils.i(TAG, "activity is invalid");
                if (mRequestInfoList != null) {
                    mRequestInfoList.delete(requestCode);
                }
                return;
            }
            if (mRequestInfoList == null || mRequestInfoList.size() == 0) {
                LogUtils.i(TAG, "local mRequestInfoList is empty");
                return;
            }
            int index = mRequestInfoList.indexOfKey(requestCode);
            if (index < 0) {
                LogUtils.i(TAG, "cannot find local requestCode");
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putInt(KEY_PERMISSION_REQUEST, REQUEST_MEDIA_PROJECTION);
            bundle.putInt(KEY_ONACTIVITYRESULT_RESULT_CODE, resultCode);
            bundle.putParcelable(KEY_ONACTIVITYRESULT_INTENT_DATA, data);
            EventMgr.getInstance().notify(PermissionsDispatcher.EVENT_GRANT_PERMISSION_ACTIVITY_RESULT, bundle);
            mRequestInfoList.delete(requestCode);
        }

    }

    /**
     * Builds the dialog text from the group names of refused permissions only. For permissions
     * {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE} with results {denied,
     * denied, granted}, the storage name is added once and the phone name not at all.
     */
    private String buildTipsContent(Context context, String[] permissions, int[] grantResults) {
        StringBuilder permissionString = new StringBuilder();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                String group = getGroupName(permissions[i]);
                // Duplicate names are skipped by searching the text built so far. An unknown
                // permission gives an empty name, and since every string contains "", nothing is
                // appended for it.
                if (!permissionString.toString().contains(group)) {
                    permissionString.append(group);
                    permissionString.append("、");
                }
            }
        }
        if (permissionString.length() != 0) {
            // Drops the trailing one-character separator left after the last name.
            permissionString.deleteCharAt(permissionString.length() - 1);
        }
        String extraTips = getExtraTips(permissions);
        return context.getString(R.string.dialog_permission_content, extraTips, permissionString.toString());
    }

    /**
     * Returns the phone-state tip string if any permission is READ_PHONE_STATE, otherwise an empty
     * string. The local final constant is needed because a string switch requires constant case
     * labels.
     */
    private String getExtraTips(String[] permissions) {
        String extraTips = "";
        final String READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE;
        for (String permission : permissions) {
            switch (permission) {
                case READ_PHONE_STATE:
                    extraTips = AppRunTime.getApplicationContext().getString(R.string.dialog_permission_tips_king_card);
                    break;
                default:
                    break;
            }
        }
        return extraTips;
    }

    /**
     * 获取权限分组名称
     *
     * @param permission 待申请的权限
     * @return 权限分组名称
     */
    private String getGroupName(String permission) {
        // Scans groups in declaration order and returns the first match. A permission found in no
        // group gives an empty string.
        Group[] groups = Group.values();
        for (Group group : groups) {
            for (String childPermission : group.permissions) {
                if (childPermission.equals(permission)) {
                    return group.name;
                }
            }
        }
        return "";
    }

    private void gotoPackageInstallSetting(Activity activity, boolean isForce) {
        // Below API 26 nothing is recorded and no page opens, so no callback will follow.
        if (Build.VERSION.SDK_INT < 26) {
            return;
        }
        // Recorded before the page starts so that handleSettingsActivityResult can match the
        // result.
        mRequestInfoList.put(REQUEST_SETTINGS_PACKAGE_INSTALL, isForce);
        mCurrActivity = activity.toString();
        try {
            activity.startActivityForResult(new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + activity.getPackageName())), REQUEST_SETTINGS_PACKAGE_INSTALL);
        } catch (Exception e) {
            // If the settings page cannot be started, the entry is removed so no stale request
            // remains. The user sees a toast and the error message is reported.
            mRequestInfoList.delete(REQUEST_SETTINGS_PACKAGE_INSTALL);
            ToastUtil.showLongToast(activity.getString(R.string.toast_permission_package_install));
            reportExceptionEvent(activity, REPORT_EVENT_INSTALL_ERROR, e.getMessage());
        }

    }

    @RequiresApi(api = 21)
    private void gotoMediaProjectionPermission(Activity activity, boolean isForce) {
        // As with install settings, the code and activity are recorded before the system
        // screen-capture consent page starts.
        mRequestInfoList.put(REQUEST_MEDIA_PROJECTION, isForce);
        mCurrActivity = activity.toString();
        try {
            MediaProjectionManager projectionManager = (MediaProjectionManager) activity.getSystemService(Activity.MEDIA_PROJECTION_SERVICE);
            activity.startActivityForResult(projectionManager.createScreenCaptureIntent(), PermissionsDispatcher.REQUEST_MEDIA_PROJECTION);
        } catch (Exception e) {
            EduLog.e(TAG, "获取录屏权限失败", e);
            mRequestInfoList.delete(REQUEST_MEDIA_PROJECTION);
            ToastUtil.showLongToast(activity.getString(R.string.toast_permission_media_projection));
            reportExceptionEvent(activity, REPORT_EVENT_MEDIA_PROJECTION_ERROR, e.getMessage());
            // On failure, listeners waiting for EVENT_GRANT_PERMISSION_ACTIVITY_RESULT still get
            // an answer: result code -101 and null data.
            Bundle bundle = new Bundle();
            bundle.putInt(KEY_PERMISSION_REQUEST, PermissionsDispatcher.REQUEST_MEDIA_PROJECTION);
            bundle.putInt(KEY_ONACTIVITYRESULT_RESULT_CODE, -101);
            bundle.putParcelable(KEY_ONACTIVITYRESULT_INTENT_DATA, null);
            EventMgr.getInstance().notify(PermissionsDispatcher.EVENT_GRANT_PERMISSION_ACTIVITY_RESULT, bundle);
        }
    }

    /**
     * Shows the refusal dialog, but not on an activity that is already finishing. Cancel and back
     * both finish this activity when isForce is set; confirm leads to settings.
     */
    public void showCustomPermissionDialog(final Activity activity,
                                           final int requestCode,
                                           final String[] permissions,
                                           int[] grantResults,
                                           final boolean isForce) {
        if (activity.isFinishing()) {
            return;
        }

        DialogUtil.createDialog(activity,
                activity.getString(R.string.dialog_permission_title),
                buildTipsContent(activity, permissions, grantResults),
                activity.getString(R.string.dialog_permission_cancel),
                activity.getString(R.string.dialog_permission_confirm),
                new EduCustomizedDialog.OnDialogBtnClickListener() {
                    // Cancel button: reported as the app dialog being refused, and the current
                    // activity ends if the request was forced.
                    @Override
                    public void onClick(DialogInterface dialogInterface, EduCustomizedDialog.DialogBtn dialogBtn) {
                        dialogInterface.dismiss();
                        reportAuthClick(activity, true, false, requestCode);
                        if (isForce) {
                            activity.finish();
                        }
                    }
                },
                new EduCustomizedDialog.OnDialogBtnClickListener() {
                    // Confirm button: reported as allowed, then sends the user to the settings
                    // page that fits the request code.
                    @Override
                    public void onClick(DialogInterface dialogInterface, EduCustomizedDialog.DialogBtn dialogBtn) {
                        dialogInterface.dismiss();
                        reportAuthClick(activity, true, true, requestCode);
                        dispatchSetting(activity, requestCode, isForce);
                    }
                })
                .setMsgMaxLines(10)
                .setOnBackPressListener(new EduCustomizedDialog.OnDialogBackPressedListener() {
                    // Back behaves like cancel but reports nothing.
                    @Override
                    public void onBackPress(DialogInterface dialog) {
                        dialog.dismiss();
                        if (isForce) {
                            activity.finish();
                        }
                    }
                })
                .show();
    }

    /**
     * Only REQUEST_PACKAGE_INSTALL reopens the install-sources page, which registers
     * REQUEST_SETTINGS_PACKAGE_INSTALL again. Every other code opens the app details page, whose
     * outcome is not tracked.
     */
    private void dispatchSetting(Activity activity, int requestCode, boolean isForce) {
        if (requestCode == REQUEST_PACKAGE_INSTALL) {
            gotoPackageInstallSetting(activity, isForce);
        } else {
            gotoSetting(activity);
        }
    }

    /**
     * Reports the user's choice on the system dialog, judging by the first permission only. A
     * refusal where shouldShowRequestPermissionRationale is false (no rationale wanted, as after
     * "don't ask again") is not reported.
     */
    private void reportSystemAuthIfNeed(Activity activity, boolean isAllow, int requestCode, String[] permissions) {
        if (permissions.length < 1) {
            return;
        }
        boolean isNeverShow = !isAllow && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0]);
        if (isNeverShow) {
            return;
        }
        reportAuthClick(activity, false, isAllow, requestCode);
    }

    /**
     * Only REQUEST_GROUP_PHONE is reported; other codes return at once. Position "1" means allowed
     * and "2" refused, and the module tells the app dialog apart from the system dialog.
     */
    private void reportAuthClick(Context context, boolean isEduAuthorization, boolean allowAuth, int requestCode) {
        switch (requestCode) {
            case REQUEST_GROUP_PHONE:
                break;
            default:
                return;
        }
        ReportExtraInfo extraInfo = AutoReportMgr.getReportExtraInfo(context);
        if (extraInfo == null) {
            return;
        }
        extraInfo.setEventCode("click");
        extraInfo.setModule(isEduAuthorization ? "edu_authorize" : "android_authorize");
        extraInfo.setPosition(allowAuth ? "1" : "2");
        Report.autoReportData(extraInfo);
    }

    /**
     * Sends an exception event under module "Exception", with the error message used as the
     * position field. Nothing is sent when no report info is available for the context.
     */
    private void reportExceptionEvent(Context context, String eventCode, String errorStr) {
        ReportExtraInfo extraInfo = AutoReportMgr.getReportExtraInfo(context);
        if (extraInfo == null) {
            return;
        }
        extraInfo.setEventCode(eventCode);
        extraInfo.setModule("Exception");
        extraInfo.setPosition(errorStr);
        Report.autoReportData(extraInfo);
    }


    /**
     * Names are read from resources when the enum class is first used, from getGroupName. This
     * requires AppRunTime's application context to be ready at that moment.
     */
    private enum Group {
        Storage(PERMISSIONS_GROUP_STORAGE, AppRunTime.getApplicationContext().getString(R.string.dialog_permission_storage)),
        Phone(PERMISSIONS_GROUP_PHONE, AppRunTime.getApplicationContext().getString(R.string.dialog_permission_phone)),
        Camera(PERMISSIONS_GROUP_CAMERA, AppRunTime.getApplicationContext().getString(R.string.dialog_permission_camera)),
        Micro(PERMISSIONS_GROUP_MICRO, AppRunTime.getApplicationContext().getString(R.string.dialog_permission_micro)),;

        String[] permissions; String name;

        Group(String[] permissions, String name) {
            this.permissions = permissions;
            this.name = name;
        }
    }

}
