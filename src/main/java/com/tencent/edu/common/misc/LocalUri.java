package com.tencent.edu.common.misc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.login.misc.LoginDef;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.module.login.LoginDialog;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.webview.config.AuthorizeConfig;
import com.tencent.edu.webview.csc.OperationUrlWhitelistMgr;
import com.tencent.edutea.R;
import com.tencent.oedmobileverifyexample.URLDecodeUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class LocalUri {
    private static final String TAG = "LocalUri";
    public static final String EDU_URI_PREFIX = "tencentedutea://";

    /**
     * Maps page name to activity class name. It is built once, on the first getPageActivityName
     * call, and is never reloaded; if parsing fails partway, it keeps only the entries read before
     * the failure.
     */
    private static HashMap<String, String> mPageEntity;

    public static void extractExtraToIntent(Intent i, Uri uri) {
        if (i != null && uri != null) {
            Iterator<String> ite = uri.getQueryParameterNames().iterator();
            while (ite.hasNext()) {
                String parameter = ite.next();
                String value = uri.getQueryParameter(parameter);
                // The lowercased keys are why later lookups such as "ftinyid" and "url" match
                // whatever case the URI used. When a name repeats, getQueryParameter keeps only
                // its first value.
                i.putExtra(parameter.toLowerCase(), value);
                if ("url".equals(parameter.toLowerCase())) {
                    extractExtraToIntent(i, Uri.parse(value));
                }
            }
        }
    }

    public static String getPageActivityName(String page) {
        if (mPageEntity == null) {
            mPageEntity = new HashMap<>();
            XmlResourceParser parser
                    = AppRunTime.getInstance().getApplication().getResources().getXml(R.xml.uri_activity_config);
            if (parser != null) {
                try {
                    // For each <page name="...">text</page>, nextText reads the text and leaves
                    // the parser on the END_TAG. The next() below then moves past that tag.
                    while (parser.getEventType() != parser.END_DOCUMENT) {
                        if (parser.getEventType() == XmlPullParser.START_TAG) {
                            if (parser.getName().equalsIgnoreCase("page")) {
                                String name = parser.getAttributeValue(null, "name");
                                String act = parser.nextText();
                                mPageEntity.put(name, act);
                            }
                        }
                        parser.next();
                    }
                } catch (XmlPullParserException e) {
                    LogUtils.e("xml", e.getMessage());
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    parser.close();
                }
            }
        }
        // Returns null for a page name not in the config, and onUriStartActivity then rejects it.
        return mPageEntity != null ? mPageEntity.get(page) : null;
    }


    /**
     * 获取uri中的参数，拼接为 key=value&key=value 形式
     */
    public static String getUriParamsString(String uriString) {
        Uri uri = Uri.parse(uriString);
        Set<String> paramsNames = uri.getQueryParameterNames();
        // The counter puts "&" between pairs but not after the last one. For a=1 and b=2 the
        // result is "a=1&b=2", and a URI without a query gives "". Values come back already
        // decoded and are not re-encoded.
        int i = 0;
        String ret = "";
        for (String key : paramsNames) {
            ret = ret + key + "=" + uri.getQueryParameter(key);
            i++;
            if (i != paramsNames.size()) {
                ret = ret + "&";
            }
        }
        return ret;
    }

    private static boolean checkUrl(String url) {
        // Decodes first, so a URL that is still percent-encoded as a whole parses to its real
        // scheme and host.
        url = URLDecodeUtils.decode(url);
        Uri uri = Uri.parse(url);
        String scheme  = uri.getScheme();
        // Only http and https are allowed. Any other scheme, including a missing one, is rejected
        // with a toast naming the URL.
        if (!("http".equals(scheme) || "https".equals(scheme))) {
            LogUtils.e(TAG, "%s is not in white list", url);
            ToastUtil.showToast("域名被限制：" + url);
            return false;
        }
        String domain = Uri.parse(url).getHost();
        List<String> list = OperationUrlWhitelistMgr.getInstance().getMatchUrls();
        // With no whitelist loaded, every URL is rejected, and this case shows no toast.
        if (list == null) {
            LogUtils.e(TAG, "matchUrls is null");
            return false;
        }
        int i = 0;
        for (; i < list.size(); i++) {
            String regex = list.get(i);
            if (AuthorizeConfig.isDomainMatch(regex, domain)) {
                break;
            }
        }
        // i reaches list.size() only when no pattern matched the host, so an empty whitelist also
        // rejects.
        if (i == list.size()) {
            LogUtils.e(TAG, "%s is not in white list", url);
            ToastUtil.showToast("域名被限制：" + url);
            return false;
        }
        return true;
    }

    @SuppressLint("DefaultLocale")
    private static boolean onUriStartActivity(String actName, Uri uri) {
        // A null or empty name, as returned for an unknown page, means no jump.
        if (actName == null || TextUtils.isEmpty(actName)) {
            return false;
        }

        return gotoActivityByUri(uri, actName);
    }


    /**
     * 根据uri的参数跳转到不同的activity。
     *
     * @param uri String uri
     * @return true if have jump to otherActiviy, else false.
     */
    @SuppressLint("DefaultLocale")
    public static boolean jumpToEduUri(String uri) {

        if (TextUtils.isEmpty(uri)) {
            return false;
        }
        EduLog.w(TAG,"url:"+uri);
        // The prefix check ignores case. Other strings open in the web activity only if they start
        // with "http" and a current activity exists.
        if (!uri.toLowerCase().startsWith(EDU_URI_PREFIX)) {
            if (uri.startsWith("http") && AppRunTime.getInstance().getCurrentActivity() != null) {
                WebOpenUrlActivity.startActivity(AppRunTime.getInstance().getCurrentActivity(), uri);
                return true;
            }
            return false;
        }
        Uri pushUri = Uri.parse(uri);
        // The authority selects the mode ("startactivity" or "openpage"), and the path carries the
        // target.
        String host = pushUri.getAuthority();
        String path = pushUri.getPath();

        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(path)) {
            return false;
        }
        String key = path.substring(1, path.length());

        // tencentedutea://startactivity/<Activity全类名>?参数
        // key为Activity类名
        if (TextUtils.equals(host.toLowerCase(), "startactivity")) {
            return onUriStartActivity(key, pushUri);
        }

        // 跳转到相应的页面，页面名在uri_activity_config中映射为Activity类名
        // tencentedutea://openpage/<页面名>?参数
        if (TextUtils.equals(host.toLowerCase(), "openpage")) {
            // Any exception from loading the page table or from starting the activity is turned
            // into false, but only for openpage.
            try {
                return onUriStartActivity(getPageActivityName(key.toLowerCase()), pushUri);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        return false;
    }


    /**
     * 根据Activity类名跳转Activity，uri中的参数放入Intent。
     *
     * @param actName Activity name
     * @param pushUri uri
     * @return true if jump success, else false
     */
    @SuppressLint({"DefaultLocale"})
    private static boolean gotoActivityByUri(final Uri pushUri, final String actName) {
        Class<?> actClass;
        try {
            // actName must be a fully qualified class name; otherwise the jump fails here.
            actClass = Class.forName(actName);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            LogUtils.e(TAG, "reflect exception");
            return false;
        }

        final Activity currentActivity = AppRunTime.getInstance().getCurrentActivity();
        if (currentActivity == null) {
            LogUtils.e(TAG, "currentActivity is NULL!");
            return false;
        }

        LogUtils.w(TAG, "执行tencent串命令:" + pushUri.toString());
        final Intent intent = new Intent();
        intent.setClass(currentActivity, actClass);
        extractExtraToIntent(intent, pushUri);  // 解析参数

        // from_push_title marks a push click. It is reported before the login checks, so it is
        // reported even when the jump waits on a dialog.
        final String title = pushUri.getQueryParameter("from_push_title");
        if (!TextUtils.isEmpty(title)) { // 推送上报
            Report.customDataBulider().addParam("title", title).submit("push_clicked");
            UserActionPathReport.pushPath("push");
        }

        // ftinyid names the account the link expects. "0" marks a link built for a user who was
        // not logged in.
        String tinyId = intent.getStringExtra("ftinyid");
        if (!TextUtils.isEmpty(tinyId)) {
            AccountMgr.AccountData currentUserData = AccountMgr.getInstance().getCurrentAccountData();
            if (tinyId.equals("0")) { // 未登陆态
                // When not logged in, a login dialog is shown first. After a successful login the
                // same intent is started, still subject to checkUrl. The method returns false
                // because the jump has not happened yet.
                if (!LoginMgr.getInstance().isIMSDKLogin()) {
                    LoginDialog loginDialog = new LoginDialog(currentActivity);
                    loginDialog.setLoginDialogCallback(new LoginDialog.LoginDialogCallback() {
                        @Override
                        public void onLoginComplete(LoginDef.ResultCode resultCode) {
                            if (resultCode == LoginDef.ResultCode.SUCCESS) {
                                String url = intent.getStringExtra("url");
                                if (TextUtils.isEmpty(url) || checkUrl(url)) {
                                    currentActivity.startActivity(intent);
                                }
                            }
                        }
                    });
                    loginDialog.show();
                    return false;
                }
            } else if (currentUserData != null && !TextUtils.equals(tinyId, currentUserData.getAccountId())) {
                LogUtils.w(TAG, "tencent需要登录,现在弹出登录框 " + pushUri.toString());
                DialogUtil.createDialog(currentActivity,
                        "切换帐号",
                        "当前账号和预期账号不一致, 是否切换?",
                        "取消",
                        "切换",
                        new EduCustomizedDialog.OnDialogBtnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn button) {
                                dialog.dismiss();
                            }
                        },
                        new EduCustomizedDialog.OnDialogBtnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dlg, EduCustomizedDialog.DialogBtn button) {
                                dlg.dismiss();
                                LogUtils.i(TAG, "call logout for accountId error");
                                // Logs out before showing the login dialog, so the user can sign
                                // in as the expected account.
                                LoginMgr.getInstance().logout();
                                final long loginDlgShowTime = KernelUtil.currentTimeMillis();
                                LoginDialog loginDialog = new LoginDialog(currentActivity);
                                loginDialog.setLoginDialogCallback(new LoginDialog.LoginDialogCallback() {
                                    @Override
                                    public void onLoginComplete(LoginDef.ResultCode resultCode) {
                                        if (resultCode == LoginDef.ResultCode.SUCCESS) {
                                            // The command expires 120000 ms (2 minutes) after the
                                            // login dialog was shown. Within that window the whole
                                            // method runs again, which rebuilds the intent and
                                            // re-checks the account.
                                            if (KernelUtil.currentTimeMillis() - loginDlgShowTime < 120000L) {
                                                LocalUri.gotoActivityByUri(pushUri, actName);
                                            } else {
                                                LogUtils.w(TAG, "检测到登录，但是tencent串命令过期,放弃执行:" + pushUri.toString());
                                            }
                                        }
                                    }
                                });
                                loginDialog.show();
                            }
                        }).show();
                // Returns false because the jump now depends on the dialog choice.
                return false;
            }
        }


        String url = intent.getStringExtra("url");
        // A "url" extra, which may come from the nested url parameter, must pass the whitelist.
        // Without one, the activity starts without a check.
        if (!TextUtils.isEmpty(url) && !checkUrl(url)) {
            return false;
        }
        currentActivity.startActivity(intent);
        return true;
    }
}
