/*
 * Checks and requests Android runtime permission groups for an Activity and delivers every outcome
 * to the one GrantListener held by the instance. Each check method first tries to settle the
 * request at once: if the API level is below 23 or the permission is already held, it reports a
 * result built by buildGrantResult through handleResponseForPermission. Otherwise it asks
 * PermissionsDispatcher to request the group, in some methods only after a tips dialog. The
 * system's answer comes back as EventMgr events to the observer added by registerGrantObserver,
 * which feeds the same handlers. Request codes used are 0 storage, 1 phone, 2 camera, 3
 * microphone, 4 storage plus phone, 5 camera plus microphone and 6 package install.
 */
package com.tencent.edu.common.permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.RequiresApi;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.framework.data.ReportExtraInfo;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.UserDB;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.report.AutoReportMgr;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 权限请求帮助类
 * 请务必在Activity的onPause/onResume里面取反注册/注册权限申请的回调，否则很容易出现内存泄露
 */
public class PermissionManager {
    private static final String TAG = "PermissionManager";
    /**
     * Only one listener is kept; each registerGrantObserver call replaces it.
     */
    private GrantListener mGrantListener;
    /**
     * Non-null exactly while it is added to EventMgr; unregisterGrantObserver resets it so the
     * next register adds a fresh one.
     */
    private EventObserver mObserver;

    /**
     * Forwards activity-result events to the listener; the event is dropped when no listener is
     * set.
     */
    private void handleResponseForActivityResult(int requestCode, int resultCode, Intent data) {
        if (null != mGrantListener) {
            mGrantListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Reports first, then notifies. When the event carried no Bundle, requestCode is -1, so
     * reporting is skipped and the listener receives null arrays.
     */
    private void handleResponseForPermission(int requestCode, String[] permissions, int[] grantResults) {
        reportPermissionResult(PermissionsDispatcher.verifyPermissions(grantResults), requestCode);
        if (null != mGrantListener) {
            mGrantListener.onGrant(requestCode, permissions, grantResults);
        }
    }

    /**
     * Only codes 1 and 4 are reported, and both share the stored "phone_auth_result" key. For
     * example, with "true" stored, a denied result writes "false" and posts one report, and a
     * second denied result returns early. The value is written before the report is posted, so a
     * report that is later dropped is not retried.
     */
    private void reportPermissionResult(final boolean isAuth, int requestCode) {
        if (requestCode != 1 && requestCode != 4) {
            // edu_authorize方面的自动化埋点现在只针对电话权限（1）和启动权限（4）
            return;
        }
        // 只在发生权限变化时才上报
        String authResult = UserDB.readValue("phone_auth_result");
        if (String.valueOf(isAuth).equals(authResult)) {
            return;
        }
        UserDB.writeValue("phone_auth_result", String.valueOf(isAuth));

        // The Runnable reposts itself every 500 ms while the current Activity yields no
        // ReportExtraInfo. That allows at most 4 attempts over about 1.5 s, after which the report
        // is abandoned.
        ThreadMgr.postToUIThread(new Runnable() {
            // Lives in the Runnable instance, and the same instance is reposted, so the count
            // carries across retries.
            private int retryCount = 0;

            @Override
            public void run() {
                ReportExtraInfo info = AutoReportMgr.getReportExtraInfo(AppRunTime.getInstance().getAppLife().getCurActivity());
                if (info == null) {
                    if (retryCount < 3) {
                        retryCount += 1;
                        ThreadMgr.postToUIThread(this, 500);
                    }
                    return;
                }
                info.setEventCode("status");
                info.setModule("edu_authorize");
                Map<String, String> data = new HashMap<>();
                // "1" means the group was verified as granted and "0" means it was not.
                data.put("ver1", isAuth ? "1" : "0");
                info.setCustomDatas(data);
                Report.autoReportData(info);
            }
        });
    }

    public interface GrantListener {
        void onGrant(int requestCode, String[] permissions, int[] grantResults);

        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    /**
     * The listener is replaced on every call. The observer is created and added only when none
     * exists, so repeated calls do not register duplicate observers with EventMgr.
     */
    public void registerGrantObserver(GrantListener grantListener) {
        mGrantListener = grantListener;
        if (null == mObserver) {
            mObserver = new EventObserver(null) {
                @Override
                public void onEvent(String key, Object value) {
                    if ("ev_grant_permission".equals(key)) {
                        // These defaults are passed on when the value is not a Bundle, so the
                        // listener is still called with code -1.
                        int requestCode = -1;
                        int[] grantResults = null;
                        String[] permissions = null;
                        if (value instanceof Bundle) {
                            final Bundle bundle = (Bundle) value;
                            requestCode = bundle.getInt("permission_request", -1);
                            permissions = bundle.getStringArray("permission_list");
                            grantResults = bundle.getIntArray("grant_result");
                        }
                        handleResponseForPermission(requestCode, permissions, grantResults);
                    } else if ("ev_grant_permission_activity_result".equals(key)) {
                        if (value instanceof Bundle) {
                            final Bundle bundle = (Bundle) value;
                            // -100 marks a field missing from the Bundle; a non-Bundle value for
                            // this key is ignored entirely.
                            int requestCode = bundle.getInt("permission_request", -100);
                            int resultCode = bundle.getInt("onActivityResult_result_code", -100);
                            Intent data = bundle.getParcelable("onActivityResult_intent_data");
                            handleResponseForActivityResult(requestCode, resultCode, data);
                        }
                    }
                }
            };

            // One observer serves both keys, and onEvent tells them apart by key.
            EventMgr.getInstance().addEventObserver("ev_grant_permission", mObserver);
            EventMgr.getInstance().addEventObserver("ev_grant_permission_activity_result", mObserver);
        }
    }

    /**
     * Removes the observer under both keys. mGrantListener is left as it was, so a later register
     * without a new listener reuses the old one.
     */
    public void unregisterGrantObserver() {
        if (mObserver != null) {
            EventMgr.getInstance().delEventObserver("ev_grant_permission", mObserver);
            EventMgr.getInstance().delEventObserver("ev_grant_permission_activity_result", mObserver);
            mObserver = null;
        }
    }

    /**
     * 手机
     */
    public void checkPhonePermission(Activity activity) {
        // Below API 23 no runtime request is made; the result from buildGrantResult is reported
        // under code 1.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            handleResponseForPermission(1, PermissionsDispatcher.PERMISSIONS_GROUP_PHONE
                    , PermissionsDispatcher.buildGrantResult(PermissionsDispatcher.PERMISSIONS_GROUP_PHONE));
            return;
        }

        // Missing permission is reported as false for code 1 straight away. The "phone_permission"
        // flag then limits the system request to the first time, as long as that flag stays
        // stored. Later calls only report and never reach the listener.
        if (!PermissionsDispatcher.checkSelfPermission(activity, PermissionsDispatcher.PERMISSIONS_GROUP_PHONE)) {
            // 检测到无权限时全埋点机制上报权限结果
            reportPermissionResult(false, 1);

            // 只主动申请一次
            String key = "phone_permission";
            String value = "true";
            if (value.equals(UserDB.readValue(key))) {
                return;
            }
            UserDB.writeValue(key, value);
            PermissionsDispatcher.getInstance().requestPermissions(activity, PermissionsDispatcher.PERMISSIONS_GROUP_PHONE
                    , 1, false);
        } else {
            // Already held: reported under code 1 just as a system result would be.
            handleResponseForPermission(1, PermissionsDispatcher.PERMISSIONS_GROUP_PHONE
                    , PermissionsDispatcher.buildGrantResult(PermissionsDispatcher.PERMISSIONS_GROUP_PHONE));
        }
    }

    /**
     * 提示方式申请电话权限
     */
    public void checkPhonePermissionWithTips(final Activity activity, String permissionDesc) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            handleResponseForPermission(1, PermissionsDispatcher.PERMISSIONS_GROUP_PHONE
                    , PermissionsDispatcher.buildGrantResult(PermissionsDispatcher.PERMISSIONS_GROUP_PHONE));
            return;
        }

        // Unlike checkPhonePermission, no once-only flag is kept, so the tips dialog appears on
        // every call while the permission is missing.
        if (PermissionsDispatcher.checkSelfPermission(activity, PermissionsDispatcher.PERMISSIONS_GROUP_PHONE)) {
            handleResponseForPermission(1, PermissionsDispatcher.PERMISSIONS_GROUP_PHONE
                    , PermissionsDispatcher.buildGrantResult(PermissionsDispatcher.PERMISSIONS_GROUP_PHONE));
        } else {
            // 检测到无权限时全埋点机制上报权限结果
            reportPermissionResult(false, 1);

            // This check comes after the false report, so a finishing Activity is still reported
            // but gets no dialog and no callback.
            if (activity.isFinishing()) {
                return;
            }
            // The left button and the back key only dismiss the dialog, so the listener hears
            // nothing. Only the right button requests code 1, and its result arrives later through
            // the "ev_grant_permission" event.
            DialogUtil.createDialog(activity,
                    activity.getString(R.string.dialog_permission_title),
                    permissionDesc, "以后再说", "允许", new EduCustomizedDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn which) {
                            dialog.dismiss();
                        }
                    }, new EduCustomizedDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn which) {
                            dialog.dismiss();
                            PermissionsDispatcher.getInstance().requestPermissions(activity, PermissionsDispatcher.PERMISSIONS_GROUP_PHONE
                                    , 1, false);
                        }
                    }).setLeftBtnColor(Color.parseColor("#6D767F")
            ).setMsgMaxLines(10
            ).setOnBackPressListener(new EduCustomizedDialog.OnDialogBackPressedListener() {
                @Override
                public void onBackPress(DialogInterface dialog) {
                    dialog.dismiss();
                }
            }).show();
        }
    }

    /**
     * Passes the request straight to PermissionsDispatcher; no result is routed through
     * handleResponseForPermission here.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void checkMediaProjectPermission(Activity activity) {
        PermissionsDispatcher.getInstance().requestMediaProjectionPermission(activity, false);
    }

    /**
     * 提示方式申请存储权限
     */
    public void checkStoragePermissionWithTips(final Activity activity, String permissionDesc) {
        // Below API 23, storage is reported under code 0 without any request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            handleResponseForPermission(0, PermissionsDispatcher.PERMISSIONS_GROUP_STORAGE
                    , PermissionsDispatcher.buildGrantResult(PermissionsDispatcher.PERMISSIONS_GROUP_STORAGE));
            return;
        }

        // Here the finishing check comes before the permission check, so a finishing Activity gets
        // no callback even when storage is already granted.
        if (activity.isFinishing()) {
            return;
        }
        if (PermissionsDispatcher.checkSelfPermission(activity, PermissionsDispatcher.PERMISSIONS_GROUP_STORAGE)) {
            handleResponseForPermission(0, PermissionsDispatcher.PERMISSIONS_GROUP_STORAGE
                    , PermissionsDispatcher.buildGrantResult(PermissionsDispatcher.PERMISSIONS_GROUP_STORAGE));
        } else {
            // Declining or pressing back only dismisses the dialog; accepting requests storage
            // under code 0.
            DialogUtil.createDialog(activity,
                    activity.getString(R.string.dialog_permission_title),
                    permissionDesc, "以后再说", "允许", new EduCustomizedDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn which) {
                            dialog.dismiss();
                        }
                    }, new EduCustomizedDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn which) {
                            dialog.dismiss();
                            PermissionsDispatcher.getInstance().requestPermissions(activity, PermissionsDispatcher.PERMISSIONS_GROUP_STORAGE
                                    , 0, false);
                        }
                    }).setLeftBtnColor(Color.parseColor("#6D767F")
            ).setMsgMaxLines(
                    10
            ).setOnBackPressListener(new EduCustomizedDialog.OnDialogBackPressedListener() {
                @Override
                public void onBackPress(DialogInterface dialog) {
                    dialog.dismiss();
                }
            }).show();
        }
    }

    /**
     * 检测启动权限（存储和电话）
     */
    public void checkLaunchPermission(final Activity activity, String permissionDesc) {
        // Code 4 goes to reportPermissionResult, so both the granted path and the later event
        // result update the shared "phone_auth_result" value.
        EduLog.i(TAG, "checkLaunchPermission:" + activity);
        // Storage and phone are checked and requested together as one combined array under a
        // single code.
        String[] permissions = PermissionsDispatcher.PERMISSIONS_COMBINE_STORAGE_PHONE;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            handleResponseForPermission(4, permissions
                    , PermissionsDispatcher.buildGrantResult(permissions));
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        // Unlike the phone checks, a missing permission is not reported as false before the
        // dialog; only handled results are reported.
        boolean hasPermission = PermissionsDispatcher.checkSelfPermission(activity, permissions);
        if (hasPermission) {
            handleResponseForPermission(4, permissions
                    , PermissionsDispatcher.buildGrantResult(permissions));
        } else {
            // The listener hears about code 4 only if the user accepts and the system result comes
            // back as an event.
            DialogUtil.createDialog(activity,
                    activity.getString(R.string.dialog_permission_title),
                    permissionDesc, "以后再说", "允许", new EduCustomizedDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn which) {
                            dialog.dismiss();
                        }
                    }, new EduCustomizedDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn which) {
                            dialog.dismiss();
                            PermissionsDispatcher.getInstance().requestPermissions(activity, PermissionsDispatcher.PERMISSIONS_COMBINE_STORAGE_PHONE,
                                    4, false);
                        }
                    }).setLeftBtnColor(Color.parseColor("#6D767F")
            ).setMsgMaxLines(
                    10
            ).setOnBackPressListener(new EduCustomizedDialog.OnDialogBackPressedListener() {
                @Override
                public void onBackPress(DialogInterface dialog) {
                    dialog.dismiss();
                }
            }).show();

        }
    }

    /**
     * 检测麦克风权限
     */
    public void checkMicroPermissionWithTips(final Activity activity, String permissionDesc) {
        // Below API 23, the microphone group is reported as code 3 with a built result.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            handleResponseForPermission(3, PermissionsDispatcher.PERMISSIONS_GROUP_MICRO
                    , PermissionsDispatcher.buildGrantResult(PermissionsDispatcher.PERMISSIONS_GROUP_MICRO));
            return;
        }
        // A finishing Activity gets neither a dialog nor a callback, even if the permission is
        // already held.
        if (activity.isFinishing()) {
            return;
        }
        if (PermissionsDispatcher.checkSelfPermission(activity, PermissionsDispatcher.PERMISSIONS_GROUP_MICRO)) {
            handleResponseForPermission(3, PermissionsDispatcher.PERMISSIONS_GROUP_MICRO
                    , PermissionsDispatcher.buildGrantResult(PermissionsDispatcher.PERMISSIONS_GROUP_MICRO));
        } else {
            // Accepting requests the microphone group under code 3; the other two exits only
            // dismiss.
            DialogUtil.createDialog(activity,
                    activity.getString(R.string.dialog_permission_title),
                    permissionDesc, "以后再说", "允许", new EduCustomizedDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn which) {
                            dialog.dismiss();
                        }
                    }, new EduCustomizedDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn which) {
                            dialog.dismiss();
                            PermissionsDispatcher.getInstance().requestPermissions(activity, PermissionsDispatcher.PERMISSIONS_GROUP_MICRO,
                                    3, false);
                        }
                    }).setLeftBtnColor(Color.parseColor("#6D767F")
            ).setMsgMaxLines(
                    10
            ).setOnBackPressListener(new EduCustomizedDialog.OnDialogBackPressedListener() {
                @Override
                public void onBackPress(DialogInterface dialog) {
                    dialog.dismiss();
                }
            }).show();
        }
    }

    /**
     * 检测摄像头权限
     */
    public void checkCameraPermission(Activity activity) {
        // Camera uses code 2 and has no tips dialog and no finishing check; when missing it is
        // requested directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            handleResponseForPermission(2, PermissionsDispatcher.PERMISSIONS_GROUP_CAMERA
                    , PermissionsDispatcher.buildGrantResult(PermissionsDispatcher.PERMISSIONS_GROUP_CAMERA));
            return;
        }

        if (PermissionsDispatcher.checkSelfPermission(activity, PermissionsDispatcher.PERMISSIONS_GROUP_CAMERA)) {
            handleResponseForPermission(2, PermissionsDispatcher.PERMISSIONS_GROUP_CAMERA
                    , PermissionsDispatcher.buildGrantResult(PermissionsDispatcher.PERMISSIONS_GROUP_CAMERA));
        } else {
            PermissionsDispatcher.getInstance().requestPermissions(activity, PermissionsDispatcher.PERMISSIONS_GROUP_CAMERA
                    , 2, false);
        }
    }

    /**
     * 请求同时拥有摄像头和麦克风权限
     */
    public void checkCameraAndMicroPermissionWithTip(final Activity activity, String permissionDesc) {
        // Camera and microphone are combined under code 5, so the listener receives both results
        // in one array.
        String[] permissions = PermissionsDispatcher.PERMISSIONS_COMBINE_CAMERA_MICRO;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            handleResponseForPermission(5, permissions
                    , PermissionsDispatcher.buildGrantResult(permissions));
            return;
        }

        // Checked before permissions, so a finishing Activity receives no code 5 callback at all.
        if (activity.isFinishing()) {
            return;
        }
        boolean hasPermission = PermissionsDispatcher.checkSelfPermission(activity, permissions);
        if (hasPermission) {
            handleResponseForPermission(5, permissions
                    , PermissionsDispatcher.buildGrantResult(permissions));
        } else {
            // Accepting requests the combined array under code 5; declining or pressing back only
            // dismisses.
            DialogUtil.createDialog(activity,
                    activity.getString(R.string.dialog_permission_title),
                    permissionDesc, "以后再说", "允许", new EduCustomizedDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn which) {
                            dialog.dismiss();
                        }
                    }, new EduCustomizedDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn which) {
                            dialog.dismiss();
                            PermissionsDispatcher.getInstance().requestPermissions(activity, PermissionsDispatcher.PERMISSIONS_COMBINE_CAMERA_MICRO,
                                    5, false);
                        }
                    }).setLeftBtnColor(Color.parseColor("#6D767F")
            ).setMsgMaxLines(
                    10
            ).setOnBackPressListener(new EduCustomizedDialog.OnDialogBackPressedListener() {
                @Override
                public void onBackPress(DialogInterface dialog) {
                    dialog.dismiss();
                }
            }).show();
        }
    }

    /**
     * Below API 26 this returns without calling the listener, unlike the other checks, which
     * report a built result.
     */
    public void checkPackageInstallPermission(Activity activity, boolean showTip) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        // Holds the single permission name used to build the code 6 result passed to the listener.
        String[] permissions = new String[]{
                "android.permission.REQUEST_INSTALL_PACKAGES"
        };
        // Uses PermissionsDispatcher's own install check rather than checkSelfPermission. Code 6
        // is reported only when install is already allowed; the request path passes showTip on and
        // uses no request code here.
        if (PermissionsDispatcher.checkPackageInstallPermission(activity)) {
            handleResponseForPermission(6, permissions,
                    PermissionsDispatcher.buildGrantResult(permissions));
        } else {
            PermissionsDispatcher.getInstance().requestPackageInstallPermission(activity, showTip);
        }
    }

}
