/*
 * Routes requests to executors registered per protocol string, optionally answering first from a
 * timed response cache, retrying transport errors on a background handler, and delivering results
 * to listeners directly or through a caller-supplied Handler. Requests sent through executeOffline
 * that fail or cannot be sent are stored in CacheManager; after a switch to mobile or Wi-Fi a
 * delayed runnable replays those stored for the current account and then deletes them. The
 * executor map and the two cache namespaces are the shared state, and an executor must be
 * registered before its protocol is executed, otherwise the listener gets code -1.
 */
package com.tencent.edu.protocol.impl;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.component.PersistentAppComponent;
import com.tencent.edu.framework.component.impl.ThreadPoolManager;
import com.tencent.edu.framework.component.impl.TimeManager;
import com.tencent.edu.framework.net.INetStateListener;
import com.tencent.edu.framework.settings.CacheData;
import com.tencent.edu.framework.settings.CacheManager;
import com.tencent.edu.framework.utils.ToastUtil;
import com.tencent.edu.monitor.MessageObj;
import com.tencent.edu.monitor.ObjectMapper;
import com.tencent.edu.monitor.T2PServer;
import com.tencent.edu.protocol.ICSRequest;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.IExecuteListener;
import com.tencent.edu.protocol.IProtocolManager;
import com.tencent.edu.protocol.IRequestExecutor;
import com.tencent.edu.utils.EduLog;

import java.util.HashMap;
import java.util.Locale;

public class ProtocolManager extends PersistentAppComponent implements IProtocolManager, INetStateListener {
    // 网络请求数据缓存空间
    public static final String NAMESPACE_REQUEST_CACHE = "protocol_request_cache";
    // 离线请求数据缓存空间
    public static final String NAMESPACE_OFFLINE_REQUEST = "offline_request";

    private static final String TAG = "edu_ProtocolManagerImpl";
    /**
     * One executor per protocol key; registering the same key again replaces the earlier executor.
     */
    private final HashMap<String, IRequestExecutor> mExecutors = new HashMap<>();

    /**
     * Stores the request's authority, ID, bytes and sequence in an OfflineRequest tagged with the
     * current account's uin, so the replay runnable can skip other accounts' entries; the sequence
     * is also the argument bound to the "version<? " condition passed to put.
     */
    private <T> void cacheRequest(final ICSRequest<T> cs) {
        final OfflineRequest request = new OfflineRequest();
        request.setUin(EduFramework.getAccountManager().getUin());
        request.setAuthority(cs.getAuthority());
        request.setToken(cs.getRequestId());
        request.setData(cs.getByteData());
        request.setVersion(cs.getSequence());
        request.setTry(0);
        CacheManager.getInstance().put(NAMESPACE_OFFLINE_REQUEST, request.getCache(),
                OfflineRequest.VERSION + "<? ", new String[]{String.valueOf(request.getVersion())});
    }

    private <T> void cacheResponse(ICSRequest<T> cs, byte[] rsp) {
        String reqId = cs.getRequestId();
        CacheData data = new CacheData();
        data.key = reqId;
        data.data1 = rsp;
        // This write time is what getCacheResponse subtracts from the current time to judge
        // freshness.
        data.date = TimeManager.getInstance().currentTimeMillis();
        // Keyed by request ID, so a later identical request overwrites the earlier entry.
        CacheManager.getInstance().put(NAMESPACE_REQUEST_CACHE, reqId, data);
    }

    /**
     * validDuration is in milliseconds; a missing entry, null bytes, an expired entry or a parse
     * exception all return null, which the caller treats as a miss. Example: an entry written
     * 30000 ms ago with validDuration 60000 gives span 30000 < 60000 and is parsed again from the
     * stored bytes.
     */
    private <T> T getCacheResponse(ICSRequest<T> cs, long validDuration) {
        String reqId = cs.getRequestId();
        CacheData data = CacheManager.getInstance().get(NAMESPACE_REQUEST_CACHE, reqId);
        if (data != null) {
            long span = TimeManager.getInstance().currentTimeMillis() - data.date;
            if (data.data1 != null && span < validDuration) {
                try {
                    return cs.getResponseHandler().handleResponse(data.data1);
                } catch (Exception e) {
                    // The failure is not passed on; the request then goes to the network as on any
                    // miss.
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static IProtocolManager getInstance() {
        return EduFramework.getAppComponent(ProtocolManager.class);
    }

    /**
     * A null listener is skipped; with no Handler the callback runs on the calling thread,
     * otherwise it is posted to the Handler's thread.
     */
    private <T> void onError(final ICSRequestListener<T> l, Handler handler, final int errorCode,
                             final String errorMsg) {
        if (l == null) {
            return;
        }
        if (handler == null) {
            l.onError(errorCode, errorMsg);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    l.onError(errorCode, errorMsg);
                }
            });
        }
    }

    /**
     * Same dispatch rules as onError above, used for results and business codes.
     */
    private <T> void onReceived(final ICSRequestListener<T> l, Handler handler, final int bizCode, final String bizMsg,
                                final T rsp) {
        if (l == null) {
            return;
        }
        if (handler == null) {
            l.onReceived(bizCode, bizMsg, rsp);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    l.onReceived(bizCode, bizMsg, rsp);
                }
            });
        }
    }

    /**
     * Only active while developer debugging is on and a monitor client is connected; the message
     * is keyed by the request's hashCode with 0 in the second field, against the 1 used for
     * responses.
     */
    private static void pushRequestToMonitor(int type, ICSRequest cs) {
        if (EduFramework.isDeveloperDebugging() && T2PServer.getInstance().hasConnectedClient()) {
            String reqInfo =  ObjectMapper.optJavaObj2JsonStr(cs.getRequestInfo());
            T2PServer.getInstance().push(new MessageObj(cs.hashCode(), 0, type, cs
                    .getAuthority(), null, reqInfo));
            EduLog.d(TAG, "push [%d]reqInfo:%s", cs.hashCode(), reqInfo);
        }
    }
    /**
     * Pushes the request record before the response so the monitor can pair the two by their
     * shared hashCode.
     */
    private static void pushResponseToMonitor(int type, String customTag, ICSRequest cs, Object obj) {
        if (EduFramework.isDeveloperDebugging() && T2PServer.getInstance().hasConnectedClient()) {
            pushRequestToMonitor(type, cs);
            String rspInfo = ObjectMapper.optJavaObj2JsonStr(obj);
            T2PServer.getInstance().push(new MessageObj(cs.hashCode(), 1, type, cs
                    .getAuthority(), customTag, rspInfo));
            EduLog.d(TAG, "push [%d]rsp:%s", cs.hashCode(), rspInfo);
        }
    }

    @Override
    public <T> void execute(ICSRequest<T> cs, ICSRequestListener<T> l, Handler handler) {
        // A duration of 0 skips both the cache lookup and the cache write.
        executeWithCache(cs, l, handler, 0);
    }

    @Override
    public <T> void executeOffline(final ICSRequest<T> request, final ICSRequestListener<T> listener, Handler handler) {
        // When online the listener must be non-null because it is called directly; when offline it
        // is never called and the request is only stored.
        if (EduFramework.getNetStateMonitor().isNetworkConnected()) {
            execute(request, new ICSRequestListener<T>() {
                @Override
                public void onError(int errCode, String errMsg) {
                    // The caller hears of the failure first; the request is then queued for
                    // replay.
                    listener.onError(errCode, errMsg);
                    cacheRequest(request);
                }

                @Override
                public void onReceived(int bizCode, String bizMsg, T rsp) {
                    listener.onReceived(bizCode, bizMsg, rsp);
                }
            }, handler);
        } else {
            cacheRequest(request);
        }
    }

    @Override
    public <T> void executeWithCache(@NonNull final ICSRequest<T> cs, @Nullable final ICSRequestListener<T> l,
                                     @Nullable final Handler handler, final long validDuration) {
        // validDuration is in seconds and multiplied by 1000 for the millisecond check, so 60
        // accepts entries younger than 60000 ms.
        if (validDuration > 0) {
            T rsp = this.getCacheResponse(cs, validDuration * 1000);
            if (rsp != null) {
                pushResponseToMonitor(4, "命中缓存", cs, rsp);
                // A hit is reported as success with code 0 and an empty message, without reaching
                // any executor.
                onReceived(l, handler, 0, "", rsp);
                return;
            }
        }
        final String protocol = cs.getProtocol();
        final IRequestExecutor executor = mExecutors.get(protocol);
        if (executor == null) {
            EduLog.e(TAG, "not support protocol:" + protocol);
            // An unknown protocol is reported through onReceived with code -1 and a null result,
            // not through onError.
            onReceived(l, handler, -1, "not support protocol:" + protocol, null);
            return;
        }
        executor.execute(cs, new IExecuteListener() {

            // Counts retries for this call only; the same listener object is reused for every
            // retry, so the count carries across attempts, and a getRetry() of 2 allows at most
            // three attempts.
            int mCurrentTry = 0;

            @Override
            public void onError(int errCode, String requestInfo) {
                String errMsg = String.format(Locale.CHINESE, "[WNS错误%s] %s(%d)", cs.getAuthority(),
                        requestInfo, errCode);
                if (mCurrentTry < cs.getRetry()) {
                    mCurrentTry++;
                    final IExecuteListener listener = this;
                    // Each retry runs 2000 ms later on the shared background handler, not on the
                    // caller's thread.
                    ThreadPoolManager.getInstance().getSubThreadHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            executor.execute(cs, listener);
                        }
                    }, 2000);
                    errMsg += " 2s后重试:" + mCurrentTry;
                } else {
                    // Only the final failure reaches the caller, and it gets the raw requestInfo
                    // rather than the formatted message.
                    ProtocolManager.this.onError(l, handler, errCode, requestInfo);
                }
                EduLog.e(TAG, errMsg);
                if (EduFramework.isDeveloperDebugging()) {
                    ToastUtil.showToast(errMsg);
                }
                // Every failed attempt, including retried ones, is logged and pushed to the
                // monitor.
                pushResponseToMonitor(6, "", cs, errMsg);
            }

            @Override
            public void onReceived(int retCode, String retInfo, byte[] rsp) {
                T t = null;
                // A null body leaves the result null and keeps the server's code unchanged.
                if (rsp != null) {
                    try {
                        t = cs.getResponseHandler().handleResponse(rsp);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        retInfo = ex.getMessage();
                        // A parse failure turns a successful reply into code -9001 with the
                        // exception message, which also keeps the bytes out of the cache below.
                        retCode = -9001;
                    }
                }
                if (retCode != 0) {
                    String errMsg = String.format(Locale.CHINESE, "[后台错误%s] %s(%d)", cs.getAuthority(), retInfo,
                            retCode);
                    EduLog.e(TAG, errMsg);
                    if (EduFramework.isDeveloperDebugging()) {
                        // 只在开发调试时提示后台错误
                        ToastUtil.showToast(errMsg);
                    }
                }
                if (retCode == 0) {
                    pushResponseToMonitor(4, "", cs, t);
                } else {
                    pushResponseToMonitor(6, "", cs, String.format(Locale.CHINESE, "[后台]%s(%d)",
                            retInfo, retCode));
                }
                // Server errors arrive here too, so a nonzero bizCode reaches the listener's
                // onReceived rather than its onError.
                ProtocolManager.this.onReceived(l, handler, retCode, retInfo, t);
                // Raw bytes are cached only when retCode is 0.
                if (validDuration > 0 && retCode == 0) {
                    cacheResponse(cs, rsp);
                }

            }
        });
    }

    @Override
    protected void onCreate(Context context) {
        super.onCreate(context);
        // Paired with the removal in onDestroy so network changes stop arriving once the component
        // is destroyed.
        EduFramework.getNetStateMonitor().addNetStateListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EduFramework.getNetStateMonitor().removeNetStateListener(this);
    }

    @Override
    public void onNet2Mobile(int previousNetType) {
        // Cancelling the pending run first means several network changes within 5000 ms produce a
        // single replay, 5000 ms after the last change.
        EduFramework.getUiHandler().removeCallbacks(mOfflineRequestRun);
        EduFramework.getUiHandler().postDelayed(mOfflineRequestRun, 5000);
    }

    @Override
    public void onNet2None() {

    }

    @Override
    public void onNet2Wifi(int previousNetType) {
        // Same debounce as the mobile case.
        EduFramework.getUiHandler().removeCallbacks(mOfflineRequestRun);
        EduFramework.getUiHandler().postDelayed(mOfflineRequestRun, 5000);
    }

    @Override
    public void registerExecutor(String protocol, IRequestExecutor e) {
        mExecutors.put(protocol, e);
    }

    private final Runnable mOfflineRequestRun = new Runnable() {
        @Override
        public void run() {
            String uin = EduFramework.getAccountManager().getUin();
            // Reads every stored offline request; entries of another uin stay stored for when that
            // account is signed in.
            for (CacheData d : CacheManager.getInstance().get(NAMESPACE_OFFLINE_REQUEST, null, null)) {
                final OfflineRequest request = new OfflineRequest(d);
                if (!TextUtils.equals(request.getUin(), uin)) {
                    continue;
                }
                // The replay wraps the stored bytes in a request whose retry count and sequence
                // stay 0, so a failure is not retried, and execute uses no response cache; no
                // Handler is given, so callbacks run on the executor's calling thread.
                execute(new BaseCSRequest<Object>(request.getAuthority()) {
                    @Override
                    public byte[] getByteData() {
                        return request.getData();
                    }

                    @Override
                    public String getProtocol() {
                        return request.getProtocol();
                    }
                }, new ICSRequestListener<Object>() {
                    @Override
                    public void onError(int errCode, String errMsg) {
                        // getTry returns 2, so a failed replay deletes its entry as well.
                        if (request.getTry() == 2) {
                            CacheManager.getInstance().remove(NAMESPACE_OFFLINE_REQUEST, request.getToken());
                        }
                    }

                    @Override
                    public void onReceived(int bizCode, String bizMsg, Object rsp) {
                        // The token holds the original request ID, which cacheRequest placed in
                        // the record's key field.
                        CacheManager.getInstance().remove(NAMESPACE_OFFLINE_REQUEST, request.getToken());
                    }
                }, null);
            }
        }
    };
}
