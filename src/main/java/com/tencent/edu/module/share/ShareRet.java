/*
 * Holder for a share outcome: type pairs with ShareType and retCode with ShareRetCode, where -1 is
 * failure, 0 success and 1 cancel.
 */
package com.tencent.edu.module.share;

public class ShareRet {
    public int type;
    public int retCode;

    public static final class ShareType {
        public static final int Share_Friend = 1;
        public static final int Share_Circle = 2;
        public static final int Share_qq = 3;
        public static final int Share_qqzone = 4;
    }

    public static final class ShareRetCode {
        public static final int Ret_Fail = -1;
        public static final int Ret_Succ = 0;
        public static final int Ret_Cancel = 1;
    }
}
