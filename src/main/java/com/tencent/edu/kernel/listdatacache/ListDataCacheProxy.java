/*
 * Fetches protobuf responses for a command and request body by trying a memory cache, then a disc
 * cache, then the network, and reports which layer answered. getPBData hashes the request bytes
 * into a key on the sub-thread handler, then posts to the UI thread, where executeGetData starts
 * each layer from the previous layer's callback. A network success is written to disc and then to
 * memory, and a disc hit is copied into memory. The two cache fields are shared by all requests.
 * initDataCache rebuilds them at construction and after each successful login or logout, and those
 * events also schedule a delayed purge of old disc entries.
 */
package com.tencent.edu.kernel.listdatacache;

import android.content.Context;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.common.misc.ParamRunnable;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.common.utils.StringUtil;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.listdatacache.ListDataCacheCallBack.ErrorCode;
import com.tencent.edu.kernel.listdatacache.ListDataCacheCallBack.ICacheCallback;
import com.tencent.edu.kernel.listdatacache.ListDataCacheCallBack.IDataCacheResultCallBack;
import com.tencent.edu.kernel.login.misc.LoginDef;
import com.tencent.edu.kernel.login.observer.LoginObserver;
import com.tencent.edu.kernel.login.observer.LogoutObserver;
import com.tencent.edu.kernel.protocol.CSMessageImp;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.utils.EduLog;
import com.tencent.mobileqq.pb.MessageMicro;

import java.util.HashMap;
import java.util.Map;

public class ListDataCacheProxy {
    /**
     * Account id passed at construction and after logout; initDataCache uses its argument only in
     * log lines.
     */
    private static final String DEFAULT_ACCOUNT_ID = "999";
    private static final String TAG = "DataCacheProxy";
    private MemoryCacheImp memoryCacheImp = null;
    private DiscCache mDiscCache = null;
    /**
     * Set inside the delayed purge task, so clearDiscCache stops posting new purges only after one
     * has actually run.
     */
    private boolean mIsDiscCacheClear = false;

    /**
     * Layer that answered a request; reportHit treats every value except HT_NETWORK as a
     * successful hit.
     */
    public enum HitType {
        HT_NETWORK, HT_MEMORY, HT_DIST
    }

    /**
     * Shared host passed to both the login and the logout observer.
     */
    private EventObserverHost mEventObserverHost = new EventObserverHost();

    private LoginObserver mLoginObserver = new LoginObserver(mEventObserverHost) {
        @Override
        public void onLoginCompleted(LoginDef.ResultCode result, LoginDef.LoginParam msg) {
            // Only a successful login that carries parameters rebuilds the caches and then
            // schedules a purge on the new disc cache.
            if (result == LoginDef.ResultCode.SUCCESS && msg != null) {
                initDataCache(msg.mAccountId);
                clearDiscCache();
            }
        }
    };
    private LogoutObserver mLogoutObserver = new LogoutObserver(mEventObserverHost) {

        @Override
        public void onLogoutCompleted(LoginDef.ResultCode result, LoginDef.LoginParam msg) {
            // Same as login, but the caches are rebuilt with the default account id.
            if (result == LoginDef.ResultCode.SUCCESS && msg != null) {
                initDataCache(DEFAULT_ACCOUNT_ID);
                clearDiscCache();
            }
        }

    };

    /**
     * Observers are registered before the first caches are built. Both caches take their context
     * from AppRunTime's application, not from the argument.
     */
    public ListDataCacheProxy(Context context) {
        EventMgr.getInstance().addEventObserver("ev_Login", mLoginObserver);
        EventMgr.getInstance().addEventObserver("ev_Loginout", mLogoutObserver);
        initDataCache(DEFAULT_ACCOUNT_ID);

    }

    private void clearDiscCache() {
        // Posts the purge to the UI thread with a 60 000 ms delay. Because the flag is set only
        // when the task runs, calls made earlier in that minute each post another task.
        if (!mIsDiscCacheClear) {
            Runnable cleardiscTask = new Runnable() {
                @Override
                public void run() {
                    mIsDiscCacheClear = true;
                    // Reads mDiscCache when the task runs, so it purges whichever disc cache is
                    // current at that moment.
                    mDiscCache.clearOldCache();
                    LogUtils.v("edudatabase", "clearOldCache cache: ");
                }
            };
            ThreadMgr.getInstance().getUIThreadHandler().postDelayed(cleardiscTask, 1000 * 60);
        }
    }

    /**
     * Resolves one request on the UI thread. Whichever layer answers first notifies CALLBACK, and
     * every result other than SUCCESS falls through to the next layer. When isCache is false
     * (VALID_TIME was 0), both lookups are skipped.
     */
    private <T extends MessageMicro<T>> void executeGetData(String CMD, String KEY, T REQ_BODY,
            boolean isCache, long VALID_TIME, int pb_style, IDataCacheResultCallBack CALLBACK) {
        if (CALLBACK == null) {
            // A null callback means nobody can be told the result, so the request is dropped.
            return;// 仍然返回空
        }

        if (CMD == null || REQ_BODY == null || KEY == null) {
            // A missing command, body or key fails at once, and the callback gets a null
            // ResultParam.
            CALLBACK.onCompleted(ErrorCode.FAIL_NULL_POINTER, null);
            return;
        }

        if (isCache) {

            // An empty serialized body is replaced by the class name's bytes, the same substitute
            // getPBData used when it hashed KEY.
            byte[] REQ_BODY_BUF = REQ_BODY.toByteArray();
            if (REQ_BODY_BUF.length == 0) {
                String reqClassName = REQ_BODY.getClass().getName();
                REQ_BODY_BUF = reqClassName.getBytes();
            }

            // Copies kept in locals so the nested callbacks can capture them.
            final IDataCacheResultCallBack callBack = CALLBACK;
            final int pbStyle = pb_style;
            final long validTime = VALID_TIME;

            memoryCacheImp.get(KEY, CMD, REQ_BODY_BUF, VALID_TIME, new ICacheCallback() {
                @Override
                public void OnCompleted(ErrorCode ErrCode, String key, String cmd, byte[] reqBody,
                        byte[] rspBody) {
                    if (ErrCode == ErrorCode.SUCCESS) {// 内存命中成功！
                        LogUtils.w(TAG, "data from memery cache: " + cmd + " validtime:"
                                + validTime);
                        // Cache hits report -1 as the server error code; only network replies
                        // carry a real code.
                        notifyResult(ErrCode, cmd, key, reqBody, rspBody, -1, callBack);// 回调的时候我用的是内存命中的
                        reportHit(cmd, HitType.HT_MEMORY);
                    } else {
                        mDiscCache.get(key, cmd, reqBody, validTime,
                                new ICacheCallback() {
                                    @Override
                                    public void OnCompleted(ErrorCode ErrCode, String key,
                                            String cmd, byte[] reqBody, byte[] rspBody) {
                                        if (ErrCode == ErrorCode.SUCCESS) {
                                            reportHit(cmd, HitType.HT_DIST);
                                            LogUtils.w(TAG, "data from disc cache: " + cmd
                                                    + " validtime:" + validTime);
                                            // After notifying, the disc result is also put into
                                            // memory, so the next lookup stops at the first layer;
                                            // that put's callback only logs.
                                            notifyResult(ErrCode, cmd, key, reqBody, rspBody, -1,
                                                    callBack);
                                            // 支持在内存中作为缓存
                                            memoryCacheImp.put(key, cmd, reqBody, rspBody,
                                                    new ICacheCallback() {
                                                        @Override
                                                        public void OnCompleted(ErrorCode ErrCode,
                                                                String key, String cmd,
                                                                byte[] reqBody, byte[] rspBody) {
                                                            LogUtils.e(TAG,
                                                                    "data from disc store in memery cache errorcode:"
                                                                            + ErrCode);
                                                        }

                                                    });
                                        } else {
                                            reportHit(cmd, HitType.HT_NETWORK);
                                            // The network fallback uses the original message
                                            // object, because sending needs the message and not
                                            // its byte form.
                                            getDataByNetWork(cmd, key, REQ_BODY, pbStyle, callBack);
                                        }
                                    }
                                });
                    }
                }
            });

        } else {
            // Even without cache lookup, a successful network reply is still stored to disc and
            // memory by getDataByNetWork.
            getDataByNetWork(CMD, KEY, REQ_BODY, pb_style, CALLBACK);
        }
    }

    /**
     * Joins the two arguments with an underscore, e.g. ("a", "1") gives "a_1".
     */
    private String generateCallbackKey(String cmd, String key) {
        StringBuffer buffer = new StringBuffer();

        buffer.append(cmd).append("_").append(key);

        return buffer.toString();
    }

    /**
     * 根据CMD以及KEY从网络获取数据
     *
     * @param CMD 协议号
     * @param KEY 请求的缓存键
     * @param dataCacheCallback 返回结果回调句柄
     */
    private <T extends MessageMicro<T>> void getDataByNetWork(String CMD, String KEY, T reqBody,
            int pb_style, IDataCacheResultCallBack dataCacheCallback) {

        final IDataCacheResultCallBack callBack = dataCacheCallback;
        final String cmd = CMD;
        final String key = KEY;

        // The message is built from cmd and reqBody. pb_style is passed only at send time.
        CSMessageImp imp = new CSMessageImp(cmd, reqBody);

        // The bytes stored in the caches use the same empty-body substitute as the lookup path, so
        // a stored entry matches later lookups.
        byte[] REQ_BODY_BUF = reqBody.toByteArray();
        if (REQ_BODY_BUF.length == 0) {
            String reqClassName = reqBody.getClass().getName();
            REQ_BODY_BUF = reqClassName.getBytes();
        }

        final byte[] REQ_BUF = REQ_BODY_BUF;

        final CSMessageImp.IReceivedListener receiveListener = new CSMessageImp.IReceivedListener() {
            @Override
            public void onError(int errorCode, String errMsg) {
                // Transport failure is reported as FAIL_WNS_NETWORK with a null response and the
                // transport's own error code.
                LogUtils.e(TAG, "wns server fail errorCode: " + errorCode);
                notifyResult(ErrorCode.FAIL_WNS_NETWORK, cmd, key, reqBody.toByteArray(), null,
                        errorCode, callBack);
            }

            @Override
            public void onReceived(int errorCode, final byte rspBody[]) {
                // Only errorCode 0 stores the reply in the caches.
                if (errorCode == 0) {
                    LogUtils.d(TAG, "data from network:" + cmd);
                    notifyResult(ErrorCode.SUCCESS, cmd, key, reqBody.toByteArray(), rspBody,
                            errorCode, callBack);

                    // 将请求以及回包数据返回给disc层，由disk层决策是否存入缓存
                    mDiscCache.put(key, cmd, REQ_BUF, rspBody, new ICacheCallback() {
                        @Override
                        public void OnCompleted(ErrorCode ErrCode, String key, String cmd,
                                byte[] reqBody, byte[] rspBody) {
                            // A failed disc store is only logged. The memory store still runs,
                            // using the request and response bytes handed back by the disc
                            // callback.
                            if (ErrCode != ErrorCode.SUCCESS) {
                                LogUtils.e(TAG, "data from network store in disc cache errorcode:"
                                        + ErrCode);
                            }
                            // 支持在内存中作为缓存
                            memoryCacheImp.put(key, cmd, reqBody, rspBody, new ICacheCallback() {
                                @Override
                                public void OnCompleted(ErrorCode ErrCode, String key, String cmd,
                                        byte[] reqBody, byte[] rspBody) {
                                    if (ErrCode != ErrorCode.SUCCESS) {
                                        LogUtils.w(
                                                TAG,
                                                "data from network store store in memery cache errorcode:"
                                                        + ErrCode);
                                    }
                                }
                            });
                        }
                    });

                } else {
                    // A non-zero server code is passed through in the ResultParam with
                    // ErrorCode.SUCCESS, and the reply is not cached.
                    notifyResult(ErrorCode.SUCCESS, cmd, key, reqBody.toByteArray(), rspBody,
                            errorCode, callBack);
                }
            }
        };

        // The listener is set before send is called.
        imp.setOnReceivedListener(receiveListener);
        imp.send(pb_style);
    }

    /**
     * Closes the current disc database and builds new memory and disc caches. Callbacks from
     * earlier requests read the fields when they run, so any that finish later use the new
     * instances.
     */
    private void initDataCache(String accountId) {
        if (mDiscCache != null) {
            mDiscCache.closeDb();
            LogUtils.d(TAG, "close current db, accountid:" + accountId);
        }
        memoryCacheImp = null;
        mDiscCache = null;
        memoryCacheImp = new MemoryCacheImp(0);
        LogUtils.v("edudatabase", "initdata cache: " + accountId);
        mDiscCache = new DiscCache(AppRunTime.getInstance().getApplication().getApplicationContext());

    }

    /**
     * Wraps the outcome in a ResultParam that also carries the server error code, which is -1 for
     * cache hits. The same ErrorCode is passed separately as the first argument.
     */
    private void notifyResult(ErrorCode ErrCode, String cmd, String key, byte[] reqBody,
            byte[] rspBody, int errorCode, IDataCacheResultCallBack CALLBACK) {
        if (CALLBACK == null) {
            LogUtils.e(TAG, "call null pointer what happened");
            return;
        }
        IDataCacheResultCallBack.ResultParam resultParam = new IDataCacheResultCallBack.ResultParam(ErrCode, cmd, key,
                reqBody, rspBody, errorCode);
        CALLBACK.onCompleted(ErrCode, resultParam);
    }

    private void reportHit(String cmd, HitType hittype) {
        // succ is false only for a network fetch, e.g. HT_DIST reports true.
        boolean succ = HitType.HT_NETWORK != hittype;
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", cmd);
        // The hit type's name, such as "HT_MEMORY", is sent under param_FailCode.
        params.put("param_FailCode", String.valueOf(hittype));
        params.put("network", String.valueOf(NetworkUtil.getNetworkType()));
        Report.reportCustomData("kernel_dataCache_hit", succ, -1, params, false);
    }

    /**
     * Empties both layers in place, without closing the database or rebuilding the cache objects.
     */
    public void clearAllCache() {
        if (memoryCacheImp != null) {
            memoryCacheImp.clear();
        }

        if (mDiscCache != null) {
            mDiscCache.clearAllCache();
        }
    }

    /**
     * 通过协议号+请求包获取数据
     *
     * @param CMD 协议号
     */
    public <T extends MessageMicro<T>> void getPBData(final String CMD, final T REQ_BODY,
            long VALID_TIME, int pb_style, IDataCacheResultCallBack CALLBACK) {
        // A null callback and a VALID_TIME above 216000 (60 * 60 * 60) both throw
        // IllegalArgumentException.
        if (CALLBACK == null || VALID_TIME > 60 * 60 * 60) {
            throw new IllegalArgumentException("缓存有效时间不能大于60小时！");
        }

        // These checks run on the caller's thread, so the callback is invoked synchronously here.
        if (CMD == null || REQ_BODY == null) {
            CALLBACK.onCompleted(ErrorCode.FAIL_NULL_POINTER, null);
            return;
        }
        // isCache is VALID_TIME != 0, so 0 bypasses both lookups. KEY stays null until the
        // sub-thread task hashes the request.
        NetWorkParam<T> reqParam =
                new NetWorkParam<T>(CMD, null, REQ_BODY, (VALID_TIME != 0), VALID_TIME, pb_style,
                        CALLBACK);

        // 异步操作，
        ParamRunnable<NetWorkParam<T>> mParthATask = new ParamRunnable<NetWorkParam<T>>() {
            @Override
            public void runWithParam(NetWorkParam<T> reqParam) {
                byte[] key_buffer = null;
                // If serializing throws, the class name is hashed instead, so a key is always
                // produced. Such requests of the same class then share one key.
                try {
                    byte[] buffer = reqParam.REQ_BODY.toByteArray();
                    if (buffer.length != 0) {
                        key_buffer = buffer;
                    } else {
                        String reqClassName = reqParam.REQ_BODY.getClass().getName();
                        key_buffer = reqClassName.getBytes();
                    }
                } catch (Exception e) {
                    // important:must dump stack info!
                    EduLog.dumpStack(e);
                    String reqClassName = reqParam.REQ_BODY.getClass().getName();
                    key_buffer = reqClassName.getBytes();
                }
                // FNV hash of the bytes as a decimal string, so identical request bytes always map
                // to the same key.
                String key = String.valueOf(StringUtil.getFNVHash(key_buffer));

                // A second holder carries the computed key, because the first one was built with
                // KEY null.
                NetWorkParam<T> reqParam_withkey =
                        new NetWorkParam<T>(reqParam.CMD, key, reqParam.REQ_BODY, reqParam.ISCACHE,
                                reqParam.VALID_TIME, reqParam.PB_STYLE, reqParam.CALLBACK);

                // 给UI线程再发请求
                ParamRunnable<NetWorkParam<T>> mParthBTask = new ParamRunnable<NetWorkParam<T>>() {
                    @Override
                    public void runWithParam(NetWorkParam<T> param) {
                        if (param != null) {
                            generateCallbackKey(param.KEY, param.CMD);

                            executeGetData(param.CMD, param.KEY, param.REQ_BODY, param.ISCACHE,
                                    param.VALID_TIME, param.PB_STYLE, param.CALLBACK);
                        } else {
                            LogUtils.e(TAG, "oh my god what happened~");
                        }
                    }
                };
                mParthBTask.pushParam(reqParam_withkey);
                // Hands off to the UI thread, where executeGetData and all cache and network
                // callbacks for this request run.
                ThreadMgr.getInstance().getUIThreadHandler().post(mParthBTask);
            }
        };

        mParthATask.pushParam(reqParam);
        // Key hashing runs on the sub-thread handler, so getPBData returns before any cache or
        // network result arrives.
        ThreadMgr.getInstance().getSubThreadHandler().post(mParthATask);

    }

    /**
     * Carries one request across the two posted tasks. The first instance has KEY null, and the
     * second has the hash key.
     */
    private final class NetWorkParam<T extends MessageMicro<T>> {
        public T REQ_BODY = null;
        public String CMD = null;
        public String KEY = null;
        public boolean ISCACHE = true;
        public long VALID_TIME = 0;
        public int PB_STYLE = 0;// 默认消息结构体
        public IDataCacheResultCallBack CALLBACK = null;

        public NetWorkParam(String cmd, String key, T reqPb, boolean isCache, long validTime,
                int pb_style, IDataCacheResultCallBack callback) {
            CMD = cmd;
            KEY = key;
            REQ_BODY = reqPb;
            ISCACHE = isCache;
            VALID_TIME = validTime;
            PB_STYLE = pb_style;
            CALLBACK = callback;
        }

    }

}
