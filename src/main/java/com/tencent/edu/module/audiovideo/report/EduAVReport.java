/*
 * Collects the constants used by classroom reporting. The nested Key class names the custom-data
 * fields that EduAVActionReport puts into its maps. The top-level strings are event names for the
 * portrait and fullscreen play pages, classroom lifecycle events and AV command names, and the int
 * constants are monitor ids. Every member is a static final constant, so the class has no state or
 * behavior.
 */
package com.tencent.edu.module.audiovideo.report;

public class EduAVReport {
    /**
     * Fixed tag value for Android log calls.
     */
    public static final String LOG_TAG = "EduAVReport";

    /**
     * Field names for custom-data maps. getReportCustomData in EduAVActionReport fills UIN, IP,
     * Network, Timestamp, the four ids and ApplyType. Other EduAVActionReport methods add
     * ConsumeTime, PayType, RetCode and ErrorFrom.
     */
    public static class Key {
        /**
         * The key sent is "uid", though the constant is named UIN. EduAVActionReport.reportSendMsg
         * writes its own "uin" key, which is a separate field.
         */
        public static final String UIN = "uid";                 // UIN

        public static final String Timestamp = "timestamp";     // 时间戳

        public static final String IP = "ip";                   // IP

        public static final String Network = "network";         // 网络类型

        public static final String RetCode = "ret_code";        // 错误码

        public static final String ErrorFrom = "error_from";    // 错误码 来源

        public static final String MemorySize = "memory_size";  // 空闲内存

        public static final String TerminateType = "terminate_type";    // 退出方式

        public static final String ClientVersion = "client_version";    // 客户端版本

        public static final String VideoSrcType = "video_src_type";     // 请求视频来源

        /**
         * Durations go under this key as millisecond text, as in reportUserClassTime and
         * reportScreenOrientationElapse.
         */
        public static final String ConsumeTime = "consume_time";        // 耗费时间

        /**
         * getReportCustomData sets this to "1" or "0" from the pay status, and reportUserClassTime
         * then overwrites it with the caller's value.
         */
        public static final String ApplyType = "apply_type";            // 申请上课方式

        public static final String PayType = "pay_type";            // pay_type

        /**
         * CourseId, TaskId, TermId and LessonId have the same values as the matching
         * EduAVActionReport constants, so both sets address the same map entries.
         */
        public static final String CourseId = "course_id";      // 课程id

        public static final String TaskId = "task_id";          // 课节id

        public static final String TermId = "term_id";          // 学期id

        public static final String LessonId = "lesson_id";      // 课时id
    }

    // 查看老师页面
    public static final String COURSEPLAY_VERTICAL_FLOWER = "courseplay_vertical_flower"; // 发送鲜花
    public static final String COURSEPLAY_VERTICAL_RETURN = "courseplay_vertical_return"; // 退出
    public static final String COURSEPLAY_VERTICAL_SENDMSGSUCCESS = "courseplay_vertical_sendmsgsuccess"; // 发送消息成功
    public static final String COURSEPLAY_VERTICAL_SHARE = "courseplay_vertical_share"; // 分享
    public static final String COURSEPLAY_VERTICAL_TEACHERONLY = "courseplay_vertical_teacheronly"; // 只看老师
    public static final String COURSEPLAY_VERTICAL_VIDEOAREA = "courseplay_vertical_videoarea"; // 点击课堂状态按钮

    // 查看PPT页面
    public static final String COURSEPLAY_FULLSCREENL_FLOWER = "courseplay_fullscreenl_flower"; // 发送鲜花
    public static final String COURSEPLAY_FULLSCREEN_RETURN = "courseplay_fullscreen_return"; // 退出
    public static final String COURSEPLAY_FULLSCREEN_SENDMSGSUCCESS = "courseplay_fullscreen_sendmsgsuccess"; // 发送消息成功
    public static final String COURSEPLAY_FULLSCREEN_SHARE = "courseplay_fullscreen_share"; // 分享
    public static final String COURSEPLAY_FULLSCREEN_TEACHERONLY = "courseplay_fullscreen_teacheronly"; // 只看老师
    public static final String COURSEPLAY_FULLSCREEN_VIDEOAREA = "courseplay_fullscreen_videoarea"; // 点击课堂状态按钮

    /**
     * Classroom lifecycle and timing event names, of the kind EduAVActionReport takes as its
     * eventName argument.
     */
    public static final String CLASSROOM_DISCONNECTED = "classroom_disconnected";          // 课堂连接中断
    public static final String LEAVE_CLASSROOM = "leave_classroom";                // 离开课堂页面
    public static final String ENTER_CLASSROOM = "enter_classroom";                // 点击上课页面
    public static final String ENTER_CLASSROOM_FAILED = "enter_classroom_failed";         // 点击上课失败页面
    public static final String ENTER_RECV_FIRST_FRAME_TIME_WHEN_HAVE_STREAM = "enter_recv_first_frame_when_have_stream";   // 进入房间收到第一帧流的时长
    public static final String EXIT_BEFORE_RECV_FIRST_FRAME_TIME_WHEN_HAVE_STREAM = "exit_before_recv_first_frame_when_have_stream"; // 在没有收到第一帧之前的退出
    public static final String REQUEST_RENDER_FIRST_TIME = "request_render_first_time";             // 点击到收到第一帧画面时间
    public static final String CLASSROOM_SCREEN_ORIENTATION_TIME = "classroom_screen_orientation_time";    // 横竖屏切换时长
    public static final String ENTER_ROOM_BAD_NETWORK = "enter_room_bad_network";             // 进房间弱网情况上报
    public static final String USER_CLASS_TIME = "user_class_time";                    // 单个课程学习时长
    public static final String LIVELESSON_FULLSCREEN_PLAYLONG = "livelesson_fullscreen_playlong";
    public static final String LIVELESSON_VERTICAL_PLAYLONG = "livelesson_vertical_playlong";

    /**
     * Display and orientation-change event names for the play page. Each begins with
     * courseplay_vertical or courseplay_fullscreen, naming the orientation the event starts from.
     */
    public static final String EVENT_CLASSROOM_PORTRAIT_PLAY = "courseplay_vertical_display";  //竖屏播放
    public static final String EVENT_CLASSROOM_LANDSCAPE_PLAY = "courseplay_fullscreen_display"; //横屏播放
    public static final String EVENT_CLASSROOM_PORTRAIT_LANDSCAPE = "courseplay_vertical_fullscreen"; //竖变横
    public static final String EVENT_CLASSROOM_LANDSCAPE_PORTRAIT = "courseplay_fullscreen_vertical"; //横变竖

    /**
     * Audio-video command names, in camel case rather than the snake case of the event names
     * above. AvCreateContextFail and AvContextCreateFail below are different strings, so matching
     * on one does not match the other.
     */
    public static final String CMD_AV_ENTER_ROOM_REQ = "AvEnterRoomReq";                                         // 开始上课
    public static final String CMD_AV_ENTER_ROOM_SUCC = "AvEnterRoomSucc";                                       // 上课成功
    public static final String CMD_AV_ENTER_ROOM_FAIL = "AvEnterRoomFail";                                       // 上课失败
    public static final String CMD_AV_ROOM_CONNECT_BROKEN = "AvRoomConnectBroken";                               // 房间连接中断
    public static final String CMD_AV_CREATE_CONTEXT_FAIL = "AvCreateContextFail";                               // 创建AVContext失败
    public static final String CMD_AV_CREATE_ROOM_FAIL = "AvCreateRoomFail";                                     // 创建房间失败
    public static final String CMD_AV_QUIT_WITHOUT_VIDEO = "AvQuitWithoutVideo";                                 // 退房时划定时间内没有视频数据
    public static final String CMD_AV_REQUEST_VIDEO_REQ = "AvRequestVideoReq";                                   // 观看视频请求 (调用请求视频接口)
    public static final String CMD_AV_REQUEST_VIDEO_SUC = "AvRequestVideoSuc";                                   // 观看视频请求成功(回调观看视频回包)
    public static final String CMD_AV_REQUEST_VIDEO_FAIL = "AvRequestVideoFail";                                 // 观看视频请求失败(回调观看失败视频回包)
    public static final String CMD_AV_LIVE_FIRST_FRAME = "AvLiveFirstFrame";                                     // 收到第一帧流(直播)
    public static final String CMD_AV_IMSDK_LOGIN_FAIL = "AvImsdkLoginFail";                                     // im sdk 登录取不到 sig
    public static final String CMD_AV_CONTEXT_CREATE_FAIL = "AvContextCreateFail";                               // 创建AVContext失败
    public static final String CMD_AV_INTERFACE_CONNECT_FAIL = "AvInterfaceConnectFail";                         // 后台接口连接不上
    public static final String CMD_AV_VODPLAY_ERROR = "AvVodplayError";                                          // 点播错误
    public static final String CMD_AV_VODPLAY_SUCCESS = "AvVodplaySuccess";                                          // 点播成功
    public static final String CMD_LIVE_ENTER_PARAM_ERROR = "LiveEnterParamError";                                          // 直播进房入参错误
    public static final String CMD_LIVE_GET_AVENDPOINT_FAIL = "AvLiveGetAVEndPointFail";                                          // 直播获取AVEndPoint失败

    /**
     * Integer monitor ids for the milestones and failures above. Each is a literal, so its value
     * must be copied exactly and cannot be derived from its neighbours.
     */
    public static final int ENTER_ROOM_REQ_MONITOR_ID = 526078; //  开始上课
    public static final int ENTER_ROOM_SUC_MONITOR_ID = 526079; //  上课成功
    public static final int ENTER_ROOM_FAIL_MONITOR_ID = 526080;//    上课失败
    public static final int ROOM_CONNECT_BROKEN_MONITOR_ID = 2038426;     //  房间连接中断
    public static final int CREATE_CONTEXT_FAIL_MONITOR_ID = 2041113;     //   创建AVContext失败
    public static final int CREATE_ROOM_FAIL_MONITOR_ID = 2041145;        //  创建房间失败
    public static final int QUIT_WITHOUT_VIDEO_MONITOR_ID = 2041131;      //  退房时划定时间内没有视频数据
    public static final int REQUEST_VIDEO_REQ_MONITOR_ID = 2038567;       //  请求主画面
    public static final int REQUEST_VIDEO_FAIL_MONITOR_ID = 2038568;      //  请求主画面失败
    public static final int LIVE_FIRST_FRAME_MONITOR_ID = 2513321;        //  直播第一帧
    public static final int IMSDK_LOGIN_FAIL_MONITOR_ID = 2041114;        //  im sdk 登录取不到 sig
    public static final int INTERFACE_CONNECT_FAIL_MONITOR_ID = 2041117;  //  后台接口连接不上
    /**
     * The on-demand playback ids use mixed-case names instead of the _MONITOR_ID pattern, and they
     * pair with CMD_AV_VODPLAY_ERROR and CMD_AV_VODPLAY_SUCCESS.
     */
    public static final int VodPlayError_ID = 2052025;  //点播error
    public static final int VodPlaySuccess_ID = 2153070;  //点播 success
    public static final int REUEST_MAIN_VIDEO_REQ_MONITOR_ID = 2041132;   //  请求主画面调用接口成功
    public static final int REUEST_MAIN_VIDEO_FAIL_MONITOR_ID = 2041133;  //  请求主画面调用接口失败
    public static final int REUEST_MAIN_VIDEO_SCU_MONITOR_ID = 2041141;   //  请求主画面返回成功
    public static final int QUIT_WITHOUT_MAIN_VIDEO_MONITOR_ID = 2041134; //  退房时如果划定时间未收到主画面数据
    public static final int REQUEST_SUB_VIDEO_REQ_MONITOR_ID = 2041135;   //  请求辅画面调用接口成功
    public static final int REQUEST_SUB_VIDEO_FAIL_MONITOR_ID = 2041136;  //  请求辅画面返回失败
    public static final int QUIT_WITHOUT_SUB_VIDEO_MONITOR_ID = 2041138;  //  退房时如果划定时间未收到辅画面数据
    public static final int REQUEST_SUB_VIDEO_SUC_MONITOR_ID = 2041144;   //  请求辅画成功
    public static final int REQUEST_VIDEO_SUC_MONITOR_ID = 2041140;       //  请求主画面返回成功
    public static final int DOWNLOAD_RECORD_LOST_MONITOR_ID = 2553693;    //  下载录播失败

    /**
     * The last two ids lack the _MONITOR_ID suffix and share their names, minus the CMD_ prefix,
     * with the live enter-room command constants above.
     */
    public static final int AV_CONTEXT_CREATE_FAIL_MONITOR_ID = 2553692;  //  创建AVContext失败
    public static final int LIVE_ENTER_PARAM_ERROR = 34274710;  //  直播进房入参错误
    public static final int LIVE_GET_AVENDPOINT_FAIL = 33563140;  //  直播获取AVEndPont失败
}
