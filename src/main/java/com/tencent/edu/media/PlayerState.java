package com.tencent.edu.media;

/**
 * 播放器状态
 */
public enum PlayerState {

    /**
     * 未初始化
     */
    State_NotInit,

    /**
     * 待机
     */
    State_StandBy,

    /**
     * Preparing
     */
    State_Preparing,

    /**
     * Prepare 成功后, 进入prepared状态
     */
    State_Prepared,

    /**
     * Running: 正在播放状态
     */
    State_Running,

    /**
     * 暂停
     */
    State_Pause,

    /**
     * 停止中
     */
    State_Stopping,

    /**
     * 停止状态
     */
    State_Stopped;

}
