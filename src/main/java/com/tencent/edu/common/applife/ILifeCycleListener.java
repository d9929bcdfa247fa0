package com.tencent.edu.common.applife;

/**
 * Something that passes activity lifecycle steps on to registered listeners.
 */
public interface ILifeCycleListener {
    void addLifeCycleListener(LifeCycleListener lifeCycleListener);

    void delLifeCycleListener(LifeCycleListener lifeCycleListener);
}
