/*
 * Builds and drives a course sub-task screen: a web view shows the task page, a drawer lists the
 * lessons of the current part, and a video player is created on first need and inserted at the top
 * of the info container. init must run first, and getActionBar must run before
 * notifyDataSetChanged, setMediaPlay or any full-screen switch, since those use mActionBar and
 * mPaddingTop. A drawer click either opens the live classroom for live lessons, finishing this
 * activity, or sends an event to the web page and shows or hides the player. Full-screen state is
 * kept in mIsFullScreen; switchScreen changes window flags and orientation, then playOnFullScreen
 * hides the bar, resets padding and resizes the player.
 */
package com.tencent.edu.module.nextdegree;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.tencent.edu.common.compat.WindowCompat;
import com.tencent.edu.common.utils.DeviceInfo;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.commonview.activity.BaseActionBar;
import com.tencent.edu.commonview.activity.BaseActivity;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.media.MediaInfoPacket;
import com.tencent.edu.media.PlayList;
import com.tencent.edu.module.audiovideo.session.ClassroomParameter;
import com.tencent.edu.module.audiovideo.widget.ClassroomActivity;
import com.tencent.edu.module.codingschool.BaseCustomActionBar;
import com.tencent.edu.module.course.detail.util.CourseDetailUtil;
import com.tencent.edu.module.nextdegree.bean.Lesson;
import com.tencent.edu.module.nextdegree.bean.NextDegreeCourseInfo;
import com.tencent.edu.module.nextdegree.bean.Part;
import com.tencent.edu.module.nextdegree.listener.IDrawerClickListener;
import com.tencent.edu.module.nextdegree.listener.ISimplePlayActionListener;
import com.tencent.edu.module.vodplayer.player.EduMediaPlayer;
import com.tencent.edu.module.vodplayer.widget.IOrientationChangeListener;
import com.tencent.edu.module.webapi.CourseWebView;
import com.tencent.edu.utils.EduLog;
import com.tencent.edu.utils.PixelUtil;
import com.tencent.edutea.R;

import org.json.JSONException;
import org.json.JSONObject;

public class NextSubTaskViewWrap implements IDrawerClickListener, INextDegreeContract.ISubTaskView {
    private BaseCustomActionBar mActionBar;
    private Context mContext;
    private KDrawerWrap mDrawerWrap;
    private LinearLayout mInfoContainer;
    /**
     * True while the player is in full-screen landscape; videoEvent and playOnCover read it to
     * decide whether to restore portrait or keep the current mode.
     */
    private boolean mIsFullScreen;
    private INextDegreeContract.IMediaPlayView mMediaPlay;
    private NextDegreeCourseInfo mCourseInfo;
    private INextDegreeContract.SubTaskPresenter mPresenter;
    /**
     * Top padding for mInfoContainer in portrait, set in getActionBar; it is zero when the
     * activity does not lay the bar over the content.
     */
    private int mPaddingTop;
    private CourseWebView mWebView;
    /**
     * Decor-view system UI flags captured in init, restored each time the screen leaves full
     * screen.
     */
    private int mPortraitSystemUiVisibility;
    /**
     * Null until the first initMediaPlayerView call; lifecycle forwarders check for null before
     * use.
     */
    private NextVideoPlayerView mNextVideoPlayerView;

    /**
     * Creates a new bar on every call and replaces mActionBar. Worked example: with a translucent
     * status bar reporting height 0, the 25dp fallback gives padding of 25dp + 50dp = 75dp in
     * pixels; without translucency only the 50dp bar height is used.
     */
    public BaseActionBar getActionBar() {
        mActionBar = new ActionBar().Build(mContext);
        mActionBar.setTitle("");
        mActionBar.setTextColor(R.color.white);
        mActionBar.setBackButtonStyle(0);
        mActionBar.setMoreButtonStyle(0);
        // When the status bar is made see-through, content sits under it, so its height is added
        // to the padding as well.
        if (WindowCompat.setStatusBarTranslucent(mMediaPlay.getActivity())) {
            int stateBarHeight = WindowCompat.getStatusBarHeight(mMediaPlay.getActivity());
            if (stateBarHeight <= 0) {
                stateBarHeight = PixelUtil.dp2px(25, mContext);
            }
            mPaddingTop = stateBarHeight + PixelUtil.dp2px(50, mContext);
        } else {
            mPaddingTop = PixelUtil.dp2px(50, mContext);
        }
        // The content needs to clear the bar only where the bar lies over it; here it is laid out below it.
        if (!((BaseActivity) mMediaPlay.getActivity()).isOverLay()) {
            mPaddingTop = 0;
        }
        EduLog.i("NextSubTask", "paddingTop:" + mPaddingTop);
        return mActionBar;
    }


    /**
     * Uses the application context for pixel conversions and the view's activity wherever a window
     * is needed. The system UI flags are read here, while the screen is still in portrait, so they
     * can be restored later.
     */
    public void init(INextDegreeContract.IMediaPlayView mediaPlayView,
                     INextDegreeContract.SubTaskPresenter subTaskPresenter) {
        mPresenter = subTaskPresenter;
        mMediaPlay = mediaPlayView;
        mContext = AppRunTime.getApplicationContext();
        mDrawerWrap = new KDrawerWrap(mediaPlayView.getRootView());
        mDrawerWrap.setListener(this);
        mWebView = (CourseWebView) mediaPlayView.getRootView().findViewById(R.id.sub_task_web_view);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.initRequestHandler();
        mInfoContainer = (LinearLayout) mediaPlayView.getRootView().findViewById(R.id.course_task_parent);
        mPortraitSystemUiVisibility = mediaPlayView.getActivity().getWindow().getDecorView().getSystemUiVisibility();
    }

    /**
     * Creates the player once, sized 16:9 from screen width (for example 1080 px wide gives 1080 /
     * 1.7777778 = 607 px high), and places it at index 0 so it sits above the task content.
     * Listeners are attached only when showing it, and each such call replaces them.
     */
    private void initMediaPlayerView(boolean isVisiable) {
        if (mNextVideoPlayerView == null) {
            mNextVideoPlayerView = new NextVideoPlayerView(mMediaPlay.getActivity());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                                   ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.height = (int) (DeviceInfo.getScreenWidth(mMediaPlay.getActivity()) / 1.7777778f);
            mNextVideoPlayerView.setLayoutParams(layoutParams);
            mInfoContainer.addView(mNextVideoPlayerView, 0);
        }
        mNextVideoPlayerView.setVodPlayerVisibility(isVisiable);
        if (isVisiable) {
            mNextVideoPlayerView.setOrientationChangeListener(new IOrientationChangeListener() {
                @Override
                public void onScreenOrientation(boolean isEntryLandScape) {
                    switchScreen(isEntryLandScape);
                }
            });
            mNextVideoPlayerView.setPlayerActionListener(new ISimplePlayActionListener() {
                @Override
                public void onBackPressed() {
                    // A back press inside the player also drops out of full screen, returning to
                    // portrait.
                    super.onBackPressed();
                    switchScreen(false);
                }
            });
        }
    }

    @Override
    public void openDrawer(Part data) {
        mDrawerWrap.openDrawer(data);
    }

    @Override
    public void load(String path) {
        mWebView.loadUrl(path);
    }

    /**
     * Searches each class of the current part for the first lesson whose task id matches and is a
     * live task, passing that class's index on. It returns silently when there is no course info,
     * no current part or no match.
     */
    @Override
    public void jumpToLive(String taskId) {
        if (mCourseInfo == null) {
            return;
        }
        Part part = mCourseInfo.getCurrentPart();
        if (part == null) {
            return;
        }
        for (int i = 0; i < part.classList.size(); i++) {
            for (final Lesson lesson : part.classList.get(i).section) {
                if (lesson.getTaskId().equals(taskId) && lesson.isLiveTask()) {
                    jumpToLive(mCourseInfo, lesson, i);
                    return;
                }
            }
        }
    }

    @Override
    public void updateDownloadStatus() {
        if (mDrawerWrap != null) {
            mDrawerWrap.notifyListView();
        }
    }

    /**
     * The current activity is finished right after starting the classroom, so back does not return
     * to this screen.
     */
    private void jumpToLive(NextDegreeCourseInfo info, Lesson lesson, int index) {
        ClassroomActivity.start(mMediaPlay.getActivity(), ClassroomParameter.convertToBundle(info, lesson, index));
        mMediaPlay.getActivity().finish();
    }

    public void onDestroy() {
        if (null != mNextVideoPlayerView) {
            mNextVideoPlayerView.onDestroy();
        }
    }

    public void onPause() {
        if (null != mNextVideoPlayerView) {
            mNextVideoPlayerView.onPause();
        }
    }

    public void onResume() {
        if (null != mNextVideoPlayerView) {
            mNextVideoPlayerView.onResume();
        }
    }

    @Override
    public void notifyDataSetChanged(NextDegreeCourseInfo info) {
        mCourseInfo = info;
        mActionBar.setTitle(info.courseName);
        mDrawerWrap.notifyDataSetChanged(info.getCurrentPart());
    }

    @Override
    public void onTaskClick(final Lesson task, final int index) {
        if (task.isLiveTask() && !task.isLivingTask() && (mCourseInfo == null || !TextUtils.isEmpty(
                mCourseInfo.getLivingTaskId()))) {
            int textId;
            // The message differs depending on whether the clicked task's end time has already
            // passed.
            if (CourseDetailUtil.hasEnd(task.task.endtime)) {
                textId = R.string.switch_end_to_onLiveTask;
            } else {
                textId = R.string.switch_to_onLiveTask;
            }

            DialogUtil.createDialog(mMediaPlay.getActivity(), "",
                                    mMediaPlay.getActivity().getString(textId),
                                    mMediaPlay.getActivity().getString(R.string.confirm_switch),
                                    mMediaPlay.getActivity().getString(R.string.cancel),
                                    new EduCustomizedDialog.OnDialogBtnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn clickBtn) {
                                            jumpToLive(mCourseInfo, task, index);
                                            dialog.dismiss();
                                        }
                                    }, new EduCustomizedDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, EduCustomizedDialog.DialogBtn clickBtn) {
                            dialog.dismiss();
                        }
                    }).setOnBackPressListener(new EduCustomizedDialog.OnDialogBackPressedListener() {
                @Override
                public void onBackPress(DialogInterface customizedDialogInterface) {
                    customizedDialogInterface.dismiss();
                }
            }).setMsgMaxLines(10).show();

        } else {
            if (task.isLiveTask()) {
                jumpToLive(mCourseInfo, task, index);
            } else {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("task_id", task.getTaskId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Sent even if building the JSON failed, in which case the object lacks task_id.
                mWebView.getWebAppRuntime().dispatchJsEvent("nextCatalogOnClick", jsonObject, null);
                if (task.isVideoTask()) {
                    initMediaPlayerView(true);
                } else {
                    // The player is stopped before it is hidden, so it does not keep playing out
                    // of sight. Before any video there is no player to stop.
                    if (null != mNextVideoPlayerView) {
                        mNextVideoPlayerView.stop();
                    }
                    initMediaPlayerView(false);
                }
            }
        }
    }

    public void setActionBarTitle(String name) {
        mActionBar.setTitle(name);
    }

    /**
     * initMediaPlayerView runs first, so the player exists in both branches. When playing, the
     * presenter's packet becomes the shared player's playlist before playOnCover starts it.
     */
    @Override
    public void setMediaPlay(boolean isPlay, boolean isOnCover) {
        initMediaPlayerView(isPlay);
        if (isPlay) {
            MediaInfoPacket packet = mPresenter.getMediaInfoPacket();
            EduMediaPlayer.getInstance().switchPlayList(new PlayList(packet));
            playOnCover(packet, isOnCover);
        } else {
            mNextVideoPlayerView.stop();
            // 非视频播放，padding
            mInfoContainer.setPadding(0, mPaddingTop, 0, 0);
        }
    }

    @Override
    public void videoEvent(int onEvent) {
        if (onEvent == 0) {
            final String currentLessonTaskId = mPresenter.getCurrentTaskId();
            final String nextLessonName = mPresenter.getNextLessonName();
            if (!TextUtils.isEmpty(nextLessonName) && mPresenter.isVideoTask(currentLessonTaskId)) {
                mNextVideoPlayerView.showContinueMaskView(nextLessonName);

                mNextVideoPlayerView.setCountDownFinishedListener(new NextVideoPlayerView.CountDownFinishedListener() {
                    @Override
                    public void countDownFinished() {
                        notifyJsPlayNextLesson();
                        notVideoTaskTypeSwitchToPortrait(currentLessonTaskId);
                    }
                });

                mNextVideoPlayerView.setClickToNextLessonListener(new NextVideoPlayerView.ClickToNextLessonListener() {
                    @Override
                    public void onNextLesson() {
                        notifyJsPlayNextLesson();
                        notVideoTaskTypeSwitchToPortrait(currentLessonTaskId);
                    }
                });
            } else {
                // 视频播放完成 复原
                if (mIsFullScreen) {
                    switchScreen(false);
                }
            }
        }
    }

    /**
     * 非视频类型 自动切换横竖屏
     */
    private void notVideoTaskTypeSwitchToPortrait(final String currentLessonTaskId) {
        if (!mPresenter.isNextVideoTask(currentLessonTaskId)) {
            if (mIsFullScreen) {
                switchScreen(false);
            }
        }
    }

    /**
     * js 播放下一章
     */
    private void notifyJsPlayNextLesson() {
        // Fires videoOnEnd to the page with no payload.
        mWebView.getWebAppRuntime().dispatchJsEvent("videoOnEnd", null, null);
        // 开启新视频播放时，需要隐藏。
        mNextVideoPlayerView.hideContinueMaskView();
    }

    /**
     * Plays only when isOnCover is true, then reapplies the current mIsFullScreen to orientation
     * and layout so a new video opens in the same mode as the last one.
     */
    private void playOnCover(MediaInfoPacket packet, boolean isOnCover) {
        mNextVideoPlayerView.showFullScreenBtn(true);
        if (isOnCover) {
            mNextVideoPlayerView.play(packet);
        }

        if (mMediaPlay != null) {
            switchScreenOrientation(mIsFullScreen, mMediaPlay.getActivity());
        }
        playOnFullScreen(mIsFullScreen);
    }

    /**
     * mIsFullScreen is updated first, so the player resize at the end and later callers see the
     * new mode.
     */
    private void playOnFullScreen(boolean isFullScreen) {
        mIsFullScreen = isFullScreen;
        mActionBar.setActionBarVisible(!isFullScreen);
        ((View) mActionBar.getParent().getParent()).setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
        if (!isFullScreen) {
            mInfoContainer.setPadding(0, mPaddingTop, 0, 0);
        } else {
            mInfoContainer.setPadding(0, 0, 0, 0);
        }
        mNextVideoPlayerView.playOnFullScreen(mIsFullScreen);
    }

    /**
     * Window flags and orientation are changed before the layout so both agree on the new mode;
     * without an activity only the layout changes.
     */
    private void switchScreen(boolean isFullScreen) {
        if (mMediaPlay != null) {
            switchScreenOrientation(isFullScreen, mMediaPlay.getActivity());
        }
        playOnFullScreen(isFullScreen);
    }

    /**
     * Full screen adds FLAG_FULLSCREEN, forces landscape and hides system UI; leaving it clears
     * the flag, forces portrait and restores the flags saved in init. A null decor view returns
     * before restoring.
     */
    public void switchScreenOrientation(boolean isFullScreen, Activity activity) {
        if (isFullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            MiscUtils.hideSystemUI(activity.getWindow().getDecorView());
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            View decorView = activity.getWindow().getDecorView();
            if (decorView == null) {
                return;
            }
            decorView.setSystemUiVisibility(mPortraitSystemUiVisibility);
        }
    }

    /**
     * Same window changes as switchScreenOrientation but without requesting an orientation, then
     * updates the layout and tells the shared player. A null decor view when leaving full screen
     * returns before the layout update.
     */
    public void switchScreenViewOrientation(boolean isFullScreen) {
        Activity activity = mMediaPlay.getActivity();
        if (isFullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            MiscUtils.hideSystemUI(activity.getWindow().getDecorView());
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            View decorView = activity.getWindow().getDecorView();
            if (decorView == null) {
                return;
            }
            decorView.setSystemUiVisibility(mPortraitSystemUiVisibility);
        }
        playOnFullScreen(isFullScreen);
        EduMediaPlayer.getInstance().switchScreenOrientation(isFullScreen);
    }
}
