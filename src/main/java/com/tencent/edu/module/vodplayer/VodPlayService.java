/*
 * Keeps a video playing in the background behind a foreground notification. Callers start it
 * through startVodPlayService with EVENT_PLAY and the intent that reopens the player, and pending
 * intents from getPendingIntent start it again with play, pause or close codes. onStartCommand
 * delays each intent by 500 ms, and dispatcherIntent then maps the code to an action on the shared
 * EduMediaPlayer. Player state changes come back through EventCenter to onPlayStateChanged, which
 * refreshes or removes the notification. onDestroy reports how long the service lived, unregisters
 * it and releases the wake lock.
 */
package com.tencent.edu.module.vodplayer;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.IntentUtil;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.media.MediaInfoPacket;
import com.tencent.edu.media.PlayerState;
import com.tencent.edu.module.IServiceForeground;
import com.tencent.edu.module.vodplayer.event.EventCenter;
import com.tencent.edu.module.vodplayer.event.EventObserver;
import com.tencent.edu.module.vodplayer.event.PlayEventDef;
import com.tencent.edu.module.vodplayer.player.EduMediaPlayer;
import com.tencent.edu.module.vodplayer.util.VodPlayWakeLock;

import java.util.HashMap;
import java.util.Map;

public class VodPlayService extends Service implements IServiceForeground {
    /**
     * Intent extra holding one of the codes below. A missing extra reads as 0, which
     * dispatcherIntent treats as a request to stop.
     */
    public static final String KEY_NOTIFICATION_PLAY_EVENT = "notification_play_event";
    public static final String KEY_PENDING_INTENT = "pending_intent";

    /**
     * EVENT_PLAY comes from startVodPlayService; the other codes travel in intents built by
     * getPendingIntent.
     */
    public static final int EVENT_PLAY = 1;
    public static final int NOTIFICATION_PLAY_EVENT_PLAY = 2;
    public static final int NOTIFICATION_PLAY_EVENT_PAUSE = 3;
    public static final int NOTIFICATION_PLAY_EVENT_CLOSE = 4;

    private VodPlayNotificationMgr mVodPlayNotificationMgr;
    private EduMediaPlayer mPlayer;
    /**
     * Kept from the last EVENT_PLAY so onPlayStateChanged can rebuild the notification with the
     * same content intent.
     */
    private PendingIntent mPendingIntent;
    private VodPlayWakeLock mVodPlayWakeLock;
    /**
     * Set in onCreate; exposePlayReport measures the elapsed time from it.
     */
    private long mStartTime;
    /**
     * Set in onDestroy so dispatches still queued by onStartCommand skip a destroyed service.
     */
    private boolean mDestroyed;

    private void dispatcherIntent(Intent intent) {
        int type = intent.getIntExtra(KEY_NOTIFICATION_PLAY_EVENT, 0);
        switch (type) {
            case EVENT_PLAY:// 后台播放
                playInBackground(intent);
                break;
            case NOTIFICATION_PLAY_EVENT_PLAY:// 继续播放
                mPlayer.resume();
                break;
            case NOTIFICATION_PLAY_EVENT_PAUSE:// 挂起播放
                mPlayer.pause();
                break;
            case NOTIFICATION_PLAY_EVENT_CLOSE:// 关闭播放器
                // Unregisters before pausing, so no state-change event raised by the pause reaches
                // this service while it stops.
                EventCenter.getInstance().delObserver(this);
                mPlayer.pause();
                stopSelf();
                break;
            default:
                stopSelf();
                break;
        }
    }

    private void exposePlayReport() {
        MediaInfoPacket infoPacket = EduMediaPlayer.getInstance().getMediaInfoPacket();
        if (infoPacket == null) {
            return;
        }
        // Example: onCreate at 10,000 ms and onDestroy at 70,000 ms report 60,000 ms.
        long duration = System.currentTimeMillis() - mStartTime;
        Map<String, String> map = new HashMap<>();
        map.put("module", "classroom");
        map.put("action", "time");
        map.put("term_id", infoPacket.termId);
        map.put("course_id", infoPacket.courseId);
        map.put("task_id", infoPacket.taskId);
        map.put("agency_id", infoPacket.agencyName);
        map.put("coursetype", "video");
        Report.reportElapse("video_play_background", map, duration);
    }

    public static PendingIntent getPendingIntent(Context context, int what) {
        Intent intent = new Intent(context, VodPlayService.class);
        // The action carries the code, for example "Event:3" for pause. Intents that differ only
        // in extras count as equal for PendingIntent, so this keeps play, pause and close apart
        // despite the shared request code 0. FLAG_CANCEL_CURRENT replaces an older pending intent
        // with the same action.
        intent.setAction("Event:" + what);
        intent.putExtra(KEY_NOTIFICATION_PLAY_EVENT, what);
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    private void playInBackground(Intent intent) {
        PlayerState state;
        // Preparing and standby count as running, so the notification shows a pause button, and
        // paused shows play. Any other state has nothing to show and stops the service.
        switch (mPlayer.getPlayerState()) {
            case State_Running:
            case State_StandBy:
            case State_Preparing:
                state = PlayerState.State_Running;
                break;

            case State_Pause:
                state = PlayerState.State_Pause;
                break;

            default:
                stopSelf();
                return;
        }
        // Released in onDestroy.
        mVodPlayWakeLock.acquireWakeLock();
        PendingIntent pendingIntent = intent.getParcelableExtra(KEY_PENDING_INTENT);
        mPendingIntent = pendingIntent; // 在onPlayStateChanged()方法做更新用
        mVodPlayNotificationMgr.refreshPlayNotification(pendingIntent, state, EduMediaPlayer.getInstance().getMediaInfoPacket());
    }

    public static void startVodPlayService(Context context, PendingIntent originalIntent) {
        try {
            Intent intent = new Intent(context, VodPlayService.class);
            intent.putExtra(KEY_PENDING_INTENT, originalIntent);
            intent.putExtra(KEY_NOTIFICATION_PLAY_EVENT, EVENT_PLAY);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("VodPlayService", "startVodPlayService exception");
        }
    }

    public static void stopVodPlayService(Context context) {
        Intent intent = new Intent(context, VodPlayService.class);
        context.stopService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound; binding throws.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mStartTime = System.currentTimeMillis();
        mVodPlayNotificationMgr = new VodPlayNotificationMgr(this, this);
        mVodPlayWakeLock = new VodPlayWakeLock(this);
        mPlayer = EduMediaPlayer.getInstance();
        // Registers onPlayStateChanged by reflection. It is removed again in onDestroy or on a
        // close event.
        EventCenter.getInstance().addObserver(this);
    }

    @Override
    public void onDestroy() {
        mDestroyed = true;
        exposePlayReport();
        EventCenter.getInstance().delObserver(this);
        mVodPlayWakeLock.releaseWakeLock();
        // Passing true also removes the notification.
        stopForeground(true);
        super.onDestroy();
    }

    /**
     * EventCenter calls this by reflection with the arguments passed to notify for
     * EVENT_PLAY_STATE_CHANGED, so its parameter list must match what the notifier sends.
     */
    @EventObserver(event = PlayEventDef.EVENT_PLAY_STATE_CHANGED)
    public void onPlayStateChanged(PlayerState state, String message){
        switch (state) {
            case State_Stopped:
                // Drops the foreground state and its notification but leaves the service running.
                stopForeground(true);
                break;

            case State_Running:
            case State_Pause:
                mVodPlayNotificationMgr.refreshPlayNotification(mPendingIntent, state, EduMediaPlayer.getInstance().getMediaInfoPacket());
                break;

            default:
                break;
        }
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // An intent whose bundle fails IntentUtil's check stops the service without being
        // dispatched.
        if (!IntentUtil.isSafeUnparcelBundle(intent)) {
            stopSelf();
        } else {
            // 延迟500毫秒再分发
            ThreadMgr.getInstance().getUIThreadHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!mDestroyed) {
                        dispatcherIntent(intent);
                    }
                }
            }, 500);
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
