/*
 * Wraps the AV SDK context for a live classroom: it creates the SDK context with its audio, video
 * and TIM login controllers, logs in to TIM, starts the context, enters, switches and exits the
 * room, and turns SDK room callbacks into events on the injected IEduLiveEvent. The expected order
 * is createAVContext, then init (the subclass onInit drives loginTim and startAVContext), then
 * enterAVRoom. mAVStatus tracks progress through EduContextState and gates re-entry, exit and late
 * callbacks. Per-room entered flags are cached in memory and persisted to the AV_SDK preferences,
 * so a room whose flag is still true on the next successful entry triggers an exit and one
 * re-entry. Endpoint media flags are kept per identifier in mEndpointMap and sent as
 * VideoStateChanged batches.
 */
package com.tencent.edulivesdk.av;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import androidx.annotation.Nullable;

import com.tencent.av.opengl.GraphicRendererMgr;
import com.tencent.av.sdk.AVCallback;
import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVEndpoint;
import com.tencent.av.sdk.AVRoomMulti;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.component.impl.ThreadPoolManager;
import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.adapt.IAudioCtrl;
import com.tencent.edulivesdk.adapt.ILiveConfig;
import com.tencent.edulivesdk.adapt.IRoomMultiCtrl;
import com.tencent.edulivesdk.adapt.IVideoCtrl;
import com.tencent.edulivesdk.base.AppUtil;
import com.tencent.edulivesdk.event.EduLiveEvent;
import com.tencent.edulivesdk.event.EduLiveEvent.VideoStateChanged.VideoStateInfo;
import com.tencent.edulivesdk.event.IEduLiveEvent;
import com.tencent.edulivesdk.event.IEduLiveEvent.EvtType;
import com.tencent.edulivesdk.internal.EduContextState;
import com.tencent.edulivesdk.util.EduLiveReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the room event listener itself, so passing this to enterRoom routes onEnterRoomComplete,
 * onExitRoomComplete, endpoint updates and the other SDK callbacks back here; subclasses supply
 * onInit, enterRoom and createRole.
 */
public abstract class AbstractAVContext implements IAVContext, TIMLoginCtrl.ITIMUserStatusListener, AVRoomMulti.EventListener
{

    private static final String TAG = "EduLive.AbstractAVContext";
    private AVContext mAVContext;
    private TIMLoginCtrl mTIMLoginCtrl;

    /**
     * SDK result meaning the context or room is already in that state; start treats it as success,
     * and enter ignores it when the relation id still matches.
     */
    private static final int AV_ERR_HAS_IN_STATE = 1003;
    /**
     * This code and AV_ERR_TIMLOGIN_OUT, together with 1005 and 10001, are the enter results that
     * qualify for the delayed retry; 6014 retries by rerunning onInit instead of enterRoom.
     */
    private static final int AV_ERR_NET_TIMEOUT =  6012;
    private static final int AV_ERR_TIMLOGIN_OUT = 6014;


    private final Context     mContext;
    private IEduLiveEvent     mLiveEventMgr;
    private RoomMultiCtrlImpl mRoomMultiCtrl;
    private AudioCtrlImpl     mAudioCtrl;
    private VideoCtrlImpl     mVideoCtrl;

    /**
     * Set when a stale entered flag forces an exit; onExitRoomComplete clears it and calls
     * enterAVRoom once instead of sending RoomClosed.
     */
    private boolean mNeedEnterRoomAgain;
    /**
     * Delayed re-entry posted on the UI handler when enterAVRoom finds a room already entered; it
     * is created once, reused across calls and cancelled by removeEnterRunnable.
     */
    private Runnable mEnterDelayRunnable;

    private ILiveConfig                   mLiveConfig;

    private EduContextState mAVStatus = EduContextState.Original;      //记录当前的SDK状态

    /**
     * Snapshot of the AV_SDK preferences loaded on a worker thread; while it is null, flag reads
     * return false and saves are skipped.
     */
    private Map<String, Object>        mEnterFlagsMap;
    private Runnable mRetryEnterRunnable;
    /**
     * Error code of the failed entry that scheduled mRetryEnterRunnable, read when the retry runs
     * to choose between onInit and enterRoom.
     */
    private int                        mRetryResult;
    private IAVContext.IAVContextInitCallback mAVContextInitCallback;
    /**
     * Room id of the last successful entry, used by exitRoom to clear that room's persisted flag.
     */
    private long                       mCurRoomId;
    /**
     * Retries used for the current enterAVRoom call; reset there, so each call allows RETRY_COUNT
     * (one) retry.
     */
    private int                        mCurrentRetry;
    /**
     * Relation id recorded on successful entry, compared with the current config on a 1003 result
     * and reset to zero on exit.
     */
    private int                        mRelationId;
    private static final int RETRY_COUNT = 1;
    private static final int RETRY_DELAY_TIME = 2 * 1000;
    /**
     * Per-identifier media state accumulated across endpoint events, so each event changes one
     * flag and keeps the others; cleared on exit.
     */
    private Map<String, LiveEndPoint> mEndpointMap = new HashMap<>();

    /**
     * Must be set before room entry: enterAVRoom, the enter and exit callbacks and endpoint
     * updates call mLiveEventMgr without a null check.
     */
    public void setEventListener(IEduLiveEvent liveEvent)
    {
        mLiveEventMgr = liveEvent;
    }

    AbstractAVContext(Context context)
    {
        this.mContext = context;
    }

    /**
    * @param initCallback 初始化结果回调，交由子类onInit使用
    */
    @Override
    public final void init(ILiveConfig liveConfig, final IAVContext.IAVContextInitCallback initCallback)
    {
        mLiveConfig = liveConfig;
        // The video controller exists only after createAVContext, so calling init before it leaves
        // the controller without this config.
        if (mVideoCtrl != null) 
        {
            mVideoCtrl.setLiveConfig(mLiveConfig);
        }
        // Kept so a retry after a 6014 enter failure can rerun onInit with the same callback.
        mAVContextInitCallback = initCallback;
        onInit(liveConfig, initCallback);
    }

    /**
     * 不同类型SDK的初始化流程由子类实现
     */
    abstract void onInit(ILiveConfig liveConfig, final IAVContext.IAVContextInitCallback liveInitCallback);

    /**
     * 创建AVContext
     * @return 是否可用，true:已存在或成功创建，false:创建失败
     */
    public boolean createAVContext() 
    {
        // Repeated calls are harmless: an existing context is reported as usable and the
        // controllers are not rebuilt.
        if (mAVContext != null) 
        {
            EduLog.w(TAG, "AbstractAVContext is not null, createAVContext will fail");
            return true;
        }
        
        if (mContext == null)
        {
            EduLog.e(TAG, "AbstractAVContext init fail, mContext is null");
            return false;
        }
        try 
        {
            // Both a thrown exception and a null return count as failure, and in either case all
            // controllers stay null.
            mAVContext = AVContext.createInstance(mContext);
        } 
        catch (Exception e)
        {
            EduLog.e(TAG, "AbstractAVContext init fail, createInstance exception", e);
            return false;
        }
        if (mAVContext == null)
        {
            EduLog.e(TAG, "AbstractAVContext init fail,AVContext null");
            return false;
        }
        // Each controller wraps the matching SDK control and gets this context; they are built
        // only after the SDK context exists.
        mAudioCtrl = new AudioCtrlImpl(this, mAVContext.getAudioCtrl());
        mVideoCtrl = new VideoCtrlImpl(this, mAVContext.getVideoCtrl());
        mTIMLoginCtrl = new TIMLoginCtrl(this);
        initEnterFlags(); //防止主线程io操作
        return true;
    }

    @Override
    public void destroy()
    {
        // Pending delayed or retry entries are cancelled first so none runs against the torn-down
        // context; controllers go next, then the room exit and the SDK stop and destroy.
        EduLog.w(TAG, "destroy--");
        removeEnterRunnable();

        // Returning to Original lets a later loginTim start the context again, since its ordinal
        // check skips starting only from ContextStarted onwards.
        mAVStatus = EduContextState.Original;

        mTIMLoginCtrl.destroy();
        mAudioCtrl.destroy();
        mVideoCtrl.destroy();

        // The exit is sent only while the SDK still reports a room, and destroy does not wait for
        // onExitRoomComplete.
        if (isRoomEntered())
        {
            mAVContext.exitRoom();
        }
        mAVContext.stop();
        mAVContext.destroy();
    }

    /**
     * Subclasses build the enter parameters; createRole is called only when start completes with
     * result 0, not on 1003.
     */
    abstract void enterRoom(ILiveConfig liveBaseConfig, AVRoomMulti.EventListener enterRoomListener);
    abstract protected void createRole(AVContext avContext);

    /**
     * Fills StartParam from the live config (account type, uin as identifier, appId both as number
     * and as string) and starts the SDK context; the result reaches the callback asynchronously as
     * onComplete or onError.
     */
    void startAVContext(final int appId, final IAVContext.IAVContextInitCallback callback)
    {
        EduLog.w(TAG, "startAVContext--appId:" + appId);

        AVContext.StartParam startParam = new AVContext.StartParam();
        startParam.accountType = mLiveConfig.getTimAccountType();
        startParam.sdkAppId = appId;
        startParam.appIdAt3rd = String.valueOf(appId);
        startParam.identifier = mLiveConfig.getUin();             //identifier from module user
        startParam.engineCtrlType = 2;

        // ContextCreated is set before start, so a start that throws leaves the state at
        // ContextCreated.
        mAVStatus = EduContextState.ContextCreated;
        if (mAVContext != null) 
        {
            try 
            {
                mAVContext.start(startParam, new AVCallback() 
                {
                    @Override
                    public void onComplete(int result, String errMsg) 
                    {
                        EduLog.w(TAG, "mAVContext.start--onComplete:" + result + " error:" + errMsg);

                        // A role is created only on a fresh start; 1003 still counts as started
                        // below but skips createRole.
                        if (result == 0)
                        {
                            createRole(mAVContext);
                        }

                        if (result == 0 || result == AV_ERR_HAS_IN_STATE)
                        {
                            mAVStatus = EduContextState.ContextStarted;
                            callback.onComplete();
                        }
                        else
                        {
                            mAVStatus = EduContextState.ContextStartFailed;
                            callback.onError(ErrorModule.StartAVContext, result, errMsg);
                        }
                    }
                });
            }
            catch (Exception e) 
            {
                // A thrown start is reported as -2 and returns before the app version and
                // ContextStarting are set.
                EduLog.e(TAG, "AVContext.start error:", e);
                callback.onError(ErrorModule.StartAVContext, -2, e.getMessage());
                return;
            }
        }
        else 
        {
            // Reported with the CreateContext module and -1 when createAVContext has not produced
            // a context.
            callback.onError(ErrorModule.CreateContext, -1, null);
            return;
        }

        // The version string is AND_, then K12_ or EDU_ by config, then the app version name.
        mAVContext.setAppVersion("AND_" + (mLiveConfig.isK12() ? "K12_" : "EDU_") + AppUtil.getVersionName(mContext));
        
        mAVStatus = EduContextState.ContextStarting;
    }

    /**
     * Applies fixed overrides to whatever the subclass put in the builder: mic and speaker off at
     * entry (onEnterRoomComplete enables the speaker on success), automatic room creation on, and
     * fixed audio category and receive modes.
     */
    void enterRoomInternal(AVRoomMulti.EventListener enterRoomListener, AVEnterParamBuilder builder)
    {
        EduLog.w(TAG, "enterRoomInternal AVContextState: " + mAVStatus);

        builder.isEnableMic(false);
        builder.isEnableSpeaker(false);

        builder.autoCreateRoom(true);
        builder.audioCategory(1);
        builder.videoRecvMode(1);
        builder.screenRecvMode(1);

        AVRoomMulti.EnterParam enterParam = builder.build();

        mAVContext.enterRoom(enterRoomListener, enterParam);

        // RoomEntering is set right after the request, which makes another enterAVRoom before the
        // callback return with RoomCreatedCancel.
        mAVStatus = EduContextState.RoomEntering;
    }

    @Override
    public void enterAVRoom()
    {
        // Each entry request starts with a fresh retry budget.
        mCurrentRetry = 0;
        EduLog.w(TAG, "enterAVRoom-- current state:" + mAVStatus);

        // A request while an entry is in flight is rejected with RoomCreatedCancel rather than
        // queued.
        if (EduContextState.RoomEntering == mAVStatus)
        {
            EduLog.w(TAG, "enterAVRoom state is RoomEntering");
            mLiveEventMgr.notifyEvent(EvtType.RoomCreatedCancel, null);
            return;
        }

        // Removing it first stops back-to-back calls from queuing two delayed entries.
        if (mEnterDelayRunnable != null)
        {
            EduLog.w(TAG, "EnterDelayRunnable not null,remove it first");
            EduFramework.getUiHandler().removeCallbacks(mEnterDelayRunnable);
        }

        // When a room is already entered it exits and re-enters after 2000 ms; unlike the direct
        // path, no RoomCreating event is sent for that delayed entry.
        if (isRoomEntered())
        {
            EduLog.w(TAG, "warning!!! isRoomEntered:true, will exitRoom and enterRoom in 2s");

            exitRoom();
            if (mEnterDelayRunnable == null)
            {
                mEnterDelayRunnable = new Runnable()
                {
                    @Override
                    public void run()
                    {
                        enterRoom(mLiveConfig, AbstractAVContext.this);
                    }
                };
            }
            EduFramework.getUiHandler().postDelayed(mEnterDelayRunnable, 2000);
        }
        else
        {
            mLiveEventMgr.notifyEvent(EvtType.RoomCreating, null);

            enterRoom(mLiveConfig, this);
        }
    }

    @Override
    public void exitRoom()
    {
        // Returns early in RoomExiting and RoomExited, so repeated calls do nothing; any other
        // state proceeds.
        EduLog.w(TAG, "exitRoom--state:" + mAVStatus);
        if (EduContextState.RoomExiting == mAVStatus || EduContextState.RoomExited == mAVStatus)
        {
            EduLog.w(TAG, "has exit,do nothing");
            return;
        }

        if (mAudioCtrl != null)
        {
            // The speaker is muted and the video controller destroyed before the SDK exit is
            // requested.
            mAudioCtrl.enableSpeaker(false);
        }
        if (mVideoCtrl != null)
        {
            mVideoCtrl.destroy();
        }
        // Pending delayed or retry entries are cancelled whatever the room state.
        removeEnterRunnable();

        // Only a room that actually exists gets an SDK exit and waits for onExitRoomComplete.
        if (isRoomEntered())
        {
            mAVContext.exitRoom();
            mAVStatus = EduContextState.RoomExiting;
            EduLog.w(TAG, "exiting room");
        }
        else if (EduContextState.RoomEnterFailed == mAVStatus || EduContextState.RoomDisconnect == mAVStatus || EduContextState.RoomEntering == mAVStatus)
        {
            mAVStatus = EduContextState.RoomExited;
            EduLog.w(TAG, "exit room, but room is disconnect, do nothing");
        }

        // Clearing the persisted flag marks a clean exit, so the next successful entry into this
        // room is not treated as stale.
        saveEnterFlag(false, mCurRoomId);

        // Reset so a later 1003 enter result cannot match the old room's relation id.
        mRelationId = 0;
        mEndpointMap.clear();
    }

    private void removeEnterRunnable()
    {
        if (mEnterDelayRunnable != null)
        {
            EduFramework.getUiHandler().removeCallbacks(mEnterDelayRunnable);
        }
        if (mRetryEnterRunnable != null)
        {
            EduFramework.getUiHandler().removeCallbacks(mRetryEnterRunnable);
        }
    }

    @Override
    public IAudioCtrl getAudioCtrl()
    {
        return mAudioCtrl;
    }

    @Override
    public ILiveConfig getLiveConfig()
    {
        return mLiveConfig;
    }

    @Override
    public long getRoomId() 
    {
        // Returns 0 when there is no room.
        IRoomMultiCtrl roomMultiCtrl = getRoomMultiCtrl();
        return roomMultiCtrl == null ? 0 : roomMultiCtrl.getRoomId();
    }

    @Nullable
    @Override
    public IRoomMultiCtrl getRoomMultiCtrl()
    {
        // Returns null when there is no context or room; the wrapper is rebuilt whenever the SDK
        // returns a different room object, so a wrapper for an earlier room is never returned.
        if (mAVContext == null) 
        {
            return null;
        }
        AVRoomMulti avRoomMulti = mAVContext.getRoom();
        if (avRoomMulti == null)
        {
            return null;
        }
        if (mRoomMultiCtrl == null || mRoomMultiCtrl.mAVRoomMulti != avRoomMulti)
        {
            mRoomMultiCtrl = new RoomMultiCtrlImpl(avRoomMulti);
        }
        return mRoomMultiCtrl;
    }
    @Override
    public EduContextState getState() {
        return mAVStatus;
    }

    @Override
    public TIMLoginCtrl getTIMLoginCtr()
    {
        return mTIMLoginCtrl;
    }

    @Override
    public IVideoCtrl getVideoCtrl() {
        return mVideoCtrl;
    }

    @Override
    public boolean isRoomEntered()
    {
        // Room presence comes only from the SDK returning a room, independent of mAVStatus.
        return getRoomMultiCtrl() != null;
    }

    /**
     * loginTim 成功后再startAVContext，若已启动则直接回调完成
     */
    void loginTim(final int appId, String tinyId, String sig, final IAVContext.IAVContextInitCallback callback)
    {
        // Reported as -1001 when createAVContext has not created the login controller.
        if (mTIMLoginCtrl == null)
        {
            EduLog.w(TAG, "mTIMLoginCtrl == null");
            callback.onError(ErrorModule.TIMLogin, -1001, "mTIMLoginCtrl == null");
            return;
        }
        mTIMLoginCtrl.loginTim(mLiveConfig, appId, tinyId, sig, new TIMLoginCtrl.ITIMLoginCallback()
        {
            @Override
            public void onComplete(int retCode, String errMsg)
            {
                if (retCode != 0)
                {
                    callback.onError(ErrorModule.TIMLogin, retCode, errMsg);
                    return;
                }
                // Relies on EduContextState declaration order: in any state declared at or after
                // ContextStarted the context is not started again and the callback completes at
                // once.
                if (mAVStatus.ordinal() >= EduContextState.ContextStarted.ordinal()) {
                    EduLog.w(TAG, "loginTim  skip startAVContext, mAVStatus:" + mAVStatus);
                    callback.onComplete();
                } else {
                    startAVContext(appId, callback);
                }
            }
        });
    }

    @Override
    public void onCameraSettingNotify(int i, int i1, int i2)
    {
        //摄像头参数设置回调
        EduLog.i(TAG,"onCameraSettingNotify: "+i+" "+i1+" "+i2);
    }

    @Override
    public void onDisableAudioIssue()
    {
        EduLog.e(TAG,"OnDisableAudioIssue");
    }

    @Override
    public void onEndpointsUpdateInfo(int eventid, String[] identifierList)
    {
        // Duplicates are dropped first so one identifier yields one entry per batch; updates
        // arriving while not in a room or with no identifiers are ignored.
        String[] uniqueList = unique(identifierList);
        EduLog.i(TAG, "onEndpointsUpdateInfo!!! eventId: " + eventid + " identifierList length:" + identifierList.length + " unique Size:" + uniqueList.length);
        IRoomMultiCtrl roomMultiCtrl = getRoomMultiCtrl();
        if (!isRoomEntered() || roomMultiCtrl == null)
        {
            return;
        }
        if (uniqueList.length == 0)
        {
            EduLog.e(TAG, "identifierList.length == 0");
            return;
        }
        List<LiveEndPoint> infoList = updateEndpointsInfo(eventid, uniqueList, roomMultiCtrl);

        //notify videoState Info
        notifyVideoState(eventid, infoList);
    }

    /**
     * Looks up or creates the cached LiveEndPoint for each identifier, sets the single media flag
     * the event id names and returns the entries touched. Example: event 3 then event 5 for the
     * same id leaves camera and audio both true, since flags persist between events. Empty ids and
     * ids the room cannot resolve are skipped; an unrecognised event id still returns the cached
     * entry unchanged.
     */
    private List<LiveEndPoint> updateEndpointsInfo(int eventid, String[] identifierList, IRoomMultiCtrl roomMultiCtrl)
    {
        // 构造videoStateInfo信息
        List<LiveEndPoint> endPointList = new ArrayList<>();
        for (String id : identifierList)
        {
            if (TextUtils.isEmpty(id)) {
                EduLog.e(TAG, "updateEndpointsInfo eventId:%s, id is null", eventid);
                continue;
            }
            LiveEndPoint info = mEndpointMap.get(id);
            if (info == null)
            {
                info = new LiveEndPoint();
                AVEndpoint endpoint = roomMultiCtrl.getEndpointById(id);
                if (endpoint == null) {
                    EduLog.e(TAG, "getEndpointById return null, eventId:%s, id:%s", eventid, id);
                    continue;
                }
                // The cached id comes from the endpoint, while the map key is the identifier from
                // the event.
                info.id = endpoint.getId();
                mEndpointMap.put(id, info);
            }
            switch (eventid)
            {
                case 3:
                    info.hasCameraVideo = true;
                    break;
                case 4:
                    info.hasCameraVideo = false;
                    break;
                case 9:
                    info.hasMediaVideo = true;
                    break;
                case 10:
                    info.hasMediaVideo = false;
                    break;
                case 7:
                    info.hasScreenVideo = true;
                    break;
                case 8:
                    info.hasScreenVideo = false;
                    break;
                case 5:
                    info.hasAudio = true;
                    break;
                case 6:
                    info.hasAudio = false;
            }
            endPointList.add(info);
        }
        return endPointList;
    }

    /**
     * Keeps the first occurrence of each value in its original order, using List.contains, so a
     * null entry is kept once.
     */
    private String[] unique(String[] source)
    {
        List<String> list = new ArrayList<>(source.length);
        for (String item : source)
        {
            if (!list.contains(item)) {
                list.add(item);
            }
        }
        return list.toArray(new String[0]);
    }

    /**
     * Nothing is sent when every entry is filtered out, for example a batch holding only the local
     * user's id for a non-teacher.
     */
    private void notifyVideoState(int eventid, List<LiveEndPoint> endPoints)
    {
        EduLog.i(TAG, "notifyVideoState id: " + eventid + "  list " + endPoints.size());
        EduLiveEvent.VideoStateChanged event = new EduLiveEvent.VideoStateChanged();
        for (LiveEndPoint point : endPoints)
        {
            if (point == null)
            {
                EduLog.e(TAG,"End point is null ");
                continue;
            }

            VideoStateInfo info = buildVideoStateChange(eventid, point);
            if (info != null)
            {
                event.mVideoStateInfoList.add(info);
            }

        }
        if (event.mVideoStateInfoList.size() > 0)
        {
            mLiveEventMgr.notifyEvent(EvtType.VideoStateChanged, event);
        }
    }

    private VideoStateInfo buildVideoStateChange(int eventid, LiveEndPoint point)
    {
        VideoStateInfo info = null;
        String tinyId = point.id;
        // A user found in the teacher list gets events for every endpoint, including itself; any
        // other user skips endpoints whose id equals its own uin.
        if (mLiveConfig.getTeacherListProvider() != null && mLiveConfig.getTeacherListProvider().isTeacherFromTeacherList(mLiveConfig.getUin()))
        {
            EduLog.e(TAG,"buildVideoStateChange current MySelf is Teacher");
        }
        else if (mLiveConfig.getUin().equals(tinyId))
        {
            EduLog.e(TAG, "End point event: "+eventid+" tinyId:" + tinyId);
            return info;
        }

        info = new VideoStateInfo();
        EduLog.w(TAG, "End point event: "+eventid+" tinyId:" + tinyId);

        info.hasCameraVideo = point.hasCameraVideo;
        info.hasScreenVideo = point.hasScreenVideo;
        info.hasMediaVideo = point.hasMediaVideo;
        info.hasAudio = point.hasAudio;
        // All four cached flags are copied first, then start and source type follow the event:
        // camera 3/4 as source 1, screen 7/8 as 2, media 9/10 as 3, and audio 5/6 as 101 with
        // start true for both and hasAudio carrying on or off; any other event id yields null.
        switch (eventid)
        {
            case 3:
                info.mStart = true;
                info.mAccount = tinyId;
                info.mSrcType = 1;
                break;
            case 7:
                info.mStart = true;
                info.mAccount = tinyId;
                info.mSrcType = 2;
                break;
            case 4:
                info.mStart = false;
                info.mAccount = tinyId;
                info.mSrcType = 1;
                break;
            case 8:
                info.mStart = false;
                info.mAccount = tinyId;
                info.mSrcType = 2;
                break;
            //补充音频
            case 5:
                EduLog.d(TAG,"点名上台功能：学生开麦事件"+", mAccount :"+tinyId+",mStart :"+true);
                info.mStart = true;
                info.hasAudio = true;
                info.mAccount = tinyId;
                info.mSrcType = 101;
                break;
            case 6:
                EduLog.d(TAG,"点名上台功能：学生关麦事件"+", mAccount :"+tinyId+",mStart :"+true);
                info.mStart = true;
                info.hasAudio = false;
                info.mAccount = tinyId;
                info.mSrcType = 101;
                break;
            case 9:
                info.mStart = true;
                info.mAccount = tinyId;
                info.mSrcType = 3;
                break;
            case 10:
                info.mStart = false;
                info.mAccount = tinyId;
                info.mSrcType = 3;
                break;
            default:
                return null;
        }
        return info;
    }

    @Override
    public void onEnterRoomComplete(final int result, final String msg)
    {
        EduLog.w(TAG, "onEnterRoomComplete result=%d  msg: %s", result, msg);
        // Results arriving after an exit began are dropped, so a late entry cannot revive a
        // session being torn down.
        if (EduContextState.RoomExiting == mAVStatus || EduContextState.RoomExited == mAVStatus)
        {
            EduLog.e(TAG, "onEnterRoomComplete, but room has exited, abandon it, cur AVStatus:" + mAVStatus.ordinal());
            return;
        }

        if (result != 0)
        {
            //当前断言为某次进入成功后回包，第二次进入回包1003，QAVSDK认为已经在房间内（被动处理）
            if (result == AV_ERR_HAS_IN_STATE)
            {
                long current = getRelationId();
                if (mRelationId != 0 && mRelationId == current)
                {
                    EduLog.e(TAG, "enterRoom error 1003, but room has entered,do nothing.roomId:" + current);
                    return;
                }
            }
            mAVStatus = EduContextState.RoomEnterFailed;

            //retry to enter room after 2000 ms
            if (mCurrentRetry < RETRY_COUNT && (result == 1005 || result == 10001 || result == AV_ERR_NET_TIMEOUT || result == AV_ERR_TIMLOGIN_OUT))
            {
                mCurrentRetry++;
                mRetryResult = result;
                EduLog.e(TAG, "onEnterRoomComplete fail, will retry in 2s");
                if (mRetryEnterRunnable == null)
                {
                    mRetryEnterRunnable = new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            EduLog.w(TAG, "retry enterRoom---");
                            if (mRetryResult == AV_ERR_TIMLOGIN_OUT) {
                                onInit(mLiveConfig, mAVContextInitCallback);
                            } else {
                                enterRoom(mLiveConfig, AbstractAVContext.this);
                            }
                        }
                    };
                }
                EduFramework.getUiHandler().postDelayed(mRetryEnterRunnable, RETRY_DELAY_TIME);
                return;
            }
            mLiveEventMgr.notifyEvent(EvtType.RoomCreatedError, new EduLiveEvent.RoomCreateError(ErrorModule.QueryInterface, result, msg));
            return;
        }

        // On success the relation id and room id are recorded; a missing or non-positive room id
        // is then treated as a failed entry.
        mRelationId = getRelationId();
        long roomId = isRoomEntered() ? getRoomId() : -1;
        mCurRoomId = roomId;

        EduLog.w(TAG, "CreateRoom Complete! result = %d, roomId = %d", result, roomId);
        if (roomId <= 0)
        {
            //roomId undefined
            mAVStatus = EduContextState.RoomEnterFailed;
            String errMsg = "RoomId:" + roomId + "_Error:" + msg;
            mLiveEventMgr.notifyEvent(EvtType.RoomCreatedError, new EduLiveEvent.RoomCreateError(ErrorModule.CreateRoomFail, result, errMsg));
            return;
        }

        // A true persisted flag for this room means the last session ended without exitRoom; the
        // code exits, reports it and re-enters from onExitRoomComplete, and because exitRoom
        // clears the flag the re-entry passes this check.
        if (getHasEnterRoom(roomId))
        {
            EduLog.e(TAG, "exit room abnormal ,exit room first");
            mNeedEnterRoomAgain = true;
            exitRoom();
            reportExitReEnter();
            return;
        }
        // The flag is set true only after every check passes, and exitRoom sets it false again.
        saveEnterFlag(true, roomId);

        mAudioCtrl.enableSpeaker(true);

        mAVContext.setRenderMgr(GraphicRendererMgr.getInstance());

        mAVStatus = EduContextState.RoomEntered;
        mLiveEventMgr.notifyEvent(EvtType.RoomCreated, roomId);
    }

    @Override
    public void setRenderMgrAndHolder11(SurfaceHolder holder)
    {
        // Needs a created context; it hands the shared renderer manager and the surface holder to
        // the SDK.
        mAVContext.setRenderMgrAndHolder(GraphicRendererMgr.getInstance(), holder);
    }
    private boolean getHasEnterRoom(long roomId)
    {
        // Reads only the in-memory snapshot: a non-positive room id, an unloaded map, a missing
        // key or a non-Boolean value all give false.
        boolean hasEnterRoom = false;
        if (roomId > 0 && mEnterFlagsMap != null)
        {
            Object o = mEnterFlagsMap.get("enter_room_flag" + roomId);
            if (o != null && o instanceof Boolean)
            {
                hasEnterRoom = (boolean)o;
                EduLog.w(TAG, "get enter." + "roomId:" + roomId + ",flag:" + hasEnterRoom);
            }
        }
        return hasEnterRoom;
    }
    private void saveEnterFlag(boolean flag, long roomId)
    {
        // Writes both the snapshot and the preferences (apply is asynchronous); nothing is written
        // for room ids of zero or less or before the snapshot loads. Example: room 123 uses the
        // key enter_room_flag123.
        if (roomId > 0 && mEnterFlagsMap != null)
        {
            String key = "enter_room_flag" + roomId;
            mEnterFlagsMap.put(key, flag);
            mContext.getSharedPreferences("AV_SDK", Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean(key, flag)
                    .apply();
            EduLog.w(TAG, "save enter." + "roomId:" + roomId + ", flag:" + flag);
        }
    }

    @Override
    public void onExitRoomComplete()
    {
        EduLog.e(TAG, "onExitRoomComplete.");
        // With mNeedEnterRoomAgain set, RoomClosed is not sent and enterAVRoom starts a fresh
        // entry with a reset retry count.
        mAVStatus = EduContextState.RoomExited;

        if (mNeedEnterRoomAgain)
        {
            EduLog.w(TAG, "exit room custom, mNeedEnterRoomAgain");
            mNeedEnterRoomAgain = false;
            enterAVRoom();
            return;
        }
        //exit room complete
        mLiveEventMgr.notifyEvent(EvtType.RoomClosed, null);
    }

    @Override
    public void onHwStateChangeNotify(boolean enabled, boolean overTemperature, boolean overPressure, String msg)
    {
        //硬件状态变化回调
        EduLog.e(TAG, "onHwStateChangeNotify:  " + enabled + " " + overTemperature + " " + overPressure + " " + msg);
    }

    @Override
    public void onPrivilegeDiffNotify(int i)
    {
        EduLog.e(TAG, "onPrivilegeDiffNotify: " + i);
    }

    @Override
    public void onRecvCustomData(AVRoomMulti.AVCustomData avCustomData, String s)
    {
        //自定义消息回调
        EduLog.e(TAG, "onRecvCustomData:  " + s);
    }

    @Override
    public void onRoomDisconnect(int i, String s)
    {
        // Reported as a RoomConnectTimeout event; the RoomDisconnect state lets a later exitRoom
        // finish locally without an SDK exit.
        EduLog.e(TAG, "onRoomDisconnect:" + s + "(" + i + ")");
        EduLiveEvent.TimeoutEvent event = new EduLiveEvent.TimeoutEvent(i, s);
        mLiveEventMgr.notifyEvent(EvtType.RoomConnectTimeout, event);
        mAVStatus = EduContextState.RoomDisconnect;
    }

    @Override
    public void onRoomEvent(int i, int i1, Object o)
    {
        //房间事件回调
        EduLog.e(TAG, "onRoomEvent: " + i + "  " + i1 + " " + o);
    }

    @Override
    public void onSemiAutoRecvCameraVideo(String[] strings)
    {
        //半自动模式，对方摄像头回调
        EduLog.e(TAG, "onSemiAutoRecvCameraVideo");
    }

    @Override
    public void onSemiAutoRecvMediaFileVideo(String[] strings)
    {
        //半自动模式，对方媒体文件回调
        EduLog.e(TAG, "onSemiAutoRecvMediaFileVideo");
    }

    @Override
    public void onSemiAutoRecvScreenVideo(String[] strings)
    {
        //半自动模式，对方辅流回调
        EduLog.e(TAG, "onSemiAutoRecvScreenVideo");
    }

    @Override
    public void onStuckReport(long l, int i, int i1, long l1)
    {
        EduLog.e(TAG, "onStuckReport : tinyId = " + l + ", srcType = " + i + ", decodeTime = " + i1 + ", stuckTime = " + l1);
        // The tinyId arrives as a long and is passed on as its decimal string.
        EduLiveEvent.StuckReportEvent event = new EduLiveEvent.StuckReportEvent(String.valueOf(l), i, i1, l1);
        mLiveEventMgr.notifyEvent(EvtType.StuckReport, event);
    }


    @Override
    public void onSwitchRoomComplete(final int result, final String msg)
    {
        EduLog.e(TAG, "onSwitchRoomComplete: " + result + " " + msg);
        // Also receives the local failures 999 and 998 from switchRoom; results are dropped while
        // the room is exiting or exited.
        if (EduContextState.RoomExiting == mAVStatus || EduContextState.RoomExited == mAVStatus)
        {
            EduLog.e(TAG, "onSwitchRoomComplete, but room has exited, abandon it, cur AVStatus:" + mAVStatus.ordinal());
            return;
        }
        if (mLiveEventMgr != null)
        {
            mLiveEventMgr.notifyEvent(EvtType.RoomSwitched, new EduLiveEvent.RoomSwitchResult(result, msg));
        }
    }

    @Override
    public void onUserOffline(int cause, String msg)
    {
        // Any offline cause becomes a LOG_OUT login status change carrying that cause.
        EduLiveEvent.LoginStatusChange event = new EduLiveEvent.LoginStatusChange(EduLiveEvent.LoginStatusChange.LOG_OUT, cause);
        mLiveEventMgr.notifyEvent(EvtType.LoginStatusChanged, event);
    }


    private void reportExitReEnter()
    {
        // Reports the forced exit and re-entry with course, term, task and uin, with an elapsed
        // time of zero.
        if (mLiveConfig == null){
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("courseId",mLiveConfig.getCourseId());
        param.put("termId",String.valueOf(mLiveConfig.getTermId()));
        param.put("taskId", String.valueOf(mLiveConfig.getTaskId()));
        param.put("uin",mLiveConfig.getUin());
        EduLiveReportUtil.reportElapse("classroom_exit_re_enter",param, 0L);
    }

    private void initEnterFlags()
    {
        // Loads on the sub-thread handler to keep preference IO off the main thread; until it
        // runs, mEnterFlagsMap stays null.
        ThreadPoolManager.getInstance().getSubThreadHandler().post(new Runnable()
        {
            @Override
            public void run()
            {
                SharedPreferences sp = mContext.getSharedPreferences("AV_SDK", Context.MODE_PRIVATE);
                mEnterFlagsMap = new HashMap<>(sp.getAll());
            }
        });
    }

    protected int getRelationId(ILiveConfig liveConfig)
    {
        EduLog.i(TAG, "getRelationId isK12:%s, groupRoomId:%s, teacherRoomId:%s abstractId:%s",
                liveConfig.isK12(), liveConfig.getGroupRoomID(), liveConfig.getTeacherVideoRoomId(), liveConfig.getAbstractId());
        // K12 uses the group room id when non-zero, otherwise the teacher video room id; non-K12
        // uses the abstract id. Example: K12 with group room 0 and teacher room 55 gives 55.
        if (liveConfig.isK12()) {
            if (liveConfig.getGroupRoomID() != 0) {
                return liveConfig.getGroupRoomID();
            } else {
                return  liveConfig.getTeacherVideoRoomId();
            }
        } else {
            return liveConfig.getAbstractId();
        }
    }

    private int getRelationId() {
        return getRelationId(mLiveConfig);
    }

    @Override
    public void switchRoom(ILiveConfig targetLiveConfig)
    {
        // Precondition failures are reported through onSwitchRoomComplete, not thrown: 999 for no
        // context or config, 998 when not RoomEntered.
        if (mAVContext == null || targetLiveConfig == null)
        {
            EduLog.i(TAG, "switchRoom mAVContext = null || roomInfo = null");
            onSwitchRoomComplete(999, "mAVContext null");
            return;
        }

        EduLog.i(TAG, "switchRoom.AVStatus:" + mAVStatus);
        if (mAVStatus != EduContextState.RoomEntered) {
            EduLog.i(TAG, "switchRoom AVStatus not in RoomEntered.status:" + mAVStatus);
            onSwitchRoomComplete(998, "AVStatus not in RoomEntered:" + mAVStatus);
            return;
        }

        // The target room id comes from the target config, but the auth bits and buffer come from
        // the current config; mLiveConfig and mAVStatus are not changed here, and the result
        // arrives in onSwitchRoomComplete.
        AVRoomMulti.ChangeRoomInfo.Builder builder = new AVRoomMulti.ChangeRoomInfo.Builder(targetLiveConfig.getTeacherVideoRoomId());
        builder.auth(mLiveConfig.getAuthBits(), mLiveConfig.getAuthBuffer());
        AVRoomMulti.ChangeRoomInfo info = new AVRoomMulti.ChangeRoomInfo(builder);
        mAVContext.switchRoom(info);
    }

    /**
     * Mutable cache entry shared by mEndpointMap and the lists passed to notifyVideoState, so
     * later events update the same object.
     */
    public static class LiveEndPoint {
        public String id;
        public boolean hasCameraVideo;
        public boolean hasMediaVideo;
        public boolean hasScreenVideo;
        public boolean hasAudio;

        @Override
        public String toString() {
            return "LiveEndPoint{" +
                    "id='" + id + '\'' +
                    ", hasCameraVideo=" + hasCameraVideo +
                    ", hasMediaVideo=" + hasMediaVideo +
                    ", hasScreenVideo=" + hasScreenVideo +
                    ", hasAudio=" + hasAudio +
                    '}';
        }
    }
}
