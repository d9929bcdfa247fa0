package com.tencent.edulivesdk.base;

/**
 * Maps the SDK's video source types (1 camera, 2 screen) to TRTC stream types (0 big, 1 small,
 * 2 sub) and back. The camera goes out on the big stream and the screen on the sub stream.
 */
public class TRtcUtil {
    private static final int EDU_SRC_CAMERA = 1;
    private static final int EDU_SRC_SCREEN = 2;
    private static final int TRTC_STREAM_BIG = 0;
    private static final int TRTC_STREAM_SUB = 2;

    public static int changeEduVideoType2TRtc(int eduSrcType) {
        return eduSrcType == EDU_SRC_SCREEN ? TRTC_STREAM_SUB : TRTC_STREAM_BIG;
    }

    public static int changeTRtcVideoType2Edu(int trtcStreamType) {
        return trtcStreamType == TRTC_STREAM_SUB ? EDU_SRC_SCREEN : EDU_SRC_CAMERA;
    }
}
