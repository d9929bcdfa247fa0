package com.tencent.edu.module.setting;

/**
 * 临时状态控制，存储在内存中，只有app存活期间才有效
 */
public class TemporaryState {
    //是否开启openSDK弹窗提示
    public static boolean s_EnableOpenSDKTips = false;
}
