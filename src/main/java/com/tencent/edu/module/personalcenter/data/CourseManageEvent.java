/*
 * Holds the event name notified through EventMgr to refresh the pending-review count.
 */
package com.tencent.edu.module.personalcenter.data;

public final class CourseManageEvent {
    /**
     * 更新待审核数量
     */
    public static final String EVENT_UPDATE_PENDING_COUNT = "ev_updatePendingCount";
}
