/*
 * Keeps one lazily created instance per AppComponent subclass and fans app background and
 * foreground events out to them. getAppComponent creates and stores an instance on a miss, and
 * finishComponent removes it unless the component refuses. The constructor's registration with the
 * AppLifeMonitor is what routes those events here.
 */
package com.tencent.edu.framework.component;

import android.app.Application;

import androidx.annotation.NonNull;

import com.tencent.edu.framework.AppLifeMonitor;
import com.tencent.edu.utils.EduLog;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ComponentManager implements AppLifeMonitor.IAppLifeListener {
    private static final String TAG = "edu_ComponentManager";
    private final Map<Class<? extends AppComponent>, AppComponent> mAppComponents;
    private final Application mApplication;

    public ComponentManager(Application application, AppLifeMonitor lifeMonitor) {
        mApplication = application;
        mAppComponents = new ConcurrentHashMap<>();
        lifeMonitor.addAppLifeListener(this);
    }

    private <T extends AppComponent> AppComponent createInstance(Class<T> clazz) {
        EduLog.d(TAG, "createInstance:" + clazz);
        try {
            // Needs an accessible no-argument constructor. Any failure here or in onCreate is
            // rethrown as IllegalStateException, and nothing is stored in the map.
            AppComponent top = clazz.newInstance();
            top.onCreate(mApplication);
            return top;
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalStateException(
                    "createInstance error," + clazz + " => " + e.getMessage());
        }
    }

    final void finishComponent(AppComponent object) {
        if (!object.onInterruptDestroy()) {
            object.onDestroy();
            // Keyed by the runtime class, which matches the key used in getAppComponent because
            // the instance was created from that exact class.
            mAppComponents.remove(object.getClass());
        } else {
            EduLog.w(TAG, "component interrupt destroy!");
        }
    }

    /**
     * Double-checked lookup. clazz.getClass() is Class.class for every argument, so all first-time
     * creations share one lock and run one at a time.
     */
    @SuppressWarnings("unchecked")
    public <T extends AppComponent> T getAppComponent(@NonNull Class<T> clazz) {
        AppComponent top = mAppComponents.get(clazz);
        if (top == null) {
            synchronized (clazz.getClass()) {
                top = mAppComponents.get(clazz);
                if (top == null) {
                    top = createInstance(clazz);
                    mAppComponents.put(clazz, top);
                }
            }
        }
        return (T) top;
    }

    @Override
    public void onBackground() {
        // Iterates over a copy so that a component finishing itself inside the callback does not
        // disturb the loop.
        for(AppComponent component : new ArrayList<>(mAppComponents.values())) {
            component.onBackground();
        }
    }

    @Override
    public void onForeground() {
        for(AppComponent component : new ArrayList<>(mAppComponents.values())) {
            component.onForeground();
        }
    }
}
