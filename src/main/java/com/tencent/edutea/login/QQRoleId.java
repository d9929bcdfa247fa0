/*
 * Role constants and a bit test. CONST_MAP holds one-bit flags, while the Role values are bit
 * positions checked by isRoleId.
 */
package com.tencent.edutea.login;

public class QQRoleId {

    /**
     * Each flag is a distinct power of two, so several can be OR-ed together and each tested with
     * &.
     */
    public static class CONST_MAP {
        /** 主帐号 */
        public static int MASTER = 0x01;
        /** 子帐号 */
        public static int PERSONAL = 0x02;
        /** 管理员帐号 */
        public static int ADMIN = 0x04;
        /** 自定义帐号 */
        public static int CUSTOMADMIN = 0x08;
        /** 课程老师 */
        public static int COURSETEACHER = 0x10;
        /** 老师帐号 */
        public static int TEACHER = 0x20;
        /** 普通学生 */
        public static int STUDENT = 0x40;

    }

    /**
     * 助教
     */
    public static final long RoleAssistant = 1;

    /**
     * 老师
     */
    public static final long RoleTeacher = 2;

    /**
     * 教务管理员
     */
    public static final long RoleTeachingManager = 7;

    /**
     * 系统管理员
     */
    public static final long RoleSuperManager = 8;

    /**
     * 销售经理
     */
    public static final long RoleSalesManager = 16;

    /**
     * 教务
     */
    public static final long RoleTeachingAffairs = 17;

    /**
     * 销售
     */
    public static final long RoleSeller = 18;

    /**
     * 财务
     */
    public static final long RoleFinancialAffairs = 19;


    /**
     * 自定义角色1
     */
    public static final long RoleCustomize1 = 20;

    /**
     * 自定义角色2
     */
    public static final long RoleCustomize2 = 21;

    /**
     * Tests bit roleId of roleInfo. Example: RoleTeacher is 2, so 1 << 2 = 4. A roleInfo of 6
     * gives 6 & 4 = 4, which is true, while a roleInfo of 3 gives 0, which is false.
     */
    public static boolean isRoleId(long roleInfo, long roleId) {
        return ( roleInfo & (1 << roleId)) > 0;
    }
}
