/*
 * Holds the identifiers and state of one course task: term, course, task and replay file ids,
 * completion and replay flags, times, names and a recording type. The replay status constants are
 * compared against need_replay and the replay status elsewhere. createInfo builds an instance from
 * an exported key/value map.
 */
package com.tencent.edutea.coursedetail;

import com.tencent.edu.lapp.core.IExportedMap;

import java.io.Serializable;

/**
 * Serializable so the activity can receive it through getSerializableExtra.
 */
public class TeaCourseDetail implements Serializable {

    //回放状态显示不生成
    public static final int REPLAY_STATUS_NOT_GENERATE = 0;

    //回放状态显示生成
    public static final int REPLAY_STATUS_GENERATE = 1;

    //回放状态显示禁止回放
    public static final int REPLAY_STATUS_FORBID = 2;

    /**
     * tid          学期id
     * cid          课程id
     * task_id      任务id
     * file_id      回放file_id
     * is_complete  是否已经完成
     * need_replay  是否要生成回放
     * bg_time      开始时间
     * end_time     结束时间
     * task_name    任务名称
     * name         课程名称
     */

    public String tid;

    public String cid;

    public String task_id;

    public String file_id;

    public int is_complete;

    public int need_replay;

    public String bg_time;

    public String end_time;

    public String task_name;

    /**
     * The recording type; the activity passes it to the player as the cloud video type.
     */
    public int rec_type;

    public String name;

    public static TeaCourseDetail createInfo(IExportedMap map) {
        // A null map gives null, not an empty detail.
        if (map == null) {
            return null;
        }
        TeaCourseDetail course_info = new TeaCourseDetail();
        // Missing keys fall back to an empty string or 0, so instances built here have no null
        // string fields.
        course_info.tid = map.getString("tid", "");
        course_info.cid = map.getString("cid", "");
        course_info.task_id = map.getString("task_id", "");
        course_info.file_id = map.getString("file_id", "");
        course_info.is_complete = map.getInt("is_complete", 0);
        course_info.need_replay = map.getInt("need_replay", 0);
        course_info.bg_time = map.getString("bg_time", "");
        course_info.end_time = map.getString("end_time", "");
        course_info.task_name = map.getString("task_name", "");
        course_info.name = map.getString("name", "");
        course_info.rec_type = map.getInt("rec_type", 0);

        return course_info;
    }

}
