/*
 * Wraps one TXCloudVideoView together with the uin, source type and first-frame listener it is
 * bound to, so a view manager can find it by user and stream. Visibility changes and parent
 * removal act only while the view reference is held. onDestroy and removeVideoViewFromParent both
 * drop it, after which getVideoView returns null.
 */
package com.tencent.edulivesdk.trtc;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.edulivesdk.adapt.IEduLive;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class TRTCVideoView {

    private final static String TAG = "EduLive.TRtcVideoView";

    private TXCloudVideoView mVideoView;

    private IEduLive.OnVideoFrameRenderListener mVideoFrameRenderListener;

    private String mUin;
    private int mSrcType;

    public TRTCVideoView(TXCloudVideoView view) {
        mVideoView = view;
    }

    public int getSrcType() {
        return mSrcType;
    }

    public IEduLive.OnVideoFrameRenderListener getFirstFrameListener() {
        return mVideoFrameRenderListener;
    }

    public String getUin() {
        return mUin;
    }

    public void onDestroy() {
        mVideoView = null;
    }

    /**
     * Matches on both uin and source type; an empty or null uin never matches, even when mUin is
     * also empty.
     */
    public boolean findUserViewIndex(String uin, int srcType) {
        if (TextUtils.isEmpty(uin)) {
            return false;
        }
        return uin.equals(mUin) && srcType == mSrcType;
    }

    public void hideVideoView() {
        if (mVideoView != null) {
            mVideoView.setVisibility(View.GONE);
        }
    }

    public void showVideoView() {
        if (mVideoView != null) {
            mVideoView.setVisibility(View.VISIBLE);
        }
    }

    public void removeVideoViewFromParent() {
        if (null != mVideoView && mVideoView.getParent() != null) {
            ((ViewGroup) mVideoView.getParent()).removeView(mVideoView);
        }
        mVideoView = null;
    }

    public TXCloudVideoView getVideoView() {
        return mVideoView;
    }

    public void setUser(String uin, int srcType) {
        mUin = uin;
        mSrcType = srcType;
    }

    /**
     * Compares uin only and ignores source type; two nulls count as equal here, unlike in
     * findUserViewIndex.
     */
    public boolean isUser(String uin) {
        return TextUtils.equals(uin, mUin);
    }

    public void setFirstFrameListener(IEduLive.OnVideoFrameRenderListener listener) {
        mVideoFrameRenderListener = listener;
    }
}
