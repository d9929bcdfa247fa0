// Stand-in for the QQ connect SDK's entry (com.tencent.tauth.Tencent), share part. A plain stand-in: a share
// hands the share bundle to the QQ app (an activity for result with the share request code); without the QQ
// app the listener gets an error. The QQ app's answer comes back to the activity and onActivityResultData
// tells the listener: RESULT_OK -> onComplete, RESULT_CANCELED -> onCancel, an "error_code" extra -> onError.
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.connect.common.Constants;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class Tencent {
    public static final String ACTION_SHARE = "com.tencent.tauth.SHARE";
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final int ERROR_QQ_NOT_INSTALLED = -6;

    private static final Map<Integer, IUiListener> sPending = new HashMap<Integer, IUiListener>();

    private final String mAppId;
    private final Context mContext;

    private Tencent(String appId, Context context) {
        mAppId = appId;
        mContext = context;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public static boolean isSupportShareToQQ(Context context, boolean checkVersion) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener, Constants.REQUEST_QQ_SHARE, "qq");
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener, Constants.REQUEST_QZONE_SHARE, "qzone");
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener, Constants.REQUEST_QZONE_SHARE, "qzone_publish");
    }

    private void share(Activity activity, Bundle params, IUiListener listener, int requestCode, String target) {
        Intent intent = new Intent(ACTION_SHARE);
        intent.setPackage(QQ_PACKAGE);
        intent.putExtra("appid", mAppId);
        intent.putExtra("target", target);
        if (params != null) {
            intent.putExtras(params);
        }
        synchronized (sPending) {
            sPending.put(requestCode, listener);
        }
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            synchronized (sPending) {
                sPending.remove(requestCode);
            }
            if (listener != null) {
                listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "QQ is not installed", null));
            }
        }
    }

    /**
     * Hands a share result to the listener given here, or else to the one of the share call. Returns false
     * for request codes that are no share.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != Constants.REQUEST_QQ_SHARE && requestCode != Constants.REQUEST_QZONE_SHARE) {
            return false;
        }
        IUiListener pending;
        synchronized (sPending) {
            pending = sPending.remove(requestCode);
        }
        IUiListener l = listener != null ? listener : pending;
        if (l == null) {
            return true;
        }
        if (data != null && data.hasExtra("error_code")) {
            l.onError(new UiError(data.getIntExtra("error_code", -1), data.getStringExtra("error_msg"),
                    data.getStringExtra("error_detail")));
        } else if (resultCode == Activity.RESULT_OK) {
            JSONObject response = new JSONObject();
            if (data != null && data.getExtras() != null) {
                for (String key : data.getExtras().keySet()) {
                    try {
                        response.put(key, String.valueOf(data.getExtras().get(key)));
                    } catch (Exception e) {
                        // a key that cannot be put is left out
                    }
                }
            }
            l.onComplete(response);
        } else {
            l.onCancel();
        }
        return true;
    }
}
