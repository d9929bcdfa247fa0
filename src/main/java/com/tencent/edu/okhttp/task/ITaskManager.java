package com.tencent.edu.okhttp.task;

/**
 * Runs the client's requests on its own threads.
 */
public interface ITaskManager {
    void execute(Runnable r);
}
