/*
 * Decides, when it runs, whether the video can start without waiting for the ad request; the log
 * calls this a live timeout. The video path is taken when the manager is in STATE_CGIED and
 * mPreAdState is still requesting, done or none. It then tells the listener the video is
 * preparing, drops any ad player still requesting, marks the ad done and hands mLiveProgramInfo to
 * access$10200. In every other state it does nothing, and any exception is only logged.
 */
package com.tencent.qqlive.mediaplayer.logic;

import com.tencent.qqlive.mediaplayer.utils.LogUtil;

class MediaPlayerManager$9 implements Runnable {
  /**
   * The manager whose states this task reads and changes; set once at construction.
   */
  final MediaPlayerManager manager;

  MediaPlayerManager$9(MediaPlayerManager paramMediaPlayerManager) {
    this.manager = paramMediaPlayerManager;
  }
  
  @Override
  public void run() {
    try {
      if (this.manager.mMgrState == MediaPlayerManager.PlayerMgrState.STATE_CGIED && (MediaPlayerManager.VideoAdState.AD_STATE_CGIING == this.manager.mPreAdState || MediaPlayerManager.VideoAdState.AD_STATE_DONE == this.manager.mPreAdState || MediaPlayerManager.VideoAdState.AD_STATE_NONE == this.manager.mPreAdState)) {
        LogUtil.printTag("MediaPlayerManager.java", 0, 40, this.manager.mTag, "onGetLiveInfoSucceed live timeout, need play video");
        if (this.manager.mPlayerListener != null)
          this.manager.mPlayerListener.onVideoPreparing(this.manager); 
        // the ad request has not answered in time: drop it and play the video
        if (MediaPlayerManager.VideoAdState.AD_STATE_CGIING == this.manager.mPreAdState && this.manager.mAdPlayer != null) {
          this.manager.mAdPlayer.stop();
          this.manager.mAdPlayer.release();
          this.manager.mAdPlayer = null;
        } 
        this.manager.mPreAdState = MediaPlayerManager.VideoAdState.AD_STATE_DONE;
        MediaPlayerManager.access$10200(this.manager, this.manager.mLiveProgramInfo);
        return;
      } 
      if (this.manager.mPreAdState == MediaPlayerManager.VideoAdState.AD_STATE_PLAYING || this.manager.mPreAdState == MediaPlayerManager.VideoAdState.AD_STATE_PREPARING)
        return; 
      if (this.manager.mPreAdState == MediaPlayerManager.VideoAdState.AD_STATE_PREPARED)
        return; 
    } catch (Exception exception) {
      LogUtil.printException(this.manager.mTag, exception);
    } 
  }
}
