// Stand-in for the AV SDK (com.tencent.av): a plain stand-in that lets the code run.
package com.tencent.av.sdk;

import android.os.Handler;
import android.os.Looper;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Mic, speaker and audio data of the AV engine. The devices are simulated: switching them
 * completes at once. No sound is captured or played, so volumes are 0.
 */
public class AVAudioCtrl {

    public static class AudioFrameWithByteBuffer {
        public ByteBuffer data;
        public int dataLen;
        public int sampleRate;
        public int channelNum;
        public long timeStamp;
        public String identifier;
    }

    public abstract static class EnableMicCompleteCallback {
        protected void onComplete(boolean enable, int result) {
        }
    }

    public abstract static class EnableSpeakerCompleteCallback {
        protected void onComplete(boolean enable, int result) {
        }
    }

    public abstract static class RegistAudioDataCompleteCallbackWithByteBuffer {
        public int onComplete(AudioFrameWithByteBuffer frame, int srcType) {
            return 0;
        }
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mMicOn;
    private boolean mSpeakerOn;
    private boolean mAudioPaused;
    private final Map<Integer, RegistAudioDataCompleteCallbackWithByteBuffer> mDataCallbacks = new HashMap<>();

    AVAudioCtrl() {
    }

    public boolean enableMic(final boolean enable, final EnableMicCompleteCallback callback) {
        mMicOn = enable;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete(enable, 0);
            }
        });
        return true;
    }

    public boolean enableSpeaker(final boolean enable, final EnableSpeakerCompleteCallback callback) {
        mSpeakerOn = enable;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete(enable, 0);
            }
        });
        return true;
    }

    public void pauseAudio() {
        mAudioPaused = true;
    }

    public void resumeAudio() {
        mAudioPaused = false;
    }

    /**
     * 1 while the mic is on, 0 while it is off.
     */
    public int getMicState() {
        return mMicOn ? 1 : 0;
    }

    public int getDynamicVolume() {
        return 0;
    }

    public int getDynamicVolumeById(String identifier) {
        return 0;
    }

    public int registAudioDataCallbackWithByteBuffer(int srcType, RegistAudioDataCompleteCallbackWithByteBuffer callback) {
        mDataCallbacks.put(srcType, callback);
        return 0;
    }

    public int unregistAudioDataCallback(int srcType) {
        return mDataCallbacks.remove(srcType) == null ? 1 : 0;
    }
}
