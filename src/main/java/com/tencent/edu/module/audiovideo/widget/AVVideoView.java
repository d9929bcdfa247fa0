/*
 * Drives the live-class video area: it inflates one layout holding a GL render root, a class-state
 * image panel, a media-pause overlay, a course-detail panel and a loading GIF, then picks which of
 * these shows in response to live events passed to notifyEvent. Each switchTo method sets the
 * visibility of all four main panels, and every one except the preparing switch first cancels a
 * pending delayed preparing switch. The flags mIsHasVideo and mIsClassOverState block the
 * preparing screen while video, PPT sharing or class-over is showing. The loading GIF drawable and
 * its raw-resource stream are created when loading is first shown and released when it is hidden
 * or when the host activity is destroyed.
 */
package com.tencent.edu.module.audiovideo.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.av.opengl.ui.GLRootView;
import com.tencent.edu.common.applife.LifeCycleListener;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.commonview.activity.BaseActivity;
import com.tencent.edu.module.audiovideo.session.EduAVSession;
import com.tencent.edu.module.audiovideo.session.RequestInfo;
import com.tencent.edu.module.setting.TemporaryState;
import com.tencent.edulivesdk.event.IEduLiveEvent;
import com.tencent.edutea.R;

import java.io.IOException;
import java.io.InputStream;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 直播渲染view（all media events are going through this area）
 *
 */
public class AVVideoView extends RelativeLayout implements IEduLiveEvent {
    private static final String TAG = "EduLive.AVVideoView";
    /**
     * 显示流量统计信息需要的连续快速点击次数
     */
    private static final int STREAM_STAT_WAKE_CLICK_COUNT = 4;

    /**
     * 渲染view
     */
    private GLRootView mRootView;
    /**
     * Image inside the class-state panel; its drawable marks preparing, class over or PPT sharing,
     * and switchFullScreenMode resizes it as a square.
     */
    private ImageView mClassStatePromptView;
    /**
     * 课堂状态view
     */
    private View mClassStateView;
    /**
     * 媒体文件暂停的view
     */
    private View mMediaPauseView;
    /**
     * 课程详情
     */
    private CourseDetailsInfoView mCourseDetailsInfoView;
    /**
     * 播放loading view；
     */
    private View mLoadingContainer;
    private GifImageView mVideoLoadingView;

    /**
     * The drawable and the stream it decodes are owned together: updateLoadingDrawable(true)
     * creates both, and updateLoadingDrawable(false) releases both and sets them to null. A
     * non-null drawable means the GIF is already loaded, so showing loading again reuses it.
     */
    private GifDrawable mVideoLoadingDrawable;
    private InputStream mGifInputStream;

    /**
     * loading 速度
     */
    private TextView mLoadingSpeedTxt;
    /**
     * Writes into mLoadingSpeedTxt and is told onBuffering or onBufferComplete on every call to
     * showVideoLoadingView.
     */
    private LiveSpeedUtil mLiveSpeedUtil;

    private PlayWordingView mLoadingWordingView;

    //音视频会话
    private EduAVSession mSession;

    //是否有音视频
    private boolean mIsHasVideo = false;

    /**
     * Stays null until showStreamStatContainer(true) inflates the stub; StreamStatCaptured text is
     * dropped until then.
     */
    private TextView mStreamStatTipsView;
    private boolean mIsStreamTipsShow = false;

    // 下课了只显示下课
    private boolean mIsClassOverState = false;


    private int mCurrWakeClickCount = 0;
    /**
     * 当前用户上一次点击的时间点
     */
    private long mLastWakeClickTimestamp = 0;
    /**
     * AVVideoView初始化的时间点
     * 初始化后短时间内切换到准备中界面时会延迟执行
     */
    private long mInitTimestamp = 0;

    public AVVideoView(Context context) {
        super(context);
        initLayout(context);
    }

    public AVVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public AVVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    /**
     * Shared by all three constructors. The timestamp is taken first, so the 2-second window in
     * switchToPreparingView starts at construction. Listeners are registered only when the context
     * is a BaseActivity.
     */
    private void initLayout(Context context) {
        mInitTimestamp = System.currentTimeMillis();
        inflate(context, R.layout.layout_av_video_view, this);
        mRootView = (GLRootView) findViewById(R.id.root_view);
        mClassStateView = findViewById(R.id.class_state_view);
        mMediaPauseView = findViewById(R.id.media_file_paused_view);
        mClassStatePromptView = (ImageView) findViewById(R.id.class_state_prompt_image);
        mCourseDetailsInfoView = (CourseDetailsInfoView) findViewById(R.id.course_detail_info);
        mLoadingContainer = findViewById(R.id.loading_container_view);
        mVideoLoadingView = findViewById(R.id.loading_img_view);

        mLoadingSpeedTxt = findViewById(R.id.loading_speed);
        mLiveSpeedUtil   = new LiveSpeedUtil(mLoadingSpeedTxt);
        mLoadingWordingView = findViewById(R.id.loading_wording_view);
        findViewById(R.id.close_pause_view).setOnClickListener(mClosePauseViewListener);
        // The pause overlay starts hidden and only appears after a MediaFilePaused event or a
        // first frame that reports a paused session.
        mMediaPauseView.setVisibility(GONE);

//        添加用来监听Activity生命周期的回调列表
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).addLifeCycleListener(mActivityListener);
        }
    }

    /**
     * Must be called before a FirstFrame event arrives, because handleFirstFrame reads the pause
     * state from this session.
     */
    public void attachSession(EduAVSession session) {
        mSession = session;
    }

    public GLRootView getRenderRootView() {
        return mRootView;
    }

    /**
     * Event types without a case here are ignored, and the data argument is only read for
     * StreamStatCaptured.
     */
    @Override
    public void notifyEvent(EvtType evtType, Object data) {
        switch (evtType) {
            case ClassBegin:
                handleClassBegin();
                break;
            case ClassOver:
                handleClassOver();
                break;
            case RequestView:
                handleRequestView();
                break;
            case CancelView:
                handleCancelView();
                break;
            case StreamStatCaptured:
                handleStreamStatCaptured(data);
                break;
            case StartSharePPT:
                handleStartSharePPT();
                break;
            case StopSharePPT:
                handleStopSharePPT();
                break;
            case FirstFrame:
                handleFirstFrame();
                break;
            case MediaFilePaused:
                handleMediaFilePaused();
                break;
            case MediaFileResumed:
                handleMediaFileResume();
                break;
            case RoomClosed:
                handleRoomClosed();
                break;
        }

    }

    /**
     * Clears the class-over flag so the preparing screen can show again. The stream-stat overlay
     * is shown only when the TemporaryState flag is set.
     */
    private void handleClassBegin() {
        mIsClassOverState = false;
        switchToPreparingView();
        if (TemporaryState.s_EnableOpenSDKTips) {
            showStreamStatContainer(true);
        }
    }

    private void handleClassOver() {
        mIsClassOverState = true;
        switchToClassOverView();
    }

    private void handleRequestView() {
        mIsHasVideo = true;
        switchToVideoLoadingView();
    }

    /**
     * Also hides the pause overlay, because a cancelled view has no media left to be paused.
     */
    private void handleCancelView() {
        mIsHasVideo = false;
        mMediaPauseView.setVisibility(GONE);
        switchToPreparingView();
    }

    /**
     * Only String payloads are applied.
     */
    private void handleStreamStatCaptured(Object data) {
        if (data != null && data instanceof String) {
            if ( mStreamStatTipsView != null) {
                mStreamStatTipsView.setText((String)data);
            }
        }
    }

    private void handleStartSharePPT() {
        mIsHasVideo = true;
        switchToSharePPTView();
    }

    private void handleStopSharePPT() {
        mIsHasVideo = false;
        switchToPreparingView();
    }

    /**
     * Removes every pending mSwitchPreparingViewRunnable so that a late delayed switch cannot
     * overwrite a newer state. Example: class begins 500 ms after init, which posts the runnable
     * for 2500 ms; a first frame at 1500 ms calls this and the preparing screen never appears.
     */
    private void cancelUnExecutedPreparingView() {
        ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(mSwitchPreparingViewRunnable);
    }

    /**
     * Does nothing while video or PPT is present or the class is over. Example: called 500 ms
     * after init, 500 < 2000, so the switch is posted to run 2000 ms later, at 2500 ms. Called
     * 3000 ms after init, it switches at once.
     */
    private void switchToPreparingView() {
        if (mIsHasVideo || mIsClassOverState) {
            return;
        }
        long currTimestamp = System.currentTimeMillis();
        if (currTimestamp - mInitTimestamp < 2000) {
            ThreadMgr.getInstance().getUIThreadHandler().postDelayed(mSwitchPreparingViewRunnable, 2000);
        } else {
            switchToPreparingViewImmediately();
        }
    }

    /**
     * Does not recheck the flags, because the posted copy depends on the other switches cancelling
     * it instead.
     */
    private void switchToPreparingViewImmediately() {
        LogUtils.w(TAG, "switchToPreparingViewImmediately");
        mClassStatePromptView.setImageResource(R.drawable.preparing_image);
        showVideoRenderView(false);
        showDetailInfoView(false);
        showClassStateView(true);
        showVideoLoadingView(false);
    }

    private void switchToClassOverView() {
        LogUtils.w(TAG, "switchToClassOverView");
        cancelUnExecutedPreparingView();
        mClassStatePromptView.setImageResource(R.drawable.finish_course);
        showVideoRenderView(false);
        showDetailInfoView(false);
        showClassStateView(true);
        showVideoLoadingView(false);
    }

    /**
     * The only state that shows the loading container, which starts the GIF and speed display
     * through showVideoLoadingView.
     */
    private void switchToVideoLoadingView() {
        LogUtils.w(TAG, "switchToVideoLoadingView");
        cancelUnExecutedPreparingView();
        showVideoRenderView(false);
        showDetailInfoView(false);
        showClassStateView(false);
        showVideoLoadingView(true);
    }

    private void switchToSharePPTView() {
        LogUtils.w(TAG, "switchToSharePPTView");
        cancelUnExecutedPreparingView();
        mClassStatePromptView.setImageResource(R.drawable.playing_ppt);
        showVideoRenderView(false);
        showDetailInfoView(false);
        showClassStateView(true);
        showVideoLoadingView(false);
    }

    private void switchToVideoRenderView() {
        LogUtils.w(TAG, "switchToVideoRenderView");
        cancelUnExecutedPreparingView();
        showVideoRenderView(true);
        showDetailInfoView(false);
        showClassStateView(false);
        showVideoLoadingView(false);
    }

    /**
     * Setting mIsHasVideo keeps later ClassBegin events from covering the video with the preparing
     * screen, until CancelView or StopSharePPT clears it.
     */
    private void handleFirstFrame() {
        mIsHasVideo = true;
        switchToVideoRenderView();
        // 首帧到来时按会话的暂停状态显示暂停view
        mMediaPauseView.setVisibility(mSession.isMediaPaused() ? VISIBLE : GONE);
    }

    /**
     * The pause overlay is independent of the panel switches and sits above whichever panel is
     * visible.
     */
    private void handleMediaFilePaused() {
        mMediaPauseView.setVisibility(View.VISIBLE);
    }

    private void handleMediaFileResume() {
        mMediaPauseView.setVisibility(GONE);
    }

    /**
     * After the room closes, the course-detail panel replaces all the other panels.
     */
    private void handleRoomClosed() {
        switchToDetailInfoView();
    }

    private void switchToDetailInfoView() {
        LogUtils.w(TAG, "switchToDetailInfoView");
        cancelUnExecutedPreparingView();
        showVideoRenderView(false);
        showDetailInfoView(true);
        showClassStateView(false);
        showVideoLoadingView(false);
    }

    /**
     * Looks up the render container by id on each call instead of holding a field.
     */
    private void showVideoRenderView(boolean bShow) {
        View videoRenderView = findViewById(R.id.render_container);
        videoRenderView.setVisibility(bShow ? VISIBLE : GONE);
    }

    private void showDetailInfoView(boolean bShow) {
        mCourseDetailsInfoView.setVisibility(bShow ? VISIBLE : GONE);
    }

    private void showClassStateView(boolean bShow) {
        mClassStateView.setVisibility(bShow ? VISIBLE : GONE);
    }


    /**
     * The stub is inflated only on the first show; a non-null mStreamStatTipsView marks it as done
     * so it is not inflated twice. Hiding before that finds no container and does nothing.
     */
    private void showStreamStatContainer(boolean bShow) {
        if (bShow && mStreamStatTipsView == null) {
            View streamStatViewStub = findViewById(R.id.stream_stat_tips_stub);
            ((ViewStub)streamStatViewStub).inflate();
            mStreamStatTipsView = (TextView)findViewById(R.id.stream_stat_tips_view);
        }
        View streamStatContainer = findViewById(R.id.stream_stat_container);
        if (streamStatContainer != null) {
            streamStatContainer.setVisibility(bShow ? VISIBLE : GONE);
        }
    }

    /**
     * A hide tells the speed util that buffering is complete and frees the GIF. A show restarts
     * buffering, refreshes the wording and loads the GIF if needed.
     */
    private void showVideoLoadingView(boolean bIsShow) {
        mLoadingContainer.setVisibility(bIsShow ? VISIBLE : GONE);

        if (bIsShow) {
            mLiveSpeedUtil.onBuffering();
        } else {
            mLiveSpeedUtil.onBufferComplete();
        }

        if (bIsShow) {
            mLoadingWordingView.updateLoadingWording();
        }
        updateLoadingDrawable(bIsShow);
    }

    /**
     * The loading wording is visible only in full screen. The prompt image is kept square, with
     * its side taken from one of two dimension resources.
     */
    public void switchFullScreenMode(boolean bFullScreen) {
        mLoadingWordingView.setVisibility(bFullScreen ? VISIBLE : GONE);
        mCourseDetailsInfoView.switchViewMode(bFullScreen);
        Context context = getContext();
        int width = context.getResources().getDimensionPixelSize(bFullScreen ? R.dimen.class_stat_prompt_full_screen_size : R.dimen.class_stat_prompt_normal_size);

        ViewGroup.LayoutParams params = mClassStatePromptView.getLayoutParams();
        params.height = width;
        params.width = width;
        mClassStatePromptView.setLayoutParams(params);
    }


    /**
     * requestInfo is dereferenced directly, so it must not be null.
     */
    public void updateCourseDetailsInfo(RequestInfo requestInfo) {
        mCourseDetailsInfoView.setRequestID(requestInfo);
        mCourseDetailsInfoView.updateInfo(requestInfo.mCourseId, requestInfo.mTermId, requestInfo.mClassTime, requestInfo.mLessonIndex);
    }



    /**
     * Frees the GIF drawable and closes its stream when the host activity is destroyed, even if
     * loading is still showing.
     */
    private LifeCycleListener mActivityListener = new LifeCycleListener(null) {
        @Override
        public void onDestroy(Activity act) {
            super.onDestroy(act);
//            Activity被销毁的时候停止loading状态
            updateLoadingDrawable(false);
        }
    };

    /**
     * 用来更新Loading动画，隐藏时回收GifDrawable并关闭输入流
     * @param isShow 是否显示Loading动画
     */
    private void updateLoadingDrawable(boolean isShow) {
        if (isShow) {
            if (mVideoLoadingDrawable == null) {
                try {
                    // If decoding throws, the drawable stays null and the next show retries. A
                    // stream already opened stays in mGifInputStream until the next hide closes
                    // it.
                    mGifInputStream = getResources().openRawResource(R.raw.loading_gif);
                    mVideoLoadingDrawable = new GifDrawable(mGifInputStream);
                    mVideoLoadingView.setBackgroundDrawable(mVideoLoadingDrawable);
                } catch(Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Runs even when nothing was loaded. The isRecycled check keeps an already recycled
            // drawable from being stopped or recycled again.
            mVideoLoadingView.destroyDrawingCache();
            if (mVideoLoadingDrawable != null && !mVideoLoadingDrawable.isRecycled()) {
                if (mVideoLoadingDrawable.isRunning()) {
                    mVideoLoadingDrawable.stop();
                }

                mVideoLoadingDrawable.recycle();
                mVideoLoadingDrawable = null;
            }

            // The stream is closed after the drawable that reads from it has been recycled.
            if (mGifInputStream != null) {
                try {
                    mGifInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mGifInputStream = null;
            }
        }
    }


    /**
     * Posted by switchToPreparingView during the first 2 seconds after init, and removed by
     * cancelUnExecutedPreparingView.
     */
    private Runnable mSwitchPreparingViewRunnable = new Runnable() {
        @Override
        public void run() {
            switchToPreparingViewImmediately();
        }
    };


    private OnClickListener mStreamStatWakeListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            long tCurrTimestamp = System.currentTimeMillis();
            if (tCurrTimestamp - mLastWakeClickTimestamp < 400) {
                mCurrWakeClickCount++;
            } else {
                mCurrWakeClickCount = 0;
            }
            mLastWakeClickTimestamp = tCurrTimestamp;
            if ( mCurrWakeClickCount >= STREAM_STAT_WAKE_CLICK_COUNT) {
                mIsStreamTipsShow = !mIsStreamTipsShow;
                showStreamStatContainer(mIsStreamTipsShow);
                mCurrWakeClickCount = 0;
            }
        }
    };

    /**
     * Attached to the close button in initLayout. It only hides the overlay and does not resume
     * the media.
     */
    private OnClickListener mClosePauseViewListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            mMediaPauseView.setVisibility(GONE);
        }
    };


}
