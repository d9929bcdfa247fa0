/*
 * Component that ComponentManager never destroys: onInterruptDestroy is fixed to true and finish
 * does nothing.
 */
package com.tencent.edu.framework.component;

/**
 * 持久化App组件，长期存在的。
 */
public abstract class PersistentAppComponent extends AppComponent {

    /**
     * 申请销毁，本函数被禁用
     *
     * @return final的true，持久组件不允许销毁
     */
    @Override
    protected final boolean onInterruptDestroy() {
        return true;
    }

    /**
     * 申请销毁，本函数被禁用
     */
    @Override
    protected void finish() {
    }
}
