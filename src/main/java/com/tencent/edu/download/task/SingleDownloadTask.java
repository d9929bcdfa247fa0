/*
 * A DownloadTask backed by one TransferTask, to which state, sizes, speeds, paths and ids all
 * delegate. Each constructor creates or takes that TransferTask and registers it with the parent
 * through putTransferTask under its geTid. fillTask and updateTransferTask copy another transfer's
 * data into the held instance rather than replacing it, and only getCategoryId reads from the
 * parent's extras instead.
 */
package com.tencent.edu.download.task;

import com.tencent.edu.download.DownloadTask;
import com.tencent.edu.download.DownloadTaskType;
import com.tencent.edu.download.transfer.TransferTask;

public class SingleDownloadTask extends DownloadTask {
    /**
     * Key of the extra that getCategoryId reads.
     */
    private static final String CATEGORY = "task_id";
    private final TransferTask mTransferTask;

    /**
     * Creates a fresh TransferTask from type, file id and definition; the requestId goes to
     * DownloadTask.
     */
    protected SingleDownloadTask(DownloadTaskType type, String requestId, String fid, String definition) {
        super(requestId);
        mTransferTask = new TransferTask(type, fid, definition);
        putTransferTask(mTransferTask.geTid(), mTransferTask);
    }

    protected SingleDownloadTask(DownloadTaskType type, String requestId, String fid, String definition,
            String taskUrl) {
        super(requestId);
        mTransferTask = new TransferTask(type, fid, definition, taskUrl);
        putTransferTask(mTransferTask.geTid(), mTransferTask);
    }

    /**
     * Adopts an existing TransferTask as it is; it must be non-null, since its geTid is read at
     * once.
     */
    protected SingleDownloadTask(String requestId, TransferTask transferTask) {
        super(requestId);
        mTransferTask = transferTask;
        putTransferTask(mTransferTask.geTid(), mTransferTask);
    }

    /**
     * Copies the other task's TransferTask data into this one's through TransferTask.fillTask,
     * keeping this object's own instance.
     */
    public void fillTask(SingleDownloadTask task) {
        mTransferTask.fillTask(task.getTransferTask());
    }

    String geTransferTaskId() {
        return mTransferTask.geTid();
    }

    /**
     * With one transfer, the id list is just its geTid.
     */
    @Override
    public String geTransferTaskIds() {
        return mTransferTask.geTid();
    }

    @Override
    public int getAccelerateSpeed() {
        return mTransferTask.getAccelerateSpeed();
    }

    @SuppressWarnings("unused")
    public String getCategoryId() {
        return getExtra(CATEGORY);
    }

    @SuppressWarnings("unused")
    public String getDefinition() {
        return mTransferTask.getDefinition();
    }

    /**
     * Total speed is normal plus accelerated, so 300 and 200 give 500.
     */
    @Override
    public int getDownloadSpeed() {
        return mTransferTask.getNormalSpeed() + mTransferTask.getAccelerateSpeed();
    }

    public String getFid() {
        return mTransferTask.getFid();
    }

    public String getFileAbsolutePath() {
        return mTransferTask.getFileAbsolutePath();
    }

    public String getFileName() {
        return mTransferTask.getFileName();
    }

    @Override
    public int getNormalSpeed() {
        return mTransferTask.getNormalSpeed();
    }

    @Override
    public long getOffsetSize() {
        return mTransferTask.getOffsetSize();
    }

    @Override
    public int getState() {
        return mTransferTask.getState();
    }

    @Override
    public String getStorageId() {
        return mTransferTask.getStorageId();
    }

    public String getTaskUrl() {
        return mTransferTask.getTaskUrl();
    }

    @Override
    public long getTotalSize() {
        return mTransferTask.getTotalSize();
    }

    TransferTask getTransferTask() {
        return mTransferTask;
    }

    @SuppressWarnings("unused")
    public DownloadTaskType getType() {
        return mTransferTask.getType();
    }

    @Override
    public boolean isDownloading() {
        return mTransferTask.isDownloading();
    }

    @Override
    public boolean isError() {
        return mTransferTask.isError();
    }

    @Override
    public boolean isFinish() {
        return mTransferTask.isFinish();
    }

    @Override
    public boolean isPause() {
        return mTransferTask.isPause();
    }

    @Override
    public boolean isWaiting() {
        return mTransferTask.isWaiting();
    }

    public void setAuthInfo(String authInfo) {
        mTransferTask.setAuthInfo(authInfo);
    }

    public void setFileAbsolutePath(String fileAbsolutePath) {
        mTransferTask.setFileAbsolutePath(fileAbsolutePath);
    }

    public void setMd5(String md5) {
        mTransferTask.setMd5(md5);
    }

    @Deprecated
    public void setOffsetSize(long offsetSize) {
        mTransferTask.setOffsetSize(offsetSize);
    }

    @Override
    public void setState(int state) {
        mTransferTask.setState(state);
    }

    public void setStorageId(String storageId) {
        mTransferTask.setStorageId(storageId);
    }

    @Deprecated
    public void setTotalSize(long totalSize) {
        mTransferTask.setTotalSize(totalSize);
    }

    /**
     * Merges the given transfer's data into the held TransferTask instead of swapping the
     * reference, which is final.
     */
    @Override
    public void updateTransferTask(TransferTask task) {
        mTransferTask.fillTask(task);
    }
}
