package com.tencent.edu.module.vodplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;

import com.tencent.edu.arm.player.ARMLibLoaderMgr;
import com.tencent.edu.eduvodsdk.EduVodDataSourceType;
import com.tencent.edu.media.DefinitionInfo;
import com.tencent.edu.media.MediaInfo;
import com.tencent.edu.media.MediaInfoPacket;
import com.tencent.edu.media.MediaType;
import com.tencent.edu.media.PlayerState;
import com.tencent.edu.module.vodplayer.player.EduMediaPlayer;
import com.tencent.edu.testsupport.LocalHttpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The replay screen is opened with the intent the course detail screen sends; the player
 * signs the file, reads its play info and streams the chosen definition from local servers, and
 * plays it to the stand-in player with the playlist's duration; a play-info error stops it. Turning
 * the phone to the landscape the screen asks for keeps it playing.
 */
@RunWith(RobolectricTestRunner.class)
public class FullScreenPlayActivityTest {

    private static final String PLAYLIST =
            "#EXTM3U\n#EXT-X-VERSION:3\n#EXTINF:4.000,\nr_0.ts\n#EXTINF:6.000,\nr_1.ts\n#EXT-X-ENDLIST\n";

    private MockWebServer mServer;
    private ActivityController<FullScreenPlayActivity> mController;
    private static volatile int sPlayInfoCode;
    private static volatile String sSignBody;

    @BeforeClass
    public static void loadNoNativeLibraries() {
        // The ARM libraries are ARM-only: hand in a loader that loads nothing before the VOD SDK does.
        ARMLibLoaderMgr.loadLibrariesOnce(name -> {
        });
    }

    @Before
    public void setUp() throws Exception {
        resetVodPlayer();
    }

    /**
     * EduVodPlayerSingleton is a static singleton: one made by an earlier test keeps that run's
     * context, player and listeners (the earlier app's EduMediaPlayer). Each test starts a new one.
     */
    public static void resetVodPlayer() throws Exception {
        java.lang.reflect.Field instance =
                com.tencent.edu.eduvodsdk.player.EduVodPlayerSingleton.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void tearDown() throws Exception {
        if (mController != null) {
            mController.pause().stop().destroy();
        }
        EduMediaPlayer.getInstance().stop();
        if (mServer != null) {
            mServer.shutdown();
        }
    }

    /**
     * Answers the sign, play-info, playlist and segment requests; play info fails while sPlayInfoCode is set, and
     * the sign is answered with sSignBody while that is set.
     */
    public static MockWebServer startReplayServer() throws Exception {
        sPlayInfoCode = 0;
        sSignBody = null;
        MockWebServer server = LocalHttpsServer.start("playvideo.qcloud.com", "edu.example");
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                if (path.startsWith("/cgi-bin/qcloud/get_token")) {
                    if (sSignBody != null) {
                        return new MockResponse().setBody(sSignBody);
                    }
                    return new MockResponse().setBody(
                            "{\"retcode\":0,\"result\":{\"sign\":\"s1\",\"us\":\"u1\",\"exper\":0,\"t\":\"7fffffff\"}}");
                }
                if (path.startsWith("/getplayinfo/v2/")) {
                    if (sPlayInfoCode != 0) {
                        return new MockResponse().setBody("{\"code\":" + sPlayInfoCode + ",\"message\":\"no such file\"}");
                    }
                    return new MockResponse().setBody("{\"code\":0,\"videoInfo\":{\"transcodeList\":["
                            + item(220, 640, 360) + "," + item(230, 1280, 720) + "]}}");
                }
                if (path.contains(".m3u8")) {
                    return new MockResponse().setBody(PLAYLIST);
                }
                if (path.endsWith(".ts")) {
                    return new MockResponse().setBody("segment " + path);
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        return server;
    }

    private static String item(int definition, int width, int height) {
        return "{\"url\":\"https://playvideo.qcloud.com/v/d" + definition + "/replay.m3u8\",\"duration\":10,"
                + "\"width\":" + width + ",\"height\":" + height + ",\"size\":1000,\"bitrate\":800,"
                + "\"definition\":" + definition + "}";
    }

    /** The intent CourseDetailsActivity.playVideo sends. */
    public static Intent replayIntent() {
        MediaInfo mediaInfo = new MediaInfo.Builder(EduVodDataSourceType.EduVodDataSourceTypeARMQCloud, "5285890799999")
                .setDowngradeVid(null)
                .setMediaName(null)
                .setMediaType(MediaType.VOD)
                .setBizInfo(null)
                .setDefinitionInfo(new DefinitionInfo("hd", null))
                .setIsLocalVideo(false)
                .setPlayPosition(0L)
                .setPlaySpeedRatio(1.0f)
                .setCourseId("200")
                .setTermId("300")
                .setQCloudVideoType(0)
                .build();
        MediaInfoPacket packet = new MediaInfoPacket(mediaInfo);
        packet.taskId = "400";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScreenPlayActivity.class);
        intent.putExtra("media_info_packet", packet);
        intent.putExtra("show_download_btn", false);
        return intent;
    }

    public static void awaitState(PlayerState state) throws InterruptedException {
        for (int i = 0; i < 1000 && EduMediaPlayer.getInstance().getPlayerState() != state; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(state, EduMediaPlayer.getInstance().getPlayerState());
    }

    /** Waits until the stream is prepared with the playlist's duration and playing (the screen's resume runs earlier). */
    private static void awaitPlaying() throws InterruptedException {
        for (int i = 0; i < 1000 && EduMediaPlayer.getInstance().getDuration() != 10000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(10000, EduMediaPlayer.getInstance().getDuration());
        awaitState(PlayerState.State_Running);
    }

    @Test
    public void replayFromCourseDetailPlaysOnlineAndPlayInfoErrorStopsIt() throws Exception {
        mServer = startReplayServer();
        mController = Robolectric.buildActivity(FullScreenPlayActivity.class, replayIntent()).setup();
        awaitPlaying();
        assertTrue(mServer.getRequestCount() >= 3);

        mController.pause().stop().destroy();
        mController = null;
        EduMediaPlayer.getInstance().stop();

        sPlayInfoCode = 4000;
        int requests = mServer.getRequestCount();
        mController = Robolectric.buildActivity(FullScreenPlayActivity.class, replayIntent()).setup();
        // sign, then the failing play info
        for (int i = 0; i < 1000 && mServer.getRequestCount() < requests + 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(requests + 2, mServer.getRequestCount());
        awaitState(PlayerState.State_NotInit);
    }

    /** A sign request answered with an error page instead of JSON stops the replay as a play-info error does. */
    @Test
    public void signAnsweredWithAnErrorPageStopsTheReplay() throws Exception {
        mServer = startReplayServer();
        sSignBody = "<html><body>502 Bad Gateway</body></html>";
        mController = Robolectric.buildActivity(FullScreenPlayActivity.class, replayIntent()).setup();
        for (int i = 0; i < 1000 && mServer.getRequestCount() < 1; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        awaitState(PlayerState.State_NotInit);
        assertEquals(1, mServer.getRequestCount());
    }

    /** The player asks for landscape as it opens; the phone's turn keeps the same screen playing on. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void turnToLandscapeKeepsTheSameScreenPlaying() throws Exception {
        mServer = startReplayServer();
        mController = Robolectric.buildActivity(FullScreenPlayActivity.class, replayIntent()).setup();
        FullScreenPlayActivity activity = mController.get();
        awaitPlaying();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        RuntimeEnvironment.setQualifiers("w891dp-h411dp-land-xxhdpi");
        mController.configurationChange();
        shadowOf(Looper.getMainLooper()).idle();

        assertSame(activity, mController.get());
        assertEquals(PlayerState.State_Running, EduMediaPlayer.getInstance().getPlayerState());
    }
}
