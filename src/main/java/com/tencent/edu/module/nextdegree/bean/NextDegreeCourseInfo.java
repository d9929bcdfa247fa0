package com.tencent.edu.module.nextdegree.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A next-degree course as the node-tree reply gives it: the course and term, its parts, the last learned and the
 * living positions, and the first task of the tree.
 */
public class NextDegreeCourseInfo implements Serializable {
    public String courseId;
    public String courseName;
    public String cover_url;
    public String termId;
    public String termName;
    public int mAid;
    public String agency_name;
    public int payid;
    public int payStatus;
    public int payType;
    public int streamState;
    public String livingTaskId;
    public int chId;
    public boolean mIsFav;
    public CommentBean commentBean;
    public List<Part> m_PartList = new ArrayList<>();

    public long latest_task_id;
    public int latestChapterId;
    public int lastPartId;

    public int mFirstPartId = -1;
    public int mFirstChapterId = -1;
    public String mFirstTaskId;
    public int mLivingPartId;
    public long mLivingChapterId;
    public String mLivingTaskId;

    /** The part last opened (lastPartId), or null. */
    public Part getCurrentPart() {
        if (m_PartList == null) {
            return null;
        }
        for (Part part : m_PartList) {
            if (part.id == lastPartId) {
                return part;
            }
        }
        return null;
    }

    public Chapter getChapterById(long chapterId) {
        if (m_PartList == null) {
            return null;
        }
        for (Part part : m_PartList) {
            for (Chapter chapter : part.classList) {
                if (chapter.id == chapterId) {
                    return chapter;
                }
            }
        }
        return null;
    }

    public long getFirstPartId() {
        return mFirstPartId;
    }

    public long getFirstChapterId() {
        return mFirstChapterId;
    }

    public String getFirstTaskId() {
        return mFirstTaskId;
    }

    public long getLivingPartId() {
        return mLivingPartId;
    }

    public long getLivingChapterId() {
        return mLivingChapterId;
    }

    public String getLivingTaskId() {
        return mLivingTaskId;
    }
}
