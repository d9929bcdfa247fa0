// Stand-in for the ARM media player SDK (com.tencent.edu.arm.player), a wrapper of native libraries: a plain stand-in that lets the code run.
package com.tencent.edu.arm.player;

/**
 * Thumbnails of a video at a time, for the seek bar. Frames need the native decoder, which the
 * stand-in lacks: preview is reported as unavailable and every frame request fails.
 */
public class ARMVideoFramePreview {

    public interface Callback {
        void onSuccess(byte[] bytes);

        void onFailure();
    }

    private Callback mCallback;
    private String mCachePath;
    private long mCacheSize;
    private String mUrl;

    public boolean enablePreview() {
        return false;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void setCachePath(String path) {
        mCachePath = path;
    }

    public void setCacheSize(long size) {
        mCacheSize = size;
    }

    public void setDataSource(String url, String videoId, int width, int height) {
        mUrl = url;
    }

    public void preload(long timeMs) {
        // nothing can be decoded ahead
    }

    public void seekLoadFrame(long timeMs) {
        if (mCallback != null) {
            mCallback.onFailure();
        }
    }

    public void release() {
        mUrl = null;
    }
}
