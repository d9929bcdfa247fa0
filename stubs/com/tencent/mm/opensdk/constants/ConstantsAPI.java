// Stand-in for the WeChat OpenSDK: the command types of requests and responses.
package com.tencent.mm.opensdk.constants;

public interface ConstantsAPI {
    int COMMAND_UNKNOWN = 0;
    int COMMAND_SENDAUTH = 1;
    int COMMAND_SENDMESSAGE_TO_WX = 2;
    int COMMAND_SHOWMESSAGE_FROM_WX = 4;
    int COMMAND_LAUNCH_WX_MINIPROGRAM = 19;

    /** Intent extra holding the command type of what WeChat hands back. */
    String EXTRA_COMMAND_TYPE = "_wxapi_command_type";
    /** Intent extra set when the bundle holds a request from WeChat rather than a response. */
    String EXTRA_IS_REQUEST = "_wxapi_is_request";
    String WECHAT_PACKAGE = "com.tencent.mm";
}
