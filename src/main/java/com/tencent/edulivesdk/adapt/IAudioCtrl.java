/*
 * Declares the audio control surface: mic and speaker switches, volume reads, a combined role
 * change with mic toggle, and callbacks for raw local or remote audio frames. Each register method
 * has a matching unregister method. Asynchronous results come back through IEduLive.IAVCallback.
 */
package com.tencent.edulivesdk.adapt;

public interface IAudioCtrl
{
    void enableMic(boolean enable, IEduLive.IAVCallback callback);
    void enableSpeaker(boolean enable);

    //获取音量
    int getDynamicVolume();
    /**
     * Reads the volume of one user, where the no-arg form returns a single overall value.
     */
    int getDynamicVolumeById(String identity);
    //切换角色并开关麦克风
    void changeRoleAndEnableMic(boolean enable, IEduLive.IAVCallback callback);
    void enableAudioVolumeEvaluation(int isOpen);

    int getMicState();

    void enableRemoteAudio(boolean enable);

    void regisRemoteAudioPreviewCallback(IAudioPreviewCallback callback);
    void unRegisterRemoteAudioDataCallback();

    void registLocalAudioPreviewCallback(IAudioPreviewCallback callback);
    void unRegistLocalAudioDataCallback();

    interface IAudioPreviewCallback
    {
        void onFrameReceive(AudioFrame frame);
    }

    /**
     * Plain frame holder: dataLen is carried separately from data.length, and uin names the user
     * the audio belongs to.
     */
    public class AudioFrame
    {
        public byte[]   data;
        public int      dataLen;
        public long     timeStamp;
        public int      sampleRate;
        public int      channelNum;
        public String   uin;
    }
}
