/*
 * Integer role codes for course members, with checks that sort a role into staff (the isOrgUser
 * group) or student. The term-based check looks up the member by term id and uin and then applies
 * the role check. Default, the Other values, GUIDE and any code not listed fall into neither
 * group.
 */
package com.tencent.edu.module.coursemsg.misc;

import com.tencent.edu.module.coursemsg.member.CourseMemberMgr;
import com.tencent.edu.module.coursemsg.member.CourseMembers;

public class UserRole {
    public static final int UserRole_Default = 0;
    public static final int UserRole_Assistant = 1;
    public static final int UserRole_Teacher = 2;
    /** 旁听生 */
    public static final int UserRole_StudentFree = 3;
    public static final int UserRole_StudentFree_Org = 4;
    public static final int UserRole_StudentPay = 5;
    public static final int UserRole_StudentPay_Org = 6;
    public static final int UserRole_Administrator = 7;
    public static final int UserRole_Master = 8;
    public static final int UserRole_Monitor = 9;

    public static final int UserRole_Other_4 = 10;
    public static final int UserRole_Other_5 = 11;
    public static final int UserRole_Other_6 = 12;
    public static final int UserRole_Other_7 = 13;
    public static final int UserRole_Other_8 = 14;
    public static final int UserRole_Other_9 = 15;
    public static final int UserRole_Other_10 = 16;
    public static final int UserRole_Other_11 = 17;
    public static final int UserRole_Other_12 = 18;
    public static final int UserRole_Other_13 = 19;

    /** 导学身份 */
    public static final int UserRole_GUIDE = 20;

    /**
     * The uin is looked up as a decimal string; an unknown member returns false.
     */
    public static boolean isOrgUser(String termId, long loginUin) {
        CourseMembers.MemberInfo member = CourseMemberMgr.getInstance().getMemberInfo(termId, String.valueOf(loginUin));
        if (member == null) {
            return false;
        }
        return isOrgUser(member.mUserRole);
    }

    /**
     * True only for assistant, teacher, administrator, master and monitor. The student roles
     * ending in _Org are not included here; they count as students.
     */
    public static boolean isOrgUser(int role) {
        return role == UserRole.UserRole_Assistant ||
                role == UserRole.UserRole_Teacher ||
                role == UserRole.UserRole_Administrator ||
                role == UserRole.UserRole_Master ||
                role == UserRole.UserRole_Monitor;
    }

    /**
     * Covers both free and paid students, with or without the _Org suffix, which means codes 3 to
     * 6.
     */
    public static boolean isStudent(int role) {
        return role == UserRole.UserRole_StudentFree ||
                role == UserRole.UserRole_StudentFree_Org ||
                role == UserRole.UserRole_StudentPay ||
                role == UserRole.UserRole_StudentPay_Org;
    }
}
