/*
 * Hosts the live video and can swap from the default AV renderer to a fallback TX view. The AV
 * view is inflated at construction. When the AV side reports too many users, the TX view is
 * inflated from a stub, given the attached session's request info and put in charge, and the AV
 * view is removed. mVideoSDKType records which view is active, and update, stop and full-screen
 * calls are routed by it.
 */
package com.tencent.edu.module.audiovideo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import com.tencent.av.opengl.ui.GLRootView;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.module.audiovideo.session.EduAVSession;
import com.tencent.edu.module.audiovideo.session.RequestInfo;
import com.tencent.edulivesdk.event.IEduLiveEvent;
import com.tencent.edutea.R;

public class EduVideoLayoutView extends FrameLayout{


    public enum VideoSDKType {
        VideoSDKType_Null,
        VideoSDKType_AV,
        VideoSDKType_TX,
    }


    /**
     * Starts as AV and only changes to TX; nothing in this class switches back.
     */
    private VideoSDKType mVideoSDKType = VideoSDKType.VideoSDKType_AV;
    private AVVideoView mAVVideoView;
    private TXVideoView mTXVideoView;

    /**
     * Kept from attachSession so the TX fallback can be fed the same request info;
     * onAVVideoViewTooManyUser needs it set.
     */
    private EduAVSession mSession;


    public EduVideoLayoutView(Context context) {
        super(context);


        initLayout(context);
    }

    public EduVideoLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initLayout(context);
    }

    public EduVideoLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initLayout(context);
    }

    private void initLayout(Context context) {
        inflate(context, R.layout.layout_video_view,this);
        // Only the AV view exists after inflation; the TX view stays behind a ViewStub until
        // needed.
        mAVVideoView = (AVVideoView) findViewById(R.id.av_video_view);

    }

    //数据层调用，绑定session
    public void attachSession(EduAVSession session) {
        mSession = session;

        mAVVideoView.attachSession(session);

    }

    public VideoSDKType getVideoSDKType() {
        return mVideoSDKType;
    }

    public GLRootView getRenderRootView() {

        GLRootView glRootView = null;

        // Only the AV renderer exposes a GL root; in TX mode this returns null.
        if (mVideoSDKType == VideoSDKType.VideoSDKType_AV) {
            glRootView = mAVVideoView.getRenderRootView();
        }

        return glRootView;
    }

    //视频控件有事件需要告诉数据层
    public void notifyEvent(IEduLiveEvent.EvtType type, Object data) {
        // The AV view is dropped after switching to TX, so events are ignored from then on.
        if (mAVVideoView != null) {
            mAVVideoView.notifyEvent(type,data);
        }
    }

    /**
     * 音视频控件出现too much user，显示腾讯云视频
     */
    public void onAVVideoViewTooManyUser() {


        // A ViewStub can inflate only once, so a second overflow reuses the existing TX view
        // instead of inflating again.
        if (mTXVideoView != null) {
            mTXVideoView.updateCourseDetailsInfo(mSession.getRequestInfo());

            switchToTXVideoView();
            return;
        }

        ViewStub vStub = (ViewStub)findViewById(R.id.tx_video_view_stub);
        View view = vStub.inflate();
        View txVideoView = view.findViewById(R.id.tx_video_view);
        mTXVideoView = (TXVideoView)txVideoView;

        mTXVideoView.updateCourseDetailsInfo(mSession.getRequestInfo());

        switchToTXVideoView();
    }

    public void switchToTXVideoView() {
        mVideoSDKType = VideoSDKType.VideoSDKType_TX;

        if (mAVVideoView != null) {
            // Removing and nulling the AV view leaves the TX view as the player; later AV-only
            // calls are routed away by mVideoSDKType.
            this.removeView(mAVVideoView);
            mAVVideoView = null;


        }

        if (null != mTXVideoView) {

            mTXVideoView.requestVideo();
        }

    }

    public void updateCourseDetailsInfo(RequestInfo requestInfo) {
        if (mVideoSDKType == VideoSDKType.VideoSDKType_AV) {

            mAVVideoView.updateCourseDetailsInfo(requestInfo);

        } else {
            mTXVideoView.updateCourseDetailsInfo(requestInfo);
        }
    }

    public void stop() {

        // Only the TX view is torn down here; in AV mode this does nothing.
        if (mVideoSDKType == VideoSDKType.VideoSDKType_TX) {
            mTXVideoView.destroy();
        }

    }

    public void switchFullScreenMode(boolean isFullScreenNow) {
        LogUtils.i("EduVideo","EduVideoLayoutView.w:" + getWidth() + ",h:" + getHeight());

        if (mVideoSDKType == VideoSDKType.VideoSDKType_AV) {
            mAVVideoView.switchFullScreenMode(isFullScreenNow);
        } else {
            mTXVideoView.switchFullScreenMode(isFullScreenNow);
        }

    }

}
