package com.tencent.edulivesdk.event;

/**
 * 事件通知回调
 */
public interface IEduLiveEvent {
    /**
     * Where EduLiveEvent has a class with the same name, that class is the payload for the type.
     * RoomCreatedError carries RoomCreateError.
     */
    enum EvtType {
        RoomCreating,             // 房间正在创建中
        RoomCreated,              // 房间创建成功
        RoomCreatedCancel,        // 创建房间成功后回调前调用 onDestroy 事件抵消该事件
        RoomCreatedError,         // 创建房间失败,直播初始化失败  EduLiveEvent.RoomCreateError
        RoomClosed,               // 房间关闭 包括课堂结束
        RoomCleaned,              // 房间资源 完全清理事件
        RoomConnectTimeout,       // 房间连接超时
        EnterAudioState,          // 通知上麦成功
        EnterVideoState,          // 是否打开视频
        MainVideoStateChanged,    // 主摄像头状态改变
        SubVideoStateChanged,     // 子摄像头状态改变
        VideoStateChanged,        // 本地摄像头状态变化
        TabSwitched,              // 老师标签变化 全屏 半屏 小窗等
        PlayMedia,                // 播放媒体文件 EduLiveEvent.PlayMedia
        StopPlayMedia,            // 停止播放媒体文件
        ClassBegin,               // 上课
        ClassOver,                // 课堂结束
        RequestView,
        CancelView,
        StartSharePPT,
        StopSharePPT,
        StreamStatCaptured,         //流信息下发
        MediaFilePaused,            //暂停
        MediaFileResumed,            //继续播放
        FirstFrame,                 //打开声音了
        RendVideoFrame,             //渲染第一帧视频画面
        PIPOpt,                     //PIP 相关操作
        CheckRecordPermission,      //录屏权限check
        LoginStatusChanged,         //登入登出状态变化
        END_POINT,                  //连麦状态
        TEACHER_INFO,               //从leb页面或者连麦切换聊天角色
        RoomSwitched,              //房间activity切换
        LebGetLiveStreamUrlError,   //LEB获取流的url失败
        LebConnectError,            //LEB连接失败
        LebCDNConnectError,         //LEB连接CDN
        RollCall,                  //点名结果

        StuckReport,
    }

    /**
     * The runtime type of event depends on evtType, so receivers check the type before casting.
     * StreamStatCaptured carries a String holding either the stats as JSON or a not-in-room
     * message, posted on the main thread.
     */
    void notifyEvent(EvtType evtType, Object event);
}
