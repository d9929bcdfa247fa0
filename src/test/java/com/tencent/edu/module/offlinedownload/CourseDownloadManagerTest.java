package com.tencent.edu.module.offlinedownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.liulishuo.okdownload.OkDownloadProvider;
import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.download.DownloadTaskType;
import com.tencent.edu.download.TransferBucketTask;
import com.tencent.edu.download.database.EduDownloadDBManager;
import com.tencent.edu.arm.player.ARMLibLoaderMgr;
import com.tencent.edu.download.transfer.TransferTask;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.login.mgr.TicketsMgr;
import com.tencent.edu.module.localdata.data.LocalDataCacheProxy;
import com.tencent.edu.module.offlinedownload.widget.DownloadMgrView;
import com.tencent.edu.module.setting.SettingUtil;
import com.tencent.edu.module.vodplayer.FullScreenPlayActivityTest;
import com.tencent.edutea.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * A course task's material goes from CourseDownloadManager through the download manager, the
 * transfer manager and the HTTP engine to a local server; a server error fails the task and its
 * listeners hear it.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseDownloadManagerTest {

    private MockWebServer mServer;
    private final List<String> mEvents = new CopyOnWriteArrayList<>();
    /** Each progress report's "normal/accelerated" speed. */
    private final List<String> mSpeeds = new CopyOnWriteArrayList<>();
    private final ICourseDownloadListener mListener = new ICourseDownloadListener() {
        @Override
        public void onProgress(long offset, long total, int speed, int accSpeed, DownloadTask task) {
            mSpeeds.add(speed + "/" + accSpeed);
        }

        @Override
        public void onStatus(int status, int errorCode, String errMsg, DownloadTask task) {
            mEvents.add(task.getTaskId() + ":" + status);
        }
    };

    @Before
    public void setUp() throws Exception {
        // the system starts the manifest's providers; Robolectric leaves that to the test
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        // OkDownload checks the free space before it writes; Robolectric reports none by default.
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        // On Wi-Fi, so the download-on-Wi-Fi-only setting lets the task start.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        mServer = new MockWebServer();
        mServer.start();
        CourseDownloadManager.getInstance().addTaskListener("300", mListener);
    }

    @After
    public void tearDown() throws Exception {
        CourseDownloadManager.getInstance().removeTaskListener("300", mListener);
        mServer.shutdown();
    }

    private DownloadTask materialTask(String taskId, String fileName) {
        DownloadTask task = new TransferBucketTask(taskId);
        task.setTaskId(taskId);
        task.setTaskName("handout " + taskId);
        task.setCourseId("200");
        task.setTermId("300");
        TransferTask material = new TransferTask(DownloadTaskType.MATERIAL, "f" + taskId,
                mServer.url("/files/" + fileName).toString(), fileName);
        task.putTransferTask(material.geTid(), material);
        return task;
    }

    private void awaitEvent(String event) throws InterruptedException {
        for (int i = 0; i < 1000 && !mEvents.contains(event); i++) {
            // the transfer queue checks after a delay on its own looper: move the clock on
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue("no " + event + " in " + mEvents, mEvents.contains(event));
    }

    private TransferTask download(String taskId, String fileName) throws InterruptedException {
        return download(materialTask(taskId, fileName));
    }

    private TransferTask download(DownloadTask task) throws InterruptedException {
        mServer.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // a HEAD reply carries no body (MockWebServer would send it)
                return "HEAD".equals(request.getMethod())
                        ? new MockResponse().setHeader("Content-Length", 20)
                        : new MockResponse().setBody("lesson handout bytes");
            }
        });
        CourseDownloadManager.getInstance().startTask(task);
        awaitEvent(task.getTaskId() + ":3");
        return CourseDownloadManager.getInstance().getTaskWithTaskId(task.getTaskId()).getMaterialTransferTask();
    }

    @Test
    public void taskDownloadsToStorage() throws Exception {
        TransferTask material = download("t1", "handout.pdf");
        assertEquals("lesson handout bytes", new String(Files.readAllBytes(Paths.get(material.getFileAbsolutePath()))));
        DownloadTask stored = EduDownloadDBManager.getInstance().loadDownloadTaskList(material.getStorageId()).iterator().next();
        assertTrue(stored.isFinish());
    }

    /** A task row reads the progress before the size is known; the finished task still shows 100. */
    @Test
    public void progressReadBeforeTheSizeIsKnownReachesAHundredWhenDone() throws Exception {
        DownloadTask task = materialTask("t4", "slides.pdf");
        assertEquals(0, task.getProgress());
        download(task);
        assertEquals(100, CourseDownloadManager.getInstance().getTaskWithTaskId("t4").getProgress());
    }

    /**
     * A download over HTTP has no accelerated part: the speed it measures is reported as the
     * normal speed alone, so the task's speed is not counted twice.
     */
    @Test
    public void httpDownloadReportsItsSpeedOnceAsNormalSpeed() throws Exception {
        DownloadTask task = materialTask("t5", "video.pdf");
        mServer.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // 40 KB at 8 KB a quarter second: progress is reported while it comes in
                return "HEAD".equals(request.getMethod())
                        ? new MockResponse().setHeader("Content-Length", 40960)
                        : new MockResponse().setBody(new Buffer().write(new byte[40960]))
                                .throttleBody(8192, 250, TimeUnit.MILLISECONDS);
            }
        });
        CourseDownloadManager.getInstance().startTask(task);
        awaitEvent("t5:3");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mSpeeds.toString(), mSpeeds.stream().anyMatch(speeds -> !speeds.startsWith("0/")));
        assertTrue(mSpeeds.toString(), mSpeeds.stream().allMatch(speeds -> speeds.endsWith("/0")));
    }

    /** The course list shows the downloaded course, opens its task list, and a task is deleted there. */
    @Test
    public void downloadScreensListTheTaskAndDeleteIt() throws Exception {
        TransferTask material = download("t3", "notes.pdf");

        DownloadMgrActivity courses = Robolectric.buildActivity(DownloadMgrActivity.class).setup().get();
        ListView courseList = findView(courses.getWindow().getDecorView(), DownloadMgrView.class).mDownloadView.getListView();
        assertEquals(1, courseList.getAdapter().getCount());
        courseList.performItemClick(null, 0, 0);
        Intent open = shadowOf(courses).getNextStartedActivity();
        assertEquals("300", open.getStringExtra("termid"));

        DownloadTaskMgrActivity tasks = Robolectric.buildActivity(DownloadTaskMgrActivity.class, open).setup().get();
        DownloadMgrView view = tasks.findViewById(R.id.offline_layoutview);
        ListView taskList = view.mDownloadView.getListView();
        shadowOf(Looper.getMainLooper()).idle();
        View row = taskList.getAdapter().getView(taskList.getAdapter().getCount() - 1, null, taskList);
        assertEquals("handout t3", ((TextView) row.findViewById(R.id.titleTextView)).getText().toString());

        view.onEditBtnClicked();
        tasks.findViewById(R.id.offline_manage_select_all).performClick();
        tasks.findViewById(R.id.offline_manage_delete).performClick();
        assertEquals(null, CourseDownloadManager.getInstance().getTaskWithTaskId("t3"));
        for (int i = 0; i < 100 && new File(material.getFileAbsolutePath()).exists(); i++) {
            Thread.sleep(20);
        }
        assertTrue(!new File(material.getFileAbsolutePath()).exists());
    }

    private static <T extends View> T findView(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = findView(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A course's info stored again is read back new, from memory and from disk after a restart. */
    @Test
    public void courseInfoStoredAgainIsReadBackNew() {
        LocalDataCacheProxy cache = new LocalDataCacheProxy(RuntimeEnvironment.getApplication());
        cache.putLocalData("200_300", "old info".getBytes());
        cache.putLocalData("200_300", "new info".getBytes());
        final String[] read = new String[2];
        cache.getLocalData("200_300", (code, data) -> read[0] = new String(data));
        new LocalDataCacheProxy(RuntimeEnvironment.getApplication()).getLocalData("200_300",
                (code, data) -> read[1] = new String(data));
        assertEquals("new info", read[0]);
        assertEquals("new info", read[1]);
    }

    @Test
    public void serverErrorFailsTheTask() throws Exception {
        mServer.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setResponseCode(404);
            }
        });

        CourseDownloadManager.getInstance().startTask(materialTask("t2", "missing.pdf"));
        awaitEvent("t2:4");
        assertTrue(CourseDownloadManager.getInstance().getTaskWithTaskId("t2").isError());
    }

    /** Signs in for the replay's video and starts the local server it downloads from. */
    private static MockWebServer startReplayVideos() throws Exception {
        // the tickets a QQ sign-in leaves, which the video's sign request reads
        TicketsMgr.getInstance().setPSKeyMap(Collections.singletonMap("ke.qq.com", "pskey1".getBytes()));
        TicketsMgr.getInstance().setLastRefreshKeyTime();
        ARMLibLoaderMgr.loadLibrariesOnce(name -> {
        });
        AppRunTime.getInstance().getApplicationProxy().getKernelSetup().ensureAVSDKRelatedInited();
        return FullScreenPlayActivityTest.startReplayServer();
    }

    private static DownloadTask videoTask(String taskId, String courseId) {
        DownloadTask task = new TransferBucketTask(taskId);
        task.setTaskId(taskId);
        task.setTaskName("replay " + taskId);
        task.setCourseId(courseId);
        task.setTermId("300");
        TransferTask video = new TransferTask(DownloadTaskType.QCLOUD, "5285890799999",
                SettingUtil.getOfflineResolution().definition);
        task.putTransferTask(video.geTid(), video);
        return task;
    }

    /**
     * A replay's video downloads to storage when the download screens were opened before the video
     * engine was set up (so the storage was found first).
     */
    @Test
    public void videoDownloadsAfterTheDownloadScreenWasOpenedFirst() throws Exception {
        Robolectric.buildActivity(DownloadMgrActivity.class).setup();
        MockWebServer replay = startReplayVideos();
        try {
            DownloadTask task = videoTask("v1", "200");
            CourseDownloadManager.getInstance().startTask(task);
            awaitEvent("v1:3");
            TransferTask done = CourseDownloadManager.getInstance().getTaskWithTaskId("v1").getTransferTasks().get(0);
            assertTrue(new File(done.getFileAbsolutePath()).isFile());
        } finally {
            replay.shutdown();
        }
    }

    /** A deleted video downloaded again for another course keeps that course's sign info. */
    @Test
    public void videoDownloadedAgainAfterDeleteKeepsItsOwnCourse() throws Exception {
        MockWebServer replay = startReplayVideos();
        try {
            CourseDownloadManager.getInstance().startTask(videoTask("v1", "200"));
            awaitEvent("v1:3");
            CourseDownloadManager.getInstance().deleteTask(CourseDownloadManager.getInstance().getTaskWithTaskId("v1"));
            awaitEvent("v1:5");
            CourseDownloadManager.getInstance().startTask(videoTask("v2", "201"));
            awaitEvent("v2:3");
            String authInfo = CourseDownloadManager.getInstance().getTaskWithTaskId("v2").getTransferTasks().get(0).getAuthInfo();
            assertTrue(authInfo, authInfo.contains("\"course_id\":201"));
        } finally {
            replay.shutdown();
        }
    }
}
