package com.tencent.edu.module.vodplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;

import com.tencent.edu.arm.player.ARMLibLoaderMgr;
import com.tencent.edu.media.PlayerState;
import com.tencent.edu.module.setting.SettingUtil;
import com.tencent.edu.module.vodplayer.player.EduMediaPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPowerManager;

import java.time.Duration;

import okhttp3.mockwebserver.MockWebServer;

/**
 * With background play on, leaving the replay screen hands the running player to
 * VodPlayService, which keeps playing in the foreground with its notification; the notification's
 * pause button pauses it and its close button stops the service.
 */
@RunWith(RobolectricTestRunner.class)
public class VodPlayServiceTest {

    private MockWebServer mServer;
    private ActivityController<FullScreenPlayActivity> mController;

    @BeforeClass
    public static void loadNoNativeLibraries() {
        ARMLibLoaderMgr.loadLibrariesOnce(name -> {
        });
    }

    @Before
    public void setUp() throws Exception {
        FullScreenPlayActivityTest.resetVodPlayer();
    }

    @After
    public void tearDown() throws Exception {
        if (mController != null) {
            mController.destroy();
        }
        EduMediaPlayer.getInstance().stop();
        if (mServer != null) {
            mServer.shutdown();
        }
    }

    @Test
    public void leavingTheReplayKeepsPlayingInTheServiceUntilClosed() throws Exception {
        SettingUtil.saveBackgroundPlaySetting(true);
        mServer = FullScreenPlayActivityTest.startReplayServer();
        mController = Robolectric.buildActivity(FullScreenPlayActivity.class,
                FullScreenPlayActivityTest.replayIntent()).setup();
        FullScreenPlayActivityTest.awaitState(PlayerState.State_Running);

        mController.pause().stop();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(started);
        assertEquals(VodPlayService.class.getName(), started.getComponent().getClassName());

        ServiceController<VodPlayService> service = Robolectric.buildService(VodPlayService.class, started).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(PlayerState.State_Running, EduMediaPlayer.getInstance().getPlayerState());
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertNotNull(notification);
        assertNotNull(notification.contentView);

        Intent pause = new Intent(RuntimeEnvironment.getApplication(), VodPlayService.class)
                .putExtra(VodPlayService.KEY_NOTIFICATION_PLAY_EVENT, VodPlayService.NOTIFICATION_PLAY_EVENT_PAUSE);
        service.withIntent(pause).startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(PlayerState.State_Pause, EduMediaPlayer.getInstance().getPlayerState());

        Intent close = new Intent(RuntimeEnvironment.getApplication(), VodPlayService.class)
                .putExtra(VodPlayService.KEY_NOTIFICATION_PLAY_EVENT, VodPlayService.NOTIFICATION_PLAY_EVENT_CLOSE);
        service.withIntent(close).startCommand(0, 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void serviceStoppedBeforeItsDelayedStartHoldsNoWakeLock() throws Exception {
        SettingUtil.saveBackgroundPlaySetting(true);
        mServer = FullScreenPlayActivityTest.startReplayServer();
        mController = Robolectric.buildActivity(FullScreenPlayActivity.class,
                FullScreenPlayActivityTest.replayIntent()).setup();
        FullScreenPlayActivityTest.awaitState(PlayerState.State_Running);

        mController.pause().stop();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        ServiceController<VodPlayService> service = Robolectric.buildService(VodPlayService.class, started).create();
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        // The user returns to the video at once: the service stops before its 500 ms dispatch runs.
        service.startCommand(0, 1).destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(wakeLock.isHeld());
    }
}
