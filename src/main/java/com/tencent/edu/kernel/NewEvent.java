/*
 * String constants naming the events used by the node practice flow (drawer click, sub-task, video
 * task, finish, video visibility, catalog and data), shared so that senders and listeners match on
 * identical names.
 */
package com.tencent.edu.kernel;

/**
 * 涉及到所有事件name都放在这里
 */
public class NewEvent {

    public static final String EVENT_NEXT_DEGREE_DRAWER_CLICK = "ev_next_degree_drawer_click";     //进入节点都练抽屉
    public static final String EVENT_NEXT_DEGREE_SUB_TASK = "ev_next_degree_sub_task";     // 点击多个子任务时
    public static final String EVENT_NEXT_DEGREE_VIDEO_TASK = "ev_next_video_task";      // 播放视频
    public static final String EVENT_NEXT_DEGREE_FINISH = "ev_finish_activity";          // 节点都练结束
    public static final String EVENT_NEXT_DEGREE_VIDEO_VISIBLITY = "ev_video_visibility"; // 返回节点都练是否可以观看视频
    public static final String EVENT_NEXT_DEGREE_CATALOG = "ev_open_catalog";         // 打开抽屉
    public static final String EVENT_NEXT_DEGREE_DATA = "ev_next_degree";         // 信息
}
