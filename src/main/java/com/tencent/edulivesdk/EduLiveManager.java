/*
 * Singleton that runs one live classroom session at a time and relays its events. startSession
 * fetches a privilege key through the WNS protocol and copies the response into the config. It
 * then hands the config to EduLiveImpl and, once init completes, creates the room. EduLiveImpl
 * reports back through notifyEvent, which moves the session state, files reports and forwards
 * events to the registered listener. A start request during an active session is queued in
 * mNextLiveConfig and launched when the state reaches FINISH; a close during preparation is
 * deferred through mNeedCloseSession. startSession, closeSession and notifyEvent assert they run
 * on the UI thread.
 */
package com.tencent.edulivesdk;

import android.os.Environment;
import android.os.SystemClock;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.utils.AssertUtils;
import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.adapt.IEduLive;
import com.tencent.edulivesdk.adapt.IEduLiveReport;
import com.tencent.edulivesdk.adapt.ILiveConfig;
import com.tencent.edulivesdk.adapt.IQueryConfigInfo;
import com.tencent.edulivesdk.av.ErrorModule;
import com.tencent.edulivesdk.base.SDKInfo;
import com.tencent.edulivesdk.event.EduLiveEvent;
import com.tencent.edulivesdk.event.IEduLiveEvent;
import com.tencent.edulivesdk.internal.EduLiveImpl;
import com.tencent.edulivesdk.internal.IWnsProtocol;
import com.tencent.edulivesdk.internal.InternalApplication;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMSdkConfig;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * TRTC/AV直播房间管理类
 */
public class EduLiveManager implements IEduLiveEvent {

    private static final String TAG = "EduLive.Manager";

    /**
     * Called right after createRoom, only when init finished and no close was requested meanwhile.
     */
    public interface IStartSessionListener {
        void onCreateRoom();
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface SessionState {
    }

    /**
     * startSession sets PREPARE; RoomCreating sets STARTING; RoomCreated sets STARTED; cancel,
     * error, timeout and RoomClosed all set FINISH, after which a new session may be started.
     */
    private static final int SESSION_ORIGINAL = 0;//初始状态
    private static final int SESSION_PREPARE = 1;//准备中
    private static final int SESSION_STARTING = 2;//正在创建房间，还未收到RoomCreated事件回调
    private static final int SESSION_STARTED = 3;//已收到RoomCreated事件回调
    private static final int SESSION_FINISH = 4;//房间已关闭或创建失败

    /**
     * Stays 0 until initIMSDK or setQCloudAppId assigns it.
     */
    private int QCLOUD_APPID;

    private int mSessionState = SESSION_ORIGINAL;
    private ILiveConfig mCurrentLiveConfig;//当前的直播间信息
    private ILiveConfig mNextLiveConfig;//当前房间关闭后待启动的配置

    private final EduLiveImpl mEduLive;
    private final SDKInfo mSDKInfo;
    /**
     * Set when closeSession arrives before room creation has begun (ORIGINAL or PREPARE). It is
     * consumed either in the init callback, which cancels creation, or on RoomCreated, which
     * closes the new room at once. A fresh startSession clears it.
     */
    private boolean mNeedCloseSession;

    private IEduLiveEvent mEduLiveListener;

    private int mRecvKBps;    // 接收码率
    private long mTimestamp; // 时间戳
    private boolean mHasNtpSucc;              //记录NTP同步是否成功
    private long mNtpTimeDelta;             //NTP时间戳偏差
    private boolean mHasSetNtpTimeDelta;  //记录是否已设置NTP时间戳偏差

    /**
     * The application context is stored before EduLiveImpl is built; EduLiveImpl gets this manager
     * as its event sink, so its events pass through notifyEvent first.
     */
    EduLiveManager() {
        InternalApplication.get().setContext(EduFramework.getApplicationContext());

        mEduLive = new EduLiveImpl(this);
        mSDKInfo = new SDKInfo();
    }

    public static EduLiveManager getInstance() {
        return EduLiveHolder.instance;
    }

    /**
     * The instance is built when this holder class is first loaded, i.e. on the first getInstance
     * call, with the JVM's class-init locking.
     */
    private static class EduLiveHolder {
        private static EduLiveManager instance = new EduLiveManager();
    }

    /**
     * Requests the privilege key, fills config from the response, then initializes EduLiveImpl;
     * callback receives either the init result or a GetTlsPrivilegeKey error.
     */
    private void initLiveConfig(final ILiveConfig config, final IEduLive.IEduLiveInitCallback callback) {
        EduLog.w(TAG, "init----");

        IWnsProtocol.IGetTRtcTlsPrivilegeKeyCallback tlsCallback = new IWnsProtocol.IGetTRtcTlsPrivilegeKeyCallback() {
            @Override
            public void onComplete(int code, String msg, IWnsProtocol.TRtcTlsPrivilegeKeyRsp tlsPrivilegeKeyRsp) {
                // On a failure code the enter request is still reported, with the config as sent.
                // The null-response path below reports nothing.
                if(code != 0) {
                    reportEnterRequest(config);
                    EduLog.e(TAG, "getTlsPrivilegeKey--onError:" + code + " message:" + msg);
                    callback.onError(ErrorModule.GetTlsPrivilegeKey, code, msg);
                    return;
                }

                EduLog.w(TAG, "getTlsPrivilegeKey--onComplete---");
                if(tlsPrivilegeKeyRsp == null) {
                    EduLog.e(TAG, "code = 0, but tlsPrivilegeKeyRsp = null");
                    callback.onError(ErrorModule.GetTlsPrivilegeKey, -1, msg);
                    return;
                }

                EduLog.w(TAG, "getTlsPrivilegeKey : " + tlsPrivilegeKeyRsp.toString());
                // Teacher info goes straight to the listener, not through notifyEvent, so it does
                // not change the session state.
                EduLiveEvent.TeacherInfo teacherInfo = new EduLiveEvent.TeacherInfo(tlsPrivilegeKeyRsp.teacherUin);

                if (null != mEduLiveListener) {
                    mEduLiveListener.notifyEvent(IEduLiveEvent.EvtType.TEACHER_INFO, teacherInfo);
                } else {
                    EduLog.w(TAG, "initLiveConfig : mEduLiveListener is null, return");
                }

                mEduLive.setLiveType(tlsPrivilegeKeyRsp.type);
                config.setType(tlsPrivilegeKeyRsp.type);
                config.setAuthBits(tlsPrivilegeKeyRsp.authBits);
                config.setAuthBuffer(tlsPrivilegeKeyRsp.authBuffer);

                config.setTeacherTinyId(tlsPrivilegeKeyRsp.teacherTinyId);
                config.setTeacherUin(String.valueOf(tlsPrivilegeKeyRsp.teacherUin));
                config.setTeacherIdentity(tlsPrivilegeKeyRsp.teacherUin);

                config.setUseSpeedOut(tlsPrivilegeKeyRsp.useSpeedOut);
                config.setUserSig(tlsPrivilegeKeyRsp.userSig);
                config.setPrivilegeKey(tlsPrivilegeKeyRsp.privilegeKey);
                config.setTeacherPrivilegeKey(tlsPrivilegeKeyRsp.teacherPrivilegeKey);

                config.setTeacherVideoRoomId(tlsPrivilegeKeyRsp.teacherVideoRoomId);

                config.setGroupRoomID(tlsPrivilegeKeyRsp.groupVideoRoomId);
                config.setRoomMode(tlsPrivilegeKeyRsp.roomMode);
                config.setRoomType(tlsPrivilegeKeyRsp.roomType);

                config.setMainStreamId(tlsPrivilegeKeyRsp.mainStreamId);
                config.setAuxStreamId(tlsPrivilegeKeyRsp.auxStreamId);

                // The response's app id replaces the config's only when positive; otherwise the id
                // used for this request is kept.
                if (tlsPrivilegeKeyRsp.sdkAppId > 0) {
                    config.setTXCloudAppId(tlsPrivilegeKeyRsp.sdkAppId);
                }

                // Order matters: the report sees the filled config, and EduLiveImpl must hold the
                // config before initEduContext runs the callback that creates the room.
                reportEnterRequest(config);
                mEduLive.setLiveConfig(config);
                mEduLive.initEduContext(callback);
            }
        };

        IWnsProtocol wns = InternalApplication.get().getWns();
        // Without a WNS protocol the error is raised synchronously, so startSession ends with
        // RoomCreatedError and FINISH before it returns.
        if (null == wns) {
            EduLog.e(TAG, "IWnsProtocol wns null");
            callback.onError(ErrorModule.GetTlsPrivilegeKey, -1, "Wns null");
            return;
        }

        wns.getTlsPrivilegeKey(config.getTXCloudAppId(),
                config.getLongCourseId(),
                config.getTermId(),
                config.getLessonId(),
                config.getNickName(),
                getAuth(),
                config.getGroupRoomID(),
                tlsCallback);
    }

    /**
     * Fixed value passed as the auth argument of getTlsPrivilegeKey.
     */
    private long getAuth() {
        return 171L;
    }


    /**
     * Destroys the AV context without touching mSessionState or any queued config.
     */
    public void clearLive() {
        if(mEduLive != null) {
            mEduLive.destroyAVContext();
        }
    }

    /**
     * In STARTING, STARTED or FINISH the room is closed now. In ORIGINAL or PREPARE the close is
     * deferred through mNeedCloseSession. With destroy true the listener is detached in every
     * case, so later events are not forwarded.
     */
    public void closeSession(boolean destroy) {
        AssertUtils.assertOnUiThread();
        // A config still queued by startSession is dropped, so closing does not start it.
        mNextLiveConfig = null;

        if (mEduLive == null) {
            EduLog.w(TAG, "closeSession, has already closeRoom skip, current state::" + mSessionState);
            return;
        } else if (mSessionState != SESSION_STARTED && mSessionState != SESSION_STARTING && mSessionState != SESSION_FINISH) {
            EduLog.w(TAG, "closeSession, closeRoom later, current state:" + mSessionState);
            mNeedCloseSession = true;
        } else {
            EduLog.w(TAG, "closeSession, closeRoom, current state::" + mSessionState);
            mEduLive.closeRoom(destroy);
            mNeedCloseSession = false;
        }

        if (destroy) {
            mEduLiveListener = null;
        }
    }

    public IEduLive getEduLive() {
        return mEduLive;
    }

    /**
     * Falls back to wall-clock time minus elapsedRealtime, then caches it as a non-NTP value.
     * Example: currentTimeMillis 1,700,000,000,000 and elapsedRealtime 3,600,000 give
     * 1,699,996,400,000.
     */
    public long getNtpTimeDelta() {
        if (mHasSetNtpTimeDelta)
            return mNtpTimeDelta;

        long time = SystemClock.elapsedRealtime();
        long offset = System.currentTimeMillis() - time;
        setNtpTimeDelta(offset, false);
        return offset;
    }

    public int getQCloudAppId() {
        return QCLOUD_APPID;
    }

    public int getRecvKBps() {
        return mRecvKBps;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public boolean hasNtpSucc() {
        return mHasNtpSucc;
    }

    /**
     * 初始化IM
     */
    public void initIMSDK(int qcloudAppId) {
        // The app id is stored on every call, but the IM SDK is only initialized if it is not
        // already, so a second call with another id leaves the IM SDK on the first.
        QCLOUD_APPID = qcloudAppId;
        if (!TIMManager.getInstance().isInited()) {
            TIMSdkConfig config = new TIMSdkConfig(qcloudAppId)
                    .enableLogPrint(true)
                    .setLogLevel(4)
                    .setLogPath(Environment.getExternalStorageDirectory().getPath() + "/tecent/imsdklogs/com/tencent/avsdk/");
            // The test-environment flag is read here, so setTestEnv must precede the first
            // initIMSDK to have effect.
            config.setTestEnv(mSDKInfo.isIsTestEnv());
            TIMManager.getInstance().init(InternalApplication.get().getContext(), config);
        }
    }

    public boolean isDebug() {
        return mSDKInfo.isDebug();
    }

    public boolean isTRTCLive() {
        return mEduLive.isTRtcLive();
    }

    /**
     * Updates the session state first and files the matching report. It then either starts a
     * queued config or forwards the event to the listener, never both.
     */
    @Override
    public void notifyEvent(EvtType type, Object event) {
        EduLog.w(TAG, "notifyEvent:" + type + " event:" + event);
        AssertUtils.assertOnUiThread();

        IEduLiveReport livereport = InternalApplication.get().getReport();

        switch (type) {
            case RoomCreating:
                mSessionState = SESSION_STARTING;
                break;
            case RoomCreated:
                mSessionState = SESSION_STARTED;
                if (livereport != null) {
                    livereport.reportEnterRoomSuccess(mCurrentLiveConfig);
                }
                break;
            case RoomCreatedCancel:
                mSessionState = SESSION_FINISH;
                if (livereport != null) {
                    livereport.reportEnterRoomSuccess(mCurrentLiveConfig);
                }
                break;
            case RoomCreatedError:
                mSessionState = SESSION_FINISH;
                if (livereport != null) {
                    livereport.reportEnterRoomFail((EduLiveEvent.RoomCreateError) event, mCurrentLiveConfig);
                }
                break;
            case RoomConnectTimeout:
                mSessionState = SESSION_FINISH;
                if (livereport != null) {
                    livereport.reportRoomConnectTimeout((EduLiveEvent.TimeoutEvent) event, mCurrentLiveConfig);
                }
                break;
            case RoomClosed:
                mSessionState = SESSION_FINISH;
                break;
            case StuckReport:
                if (livereport != null) {
                    livereport.reportStuck((EduLiveEvent.StuckReportEvent) event, mCurrentLiveConfig);
                }
                break;

            default:
                break;
        }

        // The queued config is taken and cleared only when this event left the state at FINISH;
        // otherwise it is kept for a later event.
        final ILiveConfig config = mNextLiveConfig;
        if (mSessionState == SESSION_FINISH) {
            mNextLiveConfig = null;
        }

        // Handles a close that arrived before creation began and that init did not catch. The
        // RoomCreated event is still forwarded below.
        if (type == EvtType.RoomCreated && mNeedCloseSession) {
            EduLog.w(TAG, "notifyEvent:mNeedCloseSession closeRoom");
            mEduLive.closeRoom(false);
            mNeedCloseSession = false;
        }

        // Example: startSession(A) reaches STARTED, then startSession(B) queues B and closes A's
        // room. RoomClosed sets FINISH, B is taken and restarted with no listener, and the
        // listener never receives that RoomClosed.
        if (mSessionState == SESSION_FINISH && config != null) {
            EduLog.w(TAG, "notifyEvent:startNextSession");
            startSession(config, null);
        } else {
            if (mEduLiveListener != null) {
                mEduLiveListener.notifyEvent(type, event);
            }
        }
    }

    /**
     * Does nothing when no report implementation has been set.
     */
    public void reportEnterRequest(ILiveConfig config) {
        if (InternalApplication.get().getReport() != null) {
            InternalApplication.get().getReport().reportEnterRoomRequest(config);
        }
    }

    public void setCloudConfigImpl(IQueryConfigInfo queryConfigImpl) {
        InternalApplication.get().setCSC(queryConfigImpl);
    }

    /**
     * After changing the debug flag, getEduAVContext is called on the live instance and its result
     * discarded.
     */
    public void setDebug(boolean isDebug) {
        mSDKInfo.setDebug(isDebug);
        if (mEduLive != null) {
            mEduLive.getEduAVContext();
        }
    }

    public void setEduLiveReport(IEduLiveReport report) {
        InternalApplication.get().setReport(report);
    }

    public void setEventListener(IEduLiveEvent event) {
        mEduLiveListener = event;
    }

    public void setLiveType(int type) {
        mEduLive.setLiveType(type);
    }

    /**
     * Marks the delta as set, so getNtpTimeDelta returns it from then on. isSucc records whether
     * it came from a successful NTP sync; the fallback passes false.
     */
    public void setNtpTimeDelta(long deltaTime, boolean isSucc) {
        EduLog.w(TAG, "set deltaTime:%s", deltaTime);

        mNtpTimeDelta = deltaTime;
        mHasSetNtpTimeDelta = true;
        mHasNtpSucc = isSucc;
    }


    public void setQCloudAppId(int appId) {
        QCLOUD_APPID = appId;
    }

    public void setRecvKBps(int recvKBps) {
        mRecvKBps = recvKBps;
    }

    public void setTestEnv(boolean isTestEnv) {
        mSDKInfo.setIsTestEnv(isTestEnv);
    }

    public void setTimestamp(long timestamp) {
        mTimestamp = timestamp;
    }

    public void setWnsRequest(IWnsProtocol wns) {
        InternalApplication.get().setWns(wns);
    }

    /**
     * 1. 如果当前状态在 [ 1. 准备中|2. 正在创建房间,还未收到RoomCreated事件回调|3. 已收到RoomCreated事件回调 ]
     * 则记录新的配置,若已初始化则先关闭当前的房间,等房间结束之后再用新配置创建房间
     * 2. 否则先进行初始化,并在初始化成功之后创建房间
     */
    public void startSession(final ILiveConfig config, final IStartSessionListener listener) {
        // config is dereferenced here, so it must not be null.
        EduLog.w(TAG, "startSession:" + config.getTermId() + " mSessionState:" + mSessionState);
        AssertUtils.assertOnUiThread();

        EduLog.w(TAG, "mEduLive.isInit = " + mEduLive.isInit() + "，mEduLive.isTRTCType = " + mEduLive.isTRtcLive());

        // While a session is preparing or running, the new config is only queued; notifyEvent
        // starts it once the state reaches FINISH.
        if (mSessionState == SESSION_PREPARE || mSessionState == SESSION_STARTING || mSessionState == SESSION_STARTED) {

            // Only one config can wait; a newer request replaces the earlier queued one.
            if (mNextLiveConfig != null) {
                EduLog.w(TAG, "abort startSession with config:" + config.getTermId());
            }

            // "PREPARE||STARTING||STARTED"
            mNextLiveConfig = config;
            // The room is closed only if init is done and the multi-room control exists. Otherwise
            // the queued config waits for a later FINISH, such as an init error.
            if (mEduLive.isInit() && mEduLive.getRoomMultiCtrl() != null) {
                EduLog.w(TAG, "startSession:" + config.getTermId() + " closeRoom---");
                mEduLive.closeRoom(false);
            }
        } else {
            // "FINISH" || "ORIGINAL"
            mSessionState = SESSION_PREPARE;
            mNeedCloseSession = false;
            mCurrentLiveConfig = config;

            initLiveConfig(config, new IEduLive.IEduLiveInitCallback() {
                @Override
                public void onComplete() {
                    // mNeedCloseSession may have been set by closeSession while the key request
                    // and init were in flight.
                    if (!mNeedCloseSession) {
                        EduLog.w(TAG, "startSession, init finish, createRoom");
                        mEduLive.createRoom();
                        if (listener != null) {
                            listener.onCreateRoom();
                        }
                    } else {
                        EduLog.w(TAG, "startSession, init finish, need close session, cancel create room!");
                        // The cancel moves the state to FINISH and can start a config queued after
                        // the close, so the flag is reset only after this call.
                        notifyEvent(EvtType.RoomCreatedCancel, null);
                        mNeedCloseSession = false;
                    }
                }

                @Override
                public void onError(ErrorModule module, int errCode, String errInfo) {
                    // Errors from the key request or init end the session in FINISH, which may
                    // launch a queued config.
                    notifyEvent(EvtType.RoomCreatedError, new EduLiveEvent.RoomCreateError(module, errCode, errInfo));
                }
            });
        }

    }

}
