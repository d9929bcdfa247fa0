/*
 * Places a VideoHandsUpLayout button over the activity content and manages two floating windows: a
 * VideoListWindow of accounts that have video, and a SubViewWindow viewer for the one being
 * watched. Student video state events add accounts to the list or remove them. Tapping an account
 * cancels the stream received so far and asks the VideoHandsUpListener to switch to the new one,
 * which is then tracked in mLastAccount. When the list becomes empty, both windows are torn down.
 * unInit removes the overlay windows.
 */
package com.tencent.edu.module.audiovideo.handsup.video;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.tencent.av.opengl.ui.GLRootView;
import com.tencent.edu.common.permission.PermissionManager;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.adapt.IEduLive;
import com.tencent.edulivesdk.event.EduLiveEvent;

public class VideoHandsUpCtrl {

    private static final String TAG = "EduAVSession.VideoHandsUp";
    private IEduLive     mEduLiveManager;
    private Activity            mContext;
    private VideoHandsUpListener mListener;
    private SubViewWindow       mIdleView;
    private VideoListWindow     mVideoListWindow;
    /**
     * Account whose stream is currently requested; null or empty means none, and TextUtils.isEmpty
     * treats both alike.
     */
    private String              mLastAccount;
    private PermissionManager  mPermissionManager;

    public VideoHandsUpCtrl(Activity context, IEduLive liveManager) {

        mContext = context;
        mEduLiveManager = liveManager;
        initView();
    }


    private void closeCamera() {

        mEduLiveManager.getAudioCtrl();
        // Takes the own account off the list, which may close both windows, then cancels the own
        // video source with type 1.
        removeVideo(MiscUtils.getSelfUin());
        mEduLiveManager.cancelVideoSrc(MiscUtils.getSelfUin(), 1);
    }

    /**
     * Builds the viewer window lazily. Its close button cancels mLastAccount's stream, removes the
     * window and clears both the field and the account, so the next call builds a fresh window.
     */
    private GLRootView getIdleView(String id) {
        if (mIdleView == null) {
            mIdleView = new SubViewWindow();
            mIdleView.createSubView(mContext, id, 0);
            mIdleView.setListener(new SubViewWindow.IClickListener() {
                @Override
                public void onClick() {
                    // 取消接收
                    mEduLiveManager.cancelVideoSrc(mLastAccount, 1);
                    mIdleView.removeSurfaceView(mContext);
                    mIdleView = null;
                    mLastAccount = "";
                }
            });
        }
        return mIdleView.getView();
    }

    private void initView() {

        // The layout is added straight into the activity's content frame, after its existing
        // children; the 700 top margin is in pixels, since setMargins takes pixels.
        FrameLayout rootView = (FrameLayout) mContext.getWindow().getDecorView().findViewById(android.R.id.content);
        VideoHandsUpLayout layout = new VideoHandsUpLayout(mContext);
        rootView.addView(layout);

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) layout.getLayoutParams();
        lp.setMargins(0, 700, 0, 0);
        layout.setLayoutParams(lp);
        layout.bringToFront();

        layout.setListener(new VideoHandsUpLayout.HandsUpListener() {
            @Override
            public void onClick(boolean start) {
                // true comes from a start click and goes through the permission request; false
                // closes the camera.
                if (start) {
                    requestOpenMicAndCamera();
                } else {
                    closeCamera();
                }
            }
        });
    }

    private void initViewList() {
        // Created once and reused until removeVideo finds the list empty and drops it.
        if (mVideoListWindow == null) {
            mVideoListWindow = new VideoListWindow();
            mVideoListWindow.createSubView(mContext);
            mVideoListWindow.setListener(new VideoListWindow.IListListener() {
                @Override
                public void onItem(String account) {
                    studentVideoRequest(account);
                }
            });
        }
    }

    private void openCamera() {
        initViewList();
        mVideoListWindow.add(MiscUtils.getSelfUin());
        if (mEduLiveManager.getVideoCtrl() == null) {
            return;
        }
    }

    private void openMicAndCamera() {
        if (mEduLiveManager.getAudioCtrl() == null) {
            return;
        }
    }

    /**
     * Removes the account from the list, and if the list is then empty, both windows go. Example:
     * with A and B listed and A watched, removing A leaves B in the list, but the viewer still
     * closes through the check below.
     */
    private void removeVideo(String account) {
        if (mVideoListWindow == null) {
            return;
        }

        mVideoListWindow.remove(account);
        if (mVideoListWindow.getSize() == 0) {
            mVideoListWindow.removeSurfaceView(mContext);
            mVideoListWindow = null;
            if (mIdleView != null) {
                mIdleView.removeSurfaceView(mContext);
                mIdleView = null;
            }
        }

        // The own account or the watched account also closes the viewer and clears mLastAccount,
        // even when other accounts remain listed.
        if (account.equals(MiscUtils.getSelfUin()) || account.equals(mLastAccount)) {
            if (mIdleView != null) {
                mIdleView.removeSurfaceView(mContext);
                mIdleView = null;
            }
            mLastAccount = "";
        }
    }

    private void requestOpenMicAndCamera() {

        // The manager and its grant observer are set up once; later calls only rerun the check,
        // which shows the tip. Only request code 5 leads on to openMicAndCamera.
        if (mPermissionManager == null) {
            mPermissionManager = new PermissionManager();
            mPermissionManager.registerGrantObserver(new PermissionManager.GrantListener() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    EduLog.e(TAG,
                            "onActivityResult, requestCode:%s, resultCode:%s, data:%s",
                            requestCode,
                            resultCode,
                            data);
                }

                @Override
                public void onGrant(int requestCode, String[] permission, int[] grantResults) {
                    if (requestCode == 5) {
                        openMicAndCamera();
                    }
                }
            });
        }
        mPermissionManager.checkCameraAndMicroPermissionWithTip(mContext,
                "视频上台需要打开麦克风和摄像头，请您后续允许对应权限的申请");
    }


    /**
     * Switches the watched stream so that only one is received. Example: watching A, tapping B
     * cancels A, sends (true, B, 1) to the listener, then sets mLastAccount to B; tapping B again
     * does nothing.
     */
    private void studentVideoRequest(String acount) {

        if (acount == null) {
            return;
        }
        if (acount.equals(mLastAccount)) {
            return;
        }
        if (!TextUtils.isEmpty(mLastAccount)) {
            // 取消接收
            mEduLiveManager.cancelVideoSrc(mLastAccount, 1);
        }

        if (mListener != null) {
            mListener.onChangeVideoStream(true, acount, 1);
        }

        LogUtils.e(TAG, "student requestCamera id:%s", acount);
        mLastAccount = acount;
    }

    public void handleStudentVideoStateInfo(EduLiveEvent.VideoStateChanged.VideoStateInfo videoInfo) {
        EduLog.i(TAG, "handleStudentVideoStateInfo:" + videoInfo);
        // A start adds the account to the list, creating the window if needed. A stop first tells
        // the listener with useMainStream false and the event's source type, then runs
        // removeVideo.
        if (videoInfo.mStart) {
            initViewList();
            mVideoListWindow.add(videoInfo.mAccount);
        } else {
            if (mListener != null) {
                mListener.onChangeVideoStream(false, videoInfo.mAccount, videoInfo.mSrcType);
            }
            removeVideo(videoInfo.mAccount);
        }
    }

    public void setListener(VideoHandsUpListener listener) {
        mListener = listener;
    }

    public void unInit() {

        // The list window's own unInit removes its overlay and clears its accounts; the viewer is
        // only removed from the screen.
        if (mVideoListWindow != null) {
            mVideoListWindow.unInit();
        }
        if (mIdleView != null) {
            mIdleView.removeSurfaceView(mContext);
        }
    }


    public interface VideoHandsUpListener {
        void onChangeVideoStream(boolean useMainStream, String targetIdentity, int srcType);
    }
}
