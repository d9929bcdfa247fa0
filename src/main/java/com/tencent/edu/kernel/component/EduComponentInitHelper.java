/*
 * Wires kernel services together at startup. It installs EduTeaLogPrinter for EduLog and makes
 * AppConfigCSCMgr the config handler. It registers the web and rn runtime creators and the offline
 * package loader for lapp. It routes HTTP through the OkHttp provider and sends HTTP logs to
 * HttpLogPrinter. Each step replaces a global setting, so calling initComponent again installs the
 * same handlers over the previous ones.
 */
package com.tencent.edu.kernel.component;

import android.app.Application;

import com.tencent.edu.course.lapp.LAppEngineCreatorFactory;
import com.tencent.edu.course.lapp.OfflinePackageLoader;
import com.tencent.edu.framework.component.impl.AppConfigManager;
import com.tencent.edu.http.HttpClientFactory;
import com.tencent.edu.http.log.HttpLog;
import com.tencent.edu.kernel.csc.config.AppConfigCSCMgr;
import com.tencent.edu.lapp.pm.LAppPackageManager;
import com.tencent.edu.lapp.runtime.LAppRuntimeFactory;
import com.tencent.edu.okhttp.spi.OkHttpClientServiceProvider;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.fulllink.EduTeaLogPrinter;

public class EduComponentInitHelper {
    public static void initComponent() {
        // 设置 EduLog的打印方式
        EduLog.setLogPrinter(new EduTeaLogPrinter());

        // kernel配置获取
        AppConfigManager.getInstance().setAppConfigHandler(AppConfigCSCMgr.getInstance());

        // lapp web执行引擎。
        LAppRuntimeFactory.getInstance().registerExecutor("web", new LAppEngineCreatorFactory.WebRuntimeCreator());
        LAppRuntimeFactory.getInstance().registerExecutor("rn", new LAppEngineCreatorFactory.ReactRuntimeCreator());
        LAppPackageManager.getInstance().setPackageLoader(new OfflinePackageLoader());

        // lapp http 替换；
        HttpClientFactory.setHttpClient(OkHttpClientServiceProvider.getProvider());
        // HTTP logs go straight to LogUtils through HttpLogPrinter, without the dc report that
        // CourseLogPrinter adds.
        HttpLog.setLogPrinter(new HttpLogPrinter());
    }

    public static void delayInitComponent(Application application) {
    }

}
