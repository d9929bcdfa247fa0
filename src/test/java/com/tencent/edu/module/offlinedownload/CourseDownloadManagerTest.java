package com.tencent.edu.module.offlinedownload;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.liulishuo.okdownload.OkDownloadProviderHack;
import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.download.DownloadTaskType;
import com.tencent.edu.download.TransferBucketTask;
import com.tencent.edu.download.transfer.TransferTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * M5: a course task's material goes from CourseDownloadManager through the download manager, the
 * transfer manager and the HTTP engine to a local server; a server error fails the task and its
 * listeners hear it.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseDownloadManagerTest {

    private MockWebServer mServer;
    private final List<String> mEvents = new CopyOnWriteArrayList<>();
    private final ICourseDownloadListener mListener = new ICourseDownloadListener() {
        @Override
        public void onProgress(long offset, long total, int speed, int accSpeed, DownloadTask task) {
        }

        @Override
        public void onStatus(int status, int errorCode, String errMsg, DownloadTask task) {
            mEvents.add(task.getTaskId() + ":" + status);
        }
    };

    @Before
    public void setUp() throws Exception {
        // Robolectric does not run OkDownload's provider: hand its context in as the program does
        // where the provider does not run.
        OkDownloadProviderHack.initContext();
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
}
