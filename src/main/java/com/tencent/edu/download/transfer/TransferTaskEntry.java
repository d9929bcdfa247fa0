/*
 * Wraps a cloned copy of a task with an auto-pause flag, so later field changes on the caller's
 * object do not reach it.
 */
package com.tencent.edu.download.transfer;

/**
 * 表示任务的实体类
 */
class TransferTaskEntry {

    TransferTaskEntry(TransferTask task){
        mTransferTask = task.clone();
    }

    public TransferTask getTransferTask() {
        return mTransferTask;
    }

    boolean isAutoPause() {
        return mIsAutoPause;
    }

    void setAutoPause(boolean autoPause) {
        this.mIsAutoPause = autoPause;
    }

    private final TransferTask mTransferTask;
    private boolean mIsAutoPause;
}
