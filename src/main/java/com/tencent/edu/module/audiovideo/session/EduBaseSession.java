/*
 * Abstract base for a classroom session. It tracks whether the app is in the background or the
 * screen is locked and forwards those changes to subclass hooks. The constructor registers four
 * EventMgr observers at once, and onDestroy removes them, so each session must reach onDestroy to
 * stop receiving app-wide events. Subclasses read isRealForeground inside handleForeground and
 * handleBackground, because each hook fires on a single flag change. onPause and onResume track
 * pauses so a network check runs only when the session returns. Teacher ids, class begin time and
 * the request info are stored here for subclasses.
 */
package com.tencent.edu.module.audiovideo.session;

import android.app.Activity;
import android.content.Context;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.event.EventObserverHost;
import com.tencent.edu.module.vodplayer.util.UtilPrompt;
import com.tencent.edulivesdk.event.EduLiveEvent;

public abstract class EduBaseSession
{
    private static final String PUSH_FIELD_CLASS_TIME = "class_time";
    private static final String PUSH_FIELD_TEACHER_UID = "teacher_uid";
    private static final String PUSH_FIELD_TEACHER_UIN = "teacher_uin";
    private static final String PUSH_FIELD_TERM_ID = "term_id";
    private static final String PUSH_FIELD_VIDEO_STATUS = "status";
    private static final String TAG = "EduAVSession";
    private static final String VIDEO_STATUS_PAUSED = "1";
    private static final String VIDEO_STATUS_RESUMED = "0";
    private String mCurrTeacherUid;
    private String mCurrTeacherUin;
    /**
     * One host shared by all four observers, passed into each EventObserver at construction.
     */
    private EventObserverHost mEventObserverHost = new EventObserverHost();
    private boolean mEventsListened;
    /**
     * Clears only the background flag. handleForeground runs even if the screen is still locked,
     * so isRealForeground can still be false at that point.
     */
    private EventObserver mForegroundListener = new EventObserver(mEventObserverHost)
    {
        public void onEvent(String event, Object data)
        {
            EduBaseSession.this.mIsBackground = false;
            EduBaseSession.this.handleForeground();
        }
    };
    protected Context mContext;
    protected long mClassBeginTimeMS = 0L;
    private boolean mIsBackground;
    private boolean mIsLockScreen;
    private boolean mIsMediaPaused;
    private boolean mPause;
    protected RequestInfo mRequestInfo;
    /**
     * Sets the lock flag and calls handleBackground regardless of the app's background state.
     */
    private EventObserver mScreenOffListener = new EventObserver(mEventObserverHost)
    {
        public void onEvent(String event, Object data)
        {
            EduBaseSession.this.mIsLockScreen = true;
            EduBaseSession.this.handleBackground();
        }
    };
    private EventObserver mScreenOnListener = new EventObserver(mEventObserverHost)
    {
        public void onEvent(String event, Object data)
        {
            EduBaseSession.this.mIsLockScreen = false;
            EduBaseSession.this.handleForeground();
        }
    };
    /**
     * Bound to "ev_InBackground" in initSysListener. It sets the background flag before calling
     * handleBackground.
     */
    private EventObserver mBackgroundSpeakerListener = new EventObserver(mEventObserverHost)
    {
        public void onEvent(String event, Object data)
        {
            EduBaseSession.this.mIsBackground = true;
            EduBaseSession.this.handleBackground();
        }
    };

    /**
     * Field initializers create the observers before this body runs, so they exist when
     * initSysListener registers them.
     */
    protected EduBaseSession(Context context, RequestInfo requestInfo)
    {
        this.mContext = context;
        this.mRequestInfo = requestInfo;
        initSysListener();
        initBaseListenEvents();
    }

    /**
     * If the user cancels the network prompt and the context is an Activity that is not already
     * finishing, that Activity is finished and the session's screen closes.
     */
    private void checkNetwork()
    {
        UtilPrompt.checkNetWork(this.mContext, new UtilPrompt.CheckNetworkCallback()
        {
            public void onCancel()
            {
                super.onCancel();
                if ((EduBaseSession.this.mContext instanceof Activity)) {
                    Activity activity = (Activity)EduBaseSession.this.mContext;
                    if (!activity.isFinishing()) {
                        activity.finish();
                    }
                }
            }
        });
    }

    private void initSysListener()
    {
        EventMgr eventMgr = EventMgr.getInstance();
        eventMgr.addEventObserver("ev_InForeground", this.mForegroundListener);
        eventMgr.addEventObserver("ev_InBackground", this.mBackgroundSpeakerListener);
        eventMgr.addEventObserver("ev_ScreenOn", this.mScreenOnListener);
        eventMgr.addEventObserver("ev_ScreenOff", this.mScreenOffListener);
    }

    private void unInitSysListener()
    {
        EventMgr eventMgr = EventMgr.getInstance();
        eventMgr.delEventObserver("ev_InForeground", this.mForegroundListener);
        eventMgr.delEventObserver("ev_InBackground", this.mBackgroundSpeakerListener);
        eventMgr.delEventObserver("ev_ScreenOn", this.mScreenOnListener);
        eventMgr.delEventObserver("ev_ScreenOff", this.mScreenOffListener);
    }

    public String getCurrTeacherUid()
    {
        return this.mCurrTeacherUid;
    }

    public String getCurrTeacherUin()
    {
        return this.mCurrTeacherUin;
    }

    public RequestInfo getRequestInfo()
    {
        return this.mRequestInfo;
    }

    /**
     * Sets the listened flag only. Repeated calls have no further effect, and
     * unintBaseListenEvents clears the flag again.
     */
    void initBaseListenEvents()
    {
        if (this.mEventsListened) {
            return;
        }
        this.mEventsListened = true;
    }

    public boolean isMediaPaused()
    {
        return this.mIsMediaPaused;
    }

    /**
     * True only when neither flag is set. For example, being in the foreground with the screen
     * locked gives false.
     */
    protected boolean isRealForeground()
    {
        boolean realForeground;
        if ((!this.mIsBackground) && (!this.mIsLockScreen)) {
            realForeground = true;
        } else {
            realForeground = false;
        }
        return realForeground;
    }

    public void onDestroy()
    {
        unInitSysListener();
    }

    protected abstract void onMediaFilePaused();

    protected abstract void onMediaFileResumed();

    public void onPause()
    {
        this.mPause = true;
    }

    /**
     * The network check runs only after a recorded onPause, so the first onResume skips it. The
     * flag is cleared before the check, so each pause triggers at most one check.
     */
    public void onResume()
    {
        if (this.mPause)
        {
            this.mPause = false;
            checkNetwork();
        }
    }

    public void onStart() {}

    public void onStop() {}

    /**
     * The value is in milliseconds and is kept in a protected field for subclasses.
     */
    public void setClassBeginTime(long classBeginTimeMS)
    {
        this.mClassBeginTimeMS = classBeginTimeMS;
    }

    void setCurrTeacherUid(String teacherUid)
    {
        this.mCurrTeacherUid = teacherUid;
    }

    void setCurrTeacherUin(String teacherUin)
    {
        this.mCurrTeacherUin = teacherUin;
    }

    protected abstract void handleBackground();

    protected abstract void handleForeground();

    protected abstract void onClassBegin(EduLiveEvent.ClassBegin classBegin);

    protected abstract void onClassOver(EduLiveEvent.ClassOver classOver);

    protected void unintBaseListenEvents()
    {
        if (!this.mEventsListened) {
            return;
        }
        this.mEventsListened = false;
    }
}
