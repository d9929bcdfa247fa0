/*
 * Base activity that passes each lifecycle callback to the app-wide lifecycle tracker and to
 * listeners registered on the activity, and owns per-activity resources that onDestroy tears down.
 * Listeners and dialogs are held as WeakReference wrappers: listener entries whose get() returns
 * null are pruned while events are dispatched, and live dialogs are released on destroy. Timing
 * reports pair up across callbacks: a setup timer runs from onCreate to the first onResume, and a
 * stay timer runs from each onResume to the next onPause. On resume it also records the current
 * activity, may show a kick-out prompt and starts following system brightness changes.
 */
package com.tencent.edu.commonview.activity;

import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.edu.common.BuildDef;
import com.tencent.edu.common.applife.ILifeCycleListener;
import com.tencent.edu.common.applife.LifeCycleListener;
import com.tencent.edu.common.applife.LifeCycleType;
import com.tencent.edu.common.misc.ViewServer;
import com.tencent.edu.common.misc.WeakReference;
import com.tencent.edu.common.permission.PermissionsDispatcher;
import com.tencent.edu.common.utils.AndroidUtil;
import com.tencent.edu.common.utils.DeviceInfo;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.TraceViewUtils;
import com.tencent.edu.commonview.dialog.BaseDialog;
import com.tencent.edu.commonview.dialog.IDialogRegister;
import com.tencent.edu.framework.app.AbstractBaseActivity;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelConfig;
import com.tencent.edu.kernel.mgr.DialogRecycleMgr;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.LoginActivity;
import com.tencent.edu.module.login.protocol.ProtocolMgr;
import com.tencent.edu.module.privacy.PersonalInfoCollectionActivity;
import com.tencent.edu.module.setting.SettingUtil;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;
import com.tencent.edu.module.webinfopages.data.CommonShare;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.imsdk.IMSDKLoginMgr;
import com.tencent.edutea.live.pdf.ImportPdfUtil;
import com.tencent.edutea.login.PhoneLoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

/**
 * Dialogs register through IDialogRegister so releaseDialogs can release any still alive when the
 * activity is destroyed; listeners added through ILifeCycleListener receive every lifecycle event
 * this class dispatches.
 */
public class BaseActivity extends AbstractBaseActivity implements IDialogRegister, ILifeCycleListener {
    public static final String TAG = "BaseActivity";
    private int mFixOrientation = 0;

    /**
     * Listeners are kept in registration order, which is the order events reach them.
     */
    private ArrayList<WeakReference<LifeCycleListener>> mLifeCycleListenerList = new ArrayList<WeakReference<LifeCycleListener>>();

    /**
     * Guarded by mObjLock in registerDialog, unregisterDialog and releaseDialogs.
     */
    private HashSet<WeakReference<BaseDialog>> mDialogSet = new HashSet<WeakReference<BaseDialog>>();
    /**
     * Set in onDestroy and never reset; read through isActivityDestroyed.
     */
    private boolean mIsDestroyed = false;

    /**
     * Created lazily on the first onResume and unregistered in onDestroy; a non-null value means
     * it is already registered, so later resumes don't register it again.
     */
    private ContentObserver mBrightnessObserver;

    @Override
    public void addLifeCycleListener(LifeCycleListener listener) {
        if (null != listener) {
            mLifeCycleListenerList.add(new WeakReference<LifeCycleListener>(listener));
        }
    }

    @Override
    public void delLifeCycleListener(LifeCycleListener listener) {
        if (null != listener) {
            // List.remove matches by equals, so this only drops a stored entry if the
            // WeakReference class treats a fresh wrapper of the same listener as equal.
            mLifeCycleListenerList.remove(new WeakReference<LifeCycleListener>(listener));
        }
    }


    /**
     * 如果设置为true,则需要接管window
     */
    private boolean mBOverLay = false;

    /**
     * Called before super.onCreate: the action bar then lies over the content.
     */
    public void setOverLay(boolean isOverLay) {
        // Only read in onCreate, where it decides whether FEATURE_ACTION_BAR_OVERLAY is requested;
        // setting it after that has no effect on the current window.
        mBOverLay = isOverLay;
    }

    public boolean isOverLay() {
        return mBOverLay;
    }

    /**
     * Keeps the screen in the given ActivityInfo orientation.
     */
    public void setFixOrientation(int orientation) {
        mFixOrientation = orientation;
        // Applied at once as well as stored, so it also works when called after onCreate.
        setRequestedOrientation(mFixOrientation);
    }

    @Override
    public void finish() {
        super.finish();
        if (BuildDef.DEBUG) {
            LogUtils.d(TAG, this + " finish Activity");
        }
    }

    public boolean isActivityDestroyed() {
        return mIsDestroyed;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Order is app-wide tracker, then this activity's listeners, then the permissions
        // dispatcher for results returning from the settings screen.
        AppRunTime.getInstance().getAppLife().onActivityResult(this, requestCode, resultCode, data);
        onLifeCycleEvent(LifeCycleType.ActivityResult, requestCode, resultCode, data);
        PermissionsDispatcher.getInstance()
                .handleSettingsActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * Handles returned by Report.startReportElapse; for the setup timer 0 means no report is
     * pending, which onResume checks.
     */
    private Integer mViewStayReportId = 0;
    private Integer mViewStartReportId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Started before super.onCreate so the setup time covers the whole creation; the first
        // onResume ends it.
        mViewStartReportId = Report.startReportElapse("activity_setup_time");
        super.onCreate(savedInstanceState);
        // 如果在app的进程中，并且已同意用户协议，则初始化内核

        if (AndroidUtil.isAppProcess(this) && ProtocolMgr.hasUserAgreeProtocols()) {
            AppRunTime.getInstance().getApplicationProxy().getKernelSetup().SplashInitKernels();
        }
        if (KernelConfig.DebugConfig.HIERARCHY_VIEWER == 1) {
            ViewServer.get(this).addWindow(this);
        }

        if (BuildDef.DEBUG) {
            LogUtils.d(TAG, this + " onCreate");
            LogUtils.d(TAG, "MaxMemory: " + DeviceInfo.getMaxRunTimeMemory()
                            + " TotalMemory: " + DeviceInfo.getTotalMemory()
                            + " FreeMemory: " + DeviceInfo.getFreeMemory());
            // Debug only: creation timestamp that onResume turns into one elapsed-time log line.
            mActivityCreateElapsedTime = System.currentTimeMillis();
        }
        AppRunTime.getInstance().getAppLife().onActivityCreate(this);
        // 接管window
        if (mBOverLay) {
            // requestFeature must run before any content is added to the window, so the flag has
            // to be set beforehand and subclasses must call setContentView only after this
            // super.onCreate returns.
            getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        }
        onLifeCycleEvent(LifeCycleType.Create);
        // showShare relies on this object, so it must not be called before onCreate.
        mShare = new CommonShare(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (KernelConfig.DebugConfig.HIERARCHY_VIEWER == 1) {
            ViewServer.get(this).removeWindow(this);
        }
        if (BuildDef.DEBUG) {
            LogUtils.d(TAG, this + " onDestroy");
        }
        // The flag is set and dialogs released before the Destroy event, so listeners already see
        // isActivityDestroyed() return true.
        mIsDestroyed = true;
        releaseDialogs();

        onLifeCycleEvent(LifeCycleType.Destroy);
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearMemoryCache();
        }

        DialogRecycleMgr.getInstance().remove(this);
        AppRunTime.getInstance().getAppLife().onActivityDestroy(this);

        if (mShare != null) {
            mShare.doDestroy();
        }

        // Null if onResume never ran, since brightness() creates the observer there.
        if (mBrightnessObserver != null) {
            getContentResolver().unregisterContentObserver(mBrightnessObserver);
        }

        System.gc();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (BuildDef.DEBUG) {
            LogUtils.d(TAG, this + " onPause");
        }
        onLifeCycleEvent(LifeCycleType.Pause);
        String className = getClass().getName();
        Map<String, String> keyvalues = new HashMap<String, String>();
        keyvalues.put("name", className);
        // Closes the stay timer opened by the matching onResume, tagged with the concrete class
        // name.
        Report.endReportElapse(mViewStayReportId, true, keyvalues);
        AppRunTime.getInstance().getAppLife().onActivityPause(this);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The dispatcher sees the result first; the framework default runs only when it returns
        // false.
        if (!PermissionsDispatcher.getInstance()
                .handlePermissionsResult(this, requestCode, permissions, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (KernelConfig.DebugConfig.HIERARCHY_VIEWER == 1) {
            ViewServer.get(this).setFocusedWindow(this);
        }
        if (BuildDef.DEBUG) {
            LogUtils.d(TAG, this + " onResume");
            // Non-zero only between onCreate and the first resume in debug builds, so creation
            // time is logged once; e.g. created at 1000 ms and resumed at 1350 ms logs 350.
            if (mActivityCreateElapsedTime != 0) {
                long activityUseTime = System.currentTimeMillis() - mActivityCreateElapsedTime;
                LogUtils.d("ActivityCreateTime", this.getClass().getName() + " Create elapsed time:" + activityUseTime);
                mActivityCreateElapsedTime = 0;
            }
        }
        // A new stay timer on every resume; the next onPause ends it.
        mViewStayReportId = Report.startReportElapse("commonview_activity_time");
        AppRunTime.getInstance().getAppLife().onActivityResume(this);
        onLifeCycleEvent(LifeCycleType.Resume);
        AppRunTime.getInstance().setCurrentActivity(this);

        // Only the first resume after onCreate ends the setup timer; zeroing the id stops later
        // resumes from reporting it again.
        if (mViewStartReportId != 0) {
            String className = getClass().getName();
            Map<String, String> keyvalues = new HashMap<String, String>();
            keyvalues.put("name", className);
            Report.endReportElapse(mViewStartReportId, true, keyvalues);
            mViewStartReportId = 0;
        }
        if (shouldCheckKickOut()) {
            IMSDKLoginMgr.getInstance().showKickOutIfNeed(this);
        }
        brightness();
    }

    private void brightness() {
        // Reapplies the stored brightness to this window on every resume.
        MiscUtils.setScreenBrightness(this);
        if (mBrightnessObserver == null) {
            // new Handler() binds to the calling thread's looper, the main thread here, so
            // onChange runs there and may change the window.
            mBrightnessObserver = new ContentObserver(new Handler()) {
                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    EduLog.i("edu_PlayerGestureView", "selfChange:" + selfChange);
                    // On any system brightness change, both the stored setting and this window's
                    // override are reset to BRIGHTNESS_OVERRIDE_NONE, so the window follows the
                    // system value again.
                    SettingUtil.setScreenBrightness(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE);
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
                    getWindow().setAttributes(params);
                }
            };
            // The true argument also delivers changes for descendant URIs.
            getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS), true, mBrightnessObserver);
        }
    }

    private boolean shouldCheckKickOut() {
        // Login, phone login, web page and personal-info screens return false, so they never show
        // the kick-out prompt; every other subclass gets the check on resume.
        if (this instanceof LoginActivity || this instanceof WebOpenUrlActivity ||
                this instanceof PhoneLoginActivity || this instanceof PersonalInfoCollectionActivity) {
            return false;
        }
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (BuildDef.DEBUG) {
            LogUtils.d(TAG, this + " onStart");
            // Debug method tracing is started here and stopped in onStop, so it spans the visible
            // period.
            TraceViewUtils.startMethodTracing(getClass().getName());
        }
        KernelConfig.checkDebugStatus(this);
        onLifeCycleEvent(LifeCycleType.Start);
        AppRunTime.getInstance().getAppLife().onActivityStart(this);
        // Runs on every start, not only the first.
        ImportPdfUtil.savePDFIfNeed(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (BuildDef.DEBUG) {
            LogUtils.d(TAG, this + " onStop");
            TraceViewUtils.stopMethodTracing();
        }
        onLifeCycleEvent(LifeCycleType.Stop);
        AppRunTime.getInstance().getAppLife().onActivityStop(this);
    }

    @Override
    public void registerDialog(BaseDialog baseDialog) {
        // mDialogSet is a plain HashSet, so every change goes through mObjLock.
        synchronized (mObjLock) {
            mDialogSet.add(new WeakReference<BaseDialog>(baseDialog));
        }
    }

    @Override
    public void unregisterDialog(BaseDialog baseDialog) {
        // Unlocked emptiness check used only as a quick exit.
        if (mDialogSet.isEmpty()) {
            return;
        }

        synchronized (mObjLock) {
            mDialogSet.remove(new WeakReference<BaseDialog>(baseDialog));
        }
    }

    private void onLifeCycleEvent(LifeCycleType event) {
        // Non-result events pass zero codes and null data.
        onLifeCycleEvent(event, 0, 0, null) ;
    }

    private void onLifeCycleEvent(LifeCycleType event, int requestCode, int resultCode, Intent data) {
        // An explicit iterator lets dead entries be removed during the walk.
        Iterator<WeakReference<LifeCycleListener>> it = mLifeCycleListenerList.iterator();
        while (it.hasNext()) {
            WeakReference<LifeCycleListener> wkListener = it.next();
            if (wkListener == null || wkListener.get() == null) {
                it.remove();
                continue;
            }

            LifeCycleListener listener = wkListener.get();
            if (event == LifeCycleType.Create) {
                listener.onCreate(this);
            } else if (event == LifeCycleType.Destroy) {
                listener.onDestroy(this);
            } else if (event == LifeCycleType.Pause) {
                listener.onPause(this);
            } else if (event == LifeCycleType.Resume) {
                listener.onResume(this);
            } else if (event == LifeCycleType.Start) {
                listener.onStart(this);
            } else if (event == LifeCycleType.Stop) {
                listener.onStop(this);
            } else if (event == LifeCycleType.ActivityResult) {
                listener.onActivityResult(this, requestCode, resultCode, data);
            }
        }
    }


    private void releaseDialogs() {
        synchronized (mObjLock) {
            // An exception from any release ends the loop; it is printed and swallowed so
            // onDestroy carries on.
            try {
                Iterator<WeakReference<BaseDialog>> iterator = mDialogSet.iterator();
                if (iterator == null) {
                    return;
                }

                while (iterator.hasNext()) {
                    WeakReference<BaseDialog> base = iterator.next();
                    // Entries whose dialog is gone are just dropped; every visited entry is
                    // removed whether or not release ran.
                    if (base != null && base.get() != null) {
                        base.get().release();
                    }

                    iterator.remove();
                }

                mDialogSet.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 分享内容
     */
    private CommonShare mShare;
    /**
     * Debug-only creation timestamp; 0 when no creation time is waiting to be logged.
     */
    private long mActivityCreateElapsedTime = 0;
    /**
     * 弹出分享界面
     */
    public void showShare(CommonShare.ShareInfo shareInfo) {
        mShare.share(shareInfo);
    }

    /**
     * Lock for mDialogSet.
     */
    private Object mObjLock = new Object();
}
