/*
 * Checks whether a numeric uin belongs to the logged-in account by comparing it, as decimal text,
 * with the stored account id.
 */
package com.tencent.edutea.login;

import android.text.TextUtils;

public class LoginUtils {


    /**
     * 判断当前uin是不是登录用户的uin
     */
    public static boolean isCurrentUin(long uin){
        // Example: an id of "12345" matches uin 12345, but "012345" or a null id does not.
        if(TextUtils.equals(UserInfoMgr.getInstance().getAccountId(),String.valueOf(uin))) {
            return true;
        } else {
            return false;
        }
    }

}
