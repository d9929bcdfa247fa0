/*
 * Collects report items on one background HandlerThread, batches them into packages and uploads
 * them on a repeating timer. reportLog and reportMonitor build a MsgItem and post it to the
 * handler, which adds it to a capped pending list. On each interval tick the handler takes the
 * first failed task still under the retry limit, or else cuts up to sReportItemNum pending items
 * into a new task, and posts it for upload. The upload callbacks post failure or result messages
 * back to the same handler, so the pending and failed-task lists are only changed on that thread.
 * The handler, and with it the timer, is created on the first report call.
 */
package com.tencent.edutea.fulllink;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.google.gson.JsonObject;
import com.tencent.edu.common.utils.DeviceInfo;
import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.webview.util.NetworkUtil;
import com.tencent.edutea.login.UserInfoMgr;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FullLinkReportController
{

    private static final String TAG = "FullLinkReport";
    private static final int APP_ID = 1;
    private static final String PLATFORM = "Android";
    private static final int PLATFORM_TYPE = 11;
    /**
     * A failed task is offered again while its count is below 3. If each upload finishes within
     * one interval, a task is sent at most three times: first try at count 0, then retries at 1
     * and 2, and at 3 it is dropped.
     */
    private static final int REPORT_RETRY_COUNT = 3;

    /**
     * Message.what codes for the handler built in initHandler; each send helper posts one, and
     * handleMessage routes it to the matching handle method.
     */
    private static final int SEND_REPORT_MSG_ITEM_WHAT = 0;
    private static final int SEND_REPORT_INTERVAL_WHAT = 1;
    private static final int SEND_REPORT_TASK_WHAT = 2;
    private static final int SEND_REPORT_FAIL_TASK_WHAT = 3;
    private static final int SEND_REPORT_TASK_RESULT_WHAT = 4;

    /**
     * Default tick delay and also its floor: a server interval_time only replaces sIntervalTimeMs
     * when it is larger than this.
     */
    private static final long REPORT_INTERVAL_TIME_MS = 10 * 1000;
    private static final int REPORT_LIMIT_NUM = 10;
    /**
     * Once 1000 items are waiting, new items are dropped until a tick drains some.
     */
    private static final int MAX_MSG_ITEMS = 1000;

    /**
     * Tuning values the server may raise or change in handleResortTaskResult; they start at the
     * defaults above.
     */
    private static long sIntervalTimeMs = REPORT_INTERVAL_TIME_MS;
    private static int sReportItemNum = REPORT_LIMIT_NUM;

    private static Handler sUploadHandler;
    /**
     * reportLog forwards a level only when it is at most this value, so with the default 2, levels
     * 0 to 2 pass and 3 is dropped.
     */
    private static int sLogLevel = 2;
    /**
     * Items waiting to be batched, oldest first.
     */
    private static List<ReportMsgPackage.MsgItem> mMsgItems = new ArrayList<>();
    /**
     * Tasks whose upload failed; a task stays here until its retry count reaches
     * REPORT_RETRY_COUNT or a later upload of it succeeds.
     */
    private static List<ReportTask> sReportFailTasks = new ArrayList<>();

    /**
     * Carries the server's tuning values together with the task they came back for, so the handler
     * thread can apply them and drop that task from the failed list.
     */
    private static class ReportResult
    {
        int logLevel;
        int uploadNum;
        int intervalTime;
        ReportTask task;

        public ReportResult(int logLevel, int uploadNum, int intervalTime, ReportTask task)
        {
            this.logLevel = logLevel;
            this.uploadNum = uploadNum;
            this.intervalTime = intervalTime;
            this.task = task;
        }
    }

    /**
     * One upload unit: a built package plus how many times its upload has failed. equals is not
     * overridden, so the failed list finds and removes tasks by reference.
     */
    public static class ReportTask
    {
        private ReportMsgPackage mMsgPackage;
        private int mRetryCount = 0;

        public ReportTask(ReportMsgPackage msgPackage)
        {
            mMsgPackage = msgPackage;
        }


    }

    /**
     * 根据日志数据创建上报信息条目
     */
    private static ReportMsgPackage.MsgItem createLogMsgItem(String tag, String msg, int logLevel){
        // Log items get cmd log_<tag>, carry the message as a one-field JSON object in param, and
        // use "0" for both codes.
        String cmd = "log_"+tag;
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("msg", msg);
        return createReportMsgItem("Log",cmd ,null,"0","0",null,jsonObject.toString()
                ,logLevel,null,null,null,null);
    }
    /**
     * The local IP and the current KernelUtil time are stamped here, so the timestamp marks when
     * the item was reported, not when its batch was uploaded.
     */
    private static ReportMsgPackage.MsgItem createReportMsgItem(String module,String cmd,String sub_cmd,
                                                                String ret_code,String result_code,
                                                                String err_msg,String param, int logLevel,
                                                                String message, String tid,String cid, String reportState){
        ReportMsgPackage.MsgItem msgItem = new ReportMsgPackage.MsgItem();
        msgItem.setModule(module);
        msgItem.setCmd(cmd);
        msgItem.setSub_cmd(sub_cmd);
        msgItem.setRet_code(ret_code);
        msgItem.setResult_code(result_code);
        msgItem.setErr_msg(err_msg);
        msgItem.setLog_level(logLevel);
        msgItem.setMessage(message);
        msgItem.setTid(tid);
        msgItem.setCid(cid);
        msgItem.setReport_state(reportState);
        msgItem.setParam(param);
        msgItem.setErr_msg(err_msg);
        msgItem.setService_ip(NetworkUtil.getLocalIPAddress());
        msgItem.setMsg_timestamp(KernelUtil.currentTimeMillis());
        return msgItem;
    }

    /**
     * Account, device and version fields are read at tick time, when the batch is built; env is
     * dev while developer debugging and prod otherwise.
     */
    private static ReportMsgPackage createReportMsgPackage(List<ReportMsgPackage.MsgItem> msgItems){
        ReportMsgPackage msgPackage = new ReportMsgPackage();
        msgPackage.setBiz_id(String.valueOf(APP_ID));
        msgPackage.setUin(UserInfoMgr.getInstance().getAccountId());
        msgPackage.setDevice_id(DeviceInfo.getQIMEI());
        if (EduFramework.isDeveloperDebugging())
        {
            msgPackage.setEnv("dev");
        }
        else
        {
            msgPackage.setEnv("prod");
        }
        msgPackage.setModel(DeviceInfo.getPhoneType());
        msgPackage.setVer(VersionUtils.getVersionName());
        msgPackage.setMsg(msgItems);
        msgPackage.setOs(PLATFORM);
        msgPackage.setPlatform(PLATFORM_TYPE);
        return msgPackage;
    }

    /**
     * 优先取未超过重试次数的失败任务，否则从待上报条目中组装新任务
     */
    private static ReportTask getNextReportTask()
    {
        // Failed tasks come first. Any task past the retry limit is removed during the scan, and
        // the first one under it is returned but left in the list until a success result removes
        // it.
        if (sReportFailTasks.isEmpty())
        {
            return getTaskFromMsgItems();
        }else {

            Iterator<ReportTask> iterator = sReportFailTasks.iterator();
            while (iterator.hasNext()) {
                ReportTask task = iterator.next();
                if (task.mRetryCount < REPORT_RETRY_COUNT)
                {
                    return task;
                }else {
                    iterator.remove();
                }
            }

            // Reached when every failed task was used up and removed.
            return getTaskFromMsgItems();
        }
    }

    private static ReportTask getTaskFromMsgItems()
    {
        List<ReportMsgPackage.MsgItem> msgItems = new ArrayList<>();
        ReportTask reportTask = null;
        if (!mMsgItems.isEmpty())
        {
            // Takes at most sReportItemNum items from the front. With 25 pending and a limit of
            // 10, ten go into this task and fifteen wait for later ticks. The items are copied out
            // before the subList view is cleared, because the view writes through to mMsgItems.
            if (mMsgItems.size() > sReportItemNum)
            {
                msgItems.addAll(mMsgItems.subList(0, sReportItemNum));
                mMsgItems.subList(0, sReportItemNum).clear();
            }
            else
            {
                msgItems.addAll(mMsgItems);
                mMsgItems.clear();
            }
            reportTask = new ReportTask(createReportMsgPackage(msgItems));
        }
        // null when nothing is pending; sendReportTask ignores null, so an empty tick posts no
        // upload.
        return reportTask;
    }

    /**
     * Synchronized so that first calls from several threads create only one HandlerThread.
     */
    private static synchronized Handler getUploadHandler(){
        if (sUploadHandler == null)
        {
            sUploadHandler = initHandler();
        }
        return sUploadHandler;
    }

    private static void handleReportInterval()
    {
        // A tick posts at most one task, then schedules the next tick with the current
        // sIntervalTimeMs, so a new server interval applies from the next schedule on.
        sendReportTask(getNextReportTask());
        startReportInterval();
    }

    private static void handleReportMsgItem(ReportMsgPackage.MsgItem msgItem)
    {
        // The list is full, so the new item is discarded.
        if (mMsgItems.size() >= MAX_MSG_ITEMS)
        {
            return;
        }
        mMsgItems.add(msgItem);
    }

    private static void handleReportTask(final ReportTask task)
    {
        // The upload runs on OkHttp's threads; both callbacks return their outcome to the handler
        // thread as messages rather than touching the lists directly.
        FullLinkReportRequester.upload(task.mMsgPackage, new FullLinkReportRequester.RequestCallback()
        {
            @Override
            public void onError()
            {
                sendReportFailTask(task);
            }

            @Override
            public void onSuccess(int logLevel, int uploadNum, int intervalTime)
            {
                sendReportTaskResult(new ReportResult(logLevel, uploadNum, intervalTime, task));
            }
        });
    }

    private static void handleReportTaskFail(ReportTask task)
    {
        // A retried task already in the list is not added twice, but its count still goes up on
        // every failure.
        if (!sReportFailTasks.contains(task)){
            sReportFailTasks.add(task);
        }
        task.mRetryCount++;
    }

    private static void handleResortTaskResult(ReportResult reportResult)
    {
        // A server value replaces the current one only when usable: log level -1 means absent, the
        // interval must be above REPORT_INTERVAL_TIME_MS, and the batch size must be positive. For
        // a result of (-1, 20, 5000), the level and interval stay and the batch size becomes 20.
        sLogLevel = reportResult.logLevel == -1 ? sLogLevel : reportResult.logLevel;
        sIntervalTimeMs = reportResult.intervalTime <= REPORT_INTERVAL_TIME_MS ? sIntervalTimeMs : reportResult.intervalTime;
        sReportItemNum = reportResult.uploadNum <= 0 ? sReportItemNum : reportResult.uploadNum;
        // Removing a task that is not in the list does nothing, so first-try successes pass
        // through too.
        sReportFailTasks.remove(reportResult.task);
    }

    private static Handler initHandler(){
        HandlerThread handlerThread = new HandlerThread("EDU_TEA_FULL_LINK");
        handlerThread.setPriority(Thread.MIN_PRIORITY);
        handlerThread.start();
        // All messages run in order on this one looper thread, so the handle methods below never
        // overlap.
        sUploadHandler = new Handler(handlerThread.getLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what)
                {
                    case SEND_REPORT_MSG_ITEM_WHAT:

                        handleReportMsgItem((ReportMsgPackage.MsgItem) msg.obj);
                        break;

                    case SEND_REPORT_INTERVAL_WHAT:
                        handleReportInterval();
                        break;

                    case SEND_REPORT_TASK_WHAT:
                        handleReportTask((ReportTask) msg.obj);
                        break;

                    case SEND_REPORT_FAIL_TASK_WHAT:
                        handleReportTaskFail((ReportTask) msg.obj);
                        break;

                    case SEND_REPORT_TASK_RESULT_WHAT:
                        handleResortTaskResult((ReportResult) msg.obj);
                        break;
                }
            }
        };
        // sUploadHandler is already assigned above, so getUploadHandler inside startReportInterval
        // returns it instead of building a second handler. Only this first tick and each tick's
        // own follow-up are scheduled, so one tick chain runs.
        startReportInterval();
        return sUploadHandler;
    }

    /**
     * 是否需要上报，通过判断日志等级
     */
    private static boolean isNeedReport(int logLevel)
    {
        // sLogLevel is read here on the caller's thread, while it is written on the handler
        // thread.
        return sLogLevel >= logLevel;
    }

    /**
     * 上报日志，当日志level被过滤时将不被上报
     */
    public static void reportLog(String tag, String msg, int logLevel)
    {
        if (!isNeedReport(logLevel))
        {
            return;
        }
        sendReportItem(createLogMsgItem(tag,msg,logLevel));
    }

    /**
     * 上报监控
     */
    public static void reportMonitor(String module, String cmd, String sub_cmd, int result_code, String err_msg,
                                     int ret_code, String message, String tid, String cid, String report_state, String param){
        // Monitor items skip the level filter and are stored with log level 0; the int codes are
        // turned into strings.
        sendReportItem(createReportMsgItem(module, cmd, sub_cmd,""+ret_code,""+
                result_code, err_msg, param, 0, message, tid, cid, report_state));
    }


    /**
     * 发送上报日志信息
     */
    private static void sendReportItem(ReportMsgPackage.MsgItem msgItem)
    {
        Message message = getUploadHandler().obtainMessage();
        message.what = SEND_REPORT_MSG_ITEM_WHAT;
        message.obj = msgItem;
        getUploadHandler().sendMessage(message);
    }

    /**
     * 启动上报时间处理器
     */
    private static void startReportInterval()
    {
        getUploadHandler().sendEmptyMessageDelayed(SEND_REPORT_INTERVAL_WHAT, sIntervalTimeMs);
    }

    /**
     * 发送上报任务
     */
    private static void sendReportTask(ReportTask reportTask)
    {
        if (reportTask == null)
        {
            return;
        }
        Message message = getUploadHandler().obtainMessage();
        message.what = SEND_REPORT_TASK_WHAT;
        message.obj = reportTask;
        getUploadHandler().sendMessage(message);
    }

    /**
     * 发送任务请求失败,准备进入重新执行任务
     */
    private static void sendReportFailTask(ReportTask task)
    {
        Message message = getUploadHandler().obtainMessage();
        message.what = SEND_REPORT_FAIL_TASK_WHAT;
        message.obj = task;
        getUploadHandler().sendMessage(message);
    }

    private static void sendReportTaskResult(ReportResult reportResult)
    {
        Message message = getUploadHandler().obtainMessage();
        message.what = SEND_REPORT_TASK_RESULT_WHAT;
        message.obj = reportResult;
        getUploadHandler().sendMessage(message);
    }
}
