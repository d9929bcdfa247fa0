/*
 * Plain mutable holder for one live room's identifiers, title and description, display mode,
 * lifecycle status, class begin/end times and a flag recording whether the live had been paused;
 * setters store values without any checking, so several presenters can share and update one
 * instance.
 */
package com.tencent.edutea.live;

/**
 * 房间的基本信息
 */

public class RoomInfo {
    /**
     * Values for mLiveMode; the mode is an int, not an enum, so these three constants are the only
     * named values.
     */
    public static final int MODE_CAMERA = 0;
    public static final int MODE_PDF    = 1;
    public static final int MODE_SCREEN = 2;

    private long        mTermId;
    private int         mCourseId;
    private int         mRoomId;
    private String      mTitle;
    private String      mDesc;
    /**
     * A new room starts in camera mode and in Room_creating status until a setter changes them.
     */
    private int         mLiveMode     = MODE_CAMERA;
    private LiveStatus  mLiveStatus   = LiveStatus.Room_creating;
    private long        classBeginTime;
    private long        classEndTime;

    // 直播退出过房间
    private boolean     hadPausedLive = false;

    /**
     * Steps of a room's life: creation (succeeded or failed), then entering the class (succeeded
     * or failed), then finishing.
     */
    public enum LiveStatus {
        Room_creating,     // 创建房间中
        Room_created,      // 房间已创建
        Room_create_failed,// 房间创建失败
        Class_beginning,   // 课程已经开始
        Class_enter_failed,// 进入课程失败
        Class_finished;    // 课程已经结束
    }

    public long getTermId() {
        return mTermId;
    }

    public void setTermId(long mTermId) {
        this.mTermId = mTermId;
    }

    public int getCourseId() {
        return mCourseId;
    }

    public void setCourseId(int mCourseId) {
        this.mCourseId = mCourseId;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getDesc() {
        return mDesc;
    }

    public void setDesc(String mDesc) {
        this.mDesc = mDesc;
    }

    public int getLiveMode() {
        return mLiveMode;
    }

    /**
     * Any int is stored as given; nothing limits it to the MODE_ constants.
     */
    public void setLiveMode(int mLiveMode) {
        this.mLiveMode = mLiveMode;
    }

    public LiveStatus getLiveStatus() {
        return mLiveStatus;
    }

    public void setLiveStatus(LiveStatus mLiveStatus) {
        this.mLiveStatus = mLiveStatus;
    }

    public int getRoomId() {
        return mRoomId;
    }

    public void setRoomId(int mRoomId) {
        this.mRoomId = mRoomId;
    }

    public long getClassBeginTime() {
        return classBeginTime;
    }

    public void setClassBeginTime(long classBeginTime) {
        this.classBeginTime = classBeginTime;
    }

    public long getClassEndTime() {
        return classEndTime;
    }

    public void setClassEndTime(long classEndTime) {
        this.classEndTime = classEndTime;
    }

    public boolean isHadPausedLive() {
        return hadPausedLive;
    }

    /**
     * Read by the activity's onStart and onStop to choose between full surface resume/dismiss and
     * a plain camera open/close.
     */
    public void setHadPausedLive(boolean hadPausedLive) {
        this.hadPausedLive = hadPausedLive;
    }
}
