/*
 * Holds only string constants and one enum that name report events and the fields inside them, so
 * every reporter in the package writes the same identifiers. The top-level constants are event
 * names. LiveRoomReport passes several of them, such as the class-time, orientation-time and
 * first-frame ones, to EduAVActionReport or EduLiveReportUtil, and ViewReportInfo reports
 * REQUEST_RENDER_FIRST_TIME. Key holds field names for general reports, QualityKey holds field
 * names for audio/video quality statistics, and TerminateType maps device kinds to fixed integer
 * codes.
 */
package com.tencent.edulivesdk.report;

public class EduAVReport {
    /**
     * Package-private, so only classes in this package can log under this tag.
     */
    static final String LOG_TAG = "EduAVReport";

    /**
     * Event name for accumulated class attendance time; LiveRoomReport sends it with the
     * milliseconds summed by calcAttendClassTime.
     */
    public final static String USER_CLASS_TIME = "user_class_time";
    public static final String CLASSROOM_DISCONNECTED = "classroom_disconnected";

    /**
     * Event names for the room lifecycle. The string values, not the constant names, are what
     * reach the report backend, so renaming a constant changes nothing while changing a value
     * changes the reported event.
     */
    public final static String ENTER_CLASSROOM = "enter_classroom";
    public final static String ENTER_CLASSROOM_FAILED = "enter_classroom_failed";
    public final static String LEAVE_CLASSROOM = "leave_classroom";

    /**
     * 直播云通道 TinyId 错误
     */
    public final static String LIVE_CLOUD_CHANNEL_TINYID_ERROR = "live_cloud_channel_tinyid_error";

    /**
     * 直播云通道 TinyId
     */
    public final static String LIVE_CLOUD_CHANNEL_TINYID = "live_cloud_channel_tinyid";

    /**
     * Event names for audio/video quality and slice reports.
     */
    public final static String AUDIO_VIDEO_QUALITY_REPORT = "audio_video_quality_report";
    public final static String AUDIO_VIDEO_SLICE_REPORT = "audio_video_slice_report";
    public final static String AVSDK_FRAME_QUALITY_REPORT = "avsdk_frame_quality_report";
    public final static String AVSDK_K12_QUALITY_REPORT = "avsdk_k12_quality_report";

    /**
     * 屏幕方向时长
     */
    public final static String CLASSROOM_SCREEN_ORIENTATION_TIME = "classroom_screen_orientation_time";

    /**
     * 进入视频房间到接收第一帧耗时（进房后有音视频流的情况下）
     */
    public final static String ENTER_RECV_FIRST_FRAME_TIME_WHEN_HAVE_STREAM = "enter_recv_first_frame_when_have_stream";

    /**
     * 进房后有音视频流，在接收第一帧前退出的耗时
     */
    public final static String EXIT_BEFORE_RECV_FIRST_FRAME_TIME_WHEN_HAVE_STREAM = "exit_before_recv_first_frame_when_have_stream";

    /**
     * 竖屏状态播放时长
     */
    public final static String LIVELESSON_VERTICAL_PLAYLONG = "livelesson_vertical_playlong";
    /**
     * 横屏状态播放时长
     */
    public final static String LIVELESSON_FULLSCREEN_PLAYLONG = "livelesson_fullscreen_playlong";

    /**
     * 竖屏切换至横屏
     */
    public final static String EVENT_CLASSROOM_PORTRAIT_LANDSCAPE = "courseplay_vertical_fullscreen";
    /**
     * 横屏切换至竖屏
     */
    public final static String EVENT_CLASSROOM_LANDSCAPE_PORTRAIT = "courseplay_fullscreen_vertical";
    /**
     * 竖屏播放时长
     */
    public final static String EVENT_CLASSROOM_PORTRAIT_PLAY = "courseplay_vertical_display";
    /**
     * 横屏播放时长
     */
    public final static String EVENT_CLASSROOM_LANDSCAPE_PLAY = "courseplay_fullscreen_display";
    /**
     * 请求视频到首帧渲染耗时
     */
    public final static String REQUEST_RENDER_FIRST_TIME = "request_render_first_time";
    /**
     * 退出课堂后重新进入
     */
    public final static String LIVE_EXIT_RE_ENTER = "classroom_exit_re_enter";

    /**
     * Field names attached to report events. UIN is sent under the field name uid, because the
     * backend sees the string value and not the constant name.
     */
    public static class Key {
        public static final String PayType = "pay_type";
        public static final String TermId = "term_id";
        public static final String IP = "ip";
        public static final String Timestamp = "timestamp";
        public static final String Network = "network";
        public static final String MemorySize = "memory_size";
        public static final String CourseId = "course_id";
        public static final String LessonId = "lesson_id";
        public static final String UIN = "uid";
        public static final String ApplyType = "apply_type";
        public static final String TaskId = "task_id";
        public static final String ClientVersion = "client_version";
        public static final String RetCode = "ret_code";
        public static final String ErrorFrom = "error_from";
        public static final String ConsumeTime = "consume_time";
        /**
         * This field-name string is separate from the TerminateType enum below, even though they
         * share a name.
         */
        public static final String TerminateType = "terminate_type";
        /**
         * ViewReportInfo stores the integer video source type under this field as a decimal
         * string.
         */
        public static final String VideoSrcType = "video_src_type";
    }

    /**
     * Field names for audio/video quality statistics. The first group holds receive-side, encode
     * and send-side values, the second holds jitter, source, on-screen duration and interval
     * values, and the last holds room identity and timing.
     */
    public static class QualityKey {
        public static final String VRMVBitRate = "v_recv_mv_bit_rate";
        public static final String VRMVDBitRate = "v_recv_mvd_bit_rate";
        public static final String VRMVDFrameRate = "v_recv_mvd_frame_rate";
        public static final String VRSVBitRate = "v_recv_sv_bit_rate";
        public static final String VRSDVBitRate = "v_recv_sdv_bit_rate";
        public static final String VRSVDFrameRate = "v_recv_svd_frame_rate";
        public static final String VRLossPackRate = "v_recv_loss_pack_rate";
        public static final String AVRLossPackRate = "av_recv_loss_pack_rate";
        public static final String AVRLossPackMode = "av_recv_loss_pack_mode";
        public static final String AVRBitRate = "av_recv_bit_rate";
        /**
         * The reported field name is v_encode_solution, so any code that reads these reports must
         * match that exact string.
         */
        public static final String VEResolution = "v_encode_solution";
        public static final String VSMainViewCount = "v_send_main_view_count";
        public static final String VSBitMBVRate = "v_send_bit_mbv_rate";
        public static final String VSBitSVRate = "v_send_bit_sv_rate";
        public static final String VSBigVEFrameRate = "v_send_big_veframe_rate";
        public static final String VSSmlVEFrameRate = "v_send_sml_veframe_rate";
        public static final String VSSubVEFrameRate = "v_send_sub_veframe_rate";
        public static final String VSBitMSMRate = "v_send_bit_bsm_rate";
        public static final String AVSLossPackRate = "av_send_loss_pack_rate";
        public static final String AVSLossPackMode = "av_send_loss_pack_mode";
        public static final String AVSBitRate = "av_send_bit_rate";

        public static final String VJitter = "v_jitter";
        public static final String SubVideoQuality = "sub_video_quality";
        public static final String MainVideoQuality = "main_video_quality";
        public static final String SubVideoSrc = "sub_video_src";
        public static final String MainVideoSrc = "main_video_src";
        public static final String ScreenShareOnDuration = "screen_share_on_duration";
        public static final String MediaFileOnDuration = "media_file_on_duration";
        public static final String PPTOnDuration = "ppt_on_duration";
        public static final String CameraOnDuration = "camera_on_duration";
        public static final String SubRecvJitter = "sub_recv_jitter";
        /**
         * First-frame and render interval fields, kept separate from the top-level first-frame
         * event names.
         */
        public static final String VideoFirstFrameInterval = "video_first_frame_interval";
        public static final String VideoRendFrameInterval = "video_rend_frame_interval";
        public static final String ExitBeforeRecvFirstFrameInterval = "exit_before_recv_first_frame_interval";

        public static final String EnterRoomTime = "enter_room_time";
        public static final String LeaveRoomTime = "leave_room_time";
        public static final String RoomId = "room_id";
    }

    /**
     * Device kinds with explicit integer codes from 0 to 7. Use value() rather than ordinal(), so
     * the codes stay fixed even if the constants are reordered.
     */
    public enum TerminateType {
        Unknown(0),
        Mobile(1),
        IPhone(2),
        IPad(3),
        IPodTouch(4),
        Android(5),
        PC(6),
        MAX(7);

        /**
         * Assigned only in the constructor and never changed afterwards.
         */
        private int mRawVal;
        private TerminateType(int val) {
            mRawVal = val;
        }
        /**
         * Returns the explicit code; for example, Android yields 5 and PC yields 6.
         */
        public int value() {
            return mRawVal;
        }
    }

}
