// Stand-in for the WT login SDK's helper (oicq.wlogin_sdk.request.WtloginHelper), the QQ sign-in service.
// A plain sign-in stand-in: quick login asks the QQ app (an activity for result) for the account; when the
// result names one, the stand-in completes the login for that account: it issues fresh random signatures
// (A2, ST, skey, the pskeys of the asked domains), keeps the account and its A2 in the app's preferences and
// tells the listener on the main thread. A ticket refresh without password works while the stored A2 lives.
package oicq.wlogin_sdk.request;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.security.SecureRandom;

import oicq.wlogin_sdk.sharemem.WloginSimpleInfo;
import oicq.wlogin_sdk.tools.ErrMsg;
import oicq.wlogin_sdk.tools.util;

public class WtloginHelper {
    public static final String ACTION_QUICK_LOGIN = "oicq.wlogin_sdk.QUICK_LOGIN";
    public static final int REQUEST_QUICK_LOGIN = 1201;
    /** onQuickLoginActivityResultData: the result is taken and the listener will be told. */
    public static final int RET_PENDING = -1001;

    private static final int SIG_ST_KEY = 32;
    private static final int SIG_A2 = 64;
    private static final int SIG_ST = 128;
    private static final int SIG_SKEY = 4096;
    private static final int SIG_ACCESS_TOKEN = 32768;
    private static final int SIG_PSKEY = 1048576;
    private static final long A2_LIFE_MS = 30L * 24 * 3600 * 1000;
    private static final String PREFS = "wtlogin_stub";
    private static final String KEY_LAST = "last_account";

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String ALNUM = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private WtloginListener mListener;
    private int mImgType;

    public static class QuickLoginParam {
        public long appid;
        public long subAppid;
        public int sigMap;
        public WUserSigInfo userSigInfo = new WUserSigInfo();
    }

    public WtloginHelper(Context context) {
        mContext = context;
    }

    public void SetImgType(int type) {
        mImgType = type;
    }

    public void SetTestHost(int test, String host) {
    }

    public void SetListener(WtloginListener listener) {
        mListener = listener;
    }

    public static byte[] GetTicketSig(WUserSigInfo info, int type) {
        Ticket t = info == null ? null : info.tickets.get(type);
        return t == null ? null : t._sig;
    }

    public static byte[] GetTicketSigKey(WUserSigInfo info, int type) {
        Ticket t = info == null ? null : info.tickets.get(type);
        return t == null ? null : t._sig_key;
    }

    public static Ticket GetUserSigInfoTicket(WUserSigInfo info, int type) {
        return info == null ? null : info.tickets.get(type);
    }

    /** Asks the QQ app for an account; its answer comes back to the activity with REQUEST_QUICK_LOGIN. */
    public int quickLogin(Activity activity, long appId, long subAppId, String clientVersion, QuickLoginParam param) {
        Intent intent = new Intent(ACTION_QUICK_LOGIN);
        intent.putExtra("appid", appId);
        intent.putExtra("subappid", param == null ? subAppId : param.subAppid);
        intent.putExtra("clientVersion", clientVersion);
        activity.startActivityForResult(intent, REQUEST_QUICK_LOGIN);
        return 0;
    }

    public String getUserAccountFromQuickLoginResultData(Intent data) {
        return data == null ? null : data.getStringExtra("quicklogin_uin");
    }

    public int onQuickLoginActivityResultData(final QuickLoginParam param, Intent data) {
        final String account = getUserAccountFromQuickLoginResultData(data);
        int ret = data == null ? -1 : data.getIntExtra("quicklogin_ret", 0);
        if (ret != 0) {
            return ret;
        }
        if (TextUtils.isEmpty(account)) {
            return -1;
        }
        issue(account, param.userSigInfo, newSig(16));
        final WtloginListener listener = mListener;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onQuickLogin(account, param, 0, new ErrMsg());
                }
            }
        });
        return RET_PENDING;
    }

    public WloginLastLoginInfo GetLastLoginInfo() {
        String account = prefs().getString(KEY_LAST, null);
        if (account == null) {
            return null;
        }
        long uin = 0;
        try {
            uin = Long.parseLong(account);
        } catch (NumberFormatException e) {
            // an account that is no number keeps uin 0
        }
        return new WloginLastLoginInfo(account, uin);
    }

    public Ticket GetLocalTicket(String account, long appid, int type) {
        if (type != SIG_A2 || account == null) {
            return null;
        }
        String a2 = prefs().getString("a2_" + account, null);
        long time = prefs().getLong("a2time_" + account, 0);
        if (a2 == null || System.currentTimeMillis() - time > A2_LIFE_MS) {
            return null;
        }
        return new Ticket(SIG_A2, fromHex(a2), null, time);
    }

    public int GetStWithoutPasswd(final String account, final long srcAppid, final long dstAppid, final long subDstAppid,
                                  final int sigMap, final WUserSigInfo userSigInfo) {
        Ticket a2 = GetLocalTicket(account, dstAppid, SIG_A2);
        final int ret;
        final ErrMsg errMsg;
        if (a2 == null) {
            boolean had = account != null && prefs().contains("a2_" + account);
            ret = had ? util.E_TICKET_EXPIRED : util.E_NO_TICKET;
            errMsg = new ErrMsg(ret, "", had ? "login expired" : "no login");
        } else {
            ret = 0;
            errMsg = new ErrMsg();
            issue(account, userSigInfo, a2._sig);
        }
        final WtloginListener listener = mListener;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.OnGetStWithoutPasswd(account, srcAppid, dstAppid, sigMap, subDstAppid, userSigInfo, ret, errMsg);
                }
            }
        });
        return ret == 0 ? RET_PENDING : ret;
    }

    public void ClearUserLoginData(String account, long appid) {
        if (account == null) {
            return;
        }
        SharedPreferences.Editor e = prefs().edit().remove("a2_" + account).remove("a2time_" + account);
        if (account.equals(prefs().getString(KEY_LAST, null))) {
            e.remove(KEY_LAST);
        }
        e.apply();
    }

    public void GetBasicUserInfo(String account, WloginSimpleInfo info) {
        try {
            info._uin = Long.parseLong(account);
        } catch (NumberFormatException e) {
            info._uin = 0;
        }
    }

    private void issue(String account, WUserSigInfo info, byte[] a2) {
        long now = System.currentTimeMillis();
        info.uin = account;
        info.tickets.clear();
        info.tickets.put(SIG_A2, new Ticket(SIG_A2, a2, null, now));
        info.tickets.put(SIG_ST, new Ticket(SIG_ST, newSig(16), null, now));
        info.tickets.put(SIG_ST_KEY, new Ticket(SIG_ST_KEY, newSig(16), null, now));
        info.tickets.put(SIG_SKEY, new Ticket(SIG_SKEY, newKey(10), null, now));
        info.tickets.put(SIG_ACCESS_TOKEN, new Ticket(SIG_ACCESS_TOKEN, newSig(16), newSig(16), now));
        Ticket pskey = new Ticket(SIG_PSKEY, null, null, now);
        for (String domain : info._domains) {
            pskey._pskey_map.put(domain, newKey(44));
        }
        info.tickets.put(SIG_PSKEY, pskey);
        SharedPreferences.Editor e = prefs().edit().putString(KEY_LAST, account).putString("a2_" + account, util.buf_to_string(a2));
        if (!prefs().contains("a2_" + account) || !util.buf_to_string(a2).equals(prefs().getString("a2_" + account, null))) {
            e.putLong("a2time_" + account, now);
        }
        e.apply();
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static byte[] newSig(int len) {
        byte[] b = new byte[len];
        RANDOM.nextBytes(b);
        return b;
    }

    private static byte[] newKey(int len) {
        byte[] b = new byte[len];
        for (int i = 0; i < len; i++) {
            b[i] = (byte) ALNUM.charAt(RANDOM.nextInt(ALNUM.length()));
        }
        return b;
    }

    private static byte[] fromHex(String hex) {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }
}
