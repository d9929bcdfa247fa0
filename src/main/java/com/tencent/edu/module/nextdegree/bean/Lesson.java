/*
 * Wraps one course task for catalog display. The name and learning flag sit on the Lesson, while
 * the type, ids, video fields and live-stream state come from the held TaskInfo. Type 1 is split
 * into live or playback by whether residExt or resIdList is set, and the icon, video and label
 * methods choose their result from those checks.
 */
package com.tencent.edu.module.nextdegree.bean;

import android.text.TextUtils;

import com.tencent.edutea.R;

import java.io.Serializable;

public class Lesson implements Serializable {
    public String type;
    public String mName;
    /**
     * Starts as an empty TaskInfo, so the accessors do not hit a null task on a Lesson built by
     * either constructor; the parser later replaces it.
     */
    public TaskInfo task = new TaskInfo();
    public boolean mLearning ;


    /**
     * 获取 条目的名称
     */
    public String getItemText() {
        // Joins the type prefix and the name: type 4 with name "Loops" gives "习题 - Loops", while
        // types other than 3, 4 and 5 add nothing.
        return getTypeDescription() + mName;
    }

    /**
     * 获取视频名称
     */
    public String getVideoName() {
        return task.videoName;
    }

    /**
     * 课时id
     */
    public String getTaskId() {
        return String.valueOf(task.tid);
    }
    public int getType() {
        return task.type;
    }
    public String getVid() {
        return task.nextVid;
    }

    public String getQCloudFid() {
        return task.nextQCloudId;
    }
    /**
     * 课时类型描述 (资料、习题、答疑)
     */
    public String getTypeDescription() {
        if (task == null) {
            return "";
        }
        switch (task.type) {
            case 3:
                return "资料 - ";
            case 4:
                return "习题 - ";
            case 5:
                return "答疑 - ";
            default:
                return "";
        }
    }

    /**
     * 课时图标
     */
    public int getTypeIconResId() {
        if (isLiveTask()) {
            // 直播间任务图片
            return R.drawable.next_degree_cataloglist_live;
        }

        // Reached only when the task is not live, so type 1 here means playback; type 2 also gets
        // the video-on-demand icon.
        if (isPlaybackTask() || getType() == 2) {
            // 点播任务图片
            return R.drawable.next_degree_cataloglist_vod;
        } else {
            // 其他任务图片
            return R.drawable.next_degree_cataloglist_material;
        }
    }

    /**
     * 是否是直播间任务
     */
    public boolean isLiveTask() {
        return task.type == 1
                && TextUtils.isEmpty(task.residExt)
                && TextUtils.isEmpty(task.resIdList);
    }

    /**
     * 是否是直播回放任务
     */
    public boolean isPlaybackTask() {
        return task.type == 1
                && (!TextUtils.isEmpty(task.residExt)
                || !TextUtils.isEmpty(task.resIdList));
    }

    /**
     * 是否是资料任务
     */
    public boolean isMaterialTask() {
        return task.type == 3;
    }

    /**
     * 是否是考试任务
     */
    public boolean isExamTask() {
        return task.type == 4;
    }

    /**
     * 是否是可以点播的任务
     */
    public boolean isVideoTask() {
        return isPlaybackTask() || task.type == 2;
    }

    /**
     * 是否正在直播中
     */
    public boolean isLivingTask() {
        // True only when this task's id string equals the course's recent live task id and the
        // stream state is 1; a null livingTaskId makes equals return false.
        return getTaskId().equals(task.livingTaskId) && task.streamState == 1;
    }

    public Lesson() {
    }

    public Lesson(String name) {
        mName = name;
    }
}
