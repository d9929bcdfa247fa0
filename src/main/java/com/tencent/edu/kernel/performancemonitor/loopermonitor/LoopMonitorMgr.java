/*
 * Keeps a map from weak Looper references to LooperPrinter objects and installs each printer as
 * its Looper's message-logging printer. Each printer is given the shared callback, which logs the
 * current activity when the main Looper reports a timeout. Adding, removing and setting a limit
 * all find a Looper by scanning a copy of the map's keys and comparing referents. The scan is
 * needed because a new WeakReference never equals an existing key.
 */
package com.tencent.edu.kernel.performancemonitor.loopermonitor;

import android.os.Looper;

import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.AppRunTime;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 监测Looper中消息的执行时间
 *
 */
public class LoopMonitorMgr extends AppMgrBase
{
    private static final String TAG = "LoopMonitor";
    /**
     * 注册的所有looper对应的打印器
     */
    HashMap<WeakReference<Looper>, LooperPrinter> mLoopers = new HashMap<WeakReference<Looper>, LooperPrinter>();

    /**
     * 当LooperPrinter超时时调用
     */
    private IPrinterCallBack mCallBack = new IPrinterCallBack()
    {
        // Timeouts from Loopers other than the main one are ignored.
        @Override
        public void notifyLooperTimeout(Looper looper, long realUseTime, long maxTime)
        {
            // 暂时不监测其他looper处理哪些事情过长了
            if (looper == Looper.getMainLooper())
            {
                // With no current activity, only a warning is logged, since no activity name is
                // available.
                if (AppRunTime.getInstance().getCurrentActivity() == null)
                {
                    LogUtils.w(TAG, "current activity is null");
                }
                else
                {
                    LogUtils.i(TAG, "activity name: " + AppRunTime.getInstance().getCurrentActivity().getClass().getSimpleName()
                            + " maxtime: " + maxTime + " realUseTime: " + realUseTime);
                }
            }
        }
    };

    @Override
    protected void onTerminate()
    {

    }

    public static LoopMonitorMgr getInstance()
    {
        return getAppCore().getAppMgr(LoopMonitorMgr.class);
    }

    public void start()
    {

        defaultMonitor();
    }

    private void defaultMonitor()
    {
    }

    /**
     * 监控制定looper中事件处理时长，超时回调通知外部
     *
     * @param looper 要监控的looper（ThreadLooper, MainLooper）
     */
    public void addMoniterLooper(Looper looper)
    {
        if (looper == null)
        {
            throw new IllegalArgumentException("addMoniterLooper, looper is null");
        }
        // The reference is created up front, but it becomes the map key only if the scan below
        // finds no match.
        WeakReference<Looper> looperRef = new WeakReference<Looper>(looper);
        // The scan compares each referent to the Looper rather than using containsKey, since
        // WeakReference keys only match themselves. A cleared reference returns null and never
        // matches.
        for (WeakReference<Looper> ref : new ArrayList<WeakReference<Looper>>(mLoopers.keySet()))
        {
            if (looper.equals(ref.get()))
            {
                // A Looper that is already registered keeps its existing printer and limit.
                return;
            }
        }
        LooperPrinter printer = new LooperPrinter(mCallBack, looperRef);
        synchronized (this)
        {

            mLoopers.put(looperRef, printer);
        }
        // A Looper holds a single message-logging printer, so this replaces any printer already
        // set on it.
        looper.setMessageLogging(printer);
    }

    public void removeMonitorLooper(Looper looper)
    {
        if (looper == null)
        {
            throw new IllegalArgumentException("removeMonitorLooper, looper is null");
        }

        WeakReference<Looper> looperToRemove = null;
        for (WeakReference<Looper> ref : new ArrayList<WeakReference<Looper>>(mLoopers.keySet()))
        {
            Looper chkLooper = ref.get();
            // Entries whose Looper has been collected are skipped, and they stay in the map.
            if (chkLooper != null && chkLooper.equals(looper))
            {
                looperToRemove = ref;
                break;
            }
        }
        // 未注册过的looper无需移除
        if (looperToRemove == null)
        {
            return;
        }
        synchronized (this)
        {
            // The printer's uinit runs before its entry is dropped. This method itself does not
            // change the Looper's message logging.
            mLoopers.get(looperToRemove).uinit();
            mLoopers.remove(looperToRemove);
        }
    }

    /**
     * 手动配置Looper中处理时长界限
     *
     * @param mMaxTime 处理时长界限
     */
    public boolean setLooperTimeoutMaxtime(int mMaxTime, Looper looper)
    {
        if (looper == null)
        {
            throw new IllegalArgumentException("setLooperTimeoutMaxtime, looper is null");
        }
        WeakReference<Looper> need = null;
        for (WeakReference<Looper> ref : new ArrayList<WeakReference<Looper>>(mLoopers.keySet()))
        {
            Looper chkLooper = ref.get();
            if (chkLooper != null && chkLooper.equals(looper))
            {
                need = ref;
                break;
            }
        }
        if (need != null)
        {
            // The limit is written straight to the printer's field, outside the lock. For example,
            // calling setLooperTimeoutMaxtime(200, looper) before addMoniterLooper finds no entry
            // and returns false.
            mLoopers.get(need).mMaxTime = mMaxTime;
            return true;
        }
        return false;
    }

    /**
     * 超时回调
     *
     */
    public interface IPrinterCallBack
    {
        /**
         * Looper的消息处理时长超过了设定的最大值
         *
         * @param looper 当前发生超时的Looper（包括UI 主Looper和所有监控的线程）
         * @param realUseTime 实际处理用了多长时间
         * @param maxTime 预设最大值
         */
        public void notifyLooperTimeout(Looper looper, long realUseTime, long maxTime);
    }

}
