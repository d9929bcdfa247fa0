/*
 * Drives the teacher's pause/resume toolbar button during a live class. The constructor builds a
 * dimmed, disabled button, and beginClass enables it. Each click calls pauseLive or resumeLive,
 * depending on whether the view is selected, and then flips the selection. Those two methods set
 * the room's paused flag, stop or restart the source for the active mode (camera, PDF document or
 * screen), then update the top bar status and the live surface. enterRoom and
 * setMultiModelPresenter must both run before the first click, because pause and resume use the
 * stored room info and presenters directly.
 */
package com.tencent.edutea.live.control;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.R;
import com.tencent.edutea.live.RoomInfo;
import com.tencent.edutea.live.TeaLivePresenter;
import com.tencent.edutea.live.bar.ToolBarItemView;
import com.tencent.edutea.live.bar.TopBarPresenter;
import com.tencent.edutea.live.camera.CameraPresenter;
import com.tencent.edutea.live.gotoclass.EduRoomMgr;
import com.tencent.edutea.live.screen.ScreenPresenter;
import com.tencent.edutea.live.viewrecord.ViewRecordPresenter;

public class ControlPresenter {
    static String TAG = "ControlPresenter";

    private Context mContext;
    private RoomInfo mRoomInfo;

    private CameraPresenter mCameraPresenter;
    private ViewRecordPresenter mViewRecordPresenter;
    private ScreenPresenter mScreenPresenter;
    private TeaLivePresenter mLivePresenter;
    private TopBarPresenter mTopBarPresenter;

    private ToolBarItemView mToolBarItemView;

    /**
     * Builds the button at once, so getToolBarItemView returns a view from construction onward.
     */
    public ControlPresenter(Context context, View view) {
        mContext = context;
        initToolBarItemView(mContext);
    }

    public ToolBarItemView getToolBarItemView() {
        return mToolBarItemView;
    }

    private void initToolBarItemView(Context context) {
        mToolBarItemView = new ToolBarItemView(context);
        // Starts at 0.4 icon alpha with a translucent white title and disabled, so the button
        // cannot be pressed until beginClass restores full alpha and enables it.
        mToolBarItemView.setIcon(R.drawable.bg_tea_live_tool_pause).setTitle(R.string.tea_live_pause).
                setIconAlpha(0.4f).setTitleColor(Color.parseColor("#66FFFFFF")).setEnabled(false);
        mToolBarItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 选中状态表示当前已暂停
                if (v.isSelected()) {
                    resumeLive();
                } else {
                    pauseLive();
                }
                // Flipped only after the action runs, so a click that pauses leaves the view
                // selected and the next click resumes.
                v.setSelected(!v.isSelected());
            }
        });
    }

    public void enterRoom(RoomInfo roomInfo) {
        mRoomInfo = roomInfo;
    }

    public void setMultiModelPresenter(CameraPresenter cameraPresenter, ViewRecordPresenter viewRecordPresenter,
                                       ScreenPresenter screenPresenter, TeaLivePresenter liveLivePresenter,
                                       TopBarPresenter topBarPresenter) {
        mCameraPresenter = cameraPresenter;
        mViewRecordPresenter = viewRecordPresenter;
        mScreenPresenter = screenPresenter;
        mLivePresenter = liveLivePresenter;
        mTopBarPresenter = topBarPresenter;
    }

    public void exitRoom() {
    }

    public void pauseLive() {
        mRoomInfo.setHadPausedLive(true);
        // Modes are tested in order: camera first, then PDF. Screen mode is the fallback when
        // neither reports active.
        if (mCameraPresenter.isCameraMode()) { // 摄像头模式
            mCameraPresenter.enableMic(false);
            enableCameraUploadStream(false);
        } else if (mViewRecordPresenter.isPDFMode()) { // 文档模式
            mViewRecordPresenter.onSurfaceDismiss();
        } else { // 屏幕模式
            // Screen mode stops the recording and mutes the mic, while the camera branch also cuts
            // the outgoing video stream.
            mScreenPresenter.stopScreenRecord(null);
            mCameraPresenter.enableMic(false);
        }
        mTopBarPresenter.updateLivingStatus("is_pausing");
        mLivePresenter.onSurfaceDismiss();
    }

    public void resumeLive() {
        mRoomInfo.setHadPausedLive(false);
        if (mCameraPresenter.isCameraMode()) { // 摄像头模式
            mCameraPresenter.enableMic(true);
            enableCameraUploadStream(true);
        } else if (mViewRecordPresenter.isPDFMode()) { // PDF 文档模式
            mViewRecordPresenter.onSurfaceResume();
        } else { // 屏幕模式
            // Recording restarts only if screen sharing is still open; otherwise resuming just
            // unmutes the mic.
            if (mScreenPresenter.isOpenScreenSharing()) {
                mScreenPresenter.startScreenRecord();
            }
            mCameraPresenter.enableMic(true);
        }
        mTopBarPresenter.updateLivingStatus("is_living");
        mLivePresenter.onSurfaceResume();
    }

    public void beginClass() {
        mToolBarItemView.setIcon(R.drawable.bg_tea_live_tool_pause);
        // Replaces the fixed dim title color from construction with a color state list resource,
        // so the title can follow the view's state.
        mToolBarItemView.setTitleColorStateList(R.color.color_tea_live_tool_item);
        mToolBarItemView.setIconAlpha(1f);
        mToolBarItemView.setEnabled(true);
    }

    private void enableCameraUploadStream(final boolean enable) {
        EduLog.i(TAG, "enableUploadStream: %b", enable);
        // Asynchronous request to the room manager singleton; the callback only logs the enable
        // flag, result code and error text, and does not act on them.
        EduRoomMgr.getInstance().enableVideoTransmission(enable, new EduRoomMgr.IResult() {
            @Override
            public void result(int code, String errorInfo) {
                EduLog.i(TAG, "enableUploadStream=%b, result=%s, errorInfo=%s", enable, code, errorInfo);
            }
        });
    }
}
