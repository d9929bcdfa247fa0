/*
 * Collects client log messages into a static in-memory queue and sends them in batches from one
 * low-priority background thread. Producers pass messages to dealTask, which posts them to the
 * handler. The handler thread appends them to reportCacheList, and startDelay schedules one
 * delayed update message that takes up to mUploadPerNum entries and passes them to
 * ReportDcLogRequester. The isStartedDelay flag keeps at most one update pending, and foreground
 * and network events set the requester's retry state, which decides whether scheduling happens.
 * Upload callbacks re-arm the timer while entries remain, and a failed batch goes back to the head
 * of the queue.
 */
package com.tencent.edu.kernel.dclog;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.tencent.edu.common.callback.Callback;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.framework.net.INetStateListener;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.webview.util.NetworkUtil;
import com.tencent.pbclientdclog.PbClientDcLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Deprecated
public class ReportDcLogController {
    /**
     * Shared queue of pending messages, oldest first; the synchronized methods change it on the
     * handler thread, and the upload callbacks change it as well.
     */
    private static List<PbClientDcLog.ClientDcLogMsg> reportCacheList = new ArrayList();

    // 日志缓存的上限，超上限则把以前的日志删除。
    private static final int MAX_CACHE_LIST_SIZE_LIMIT = 1000;

    private static final String TAG = "DCLog";
    private static final String PLATFORM = "Android";
    private static final int APP_ID = 1;

    /**
     * Cleared by the background event; while false, startDelay schedules nothing, so queued
     * entries wait until the foreground event starts the timer again.
     */
    private static boolean isForeground = true;

    private static final int HANDLE_MSG_PUSH_LOGLEVEL_WHAT = 3;
    private static final int HANDLE_MSG_UPDATE_WHAT = 2;
    private static final int HANDLE_MSG_SAVE_WHAT = 1;
    //一次提交条数限制
    private static final int UPLOAD_LIMIT_NUM = 50;
    private static int mUploadPerNum = UPLOAD_LIMIT_NUM;

    //提交间隔，单位：毫秒
    private static final int SUBMIT_DELAY_TIME = 10 * 1000;
    private static int mUploadIntervalTime = SUBMIT_DELAY_TIME;

    //开关
    private static boolean isClose = false;

    private static final long PUSH_LOGLEVEL_VALID_TIME = 600000;

    public interface LogLevel {
        /**
         * ERROR
         */
        int ERROR = 0;
        /**
         * WARN
         */
        int WARN = 1;
        /**
         * INFO
         */
        int INFO = 2;
        /**
         * 调试的日志：for debug
         */
        int DEBUG = 3;
        /**
         * 详细的日志：for monitor
         */
        int VERBOSE = 4;
        /**
         * 测速需要日志：for speed detect
         */
        int MONITOR = 99;
    }

    /**********
     * 日志级别
     **********/
    private static int mLogLevel;//上传日志级别
    /**
     * mLogLevel is the threshold isNeedUpload compares against; mGlobalLogLevel keeps the value
     * given to setLogLevel so the push-loglevel message can restore mLogLevel to it.
     */
    private static int mGlobalLogLevel;//全局日志级别

    /**********
     * 日志白名单
     **********/
    private static List<String> mWhiteList = null;


    /**
     * Returning to the foreground resets the requester's retry state and tries to schedule an
     * upload of anything queued while in the background.
     */
    private static EventObserver mForegroundObserver = new EventObserver(null) {


        @Override
        public void onEvent(String key, Object obj) {
            if ("ev_InForeground".equals(key)) {
                Log.v(TAG, "mForegroundObserver.EVENT_IN_FOREGROUND");
                isForeground = true;
                ReportDcLogRequester.setNeedUpdate(true);
                startDelay();
            } else if ("ev_InBackground".equals(key)) {
                Log.v(TAG, "mForegroundObserver.EVENT_IN_BACKGROUND");
                isForeground = false;
            }
        }
    };

    /**
     * Volatile because startDelay sets it on the caller's thread while the handler thread clears
     * it.
     */
    private static volatile boolean isStartedDelay = false;


    /**
     * The closed switch wins over everything. A user whose uin is in a non-empty whitelist passes
     * at any level. Otherwise the level must not exceed mLogLevel; for example, with mLogLevel
     * INFO (2), ERROR, WARN and INFO pass, but DEBUG (3) and MONITOR (99) do not.
     */
    private static boolean isNeedUpload(int level) {

        if (isClose) {
            return false;
        }
        if (mWhiteList != null && mWhiteList.size() > 0) {
            String uin = MiscUtils.getSelfUin();

            if (!TextUtils.isEmpty(uin) && mWhiteList.contains(uin)) {
                return true;
            }

        }

        if (mLogLevel >= level) {
            return true;
        }

        return false;
    }

    /**
     * Losing the network puts the requester at its retry limit, so startDelay stops scheduling;
     * reaching Wi-Fi or mobile resets it to zero.
     */
    private static INetStateListener mNetStateListener = new INetStateListener() {

        @Override
        public void onNet2None() {
            ReportDcLogRequester.setNeedUpdate(false);
        }

        @Override
        public void onNet2Wifi(int oldNetType) {
            ReportDcLogRequester.setNeedUpdate(true);
        }

        @Override
        public void onNet2Mobile(int oldNetType) {
            ReportDcLogRequester.setNeedUpdate(true);
        }

    };

    /**
     * Builds a multi-line text summary of the switch, batch size, interval and upload level for
     * display or logging.
     */
    public static String getDcLogString() {
        StringBuilder info = new StringBuilder();
        info.append("isClose:").append(isClose).append("\n");
        info.append("uploadNum:").append(mUploadPerNum).append("\n");
        info.append("intervalTime:").append(mUploadIntervalTime).append("\n");

        info.append("mLogLevel:").append(mLogLevel);
        return info.toString();

    }

    public static void setLogLevel(int level) {
        mGlobalLogLevel = level;
        mLogLevel = level;
    }

    public static void register() {

    }

    /**
     * Schedules at most one delayed update. The flag stays true until the handler takes the
     * message, so repeated calls during the interval are ignored. Nothing is scheduled in the
     * background or when the requester reports its retry limit reached.
     */
    private static void startDelay() {

        if (!isStartedDelay && isForeground && ReportDcLogRequester.isNeedUpload()) {
            isStartedDelay = true;
            Log.v(TAG, "send delayed");
            // Creates the handler thread lazily; each call to initHandler starts a new thread,
            // which is why callers check for null first.
            if (uploadHandler == null) {
                initHandler();
            }
            uploadHandler.sendEmptyMessageDelayed(HANDLE_MSG_UPDATE_WHAT, mUploadIntervalTime);
        }


    }

    public static void unregister() {

    }

    public static void report(String cmd, Map<String, String> errMsg,
                              int retCode) {

    }

    public static void reportRealTime(String cmd, int retCode, String errMsg,
                                      String msg) {

    }


    public static void reportLog(String cmd, String msg, int level) {

    }

    // 将扩展信息转换为 JSON 字符串，空 map 返回 null
    private static String convertExtMsg(Map<String, String> extMsg) {
        // Null or empty input gives null. Otherwise each entry becomes a string property, so {a=1}
        // becomes {"a":"1"}.
        if (extMsg == null || extMsg.size() == 0) {
            return null;
        }
        JsonObject json = new JsonObject();
        for (Map.Entry<String, String> entry : extMsg.entrySet()) {
            json.addProperty(entry.getKey(), entry.getValue());
        }
        return json.toString();
    }

    /**
     * Passes the message to the handler thread so that queuing happens off the caller's thread;
     * priority travels in arg1 and is read back as true only when it equals 1.
     */
    private static void dealTask(final PbClientDcLog.ClientDcLogMsg msg, int priority) {
        if (uploadHandler == null) {
            initHandler();
        }
        Message message = uploadHandler.obtainMessage();
        message.what = HANDLE_MSG_SAVE_WHAT;
        message.obj = msg;
        message.arg1 = priority;
        uploadHandler.sendMessage(message);
    }

    private static synchronized void dealReportTask(final PbClientDcLog.ClientDcLogMsg msg, boolean priority) {
        // An entry is removed only when the size exceeds 1000, so the list holds at most 1001: at
        // 1001 the oldest is dropped, and the new message brings the count back to 1001.
        if (reportCacheList.size() > MAX_CACHE_LIST_SIZE_LIMIT) {
            // 大于上限了，删除最早的
            reportCacheList.remove(0);
            Log.d(TAG, "reportCacheList limit ,remove ");
        }

        // 入队
        reportCacheList.add(msg);

        // Called after the enqueue so that a newly scheduled update finds this message in the
        // queue.
        startDelay();


    }

    /**
     * A non-empty account id that fails to parse gives uin 0; the error text, local IP and
     * additional message are set only when non-empty.
     */
    private static PbClientDcLog.ClientDcLogMsg createClientDcLogMsg(String cmd,
                                                                     int cost_time,
                                                                     int retCode,
                                                                     String errMsg,
                                                                     String msg,
                                                                     int level) {

        PbClientDcLog.ClientDcLogMsg req = new PbClientDcLog.ClientDcLogMsg();
        req.appid.set(APP_ID);
        if (!TextUtils.isEmpty(KernelUtil.getAccountId())) {
            long uin = StringUtil.parseLong(KernelUtil.getAccountId(), 0);
            req.uin.set(uin);
        }

        // For example, "Android_<versionCode>_<versionName>".
        req.source.set(PLATFORM + "_" + VersionUtils.getVersionCode() + "_"
                + VersionUtils.getVersionName());
        req.cmd.set(cmd);
        req.cost_time.set(cost_time);
        req.return_code.set(retCode);
        if (!TextUtils.isEmpty(errMsg)) {
            req.err_msg.set(errMsg);
        }

        String loacalIP = NetworkUtil.getLocalIPAddress();
        if (!TextUtils.isEmpty(loacalIP)) {
            req.request_ip.set(loacalIP);
        }

        req.log_level.set(level);
        if (!TextUtils.isEmpty(msg)) {
            req.additional.set(msg);
        }

        return req;

    }

    @SuppressLint("HandlerLeak")
    private static void initHandler() {
        // A single background thread at minimum priority serialises queuing and submitting for all
        // messages posted to this handler.
        HandlerThread dispatchThrad = new HandlerThread("EDU_SUB_DCLOG");//处理线程为最低优先级。
        dispatchThrad.setPriority(Thread.MIN_PRIORITY);
        dispatchThrad.start();
        uploadHandler = new Handler(dispatchThrad.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case HANDLE_MSG_SAVE_WHAT:
                        // 是否马上发出该日志
                        boolean priority = msg.arg1 == 1;
                        PbClientDcLog.ClientDcLogMsg reportMsg = (PbClientDcLog.ClientDcLogMsg)msg.obj;
                        dealReportTask(reportMsg, priority);
                        break;
                    case HANDLE_MSG_UPDATE_WHAT:

                        // Cleared before submitting so that the upload callbacks can schedule the
                        // next batch.
                        isStartedDelay = false;

                        submitToServer();

                        break;
                    // Restores the upload threshold to the level last given to setLogLevel, then
                    // falls through to the default break.
                    case HANDLE_MSG_PUSH_LOGLEVEL_WHAT:
                        mLogLevel = mGlobalLogLevel;
                    default:
                        break;
                }
            }
        };
    }


    private static Handler uploadHandler = null;


    /**
     * Moves up to mUploadPerNum of the oldest entries into a new list. For example, with 120
     * cached and a batch size of 50, entries 0–49 are sent and 70 remain. Clearing the subList
     * view removes those entries from the backing list.
     */
    private static synchronized void submitToServer() {
        List data = new ArrayList();

        if (reportCacheList.size() > mUploadPerNum) {
            data.addAll(reportCacheList.subList(0, mUploadPerNum));
            reportCacheList.subList(0, mUploadPerNum).clear();
        } else {
            data.addAll(reportCacheList);
            reportCacheList.clear();
        }


        upload(data);
    }

    private static void upload(final List<PbClientDcLog.ClientDcLogMsg> data) {


        // An empty batch sends no request and re-arms nothing; the next enqueue calls startDelay
        // again.
        if (data == null || data.size() == 0) {
            return;
        }
        // Failure puts the batch back at index 0, so it stays ahead of newer entries. Either
        // outcome re-arms the timer while entries remain, so a large queue drains one batch per
        // interval.
        ReportDcLogRequester.upload(data, new Callback() {
            @Override
            public void onError(int errCode, String errMsgs) {
                // 如果上传失败，把数据退回队列
                reportCacheList.addAll(0, data);


                // 如果队列中还有数据的话要发送，利用后续的 delay。
                if (reportCacheList.size() > 0) {

                    startDelay();
                }
            }

            @Override
            public void onSucc(Object data) {
                // 如果队列中还有数据的话要发送，利用后续的 delay。
                if (reportCacheList.size() > 0) {
                    startDelay();
                }

            }

        }, uploadHandler);
    }


}
