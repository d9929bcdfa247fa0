package com.tencent.edu.module.course.task.entity;

import java.io.Serializable;

/**
 * One playback video of a live task: its video id, its name and its length.
 */
public class PlayBackVideoInfo implements Serializable {
    public String vid;
    public String video_name;
    public int videolength;
}
