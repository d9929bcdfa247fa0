/*
 * Manages cloud configuration items keyed by cscID: it keeps each item's version and fetch state
 * in memory, leaves persistence to CSCStorage and network fetching to CSCFetcher, and passes fetch
 * results on to per-item listeners. initCSC schedules a local merge after 6 s and initialization
 * after 30 s; initialization loads stored info, checks for updates and starts a 10-minute periodic
 * check. The fetcher reports back through mFetchListener, which updates mCSCInfoList and posts
 * most notifications to the UI thread. The query methods read bytes through the fetcher and
 * convert them, and unInit shuts down once.
 */
package com.tencent.edu.kernel.csc;

import android.os.Handler;
import android.text.TextUtils;

import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.csc.config.CSCInfo;
import com.tencent.edu.kernel.csc.data.CSCFetcher;
import com.tencent.edu.kernel.csc.data.CSCStorage;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CSCMgr extends AppMgrBase {
    private static final String TAG = "CSCMgr";

    /**
     * 延迟30s进行云配置初始化，延迟6s进行本地持久化存储的配置文件合并
     */
    private static final int CSC_INIT_DELAY_MS = 30 * 1000;
    private static final int CSC_MERGE_DELAY_MS = 6 * 1000;

    /**
     * 定时更新云配置项的间隔
     */
    private static final int CSC_UPDATE_DELAY_MS = 10 * 60 * 1000;


    private boolean mIsInitialized = false;
    /**
     * Lets unInit run its shutdown a single time.
     */
    private boolean mIsUnInitialized = false;


    /**
     * key: cscID
     */
    private Map<String, CSCInfo> mCSCInfoList = new HashMap<String, CSCInfo>();

    /**
     * key: cscID
     */
    private Map<String, List<SoftReference<OnCSCUpdateListener>>> mListenerList =
            new HashMap<String, List<SoftReference<OnCSCUpdateListener>>>();


    /**
     * Checks for updates only while the app is in the foreground. A run in the background skips
     * the check and only schedules the next run.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // In the background the check is skipped, but the run is still rescheduled, so the
            // timer keeps going until unInit removes it.
            if (AppRunTime.getInstance().isAppForeGround()) {
                mFetcher.checkUpdate();
                LogUtils.e(TAG, "timer, checkUpdate()");
            }
            ThreadMgr.getInstance().getSubThreadHandler().postDelayed(this, CSC_UPDATE_DELAY_MS);
        }
    };

    /**
     * cscContent的状态变更
     */

    private final CSCFetcher.OnCSCFetchListener mFetchListener = new CSCFetcher.OnCSCFetchListener() {

        @Override
        public void onFetchFailed(final String cscId) {
            final CSCInfo cscInfo = mCSCInfoList.get(cscId);
            // The failed state is recorded only for an item already known, yet listeners are
            // notified for any cscId.
            if (cscInfo != null) {
                cscInfo.getContentState().setFetchingFailed();
            }

            // 通知监听的回调
            ThreadMgr.getInstance().getUIThreadHandler().post(new Runnable() {
                @Override
                public void run() {
                    notifyUpdateFailed(cscId);
                }
            });

        }

        @Override
        public void onFetchLocalSucc() {
            // 通知监听的回调
            if (mListenerList != null) {
                // This callback carries no cscId, so every cscId with registered listeners is
                // notified, directly on the calling thread rather than through the UI handler.
                Iterator<String> iterator = mListenerList.keySet().iterator();
                if (iterator != null) {
                    while (iterator.hasNext()) {
                        String cscId = iterator.next();
                        notifyFetchLocalSucc(cscId);
                    }
                }
            }
        }

        @Override
        public void onFetchSuccess(final String cscId, int version) {
            CSCInfo cscInfo = mCSCInfoList.get(cscId);

            // A first success for an unseen cscId creates its entry, so later addUpdateListener
            // calls see it as synced and are told at once.
            if (cscInfo == null) {
                cscInfo = new CSCInfo(cscId);
                mCSCInfoList.put(cscId, cscInfo);
            }

            cscInfo.setVersion(version);
            cscInfo.getContentState().setSyncWithServer();

            // 通知监听的回调

            ThreadMgr.getInstance().getUIThreadHandler().post(new Runnable() {
                @Override
                public void run() {
                    notifyUpdated(cscId);
                }
            });

        }

        @Override
        public void onStartFetch(String cscId) {
            CSCInfo cscInfo = mCSCInfoList.get(cscId);
            // The entry is created on the first fetch so that its fetching state can be recorded.
            if (cscInfo == null) {
                cscInfo = new CSCInfo(cscId);
                mCSCInfoList.put(cscId, cscInfo);
            }

            cscInfo.getContentState().setFetching();
        }
    };

    private final CSCStorage mStorage;

    private final CSCFetcher mFetcher;


    public CSCMgr() {
        mStorage = new CSCStorage();
        mFetcher = new CSCFetcher(mStorage, mFetchListener);
    }

    public static CSCMgr getInstance() {
        return AppMgrBase.getAppCore().getAppMgr(CSCMgr.class);
    }

    public interface OnCSCUpdateListener {

        /**
         * 从本地数据库获取完毕
         */
        void onLoadLocalSucc(final String cscId);

        /**
         * 服务端数据更新完毕
         */
        void onUpdated(final String cscId);

        /**
         * 更新失败
         */
        void onUpdateFailed(final String cscId);
    }


    /**
     * 加载本地配置信息并拉取服务端配置
     */

    private void initCSCInternal() {
        // Stored info fills mCSCInfoList with local versions before the update check runs.
        mStorage.loadAllConfigInfo(mCSCInfoList);
        mFetcher.checkUpdate();
        mIsInitialized = true;
        // Starts the periodic check; mRunnable then reschedules itself every 10 minutes.
        ThreadMgr.getInstance().getSubThreadHandler().postDelayed(mRunnable, CSC_UPDATE_DELAY_MS);
    }

    /**
     * 通知从本地数据库获取完毕
     */

    private void notifyFetchLocalSucc(final String cscId) {

        // Cleared soft references are skipped but stay in the list; only removeUpdateListener
        // prunes them.
        final List<SoftReference<OnCSCUpdateListener>> allListener = mListenerList.get(cscId);

        if (null != allListener) {

            Iterator<SoftReference<OnCSCUpdateListener>> iterator = allListener.iterator();
            while (iterator.hasNext()) {
                SoftReference<OnCSCUpdateListener> listener = iterator.next();
                final OnCSCUpdateListener onCSCUpdateListener = listener.get();
                if (onCSCUpdateListener != null) {
                    onCSCUpdateListener.onLoadLocalSucc(cscId);
                }
            }
        }
    }

    /**
     * 通知云配置更新失败
     */

    private void notifyUpdateFailed(final String cscId) {

        final List<SoftReference<OnCSCUpdateListener>> allListener = mListenerList.get(cscId);

        if (null != allListener) {
            Iterator<SoftReference<OnCSCUpdateListener>> iterator = allListener.iterator();
            while (iterator.hasNext()) {
                SoftReference<OnCSCUpdateListener> listener = iterator.next();
                final OnCSCUpdateListener onCSCUpdateListener = listener.get();
                if (onCSCUpdateListener != null) {
                    onCSCUpdateListener.onUpdateFailed(cscId);
                }
            }
        }
    }

    /**
     * 云配置更新成功
     */
    private void notifyUpdated(final String cscId) {
        final List<SoftReference<OnCSCUpdateListener>> allListener = mListenerList.get(cscId);

        if (null != allListener) {

            Iterator<SoftReference<OnCSCUpdateListener>> iterator = allListener.iterator();
            while (iterator.hasNext()) {
                SoftReference<OnCSCUpdateListener> listener = iterator.next();
                final OnCSCUpdateListener onCSCUpdateListener = listener.get();
                if (onCSCUpdateListener != null) {
                    onCSCUpdateListener.onUpdated(cscId);
                }
            }
        }
    }


    public void addUpdateListener(final String cscId, final OnCSCUpdateListener listener) {
        // The same listener may be added more than once and is then notified once for each
        // registration.
        List<SoftReference<OnCSCUpdateListener>> pQueue = mListenerList.get(cscId);
        if (null == pQueue) {
            pQueue = new LinkedList<SoftReference<OnCSCUpdateListener>>();
            mListenerList.put(cscId, pQueue);
        }

        // Only a SoftReference is kept, so the caller must hold its own strong reference for the
        // listener to keep receiving calls.
        pQueue.add(new SoftReference<OnCSCUpdateListener>(listener));
        final CSCInfo cscInfo = mCSCInfoList.get(cscId);
        if (cscInfo != null) {
            // 如果已经与服务端同步，则直接通知调用者，不用手动去查询

            if (cscInfo.getContentState().isSyncWithServer()) {
                // The posted runnable holds the listener strongly and delivers onUpdated on the UI
                // thread, matching how later updates arrive.
                ThreadMgr.getInstance().getUIThreadHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onUpdated(cscId);
                    }
                });

            }
        }
    }

    public void checkUpdate(String cscID) {
        mFetcher.checkUpdate(cscID);
    }


    /**
     * 初始化CSC，设置延迟
     */
    public void initCSC() {

        Handler handler = ThreadMgr.getInstance().getSubThreadHandler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mFetcher.mergeLocalCSC();
            }
        }, CSC_MERGE_DELAY_MS);
        // Both runnables go to the same sub-thread handler; the 6 s merge fires before the 30 s
        // initialization.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initCSCInternal();
            }
        }, CSC_INIT_DELAY_MS);
    }

    @Override
    protected void onTerminate() {
        // Termination by the app core shuts down through unInit.
        unInit();
    }

    /**
     * 读取云服务配置项
     */

    public boolean queryBoolean(String cscID, String attrID) {
        String strValue = queryString(cscID, attrID);
        if (TextUtils.isEmpty(strValue)) {
            return false;
        } else {
            // Only the text TRUE in any letter case gives true; e.g. "1" or "yes" give false, as
            // does a missing or empty value.
            return (strValue.compareToIgnoreCase("TRUE") == 0);
        }
    }

    public byte[] queryBuffer(String cscID, String attrID) {
        // Returns what the fetcher holds for the item; queryString and the numeric queries all
        // build on this.
        byte[] value = mFetcher.getValueByID(cscID, attrID);

        return value;
    }

    public double queryDouble(String cscID, String attrID) {
        String strValue = queryString(cscID, attrID);

        // A missing, empty or unparsable value yields 0, e.g. "abc" or "1,5" both give 0.0.
        if (TextUtils.isEmpty(strValue)) {
            return 0;
        }

        double value = 0;
        try {
            value = Double.parseDouble(strValue);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return value;
    }

    public float queryFloat(String cscID, String attrID) {
        String strValue = queryString(cscID, attrID);
        // Missing or empty text gives 0, and text Float.parseFloat rejects also ends as 0.
        if (TextUtils.isEmpty(strValue)) {
            return 0;
        }

        float value = 0.0f;
        try {
            value = Float.parseFloat(strValue);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return value;
    }

    public int queryInt(String cscID, String attrID) {
        String strValue = queryString(cscID, attrID);
        // Decimal text such as "3.5" fails Integer.parseInt and also gives 0, as does anything
        // past the int range.
        if (TextUtils.isEmpty(strValue)) {
            return 0;
        }

        int value = 0;
        try {
            value = Integer.parseInt(strValue);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return value;
    }

    public long queryLong(String cscID, String attrID) {
        String strValue = queryString(cscID, attrID);
        if (TextUtils.isEmpty(strValue)) {
            return 0;
        }

        long value = 0;
        try {
            // Text beyond the long range, e.g. "9223372036854775808", fails parsing and returns 0.
            value = Long.parseLong(strValue);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return value;
    }

    public String queryString(String cscID, String attrID) {

        byte[] buffer = queryBuffer(cscID, attrID);
        if (null != buffer) {

            // 按平台默认编码转换
            try {
                // Decodes with the platform default charset, which on Android is UTF-8.
                return new String(buffer);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public HashMap<String, String> queryValue(String cscID) {

        // Uses the in-memory version when the item is known, otherwise the stored version, and
        // reads that version's values from storage.
        CSCInfo info = mCSCInfoList.get(cscID);
        int iVersion = 0;
        if (info != null) {
            iVersion = info.getVersion();
        } else {
            iVersion = mStorage.getConfigVersion(cscID);
        }

        return mStorage.getValue(cscID, iVersion);
    }

    /**
     * 获取云服务项的版本号
     */
    public int queryVersion(String cscID) {
        // Unlike queryValue, this always reads the stored version and ignores the in-memory entry.
        return mStorage.getConfigVersion(cscID);
    }

    public void removeUpdateListener(String cscId, OnCSCUpdateListener listener) {
        List<SoftReference<OnCSCUpdateListener>> pQueue = mListenerList.get(cscId);
        if (null != pQueue) {
            Iterator<SoftReference<OnCSCUpdateListener>> iterator = pQueue.iterator();
            while (iterator.hasNext()) {
                // Each pass also drops cleared soft references, and because iteration goes on
                // after a match, a listener added twice loses both entries.
                OnCSCUpdateListener listenerItem = iterator.next().get();
                if (listenerItem == null) {
                    iterator.remove();
                } else if (listenerItem == listener) {
                    iterator.remove();
                }
            }
        }
    }

    public void unInit() {
        // Repeated calls, such as onTerminate after an explicit unInit, do nothing.
        if (mIsUnInitialized) {
            return;
        }
        mIsUnInitialized = true;
        // Stops the periodic timer before storage is closed and the fetcher is stopped.
        ThreadMgr.getInstance().getSubThreadHandler().removeCallbacks(mRunnable);
        if (null != mStorage) {
            mStorage.close();
        }

        if (null != mFetcher) {
            mFetcher.stop();
        }
    }
}
