// Stand-in for the AV SDK (com.tencent.av): a plain stand-in that lets the code run.
package com.tencent.av.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.tencent.av.opengl.GraphicRendererMgr;

/**
 * The AV engine of one signed-in user. Starting, entering, switching and leaving a room complete
 * and are reported on the main thread as the SDK does; the room's only member is the local user.
 */
public class AVContext {

    public static class StartParam {
        public int sdkAppId;
        public String appIdAt3rd;
        public String accountType;
        public String identifier;
        public int engineCtrlType;
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Context mContext;
    private final AVAudioCtrl mAudioCtrl = new AVAudioCtrl();
    private final AVVideoCtrl mVideoCtrl;
    private final AVCustomSpearEngineCtrl mSpearEngineCtrl = new AVCustomSpearEngineCtrl();
    private StartParam mStartParam;
    private boolean mStarted;
    private String mAppVersion;
    private AVRoomMulti mRoom;
    private AVRoomMulti.EventListener mRoomListener;
    private GraphicRendererMgr mRenderMgr;
    private SurfaceHolder mHolder;

    private AVContext(Context context) {
        mContext = context;
        mVideoCtrl = new AVVideoCtrl(this);
    }

    public static AVContext createInstance(Context context) {
        return new AVContext(context);
    }

    /**
     * 0 on start; 1003 when already started; 1004 without an app id or identifier.
     */
    public void start(StartParam param, final AVCallback callback) {
        final int result;
        if (param == null || param.sdkAppId == 0 || TextUtils.isEmpty(param.identifier)) {
            result = 1004;
        } else if (mStarted) {
            result = 1003;
        } else {
            mStartParam = param;
            mStarted = true;
            result = 0;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete(result, result == 0 ? "" : "start failed");
            }
        });
    }

    public void setAppVersion(String version) {
        mAppVersion = version;
    }

    public AVAudioCtrl getAudioCtrl() {
        return mAudioCtrl;
    }

    public AVVideoCtrl getVideoCtrl() {
        return mVideoCtrl;
    }

    public AVCustomSpearEngineCtrl getCustomSpearEngineCtrl() {
        return mSpearEngineCtrl;
    }

    public AVRoomMulti getRoom() {
        return mRoom;
    }

    boolean isInRoom() {
        return mRoom != null;
    }

    /**
     * The room is the one the relation id names; a context that has not started can't enter.
     */
    public int enterRoom(final AVRoomMulti.EventListener listener, final AVRoomMulti.EnterParam param) {
        mRoomListener = listener;
        final boolean ok = mStarted && param != null && param.relationId != 0;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    mRoom = new AVRoomMulti(param.relationId, mStartParam.identifier, mSpearEngineCtrl);
                    listener.onEnterRoomComplete(0, "");
                } else {
                    listener.onEnterRoomComplete(1004, "enter room failed");
                }
            }
        });
        return 0;
    }

    public int switchRoom(final AVRoomMulti.ChangeRoomInfo info) {
        final AVRoomMulti.EventListener listener = mRoomListener;
        if (listener == null) {
            return 1;
        }
        final boolean ok = mRoom != null && info != null && info.roomId != 0;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    mRoom = new AVRoomMulti(info.roomId, mStartParam.identifier, mSpearEngineCtrl);
                }
                listener.onSwitchRoomComplete(ok ? 0 : 1, ok ? "" : "switch room failed");
            }
        });
        return 0;
    }

    public int exitRoom() {
        final AVRoomMulti.EventListener listener = mRoomListener;
        if (mRoom == null) {
            return 1;
        }
        mRoom = null;
        mVideoCtrl.onExitRoom();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onExitRoomComplete();
                }
            }
        });
        return 0;
    }

    public void stop() {
        mStarted = false;
    }

    public void destroy() {
        mRoom = null;
        mRoomListener = null;
        mStarted = false;
    }

    public void setRenderMgr(GraphicRendererMgr renderMgr) {
        mRenderMgr = renderMgr;
    }

    public void setRenderMgrAndHolder(GraphicRendererMgr renderMgr, SurfaceHolder holder) {
        mRenderMgr = renderMgr;
        mHolder = holder;
    }
}
