/*
 * Reads the current account's role code and classifies codes 1, 2, 4 and 5 as platform roles, and
 * any other value, including 3 and null, as not. For platform roles, getTUin turns the numeric
 * account id into lowercase hex.
 */
package com.tencent.edu.kernel.login.misc;

import android.text.TextUtils;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.login.mgr.AccountMgr;

/**
 * 角色类型。 1-管理员，2-老师，3-学生，4-官方超级管理员，5-个人老师
 */
public class RoleType {
    private static final String TYPE_MASTER = "1";
    private static final String TYPE_TEACHER = "2";
    private static final String TYPE_ADMIN = "4";
    private static final String TYPE_USER = "3";
    private static final String TYPE_PERSONAL_TEACHER = "5";

    public static String getRoleType() {
        return AccountMgr.getInstance().getCurrentAccountData().getRoleType();
    }

    /**
     * 老师 ： 1, 2, 4, 5
     * 学生 ： 3
     */
    public static boolean isPlatformRole(String type) {
        return TYPE_MASTER.equals(type) || TYPE_TEACHER.equals(type) || TYPE_ADMIN.equals(type) || TYPE_PERSONAL_TEACHER.equals(type);
    }

    public static String getTUin() {
        String tUin = "";
        String roleType = getRoleType();
        if (isPlatformRole(roleType)) {
            String uin = AccountMgr.getInstance().getCurrentAccountData().getAccountId();
            if (!TextUtils.isEmpty(uin)) {
                try {
                    // For example, uin "123456" gives "1e240". A non-numeric uin is logged and the
                    // result stays empty, as it does for non-platform roles or an empty id.
                    tUin = Long.toHexString(Long.parseLong(uin));
                } catch (Exception e) {
                    LogUtils.e("RoleType", "parse uin error, uin=" + uin);
                }
            }
        }

        return tUin;
    }
}
