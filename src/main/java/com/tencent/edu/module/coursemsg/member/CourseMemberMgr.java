/*
 * Keeps one CourseMembers object per course id in a map, creating it on first request and dropping
 * it on clear or when the manager terminates. getMemberInfo only reads the map, so it returns null
 * for any course that was never loaded through getCourseMember or has since been cleared.
 */
package com.tencent.edu.module.coursemsg.member;

import com.tencent.edu.common.core.AppMgrBase;

import java.util.HashMap;

public class CourseMemberMgr extends AppMgrBase {

    private HashMap<String, CourseMembers> mCoursesMember = new HashMap<String, CourseMembers>();

    @Override
    protected void onTerminate() {
        mCoursesMember.clear();
    }

    /**
     * Fetches the shared instance that the app core registers under this class.
     */
    public static CourseMemberMgr getInstance() {
        return (CourseMemberMgr) AppMgrBase.getAppCore().getAppMgr(CourseMemberMgr.class);
    }

    /**
     * The same course id returns the same object until clearCourseMember or onTerminate removes
     * it.
     */
    public CourseMembers getCourseMember(String courseId) {
        CourseMembers memMgr = mCoursesMember.get(courseId);
        if (memMgr == null) {
            memMgr = new CourseMembers(courseId);
            mCoursesMember.put(courseId, memMgr);
        }
        return memMgr;
    }

    public CourseMembers.MemberInfo getMemberInfo(String courseId, String uin) {
        CourseMembers memMgr = mCoursesMember.get(courseId);
        if (memMgr != null) {
            return memMgr.getMember(uin);
        }

        return null;
    }

    public void clearCourseMember(String courseId) {
        mCoursesMember.remove(courseId);
    }
}
