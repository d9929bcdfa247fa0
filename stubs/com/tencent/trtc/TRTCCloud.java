// Stand-in for the TRTC real-time audio/video SDK (com.tencent.trtc / com.tencent.rtmp): a plain stand-in that lets the code run.
// Remote users come from the local server (com.tencent.stub.LocalServer): while in a room, the push path
// of channel "trtc" is polled with "<roomId>/<userId>" as body, and each reply line is one remote event:
// "enter <user>", "leave <user>", "video <user> on|off" (camera stream) or "sub <user> on|off" (screen).
package com.tencent.trtc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.stub.PushPoller;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * One TRTC room connection. The room, devices and streams are simulated: entering and leaving,
 * role and room switches, camera, mic and screen capture all complete and are reported to the
 * listener on the main thread as the SDK does; the local preview goes into the view it is given.
 * No media is sent or received: a remote user's stream, once the server says it is on, is drawn into
 * the view given to startRemoteView as a plain picture in a colour of that user's own.
 */
public class TRTCCloud {
    private static TRTCCloud sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Context mContext;
    private TRTCCloudListener mListener;
    private TRTCCloudListener.TRTCAudioFrameListener mAudioFrameListener;
    private TRTCCloudListener.TRTCVideoFrameListener mVideoFrameListener;
    private TRTCCloudListener.TRTCVideoRenderListener mLocalRenderListener;
    private final Map<String, TRTCCloudListener.TRTCVideoRenderListener> mRemoteRenderListeners = new HashMap<>();
    private final Map<String, TXCloudVideoView> mRemoteViews = new HashMap<>();
    private final Set<String> mRemoteStreams = new HashSet<>();
    private final PushPoller mPoller = new PushPoller("trtc", new PushPoller.Sink() {
        @Override
        public void onPushLine(final String line) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onRemoteEvent(line.split("\\s+"));
                }
            });
        }

        @Override
        public void onConnectionChanged(boolean connected, String reason) {
        }
    });
    private final TXDeviceManager mDeviceManager = new TXDeviceManager(new Runnable() {
        @Override
        public void run() {
            post(new Event() {
                @Override
                public void fire(TRTCCloudListener listener) {
                    listener.onCameraDidReady();
                }
            });
        }
    });
    private final TXBeautyManager mBeautyManager = new TXBeautyManager();
    private TRTCCloudDef.TRTCParams mParams;
    private TRTCCloudDef.TRTCVideoEncParam mEncParam;
    private TRTCCloudDef.TRTCRenderParams mLocalRenderParams;
    private final Map<String, TRTCCloudDef.TRTCRenderParams> mRemoteRenderParams = new HashMap<>();
    private boolean mInRoom;
    private int mRole = TRTCCloudDef.TRTCRoleAnchor;
    private TXCloudVideoView mLocalView;
    private boolean mLocalAudio;
    private boolean mScreenCapturing;
    private boolean mCustomCapture;
    private boolean mMuteLocalVideo;
    private boolean mMuteRemoteAudio;
    private boolean mMuteRemoteVideo;
    private int mGSensorMode;
    private int mEncoderRotation;
    private boolean mEncoderMirror;
    private int mVolumeEvaluationInterval;
    private long mCustomFrames;

    private TRTCCloud(Context context) {
        mContext = context;
    }

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TRTCCloud(context == null ? null : context.getApplicationContext());
        }
        return sInstance;
    }

    public static synchronized void destroySharedInstance() {
        if (sInstance != null) {
            sInstance.mListener = null;
            sInstance.mInRoom = false;
            sInstance.mPoller.stop();
        }
        sInstance = null;
    }

    public TRTCCloud createSubCloud() {
        return new TRTCCloud(mContext);
    }

    public void setListener(TRTCCloudListener listener) {
        mListener = listener;
    }

    private interface Event {
        void fire(TRTCCloudListener listener);
    }

    /**
     * Events reach the listener that is set when they are delivered, on the main thread.
     */
    private void post(final Event event) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                TRTCCloudListener listener = mListener;
                if (listener != null) {
                    event.fire(listener);
                }
            }
        });
    }

    /**
     * A room needs an app id, a user and a room number; otherwise onError reports the bad
     * parameter (-3316) and onEnterRoom a negative result, as the SDK does.
     */
    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        final long start = SystemClock.elapsedRealtime();
        if (params == null || params.sdkAppId == 0 || TextUtils.isEmpty(params.userId) || params.roomId == 0) {
            post(new Event() {
                @Override
                public void fire(TRTCCloudListener listener) {
                    listener.onError(-3316, "enterRoom param invalid", null);
                    listener.onEnterRoom(-3316);
                }
            });
            return;
        }
        mParams = params;
        mRole = params.role;
        mInRoom = true;
        mPoller.start(params.roomId + "/" + params.userId);
        post(new Event() {
            @Override
            public void fire(TRTCCloudListener listener) {
                listener.onEnterRoom(Math.max(1, SystemClock.elapsedRealtime() - start));
            }
        });
    }

    public void exitRoom() {
        if (!mInRoom) {
            return;
        }
        mInRoom = false;
        mScreenCapturing = false;
        mRemoteViews.clear();
        mRemoteStreams.clear();
        mPoller.stop();
        post(new Event() {
            @Override
            public void fire(TRTCCloudListener listener) {
                listener.onExitRoom(0);
            }
        });
    }

    public void switchRole(int role) {
        mRole = role;
        post(new Event() {
            @Override
            public void fire(TRTCCloudListener listener) {
                listener.onSwitchRole(0, "");
            }
        });
    }

    public void switchRoom(final TRTCCloudDef.TRTCSwitchRoomConfig config) {
        final boolean ok = mInRoom && config != null && config.roomId != 0;
        if (ok) {
            mParams.roomId = config.roomId;
            mRemoteStreams.clear();
            mPoller.start(mParams.roomId + "/" + mParams.userId);
        }
        post(new Event() {
            @Override
            public void fire(TRTCCloudListener listener) {
                listener.onSwitchRoom(ok ? 0 : -1, ok ? "" : "switchRoom failed");
            }
        });
    }

    public void callExperimentalAPI(String jsonStr) {
    }

    public void startLocalPreview(boolean frontCamera, final TXCloudVideoView view) {
        mDeviceManager.startCamera(frontCamera);
        mLocalView = view;
        if (view != null) {
            view.ensureVideoView();
        }
        post(new Event() {
            @Override
            public void fire(TRTCCloudListener listener) {
                listener.onCameraDidReady();
                if (view != null) {
                    listener.onFirstVideoFrame(null, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, view.getWidth(), view.getHeight());
                }
            }
        });
    }

    public void stopLocalPreview() {
        mDeviceManager.stopCamera();
        mLocalView = null;
    }

    public void muteLocalVideo(boolean mute) {
        mMuteLocalVideo = mute;
    }

    public void startLocalAudio(int quality) {
        mLocalAudio = true;
        post(new Event() {
            @Override
            public void fire(TRTCCloudListener listener) {
                listener.onMicDidReady();
            }
        });
    }

    public void stopLocalAudio() {
        mLocalAudio = false;
    }

    public void startRemoteView(String userId, int streamType, TXCloudVideoView view) {
        mRemoteViews.put(userId + "_" + streamType, view);
        if (view != null) {
            view.ensureVideoView();
        }
        drawRemote(userId, streamType);
    }

    /**
     * A remote stream that is on and has a view: its picture is drawn and its first frame reported.
     */
    private void drawRemote(final String userId, final int streamType) {
        final TXCloudVideoView view = mRemoteViews.get(userId + "_" + streamType);
        if (view == null || !mRemoteStreams.contains(userId + "_" + streamType)) {
            return;
        }
        view.setBackgroundColor(Color.HSVToColor(new float[]{(userId.hashCode() & 0xff) * 360f / 256, 0.5f, 0.8f}));
        post(new Event() {
            @Override
            public void fire(TRTCCloudListener listener) {
                listener.onFirstVideoFrame(userId, streamType, view.getWidth(), view.getHeight());
            }
        });
    }

    /**
     * One event of the local server about a remote user in this room, on the main thread.
     */
    private void onRemoteEvent(String[] event) {
        TRTCCloudListener listener = mListener;
        if (!mInRoom || listener == null || event.length < 2) {
            return;
        }
        String userId = event[1];
        boolean on = event.length > 2 && "on".equals(event[2]);
        if ("enter".equals(event[0])) {
            listener.onRemoteUserEnterRoom(userId);
        } else if ("leave".equals(event[0])) {
            mRemoteStreams.remove(userId + "_" + TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
            mRemoteStreams.remove(userId + "_" + TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB);
            listener.onRemoteUserLeaveRoom(userId, 0);
        } else if ("video".equals(event[0]) || "sub".equals(event[0])) {
            boolean camera = "video".equals(event[0]);
            int streamType = camera ? TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG : TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB;
            if (on) {
                mRemoteStreams.add(userId + "_" + streamType);
                drawRemote(userId, streamType);
            } else {
                mRemoteStreams.remove(userId + "_" + streamType);
            }
            if (camera) {
                listener.onUserVideoAvailable(userId, on);
            } else {
                listener.onUserSubStreamAvailable(userId, on);
            }
        }
    }

    public void stopRemoteView(String userId, int streamType) {
        mRemoteViews.remove(userId + "_" + streamType);
    }

    public void muteAllRemoteAudio(boolean mute) {
        mMuteRemoteAudio = mute;
    }

    public void muteAllRemoteVideoStreams(boolean mute) {
        mMuteRemoteVideo = mute;
    }

    public void setGSensorMode(int mode) {
        mGSensorMode = mode;
    }

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
        mEncParam = param;
    }

    public void setVideoEncoderRotation(int rotation) {
        mEncoderRotation = rotation;
    }

    public void setVideoEncoderMirror(boolean mirror) {
        mEncoderMirror = mirror;
    }

    public void setLocalRenderParams(TRTCCloudDef.TRTCRenderParams params) {
        mLocalRenderParams = params;
    }

    public void setRemoteRenderParams(String userId, int streamType, TRTCCloudDef.TRTCRenderParams params) {
        mRemoteRenderParams.put(userId + "_" + streamType, params);
    }

    public int setLocalVideoRenderListener(int pixelFormat, int bufferType, TRTCCloudListener.TRTCVideoRenderListener listener) {
        mLocalRenderListener = listener;
        return 0;
    }

    public int setRemoteVideoRenderListener(String userId, int pixelFormat, int bufferType, TRTCCloudListener.TRTCVideoRenderListener listener) {
        mRemoteRenderListeners.put(userId, listener);
        return 0;
    }

    public int setLocalVideoProcessListener(int pixelFormat, int bufferType, TRTCCloudListener.TRTCVideoFrameListener listener) {
        mVideoFrameListener = listener;
        return 0;
    }

    public void setAudioFrameListener(TRTCCloudListener.TRTCAudioFrameListener listener) {
        mAudioFrameListener = listener;
    }

    public void enableAudioVolumeEvaluation(int intervalMs) {
        mVolumeEvaluationInterval = intervalMs;
    }

    public void enableCustomVideoCapture(boolean enable) {
        mCustomCapture = enable;
    }

    /**
     * Custom frames are taken only while custom capture is on.
     */
    public void sendCustomVideoData(int streamType, TRTCCloudDef.TRTCVideoFrame frame) {
        if (mCustomCapture && frame != null) {
            mCustomFrames++;
        }
    }

    /**
     * SEI messages go out with the video of a room the user is in, up to 1000 bytes each.
     */
    public boolean sendSEIMsg(byte[] data, int repeatCount) {
        return mInRoom && data != null && data.length <= 1000;
    }

    public void startScreenCapture(TRTCCloudDef.TRTCVideoEncParam encParam, TRTCCloudDef.TRTCScreenShareParams shareParams) {
        mScreenCapturing = true;
        post(new Event() {
            @Override
            public void fire(TRTCCloudListener listener) {
                listener.onScreenCaptureStarted();
            }
        });
    }

    public void stopScreenCapture() {
        if (!mScreenCapturing) {
            return;
        }
        mScreenCapturing = false;
        post(new Event() {
            @Override
            public void fire(TRTCCloudListener listener) {
                listener.onScreenCaptureStopped(0);
            }
        });
    }

    /**
     * A picture of the view the stream plays in, or null when the stream is not shown.
     */
    public void snapshotVideo(String userId, int streamType, final TRTCCloudListener.TRTCSnapshotListener listener) {
        final TXCloudVideoView view = userId == null ? mLocalView : mRemoteViews.get(userId + "_" + streamType);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                if (view != null) {
                    bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
                }
                listener.onSnapshotComplete(bitmap);
            }
        });
    }

    public TXDeviceManager getDeviceManager() {
        return mDeviceManager;
    }

    public TXBeautyManager getBeautyManager() {
        return mBeautyManager;
    }
}
