package com.tencent.edu.module.keepalive.strategy;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.tencent.edu.module.keepalive.DaemonStrategyPrepare;
import com.tencent.edu.module.keepalive.common.KeepAliveConst;
import com.tencent.edu.module.keepalive.common.KeepAliveManager;
import com.tencent.edu.utils.EduLog;

/**
 * JobScheduler 拉活：到时由系统拉起 :service 进程中的 {@link WakeJobService}
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class SchedulerWakeManager {
    private static final String TAG = "voken_SchedulerWake";
    public static final int WAKE_JOB_ID = 0x4b41;

    private static SchedulerWakeManager sInstance;

    public static synchronized SchedulerWakeManager getInstance() {
        if (sInstance == null) {
            sInstance = new SchedulerWakeManager();
        }
        return sInstance;
    }

    private JobScheduler getScheduler() {
        Context context = KeepAliveConst.getContext();
        if (context == null) {
            return null;
        }
        return (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    /**
     * 安排一次拉活：最早 minLatency 毫秒后，最迟 overrideDeadline 毫秒后；已有的同一任务被替换
     */
    public boolean startWakeJob(long minLatency, long overrideDeadline) {
        JobScheduler scheduler = getScheduler();
        if (scheduler == null) {
            return false;
        }
        JobInfo job = new JobInfo.Builder(WAKE_JOB_ID,
                new ComponentName(KeepAliveConst.getContext(), WakeJobService.class))
                .setMinimumLatency(minLatency)
                .setOverrideDeadline(overrideDeadline)
                .setPersisted(false)
                .build();
        int result = scheduler.schedule(job);
        EduLog.w(TAG, "startWakeJob minLatency = " + minLatency + " result = " + result);
        return result == JobScheduler.RESULT_SUCCESS;
    }

    public void stopSchedulerWake() {
        JobScheduler scheduler = getScheduler();
        if (scheduler != null) {
            EduLog.w(TAG, "stopSchedulerWake");
            scheduler.cancel(WAKE_JOB_ID);
        }
    }

    /**
     * 拉活任务：拉起后执行拉活初始化，并安排下一次
     */
    public static class WakeJobService extends JobService {
        @Override
        public boolean onStartJob(JobParameters params) {
            EduLog.w(TAG, "onStartJob");
            KeepAliveManager.reportAlive(KeepAliveConst.STStep.ALIVE_JOBSCHDULER);
            if (DaemonStrategyPrepare.isFirst) {
                DaemonStrategyPrepare.isFirst = false;
                DaemonStrategyPrepare.getInstance().doInit(getApplicationContext(),
                        KeepAliveConst.WakeFrom.FROM_ALIVE_SCHEDULERJOB, null);
            } else {
                KeepAliveManager.getInstance().updateSchedulerJob();
            }
            return false;
        }

        @Override
        public boolean onStopJob(JobParameters params) {
            return false;
        }
    }
}
