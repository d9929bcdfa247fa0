/*
 * Background service that turns download-state intents into a foreground notification and turns
 * notification actions into calls on CourseDownloadManager. Each start command is routed by its
 * action. State-change intents update the stored course details and the notification, start and
 * pause actions resume or pause all download tasks, and a press opens the download task screen for
 * the stored course. Any other action stops the service. The wake lock taken for the downloading
 * and paused states is released in onDestroy, along with the foreground notification.
 */
package com.tencent.edu.module.vodplayer;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.tencent.edu.common.utils.IntentUtil;
import com.tencent.edu.module.IServiceForeground;
import com.tencent.edu.module.offlinedownload.CourseDownloadManager;
import com.tencent.edu.module.offlinedownload.DownloadTaskMgrActivity;
import com.tencent.edu.module.vodplayer.util.VodPlayWakeLock;

public class VodDownloadService extends Service implements IServiceForeground {

    /**
     * Action for intents that carry KEY_DOWNLOAD_STATE and the course extras; handleStateChange
     * reads them.
     */
    public static final String EVENT_STATE_CHANGE = "com.tencent.edu.DownloadStateChange";

    public static final String KEY_DOWNLOAD_STATE = "key_down_state";

    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_FINISH = 2;
    public static final int STATE_PAUSE = 3;

    public static final String KEY_DOWNLOAD_COURSE_NAME = "KEY_DOWNLOAD_COURSE_NAME";
    public static final String KEY_DOWNLOAD_COURSE_ID = "KEY_DOWNLOAD_COURSE_ID";
    public static final String KEY_DOWNLOAD_TERM_ID = "KEY_DOWNLOAD_TERM_ID";
    public static final String KEY_DOWNLOAD_COURSE_TYPE = "KEY_DOWNLOAD_COURSE_TYPE";

    /**
     * Actions used only by the notification's PendingIntents, which getPendingIntent builds.
     */
    static final String EVENT_NOTIFICATION_PAUSE = "com.tencent.edu.DownloadPause";
    static final String EVENT_NOTIFICATION_PRESS = "com.tencent.edu.DownloadPress";
    static final String EVENT_NOTIFICATION_START = "com.tencent.edu.DownloadStart";
    /**
     * Course details kept from state-change intents so that a notification press can open the task
     * screen for that course.
     */
    private String mCourseName;
    private String mCourseId;
    private String mTermId;
    private int mCourseType;
    private VodDownloadNotificationMgr mVodPlayNotificationMgr;
    private VodPlayWakeLock mVodPlayWakeLock;

    public VodDownloadService() {
    }

    private void dispatcherIntent(Intent intent) {
        String action = intent.getAction();
        if (EVENT_STATE_CHANGE.equals(action)) {
            handleStateChange(intent);
        } else if (EVENT_NOTIFICATION_START.equals(action)) {
            handleStart();
        } else if (EVENT_NOTIFICATION_PAUSE.equals(action)) {
            handlePause();
        } else if (EVENT_NOTIFICATION_PRESS.equals(action)) {
            DownloadTaskMgrActivity.startDownloadTaskMgrActivity(this, mCourseId, mCourseName, mTermId, mCourseType);
        } else {
            stop();
        }
    }

    /**
     * All actions share request code 0, but intents with different actions do not match each
     * other, so each action gets its own PendingIntent.
     */
    public static PendingIntent getPendingIntent(Context context, String action) {
        Intent intent = new Intent(context, VodDownloadService.class);
        intent.setAction(action);
        return PendingIntent.getService(context, 0, intent, 0);
    }

    private void handlePause() {
        CourseDownloadManager.getInstance().pauseAllTask();
    }

    private void handleStart() {
        CourseDownloadManager.getInstance().startAllTask();
    }

    private void handleStateChange(Intent intent) {
        // A missing state extra reads as 0 and falls to the default branch, which stops the
        // service.
        int state = intent.getIntExtra(KEY_DOWNLOAD_STATE, 0);
        switch (state) {
            case STATE_DOWNLOADING:
                // 持有唤醒锁
                mVodPlayWakeLock.acquireWakeLock();
                // Downloading always overwrites the stored course details with this intent's
                // extras before the notification is refreshed.
                mCourseName = intent.getStringExtra(KEY_DOWNLOAD_COURSE_NAME);
                mCourseId = intent.getStringExtra(KEY_DOWNLOAD_COURSE_ID);
                mTermId = intent.getStringExtra(KEY_DOWNLOAD_TERM_ID);
                mCourseType = intent.getIntExtra(KEY_DOWNLOAD_COURSE_TYPE, 0);
                mVodPlayNotificationMgr.showNotification(state, mCourseName);
                break;
            case STATE_FINISH:
                stop();
                break;
            case STATE_PAUSE:
                // 持有唤醒锁
                mVodPlayWakeLock.acquireWakeLock();
                // Paused keeps any course details already stored and reads them from the intent
                // only when no course name is held yet.
                if (TextUtils.isEmpty(mCourseName)) {
                    mCourseName = intent.getStringExtra(KEY_DOWNLOAD_COURSE_NAME);
                    mCourseId = intent.getStringExtra(KEY_DOWNLOAD_COURSE_ID);
                    mTermId = intent.getStringExtra(KEY_DOWNLOAD_TERM_ID);
                    mCourseType = intent.getIntExtra(KEY_DOWNLOAD_COURSE_TYPE, 0);
                }
                mVodPlayNotificationMgr.showNotification(state, mCourseName);
                break;
            default:
                stop();
        }
    }

    private void stop() {
        // On API 26 and above a plain foreground notification is posted before stopSelf; below
        // that the service just stops.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            stopSelf();
        } else {
            mVodPlayNotificationMgr.showDefaultNotification();
            stopSelf();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mVodPlayNotificationMgr = new VodDownloadNotificationMgr(this, this);
        mVodPlayWakeLock = new VodPlayWakeLock(this);
    }

    @Override
    public void onDestroy() {
        // Releases the wake lock acquired in handleStateChange and removes the foreground
        // notification.
        mVodPlayWakeLock.releaseWakeLock();
        this.stopForeground(true);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or one whose extras fail the unparcel check, stops the service instead of
        // being dispatched.
        if (intent != null && IntentUtil.isSafeUnparcelBundle(intent)) {
            dispatcherIntent(intent);
        } else {
            stop();
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
