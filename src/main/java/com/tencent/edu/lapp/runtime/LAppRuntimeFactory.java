/*
 * Builds runtimes per engine: creators are registered against an engine protocol string, and get
 * picks the creator matching the package's protocol and asks it to build the runtime. A protocol
 * with no registered creator makes get return null, so registration has to happen before packages
 * of that engine are opened.
 */
package com.tencent.edu.lapp.runtime;

import android.app.Application;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.component.PersistentAppComponent;
import com.tencent.edu.lapp.pm.LAppPackageInfo;

import java.util.HashMap;

/**
 * 负责{@link LAppRuntime}的创建
 * 具体类型的JS引擎实现，按引擎协议注册到Factory中
 */
public class LAppRuntimeFactory extends PersistentAppComponent {
    /**
     * One creator per protocol; registering a protocol again replaces its creator.
     */
    private final HashMap<String, LAppRuntimeCreator> mLAppEngineCreators = new HashMap<>();

    /**
     * The single instance comes from the framework's app-component registry.
     */
    public static LAppRuntimeFactory getInstance() {
        //noinspection ConstantConditions
        return EduFramework.getAppComponent(LAppRuntimeFactory.class);
    }

    public LAppRuntime get(Application application, LAppPackageInfo packageInfo) {
        // packageInfo must not be null, since its protocol is read directly.
        final LAppRuntimeCreator creator = mLAppEngineCreators.get(packageInfo.getEngineProtocol());
        return creator == null ? null : creator.onCreate(application, packageInfo);
    }

    public void registerExecutor(String engineProtocol, LAppRuntimeCreator creator) {
        mLAppEngineCreators.put(engineProtocol, creator);
    }
}
