/*
 * Adds the fields of a recorded-video task on top of the shared task fields: state, progress,
 * duration, video ids, name and last watch position. TaskItemInfo.isCanDownload always returns
 * true for this type.
 */
package com.tencent.edu.module.course.task.entity;

import java.io.Serializable;

public class VideoRecordTaskInfo extends TaskItemInfo implements Serializable {
    final static long serialVersionUID = -6618197037319908452L;

    public int videorecordstate = 0;
    public int videorecordprogress = 0;
    public long proposedcompletetime = 0;
    public int videoduration = 0;
    public String videoid = "";
    public String qCloudVideoId = "";

    public String videoname = "";
    public int lastWatchPos;
}
