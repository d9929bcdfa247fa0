/*
 * Runs a student's raise-hand-to-speak flow in a live classroom. Server pushes arrive through the
 * inner push listener, and user actions come back from the view controller through the
 * IHandsUpOptListener methods. Both paths keep three things in step: the hands-up view's state,
 * the AV session role (speaker or audience), and a simulated camera feed that starts once the
 * speaker role is granted. After each change the view's visible rect is posted on the UI thread to
 * the listener given to setHandsUpStateListener. enterClass starts the flow by querying the room's
 * speak mode, and unInit tears it down.
 */
package com.tencent.edu.module.audiovideo.handsup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.widget.FrameLayout;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.permission.PermissionManager;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.module.audiovideo.handsup.protocol.BaseHandsUpProtocolManager;
import com.tencent.edu.module.audiovideo.handsup.protocol.IHandsUpPushListener;
import com.tencent.edu.module.audiovideo.handsup.protocol.IMyHandsUpInfoListener;
import com.tencent.edu.module.audiovideo.handsup.protocol.TXCloudHandsUpProtocolManager;
import com.tencent.edu.module.audiovideo.session.EduAVSession;
import com.tencent.edu.module.audiovideo.widget.ClassroomActivity;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.FileUtil;
import com.tencent.edu.utils.IEduListener;
import com.tencent.edulivesdk.adapt.IEduLive;
import com.tencent.edulivesdk.adapt.IExternalCaptureCtrl;
import com.tencent.edulivesdk.adapt.IVideoCtrl;
import com.tencent.edulivesdk.internal.FillCustomDataInterval;
import com.tencent.edulivesdk.internal.FillFrameInterval;
import com.tencent.edulivesdk.internal.InternalApplication;
import com.tencent.edutea.R;

public class HandsUpManager implements IHandsUpOptListener {
    private static final String TAG = "edu_HandsUpManager";
    private final long mAbstractId;
    private final EduAVSession mLiveAVSession;
    private final ClassroomActivity.ClassroomMsgSession mMsgSession;
    private IHandsViewCtrl mHandsViewCtrl;
    private IEduListener<Rect> mHandsUpStateListener;
    /**
     * Kept so that a view attached later, by a mode push or by enterClass, gets the current
     * orientation.
     */
    private boolean mIsFullscreen;
    private Activity mActivity;
    private PermissionManager mPermissionManager;
    /**
     * Both interval helpers are created once and reused: simulateOpenCamera starts them and
     * changeRoleToAudience stops them.
     */
    private FillFrameInterval mFillFrameInterval = new FillFrameInterval();
    private FillCustomDataInterval mFillCustomDataInterval = new FillCustomDataInterval();
    private final BaseHandsUpProtocolManager mSpeakModeManager;
    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * initHandsUpProtocolManager hands it to the protocol manager.
     */
    private final IHandsUpPushListener mHandsUpPushListener = new IHandsUpPushListener() {
        public void onTalkOver() {
            LogUtils.w(TAG, "onTalkOver---");
            //关闭视频编码上行,切换到观众角色
            changeRoleToAudience();
            mHandsViewCtrl.cancelTalk();
            notifyHandsUpStateChanged();
        }

        public void onTalk() {
            LogUtils.w(TAG, "onTalk---");
            //切换成发言者角色,开始视频编码上行
            mHandsViewCtrl.showTips(MiscUtils.getString(R.string.handsup_connecting));
            notifyHandsUpStateChanged();
            // The connecting tip and a notification go out first, so the UI shows progress while
            // the role change is pending.
            changeRoleToSpeaker(new IEduListener() {

                @Override
                public void onError(final int code, String s) {
                    mHandsViewCtrl.markChangedRoleFail();
                    notifyHandsUpStateChanged();
                    // After a failed role change the server is told the hand is down, so the
                    // student does not stay queued.
                    HandsUpManager.this.handsUpAction(false);
                    ThreadMgr.postToUIThread(new Runnable() {
                        @Override
                        public void run() {
                            Tips.showToast("与老师连接失败，请退出房间后重试(" + code + ")");
                        }
                    });
                }

                @Override
                public void onComplete(int i, Object o) {
                    // The fake feed starts before showTalk, so frames are flowing by the time the
                    // talk UI appears.
                    simulateOpenCamera();
                    mHandsViewCtrl.showTalk();
                    notifyHandsUpStateChanged();
                }
            });
        }

        @Override
        public void onRankChanged() {
            LogUtils.w(TAG, "onRankChanged---");
            // Rank only matters while waiting in line, so pushes are ignored when the view is not
            // in hand-up state.
            if (!mHandsViewCtrl.isHandUp()) {
                LogUtils.w(TAG, "onRankChanged---not handsup");
                return;
            }
            getLastTimeHansUpState();
        }

        @Override
        public void onSpeakModeChanged(int mode) {
            LogUtils.w(TAG, "onSpeakModeChanged---" + "mode:" + mode);
            // Mode 5 attaches and shows the hands-up view. Any other mode removes it, and a raised
            // hand is first dropped to audience with a toast.
            if (mode == 5) {
                mHandsViewCtrl.attachHandsUpView();
                mHandsViewCtrl.switchOrientation(mIsFullscreen);
                mHandsViewCtrl.showHandsUpWithAnimation(new IEduListener<Rect>() {

                    @Override
                    public void onError(int code, String s) {

                    }

                    @Override
                    public void onComplete(int code, Rect rect) {
                        notifyHandsUpStateChanged(rect);
                    }
                });
            } else {
                LogUtils.w(TAG, "onCancelHandsUp---");
                if (mHandsViewCtrl.isHandUp()) {
                    Tips.showToast(R.string.handsup_cancel_all_state);
                    changeRoleToAudience();
                }
                mHandsViewCtrl.detachHandsUpView();
                mHandsViewCtrl.cancelHandsUp();
                notifyHandsUpStateChanged();
            }
        }
    };

    public HandsUpManager(Activity activity, long abstractId, EduAVSession liveAVSession,
                          ClassroomActivity.ClassroomMsgSession msgSession, FrameLayout ppt_container) {
        mAbstractId = abstractId;
        mLiveAVSession = liveAVSession;
        mMsgSession = msgSession;
        mActivity = activity;
        // Passing this makes the view controller call back into onHandsUp, onHandsUpCancel and
        // onTalkCancel.
        mHandsViewCtrl = new HandsUpViewCtrl(activity, ppt_container, HandsUpManager.this);
        mSpeakModeManager = initHandsUpProtocolManager();
    }

    private void changeRoleToAudience() {
        // The frames and custom data that simulateOpenCamera pushes stop with the speaker role.
        mFillFrameInterval.stopFillFrame();
        mFillCustomDataInterval.stopFillCustomData();
        // With no session the role change is skipped, but the fills above are still stopped.
        if (mLiveAVSession != null) {
            mLiveAVSession.changeRoleToAudience();
        }
    }

    private void changeRoleToSpeaker(IEduListener listener) {
        if (mLiveAVSession != null) {
            mLiveAVSession.changeRoleToSpeaker(listener);
        }
    }

    /**
     * 获取上次退出房间前的举手状态
     */
    private void getLastTimeHansUpState() {
        LogUtils.d(TAG, "getLastTimeHansUpState---");
        // The (int) cast keeps only the low 32 bits of the long id. Every protocol call here
        // passes the id this way.
        mSpeakModeManager.getLastHandsUpState((int) mAbstractId, new IMyHandsUpInfoListener() {

            @Override
            public void onError(int errorCode, String msg) {

            }

            @Override
            public void onMyHandsUpInfo(int state, int rank) {
                LogUtils.w(TAG, "getLastHandsUpState." + "state:" + state + ",rank:" + rank);
                // Only state 1 moves the view to the waiting line with the given rank. Other
                // states leave the view alone but still notify.
                if (state == 1) {
                    LogUtils.w(TAG, "handsupLineToWait---");
                    mHandsViewCtrl.handsUpLineToWait();
                    mHandsViewCtrl.updateWaitNumber(rank);
                }
                notifyHandsUpStateChanged();
            }
        });
    }

    /**
     * 获取当前课堂模式,直播/举手上台
     */
    private void getRoomSpeakMode() {
        mSpeakModeManager.getHandsUpSpeakMode((int) mAbstractId, new IEduListener<Integer>() {

            @Override
            public void onError(int code, String s) {

            }

            @Override
            public void onComplete(final int code, Integer speakMode) {
                // Any mode other than 5 does nothing here, so the view stays detached until a mode
                // push arrives.
                if (speakMode == 5) {
                    mHandsViewCtrl.attachHandsUpView();
                    mHandsViewCtrl.switchOrientation(mIsFullscreen);
                    mHandsViewCtrl.showHandsUpWithAnimation(new IEduListener<Rect>() {
                        @Override
                        public void onError(int code, String s) {

                        }

                        @Override
                        public void onComplete(int code2, Rect rect) {
                            notifyHandsUpStateChanged(rect);
                            // When the show animation reports code 1, a lower-hand request is sent
                            // right after the view appears.
                            if (code2 == 1) {
                                handsUpAction(false);
                            }
                        }
                    });
                }
            }
        });
    }

    private void handsUpAction(boolean isHandup) {
        // One call both raises and lowers the hand, chosen by isHandup. A successful reply needs
        // no action, because the view was already updated by the caller.
        mSpeakModeManager.handsUpAction((int) mAbstractId, isHandup, new IEduListener() {
            @Override
            public void onError(int errorCode, String msg) {
                // Failures are shown only while the view still shows a raised hand. A failed lower
                // request after the view was cleared stays silent.
                if (!mHandsViewCtrl.isHandUp()) {
                    return;
                }
                mHandsViewCtrl.showTips(MiscUtils.getString(R.string.handsup_failed));
                notifyHandsUpStateChanged();
            }

            @Override
            public void onComplete(int i, Object o) {

            }
        });
    }

    private BaseHandsUpProtocolManager initHandsUpProtocolManager() {
        return new TXCloudHandsUpProtocolManager(mHandsUpPushListener);
    }

    /**
     * 已经请求到麦克风权限,去申请举手
     */
    private void requestHandsUp() {
        // Pay status -1 together with pay type 1 blocks the request with a tip, before the
        // speech-ban check.
        if (mLiveAVSession.getRequestInfo().mPayStatus == -1 && mLiveAVSession.getRequestInfo().mPayType == 1) {
            Tips.showToast(R.string.handsup_apply_tips);
            return;
        }
        if (mMsgSession.isForbidSpeechAll() || mMsgSession.isForbidSpeechSingle()) {
            Tips.showToast(R.string.handsup_forbid);
            return;
        }
        // The view moves to waiting before the server replies. A failure is reported later through
        // handsUpAction's onError.
        handsUpAction(true);
        mHandsViewCtrl.handsUpLineToWait();
        mHandsViewCtrl.showTips(MiscUtils.getString(R.string.handsup_handing));
        notifyHandsUpStateChanged();
    }

    private void simulateOpenCamera() {
        if (mLiveAVSession == null) {
            return;
        }
        final IEduLive eduLive = mLiveAVSession.getEduLive();
        // The external capture is enabled on this session's video controller. The callback gets
        // the capture controller that frames are pushed into.
        IVideoCtrl videoCtrl = eduLive.getVideoCtrl();
        videoCtrl.enableExternalCapture(true, new IVideoCtrl.IEnableExternalCaptureCallback() {
            @Override
            public void onComplete(int errCode, IExternalCaptureCtrl externalCaptureCtrl) {
                if (externalCaptureCtrl == null) {
                    return;
                }
                // Custom data is filled only when the live config's useSpeedOut is 1. Otherwise
                // only frames are pushed.
                int useSpeedOut = eduLive.getEduAVContext().getLiveConfig().getUseSpeedOut();
                if (useSpeedOut == 1) {
                    mFillCustomDataInterval.fillCustomData(1000);
                } else {
                    LogUtils.d(TAG, "didn't use speedout");
                }
                // A missing asset gives null data, and dataLen becomes 0 below.
                byte[] data = FileUtil.loadAssetFile(InternalApplication.get().getContext(), "voice_call.yuv");
                IVideoCtrl.VideoFrame frame = new IVideoCtrl.VideoFrame();
                frame.data = data;
                frame.dataLen = data != null ? data.length : 0;
                frame.stride = 1280;
                frame.width = 320;
                frame.height = 240;
                frame.cameraAngle = 0;
                frame.colorFormat = 0;
                // 1000 / 15f is 66.67, and the cast truncates it to 66 as the fill interval.
                mFillFrameInterval.fillFrame(externalCaptureCtrl, frame, (long) (1000 / 15f));
            }
        });
    }

    public void enterClass() {
        getRoomSpeakMode();
    }

    public void notifyHandsUpStateChanged() {
        ThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                // A fresh Rect is filled by getVisibleRect at run time, so it reflects the view
                // after the queued UI changes.
                Rect rect = new Rect();
                mHandsViewCtrl.getVisibleRect(rect);
                // The field is read when the runnable runs, so whichever listener was set last
                // gets the rect.
                mHandsUpStateListener.onComplete(0, rect);
            }
        });
    }

    @Override
    public void onHandsUp() {
        LogUtils.d(TAG, "onSpeakModeChanged--");
        // The manager and its grant observer are created only on the first tap. Later taps reuse
        // them, so the observer is registered once.
        if (mPermissionManager == null) {
            mPermissionManager = new PermissionManager();
            mPermissionManager.registerGrantObserver(new PermissionManager.GrantListener() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    EduLog.e(TAG, "onActivityResult, requestCode:%s, resultCode:%s, data:%s",
                            requestCode, resultCode, data);
                }

                @Override
                public void onGrant(int code, String[] strings, int[] ints) {
                    // Only grant results with code 3 go on to the hands-up request. Other codes
                    // are ignored.
                    if (code != 3) {
                        return;
                    }
                    requestHandsUp();
                }
            });
        }
        // Every tap re-checks the microphone permission. requestHandsUp runs later from onGrant,
        // not from here.
        mPermissionManager.checkMicroPermissionWithTips(
                mActivity, "语音上台需要获得麦克风的权限，请您允许后续权限的获取");
    }

    @Override
    public void onHandsUpCancel() {
        LogUtils.w(TAG, "onHandsUpCancel--");
        handsUpAction(false);
    }

    public void onStop() {
        // Nothing happens unless the view shows a raised hand. In that case the view is removed
        // and the talk is cancelled.
        if (mHandsViewCtrl.isHandUp()) {
            mHandsViewCtrl.detachHandsUpView();
            onTalkCancel();
        }
    }

    @Override
    public void onTalkCancel() {
        LogUtils.w(TAG, "onTalkCancel--");
        // The local role and feed are dropped first. The server is then told, whatever its reply.
        changeRoleToAudience();
        handsUpAction(false);//告诉账号后台主动取消上台
    }

    public void setHandsUpStateListener(IEduListener<Rect> handsUpStateListener) {
        mHandsUpStateListener = handsUpStateListener;
    }

    public void switchOrientation(boolean isFullscreen) {
        // The orientation is stored and also applied at once to any view already attached.
        mIsFullscreen = isFullscreen;
        mHandsViewCtrl.switchOrientation(isFullscreen);
    }

    public void unInit() {
        // onStop runs first so that a raised hand is dropped while the view and protocol
        // controllers still exist.
        onStop();
        mHandsViewCtrl.onDestroy();
        mSpeakModeManager.onDestroy();
        if (mPermissionManager != null) {
            mPermissionManager.unregisterGrantObserver();
        }
    }

    /**
     * Unlike the no-argument overload, this one forwards a rect that the show animation has
     * already measured, instead of measuring the view.
     */
    private void notifyHandsUpStateChanged(final Rect rect) {
        ThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                mHandsUpStateListener.onComplete(0, rect);
            }
        });
    }
}
