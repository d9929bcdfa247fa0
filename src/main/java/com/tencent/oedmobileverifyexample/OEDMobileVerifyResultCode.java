/*
 * Integer error codes delivered through IMobileVerifyCallback, all negative. -1 and -2 cover input
 * and mobile network checks. The -1000x, -2000x and -3000x groups mark failures in the gateway,
 * mobile token and login token steps, with 01 for network and 02 for data errors.
 */
package com.tencent.oedmobileverifyexample;

public class OEDMobileVerifyResultCode {
    //请求参数错误
    public static final int PARAMETER_ERROR        = -1;
    //蜂窝网络异常
    public static final int CELL_NETWORK_ERROR     = -2;

    //这部分错误码标记为请求gate_way链接时返回的错误码
    //gate_way请求错误
    public static final int GETGATEWAY_NETWORK_ERROR     = -10001;
    //gate_way返回数据错误
    public static final int GETGATEWAY_DATA_ERROR         = -10002;

    //这部分错误码标记为通过移动网络请求token时的错误码
    //请求token网络错误
    public static final int GETMOBILETOKEN_NETWORK_ERROR  = -20001;
    //请求token返回数据错误
    public static final int GETMOBILETOKEN_DATA_ERROR     = -20002;

    //这部分错误码标记为请求OED后台数据返回的错误
    //请求OED后台服务异常
    public static final int GETLOGINTOKEN_NETWORK_ERROR   = -30001;
    //OED后台返回数据错误
    public static final int GETLOGINTOKEN_DATA_ERROR      = -30002;

}
