/*
 * Groups TRTC error codes by area (room entry, camera, mic, speaker, screen sharing) as fields of
 * annotation types. Annotation fields are implicitly public static final, so they work as int
 * constants. SOURCE retention drops the annotations themselves from compiled classes, while the
 * constant values stay usable.
 */
package com.tencent.edulivesdk.trtc;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TRTCErrorCode {

    /**
     * Room-entry failures: mostly -33xx codes, plus the server-side -100013.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EnterRoomErrorCode {
        //进房相关
        /**
         * sdkAppId错误
         */
        int ERR_SDK_APP_ID_INVALID = -3317;
        /**
         * 房间号无效
         */
        int ERR_ROOM_ID_INVALID = -3318;
        /**
         * 用户ID非法
         */
        int ERR_USER_ID_INVALID = -3319;

        /**
         * 用户签名错误
         */
        int ERR_USER_SIG_INVALID = -3320;

        /**
         * 进入房间失败
         */
        int ERR_ROOM_ENTER_FAIL = -3301;

        /**
         * 请求加入房间超时
         */
        int ERR_ROOM_REQUEST_ENTER_ROOM_TIMEOUT = -3308;

        /**
         * 进入房间时参数为空
         */
        int ERR_ENTER_ROOM_PARAM_NULL = -3316;

        /**
         * 服务暂停错误
         */
        int ERR_SERVER_INFO_SERVICE_SUSPENDED = -100013;
    }

    /**
     * Camera codes in the -13xx range.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CameraErrorCode {
        //摄像头相关
        /**
         * 打开摄像头失败
         */
        int ERR_CAMERA_START_FAIL = -1301;
        /**
         * 没有摄像头权限
         */
        int ERR_CAMERA_NOT_AUTHORIZED = -1314;
        /**
         * 设置摄像头参数错误
         */
        int ERR_CAMERA_SET_PARAM_FAIL = -1315;
        /**
         * 摄像头正在使用中
         */
        int ERR_CAMERA_OCCUPY = -1316;

    }

    /**
     * Mic codes -1302 and -1317 to -1320; TRTCAudioCtrlImpl.onMicError ignores ERR_MIC_STOP_FAIL
     * (-1320) and passes the others to the pending mic callback.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MicErrorCode {
        //麦克风相关
        /**
         * 打开麦克风失败
         */
        int ERR_MIC_START_FAIL = -1302;
        /**
         * 没有麦克风权限
         */
        int ERR_MIC_NOT_AUTHORIZED = -1317;
        /**
         * 设置麦克风参数错误
         */
        int ERR_MIC_SET_PARAM_FAIL = -1318;
        /**
         * 麦克风正在使用中
         */
        int ERR_MIC_OCCUPY = -1319;
        /**
         * 关闭麦克风失败
         */
        int ERR_MIC_STOP_FAIL = -1320;
    }

    /**
     * Speaker codes -1321 to -1323, next to the mic range.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SpeakerErrorCode {
        //扬声器相关
        /**
         * 打开扬声器失败
         */
        int ERR_SPEAKER_START_FAIL = -1321;
        /**
         * 设置扬声器参数错误
         */
        int ERR_SPEAKER_SET_PARAM_FAIL = -1322;
        /**
         * 关闭扬声器失败
         */
        int ERR_SPEAKER_STOP_FAIL = -1323;
    }
    /**
     * Mixes local capture codes (-1308, -1309), a stop event (-7001) and server codes for
     * sub-stream video push (-102015, -102016).
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ScreenErrorCode {
        // 屏幕分享相关
        /**
         * 启动屏幕分享失败
         */
        int ERR_SCREEN_CAPTURE_START_FAIL = -1308;

        /**
         * 不支持屏幕分享
         */
        int ERR_SCREEN_CAPTURE_UNSURPORT = -1309;

        /**
         * 屏幕分享已结束
         */
        int ERR_SCREEN_CAPTURE_STOPPED = -7001;


        /**
         * 没有推送辅路视频的权限
         */
        int ERR_SERVER_CENTER_NO_PRIVILEDGE_PUSH_SUB_VIDEO = -102015;
        /**
         * 其他用户正在推送辅路视频
         */
        int ERR_SERVER_CENTER_ANOTHER_USER_PUSH_SUB_VIDEO = -102016;

        /*********************************屏幕分享相关结束*********************************/
    }
}
