/*
 * Lazily creates one ActivityMonitorController per manager and starts it with a lifecycle timing
 * callback, used by start only in debug builds, or with a reporting callback.
 */
package com.tencent.edu.kernel.performancemonitor.activitymonitor;

import com.tencent.edu.common.BuildDef;
import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.module.report.AutoReportMonitor;

public class ActivityMonitorMgr extends AppMgrBase
{
    // 监控控制器
    private ActivityMonitorController mController = null;

    @Override
    protected void onTerminate()
    {

    }

    // 获取当前的唯一实例对象
    public static ActivityMonitorMgr getInstance()
    {
        return getAppCore().getAppMgr(ActivityMonitorMgr.class);
    }
    // 初始化
    public void initMonitorController()
    {
        if (mController == null)
        {
            // 创建控制类，初始化控制
            mController = new ActivityMonitorController();
            // Created and initialized once; later calls reuse the same controller and its init
            // result.
            mController.initMonitor();
        }
    }

    public void start()
    {
        if( BuildDef.DEBUG){
            startMonitor();
        }
    }

    // 开始监控
    public void startMonitor()
    {
        initMonitorController();

        // 无法监控的原因,直接返回
        if (mController.isCanMonitor() == false)
        {
            return ;
        }
        mController.startMonitor();
        // 注册生命周期耗时统计回调
        mController.registerActivityMonitorCallback(new ActivityLifeCycleTimeUse());
    }

    // 开始上报监控
    public void startReportMonitor(){
        initMonitorController();
        // Unlike startMonitor, this skips the isCanMonitor check. When monitoring is unsupported,
        // the controller's own start and register just log and return.
        mController.startMonitor();
        // 注册上报回调
        mController.registerActivityMonitorCallback(new AutoReportMonitor());
    }

    // 停止监控
    public void stopMonitor(){
        // Requires a start method to have created mController first.
        mController.stopMonitor();
    }
}
