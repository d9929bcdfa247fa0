/*
 * A FrameLayout overlay that covers the player with one of four things: a loading animation, a
 * progress bar, a no-stream or course-details panel, or a failure prompt, chosen from player
 * events and the lesson's live state. It receives EventCenter player events through the annotated
 * methods. When no stream is playing, it polls LiveCourseStatus through mTimerRun on the UI
 * handler, mostly every ten seconds, up to a capped count. Replies come back through
 * mLivingStatusListener, which either hides the overlay and reports the stream ready or
 * reschedules the poll and shows the no-stream panel. setCourseInfo must run first because it
 * stores the IDs and registers that listener.
 */
package com.tencent.edu.module.audiovideo.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.tencent.edu.common.applife.LifeCycleListener;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.activity.BaseActivity;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.media.PlayerState;
import com.tencent.edu.module.vodplayer.event.EventCenter;
import com.tencent.edu.module.vodplayer.event.EventObserver;
import com.tencent.edutea.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class LoadingView extends FrameLayout {
    private Context mContext;
    private CourseDetailsInfoView mLiveDetailsView;
    private String mCourseID;
    private String mTermID;
    private int mLessonID;
    /**
     * Lesson start time, passed both to the course-details panel and to LiveCourseStatus as the
     * start used for the two-hour attend window.
     */
    private long mBgTime;
    /**
     * True once the player reports State_Running; setVisibility then shows the small progress bar
     * instead of the rich loading animation.
     */
    private boolean mIsStreamStarted = false;
    /**
     * Set when a status query is started by buffering or preparing. While it is set, a
     * talking_lesson reply leaves the overlay and the ready callback alone, and a no-stream reply
     * is reported once as course_no_stream_count.
     */
    private boolean mIsCheckingWhenBuffering = false;
    private LiveCourseStatus mLivingStatus = new LiveCourseStatus();
    private boolean mIsBuffering = false;
    /**
     * Wall-clock milliseconds of the last immediate query from checkStreamStatusWhenBuffereing;
     * its initial 0 lets the first buffering check run at once.
     */
    private long mLastFailCheck = 0;
    private boolean mIsActivityPause = false;
    /**
     * Records that mTimerRun fired while the activity was paused, so onResume can schedule the
     * skipped query.
     */
    private boolean mIsNeedCheckStatus = false;
    /**
     * updataStatus stops sending once mCheckNoLiveStreamCount exceeds this, so from 0 it allows 31
     * queries (counts 0 through 30); running and buffer-complete events each give one back.
     */
    private static final int MAXCHECK = 30;
    private int mCheckNoLiveStreamCount = 0;
    /**
     * Counts armed prepare-timeout checks; with a maximum of 1, only the first Preparing state
     * arms mRunLivePreparedCheck, and stop does not reset it.
     */
    private int mNetFailRetryCount = 0;
    private int MAX_NET_FAIL_RETRY_COUNT = 1;

    private PlayWordingView mLoadingWord;
    private View mRichLoading;
    private ProgressBar mProgressBar;
    private View mPreparingView;
    private View mLoadingFail;
    private GifImageView mGifView;
    private GifDrawable mGifDrawable;
    /**
     * Kept open for the GifDrawable's lifetime and closed only in onDestroy.
     */
    private InputStream mGifInputStream;
    public interface OnStreamReadyListener {
        public void onStreamReady(boolean isLiveStreamReady);
    }

    private OnStreamReadyListener mOnStreamReadyListener;

    /**
     * Registered only when the context is a BaseActivity (see init), so pause deferral and destroy
     * cleanup depend on that.
     */
    private LifeCycleListener mActivityListener = new LifeCycleListener(null) {
        @Override
        public void onDestroy(Activity activity) {
            if (mGifView != null) {
                mGifView.destroyDrawingCache();
                mGifDrawable.recycle();
                mGifView = null;
                mGifDrawable = null;
            }
            if (mGifInputStream != null) {
                try {
                    mGifInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mGifInputStream = null;
            }
            ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(mTimerRun);
            ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(mRunLivePreparedCheck);
            EventCenter.getInstance().delObserver(LoadingView.this);
            if (mLivingStatus != null) {
                mLivingStatus.setOnLivingStatusListener(null);
            }
        }

        @Override
        public void onPause(Activity activity) {
            mIsActivityPause = true;
        }

        @Override
        public void onResume(Activity activity) {
            mIsActivityPause = false;
            // Replays a query skipped during the pause, ten seconds after resuming rather than at
            // once.
            if (mIsNeedCheckStatus) {
                mIsNeedCheckStatus = false;
                ThreadMgr.getInstance().getUIThreadHandler().postDelayed(mTimerRun, (2) * 5000);
            }
        }
    };

    /**
     * Fires ten seconds after State_Preparing unless another state removes it first. It reports
     * the stream as not ready, clears the buffering flag and queries the live state one second
     * later.
     */
    private Runnable mRunLivePreparedCheck = new Runnable() {
        @Override
        public void run() {
            if (mOnStreamReadyListener != null) {
                mIsCheckingWhenBuffering = false;
                mOnStreamReadyListener.onStreamReady(false);
                ThreadMgr.getInstance().getUIThreadHandler().postDelayed(mTimerRun, 1 * 1000);
                LogUtils.e("playcheck", "live stream prepared timeout, maybe cdn error, retry!");
            }
        }
    };
    private LiveCourseStatus.OnLivingStatusListener mLivingStatusListener = new LiveCourseStatus.OnLivingStatusListener() {
        @Override
        public void onLivingStatusChange() {
            // A live stream: hide the overlay and report ready only for a routine poll. If
            // playback is still buffering, keep polling every ten seconds so the end of the stream
            // is noticed.
            if (mLivingStatus.getLivingStatus() == LiveCourseStatus.LivingStatus.talking_lesson) {
                if (mIsCheckingWhenBuffering == false) {
                    setVisibility(View.INVISIBLE);
                }
                if (mIsCheckingWhenBuffering == false) {
                    if (mOnStreamReadyListener != null) {
                        mOnStreamReadyListener.onStreamReady(true);
                    }
                }
                if (mIsBuffering) {
                    ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(mTimerRun);
                    ThreadMgr.getInstance().getUIThreadHandler().postDelayed(mTimerRun, (2) * 5000);
                }
            } else {
                // No stream: replace any pending poll with one ten seconds out, so this path
                // leaves a single queued poll.
                ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(mTimerRun);
                ThreadMgr.getInstance().getUIThreadHandler().postDelayed(mTimerRun, (2) * 5000);

                if (mIsCheckingWhenBuffering) {
                    mIsCheckingWhenBuffering = false;
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("course_id", mCourseID);
                    params.put("term_id", mTermID);
                    Report.reportCustomData("course_no_stream_count", true, -1, params, true);
                }

                if (mOnStreamReadyListener != null) {
                    mOnStreamReadyListener.onStreamReady(false);
                }

                showNoStreamUI();
            }
        }
    };
    /**
     * The single poll step shared by all schedulers; while the activity is paused it only sets a
     * flag instead of querying.
     */
    private Runnable mTimerRun = new Runnable() {
        @Override
        public void run() {

            if (!mIsActivityPause) {
                updataStatus();
            } else {
                mIsNeedCheckStatus = true;
            }
        }
    };

    public LoadingView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * Throttles queries during buffering. If more than 9000 ms ((2*4+1)*1000) have passed since
     * the last immediate query, it queries now; otherwise it moves the poll to ten seconds out.
     * Example: buffering at 20000 ms after a check at 15000 ms waits for the timer, while
     * buffering at 25000 ms queries directly.
     */
    private void checkStreamStatusWhenBuffereing() {
        mIsCheckingWhenBuffering = true;
        if (System.currentTimeMillis() - mLastFailCheck > (2 * 4 + 1) * 1000) {
            updataStatus();
            mLastFailCheck = System.currentTimeMillis();
        } else {
            ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(mTimerRun);
            ThreadMgr.getInstance().getUIThreadHandler().postDelayed(mTimerRun, (2) * 5000);
        }
    }

    /**
     * Uses super.setVisibility because the override would hide the failure prompt and bring back
     * the loading views.
     */
    private void showLoadingFailUI() {
        if (mLoadingFail != null) {
            mLoadingFail.setVisibility(View.VISIBLE);
        }
        if (mPreparingView != null) {
            mPreparingView.setVisibility(View.GONE);
        }
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
        if (mRichLoading != null) {
            mRichLoading.setVisibility(View.GONE);
        }
        mIsStreamStarted = false;
        mIsCheckingWhenBuffering = false;

        super.setVisibility(View.VISIBLE);
    }

    /**
     * Chooses the panel from the last LivingStatus. before_Lesson shows course details in place of
     * the preparing image, attend and resting show the preparing picture, finish shows the finish
     * picture, and talking hides the overlay. The final super.setVisibility skips the override,
     * which would otherwise hide the preparing view just made visible.
     */
    private void showNoStreamUI() {
        LogUtils.e("playcheck", "NoStream!");

        ImageView image = null;
        if (mPreparingView != null) {
            mPreparingView.setVisibility(View.VISIBLE);
            image = (ImageView) mPreparingView.findViewById(R.id.prompt_image);
        }
        mLiveDetailsView.setVisibility(View.GONE);
        LiveCourseStatus.LivingStatus livingStatus = mLivingStatus.getLivingStatus();
        if (livingStatus == LiveCourseStatus.LivingStatus.before_Lesson) {
            mLiveDetailsView.updateInfo(mCourseID, mTermID,mBgTime, mLessonID);
            mLiveDetailsView.setVisibility(View.VISIBLE);
            if (mPreparingView != null) {
                mPreparingView.setVisibility(View.GONE);
            }
        } else if (livingStatus == LiveCourseStatus.LivingStatus.attend_lesson) {
            if (image != null) {
                image.setBackgroundResource(R.drawable.preparing_image);
            }
        } else if (livingStatus == LiveCourseStatus.LivingStatus.resting_lesson) {
            if (image != null) {
                image.setBackgroundResource(R.drawable.preparing_image);
            }
        } else if (livingStatus == LiveCourseStatus.LivingStatus.finish_lesson) {
            if (image != null) {
                image.setBackgroundResource(R.drawable.finish_course);
            }
        } else {
            setVisibility(View.INVISIBLE);
        }
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
        if (mRichLoading != null) {
            mRichLoading.setVisibility(View.GONE);
        }
        if (mLoadingFail != null) {
            mLoadingFail.setVisibility(View.GONE);
        }

        mIsStreamStarted = false;
        if (livingStatus == LiveCourseStatus.LivingStatus.before_Lesson
                || livingStatus == LiveCourseStatus.LivingStatus.attend_lesson
                || livingStatus == LiveCourseStatus.LivingStatus.resting_lesson
                || livingStatus == LiveCourseStatus.LivingStatus.finish_lesson) {
            super.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The only path that counts toward MAXCHECK; the direct query in setCourseInfo does not pass
     * through it.
     */
    private void updataStatus() {
        if (mCheckNoLiveStreamCount > MAXCHECK) {
            LogUtils.d("playcheck", "mCheckNoLiveStreamCount > MAXCHECK");
            return;
        }
        LogUtils.d("playcheck", "mCheckNoLiveStreamCount = %d", mCheckNoLiveStreamCount);
        mCheckNoLiveStreamCount++;
        mLivingStatus.updateStatus();
    }

    /**
     * Inflates the layout into this view and starts the GIF from a raw resource; a missing
     * resource or read error only leaves the GIF unset. It then registers for EventCenter events
     * and, for a BaseActivity, for lifecycle callbacks.
     */
    void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_play_loading, this);
        mRichLoading = view.findViewById(R.id.rich_loading);
        mLoadingWord = (PlayWordingView) view.findViewById(R.id.loading_wording);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        mPreparingView = view.findViewById(R.id.preparing_image);
        mLoadingFail = view.findViewById(R.id.loading_fail_prompt);
        mGifView = (GifImageView) view.findViewById(R.id.loading);
        mLiveDetailsView = (CourseDetailsInfoView) view.findViewById(R.id.detailsinfo);
        // 加载
        super.setVisibility(View.VISIBLE);
        try {
            mGifInputStream = getResources().openRawResource(R.raw.loading_video);
            mGifDrawable = new GifDrawable(mGifInputStream);
            mGifView.setBackgroundDrawable(mGifDrawable);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        EventCenter.getInstance().addObserver(this);

        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).addLifeCycleListener(mActivityListener);
        }
    }

    /**
     * Hides the overlay and returns one query to the MAXCHECK budget.
     */
    @EventObserver(event = "ev_Play_BufferComplete")
    public void onBufferComplete() {
        // 加载完毕
        setVisibility(View.INVISIBLE);
        mCheckNoLiveStreamCount--;
        mIsBuffering = false;
    }

    /**
     * setVisibility runs first, so it picks the progress bar or the rich loading view from
     * mIsStreamStarted. A throttled status check then starts, and mIsBuffering makes later talking
     * replies keep polling.
     */
    @EventObserver(event = "ev_Play_Buffering")
    public void onBuffering() {
        // 加载
        setVisibility(View.VISIBLE);
        checkStreamStatusWhenBuffereing();
        mIsBuffering = true;
    }
    /**
     * Shows the failure prompt, queries the live state after five seconds, and shows a toast. With
     * voplayerError 0 the toast is errorMsg followed by tecentError in brackets, e.g. "msg(1002)";
     * otherwise it is the fixed text with both codes, e.g. "(3_1002)".
     */
    @EventObserver(event = "ev_Play_State_Error")
    public void onPlayErrorInfo(Integer voplayerError, Integer tecentError, String errorMsg) {
        showLoadingFailUI();
        ThreadMgr.getInstance().getUIThreadHandler().postDelayed(mTimerRun, (1) * 5000);
        LogUtils.e("play", "voplayer error " + voplayerError + "_" + tecentError);
        if (voplayerError == 0) {
            Tips.showToast(String.format(Locale.US, "%s(%d)", errorMsg, tecentError));
        } else {
            Tips.showToast(String.format(Locale.US, "播放失败(%d_%d)", voplayerError, tecentError));
        }
    }

    @EventObserver(event = "ev_Play_State_Changed")
    public void onPlayStateChanged(PlayerState playerState, String arg2) {
        // Running marks the stream as started and refunds one query to the MAXCHECK budget.
        if (playerState == PlayerState.State_Running) {
            mIsStreamStarted = true;
            mCheckNoLiveStreamCount--;
        }
        // Preparing and StandBy show the overlay and replace any pending poll with one ten seconds
        // out; every other state hides the overlay.
        if (playerState == PlayerState.State_Preparing || playerState == PlayerState.State_StandBy) {
            setVisibility(View.VISIBLE);

            mIsCheckingWhenBuffering = true;
            ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(mTimerRun);
            ThreadMgr.getInstance().getUIThreadHandler().postDelayed(mTimerRun, (2) * 5000);
        } else {
            setVisibility(View.INVISIBLE);
        }
        // Only Preparing may arm the timeout check, and only while retries remain; any other state
        // cancels a pending one.
        if (playerState == PlayerState.State_Preparing) {
            if (mNetFailRetryCount < MAX_NET_FAIL_RETRY_COUNT) {
                mNetFailRetryCount++;
                ThreadMgr.getInstance().getUIThreadHandler().postDelayed(mRunLivePreparedCheck, 10 * 1000);
                LogUtils.e("playcheck", "live stream maybe timeout, start check!");
            }
        } else {
            ThreadMgr.getInstance().getUIThreadHandler().removeCallbacks(mRunLivePreparedCheck);
            LogUtils.e("playcheck", "live stream ready, close check!");
        }
        LogUtils.i("playcheck", "PlayerState is " + playerState);

    }

    /**
     * Clears only the playback flags; counters, the throttle stamp and queued callbacks stay as
     * they are.
     */
    public void reset() {
        mIsStreamStarted = false;
        mIsBuffering = false;
        mIsCheckingWhenBuffering = false;
    }

    /**
     * Must come before any polling: it hands the IDs and bgTime to LiveCourseStatus and registers
     * the status listener. It also resets the subviews to the rich-loading state.
     */
    public void setCourseInfo(String courseID, String termID, long bgTime, int lessonID) {
        mCourseID = courseID;
        mTermID = termID;
        mBgTime = bgTime;
        mLessonID = lessonID;
        mProgressBar.setVisibility(GONE);
        mRichLoading.setVisibility(VISIBLE);
        mLoadingFail.setVisibility(GONE);
        mLoadingWord.setVisibility(VISIBLE);
        mLivingStatus.setCourseInfo(mCourseID, mTermID, bgTime);
        mLivingStatus.setOnLivingStatusListener(mLivingStatusListener);

        // 每次进来第一次new LiveCourseStatus的时候，要更新一次状态
        mLivingStatus.updateStatus();
    }

    /**
     * The loading text is shown, with refreshed wording, only in full screen.
     */
    public void setFullScreenMode(boolean isFullScreen) {
        if (isFullScreen) {
            mLoadingWord.updateLoadingWording();
        }
        mLoadingWord.setVisibility(isFullScreen ? View.VISIBLE : View.GONE);
    }

    public void setOnStreamReadyListerner(OnStreamReadyListener listener) {
        mOnStreamReadyListener = listener;
    }

    /**
     * Hiding just passes through. Showing hides the preparing image, then shows the small progress
     * bar once the stream has started or the rich loading animation before that, and hides the
     * failure prompt either way. Callers that need those panels visible use super.setVisibility.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            return;
        }
        if (mPreparingView != null) {
            mPreparingView.setVisibility(View.INVISIBLE);
        }

        if (mIsStreamStarted) {
            if (mRichLoading != null) {
                mRichLoading.setVisibility(View.INVISIBLE);
            }
            if (mLoadingFail != null) {
                mLoadingFail.setVisibility(View.GONE);
            }
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        } else {
            if (mRichLoading != null) {
                mRichLoading.setVisibility(View.VISIBLE);
            }
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.INVISIBLE);
            }
            if (mLoadingFail != null) {
                mLoadingFail.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Returns the check state to its initial values, including the MAXCHECK counter and the
     * throttle stamp, but leaves mNetFailRetryCount and queued callbacks untouched.
     */
    public void stop() {
        mIsStreamStarted = false;
        mIsCheckingWhenBuffering = false;
        mIsBuffering = false;
        mLastFailCheck = 0;
        mIsActivityPause = false;
        mIsNeedCheckStatus = false;
        mCheckNoLiveStreamCount = 0;
    }

}
