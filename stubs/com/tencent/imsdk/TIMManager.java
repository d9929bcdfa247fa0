// Stand-in for the IM SDK's TIMManager (com.tencent.imsdk): init, sign-in, sign-out and incoming
// messages, members as the app calls them. Written from the app's calls, not the SDK's code.
// Sign-in completes locally for the identifier and signature given (both must be non-empty; there is
// no account server). While signed in and a local server is set (com.tencent.stub.LocalServer), the
// messages for the user come from its push path, channel "im": each reply line is either the text of
// a one-text-element message, or "#offline" when the server forces this client offline (the user is
// signed out and TIMUserStatusListener.onForceOffline is called). Callbacks run on the main thread.
package com.tencent.imsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.stub.PushPoller;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TIMManager {

    /** Error codes of this stand-in (6014, not signed in, is the one the app's live code retries on). */
    public static final int ERR_SDK_NOT_INITIALIZED = -10;
    public static final int ERR_INVALID_PARAMETERS = -11;
    public static final int ERR_NOT_LOGGED_IN = 6014;

    private static final TIMManager sInstance = new TIMManager();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final TIMUserConfig mUserConfig = new TIMUserConfig();
    private final List<TIMMessageListener> mMessageListeners = new CopyOnWriteArrayList<>();
    private final PushPoller mPoller = new PushPoller("im", new PushPoller.Sink() {
        @Override
        public void onPushLine(final String line) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onPush(line);
                }
            });
        }

        @Override
        public void onConnectionChanged(final boolean connected, final String reason) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    TIMConnListener listener = mUserConfig.getConnectionListener();
                    if (listener == null) {
                        return;
                    }
                    if (connected) {
                        listener.onConnected();
                    } else {
                        listener.onDisconnected(ERR_NOT_LOGGED_IN, reason);
                    }
                }
            });
        }
    });

    private volatile TIMSdkConfig mConfig;
    private volatile String mLoginUser = "";

    public static TIMManager getInstance() {
        return sInstance;
    }

    public int init(Context context, TIMSdkConfig config) {
        if (config == null) {
            return ERR_INVALID_PARAMETERS;
        }
        mConfig = config;
        return 0;
    }

    public boolean isInited() {
        return mConfig != null;
    }

    public TIMUserConfig getUserConfig() {
        return mUserConfig;
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (listener != null && !mMessageListeners.contains(listener)) {
            mMessageListeners.add(listener);
        }
    }

    public void removeMessageListener(TIMMessageListener listener) {
        mMessageListeners.remove(listener);
    }

    public void login(final String identifier, final String userSig, final TIMCallBack callback) {
        final int code;
        if (!isInited()) {
            code = ERR_SDK_NOT_INITIALIZED;
        } else if (TextUtils.isEmpty(identifier) || TextUtils.isEmpty(userSig)) {
            code = ERR_INVALID_PARAMETERS;
        } else {
            code = 0;
            mLoginUser = identifier;
            mPoller.start(identifier);
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (code == 0) {
                    callback.onSuccess();
                } else {
                    callback.onError(code, code == ERR_SDK_NOT_INITIALIZED ? "sdk not initialized"
                            : "identifier or signature empty");
                }
            }
        });
    }

    public void logout(final TIMCallBack callback) {
        final boolean wasLoggedIn = !TextUtils.isEmpty(mLoginUser);
        signOut();
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (wasLoggedIn) {
                    callback.onSuccess();
                } else {
                    callback.onError(ERR_NOT_LOGGED_IN, "not logged in");
                }
            }
        });
    }

    /**
     * The signed-in identifier, or "" when no one is signed in.
     */
    public String getLoginUser() {
        return mLoginUser;
    }

    private void signOut() {
        mPoller.stop();
        mLoginUser = "";
    }

    private void onPush(String line) {
        if (TextUtils.isEmpty(mLoginUser)) {
            return;
        }
        if ("#offline".equals(line)) {
            signOut();
            TIMUserStatusListener listener = mUserConfig.getUserStatusListener();
            if (listener != null) {
                listener.onForceOffline();
            }
            return;
        }
        TIMTextElem elem = new TIMTextElem();
        elem.setText(line);
        TIMMessage message = new TIMMessage();
        message.addElement(elem);
        List<TIMMessage> messages = Collections.singletonList(message);
        for (TIMMessageListener listener : mMessageListeners) {
            if (listener.onNewMessages(messages)) {
                break;
            }
        }
    }
}
