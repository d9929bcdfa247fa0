package com.tencent.edu.download.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.download.DownloadTaskType;
import com.tencent.edu.download.TransferBucketTask;
import com.tencent.edu.download.transfer.TransferTask;
import com.tencent.edu.framework.EduFramework;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The database: download records are kept per storage device; a course task with several
 * transfers comes back from the database with its transfers, their kinds and its course data,
 * and a transfer shared by two tasks stays referenced until both records are gone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EduDownloadDBManagerTest {

    private EduDownloadDBManager mDb;

    @Before
    public void setUp() {
        EduFramework.attachApplication(RuntimeEnvironment.getApplication(), "media", true);
        mDb = EduDownloadDBManager.getInstance();
    }

    private static TransferTask material(String fid, String storageId) {
        TransferTask task = new TransferTask(DownloadTaskType.MATERIAL, fid, "http://127.0.0.1/" + fid + ".pdf", fid + ".pdf");
        task.setStorageId(storageId);
        return task;
    }

    private DownloadTask record(String taskId, TransferTask... transfers) {
        DownloadTask task = new TransferBucketTask(taskId);
        task.setTaskId(taskId);
        task.setTaskName("lesson " + taskId);
        task.setCourseId("200");
        task.setTermId("300");
        for (TransferTask transfer : transfers) {
            task.putTransferTask(transfer.geTid(), transfer);
            mDb.createTransferTaskInfoRecord(transfer);
        }
        mDb.createDownloadInfoRecord(task);
        return task;
    }

    @Test
    public void courseTaskComesBackWithItsTransfersOnItsStorageOnly() {
        TransferTask video = new TransferTask(DownloadTaskType.QCLOUD, "5285890799999", "hd");
        video.setStorageId("sidA");
        record("t1", material("m1", "sidA"), video);

        Set<DownloadTask> loaded = mDb.loadDownloadTaskList("sidA");
        assertEquals(1, loaded.size());
        DownloadTask task = loaded.iterator().next();
        assertEquals("t1", task.getReqId());
        assertEquals("300", task.getTermId());
        assertEquals("lesson t1", task.getTaskName());
        List<DownloadTaskType> types = new ArrayList<>();
        for (TransferTask transfer : task.getTransferTasks()) {
            types.add(transfer.getType());
        }
        assertEquals(2, types.size());
        assertTrue(types.contains(DownloadTaskType.MATERIAL));
        assertTrue(types.contains(DownloadTaskType.QCLOUD));
        assertEquals("m1.pdf", task.getMaterialTransferTask().getFileName());

        assertTrue(mDb.loadDownloadTaskList("sidB").isEmpty());
        assertEquals(1, mDb.queryTaskCountFromDbWithStorageId("sidA"));
    }

    @Test
    public void sharedTransferStaysReferencedUntilItsLastRecordGoes() {
        TransferTask shared = material("m2", "sidA");
        DownloadTask first = record("t2", shared);
        record("t3", material("m2", "sidA"));
        assertEquals(2, mDb.findTransferTaskQuoteCount(shared));

        mDb.deleteDownloadInfoRecord(first);
        assertEquals(1, mDb.findTransferTaskQuoteCount(shared));
    }
}
