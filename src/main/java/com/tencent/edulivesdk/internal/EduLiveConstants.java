/*
 * Integer codes shared across the live SDK for video and audio sources, camera facing, test or
 * release environment, member-change events and the streaming backend. It also holds one mutable
 * static field that records the backend in use.
 */
package com.tencent.edulivesdk.internal;

public class EduLiveConstants {
    // 表示视频源无
    public static final int VIDEO_SRC_TYPE_NONE = 0;
    // 表示视频源是摄像头
    public static final int VIDEO_SRC_TYPE_CAMERA = 1;
    // 表示视频源是屏幕分享
    public static final int VIDEO_SRC_TYPE_SCREEN = 2;
    // 表示视频源是自定义媒体源
    public static final int VIDEO_SRC_TYPE_MEDIA = 3;

    // 后置摄像头
    public static final int BACK_CAMERA = 1;

    // 前置摄像头
    public static final int FRONT_CAMERA = 0;
    // 无摄像头
    public static final int NONE_CAMERA = -1;

    //内部测试环境
    public static final int TEST_TIM = 1;
    //正式环境
    public static final int RELEASE_TIM = 0;

    /**
     * The audio source code is 101, which keeps it apart from the 0 to 3 range of the video source
     * codes.
     */
    public static final int AUDIO_SRC_TYPE_MIKE = 101;

    //成员变更 在
    @Deprecated
    public static final int TYPE_MEMBER_CHANGE_IN = 1;
    //成员变更 离开
    @Deprecated
    public static final int TYPE_MEMBER_CHANGE_OUT = 2;
    //成员变更 有摄像头视频
    public static final int TYPE_MEMBER_CHANGE_HAS_CAMERA_VIDEO = 3;
    //成员变更 无摄像头视频
    public static final int TYPE_MEMBER_CHANGE_NO_CAMERA_VIDEO = 4;

    //成员变更 有音频
    public static final int TYPE_MEMBER_CHANGE_HAS_AUDIO = 5;
    //成员变更 无音频
    public static final int TYPE_MEMBER_CHANGE_NO_AUDIO = 6;

    //成员变更 有屏幕分享
    public static final int TYPE_MEMBER_CHANGE_HAS_SCREEN_VIDEO = 7;
    //成员变更 无屏幕分享
    public static final int TYPE_MEMBER_CHANGE_NO_SCREEN_VIDEO = 8;

    //成员变更 有文件分享
    public static final int TYPE_MEMBER_CHANGE_HAS_FILE_VIDEO = 9;
    //成员变更 无文件分享
    public static final int TYPE_MEMBER_CHANGE_NO_FILE_VIDEO = 10;

    /**
     * Values for LIVE_STREAM_MODE below. EduLiveImpl.setLiveType writes that field, and it reads
     * UNKNOW (-1) until then. It is a process-wide static, not a constant.
     */
    public static final int LIVE_STREAM_MODE_UNKNOW = -1;
    public static final int LIVE_STREAM_MODE_OPENSDK = 0;
    public static final int LIVE_STREAM_MODE_TRTC = 1;

    /**
     * 记录当前直播走是开放音视频还是TRTC
     */
    public static int LIVE_STREAM_MODE = LIVE_STREAM_MODE_UNKNOW;
}
