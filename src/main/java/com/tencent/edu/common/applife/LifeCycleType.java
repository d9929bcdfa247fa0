package com.tencent.edu.common.applife;

/**
 * The activity lifecycle steps passed on to LifeCycleListener.
 */
public enum LifeCycleType {
    Create,
    Start,
    Resume,
    Pause,
    Stop,
    Destroy,
    ActivityResult
}
