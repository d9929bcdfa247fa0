/*
 * Defines the payload objects sent with IEduLiveEvent.notifyEvent, each a small class matched by
 * name to an EvtType constant, such as RoomCreateError for RoomCreatedError. Most classes carry
 * public mutable fields that are set in the constructor or assigned by the sender afterwards;
 * StuckReportEvent, TimeoutEvent and TeacherInfo use final fields instead. The toString methods
 * print the class name and its fields in brackets for logging. notifyEvent takes an Object, so a
 * payload may also be another type, such as the String the stream stat capturer sends.
 */
package com.tencent.edulivesdk.event;

import com.tencent.edulivesdk.av.ErrorModule;

import java.util.ArrayList;
import java.util.List;

/**
 * 事件定义和参数 以内部类的形式定义  配对使用
 */
public class EduLiveEvent {
    /**
     * This is an empty non-static inner class, so any instance of it would need an enclosing
     * EduLiveEvent.
     */
    class IEventType {
    }

    /**
     * Carries the teacher's uin as a string and the class start timestamp, both as given by the
     * sender.
     */
    public static class ClassBegin {
        public String mTeacherUin;
        public long mClassBeginTimestamp;

        public ClassBegin(String mTeacherUin, long classBeginTimestamp) {
            this.mTeacherUin = mTeacherUin;
            this.mClassBeginTimestamp = classBeginTimestamp;
        }

        @Override
        public String toString() {
            return "ClassBegin[mTeacherUin:" + mTeacherUin + " mClassBeginTimestamp:" + mClassBeginTimestamp + "]";
        }
    }

    /**
     * Carries only the teacher's uin string.
     */
    public static class ClassOver {
        public String mTeacherUin;

        public ClassOver(String uin) {
            mTeacherUin = uin;
        }

        @Override
        public String toString() {
            return "ClassOver[mTeacherUin:" + mTeacherUin + "]";
        }
    }

    /**
     * 监听播放流数据事件
     */
    public static class PlayMedia {
        public String mAccountId;
        public String mMediaName;

        /**
         * Converts the numeric uin with String.valueOf, so uin 10001 becomes the account id
         * "10001"; StopPlayMedia and TabSwitched do the same.
         */
        public PlayMedia(long uin, String mediaName) {
            this.mAccountId = String.valueOf(uin);
            this.mMediaName = mediaName;
        }

        @Override
        public String toString() {
            return "PlayMedia[mAccountId:" + mAccountId + " mMediaName:" + mMediaName + "]";
        }
    }

    public static class StopPlayMedia {
        public String mAccountId;

        public StopPlayMedia(long uin) {
            this.mAccountId = String.valueOf(uin);
        }

        @Override
        public String toString() {
            return "StopPlayMedia[mAccountId:" + mAccountId + "]";
        }

    }

    /**
     * 监听标签滑动事件 切换到1v1/1v6/1v1N/1v6N等
     */
    public static class TabSwitched {
        public String mAccountId;

        /**
         * The tab type is stored as a byte, so toString prints it as a signed decimal number.
         */
        public byte mTabType;

        public TabSwitched(long uin, byte type) {
            this.mAccountId = String.valueOf(uin);
            this.mTabType = type;
        }

        @Override
        public String toString() {
            return "TabSwitched[mAccountId:" + mAccountId + " mTabType:" + mTabType + "]";
        }
    }

    /**
     * An immutable record of one stutter, holding the account, source type, decode time and
     * stutter time exactly as passed in.
     */
    public static class StuckReportEvent {
        public final String accountId;
        public final int srcType;
        public final int decodeTime;
        public final long stuckTime;

        public StuckReportEvent(String accountId, int srcType, int decodeTime, long stuckTime) {
            this.accountId = accountId;
            this.srcType = srcType;
            this.decodeTime = decodeTime;
            this.stuckTime = stuckTime;
        }

        @Override
        public String toString() {
            return "StuckReportEvent[accountId=" + accountId + ", srcType=" + srcType + ", decodeTime=" + decodeTime + ", stuckTime=" + stuckTime + "]";
        }
    }

    /**
     * 本地视频流状态改变
     */
    public static class VideoStateChanged {
        /**
         * Starts empty and is filled by the sender after construction; the list is public and is
         * not copied.
         */
        public List<VideoStateInfo> mVideoStateInfoList = new ArrayList<>();

        @Override
        public String toString() {
            // For two entries this yields
            // "VideoStateChanged[size:2##VideoStateInfo[...],VideoStateInfo[...],]", with a comma
            // after every entry, including the last one.
            StringBuilder info = new StringBuilder();
            info.append("size:");
            info.append(mVideoStateInfoList.size());
            info.append("##");
            for (VideoStateInfo videoStateInfo : mVideoStateInfoList) {
                info.append(videoStateInfo);
                info.append(",");
            }

            return "VideoStateChanged[" + info.toString() + "]";
        }

        /**
         * Describes one stream by its account, a started flag and its source type; every field is
         * public and set after construction.
         */
        public static class VideoStateInfo {
            public String mAccount;
            public boolean mStart;
            public int mSrcType;
            // 已保留字段
            public boolean hasAudio;
            public boolean hasCameraVideo;
            public boolean hasScreenVideo;
            public boolean hasMediaVideo;

            @Override
            public String toString() {
                return "VideoStateInfo[mAccount:" + mAccount
                        + " mStart:" + mStart
                        + " mSrcType:" + mSrcType
                        + "]";
            }
        }
    }

    /**
     * 本地主摄像头视频状态变化
     */
    public static class MainVideoStateChanged {
        public String mAccountId;
        public boolean mStart;

        /**
         * mStart begins as false, and the sender must set it after construction to report a start.
         */
        public MainVideoStateChanged(String accountId) {
            mAccountId = accountId;
            mStart = false;
        }

        @Override
        public String toString() {
            return "MainVideoStateChanged[mAccountId:" + mAccountId + " mStart:" + mStart + "]";
        }
    }

    /**
     * 本地子摄像头视频状态变化
     */
    public static class SubVideoStateChanged {
        public String mAccountId;
        public boolean mStart;
        public int mOldVideoSrc;
        public int mNewVideoSrc;

        /**
         * Both video source fields begin at 0 and mStart at false until the sender assigns them.
         */
        public SubVideoStateChanged(String accountId) {
            mAccountId = accountId;
            mStart = false;
            mOldVideoSrc = 0;
            mNewVideoSrc = 0;
        }

        @Override
        public String toString() {
            return "SubVideoStateChanged[mAccountId:" + mAccountId
                    + " mStart:" + mStart
                    + " mOldVideoSrc:" + mOldVideoSrc
                    + " mNewVideoSrc:" + mNewVideoSrc + "]";
        }
    }
    /**
     * 本地摄像头请求打开
     */
    public static class VideoStream {
        public String mAccount;
        public int mType;   // 0: open 1: close

        public VideoStream(String account, int type) {
            mAccount = account;
            mType = type;
        }

        @Override
        public String toString() {
            return "VideoStream[mAccount:" + mAccount + " mType:" + mType + "]";
        }
    }

    /**
     * 房间切换结果
     */
    public static class RoomSwitchResult {
        public int mResult;
        public String mMsg;

        public RoomSwitchResult(int result, String msg) {
            this.mResult = result;
            this.mMsg = msg;
        }

        @Override
        public String toString() {
            return "RoomSwitchResult[mResult:" + mResult + " msg:" + mMsg + "]";
        }
    }

    /**
     * 登录成功 创建房间失败  被踢下线
     * linkMic + tag(liveClass + leb) + AVContext(创建房间 权限列表刷新)
     */
    public static class RoomCreateError {
        /**
         * Groups the failing module with its return code and message; the enum comment pairs it
         * with RoomCreatedError.
         */
        public ErrorModule mErrorModule;
        public int mRetCode;
        public String mRetMessage;

        public RoomCreateError(ErrorModule errorModule, int retCode, String retMessage) {
            this.mErrorModule = errorModule;
            this.mRetCode = retCode;
            this.mRetMessage = retMessage;
        }

        @Override
        public String toString() {
            return "RoomCreateError[mErrorModule:" + mErrorModule + " mRetCode:" + mRetCode + " mRetMessage:" + mRetMessage + "]";
        }
    }

    /**
     * Carries no data; the event type alone signals that room resources were cleaned up.
     */
    public static class RoomCleaned {
    }

    //房间连接超时 需要抛出土司同时调用房间关闭流程
    public static class TimeoutEvent {
        /**
         * Both fields are final and fixed at construction.
         */
        public final int reason;
        public final String message;

        public TimeoutEvent(int reason, String message) {
            this.reason = reason;
            this.message = message;
        }

        @Override
        public String toString() {
            return "TimeoutEvent[reason:" + reason + " message:"+message+"]";
        }
    }

    public static class LoginStatusChange {
        /**
         * These are the allowed values of status: LOG_IN is 0 and LOG_OUT is 1.
         */
        public static final int LOG_IN = 0;
        public static final int LOG_OUT = 1;
        public int status; //登入登出
        public int reason; //-1 原因不明,被踢下线等

        public LoginStatusChange(int status, int reason) {
            this.status = status;
            this.reason = reason;
        }

        @Override
        public String toString() {
            return "LoginStatusChange[status" + status + " reason:" + reason + "]";
        }
    }

    public static class PIPOpt {
        public String mAccountId;
        public boolean mIsStart;
        public boolean mIsFirstFrame;
        public boolean mIsNeedToast;    // 是否需要土司文案提示"答案暂不支持小窗播放"

        /**
         * The parameter order differs from the field order: the account id comes last, after the
         * start, first-frame and toast flags.
         */
        public PIPOpt(boolean isStart, boolean isFirstFrame, boolean toast, String accountId) {
            mAccountId = accountId;
            mIsStart = isStart;
            mIsFirstFrame = isFirstFrame;
            mIsNeedToast = toast;
        }

        @Override
        public String toString() {
            return "PIPOpt[mAccountId:" + mAccountId + " mIsStart:" + mIsStart + " mIsFirstFrame:" + mIsFirstFrame + "mIsNeedToast:"+mIsNeedToast+"]";
        }
    }

    public static class EndPointChange {
        public String mAccountId; //teacher2 teacher3
        public int mType; //0 进入连麦 1退出连麦
        public boolean mStart;


        public EndPointChange(String accountId, int type, boolean start) {
            mAccountId = accountId;
            mType = type;
            mStart = start;
        }

        @Override
        public String toString() {
            return "EndPointChange[mAccountId:" + mAccountId + " mType:" + mType + " mStart:" + mStart + "]";
        }
    }


    public static class TeacherInfo {
        /**
         * Keeps the uin as a final long, unlike the string account ids in the other payloads.
         */
        public final long uin;

        public TeacherInfo(long uin) {
            this.uin = uin;
        }

        @Override
        public String toString() {
            return "TeacherInfo[uin:" + uin + "]";
        }
    }


    /**
     * 第一帧数据
     */
    public static class FirstFrame {
        /**
         * There is no constructor, so the source type stays 0 until the sender assigns it.
         */
        public int mVideoSrcType;

        @Override
        public String toString() {
            return "FirstFrame[mVideoSrcType:" + mVideoSrcType + "]";
        }
    }

    /**
     * 渲染第一帧视频数据
     */
    public static class RendVideoFrame {
        /**
         * Like FirstFrame, this is set after construction and is 0 until assigned.
         */
        public int mVideoSrcType;

        @Override
        public String toString() {
            return "RendVideoFrame[mVideoSrcType:" + mVideoSrcType + "]";
        }
    }

    public static class RecordPermissionCheckResult {
        /**
         * True when the record permission check passed.
         */
        public boolean mIsPermited;

        public RecordPermissionCheckResult(boolean isPermited) {
            mIsPermited = isPermited;
        }

        @Override
        public String toString() {
            return "RecordPermissionCheckResult[mIsPermited:" + mIsPermited + "]";
        }
    }
}
