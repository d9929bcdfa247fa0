package com.tencent.edu.eduvodsdk.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.tencent.edu.eduvodsdk.EduVodDataSource;
import com.tencent.edu.eduvodsdk.EduVodDataSourceType;
import com.tencent.edu.eduvodsdk.player.renderview.EduVodRenderView;
import com.tencent.edu.eduvodsdk.report.VodDataReporter;
import com.tencent.edu.framework.EduFramework;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The engine: a replay goes through EduVodPlayerSingleton and the app's ARM cloud player to the
 * stand-in player: it prepares with the duration of the downloaded playlist, plays, pauses, seeks
 * and finishes; a file that is gone fails the play. The player needs only the framework's
 * components, so it runs under a plain Application with the framework attached.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EduVodPlayerSingletonTest {

    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    private final List<String> mEvents = new CopyOnWriteArrayList<>();
    private final IPlayerStateListener mListener = new IPlayerStateListener() {
        @Override
        public void onFailed(int errorCode, int subErrorCode, String errorInfo) {
            mEvents.add("failed:" + subErrorCode);
        }

        @Override
        public void onFinished() {
            mEvents.add("finished");
        }

        @Override
        public void onLoading() {
            mEvents.add("loading");
        }

        @Override
        public void onPaused() {
            mEvents.add("paused");
        }

        @Override
        public void onPlaying() {
            mEvents.add("playing");
        }

        @Override
        public void onPreparing() {
            mEvents.add("preparing");
        }

        @Override
        public void onSeekComplete() {
            mEvents.add("seek");
        }
    };
    private EduVodPlayerSingleton mPlayer;

    @Before
    public void setUp() throws Exception {
        // A player made by an earlier test keeps that run's context and listeners (the earlier
        // app's EduMediaPlayer, which reports errors over WNS): start from a new one.
        java.lang.reflect.Field instance = EduVodPlayerSingleton.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, null);
        EduFramework.attachApplication(RuntimeEnvironment.getApplication(), "media", true);
        // The app's media player reports through this static hook once some test created it;
        // this test plays without that player.
        VodDataReporter.getInstance().setDataReportListener(null);
    }

    @After
    public void tearDown() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.removePlayerStateListener(mListener);
        }
    }

    private EduVodDataSource localSource(String path) {
        EduVodDataSource dataSource = new EduVodDataSource();
        dataSource.setVodDataSourceType(EduVodDataSourceType.EduVodDataSourceTypeARMQCloud);
        dataSource.setVideoFileId("5285890799999");
        dataSource.setVideoDefinition("hd");
        dataSource.setTermId(100144366);
        dataSource.setLocalVideo(true);
        dataSource.setLocalVideoPath(path);
        return dataSource;
    }

    private void startPlaying(EduVodDataSource dataSource) {
        Application app = RuntimeEnvironment.getApplication();
        mPlayer = EduVodPlayerSingleton.getInstance(app);
        mPlayer.addPlayerStateListener(mListener);
        mPlayer.setDataSource(dataSource);
        mPlayer.attachView(new EduVodRenderView(app));
        mPlayer.play(0);
    }

    /** Runs the main looper until the event shows up (the source is read on a worker thread). */
    private void awaitEvent(String event) throws InterruptedException {
        for (int i = 0; i < 500 && !mEvents.contains(event); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no " + event + " in " + mEvents, mEvents.contains(event));
    }

    /**
     * One test: the singleton player keeps the main-thread handler of the run that created it.
     */
    @Test
    public void missingFileFailsThenLocalReplayPreparesPlaysPausesSeeksAndFinishes() throws Exception {
        startPlaying(localSource(new File(mFolder.getRoot(), "gone.m3u8.sqlite").getPath()));
        awaitEvent("failed:-1004");
        assertEquals(PlayerState.State_Failed, mPlayer.getPlayState());
        mEvents.clear();

        File playlist = mFolder.newFile("replay.m3u8.sqlite");
        FileWriter writer = new FileWriter(playlist);
        writer.write("#EXTM3U\n#EXT-X-VERSION:3\n#EXTINF:4.000,\nreplay_0.ts\n#EXTINF:6.000,\nreplay_1.ts\n#EXT-X-ENDLIST\n");
        writer.close();

        mPlayer.setDataSource(localSource(playlist.getPath()));
        mPlayer.play(0);
        awaitEvent("playing");
        assertEquals(mEvents.toString(), "preparing", mEvents.get(0));
        assertEquals(10000, mPlayer.getDuration());
        assertEquals(PlayerState.State_Playing, mPlayer.getPlayState());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(2000, mPlayer.getCurrentPosition());

        mPlayer.pause();
        assertEquals(PlayerState.State_Paused, mPlayer.getPlayState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(2000, mPlayer.getCurrentPosition());

        mPlayer.seekTo(9000);
        awaitEvent("seek");
        assertEquals(9000, mPlayer.getCurrentPosition());

        mPlayer.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("finished", mEvents.get(mEvents.size() - 1));
        assertEquals(PlayerState.State_Finished, mPlayer.getPlayState());
    }
}
