/*
 * Holds the state of one account inside the service and runs most of its work on a single handler
 * thread, bizInvoker, so that ticket refresh, token renewal, push registration and lifetime
 * bookkeeping run one task at a time. Callers come in through transfer, heartbeat and
 * registerPush, and through the session callbacks onSessionStateChanged, onB2LoginResult,
 * onPushRegisterResult and onHeartBeatResult. Push registration is a small state machine in
 * pushRegState with a table of retry delays, and a successful registration sends a heartbeat.
 * Incoming pushes go through onPushArrivedLogic, which merges them with an optional local cache
 * before handing them to WnsNotify. The static instanceFactory methods pick a subclass from a
 * business type number, and toString and fromSavedInstance carry the account state as a
 * semicolon-separated string.
 */
package com.tencent.wns.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Pair;

import com.tencent.base.Global;
import com.tencent.base.os.HandlerThreadEx;
import com.tencent.base.os.WnsThreadPool;
import com.tencent.wns.access.AccessCollector;
import com.tencent.wns.access.Statistic;
import com.tencent.wns.access.ZZReportProxy;
import com.tencent.wns.account.TicketDB;
import com.tencent.wns.auth.AuthManager;
import com.tencent.wns.config.ConfigManager;
import com.tencent.wns.data.Const;
import com.tencent.wns.data.Option;
import com.tencent.wns.data.PushData;
import com.tencent.wns.data.protocol.OnDataSendListener;
import com.tencent.wns.data.protocol.PushRegisterRequest;
import com.tencent.wns.data.protocol.Request;
import com.tencent.wns.data.push.PushManager;
import com.tencent.wns.debug.WnsLog;
import com.tencent.wns.export.EmptyService;
import com.tencent.wns.heartbeat.HeartbeatManager;
import com.tencent.wns.ipc.IRemoteCallback;
import com.tencent.wns.ipc.PushUtil;
import com.tencent.wns.ipc.RemoteData;
import com.tencent.wns.jce.PUSHAPI.STMsg;
import com.tencent.wns.jce.QMF_PROTOCAL.QmfDownstream;
import com.tencent.wns.jce.QMF_PROTOCAL.RetryInfo;
import com.tencent.wns.oauth.OAuthToken;
import com.tencent.wns.session.SessionManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Subclasses supply isVKeyAvaliable and updateTicket. Every constructor ends by calling login().
 * The field initializers, including bizInvoker, run before that call, so login can already post to
 * the handler.
 */
public abstract class AbstractBizServant {
    /**
     * 512 * 1024 = 524288 bytes. In transfer, a larger BusiBuff only produces a warning log; the
     * response is still delivered to the caller.
     */
    public static final long MAX_RSP_BUSIBUFF_SIZE = (512 * 1024);  // 512K 错误提醒

    /**
     * Option key that holds a running total of newly received pushes. It is updated in
     * onPushArrivedLogic only while logcat output is enabled.
     */
    private static final String TEST_PUSH_COUNT = "push_count_new";

    protected WnsBinder parent;
    protected String nameAccount;

    /**
     * Replaced by "Biz." plus the uin in setAccountUin. For example, uin 10001 gives "Biz.10001".
     * Logs written before that call use "Biz.X".
     */
    protected String TAG = "Biz.X";

    /**
     * Sentinel return code that checkTicketExpired handles exactly like the ticket-expiry codes
     * 1903, 1906 and 1910.
     */
    protected static final int CODE_LOGIN_CHECK = -1234567;
    /**
     * Message codes that bizCallback dispatches on the bizInvoker thread. MSG_UPDATE_TICKETS
     * carries the triggering error code in arg1.
     */
    protected static final int MSG_UPDATE_TICKETS = 1024;
    protected static final int MSG_LIFETIME_UPDATE = 1025;
    protected static final int MSG_START_REPORT = 1026;

    /**
     * 10 * 60 * 1000 = 600000 ms. checkTokenExpiredAndUpdate renews an access token once it is
     * within this window of its expireTime.
     */
    protected static final int EARLY_RENEWAL_TOKEN_INTERVAL = 10 * 60 * 1000;

    private enum RenewalToken {
        NotDone, Doing, Success, Failed
    }

    /**
     * Read and written by tasks on bizInvoker. While it is Doing, further renewal requests are
     * dropped; Success and Failed both allow a new attempt.
     */
    volatile RenewalToken renewalTokenState = RenewalToken.NotDone;

    protected boolean guest = false;

    /**
     * The push switch and flag sent in each PushRegisterRequest. onPushRegisterResult compares the
     * returned request against these values to detect a change made while the request was in
     * flight.
     */
    protected volatile boolean pushEnabled = false;
    protected volatile int pushFlag = 0;
    /**
     * The four push ids start as empty strings. Each one is copied into every PushRegisterRequest
     * and compared after the result arrives; the setters below force a re-registration.
     */
    protected volatile String oppoId = "";
    protected volatile String xiaomiId = "";
    protected volatile String huaweiId = "";
    protected volatile String vivoId = "";

    protected long accountUin = 0L;

    /**
     * When true, login() starts a push registration (scene 3) for a non-guest account. The restore
     * constructor sets this before login runs.
     */
    protected volatile boolean recovered = false;

    /**
     * Handshake flag between ensureB2Login, which clears it and waits, and onB2LoginResult, which
     * sets it and notifies SERVER_LOGIN_LOCK.
     */
    protected volatile boolean b2LoginFinished = false;

    private enum PushRegState {
        NotDone, Doing, Success, Failed
    }

    /**
     * 30 * 60 * 1000 = 1800000 ms between two cache flushes in checkCachedPush.
     */
    private static final long NOTIFY_CACHED_PUSH_INTERVAL = 30*60*1000;

    /**
     * NotDone → Doing when registerPushExec's task builds the request. onPushRegisterResult then
     * sets Success on code 0 or Failed on an error. A failure reply does not downgrade a Success
     * that is already held.
     */
    protected volatile PushRegState pushRegState = PushRegState.NotDone;

    /**
     * Set when a forced scene-1 registration arrives while one is Doing. onPushRegisterResult
     * consumes it and registers again, so the newer arguments are not lost.
     */
    volatile boolean pushArgChanged = false;

    /**
     * Static and shared by every instance in the process. The first successful push registration
     * in the process sends heartbeat type 1 and sets this flag; later successes send type 2.
     */
    public static volatile boolean FIRST_KISS = false;

    /**
     * Monitor on which ensureB2Login waits for onB2LoginResult.
     */
    protected final Object SERVER_LOGIN_LOCK = new Object();

    /**
     * Runnables queued by checkTicketExpired while a ticket update is pending. Access is guarded
     * by synchronizing on this list itself.
     */
    protected final List<Runnable> afterUpdateCallbacks = new ArrayList<Runnable>();
    protected volatile boolean updateTicketFinished = false;

    /**
     * Indexed by pushRegisterCount. The first attempt runs at once, the second after 30 s, the
     * third after 60 s, and the fourth index (-1) stops retrying.
     */
    private static final long[] PUSH_REG_DELAY = new long[] {
            // 设置延时重试时间，如果为负数则不进行重试
            0,
            30 * 1000,
            60 * 1000,
            -1
    };

    /**
     * Reset to 0 by a forced registerPush, so a config change restarts the delay table from 0 ms.
     */
    volatile int pushRegisterCount = 0;

    /**
     * Scene of the last forced registration. registerPush(boolean) and the re-registration in
     * onPushRegisterResult reuse it.
     */
    volatile short lastRegPushScene = 0;
    /**
     * Only the most recent delayed registration is kept. registerPushExec removes the previous one
     * from the handler before posting a new one.
     */
    private Runnable lastPushRegRunable;

    /**
     * Registration tasks that are posted but not yet run. A task does its work only while it is
     * still in this set, which lets removeAllPendingPushReg cancel it even if the handler has
     * already dequeued it.
     */
    Set<Runnable> pushRegisterRun = Collections.synchronizedSet(new HashSet<Runnable>());

    /**
     * Leaving guest mode forces a scene-2 push registration. Entering guest mode only logs.
     * Nothing happens after _ASSERT has been set.
     */
    private void onGuestChanged(boolean oldGuest, boolean newGuest) {
        if (!_ASSERT) {
            WnsLog.w(TAG, "GuestMode Changed，From " + oldGuest + " → " + newGuest + " ...");
            if (!newGuest) {
                registerPush(true, (short) 2);
            }
        }
    }

    /**
     * The old and new values are only logged. Any call, including the ones from the id setters
     * that pass unchanged values, forces a scene-2 registration.
     */
    private void onPushArgsChanged(boolean oldEnabled, int oldFlag, boolean newEnabled, int newFlag) {
        if (!_ASSERT) {
            WnsLog.w(TAG, "Push Args Changed, From " + oldEnabled + "," + oldFlag + " → " + newEnabled + "," + newFlag);
            registerPush(true, (short) 2);
        }
    }

    /**
     * Starts at 0, so the first checkCachedPush after construction always passes the 30-minute
     * check and flushes the cache.
     */
    private long lastNotifyCachedPushTIme = 0L;

    /**
     * setGuest runs before the push fields are assigned. Since guest starts false, the only
     * possible transition here is to true, which onGuestChanged just logs.
     */
    private AbstractBizServant(WnsBinder parent, String nameAccount, boolean guest, boolean pushEnabled, int pushFlag, boolean recovered) {
        this.setParent(parent);
        this.setNameAccount(nameAccount);
        this.setGuest(guest);

        this.pushEnabled = pushEnabled;
        this.pushFlag = pushFlag;
        this.recovered = recovered;

        // Runs after the fields are set, so login sees the final guest and recovered values.
        login();
    }

    /**
     * Restores an account from the split toString form. fromSavedInstance leaves the defaults in
     * place if parsing fails or the name is "null".
     */
    public AbstractBizServant(WnsBinder parent, String[] params) {
        this.setParent(parent);

        fromSavedInstance(params);

        // Set after parsing so that login() below takes the recovered branch and registers push
        // for a non-guest account.
        this.recovered = true;
        WnsLog.e(TAG, "Account Protection : " + Arrays.toString(params));

        login();
    }

    public AbstractBizServant(WnsBinder parent, String nameAccount, boolean guest) {
        this(parent, nameAccount, guest, false, 0, false);
    }

    public AbstractBizServant(WnsBinder parent, String nameAccount, boolean guest, boolean pushEnabled, int pushFlag) {
        this(parent, nameAccount, guest, pushEnabled, pushFlag, false);
    }

    /**
     * A guest account only fetches config. A recovered non-guest account registers push without
     * forcing it. Both paths then try the 30-minute cache flush and pass the uin to the stats
     * client.
     */
    public void login() {
        if (isGuest()) {
            updateConfig();

        } else if (recovered) {
            // Not forced, so it runs only when pushRegState is NotDone or Failed, or when Doing is
            // skipped; a Success state is left alone.
            registerPush(false, (short) 3);
        }

        checkCachedPush();
        Global.getMta().setUin(accountUin);

    }

    /**
     * Runs on the bizInvoker thread. It returns false for unknown codes so the handler can fall
     * back to its own handling.
     */
    protected Handler.Callback bizCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_TICKETS:
                    updateTicket(msg.arg1);
                    return true;
                case MSG_LIFETIME_UPDATE:
                    addLifeTime();
                    return true;
                case MSG_START_REPORT:
                    // The start source is reported before the lifetime check, so the start report
                    // goes out even when no lifetime report is due.
                    reportStartSource();
                    reportLifetimeIfNeed();
                    return true;
                default:
                    return false;
            }
        }
    };

    /**
     * A single thread behind one Handler. Every post below is serialized here, so a blocking task
     * such as waitLoginFinish delays everything queued after it.
     */
    protected HandlerThreadEx bizInvoker = new HandlerThreadEx("Wns.Account.Invoker", false, 0, bizCallback);

    protected abstract boolean isVKeyAvaliable(String vKey);

    /**
     * Called from login for guest accounts. The config update runs on bizInvoker only after the
     * binder reports that login has finished.
     */
    public void updateConfig() {
        WnsLog.i(TAG, "Guest Account need Configs");
        if (!_ASSERT) {
            bizInvoker.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    WnsBinder.Instance.waitLoginFinish();
                    SessionManager.Instance().updateConfig(getAccountUin());
                }
            });
        }
    }

    /**
     * The whole request runs as a bizInvoker task. Login and token checks are done before
     * sendTransferData, and every outcome reaches the remote callback as a TransferResult bundle.
     */
    public void transfer(final RemoteData.TransferArgs args, final IRemoteCallback callback) {
        bizInvoker.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (!_ASSERT) {  // 再次检查
                    // Anonymous accounts skip ensureB2Login. Everyone else may block here for up
                    // to 60 s while a B2 login completes.
                    if (!isAnonymous()) {
                        ensureB2Login();  // 即便别的地方没有触发登录，进来这里时也得确保“可”登录
                    }
                    // Not forced: renewal is posted only when the token is missing or close to
                    // expiry. Because it is posted to this same thread, it runs only after this
                    // transfer task returns.
                    checkTokenExpiredAndUpdate(args.getAccountUin(),false);// 检查token是否过期
                    sendTransferData(args.getAccountUin(), args.getBusiData(), args.getCommand(), args.isTlvFlag(),
                            args.isNeedCompress(), 1, args.getTimeout(),
                            new RetryInfo((short) args.getRetryFlag(), (short) args.getRetryCount(), args.getRetryPkgId()),
                            args.getPriority(),
                            new OnDataSendListener() {
                                @Override
                                public void onDataSendSuccess(long accountUin, int rspCode, Object result, boolean leftPkg) {
                                    try {
                                        if (callback != null) {
                                            QmfDownstream resp = (QmfDownstream) result;
                                            if (resp == null) {
                                                // A success with no QmfDownstream body is turned
                                                // into a failure with code 539 through this
                                                // listener's own onDataSendFailed.
                                                onDataSendFailed(accountUin, 539,"Success But No Data !?");
                                            } else {
                                                long size = 0;
                                                if (resp.BusiBuff != null) {
                                                    size = resp.BusiBuff.length;
                                                }
                                                // For example, a 600 KB BusiBuff is logged here and
                                                // then delivered as usual.
                                                if (size > MAX_RSP_BUSIBUFF_SIZE) {
                                                    String warning = "警告:业务回包过大，BusiBuff size=" + size + ",uin=" + args.getAccountUin()+ ",cmd=" + args.getCommand() +
                                                            ",sdk接受数据限制长度为512K字节。请联系你的后台同学，把回包减小（或分页）。详见文档：https://www.qcloud.com/document/product/276/3208 系统环境要求和限制";
                                                    WnsLog.w(TAG, warning);
                                                }
                                                RemoteData.TransferResult transferResult = new RemoteData.TransferResult();
                                                transferResult.setWnsCode(resp.WnsCode);
                                                transferResult.setBizBuffer(resp.BusiBuff);
                                                transferResult.setBizCode(resp.BizCode);
                                                transferResult.setBizMsg(resp.WnsErrorMsg);
                                                // Both hasNext and tlv mirror leftPkg, so a response
                                                // with more packets pending is reported as TLV.
                                                transferResult.setHasNext(leftPkg);
                                                transferResult.setTlv(leftPkg);
                                                transferResult.setValue(resp.Extra);

                                                WnsLog.i(TAG, "END Transfer(S) => " + transferResult + ",uin=" + args.getAccountUin()+ ",cmd=" + args.getCommand());
                                                callback.onRemoteCallback(transferResult.toBundle());
                                            }
                                        }
                                    } catch (RemoteException e) {
                                        WnsLog.e(TAG, "透传回调远端异常", e);
                                    }
                                }

                                @Override
                                public void onDataSendFailed(long accountUin, int errCode, String errMsg) {
                                    if (callback != null) {
                                        try {
                                            RemoteData.TransferResult transferResult = new RemoteData.TransferResult();
                                            transferResult.setWnsCode(errCode);
                                            transferResult.setBizBuffer(null);
                                            transferResult.setBizCode(0);
                                            transferResult.setBizMsg(errMsg);
                                            transferResult.setHasNext(false);
                                            transferResult.setTlv(false);

                                            WnsLog.w(TAG, "END Transfer(F) => " + transferResult);
                                            callback.onRemoteCallback(transferResult.toBundle());
                                        } catch (RemoteException e) {
                                            WnsLog.e(TAG, "透传回调远端异常", e);
                                        }
                                    }
                                }

                                @Override
                                public void onDataSendProgress(long accountUin, boolean leftPkg, byte[] onceBuffer) {
                                    if (callback != null) {
                                        try {
                                            RemoteData.TransferResult transferResult = new RemoteData.TransferResult();
                                            transferResult.setWnsCode(0);
                                            transferResult.setBizBuffer(onceBuffer);
                                            transferResult.setBizCode(0);
                                            transferResult.setBizMsg(null);
                                            transferResult.setHasNext(leftPkg);
                                            transferResult.setTlv(true);

                                            WnsLog.i(TAG, "END Transfer(V) => " + transferResult);
                                            callback.onRemoteCallback(transferResult.toBundle());
                                        } catch (RemoteException e) {
                                            WnsLog.e(TAG, "透传回调远端异常", e);
                                        }
                                    }
                                }
                            }
                    );
                }
            }
        });
    }

    /**
     * Reuses the scene of the last forced registration.
     */
    final void registerPush(boolean doReg) {
        registerPush(doReg, lastRegPushScene);
    }

    /**
     * Guest and non-allowed accounts stop here and log. Otherwise the decision is made later, on
     * bizInvoker and after login has finished, against pushRegState at that moment. A forced call
     * also resets the retry counter and records the scene.
     */
    public void registerPush(final boolean doReg, final short scene) {
        WnsLog.i(TAG, "BEGIN RegPush of " + getAccountUin() + " with (" + pushEnabled + ", " + pushFlag + ", " + scene + ")" + ((doReg) ? "FORCE" : "") + ",pushState="+pushRegState);
        if (!_ASSERT) {
            if (isGuest()) {
                WnsLog.i(TAG, "END RegPush Success, For it's Guest Mode. Nothing Happened");

            } else {
                if (!allowRegPush()) {
                    WnsLog.i(TAG, "END RegPush Success, For it's Anonymous. Nothing Happened");
                } else {
                    // Anonymous inner task: the contains check tests this exact instance, which
                    // was added to pushRegisterRun before it was posted.
                    Runnable pushRegTask = new Runnable() {
                        @Override
                        public void run() {
                            // Blocks bizInvoker until login is done, so the state switch below
                            // sees the state after login.
                            WnsBinder.Instance.waitLoginFinish();
                            // A task removed by removeAllPendingPushReg does nothing, even if it
                            // was already dequeued.
                            if(pushRegisterRun.contains(this)) {
                                WnsLog.i(TAG, "push register run");
                                if (doReg) {
                                    lastRegPushScene = scene;
                                    pushRegisterCount = 0;
                                }
                                switch (pushRegState) {
                                    case NotDone:
                                        registerPushExec(scene);
                                        break;
                                    case Doing:
                                        // While a request is in flight, a forced scene-1 call only
                                        // marks pushArgChanged; other scenes and unforced calls
                                        // are dropped.
                                        if (doReg) {
                                            switch (scene) {
                                                case 1:
                                                    pushArgChanged = true;
                                                    break;
                                            }
                                        }
                                        break;
                                    // Already registered: only a forced call registers again.
                                    case Success:
                                        if (doReg) {  // 也许是配置变化 & 强制注册
                                            registerPushExec(scene);
                                        }
                                        break;
                                    case Failed:
                                        registerPushExec(scene);
                                        break;
                                }
                                // Removed only after the state switch runs; a task skipped by the
                                // contains check has already been taken out by
                                // removeAllPendingPushReg.
                                pushRegisterRun.remove(this);
                            }
                        }
                    };
                    // Added before posting so that the contains check in run() finds it.
                    pushRegisterRun.add(pushRegTask);
                    bizInvoker.getHandler().post(pushRegTask);
                }
            }
        }
    }

    /**
     * Subclass hook. Returning false turns registerPush into a logged no-op.
     */
    protected boolean allowRegPush() {
        return true;
    }

    /**
     * Walks PUSH_REG_DELAY. With count 0 the delay is 0 ms, 1 gives 30 s, 2 gives 60 s and 3 gives
     * -1. Any count of 4 or more is clamped to 3, so once exhausted every later call stops until a
     * forced registerPush resets the count.
     */
    final void registerPushExec(short scene) {
        WnsLog.i(TAG, "exec RegPush of " + getAccountUin() + " with (pushEnable=" + pushEnabled + ", pushflag=" + pushFlag + ", scene=" + scene + ",xiaomiId=" + xiaomiId
                + ", huaweiId=" + huaweiId + ", oppoId=" + oppoId + "vivoId" +vivoId +")");

        if (pushRegisterCount >= PUSH_REG_DELAY.length) {
            pushRegisterCount = PUSH_REG_DELAY.length - 1;
        }
        long delay = PUSH_REG_DELAY[pushRegisterCount];
        WnsLog.w(TAG, "PUSH REG TIME => " + pushRegisterCount + " & DELAY = " + delay);
        pushRegisterCount++;

        // A negative entry means the retries are used up. pushRegState is left as it is.
        if (delay < 0) {
            WnsLog.w(TAG, "END RegPush Failed, For No retry Time");
            return;
        }

        // Cancels a registration still waiting for its delay, so only the newest arguments are
        // sent.
        if (lastPushRegRunable != null) {
            bizInvoker.getHandler().removeCallbacks(lastPushRegRunable);
        }

        lastPushRegRunable = new Runnable() {
            @Override
            public void run() {
                // Set when the delayed task runs, not when it is scheduled. Until then the state
                // stays NotDone or Failed and another registerPush can still replace this task.
                pushRegState = PushRegState.Doing;
                PushRegisterRequest request = new PushRegisterRequest(getAccountUin(), pushEnabled, pushFlag);
                request.xiaomiId = xiaomiId;
                request.oppoId = oppoId;
                request.huaweiId = huaweiId;
                request.vivoId = vivoId;
                SessionManager.Instance().pushRegister(request, null, scene);
            }
        };

        // The ids and push args are read when the task runs, so changes made during the delay are
        // included.
        bizInvoker.getHandler().postDelayed(lastPushRegRunable, delay);
    }

    /**
     * Returns true only when a heartbeat was handed to HeartbeatManager. Even then, every
     * non-guest call first posts a lifetime update, including calls made before push registration
     * succeeds.
     */
    public boolean heartbeat(byte type) {
        boolean heartSend = false;
        if (!_ASSERT) {
            if (isGuest()) {
                WnsLog.v(TAG, "Guest Mode has No Heartbeat");
            } else {
                bizInvoker.getHandler().obtainMessage(MSG_LIFETIME_UPDATE).sendToTarget();
                // No heartbeat until push registration has succeeded; onPushRegisterResult sends
                // one as soon as it does.
                if (pushRegState != PushRegState.Success) {
                    WnsLog.e(TAG, "No Push Registered, No HeartBeat");
                } else {
                    HeartbeatManager.getInstance().sendHeartbeat(type, bizInvoker.getHandler(), AbstractBizServant.this);
                    heartSend = true;
                }
            }
        }
        return heartSend;
    }

    /**
     * Flushes cached pushes at most once per 30 minutes. For example, calls 10 and 29 minutes
     * after a flush do nothing, and a call 31 minutes after it flushes again.
     */
    private void checkCachedPush() {
        if ((System.currentTimeMillis() - lastNotifyCachedPushTIme) >= NOTIFY_CACHED_PUSH_INTERVAL) {
            lastNotifyCachedPushTIme = System.currentTimeMillis();
            // An empty list makes onPushArrivedLogic resend whatever is cached in the local store,
            // with no new pushes.
            onPushArrived(Collections.<STMsg>emptyList(), (byte) 1);
        }
    }


    /**
     * Stops bizInvoker before anything else, so pending ticket, push and token tasks are dropped.
     * The auth entry is removed before the session logoff.
     */
    public void logout(final boolean reqForLogout) {
        bizInvoker.stop();

        AuthManager.getInstance().removeAndSave(getNameAccount());

        Const.BusinessType businessType = WnsGlobal.getClient().getBusiness();
        WnsLog.i(TAG, "Logout of " + getAccountUin() + ", tellServer = " + reqForLogout + ", businessType=" + businessType);

        // A missing business type throws after the invoker has been stopped and the auth entry
        // removed.
        if (businessType == null) {
            throw new RuntimeException("must set businessType");
        }

        // IM and SIMPLE take the same logoff path; any other type only logs, leaving the session
        // alone.
        switch (businessType) {
            case IM:
                SessionManager.Instance().simpleLogOff(getAccountUin(), reqForLogout, true);
                break;
            case SIMPLE:
                SessionManager.Instance().simpleLogOff(getAccountUin(), reqForLogout, true);
                break;
            default:
                WnsLog.e(TAG, "unknown business type");
                break;
        }
    }

    /**
     * Asks the session layer to mark this uin offline, passing false as the second argument.
     */
    public void offline() {
        SessionManager.Instance().notifyServerOffline(getAccountUin(), false);
        WnsLog.i(TAG, "Let " + getAccountUin() + " => Offline");
    }

    /**
     * Blocks the caller until B2 login completes or 60 s pass. It does nothing for uins below
     * 10000 or after _ASSERT is set. The session is opened first if needed.
     */
    public void ensureB2Login() {
        if (!_ASSERT) {
            if (getAccountUin() >= 10000L) {
                if (!SessionManager.Instance().isOpened()) {
                    WnsLog.i(TAG, "BEGIN OpenSession For It's not opened");
                    SessionManager.Instance().open(getAccountUin());
                }
                if (!TicketDB.checkB2Ticket(getNameAccount(), getAccountUin())) {
                    WnsLog.w(TAG, "FOUND B2 Ticket of <" + accountUin + "> Expired / NotExsit");
                    WnsLog.w(TAG, "BEGIN B2Login for <" + accountUin + "> ...");
                    // Cleared before b2Login is called so that a result arriving during the call
                    // sets it to true, and the wait below is skipped.
                    b2LoginFinished = false;
                    SessionManager.Instance().b2Login(getAccountUin());
                    // Checked under the lock that onB2LoginResult notifies on, so a result that
                    // arrives before the wait starts is not missed.
                    synchronized (SERVER_LOGIN_LOCK) {
                        if (!b2LoginFinished) {
                            try {
                                // An interrupt or the 60000 ms timeout simply continues; the
                                // ticket is not checked again here.
                                SERVER_LOGIN_LOCK.wait(60000);  // 60秒
                            } catch (InterruptedException e) {
                                // 等待被打断时直接继续
                            }
                        } else {
                            WnsLog.w(TAG, "B2Login Lock Detected, Callback got before Call");
                        }
                    }

                }
            }
        }
    }

    /**
     * The change is posted to bizInvoker, the same thread that reads and writes the state during
     * renewal.
     */
    public void updateRenewalTokenState(RenewalToken renewalTokenState) {
        bizInvoker.getHandler().post(new Runnable() {
            @Override
            public void run() {
                AbstractBizServant.this.renewalTokenState = renewalTokenState;
            }
        });
    }

    /**
     * Wraps the caller's listener. On error 606 it forces a token renewal and sends once more with
     * the remaining time budget; every other outcome is passed straight through.
     */
    public boolean sendTransferData(final long accountUin, final byte[] busData, final String cmd, final boolean needTlv,
                                       final boolean needCompress, final int compressMethodId, final int timeout, final RetryInfo retryData, final byte priority,
                                       final OnDataSendListener listener) {
        // Start time of the first attempt, used to work out how much of the timeout the resend may
        // still use.
        final long startTime = System.currentTimeMillis();
        // 封装业务回包触发的 accessToken 过期检测
        return SessionManager.Instance().sendData(accountUin, busData, cmd, needTlv, needCompress, compressMethodId, timeout, retryData, priority, new OnDataSendListener() {
            @Override
            public void onDataSendSuccess(long accountUin, int rspCode, Object result, boolean leftPkg) {
                if (listener != null) {
                    listener.onDataSendSuccess(accountUin, rspCode, result, leftPkg);
                }
            }

            @Override
            public void onDataSendFailed(long accountUin, int errCode, String errMsg) {
                if (errCode == 606) {
                    // The resend gets only what is left of the original budget. For example, a
                    // 15000 ms timeout with 14500 ms already used leaves 500 ms, which the next
                    // line raises to 1000 ms.
                    int timeout2 = (int) (timeout - (System.currentTimeMillis() - startTime));  // 计算已耗时间，update token 时间不再记录
                    timeout2 = timeout2 <= 1000 ? 1000 : timeout2;  // 保底一秒
                    // The renewal is posted to bizInvoker and is not awaited before the resend
                    // below.
                    checkTokenExpiredAndUpdate(accountUin, true);  // 过期，检查&更新
                    // The resend reports straight to the caller's listener, not through this
                    // wrapper, so a second 606 is passed on as a failure instead of retrying
                    // again.
                    SessionManager.Instance().sendData(accountUin, busData, cmd, needTlv, needCompress, compressMethodId, timeout2, retryData, priority, 192, listener);
                } else {
                    if (listener != null) {
                        listener.onDataSendFailed(accountUin, errCode, errMsg);
                    }
                }
            }

            @Override
            public void onDataSendProgress(long accountUin, boolean leftPkg, byte[] onceBuffer) {
                if (listener != null) {
                    listener.onDataSendProgress(accountUin, leftPkg, onceBuffer);
                }
            }
        });
    }

    /**
     * 检查 access token 是否即将过期或已过期
     * 需要时（或 force 为 true 时）异步更新 access token
     */
    public void checkTokenExpiredAndUpdate(final long accountUin, boolean force) {
        // Only login type 1 (the OAuth path, per the comment below) has an access token to renew;
        // other types return at once.
        int loginType = AuthManager.getInstance().getLoginType(String.valueOf(accountUin));
        if(1 == loginType){
            // oauth login
            String accountName = AuthManager.getInstance().getNameAccount(accountUin);
            OAuthToken token = AuthManager.getInstance().getAccessToken(accountName);

            long now = System.currentTimeMillis();
            WnsLog.e(TAG, "expireTime = " + (token == null ? "null" : token.expireTime));

            // Renews when forced, when there is no token, or when expiry is less than 10 minutes
            // away. For example, with expireTime = now + 300000 ms, now + 600000 is greater than
            // expireTime, so it renews.
            if (force || token == null || now + EARLY_RENEWAL_TOKEN_INTERVAL > token.expireTime ) {
                WnsLog.d(TAG, "need to renewal access token . force = " + force);
                bizInvoker.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on bizInvoker, so the Doing check and the assignment below cannot
                        // interleave with another renewal task.
                        if (renewalTokenState == RenewalToken.Doing) {
                            WnsLog.d(TAG, "renewal token request is doing, so ignor.");
                        } else {
                            renewalTokenState = RenewalToken.Doing;
                            SessionManager.Instance().getToken(accountUin, new IOAuthTokenRequestCaller() {
                                @Override
                                public void onRequestSuccessed(OAuthToken oAuthToken) {
                                    WnsLog.d(TAG, "renewal token request is successed.");
                                    // Both outcomes clear pending WHAT_TOKEN_VALID_CHECK messages
                                    // tagged with this uin before recording the new state.
                                    bizInvoker.getHandler().removeMessages(Const.WnsAuth.WHAT_TOKEN_VALID_CHECK, accountUin);
                                    oAuthToken.onRenewalTokenListener(accountUin);
                                    renewalTokenState = RenewalToken.Success;
                                }

                                @Override
                                public void onRequestFailed(int errCode, String errorMsg) {
                                    WnsLog.e(TAG, "renewal token request is failed.");
                                    bizInvoker.getHandler().removeMessages(Const.WnsAuth.WHAT_TOKEN_VALID_CHECK, accountUin);
                                    renewalTokenState = RenewalToken.Failed;
                                }
                            });
                        }
                    }
                });
            }
        }


    }

    /**
     * Runs on bizInvoker from MSG_UPDATE_TICKETS with the error code that triggered it.
     */
    protected abstract void updateTicket(int ticketError);

    /**
     * Returns true when the code is one this method handles (ticket expiry or 1915), so the caller
     * should not retry on its own. For expiry codes the callback is queued for after the ticket
     * update, and at most one MSG_UPDATE_TICKETS is kept in the queue.
     */
    public boolean checkTicketExpired(int retCode, final Runnable callback) {

        boolean b2Expired = true;  // 上层能够处理
        switch (retCode) {
            case CODE_LOGIN_CHECK:
            case 1903:
            case 1906:
            case 1910:
                WnsLog.e(TAG, "Ticket Expired Check of " + getAccountUin() + " => err = " + retCode);

                // The same monitor guards adding the callback and checking updateTicketFinished.
                synchronized (afterUpdateCallbacks) {
                    afterUpdateCallbacks.add(callback);
                    // When updateTicketFinished is already true, the callback is only queued and
                    // no update message is sent.
                    if (!updateTicketFinished) {
                        if (!bizInvoker.getHandler().hasMessages(MSG_UPDATE_TICKETS)) {
                            Message msg = Message.obtain();
                            msg.what = MSG_UPDATE_TICKETS;
                            msg.arg1 = retCode;
                            // Placed at the front of the queue so the ticket update runs before
                            // other queued work that may need the ticket.
                            bizInvoker.getHandler().sendMessageAtFrontOfQueue(msg);
                        }
                    }
                }
                break;
            // Sets _ASSERT, which turns every guarded entry point of this object into a no-op. It
            // then clears all queued work and asks the parent to log the account out.
            case 1915:
                WnsLog.e(TAG, "Error QUA FORBIDDEN, Account Service Stop");
                synchronized (this) {
                    _ASSERT = true;
                }
                bizInvoker.getHandler().removeCallbacksAndMessages(null);
                try {
                    // A callback of null and two false flags are passed; a RemoteException is
                    // ignored.
                    getParent().logout(new RemoteData.LogoutArgs(getAccountUin(), getNameAccount(), false, false), null);
                } catch (RemoteException e) {
                    // 远端不可用时忽略
                }
                break;
            default:
                // Any other code is left for the caller to handle.
                b2Expired = false;
        }

        return b2Expired;
    }

    /**
     * Starts false and is set to true only by the 1915 path in checkTicketExpired. There is no
     * code here that resets it.
     */
    protected volatile boolean _ASSERT = false;


    /**
     * If the code means a ticket expiry, the same heartbeat type is retried as a queued callback.
     * The 30-minute cache flush is then attempted whatever the code was.
     */
    public void onHeartBeatResult(int retCode, final byte type) {
        if (!_ASSERT) {
            checkTicketExpired(retCode, new Runnable() {
                @Override
                public void run() {
                    heartbeat(type);
                }
            });

            checkCachedPush();
        }
    }

    /**
     * 通知重新选路
     *
     * @param oldstate
     * @param state
     */
    public void onSessionStateChanged(int oldstate, int state) {
        // Only a change to state 3 from something other than 4 counts. An account already
        // registered is forced again with scene 3; otherwise the last forced scene is reused.
        if (!_ASSERT) {
            if (state == 3) {  // 已连上
                if (oldstate != 4) {
                    if (pushRegState == PushRegState.Success) {
                        registerPush(true, (short) 3);
                    } else {
                        registerPush(true);
                    }
                }
            }
        }
    }

    /**
     * Heartbeat types 7, 5 and 6 are sent by these three hooks; each one is still subject to the
     * guest and push-registered checks in heartbeat.
     */
    public void onNewSession() {
        WnsLog.i(TAG,"heartbeat to update login state");
        heartbeat((byte) 7);
    }

    /**
     * 更新到activie
     */
    public void onEnterForeground() {
        WnsLog.i(TAG,"heartbeat to notify entering foreground");
        heartbeat((byte) 5);
    }

    /**
     * 更新到idle
     */
    public void onEnterBackground() {
        WnsLog.i(TAG,"heartbeat to notify entering background");
        heartbeat((byte) 6);
    }

    /**
     * Wakes any thread blocked in ensureB2Login, then checks the code for ticket expiry and queues
     * another ensureB2Login for after the update. The return value follows checkTicketExpired, and
     * it is true after _ASSERT is set.
     */
    public boolean onB2LoginResult(int retCode) {
        if (!_ASSERT) {
            WnsLog.i(TAG, "END B2Login of " + getAccountUin() + ", ret = " + retCode);
            boolean shouldLoop = true;
            // Set before taking the lock; ensureB2Login reads it under the same lock, so a result
            // arriving early is seen there.
            b2LoginFinished = true;
            synchronized (SERVER_LOGIN_LOCK) {
                SERVER_LOGIN_LOCK.notifyAll();
            }

            shouldLoop = checkTicketExpired(retCode, new Runnable() {
                @Override
                public void run() {
                    ensureB2Login();
                }
            });
            return shouldLoop; // 返回true以拦截OnF回调
        }
        return true;  // onFailed 回调拦截起来
    }

    /**
     * First detects arguments that changed while the request was in flight and registers again if
     * so. Otherwise it records Success and sends a heartbeat, or records Failed and retries unless
     * the code is 1907 or 3020.
     */
    public void onPushRegisterResult(int retCode, Request request) {
        if (!_ASSERT) {
            // check again whether push state is change ,if state change register again
            boolean pushStateChanged = false;
            // Synchronized on this, the same monitor as setPushArgs, so the comparison sees a
            // consistent set of push arguments.
            synchronized (this) {
                PushRegisterRequest rsp = (PushRegisterRequest) request;
                // Two of the ids are filled in from PushManager's stored tokens when they are
                // empty, so the comparison below uses the stored value.
                if(TextUtils.isEmpty(oppoId)){//用户没有调用过registerOppoPush所以这里补上
                    oppoId = PushManager.getPushToken(getAccountUin(), PushManager.OPPO_PUSH_TOKEN);
                }
                if(TextUtils.isEmpty(vivoId)){
                    vivoId = PushManager.getPushToken(getAccountUin(), PushManager.VIVO_PUSH_TOKEN);
                }
                // Any difference in uin, switch, flag or any of the four ids means the server got
                // outdated arguments.
                if (rsp.getUIN() != getAccountUin() ||
                        rsp.onoff != isPushEnabled() ||
                        rsp.pushFlag != getPushFlag() ||
                        !(xiaomiId != null && xiaomiId.equals(rsp.xiaomiId)) ||
                        !(huaweiId != null && huaweiId.equals(rsp.huaweiId)) ||
                        !vivoId.equals(rsp.vivoId) ||
                        !oppoId.equals(rsp.oppoId)){
                    pushStateChanged = true;
                } else {
                    // Set to NotDone here unless already Success, then overwritten below with
                    // Success or Failed depending on retCode.
                    if (pushRegState != PushRegState.Success) {
                        pushRegState = PushRegState.NotDone;
                    }
                }
            }

            if (pushStateChanged || pushArgChanged){
                WnsLog.w(TAG, "push args changed ,register again");
                pushRegState = PushRegState.NotDone;
                pushArgChanged = false;
                // Forced with the last scene, so the retry count is reset and the current
                // arguments are sent.
                registerPush(true, lastRegPushScene);
            } else {
                if (retCode == 0) {
                    boolean immediately = false;

                    pushRegState = PushRegState.Success;
                    WnsLog.w(TAG, "END RegPush Success, So Heartbeat Once");

                    // Only the first success in the process sees FIRST_KISS false; the class lock
                    // serializes setting it.
                    if (FIRST_KISS == false) {
                        immediately = true;

                        synchronized (AbstractBizServant.class) {
                            FIRST_KISS = true;
                        }
                    }

                    // The first success in the process sends heartbeat type 1; every later one
                    // sends type 2.
                    heartbeat(immediately ? (byte) 1 : (byte) 2);
                } else {
                    // A failure arriving after an earlier success keeps the Success state and does
                    // not retry.
                    if (pushRegState == PushRegState.Success) {
                        WnsLog.w(TAG, "push.register failed back when push state is success");
                    } else {
                        pushRegState = PushRegState.Failed;
                        // Codes 1907 and 3020 leave the state at Failed with no retry and no
                        // ticket check.
                        boolean isFromServer = retCode != 1907 && retCode != 3020;
                        if (isFromServer) {
                            WnsLog.e(TAG, "END RegPush Failed with ret = " + retCode);
                            // On a ticket-expiry code the retry waits for the ticket update;
                            // otherwise it retries at once through the backoff in
                            // registerPushExec.
                            boolean b2Expired = checkTicketExpired(retCode, new Runnable() {
                                @Override
                                public void run() {
                                    registerPush(false);
                                }
                            });
                            if (!b2Expired) {
                                registerPush(false);
                            }
                        }
                    }
                }
            }
        }
    }

    public boolean onPushArrived(List<STMsg> pushs, byte src) {
        return onPushArrivedLogic(pushs, src);
    }

    /**
     * Each pair becomes an STMsg with the bytes in first and the add time in second; the flag is
     * left at the STMsg default. A null list is treated as empty.
     */
    public boolean onPushArrivedData(List<Pair<byte[], Long>> pushs, byte src) {
        List<STMsg> stmsgs = new ArrayList<STMsg>(pushs == null ? 0 : pushs.size());
        if (pushs != null) {
            for (Pair<byte[], Long> push : pushs) {
                STMsg stmsg = new STMsg();
                stmsg.setData(push.first);
                stmsg.setAddTime(push.second);
                stmsgs.add(stmsg);
            }
        }
        return onPushArrivedLogic(stmsgs, src);
    }

    /**
     * 把 sdk 缓存的 push（开启缓存时）与新收到的 push 一起发送给主进程；
     * 非广播 push 若与缓存中的 addTime 相同而 src 不同，则视为重复，不再发送也不再缓存
     */
    public boolean onPushArrivedLogic(List<STMsg> pushs, byte src) {
        // Returns true only when at least one push, cached or new, was handed to WnsNotify. Under
        // _ASSERT or in guest mode, incoming pushes are reported as failures with codes 614 and
        // 613 and nothing is sent.
        int newPushCount = (pushs == null ? 0 : pushs.size());
        WnsLog.i(TAG, "recv " + newPushCount + " pushes from " + src);
        boolean recv;
        if (_ASSERT) {
            WnsLog.i(TAG, "assert true");
            if (newPushCount > 0) {
                AccessCollector.getInstance().reportForce("wns.push.fail", accountUin, 614, 0);
            }
            recv = false;
        } else if (isGuest()) {
            WnsLog.i(TAG, "guest mode donot send push to main proc");
            if (newPushCount > 0) {
                AccessCollector.getInstance().reportForce("wns.push.fail", accountUin, 613, 0);
            }
            recv = false;
        } else {
            List<PushData> pushsToBeSend = new ArrayList<PushData>();

            // The cache is used only when IsSdkCachePush is exactly 1; the default of 0 turns it
            // off.
            boolean isSdkCachePush = ConfigManager.getInstance().getWnsSettingCfg("IsSdkCachePush", 0L) == 1L;
            PushData[] prePushs = null;

            if (isSdkCachePush) {
                long pushCacheDuration = ConfigManager.getInstance().getWnsSettingCfg("SdkCachePushDuration", 7L);
                // With the default of 7 days, the cut-off is now minus 7 * 24 * 3600 * 1000 =
                // 604800000 ms.
                long delLine = System.currentTimeMillis()-pushCacheDuration*24*3600*1000;
                // Entries older than the cut-off are deleted before the read, so expired pushes
                // are reported once and never resent.
                int expiredRows = TicketDB.getStorage().delExpiredPush(accountUin,delLine);
                if(expiredRows>0) {
                    WnsLog.i(TAG,"expiredRows="+expiredRows);
                    reportHasExpiredPush(expiredRows);
                }

                prePushs = TicketDB.getStorage().getPushDataByTime(accountUin,delLine);
            }else{
                WnsLog.i(TAG, "sdk cache push closed");
            }

            // Every cached push goes out again on each call, followed by the new ones that are not
            // duplicates.
            if (prePushs != null  && prePushs.length > 0) {
                WnsLog.i(TAG,"adding cached push count="+prePushs.length);
                reportHasCachedPush(prePushs);
                //--所有本地缓存的push都返回--
                for (int i = 0; i < prePushs.length; i++) {
                    pushsToBeSend.add(prePushs[i]);
                }
            }

            for (int i = 0; i < newPushCount; i++) {
                //新push data
                PushData pushData = PushData.create();
                pushData.setData(pushs.get(i).getData());
                pushData.setAddTime(pushs.get(i).getAddTime());
                pushData.setFlag(pushs.get(i).getFlag());
                pushData.setSrc(src);

                boolean pushNeedToBeAdd = true;

                // Broadcast pushes are never checked against the cache and never stored.
                if (!PushUtil.isBroadcastPush(pushData)) {
                    if (prePushs != null && prePushs.length > 0) {
                        //存在缓存的push，比较addtime决定是否需要add这个push,也需要检查src，src可能不同
                        for (PushData pd : prePushs) {
                            // A new push matches a cached one only when the add times are equal
                            // and the src values differ. For example, a cached push (addTime 5000,
                            // src 1) drops a new push (5000, src 2).
                            if (pd != null && pd.getAddTime() == pushData.getAddTime()) {
                                if (pd.getSrc() != pushData.getSrc()) {//addtime相同，src不同，push重复插入,去重
                                    pushNeedToBeAdd = false;
                                    break;
                                }
                            }
                        }
                    }
                }
                if (pushNeedToBeAdd) {// 协议上广播的消息不去重
                    pushsToBeSend.add(pushData);
                }

                //----------------添加缓存-----------------
                if (isSdkCachePush) {
                    // Only non-broadcast pushes that were not dropped as duplicates are written to
                    // the cache, with the src they arrived on.
                    if (!PushUtil.isBroadcastPush(pushData)) {  //广播的push不在本地缓存
                        if (pushNeedToBeAdd){
                            TicketDB.getStorage().addPushData(accountUin,pushData,src);
                        } else {
                            WnsLog.i(TAG, "push already exist in db ,addtime=" + pushData.getAddTime());
                        }
                    }
                }
            }

            PushData[] pushsOut = pushsToBeSend.toArray(new PushData[]{});
            // An empty result, for example the cache flush with nothing cached, returns false and
            // sends nothing.
            if (pushsOut.length < 1) {
                WnsLog.i(TAG, "there's no push to main proc");
                recv = false;
            } else {
                WnsLog.i(TAG, "sending " + pushsOut.length + " pushes to main proc");
                WnsNotify.sendPush(pushsOut, accountUin);
                recv = true;
                // The local broadcast and test counter count only pushes that arrived in this
                // call, not the cached ones resent with them.
                if (newPushCount > 0) {
                    // 用于测试时获取服务器下发的push个数
                    if (Global.isLogcatEnable()) {
                        int curPushCount = Option.getInt(TEST_PUSH_COUNT, 0);
                        Option.putInt(TEST_PUSH_COUNT, curPushCount + newPushCount).commit();
                    }

                    WnsLog.i(TAG, "recv new push,sending broadcast " + Const.Push.BROADCASTER_WNS_RECV_PUSH);
                    // Broadcast within the app process only, carrying the uin and the number of
                    // new pushes.
                    Intent intent = new Intent(Const.Push.BROADCASTER_WNS_RECV_PUSH);
                    intent.putExtra("param_uin", accountUin);
                    intent.putExtra("param_push_count", newPushCount);
                    LocalBroadcastManager.getInstance(Global.getContext()).sendBroadcast(intent);
                }
            }
        }
        return recv;
    }

    /**
     * Counts cached pushes whose getTime is more than 5 * 60 * 1000 = 300000 ms in the past.
     * Nothing is reported when that count is 0.
     */
    private void reportHasCachedPush(PushData[] prePushs) {
        // 上报缓存超过 5 分钟的 push 个数
        long curTime = System.currentTimeMillis();
        int count = 0;
        for (PushData push:prePushs){
            if(curTime - push.getTime() > 5*60*1000)
                count ++;
        }
        if(count > 0)
            AccessCollector.getInstance().report("wns.push.cache",accountUin,0,count,false);
    }

    private void reportHasExpiredPush(int count) {
        WnsLog.i(TAG,"has "+count+"expired push");
        AccessCollector.getInstance().report("wns.push.cache.expire",accountUin,0,count,false);
    }

    /**
     * Produces name;guest;pushEnabled;pushFlag;-1, for example "acct;false;true;3;-1". The push
     * ids are not included.
     */
    @Override
    public String toString() {
        return nameAccount + ";" + guest + ";" + pushEnabled + ";" + pushFlag + ";" + -1;
    }

    /**
     * Accepts a string with at least five semicolon-separated parts whose first part is not blank
     * and not "null" (any case). For example, ";false;true;0;0" is rejected.
     */
    public static boolean isAvailableProtection(String p) {
        if (p != null) {
            String[] parts = p.split(";");
            if (parts != null && parts.length >= 5 && parts[0].trim().length() >= 1 && !"null".equalsIgnoreCase(parts[0])) {
                return true;
            }
        }
        return false;
    }

    /**
     * The last field chooses the subclass: 0 or 4, then 1, 3, 7 or 8, then 2. Any other number, or
     * a parse error, returns null.
     */
    public static AbstractBizServant instanceFactory(WnsBinder parent, String p) {
        try {
            String[] params = p.split(";");
            int businessType = Integer.valueOf(params[params.length - 1].trim());
            switch (businessType) {
                case 0:
                case 4:
                    return new WnsBizServant(parent, params);
                case 1:
                case 3:
                case 7:
                case 8:
                    return new OAuthBizServant(parent, params);
                case 2:
                    return new AnonymousBizServant(parent, params);
            }
        } catch (Exception e) {
            WnsLog.e("AbstractBizServant", "BizServant Recovery Failed", e);
        }
        return null;
    }

    /**
     * Uses the same type mapping as the restore factory. Type 2 builds an anonymous servant with
     * push off and ignores the name and guest arguments.
     */
    public static AbstractBizServant instanceFactory(WnsBinder parent, String nameAccount, boolean guest, int businessType) {
        try {
            switch (businessType) {
                case 0:
                case 4:
                    return new WnsBizServant(parent, nameAccount, guest);
                case 1:
                case 3:
                case 7:
                case 8:
                    return new OAuthBizServant(parent, nameAccount, guest);
                case 2:
                    return new AnonymousBizServant(parent, false);
            }
        } catch (Exception e) {
            WnsLog.e("AbstractBizServant", "BizServant Recovery Failed", e);
        }
        return null;
    }

    /**
     * Also accepts type 9 for the OAuth servant, which the other two factories do not.
     */
    public static AbstractBizServant instanceFactory(WnsBinder parent, String nameAccount, boolean guest, boolean pushEnabled, int pushFlag, int businessType) {
        try {
            switch (businessType) {
                case 0:
                case 4:
                    return new WnsBizServant(parent, nameAccount, guest, pushEnabled, pushFlag);
                case 1:
                case 3:
                case 7:
                case 8:
                case 9:
                    return new OAuthBizServant(parent, nameAccount, guest, pushEnabled, pushFlag);
                case 2:
                    return new AnonymousBizServant(parent, pushEnabled);
            }
        } catch (Exception e) {
            WnsLog.e("AbstractBizServant", "BizServant Recovery Failed", e);
        }
        return null;
    }

    /**
     * Reads fields 0 to 3, plus two of the push ids when the array is long enough. Any exception
     * is logged and leaves the fields as they were. If the name is the string "null", none of the
     * four fields is applied.
     */
    public void fromSavedInstance(String[] params) {
        try {
            String nameAccount = params[0];
            boolean guest = Boolean.valueOf(params[1]);
            boolean pushEnabled = Boolean.valueOf(params[2]);
            int pushFlag = Integer.valueOf(params[3]);

            if (params.length > 5) {
                this.xiaomiId = params[4];
            }
            if (params.length > 6) {
                this.huaweiId = params[5];
            }

            if (!"null".equals(nameAccount)) {
                this.setNameAccount(nameAccount);
                this.setGuest(guest);

                this.pushEnabled = pushEnabled;
                this.pushFlag = pushFlag;
            } else {
                WnsLog.e(TAG, "BizServant Recovery Failed : Account = " + nameAccount);
            }
        } catch (Exception e) {
            WnsLog.e(TAG, "BizServant Recovery Failed", e);
        }
    }

    public WnsBinder getParent() {
        return parent;
    }

    public void setParent(WnsBinder parent) {
        this.parent = parent;
    }

    public String getNameAccount() {
        return nameAccount;
    }

    public void setNameAccount(String nameAccount) {
        this.nameAccount = nameAccount;
    }

    public boolean isGuest() {
        return guest;
    }

    /**
     * Calls onGuestChanged only when the value really changes, passing the old and new values.
     */
    public void setGuest(boolean simple) {
        boolean oldValue = this.isGuest();
        this.guest = simple;
        if (oldValue != guest) {
            this.onGuestChanged(oldValue, this.isGuest());
        }
    }

    public boolean isPushEnabled() {
        return pushEnabled;
    }

    public int getPushFlag() {
        return pushFlag;
    }

    /**
     * Ignored in guest mode. Otherwise it re-registers push only if the switch or the flag
     * actually changed. It shares the monitor on this with onPushRegisterResult.
     */
    public void setPushArgs(boolean pushEnabled, int pushFlag) {
        synchronized (this) {
            if (isGuest()) {
                WnsLog.w(TAG, "Guest DON'T Support PushArgs Change From Now On :(");
            } else {
                boolean oldEnabled = this.pushEnabled;
                int oldFlag = this.pushFlag;
                this.pushEnabled = pushEnabled;
                this.pushFlag = pushFlag;

                if (oldEnabled != this.pushEnabled || oldFlag != this.pushFlag) {
                    this.onPushArgsChanged(oldEnabled, oldFlag, this.pushEnabled, this.pushFlag);
                }
            }
        }
    }

    /**
     * Each id setter stores the id and then forces a scene-2 registration through
     * onPushArgsChanged, even when the id is unchanged.
     */
    public void setXiaomiId(String xiaomiId) {
        this.xiaomiId = xiaomiId;
        this.onPushArgsChanged(pushEnabled, pushFlag, pushEnabled, pushFlag);
    }

    public void setOppoId(String oppoId) {
        this.oppoId = oppoId;
        this.onPushArgsChanged(pushEnabled, pushFlag, pushEnabled, pushFlag);
    }

    public void setHuaweiId(String huaweiId) {
        this.huaweiId = huaweiId;
        this.onPushArgsChanged(pushEnabled, pushFlag, pushEnabled, pushFlag);
    }

    public void setVivoId(String vivoId) {
        this.vivoId = vivoId;
        this.onPushArgsChanged(pushEnabled, pushFlag, pushEnabled, pushFlag);
    }

    public long getAccountUin() {
        return accountUin;
    }

    /**
     * Besides storing the uin, it renames TAG and updates DAU on a pool thread for every login
     * type except 1.
     */
    public void setAccountUin(final long accountUin) {
        this.accountUin = accountUin;
        TAG = "Biz." + getAccountUin();

        WnsThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (1 != AuthManager.getInstance().getLoginType(String.valueOf(accountUin))) {
                    DAUManager.getInstance().updateDAU(String.valueOf(accountUin));
                }
            }
        });
    }

    public boolean isRecovered() {
        return recovered;
    }

    public void setRecovered(boolean recovered) {
        this.recovered = recovered;
    }

    /**
     * Default for non-anonymous servants; transfer skips ensureB2Login when this returns true.
     */
    public boolean isAnonymous() {
        return false;
    }


    /**
     * 清除所有尚未执行的 push 注册任务
     */
    public void removeAllPendingPushReg() {
        // Copies the set under its own lock, because iterating a synchronized set needs the caller
        // to hold that lock. It then clears the set so queued tasks fail their contains check, and
        // removes them from the handler.
        Set<Runnable> copyPending;
        synchronized (pushRegisterRun) {
            copyPending = new HashSet<Runnable>(pushRegisterRun);
        }

        pushRegisterRun.clear();
        for (Runnable runnable : copyPending) {
            bizInvoker.getHandler().removeCallbacks(runnable);
        }
    }

    /**
     * Starts at construction time and is moved forward by each addLifeTime call, so each interval
     * is counted once.
     */
    private long lastLifetime = SystemClock.elapsedRealtime();

    /**
     * Adds the whole seconds since the last call to the stored key_lifetime. For example, 90900 ms
     * adds 90, and the leftover 900 ms is not carried over because lastLifetime is reset to now.
     */
    final void addLifeTime() {
        Option.putInt("key_lifetime",
                Option.getInt("key_lifetime", 0)
                        + (int) ((SystemClock.elapsedRealtime() - lastLifetime) / 1000));
        Option.apply();
        lastLifetime = SystemClock.elapsedRealtime();
    }

    /**
     * Reports once the stored total reaches 24 * 3600 = 86400 seconds; reportLifetime then removes
     * the key.
     */
    final void reportLifetimeIfNeed() {
        if (Option.getInt("key_lifetime", 0) >= 24 * 3600) {
            WnsLog.i(TAG, "lifetime bigger than 24 hours, report now ");
            reportLifetime();
        }
    }

    /**
     * Posted to bizInvoker, where bizCallback sends the start report and then checks whether a
     * lifetime report is due.
     */
    public void reportWhenStart() {
        bizInvoker.getHandler().obtainMessage(MSG_START_REPORT).sendToTarget();
    }

    /**
     * The start source is collected and delivered at once, not left for a later batch.
     */
    final void reportStartSource() {
        int start_src = WnsBinder.Instance.getStartSource();

        Statistic statistic = AccessCollector.getInstance().create();
        statistic.setValue(10, "wns.start.source");
        statistic.setValue(9, accountUin);
        statistic.setValue(12, 0);
        statistic.setValue(11, start_src);
        AccessCollector.getInstance().collect(statistic);
        //立即上报
        AccessCollector.getInstance().forceDeliver();
        AccessCollector.getInstance().flush();
        WnsLog.i(TAG, "start service  scene = " + start_src);
    }


    /**
     * Reports the stored lifetime together with the start source saved by the previous run, then
     * saves the current source for next time. The action name and scene depend on whether
     * EmptyService says the daemon should start.
     */
    final void reportLifetime() {
        //上报
        int total_lifetime = Option.getInt("key_lifetime", 0);
        // The saved source defaults to the current one when nothing was stored yet.
        int start_src = Option.getInt("start_source", WnsBinder.Instance.getStartSource());
        Option.putInt("start_source", WnsBinder.Instance.getStartSource());
        Option.apply();

        // Nothing is reported when the total is 0, but the current start source is still saved
        // above.
        if (total_lifetime > 0) {
            int scene;
            String action;
            if (EmptyService.shouldStartDaemon()) {
                action = "wns.start.lifetime";
                scene = 4;
            } else {
                action = "wns.start.lifetime.nodaemon";
                scene = 5;
            }
            Statistic statistic = AccessCollector.getInstance().create();
            statistic.setValue(10, action);
            statistic.setValue(9, accountUin);
            statistic.setValue(12, total_lifetime);
            statistic.setValue(11, start_src);
            AccessCollector.getInstance().collect(statistic);
            //立即上报
            AccessCollector.getInstance().forceDeliver();
            AccessCollector.getInstance().flush();

            // Removed only after the report, so the count starts again from 0 for the next period.
            Option.remove("key_lifetime");
            Option.apply();

            ZZReportProxy.getInstance().reportSimpleScene(scene, "lifetime", total_lifetime);
        }

        WnsLog.i(TAG, "wns lifetime = " + total_lifetime + "sec, start src = " + start_src);
    }

}
