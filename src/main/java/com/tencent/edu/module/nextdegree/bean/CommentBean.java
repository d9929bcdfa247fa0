package com.tencent.edu.module.nextdegree.bean;

import com.tencent.pbcodingcollege.PbCodingCollege;

import java.io.Serializable;

/**
 * The comment state of a next-degree course, as the node-tree reply gives it.
 */
public class CommentBean implements Serializable {
    public int cid;
    public int status;
    public int payid;
    public boolean isApplied;
    public boolean isStudent;
    public boolean isTaskDone;
    public boolean isLevelHigh;
    public int needStudyTs;

    public CommentBean(PbCodingCollege.GetCodingNodeTreeResponse.CommentResult result) {
        if (result == null) {
            return;
        }
        cid = result.cid.get();
        status = result.status.get();
        payid = result.payid.get();
        isApplied = result.isApplied.get() == 1;
        isStudent = result.isStudent.get() == 1;
        isTaskDone = result.isTaskDone.get() == 1;
        isLevelHigh = result.isLevelHigh.get() == 1;
        needStudyTs = result.needStudyTs.get();
    }
}
