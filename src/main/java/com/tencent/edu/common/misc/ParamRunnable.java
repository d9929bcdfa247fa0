/*
 * Queues parameters from any thread and, on each run, passes every queued item to runWithParam in
 * push order.
 */
package com.tencent.edu.common.misc;

import java.util.LinkedList;

public abstract class ParamRunnable<T> implements Runnable {
    private LinkedList<T> mDataList = new LinkedList<T>();

    /**
     * 压入新任务
     */
    public void pushParam(T obj) {
        synchronized (mDataList) {
            mDataList.add(obj);
        }
    }

    @Override
    public void run() {
        LinkedList<T> dataList;
        // Snapshot and clear under the lock, so work runs unlocked and items pushed meanwhile wait
        // for the next run.
        synchronized (mDataList) {
            dataList = (LinkedList<T>) mDataList.clone();
            mDataList.clear();
        }
        for (T data : dataList) {
            runWithParam(data);
        }
    }

    public abstract void runWithParam(T param);
}
