/*
 * Holds the single WtloginHelper the login code shares, and builds the parameters and text dumps
 * it needs. getHelpInstance creates and configures the helper on its first call and returns that
 * same object afterwards. getQuickLoginParam builds a fresh QuickLoginParam on each call, and
 * getTicketSig renders the sigs in a WUserSigInfo as text.
 */
package com.tencent.edu.kernel.login.action;

import android.content.Context;

import java.util.Map;

import oicq.wlogin_sdk.request.Ticket;
import oicq.wlogin_sdk.request.WUserSigInfo;
import oicq.wlogin_sdk.request.WtloginHelper;
import oicq.wlogin_sdk.tools.util;

public class WTLoginHelpSingle {

    private static final String TAG = "WTLoginHelpSingle";
    /**
     * Created lazily on the first getHelpInstance call; the context from that call is the one the
     * helper keeps.
     */
    private static WtloginHelper helper = null;

    private WTLoginHelpSingle() {

    }

    public static WtloginHelper getHelpInstance(Context context) {
        if (helper == null) {
            helper = new WtloginHelper(context);
            // This setup runs only when the helper is created. util.LOGCAT_OUT is a static switch,
            // so setting it false turns off SDK logcat output for the whole process.
            helper.SetImgType(4);
            util.LOGCAT_OUT = false;//日志开关
            helper.SetTestHost(0, "");
        }
        return helper;
    }

    public static WtloginHelper.QuickLoginParam getQuickLoginParam() {
        WtloginHelper.QuickLoginParam quickLoginParam = new WtloginHelper.QuickLoginParam();
        quickLoginParam.appid = 549000910L;
        quickLoginParam.sigMap = 1085664;
        // The domain list is cleared before the add, so the request covers exactly one domain.
        quickLoginParam.userSigInfo._domains.clear();
        quickLoginParam.userSigInfo._domains.add("ke.qq.com");
        quickLoginParam.subAppid = 549000910L;
        return quickLoginParam;
    }

    public static String getTicketSig(final WUserSigInfo userSigInfo, final String domain) {
        byte[] A2 = WtloginHelper.GetTicketSig(userSigInfo, 64);
        byte[] St = WtloginHelper.GetTicketSig(userSigInfo, 128);
        byte[] St_key = WtloginHelper.GetTicketSig(userSigInfo, 32);
        byte[] sKey = WtloginHelper.GetTicketSig(userSigInfo, 4096);
        Ticket ticket = WtloginHelper.GetUserSigInfoTicket(userSigInfo, 1048576);
        Map<String, byte[]> pskey_map = ticket._pskey_map;
        byte[] pskey = pskey_map.get("ke.qq.com");
        byte[] openID_local = WtloginHelper.GetTicketSigKey(userSigInfo, 32768);
        byte[] access_token = WtloginHelper.GetTicketSig(userSigInfo, 32768);
        // With a non-empty skey the text lists A2, ST, SKEY, PSKEY and STWEB. With a null or empty
        // skey it lists A2, ST, OPENID and the access token instead. Sigs go through
        // util.buf_to_string, while skey and pskey become Strings with the default charset.
        if (sKey != null && sKey.length > 0) { //没有skey时返回openid相关票据
            return
                    "A2:" + util.buf_to_string(A2)
                            + "\nST:" + util.buf_to_string(St)
                            + "\nSKEY:" + new String(sKey)
                            + "\nPSKEY:" + new String(pskey)
                            + "\nSTWEB:" + util.buf_to_string(St_key)
                    ;
        } else {
            return
                    "A2:" + util.buf_to_string(A2)
                            + "\nST:" + util.buf_to_string(St)
                            + "\nOPENID:" + util.buf_to_string(openID_local)
                            + "\nACESSTOEKN:" + util.buf_to_string(access_token)
                    ;
        }
    }
}
