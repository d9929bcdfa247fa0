/*
 * Wraps a native background-replacement library behind long handles. The native libraries are
 * loaded once, when the class is first used. init must create a context and then a segment before
 * setBackground or VirtualBg do anything. destroy frees both handles and resets them to zero.
 */
package com.tencent.edu.virtualBackground;

import android.util.Log;

import com.tencent.edu.utils.EduLog;

public class LibVirtualBg {

    static {
        System.loadLibrary("xnn_core");
        System.loadLibrary("xnn_media");
        System.loadLibrary("xnn");
        System.loadLibrary("xnn_invoker");
        System.loadLibrary("virtual-bg");
    }

    private static final String TAG = "LibVirtualBg";

    private static final String JNI_TAG = "virtual-bg";
    /**
     * Native handles; 0 means not created or already destroyed.
     */
    private long mXnnCtx;
    private long mSegment;

    public LibVirtualBg(String path, int type) {
        init(path, type);
    }

    public LibVirtualBg() {
    }

    private native long nInit();

    private native long nSegmentCreate(long ctx, String path, int type);

    private native int nSetBackground(long segment, String path);

    private native byte[] nVirtualBg(long segment, int width, int height, byte[] bytes);

    private native int nDestroy(long xnnCtx, long segment);

    private native int nConfirmIsSupport();

    /**
     * If the context cannot be created, the method returns before creating a segment. A zero
     * segment leaves later setBackground and VirtualBg calls as no-ops.
     */
    public void init(String path, int type) {
        mXnnCtx = nInit();
        if (mXnnCtx == 0) {
            EduLog.d(TAG, "XNNInitialize is fail");
            return;
        }
        mSegment = nSegmentCreate(mXnnCtx, path, type);
        if (mSegment == 0) {
            EduLog.d(TAG, "XNNHumanSegmentMobileNetCreate is fail");
        }
        Log.d(TAG, "init success : " + mSegment);
    }


    /**
     * Writes the given text to the log under the native library's tag.
     */
    public void jLog(String log) {
        EduLog.d(JNI_TAG, log);
    }


    public int confirmIsSupport() {
        int ret = nConfirmIsSupport();
        EduLog.d(TAG, "confirmIsSupport: " + ret);
        return ret;
    }


    /**
     * Returns -1 without a native call when no segment exists, otherwise the native result.
     */
    public int setBackground(String path) {
        if (mSegment != 0) {
            EduLog.d(TAG, "setBackground: success");
            return nSetBackground(mSegment, path);
        }
        EduLog.d(TAG, "setBackground false");
        return -1;
    }

    /**
     * Returns null when no segment exists; otherwise it returns the array the native call produces
     * from the input frame.
     */
    public byte[] VirtualBg(int width, int height, byte[] bytes) {
        if (mSegment != 0) {
            EduLog.d(TAG, "VirtualBg: success");
            return nVirtualBg(mSegment, width, height, bytes);
        }
        EduLog.d(TAG, "VirtualBg fail ,segment not init");
        return null;
    }

    /**
     * Only the context is checked; the segment handle is passed as is, even when it is 0. Zeroing
     * both handles makes a second call return -1.
     */
    public int destroy() {
        if (mXnnCtx != 0) {
            int ret = nDestroy(mXnnCtx, mSegment);
            EduLog.d(TAG, "destroy success " + ret);
            mSegment = 0;
            mXnnCtx = 0;
            return ret;
        }
        EduLog.d(TAG, "destroy fail, segment or xnnCtx not init");
        return -1;
    }
}
