/*
 * Keeps a persisted record of process wake-ups and binds to a messenger service so that a fetch
 * request can be forwarded there. updateDaemonRecord turns a wake source and flag into a
 * WakeResult, and saveDaemonRecord then recomputes the day, the wake count, the last wake time and
 * the strategy. The record is written as a URI-style query string to keepalive_record.cfg, and the
 * static mRecord caches it between calls. Static helpers backed by the "keepalive_share"
 * preferences count rapid process restarts and clear the local switch after 15 of them in a row,
 * and another helper reports alive events.
 */
package com.tencent.edu.module.keepalive.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import com.tencent.edu.EduApplication;
import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.DateUtil;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.module.keepalive.DaemonStrategyPrepare;
import com.tencent.edu.module.keepalive.messenger.MessengerService;
import com.tencent.edu.module.keepalive.strategy.SchedulerWakeManager;
import com.tencent.edu.module.keepalive.util.HandlerUtils;
import com.tencent.edu.module.keepalive.util.KeepAliveUtils;
import com.tencent.edu.utils.EduLog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class KeepAliveManager extends AppMgrBase {
    private static final String TAG = "voken_AliveManager";
    /**
     * 365 * 24 * 60 * 60 * 1000 = 31,536,000,000 ms, which is too large for an int; the L suffix
     * makes the whole product a long.
     */
    public static final long OVERRIDE_DEADLINE_ONE_YEAR = 365L * 24 * 60 * 60 * 1000;
    private static final int MSG_FETCH_PUSH = 0x10101;

    /**
     * Written only by the mConn callbacks and read by fetchPush on the sub-thread handler; while
     * false, fetchPush sends nothing.
     */
    private boolean mIsConn = false;
    private Messenger mMessenger;

    private static KeepAliveManager sInstance;
    /**
     * Static, so one cached record and one current strategy are shared by every instance; mRecord
     * holds whatever was last loaded, saved or set.
     */
    private static DaemonRecord mRecord;
    private static KeepAliveConst.StrategyType mCurrentStrategyType;


    /**
     * 获取Instance
     *
     * @return
     */
    public static synchronized KeepAliveManager getInstance() {
        if (sInstance == null) {
            sInstance = new KeepAliveManager();
        }
        return sInstance;
    }

    public KeepAliveManager() {
        // Binding happens only in the process whose flag is "service"; in any other process
        // mIsConn stays false and fetchPush never sends.
        if (EduApplication.getProcessFlag().equals("service")) {
            HandlerUtils.getHandler(HandlerUtils.HandlerId.DaemonProcessHandle).post(new Runnable() {
                @Override
                public void run() {
                    bindServiceInvoked();
                }
            });
        }
    }

    /**
     * 绑定Service
     */
    private void bindServiceInvoked() {
        EduLog.w(TAG, "bindServiceInvoked");
        // Without a context no binding is made, so the connection never becomes available.
        if (KeepAliveConst.getContext() == null) {
            return;
        }
        final Intent intent = new Intent(KeepAliveConst.getContext(), MessengerService.class);
        KeepAliveConst.getContext().bindService(intent, mConn, Context.BIND_AUTO_CREATE);
    }

    /**
     * 进程链接
     */
    private ServiceConnection mConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            EduLog.w(TAG, "onServiceConnected");
            mMessenger = new Messenger(iBinder);
            mIsConn = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            EduLog.w(TAG, "onServiceDisconnected");
            mMessenger = null;
            mIsConn = false;
        }
    };

    /**
     * 请求服务端拉消息
     */
    public void fetchPush() {
        // Runs 1000 ms later on the sub-thread handler; if the service is not connected by then,
        // the message is dropped and not retried.
        ThreadMgr.getInstance().getSubThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EduLog.w(TAG, "fetchPush");
                try {
                    Message msg = Message.obtain(null, MSG_FETCH_PUSH);
                    EduLog.w(TAG, "fetchPush mIsConn = " + mIsConn);
                    if (mIsConn) {
                        mMessenger.send(msg);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }, 1000);

    }

    /**
     * 获取拉活记录
     *
     * @return
     */
    public DaemonRecord getDaemonRecord() {
        EduLog.w(TAG, "getDaemonRecord");
        // Once a record is cached the file is not read again, so later external edits to
        // keepalive_record.cfg are not seen.
        if (mRecord != null) {
            return mRecord;
        }

        String recordString = KeepAliveUtils.readFromAppData("keepalive_record.cfg");
        EduLog.w(TAG, "getDaemonRecord recordString = " + recordString);
        // An empty file, or a string that fails to parse, leaves mRecord null; the caller then
        // treats it as "no record" and the next call reads the file again.
        if (!TextUtils.isEmpty(recordString)) {
            mRecord = DaemonRecord.getRecordFromRecordString(recordString);
        }
        return mRecord;
    }

    /**
     * 拉活数据初始化
     *
     * @return
     */
    public boolean initDaemonRecordFile() {
        // The fresh record has today's day, zero wakes and zero last wake time, and its strategy
        // is chosen as for APPLICATION_INIT.
        DaemonRecord record = new DaemonRecord();
        record.init();
        return saveDaemonRecordToFile(record);
    }

    /**
     * 重置拉活数据
     *
     * @param record
     * @return
     */
    public boolean resetDaemonRecord(DaemonRecord record) {
        return setDaemonRecordState(record, RecordState.READED);
    }

    /**
     * 更新拉活数据
     *
     * @param wakeResult
     * @param record
     * @return
     */
    public boolean saveDaemonRecord(KeepAliveConst.WakeResult wakeResult, DaemonRecord record) {
        EduLog.w(TAG, "Enter saveDaemonRecord wakeResult = " + wakeResult);
        // Application start, or a missing record, throws away any stored state and writes a
        // freshly initialised record.
        if (wakeResult == KeepAliveConst.WakeResult.APPLICATION_INIT || record == null) {
            return initDaemonRecordFile();
        }

        record.state = RecordState.READED;
        int today = KeepAliveUtils.getDate();
        // The previous day is captured before INDICATE_SUCC overwrites it, so the new-day test
        // compares against the stored day. Only success advances record.day: a failure on a new
        // day resets the count but keeps the old day, so the next call still counts as a new day.
        int day = record.day;
        if (wakeResult == KeepAliveConst.WakeResult.INDICATE_SUCC) {
            record.day = today;
        }

        EduLog.w(TAG, "saveDaemonRecord day = " + day + "today = " + today);
        boolean isNewDay = false;

        if (today != day) {
            isNewDay = true;
            EduLog.w(TAG, "saveDaemonRecord new day");
        }

        //Calculate Times.
        int alreadyWakeTime = record.alreadyWakeTimes;
        // On a new day the count restarts at 0, even for a success. Same day, count 3:
        // INDICATE_FAIL_OTHERSUCC or INDICATE_LIMIT_OTHERSUCC gives 4, while INDICATE_FAIL keeps
        // 3.
        if (isNewDay) {
            alreadyWakeTime = 0;
        } else {
            if (wakeResult == KeepAliveConst.WakeResult.INDICATE_SUCC
                    || wakeResult == KeepAliveConst.WakeResult.INDICATE_FAIL_OTHERSUCC
                    || wakeResult == KeepAliveConst.WakeResult.INDICATE_LIMIT_OTHERSUCC) {
                ++alreadyWakeTime;
            }
        }

        EduLog.w(TAG, "saveDaemonRecord alreadyWakeTimes = " + alreadyWakeTime);
        record.alreadyWakeTimes = alreadyWakeTime;

        //Calculate LastWakeTime
        int lastWakeTime;
        // Stored as epoch seconds in an int. The three failure results keep the previous time, and
        // every other result clears it to 0.
        if (wakeResult == KeepAliveConst.WakeResult.INDICATE_SUCC) {
            lastWakeTime = (int) (System.currentTimeMillis() / 1000);
        } else if (wakeResult == KeepAliveConst.WakeResult.INDICATE_FAIL
                || wakeResult == KeepAliveConst.WakeResult.INDICATE_FAIL_OTHERSUCC
                || wakeResult == KeepAliveConst.WakeResult.INDICATE_LIMIT_OTHERSUCC) {
            lastWakeTime = record.lastWakeTime;
        } else {
            lastWakeTime = 0;
        }
        record.lastWakeTime = lastWakeTime;

        // Calculate lastWakeStrategy
        KeepAliveConst.StrategyType strategyType = chooseStrategyType(wakeResult, record.lastWakeStrategy);
        record.lastWakeStrategy = strategyType;

        // saveDaemonRecordToFile has already assigned mRecord before writing, so the cache holds
        // this record whichever way the write goes.
        boolean isSaveSucc = saveDaemonRecordToFile(record);
        if (isSaveSucc) {
            mRecord = record;
        }
        EduLog.w(TAG, "saveDaemonRecord isSaveSucc = " + isSaveSucc);
        return isSaveSucc;
    }

    /**
     * 选择拉活策略（全局静态公用）
     *
     * @param wakeResult
     * @param lastStrategy
     * @return
     */
    private static KeepAliveConst.StrategyType chooseStrategyType(KeepAliveConst.WakeResult wakeResult,
                                                                  KeepAliveConst.StrategyType lastStrategy) {
        // On API 21 and above the result is always FILELOCK. Below 21, APPLICATION_INIT gives PIPE
        // and the two failure results rotate the strategy. Any other result keeps lastStrategy
        // unchanged.
        if (Build.VERSION.SDK_INT >= 21) {
            lastStrategy = KeepAliveConst.StrategyType.FILELOCK;
        } else {
            if (wakeResult == KeepAliveConst.WakeResult.APPLICATION_INIT) {
                if (Build.VERSION.SDK_INT < 21) {
                    lastStrategy = KeepAliveConst.StrategyType.PIPE;
                } else {
                    lastStrategy = KeepAliveConst.StrategyType.FILELOCK;
                }
            } else if (wakeResult == KeepAliveConst.WakeResult.INDICATE_FAIL
                    || wakeResult == KeepAliveConst.WakeResult.INDICATE_FAIL_OTHERSUCC) {
                int laststrategy = 3;
                if (lastStrategy != null) {
                    laststrategy = lastStrategy.ordinal();
                }
                // The index alternates between 1 and 2. Ordinal 1 gives 1 % 2 + 1 = 2, and ordinal
                // 2 gives 1. A null last strategy uses 3, which gives 2.
                lastStrategy = KeepAliveConst.StrategyType.values()[laststrategy % 2 + 1];
            }
        }
        mCurrentStrategyType = lastStrategy;
        return mCurrentStrategyType;
    }

    /**
     * 存储拉活数据
     *
     * @param record
     * @return
     */
    public boolean saveDaemonRecordToFile(DaemonRecord record) {
        EduLog.w(TAG, "saveDaemonRecordToFile");
        mRecord = record;
        // getSaveString calls ordinal() on state and lastWakeStrategy, so both must be non-null or
        // a NullPointerException is thrown before anything is written.
        String saveString = DaemonRecord.getSaveString(record);
        return KeepAliveUtils.writeToAppData("keepalive_record.cfg", saveString, 0);
    }

    /**
     * 设置拉活记录状态
     *
     * @param record
     * @param state
     * @return
     */
    public boolean setDaemonRecordState(DaemonRecord record, RecordState state) {
        // The record must be non-null; only its state changes and the rest is written back as it
        // is.
        record.state = state;
        return saveDaemonRecordToFile(record);
    }

    /**
     * 更新拉活记录
     *
     * @param wakeFrom
     * @param wakeFlag
     * @return
     */
    public boolean updateDaemonRecord(KeepAliveConst.WakeFrom wakeFrom, KeepAliveConst.WakeFromFlag wakeFlag) {
        boolean updateResult = false;

        EduLog.w(TAG, "updateDaemonRecord wakeFrom = " + wakeFrom + " flag = " + wakeFlag);
        // May be null when no valid record file exists. FAIL and SUCC pass that null on, and
        // saveDaemonRecord then initialises a new record.
        DaemonRecord deamonRecord = getDaemonRecord();
        // LIMIT or FAIL coming from the scheduler job or sync account is saved as an "other
        // succeeded" result, which counts as a wake. LIMIT from any other source only marks the
        // record as read, or creates the record when none exists yet.
        if (wakeFlag == KeepAliveConst.WakeFromFlag.LIMIT) {
            if (wakeFrom == KeepAliveConst.WakeFrom.FROM_ALIVE_SCHEDULERJOB || wakeFrom == KeepAliveConst.WakeFrom.FROM_ALIVE_SYNCACCOUNT) {
                updateResult = saveDaemonRecord(KeepAliveConst.WakeResult.INDICATE_LIMIT_OTHERSUCC, deamonRecord);
            } else if (deamonRecord == null) {
                updateResult = saveDaemonRecord(KeepAliveConst.WakeResult.APPLICATION_INIT, null);
            } else {
                updateResult = resetDaemonRecord(deamonRecord);
            }
        } else if (wakeFlag == KeepAliveConst.WakeFromFlag.FAIL) {
            if (wakeFrom == KeepAliveConst.WakeFrom.FROM_ALIVE_SCHEDULERJOB || wakeFrom == KeepAliveConst.WakeFrom.FROM_ALIVE_SYNCACCOUNT) {
                updateResult = saveDaemonRecord(KeepAliveConst.WakeResult.INDICATE_FAIL_OTHERSUCC, deamonRecord);
            } else {
                updateResult = saveDaemonRecord(KeepAliveConst.WakeResult.INDICATE_FAIL, deamonRecord);
            }
        } else if (wakeFlag == KeepAliveConst.WakeFromFlag.SUCC) {
            updateResult = saveDaemonRecord(KeepAliveConst.WakeResult.INDICATE_SUCC, deamonRecord);
        } else if (wakeFlag == KeepAliveConst.WakeFromFlag.UNKOWN) {
            if (deamonRecord == null) {
                updateResult = saveDaemonRecord(KeepAliveConst.WakeResult.APPLICATION_INIT, null);
            } else {
                updateResult = saveDaemonRecord(KeepAliveConst.WakeResult.INDICATE_FAIL, deamonRecord);
            }
        }
        EduLog.w(TAG, "updateDaemonRecord updateResult = " + updateResult);
        return updateResult;
    }

    /**
     * 更新Job
     */
    public void updateSchedulerJob() {
        // Below API 21 no job is scheduled. Otherwise the earliest delay comes from settings, with
        // the override deadline set one year out.
        if (Build.VERSION.SDK_INT >= 21) {
            long deltaDeadline = KeepAliveSettings.getNextPushTimeInterval();
            SchedulerWakeManager.getInstance().startWakeJob(deltaDeadline, OVERRIDE_DEADLINE_ONE_YEAR);
        }
    }

    @Override
    public void onTerminate() {
    }

    /**
     * 记录状态
     */
    public enum RecordState {
        UNREAD, READED
    }

    /**
     * 拉活记录
     */
    public static class DaemonRecord {
        public static final String ITEM_SPLIT = ":";
        public RecordState state;
        public int day;
        public int alreadyWakeTimes;
        public int lastWakeTime;
        public KeepAliveConst.StrategyType lastWakeStrategy;


        /**
         * Each field is read from a query parameter of the URI-style string. A missing parameter
         * leaves the default: null for state and strategy, 0 for the ints. Any exception, such as
         * a non-numeric value or an ordinal out of range, makes the whole parse return null.
         */
        public static DaemonRecord getRecordFromRecordString(String recordString) {
            try {
                if (TextUtils.isEmpty(recordString)) {
                    return null;
                }
                DaemonRecord record = new DaemonRecord();

                Uri uri = Uri.parse(recordString);
                if (uri == null) {
                    return null;
                }
                if (uri.getQueryParameter("state") != null) {
                    // The state and the strategy are stored as enum ordinals and restored by
                    // indexing values(), so reordering either enum changes the meaning of files
                    // already saved.
                    record.state = RecordState.values()[Integer.valueOf(uri.getQueryParameter("state"))];
                }
                if (uri.getQueryParameter("day") != null) {
                    record.day = Integer.valueOf(uri.getQueryParameter("day"));
                }
                if (uri.getQueryParameter("alreadyWakeTimes") != null) {
                    record.alreadyWakeTimes = Integer.valueOf(uri.getQueryParameter("alreadyWakeTimes"));
                }
                if (uri.getQueryParameter("lastWakeTime") != null) {
                    record.lastWakeTime = Integer.valueOf(uri.getQueryParameter("lastWakeTime"));
                }
                if (uri.getQueryParameter("lastStrategyType") != null) {
                    record.lastWakeStrategy = KeepAliveConst.StrategyType.values()[Integer.valueOf(uri.getQueryParameter("lastStrategyType"))];
                }
                return record;
            } catch (Exception e) {
                return null;
            }
        }

        public static String getSaveString(DaemonRecord record) {
            return new StringBuilder("daemonRecord://recordInfo?")
                    .append("state").append("=").append(record.state.ordinal())
                    .append("&").append("day").append("=").append(record.day)
                    .append("&").append("alreadyWakeTimes").append("=").append(record.alreadyWakeTimes)
                    .append("&").append("lastWakeTime").append("=").append(record.lastWakeTime)
                    .append("&").append("lastStrategyType").append("=").append(record.lastWakeStrategy.ordinal())
                    .toString();
        }

        public void init() {
            state = RecordState.READED;
            // Same form as the KeepAliveUtils.getDate() that saveDaemonRecord compares against.
            day = KeepAliveUtils.getDate();
            alreadyWakeTimes = 0;
            lastWakeTime = 0;
            // APPLICATION_INIT gives FILELOCK on API 21 and above and PIPE below it; the UNDEF
            // argument is not used on either path.
            lastWakeStrategy = KeepAliveManager.chooseStrategyType(KeepAliveConst.WakeResult.APPLICATION_INIT, KeepAliveConst.StrategyType.UNDEF);
        }

    }

    /**
     * 是否开启JobService
     *
     * @return
     */
    public static boolean isWakeProcessOpen() {
        // True only when both the remote "keepalive"/"switch" value and the local preference
        // switch are on.
        return KeepAliveSettings.isKeepAliveSwitchOpen();
    }

    /**
     * 拉活发送的时间
     *
     * @return
     */
    public static boolean needReport() {
        // Reports are suppressed during the first 3000 ms after DaemonStrategyPrepare.initTime.
        return System.currentTimeMillis() - DaemonStrategyPrepare.initTime > 3000;
    }

    /**
     * 上报活跃状况
     *
     * @param type
     */
    public static void reportAlive(String type) {
        if (needReport()) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("type", type);
            // Each report carries the type, a formatted timestamp and the hour of day as separate
            // fields under the "event_keepalive" event.
            map.put("time", DateUtil.parseMilSecond2String(System.currentTimeMillis(), "MMddhhmmss"));
            map.put("hour", DateUtil.parseMilSecond2String(System.currentTimeMillis(), "HH"));
            Report.reportCustomData("event_keepalive", true, 0, map, false);
        }
    }


    /**
     * 获取标记
     *
     * @return
     */
    private static SharedPreferences getPreferences() {
        return KeepAliveConst.getContext().getSharedPreferences("keepalive_share", 0);
    }

    /**
     * 是否太快启动
     *
     * @return
     */
    public static boolean isTooFastStart() {
        // A start counts as too fast when it comes less than 10 s after the last recorded start.
        // On the first run the stored time is 0, so the result is false.
        long currentTime = System.currentTimeMillis();
        long processTime = getPreferences().getLong("pref_processtime", 0);
        return ((currentTime - processTime) < 10 * 1000) ? true : false;
    }

    /**
     * 记录进程启动，频繁启动时关闭拉活开关
     */
    public static void onProcessStart() {
        // Consecutive fast starts are counted. If 14 are already stored, this start makes 15, so
        // the switch is cleared, the counter reset and today's day recorded. Any slower start
        // resets the counter to 0.
        if (isTooFastStart()) {
            EduLog.w(TAG, "onProcessStart isTooFastStart");
            int times1 = getPreferences().getInt("pref_faststart_times", 0);
            EduLog.w(TAG, "onProcessStart times1 = " + times1);
            int times2 = times1 + 1;
            EduLog.w(TAG, "onProcessStart times2 = " + times2);
            if (times2 >= 15) {
                getPreferences().edit().putBoolean("pref_switch", false).commit();
                getPreferences().edit().putInt("pref_faststart_times", 0).commit();
                getPreferences().edit().putInt("pref_day", KeepAliveUtils.getDate()).commit();
            } else {
                getPreferences().edit().putInt("pref_faststart_times", times2).commit();
                // Read back only for logging the value just committed.
                int times3 = getPreferences().getInt("pref_faststart_times", 0);
                EduLog.w(TAG, "onProcessStart times3 = "+times3);
            }
        } else {
            EduLog.w(TAG, "onProcessStart times4 = 0");

            getPreferences().edit().putInt("pref_faststart_times", 0).commit();
        }
        // The start time is recorded on every call, so each interval is measured from the previous
        // start and not from the first one.
        getPreferences().edit().putLong("pref_processtime", System.currentTimeMillis()).commit();
    }

    /**
     * 设置拉活开关
     *
     * @param switchOn
     */
    public static void setPrefSwitch(boolean switchOn) {
        EduLog.w(TAG, "setPrefSwitch switch = " + switchOn);
        boolean needReset = true;
        // Turning the switch on is ignored on the same day that fast-start protection turned it
        // off, because pref_day matches today. Turning it off always applies and clears pref_day
        // to 0.
        if (switchOn) {
            int prefday = getPreferences().getInt("pref_day", 0);
            int today = KeepAliveUtils.getDate();
            if (today == prefday) {
                needReset = false;
            }
        }
        EduLog.w(TAG, "setPrefSwitch needReset = " + needReset);
        if (needReset) {
            getPreferences().edit().putBoolean("pref_switch", switchOn).commit();
            getPreferences().edit().putInt("pref_faststart_times", 0).commit();
            getPreferences().edit().putInt("pref_day", 0).commit();

        }
    }

    /**
     * KeepAlive开关
     *
     * @return
     */
    public static boolean getKeepalivePrefSwitch() {
        // Defaults to on when the preference has never been written.
        return getPreferences().getBoolean("pref_switch", true);
    }

}
