/*
 * Holds the player's visibility, task id, video name, vid, cloud file id and biz info.
 */
package com.tencent.edu.module.nextdegree.bean;

/**
 * Next课程 播放器相关信息
 */

public class WebVideoBean {
    public boolean visibility;
    public String taskId;
    public String videoName;
    public String vid;
    public String qCloudFid;
    public String mBizInfo;
}
