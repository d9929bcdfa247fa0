package com.tencent.edu.module.nextdegree.bean;

import android.text.TextUtils;

import com.tencent.pbcodingcollege.PbCodingCollege;

import java.io.Serializable;

/**
 * A task of a next-degree lesson, read from the node-tree reply. A playback has its Tencent-cloud file id in
 * resid_ext and its video ids in resid_list.
 */
public class TaskInfo implements Serializable {
    public long tid;
    public long abstractId;
    public int cid;
    public int termId;
    public int csId;
    public String name = "";
    public int type;
    public int bgtime;
    public int endtime;
    public int completeScore;
    public int examTotalCount;
    public int examCompleteCount;
    public String fileName = "";
    public long fileSize;
    public int liveState;
    public int videoDuration;
    public String videoName = "";
    public int videoSize;
    public String residExt = "";
    public String resIdList = "";
    public String nextVid;
    public String nextQCloudId;
    public int taskBitFlag;
    public String livePullFlowUrl;
    // copied from the course: the state of its stream and its task on air now
    public int streamState;
    public String livingTaskId;

    public TaskInfo() {
    }

    public TaskInfo(PbCodingCollege.GetCodingNodeTreeResponse.TaskInfo task) {
        tid = task.taid.get();
        abstractId = task.uint64_abstract_id.get();
        cid = task.cid.get();
        termId = task.term_id.get();
        csId = task.csid.get();
        name = task.name.get();
        type = task.type.get();
        bgtime = task.bgtime.get();
        endtime = task.endtime.get();
        completeScore = task.complete_score.get();
        examTotalCount = task.uint32_exam_count.get();
        examCompleteCount = task.uint32_complete_count.get();
        fileName = task.msg_fileInfo.string_file_name.get();
        fileSize = task.msg_fileInfo.uint64_file_size.get();
        liveState = task.uint32_live_state.get();
        videoDuration = task.video_duration.get();
        videoName = task.video_name.get();
        videoSize = task.video_size.get();
        residExt = task.resid_ext.get();
        resIdList = task.resid_list.get();
        nextVid = resIdList;
        nextQCloudId = TextUtils.isEmpty(residExt) ? null : residExt;
        taskBitFlag = task.task_bit_flag.get();
        livePullFlowUrl = task.live_pull_flow_url.get();
    }
}
