/*
 * App-level manager, reached through getInstance from the app core, that holds classroom-wide
 * device state. It refreshes the local IP address on every network transition. Once at
 * construction, it reads a remote config list to decide whether the record notification is
 * suppressed for this phone type and system version. It keeps a soft reference to the open
 * classroom activity so a new classroom can close the previous one, and it calls the single
 * OnLastSessionListener when that one is closed.
 */
package com.tencent.edu.module.audiovideo.session;

import android.text.TextUtils;

import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.common.misc.NetworkState;
import com.tencent.edu.common.utils.DeviceInfo;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.commonview.activity.BaseActivity;
import com.tencent.edu.kernel.csc.CSCMgr;
import com.tencent.edu.webview.util.NetworkUtil;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EduRequestInfoMgr extends AppMgrBase
{
    private static final String TAG = "EduRequestInfoMgr";
    /**
     * A null reference means no classroom is recorded. Even when set, the referent may have been
     * reclaimed by the garbage collector.
     */
    private SoftReference<BaseActivity> mCurrClassroomActivity;
    /**
     * Holds "None" when no local address is available.
     */
    private String mIpAddress;
    private OnLastSessionListener mLastSessionListener;
    private boolean mNotShowRecordNotify = false;
    /**
     * All six transitions do the same thing: re-read the local IP address.
     */
    private NetworkState.INetworkStateListener mNetworkStateListener = new NetworkState.INetworkStateListener()
    {
        public void onNetMobile2None()
        {
            EduRequestInfoMgr.this.updateCurrentIp();
        }

        public void onNetMobile2Wifi()
        {
            EduRequestInfoMgr.this.updateCurrentIp();
        }

        public void onNetNone2Mobile()
        {
            EduRequestInfoMgr.this.updateCurrentIp();
        }

        public void onNetNone2Wifi()
        {
            EduRequestInfoMgr.this.updateCurrentIp();
        }

        public void onNetWifi2Mobile()
        {
            EduRequestInfoMgr.this.updateCurrentIp();
        }

        public void onNetWifi2None()
        {
            EduRequestInfoMgr.this.updateCurrentIp();
        }
    };

    /**
     * The IP is read before the listener is registered, so getIpAddress returns a value from the
     * start.
     */
    public EduRequestInfoMgr()
    {
        updateCurrentIp();
        NetworkState.addNetworkStateListener(this.mNetworkStateListener);
        initNotShowRecordNotify();
    }

    /**
     * The flag becomes true if any entry matches the system version exactly and the phone type
     * ignoring case. For example, an entry of type "abc" with version 23 matches type "ABC" on
     * version 23. The flag is never reset to false, and the log line is written only when the list
     * is non-empty.
     */
    private void initNotShowRecordNotify()
    {
        List<NotShowNotifyInfo> notifyInfoList = loadNotShowNotifyInfo();
        if ((notifyInfoList != null) && (!notifyInfoList.isEmpty()))
        {
            String phoneType = DeviceInfo.getPhoneType();
            int systemVersion = VersionUtils.getSystemVersion();
            Iterator<NotShowNotifyInfo> iterator = notifyInfoList.iterator();
            while (iterator.hasNext())
            {
                NotShowNotifyInfo notShowNotifyInfo = iterator.next();
                if ((systemVersion == notShowNotifyInfo.mSystemVersion) && (phoneType.equalsIgnoreCase(notShowNotifyInfo.mPhoneType))) {
                    this.mNotShowRecordNotify = true;
                }
            }
            Object[] logArgs = new Object[3];
            logArgs[0] = phoneType;
            logArgs[1] = Integer.valueOf(systemVersion);
            logArgs[2] = String.valueOf(this.mNotShowRecordNotify);
            LogUtils.e("EduRequestInfoMgr", "PhoneType=[%s], SystemVersion=%d, mNotShowRecordNotify=%s.", logArgs);
        }
    }

    private List<NotShowNotifyInfo> loadNotShowNotifyInfo()
    {
        // A missing or empty config value returns null, which leaves the flag false.
        String cscEduAVValue = CSCMgr.getInstance().queryString("av_setting", "not_notify_record");
        if (TextUtils.isEmpty(cscEduAVValue)) {
            return null;
        }
        List<NotShowNotifyInfo> notifyInfoList = new ArrayList<>();
        try
        {
            // Expects an array of objects, each with a string "type" and an int "version". On a
            // parse error, entries read so far are kept: if the second object lacks "version", the
            // list holds only the first.
            JSONArray jsonArray = new JSONArray(cscEduAVValue);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++)
            {
                NotShowNotifyInfo notShowNotifyInfo = new NotShowNotifyInfo();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                notShowNotifyInfo.mPhoneType = jsonObject.getString("type");
                notShowNotifyInfo.mSystemVersion = jsonObject.getInt("version");
                notifyInfoList.add(notShowNotifyInfo);
            }
        }
        catch (JSONException jsonException)
        {
            jsonException.printStackTrace();
        }
        return notifyInfoList;
    }

    public static EduRequestInfoMgr getInstance()
    {
        return (EduRequestInfoMgr)getAppCore().getAppMgr(EduRequestInfoMgr.class);
    }

    private void updateCurrentIp()
    {
        String ipAddress = NetworkUtil.getLocalIPAddress();
        if (ipAddress == null) {
            ipAddress = "None";
        }
        this.mIpAddress = ipAddress;
    }

    /**
     * With nothing recorded, the listener is told at once. If the activity was reclaimed, is
     * finishing or is destroyed, setLastClassroomClosed clears the reference and tells the
     * listener. Otherwise the activity is only asked to finish, and the listener is not called
     * here.
     */
    public void closeLastClassroom()
    {
        if (this.mCurrClassroomActivity == null)
        {
            if (this.mLastSessionListener != null) {
                this.mLastSessionListener.onClosed();
            }
            return;
        }
        BaseActivity evAVPCActivity = this.mCurrClassroomActivity.get();
        if ((evAVPCActivity == null) || (evAVPCActivity.isFinishing()) || (evAVPCActivity.isActivityDestroyed())) {
            setLastClassroomClosed();
        } else {
            evAVPCActivity.finish();
        }
    }

    public String getIpAddress()
    {
        return this.mIpAddress;
    }

    /**
     * False when nothing is recorded, the activity was reclaimed, or it is finishing or destroyed.
     */
    public boolean isActivityExist()
    {
        boolean exist = false;
        if (this.mCurrClassroomActivity == null) {
            return false;
        }
        BaseActivity evAVPCActivity = this.mCurrClassroomActivity.get();
        if (evAVPCActivity != null)
        {
            boolean bIsFinishing = evAVPCActivity.isFinishing();
            boolean bIsActivityDestroyed = evAVPCActivity.isActivityDestroyed();
            LogUtils.e("EduRequestInfoMgr", "isFinishing:" + bIsFinishing + "isActivityDestroyed:" + bIsActivityDestroyed);
            if ((!bIsFinishing) && (!bIsActivityDestroyed)) {
                exist = true;
            }
        }
        return exist;
    }

    /**
     * Checks only that a reference is recorded, so this stays false for a reclaimed or finishing
     * activity until setLastClassroomClosed runs.
     */
    public boolean isLastSessionClosed()
    {
        return this.mCurrClassroomActivity == null;
    }

    public boolean isNotShowRecordNotify()
    {
        return this.mNotShowRecordNotify;
    }

    protected void onTerminate()
    {
        NetworkState.delNetworkStateListener(this.mNetworkStateListener);
    }

    /**
     * Notifies the listener even if no classroom was recorded.
     */
    public void setLastClassroomClosed()
    {
        if (this.mCurrClassroomActivity != null)
        {
            this.mCurrClassroomActivity.clear();
            this.mCurrClassroomActivity = null;
        }
        if (this.mLastSessionListener != null) {
            this.mLastSessionListener.onClosed();
        }
    }

    /**
     * Only one listener is held, and a new call replaces the previous one.
     */
    public void setLastSessionListener(OnLastSessionListener lastSessionListener)
    {
        this.mLastSessionListener = lastSessionListener;
    }

    /**
     * Replaces any recorded activity without finishing it. closeLastClassroom is the method that
     * closes the previous classroom.
     */
    public void setStartNewClassroom(BaseActivity activity)
    {
        this.mCurrClassroomActivity = new SoftReference<>(activity);
    }

    public static abstract interface OnLastSessionListener
    {
        public abstract void onClosed();
    }

    /**
     * One config entry: a phone type and system version for which the record notification is
     * suppressed.
     */
    public static class NotShowNotifyInfo
    {
        public String mPhoneType;
        public int mSystemVersion;
    }
}
