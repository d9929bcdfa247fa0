/*
 * Receives player and proxy callbacks for one MediaPlayerManager and turns them into changes to
 * that manager's fields, listener notifications and quality reports. Video info results are not
 * handled here but posted as messages to the manager's mEventHandler. Download completion drives a
 * preload chain: queued ad URLs are started one at a time through FactoryManager's play manager,
 * and once that list is empty the preload video itself is started. Play errors lead to one of four
 * outcomes: a retry at the current definition, a restart of the current loop item, a drop to
 * another definition, or handleError. Which one depends on a retry counter, the play type and
 * config flags.
 */
package com.tencent.qqlive.mediaplayer.logic;

import android.os.Message;
import android.text.TextUtils;

import com.tencent.httpproxy.apiinner.FactoryManager;
import com.tencent.qqlive.mediaplayer.api.TVK_NetVideoInfo;
import com.tencent.qqlive.mediaplayer.config.MediaPlayerConfig;
import com.tencent.qqlive.mediaplayer.config.TencentVideo;
import com.tencent.qqlive.mediaplayer.player.IPlayerBase;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;
import com.tencent.qqlive.mediaplayer.videoad.AdItem;
import com.tencent.qqlive.mediaplayer.vodcgi.VideoInfo;

class MediaPlayerManager$8 extends MediaPlayerCallback {
  /**
   * Every method here reads or writes this manager's fields directly, so each callback needs those
   * fields, such as mEventHandler, to be set up already.
   */
  final MediaPlayerManager manager;

  MediaPlayerManager$8(MediaPlayerManager paramMediaPlayerManager) {
    this.manager = paramMediaPlayerManager;
  }
  
  @Override
  public void onGetVideoInfo(int paramInt, VideoInfo paramVideoInfo) {
    // The listener hears about the result at once, stamped with the current wall-clock time,
    // before the result itself is queued.
    if (this.manager.mPlayerListener != null)
      this.manager.mPlayerListener.onInfo(this.manager, 34, Long.valueOf(System.currentTimeMillis())); 
    // The result is handed to mEventHandler rather than processed here, so it is handled on that
    // handler's thread. The return code goes in arg1 and the VideoInfo in obj.
    Message message = this.manager.mEventHandler.obtainMessage(900004);
    message.arg1 = paramInt;
    message.obj = paramVideoInfo;
    this.manager.mEventHandler.sendMessage(message);
  }
  
  @Override
  public void onGetVideoInfoFailed(int paramInt1, int paramInt2, String paramString) {
    // A failure is stamped the same way as a success, with the same info code, so the listener
    // sees both outcomes alike.
    if (this.manager.mPlayerListener != null)
      this.manager.mPlayerListener.onInfo(this.manager, 34, Long.valueOf(System.currentTimeMillis())); 
    // Both codes go in arg1 and arg2 and the text in obj. Message 900005 keeps failures apart from
    // the 900004 success path.
    Message message = this.manager.mEventHandler.obtainMessage(900005);
    message.arg1 = paramInt1;
    message.arg2 = paramInt2;
    message.obj = paramString;
    this.manager.mEventHandler.sendMessage(message);
  }
  
  @Override
  public long getAdRemainTime() {
    long l = 0L;
    // A time is read only while an ad player exists and mPreAdState is AD_STATE_PLAYING. Any other
    // state yields 0, even if an ad player is still held.
    if (this.manager.mAdPlayer != null && MediaPlayerManager.VideoAdState.AD_STATE_PLAYING == this.manager.mPreAdState)
      l = this.manager.mAdPlayer.getRemainTime(); 
    LogUtil.printTag("MediaPlayerManager.java", 0, 40, this.manager.mTag, "getAdvRemainTime, remainTime: " + l + ", mPreAdState: " + String.valueOf(this.manager.mPreAdState));
    return l;
  }
  
  @Override
  public long getPlayPosition() {
    return this.manager.getCurrentPostion();
  }
  
  @Override
  public long getVideoDuration() {
    // With no video player the result is 0 rather than an error; getVideoSize below follows the
    // same rule.
    return (this.manager.mVideoPlayer != null) ? this.manager.mVideoPlayer.getDuration() : 0L;
  }
  
  @Override
  public int getVideoSize() {
    return (this.manager.mVideoPlayer != null) ? this.manager.mVideoPlayer.getVideoSize() : 0;
  }
  
  @Override
  public void onDownloadFinished(int paramInt) {
    LogUtil.printTag("MediaPlayerManager.java", 0, 40, this.manager.mTag, "onCurrentVideoAllDownloadFinish, playId = " + paramInt);
    // A finished download moves the preload chain on only while mPreloadAdState is
    // AD_STATE_PLAYING; otherwise the listener is told to fetch the next video.
    if (MediaPlayerManager.VideoAdState.AD_STATE_PLAYING == this.manager.mPreloadAdState) {
      LogUtil.printTag("MediaPlayerManager.java", 0, 40, this.manager.mTag, "onCurrentVideoAllDownloadFinish, current ad download finished ");
      if (this.manager.mPreloadAdList != null && !this.manager.mPreloadAdList.isEmpty()) {
        LogUtil.printTag("MediaPlayerManager.java", 0, 40, this.manager.mTag, "onCurrentVideoAllDownloadFinish, continue to download ad");
        if (FactoryManager.getPlayManager() != null) {
          // The head of mPreloadAdList is started and only then removed, so if the play manager is
          // null the ad stays queued and nothing starts. The returned id replaces mPlayId, which
          // onPlayError later compares against.
          this.manager.mPlayId = FactoryManager.getPlayManager().StartPlayByUrl(0, 3, 3, "", "", 0, false, TencentVideo.getStaGuid(), 0, 0, ((AdItem)this.manager.mPreloadAdList.get(0)).getUrl());
          this.manager.mPreloadAdList.remove(0);
        } 
      } else {
        try {
          LogUtil.printTag("MediaPlayerManager.java", 0, 40, this.manager.mTag, "onCurrentVideoAllDownloadFinish, no ad to download, start download video");
          // The state leaves AD_STATE_PLAYING first, so the next finished download takes the outer
          // else branch instead of this one.
          this.manager.mPreloadAdState = MediaPlayerManager.VideoAdState.AD_STATE_NONE;
          // paramInt is reused as the cache flag. It is 0 unless the preload info carries
          // "usecacheflag"; for example "1" gives 1. A value that is not a number throws
          // NumberFormatException, which the catch below turns into an error.
          paramInt = 0;
          if (this.manager.mPreloadVideoInfo.getOtherParams("usecacheflag") != null)
            paramInt = Integer.valueOf(this.manager.mPreloadVideoInfo.getOtherParams("usecacheflag")).intValue(); 
          this.manager.mPlayId = this.manager.mPlayManager.startOnlineOrOfflinePlay(this.manager.mContext, 3, this.manager.mPreloadVideoInfo.getCid(), this.manager.mPreloadVideoInfo.getVid(), this.manager.mDefinition, this.manager.mPreloadVideoInfo.isNeedCharge(), this.manager.mPreloadVideoInfo.isDrm(), paramInt, this.manager.mPreloadVideoInfo.getExtraRequestParamsMap());
        } catch (Throwable throwable) {
          LogUtil.printTag("MediaPlayerManager.java", 0, 10, this.manager.mTag, "dealVideoRequest, download start failed, " + throwable.toString());
          // Any failure to start the preload video, including a null mPreloadVideoInfo, ends in
          // handleError with the stored start position cast to int.
          this.manager.handleError(123, 100, 0, (int)this.manager.mStartPosition, "", null);
        } 
      } 
    } else {
      LogUtil.printTag("MediaPlayerManager.java", 0, 40, this.manager.mTag, "onCurrentVideoAllDownloadFinish, fetch next video");
      if (this.manager.mPlayerListener != null)
        this.manager.mPlayerListener.onInfo(this.manager, 36, null); 
    } 
  }
  
  @Override
  public void onEvent(String paramString1, String paramString2) {}
  
  @Override
  public void onLoopAdvStart(String paramString) {
    LogUtil.printTag("MediaPlayerManager.java", 0, 40, this.manager.mTag, "onLoopAdvStartPlay");
    if (this.manager.mQualityReport != null) {
      // The previous loop report is always closed before an ad report starts, whatever item came
      // before.
      this.manager.finishLoopReport();
      LogUtil.printTag("MediaPlayerManager.java", 0, 10, "播放量上报", "轮播广告开始上报");
      this.manager.mQualityReport.setVid(paramString);
      // mLastLoopItemType is passed before it is overwritten, so the report carries the type of
      // the previous item; it becomes 1 right after.
      this.manager.mQualityReport.reportStart(this.manager.mContext, this.manager.mUserInfo, this.manager.mPlayFlowId, 13, this.manager.mLastLoopItemType, this.manager.mPlayScene, MediaPlayerManager.sPlatform, this.manager.mPlayerVideoInfo.getExtraRequestParamsMap());
      this.manager.mLastLoopItemType = 1;
    } 
    if (this.manager.mPlayerListener != null)
      this.manager.mPlayerListener.onInfo(this.manager, 37, Long.valueOf(this.manager.mLoopAdDuration)); 
  }
  
  @Override
  public void onLoopVideoStart(String paramString) {
    LogUtil.printTag("MediaPlayerManager.java", 0, 40, this.manager.mTag, "onLoopVideoStartPlay");
    if (this.manager.mQualityReport != null) {
      // a report is only closed here when the previous loop item was not an ad
      if (1 != this.manager.mLastLoopItemType)
        this.manager.finishLoopReport(); 
      LogUtil.printTag("MediaPlayerManager.java", 0, 10, "播放量上报", "轮播视频开始上报");
      this.manager.mQualityReport.setVid(paramString);
      if (this.manager.mLoopVideoInfoMap != null) {
        // A vid missing from the map yields a null VideoInfo, which is passed to the report as is.
        VideoInfo videoInfo = (VideoInfo)this.manager.mLoopVideoInfoMap.get(paramString);
        this.manager.mQualityReport.setVideoInfo(videoInfo);
      } 
      this.manager.mQualityReport.reportStart(this.manager.mContext, this.manager.mUserInfo, this.manager.mPlayFlowId, 14, this.manager.mLastLoopItemType, this.manager.mPlayScene, MediaPlayerManager.sPlatform, this.manager.mPlayerVideoInfo.getExtraRequestParamsMap());
      // Marking the current item as a video means the next onLoopVideoStart closes this report,
      // and the next ad report receives 0 as the previous type.
      this.manager.mLastLoopItemType = 0;
      // Each loop video report starts from position 0.
      this.manager.mQualityReport.setStartPosition(0L, this.manager.mContext);
    } 
    if (this.manager.mPlayerListener != null)
      this.manager.mPlayerListener.onInfo(this.manager, 38, paramString); 
  }
  
  @Override
  public Object onPlayCallback(int paramInt, Object paramObject1, Object paramObject2, Object paramObject3) {
    LogUtil.printTag("MediaPlayerManager.java", 0, 40, this.manager.mTag, "onPlayCallback, message:" + paramInt);
    // Only message 1 is forwarded, as info 39. Every other message is just logged, and the method
    // always returns null.
    switch (paramInt) {
      case 1:
        if (this.manager.mPlayerListener != null)
          this.manager.mPlayerListener.onInfo(this.manager, 39, null);
        break;
      default:
        break;
    } 
    return null;
  }
  
  @Override
  public void onPlayError(int paramInt1, int paramInt2, int paramInt3) {
    LogUtil.printTag("MediaPlayerManager.java", 0, 40, this.manager.mTag, "onPlayError, playId = " + paramInt1 + ", errorGlobalCode=" + paramInt2 + ", errorCode" + paramInt3);
    // Errors count only while the manager is preparing, prepared or running; in any other state
    // they are logged and dropped.
    if (this.manager.mMgrState == MediaPlayerManager.PlayerMgrState.STATE_PREPARING || this.manager.mMgrState == MediaPlayerManager.PlayerMgrState.STATE_PREPARED || this.manager.mMgrState == MediaPlayerManager.PlayerMgrState.STATE_RUNNING) {
      LogUtil.printTag("MediaPlayerManager.java", 0, 40, this.manager.mTag, "Current mMgrState: " + String.valueOf(this.manager.mMgrState));
      // mIsProcessPlayError is set when a recovery starts, and while it stays true later errors
      // are ignored, so one failure does not launch several recoveries.
      if (this.manager.mIsProcessPlayError) {
        LogUtil.printTag("MediaPlayerManager.java", 0, 20, this.manager.mTag, "onPlayError, mIsProcessPlayError = " + this.manager.mIsProcessPlayError + ", ignore it"); 
      } else if (this.manager.mProxyCheckExceptionPlayerRetryTimes < MediaPlayerConfig.PlayerConfig.proxy_check_exception_player_retry_times) {
        this.manager.mProxyCheckExceptionPlayerRetryTimes++;
        if (2 == this.manager.mPlayerVideoInfo.getPlayType() && MediaPlayerConfig.PlayerConfig.is_allow_proxy_check_exception) {
          // An error carrying an older play id is logged and otherwise ignored.
          if (paramInt1 != this.manager.mPlayId) {
            LogUtil.printTag("MediaPlayerManager.java", 0, 10, this.manager.mTag, "onPlayError, id not equal error, returnID: " + paramInt1);
          } else {
            LogUtil.printTag("MediaPlayerManager.java", 0, 10, this.manager.mTag, "onPlayError, mProxyCheckExceptionPlayerRetryTimes: " + this.manager.mProxyCheckExceptionPlayerRetryTimes);
            LogUtil.printTag("MediaPlayerManager.java", 0, 10, this.manager.mTag, "onPlayError, mMgrStateBeforeSwitchPlayer: " + String.valueOf(this.manager.mMgrStateBeforeSwitchPlayer));
            this.manager.mIsProcessPlayError = true;
            // mMgrStateBeforeSwitchPlayer only moves to a state with a higher ordinal, so a later,
            // lower state never overwrites the furthest one reached.
            if (this.manager.mMgrStateBeforeSwitchPlayer.ordinal() < this.manager.mMgrState.ordinal())
              this.manager.mMgrStateBeforeSwitchPlayer = this.manager.mMgrState; 
            // A missing player counts as not paused and gives IDLE.
            if (this.manager.mVideoPlayer != null && this.manager.mVideoPlayer.isPaused()) {
              this.manager.mPlayerStateBeforeSwitchPlayer = IPlayerBase.PlayerState.PAUSED;
            } else {
              this.manager.mPlayerStateBeforeSwitchPlayer = IPlayerBase.PlayerState.IDLE;
            } 
            this.manager.mQualityReport.setErrorCode(String.valueOf(paramInt2));
            this.manager.mQualityReport.setSwitchErrorCode(String.valueOf(paramInt2));
            // The current index is pushed to the front of mRetryIndexList. The push is skipped
            // when the list is null, which the definition fallback below sets.
            if (this.manager.mRetryIndexList != null)
              this.manager.mRetryIndexList.add(0, Integer.valueOf(this.manager.mCurrentIndex)); 
            // retry with the current definition from the current position
            if (this.manager.mNetVideoInfo != null && this.manager.mNetVideoInfo.getCurDefinition() != null && !TextUtils.isEmpty(this.manager.mNetVideoInfo.getCurDefinition().getmDefn())) {
              this.manager.mQualityReport.setSwitchDefinition(this.manager.mNetVideoInfo.getCurDefinition().getmDefn());
              // The net info's current definition is preferred; mDefinition is used only when that
              // is missing or empty. Both paths pass the current position.
              MediaPlayerManager.access$10400(this.manager, this.manager.mNetVideoInfo.getCurDefinition().getmDefn(), this.manager.getCurrentPostion());
            } else {
              this.manager.mQualityReport.setSwitchDefinition(this.manager.mDefinition);
              MediaPlayerManager.access$10400(this.manager, this.manager.mDefinition, this.manager.getCurrentPostion());
            } 
          } 
        } else if (8 == this.manager.mPlayerVideoInfo.getPlayType()) {
          // A loop item is restarted only while running; in the preparing or prepared states the
          // error is just logged.
          if (this.manager.mMgrState == MediaPlayerManager.PlayerMgrState.STATE_RUNNING) {
            try {
              LogUtil.printTag("MediaPlayerManager.java", 0, 20, this.manager.mTag, "onPlayError, PLAYER_TYPE_LOOP_VOD");
              this.manager.mIsProcessPlayError = true;
              this.manager.mQualityReport.setVideoIndex(String.valueOf(this.manager.mCurrentIndex));
              this.manager.mQualityReport.setErrorCode(String.valueOf(paramInt2));
              this.manager.mIsRetryingLoopVideo = true;
              if (this.manager.mMgrStateBeforeSwitchPlayer.ordinal() < this.manager.mMgrState.ordinal())
                this.manager.mMgrStateBeforeSwitchPlayer = this.manager.mMgrState; 
              // The failed player is released and nulled before access$9800 is called with the
              // current index and 0L.
              this.manager.mVideoPlayer.release();
              this.manager.mVideoPlayer = null;
              MediaPlayerManager.access$9800(this.manager, this.manager.mCurrentIndex, 0L);
            } catch (Exception exception) {
              LogUtil.printTag("MediaPlayerManager.java", 0, 20, this.manager.mTag, "onPlayError, exception:" + exception.toString());
              // If the restart throws, the guard flag is cleared before handleError, so later
              // errors are not ignored.
              this.manager.mIsProcessPlayError = false;
              this.manager.handleError(230, paramInt2, paramInt3, (int)this.manager.getCurrentPostion(), null, null);
            } 
          } else {
            LogUtil.printTag("MediaPlayerManager.java", 0, 20, this.manager.mTag, "onPlayError, state error: " + String.valueOf(this.manager.mMgrState));
          } 
        } else {
          LogUtil.printTag("MediaPlayerManager.java", 0, 10, this.manager.mTag, "onPlayError, ignore propcess the play type:" + this.manager.mPlayerVideoInfo.getPlayType());
        } 
      } else if (MediaPlayerConfig.PlayerConfig.is_allow_proxy_check_exception) {
        if (paramInt1 != this.manager.mPlayId) {
          LogUtil.printTag("MediaPlayerManager.java", 0, 10, this.manager.mTag, "onPlayError, id not equal error, returnID: " + paramInt1);
        } else {
          // The guard flag is set before a path is chosen, so it is also true when handleError is
          // called below.
          this.manager.mIsProcessPlayError = true;
          paramInt1 = -1;
          // The index stays -1 when there is no net info. Since the fallback needs an index above
          // 0, both -1 and 0 end in handleError.
          if (this.manager.mNetVideoInfo != null)
            paramInt1 = DefinitionUtils.getDefinitionIndex(this.manager.mNetVideoInfo.getCurDefinition(), this.manager.mNetVideoInfo.getDefinitionList()); 
          // retries are used up: fall back to the next lower definition if there is one
          if (MediaPlayerConfig.PlayerConfig.is_allow_decreases_definition && this.manager.mPlayerVideoInfo != null && (this.manager.mPlayerVideoInfo.getPlayType() == 2 || this.manager.mPlayerVideoInfo.getPlayType() == 1) && paramInt1 > 0 && this.manager.mPlayerVideoInfo != null) {
            LogUtil.printTag("MediaPlayerManager.java", 0, 10, this.manager.mTag, "onPlayError, mMgrStateBeforeSwitchPlayer: " + String.valueOf(this.manager.mMgrStateBeforeSwitchPlayer));
            // Resetting the counter gives the new definition a full set of retries. Nulling
            // mRetryIndexList stops the index push above until the list is set again.
            this.manager.mProxyCheckExceptionPlayerRetryTimes = 0;
            if (this.manager.mMgrStateBeforeSwitchPlayer.ordinal() < this.manager.mMgrState.ordinal())
              this.manager.mMgrStateBeforeSwitchPlayer = this.manager.mMgrState; 
            this.manager.mRetryIndexList = null;
            // The entry one place before the current one is chosen. From index 2 it takes entry 1
            // with switch type 2; from index 1 it takes entry 0, and because the new index is 0,
            // the switch type is 3.
            TVK_NetVideoInfo.DefnInfo defnInfo1 = (TVK_NetVideoInfo.DefnInfo)this.manager.mNetVideoInfo.getDefinitionList().get(paramInt1 - 1);
            paramInt1--;
            if (paramInt1 == 0) {
              this.manager.mDefinitionSwitchType = 3;
            } else {
              this.manager.mDefinitionSwitchType = 2;
            } 
            this.manager.mQualityReport.setErrorCode(String.valueOf(paramInt2));
            this.manager.mQualityReport.setSwitchErrorCode(String.valueOf(paramInt2));
            this.manager.mQualityReport.setSwitchDefinition(defnInfo1.getmDefn());
            MediaPlayerManager.access$10400(this.manager, defnInfo1.getmDefn(), this.manager.getCurrentPostion());
          } else {
            // With no earlier entry, no net info, a play type other than 1 or 2, or the config
            // flag off, the error goes to handleError with the current position.
            this.manager.handleError(230, paramInt2, paramInt3, (int)this.manager.getCurrentPostion(), null, null);
          }  
        } 
      } 
    } else {
      LogUtil.printTag("MediaPlayerManager.java", 0, 20, this.manager.mTag, "onPlayError, MgrState = " + String.valueOf(this.manager.mMgrState) + ", ignore it");
    } 
  }
  
  @Override
  public void onPlayInfo(int paramInt1, int paramInt2) {
    // Play info, info updates and seek completion are all forwarded unchanged to mPlayInfoReport
    // when it exists; without it they are dropped.
    if (this.manager.mPlayInfoReport != null)
      this.manager.mPlayInfoReport.onPlayInfo(paramInt1, paramInt2); 
  }
  
  @Override
  public void onPlayInfoUpdate(int paramInt) {
    if (this.manager.mPlayInfoReport != null)
      this.manager.mPlayInfoReport.onPlayInfoUpdate(paramInt); 
  }
  
  @Override
  public void onSeekDone(int paramInt) {
    if (this.manager.mPlayInfoReport != null)
      this.manager.mPlayInfoReport.onSeekDone(paramInt); 
  }
  
  @Override
  public void onStatusChanged(String paramString, int paramInt) {}
}
