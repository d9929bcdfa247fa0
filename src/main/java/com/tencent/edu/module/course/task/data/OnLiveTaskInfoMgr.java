/*
 * Keeps, for each course and term, which task was last reported and whether it is live, so callers
 * can ask whether a different task of that course is live. updateInfo creates or overwrites
 * entries, removeInfo drops them, and all of them are cleared when the manager terminates.
 */
package com.tencent.edu.module.course.task.data;

import com.tencent.edu.common.core.AppMgrBase;

import java.util.HashMap;
import java.util.Map;

public class OnLiveTaskInfoMgr extends AppMgrBase {
    public Map<String, TaskInfo> mOnLiveTaskMap = new HashMap<String, TaskInfo>();

    private static class TaskInfo {
        String taskID;
        boolean isOnLive;
    }

    public static OnLiveTaskInfoMgr getInstance() {
        return getAppCore().getAppMgr(OnLiveTaskInfoMgr.class);
    }

    public boolean hasTaskOnLive(String courseId, String termId, String taskId) {
        // Keys are the course id and term id joined as plain strings, with no separator.
        TaskInfo info = mOnLiveTaskMap.get(courseId + termId);
        if (info == null) {
            return false;
        }
        // Returns true only when the stored task is live and is not the one asked about: with task
        // A stored as live, asking for B gives true and asking for A gives false.
        return info.isOnLive && !taskId.equals(info.taskID);
    }

    @Override
    protected void onTerminate() {
        mOnLiveTaskMap.clear();
    }

    public void removeInfo(String courseId, String termId) {
        if (mOnLiveTaskMap.containsKey(courseId + termId)) {
            mOnLiveTaskMap.remove(courseId + termId);
        }
    }

    public void start() {
    }

    public void updateInfo(String courseId, String termId, String taskID, boolean isOnLive) {
        if (mOnLiveTaskMap.containsKey(courseId + termId)) {
            TaskInfo info = mOnLiveTaskMap.get(courseId + termId);
            info.taskID = taskID;
            info.isOnLive = isOnLive;
        } else {
            TaskInfo info = new TaskInfo();
            info.taskID = taskID;
            info.isOnLive = isOnLive;
            mOnLiveTaskMap.put(courseId + termId, info);
        }
    }
}
