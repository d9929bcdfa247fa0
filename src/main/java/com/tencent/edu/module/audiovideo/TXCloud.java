/*
 * Holds fixed integer and string identifiers as public constants, plus an enum that gives each
 * server kind an int code.
 */
package com.tencent.edu.module.audiovideo;

public class TXCloud {
    public static final int APP_ID = 1400187554;

    public static final String ACCOUNT_TYPE = "103";

    public static final int AV_APPID = 1400000008;
    public static final int APP_ID_TEST = 1400189309;

    /**
     * QCLOUD_APPID and TEST_QCLOUD_APPID are aliases of APP_ID and APP_ID_TEST, so changing either
     * source constant changes its alias as well.
     */
    public static final int QCLOUD_APPID = APP_ID;
    public static final int TEST_QCLOUD_APPID = APP_ID_TEST;
    public static final int TRTC_APP_ID = (1400480651);
    public static final int TEST_TRTC_APP_ID = (1400480643);

    //服务器类型，线上还是测试环境
    public static enum SrvType {
        /**
         * FuDao codes are in the 100s and KeTang codes in the 200s; the test entry of each pair
         * ends in 0 and the online entry ends in 1.
         */
        FuDaoTest(100),
        FuDaoOnLine(101),
        KeTangTest(200),
        KeTangOnLine(201);
        public final int intType;

        private SrvType(int type) {
            this.intType = type;
        }
    }
}
