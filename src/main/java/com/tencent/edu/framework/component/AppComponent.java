/*
 * Base lifecycle for app-wide components. ComponentManager calls onCreate with the Application on
 * first lookup and forwards background and foreground events. On finish it asks onInterruptDestroy
 * before calling onDestroy and dropping the instance.
 */
package com.tencent.edu.framework.component;

import android.content.Context;

import com.tencent.edu.framework.EduFramework;

public abstract class AppComponent {
    protected void onCreate(Context context) {

    }
    protected void onBackground() {

    }
    protected void onForeground() {

    }
    protected void onDestroy() {

    }

    /**
     * 返回 true 时拒绝销毁，PersistentAppComponent 固定返回 true
     */
    protected boolean onInterruptDestroy() {
        return false;
    }


    /**
     * 申请销毁，只有 PersistentAppComponent 禁用这个函数
     */
    protected void finish() {
        EduFramework.getComponentManager().finishComponent(this);
    }
}
