/*
 * Runs login-related tasks one at a time, in the order they arrive. The head of the queue is the
 * running task. addTask starts a task at once only when the queue was empty; a running task's
 * notifyEnd removes the head and starts the next one. A task that never calls notifyEnd holds up
 * every task queued behind it.
 */
package com.tencent.edu.kernel.login.mgr;

import com.tencent.edu.common.utils.LogUtils;

import java.util.LinkedList;
import java.util.Queue;

public class LoginTaskController {
    private static final String TAG = "LoginTask.Controller";

    public abstract static class LoginTask {
        /**
         * Makes notifyEnd act once only, so a repeated call cannot poll the queue again and drop a
         * task that is still waiting.
         */
        private boolean mIsTaskEnd;
        private LoginTaskController mController;

        private void setController(LoginTaskController controller) {
            mController = controller;
        }

        protected void notifyEnd() {
            if (mIsTaskEnd) {
                return;
            }

            mIsTaskEnd = true;
            if (mController != null) {
                mController.handleTaskEnd();
            }
        }

        abstract void execute();
    }

    private Queue<LoginTask> mTaskQueue = new LinkedList<>();

    public static LoginTaskController getInstance() {
        return SingletonHolder.instance;
    }

    private LoginTaskController() {
    }

    private static class SingletonHolder {
        private static LoginTaskController instance = new LoginTaskController();
    }

    public void addTask(LoginTask task) {
        if (null == task) {
            return;
        }
        task.setController(this);
        // An empty queue means no task is running, so this task starts immediately on the caller's
        // thread.
        if (mTaskQueue.isEmpty()) {
            mTaskQueue.offer(task);
            LogUtils.i(TAG, "addTask=" + task + " and execute");
            next();
        } else {
            mTaskQueue.offer(task);
            LogUtils.i(TAG, "addTask=" + task);
        }
    }

    private void next() {
        LoginTask next = mTaskQueue.peek();
        if (null == next) {
            LogUtils.i(TAG, "peek next execute task is null, finish");
            return;
        } else {
            LogUtils.i(TAG, "peek next execute task=" + next);
            // execute may end the task synchronously, as LogoutTask does when already logged out;
            // that re-enters handleTaskEnd and next from inside this call.
            next.execute();
        }
    }

    private void handleTaskEnd() {
        // Removes the head on the assumption that the ending task is the one at the head, which
        // next started.
        LoginTask finished = mTaskQueue.poll();
        if (null == finished) {
            LogUtils.i(TAG, "handleTaskEnd poll current task should not be null!");
            return;
        }
        next();
    }
}
