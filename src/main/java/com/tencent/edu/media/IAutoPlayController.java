package com.tencent.edu.media;

/**
 * 视频自动切换播放，得业务方提供相关播放视频信息
 */
public interface IAutoPlayController {

    /**
     * 播放结束，自动切换下一个视频
     * @param info 当前播放视频信息
     * @param listener 是否切换回调
     */
    void onAutoPlayNext(MediaInfoPacket info, IAutoPlayListener listener);

    /**
     * 播放器进入空闲状态
     */
    void onPlayerIdle();

    /**
     * 播放器切换回调
     */
    interface IAutoPlayListener {
        /**
         * @param yes 为true 播放下一个视频视频， false取消播放
         */
        void onContinue(boolean yes);
    }
}
