// Stand-in for the XG push SDK (com.tencent.android.tpush.XGPushManager). Registration, account binding and
// unbinding go to the local server (com.tencent.stub.LocalServer, channel "xg": "register" with the package
// name as body, its reply is the device token; "bindAccount" / "delAccount" with the account). While an
// account is bound, pushes are polled for it (PushPoller, channel "xg"): each line is a JSON object
// {"title", "content", "custom_content"} and reaches the app's XGPushBaseReceiver as a text message.
// A notification click reaches an Activity as the XGPushClickedResult in the launch intent's
// EXTRA_CLICKED_RESULT, which onActivityStarted hands over once.
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.stub.LocalServer;
import com.tencent.stub.PushPoller;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;

public class XGPushManager {
    public static final String EXTRA_CLICKED_RESULT = "com.tencent.android.tpush.clicked_result";
    /** Error code of an operation that could not reach the push server. */
    public static final int ERROR_NETWORK = 10004;

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static PushPoller sPoller;

    public static void registerPush(final Context context, final XGIOperateCallback callback) {
        final Context app = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] reply = LocalServer.call("xg", "register", app.getPackageName().getBytes(StandardCharsets.UTF_8));
                    final String token = new String(reply, StandardCharsets.UTF_8).trim();
                    sMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess(token, 0);
                            }
                            feedback(app, XGPushBaseReceiver.TYPE_REGISTER, 0, new XGPushRegisterResult(token, null));
                        }
                    });
                } catch (final IOException e) {
                    sMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFail(null, ERROR_NETWORK, e.getMessage());
                            }
                            feedback(app, XGPushBaseReceiver.TYPE_REGISTER, ERROR_NETWORK, null);
                        }
                    });
                }
            }
        }, "xg-register").start();
    }

    public static synchronized void bindAccount(Context context, final String account) {
        final Context app = context.getApplicationContext();
        send("bindAccount", account);
        if (sPoller != null) {
            sPoller.stop();
        }
        sPoller = new PushPoller("xg", new PushPoller.Sink() {
            @Override
            public void onPushLine(String line) {
                try {
                    JSONObject json = new JSONObject(line);
                    final XGPushTextMessage message = new XGPushTextMessage(json.optString("title"),
                            json.optString("content"), json.optString("custom_content"));
                    sMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE);
                            intent.setPackage(app.getPackageName());
                            intent.putExtra(XGPushBaseReceiver.EXTRA_DATA, message);
                            app.sendBroadcast(intent);
                        }
                    });
                } catch (JSONException e) {
                    // not a message of this channel: dropped, as the SDK drops what it cannot decode
                }
            }

            @Override
            public void onConnectionChanged(boolean connected, String reason) {
            }
        });
        sPoller.start(account);
    }

    public static synchronized void delAccount(Context context, String account) {
        if (sPoller != null) {
            sPoller.stop();
            sPoller = null;
        }
        send("delAccount", account);
    }

    public static XGPushClickedResult onActivityStarted(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent == null) {
            return null;
        }
        Serializable result = intent.getSerializableExtra(EXTRA_CLICKED_RESULT);
        if (!(result instanceof XGPushClickedResult)) {
            return null;
        }
        intent.removeExtra(EXTRA_CLICKED_RESULT);
        return (XGPushClickedResult) result;
    }

    private static void send(final String command, final String account) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    LocalServer.call("xg", command, account.getBytes(StandardCharsets.UTF_8));
                } catch (IOException e) {
                    // offline: the SDK retries on its next start; nothing to report here
                }
            }
        }, "xg-" + command).start();
    }

    static void feedback(Context context, int type, int errorCode, Serializable data) {
        Intent intent = new Intent(XGPushBaseReceiver.ACTION_FEEDBACK);
        intent.setPackage(context.getPackageName());
        intent.putExtra(XGPushBaseReceiver.EXTRA_TYPE, type);
        intent.putExtra(XGPushBaseReceiver.EXTRA_ERROR_CODE, errorCode);
        intent.putExtra(XGPushBaseReceiver.EXTRA_DATA, data);
        context.sendBroadcast(intent);
    }
}
