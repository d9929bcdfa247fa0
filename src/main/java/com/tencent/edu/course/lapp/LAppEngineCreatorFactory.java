/*
 * Supplies the two LAppRuntimeCreator implementations: one builds a WebAppRuntime and one builds a
 * ReactAppRuntime. Each registers its engine-specific components first and then the common set
 * from registerComponent. Debug builds add extra modules through that shared step, so both engines
 * gain or lose them together. Only the web runtime also gets a URL request handler.
 */
package com.tencent.edu.course.lapp;

import android.app.Application;

import com.tencent.edu.course.lapp.modules.AccountComponent;
import com.tencent.edu.course.lapp.modules.DeviceComponent;
import com.tencent.edu.course.lapp.modules.PageStatusComponent;
import com.tencent.edu.course.lapp.modules.ReactUriComponent;
import com.tencent.edu.course.lapp.modules.ReportComponent;
import com.tencent.edu.course.lapp.modules.WindowComponent;
import com.tencent.edu.course.lapp.modules.WnsTransferModule;
import com.tencent.edu.course.lapp.oldplugin.JSDefaultComponent;
import com.tencent.edu.course.lapp.oldplugin.MqqUiComponent;
import com.tencent.edu.course.lapp.oldplugin.QBizApiComponent;
import com.tencent.edu.course.lapp.schema.TencentEduSchemaHandler;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.lapp.modules.StorageModule;
import com.tencent.edu.lapp.modules.TestModule;
import com.tencent.edu.lapp.modules.UiModule;
import com.tencent.edu.lapp.pm.LAppPackageInfo;
import com.tencent.edu.lapp.runtime.LAppRuntime;
import com.tencent.edu.lapp.runtime.LAppRuntimeCreator;
import com.tencent.edu.rn.ReactAppRuntime;
import com.tencent.edu.web.WebAppRuntime;

public class LAppEngineCreatorFactory {

    /**
     * Common components for both runtimes. JSDefaultComponent and the app's StorageModule are
     * always added. A new TestModule and the app's UiModule are added only when EduFramework
     * reports a debug build.
     */
    private static void registerComponent(LAppRuntime runtime) {
        if (EduFramework.isBuildDebug()) {
            runtime.registerComponent(new TestModule());
            runtime.registerComponent(EduFramework.getAppComponent(UiModule.class));
        }
        runtime.registerComponent(new JSDefaultComponent());
        runtime.registerComponent(EduFramework.getAppComponent(StorageModule.class));
    }

    public static class WebRuntimeCreator implements LAppRuntimeCreator {

        @Override
        public LAppRuntime onCreate(Application application, LAppPackageInfo info) {
            // The web runtime is built from the application context, while the React runtime below
            // receives the Application itself.
            WebAppRuntime runtime = new WebAppRuntime(application.getApplicationContext(), info);
            // URL requests seen by the web runtime can be handled by TencentEduSchemaHandler. The
            // React runtime gets no such handler.
            runtime.addUrlRequestHandlers(new TencentEduSchemaHandler());
            runtime.registerComponent(new MqqUiComponent());
            runtime.registerComponent(new QBizApiComponent());
            registerComponent(runtime);
            return runtime;
        }
    }

    /**
     * Builds a ReactAppRuntime for lapp packages with the native modules their bundles call, then
     * adds the shared ones from registerComponent.
     */
    public static class ReactRuntimeCreator implements LAppRuntimeCreator {

        @Override
        public LAppRuntime onCreate(Application application, LAppPackageInfo info) {
            // The seven React-only components are created new for each runtime, unlike
            // StorageModule and UiModule, which registerComponent fetches from
            // EduFramework.getAppComponent.
            ReactAppRuntime runtime = new ReactAppRuntime(application, info);
            runtime.registerComponent(new AccountComponent());
            runtime.registerComponent(new DeviceComponent());
            runtime.registerComponent(new PageStatusComponent());
            runtime.registerComponent(new ReactUriComponent());
            runtime.registerComponent(new ReportComponent());
            runtime.registerComponent(new WindowComponent());
            runtime.registerComponent(new WnsTransferModule());
            registerComponent(runtime);
            return runtime;
        }
    }
}
