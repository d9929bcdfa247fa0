// Stand-in for the IM SDK's internal manager (com.tencent.timint.TIMIntManager): the raw requests the
// app sends over the signed-in IM connection, members as the app calls them. Written from the app's
// calls, not the SDK's code. Each request goes to the local server (com.tencent.stub.LocalServer),
// channel "im": request(cmd, ...) to /im/<cmd> with the bytes as given; requestMultiVideoApp to
// /im/multivideo; tinyIdToUserId to /im/tinyid2userid with one tiny id a line, answered with lines
// "<tinyId> <identifier>". Not signed in, no server set or none answering: onError, as the SDK offline.
// Callbacks run on the main thread.
package com.tencent.timint;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUser;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.stub.LocalServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TIMIntManager {

    /** The request could not reach the server or its reply could not be read. */
    public static final int ERR_REQUEST_FAILED = -20;

    private static final TIMIntManager sInstance = new TIMIntManager();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    public static TIMIntManager getInstance() {
        return sInstance;
    }

    /**
     * The signed-in user's tiny id: this stand-in has no id server, so a numeric identifier is its own
     * tiny id; 0 when no one is signed in or the identifier is not a number.
     */
    public long getTinyId() {
        try {
            return Long.parseLong(TIMManager.getInstance().getLoginUser());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void request(String cmd, byte[] body, TIMValueCallBack<byte[]> callback) {
        send(cmd, body, callback);
    }

    public void requestMultiVideoApp(byte[] body, TIMValueCallBack<byte[]> callback) {
        send("multivideo", body, callback);
    }

    public void tinyIdToUserId(List<Long> tinyIds, final TIMValueCallBack<List<TIMUser>> callback) {
        StringBuilder body = new StringBuilder();
        for (Long tinyId : tinyIds) {
            body.append(tinyId).append('\n');
        }
        send("tinyid2userid", body.toString().getBytes(StandardCharsets.UTF_8), new TIMValueCallBack<byte[]>() {
            @Override
            public void onError(int code, String desc) {
                callback.onError(code, desc);
            }

            @Override
            public void onSuccess(byte[] reply) {
                List<TIMUser> users = new ArrayList<>();
                for (String line : new String(reply, StandardCharsets.UTF_8).split("\n")) {
                    String[] parts = line.trim().split("\\s+", 2);
                    if (parts.length != 2) {
                        continue;
                    }
                    try {
                        TIMUser user = new TIMUser();
                        user.setTinyId(Long.parseLong(parts[0]));
                        user.setIdentifier(parts[1]);
                        users.add(user);
                    } catch (NumberFormatException e) {
                        callback.onError(ERR_REQUEST_FAILED, "bad reply line: " + line);
                        return;
                    }
                }
                callback.onSuccess(users);
            }
        });
    }

    private void send(final String cmd, final byte[] body, final TIMValueCallBack<byte[]> callback) {
        if (TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
            post(callback, TIMManager.ERR_NOT_LOGGED_IN, "not logged in", null);
            return;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    post(callback, 0, null, LocalServer.call("im", cmd, body));
                } catch (IOException e) {
                    post(callback, ERR_REQUEST_FAILED, String.valueOf(e.getMessage()), null);
                }
            }
        });
    }

    private void post(final TIMValueCallBack<byte[]> callback, final int code, final String desc, final byte[] reply) {
        if (callback == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (code == 0) {
                    callback.onSuccess(reply);
                } else {
                    callback.onError(code, desc);
                }
            }
        });
    }
}
