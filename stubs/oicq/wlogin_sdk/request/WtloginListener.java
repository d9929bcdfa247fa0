// Stand-in for the WT login SDK's result listener (oicq.wlogin_sdk): the helper calls these when a login
// or a ticket refresh ends.
package oicq.wlogin_sdk.request;

import oicq.wlogin_sdk.tools.ErrMsg;

public class WtloginListener {
    public void OnGetStWithoutPasswd(String userAccount, long dwSrcAppid, long dwDstAppid, int dwMainSigMap, long dwSubDstAppid,
                                     WUserSigInfo userSigInfo, int ret, ErrMsg errMsg) {
    }

    public void onQuickLogin(String userAccount, WtloginHelper.QuickLoginParam quickLoginParam, int ret, ErrMsg errMsg) {
    }

    public void OnException(ErrMsg errMsg, int cmd, WUserSigInfo userSigInfo) {
    }
}
