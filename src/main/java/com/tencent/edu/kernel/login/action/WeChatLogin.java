/*
 * Hooks for WeChat authorization login. The callback interface reports either the account fields
 * on success or an error code.
 */
package com.tencent.edu.kernel.login.action;

import com.tencent.edu.common.utils.LogUtils;

public class WeChatLogin {

    private static final String TAG = "WeChatLogin";

    public interface IWXInfoCallBack {
        /**
         * 登录成功回调
         */
        void onComplete(long uin, String openId, String nickName, String faceUrl, String accessToken, String refreshToken);

        void OnError(int ret);
    }

    /**
     * 微信授权登录失败回调
     */
    public void loginFail(String openId, int ret, String detail) {
        // Only codes -2 and -4 are logged, as a warning with the openId; other codes and the
        // detail text are not used.
        if (ret == -2 || ret == -4) {//用户取消或拒绝授权
            LogUtils.w(TAG, "cancel auth with wechat, openId:" +openId + " errorCode:" + ret);
        }
    }

    /**
     * 获取用户信息回调
     */
    public void fetchUserInfo(IWXInfoCallBack callback) {

    }
}
