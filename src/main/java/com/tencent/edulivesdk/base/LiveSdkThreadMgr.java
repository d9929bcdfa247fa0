/*
 * Lazily creates three named background HandlerThreads and a main-looper Handler, all reached
 * through one process-wide singleton. Each background getter uses double-checked locking on the
 * instance: it builds the thread, starts it, wraps its looper in a Handler and publishes that
 * handler through a volatile field. The static post helpers and the execute methods go through
 * these getters, so the first post to a queue creates its thread. stopHandler quits the sub and
 * file loopers and clears their handlers, so a later getter call starts a fresh thread.
 */
package com.tencent.edulivesdk.base;

import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class LiveSdkThreadMgr {

    /**
     * This is a final instance field fixed at false, so every getter builds a plain HandlerThread
     * rather than a DebugableHandlerThread.
     */
    public final boolean DEBUG_THREAD = false; // 默认不开

    private static volatile LiveSdkThreadMgr sThreadMgr = null;


    private HandlerThread SUB_THREAD;
    private HandlerThread FILE_THREAD;
    private HandlerThread LONG_TASK_THREAD;

    /**
     * These are volatile so that a caller who sees a non-null handler outside the lock also sees
     * the thread field written before it inside the lock.
     */
    private volatile Handler SUB_THREAD_HANDLER;
    private volatile Handler LONG_TASK_THREAD_HANDLER;
    private volatile Handler FILE_THREAD_HANDLER;

    /**
     * Returns the result of Handler.post, which is false once the sub looper is quitting.
     */
    public static boolean postToSubThread(Runnable runnable){
        return getInstance().getSubThreadHandler().post(runnable);
    }

    public static boolean postToSubThread(Runnable runnable, long delay){
        return getInstance().getSubThreadHandler().postDelayed(runnable, delay);
    }

    public static boolean postToUIThread(Runnable runnable){
        return getInstance().getUIThreadHandler().post(runnable);
    }

    public static boolean postToUIThread(Runnable runnable, long delay){
        return getInstance().getUIThreadHandler().postDelayed(runnable, delay);
    }

    /**
     * Execute the specified action on the sub thread
     * @param runnable The action to execute on the sub thread
     */
    public void executeOnSubThread(Runnable runnable) {
        getSubThreadHandler().post(runnable);
    }

    /**
     * Execute the specified action on the main thread
     * @param runnable The action to execute on the main thread
     */
    public void executeOnUiThread(Runnable runnable) {
        // Compares with the main looper's thread. A caller already on the UI thread runs the
        // action at once, while any other thread only queues it and returns without waiting.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            // 不允许阻塞操作
            getUIThreadHandler().post(runnable);

        } else {
            runnable.run();
        }
    }

    public Handler getFileThreadHandler() {
        if (FILE_THREAD_HANDLER == null) {
            synchronized (this) {
                if (FILE_THREAD_HANDLER == null) {
                    FILE_THREAD = DEBUG_THREAD ? new DebugableHandlerThread("QQ_FILE_RW") : new HandlerThread("QQ_FILE_RW");
                    // start() must come before getLooper() on the next line, because getLooper()
                    // blocks until the started thread has prepared its looper.
                    FILE_THREAD.start();
                    FILE_THREAD_HANDLER = new Handler(FILE_THREAD.getLooper());
                }
            }
        }
        return FILE_THREAD_HANDLER;
    }

    public Handler getLongTaskThreadHandler() {
        if (LONG_TASK_THREAD_HANDLER == null) {
            synchronized (this) {
                if (LONG_TASK_THREAD_HANDLER == null) {
                    LONG_TASK_THREAD = DEBUG_THREAD ? new DebugableHandlerThread("QQ_LONG_TASK") : new HandlerThread("QQ_LONG_TASK");
                    LONG_TASK_THREAD.start();
                    LONG_TASK_THREAD_HANDLER = new Handler(LONG_TASK_THREAD.getLooper());
                }
            }
        }
        return LONG_TASK_THREAD_HANDLER;
    }

    public Thread getSubThread() {
        // Creating the handler also assigns SUB_THREAD, so after this call there is a started
        // thread to return.
        if (SUB_THREAD_HANDLER == null) {
            getSubThreadHandler();
        }
        return SUB_THREAD;
    }

    public Handler getSubThreadHandler() {
        if (SUB_THREAD_HANDLER == null) {
            synchronized (this) {
                if (SUB_THREAD_HANDLER == null) {
                    SUB_THREAD = DEBUG_THREAD ? new DebugableHandlerThread("QQ_SUB") : new HandlerThread("QQ_SUB");
                    SUB_THREAD.start();
                    SUB_THREAD_HANDLER = new Handler(SUB_THREAD.getLooper());
                }
            }
        }
        return SUB_THREAD_HANDLER;
    }

    public Looper getSubThreadLooper() {
        return getSubThreadHandler().getLooper();
    }

    /**
     * Wraps the main looper, which already exists, so creating it starts no thread; stopHandler
     * only clears it, and the next call builds a new one.
     */
    private Handler UI_THREAD_HANDLER = null;

    public Handler getUIThreadHandler() {
        if (UI_THREAD_HANDLER == null) {
            synchronized (this) {
                if (UI_THREAD_HANDLER == null) {
                    UI_THREAD_HANDLER = new Handler(Looper.getMainLooper());
                }
            }
        }
        return UI_THREAD_HANDLER;
    }

    /**
     * The class is final, so apart from getInstance only code in this package can call this
     * constructor.
     */
    protected LiveSdkThreadMgr() {
    }

    public static LiveSdkThreadMgr getInstance() {
        if (sThreadMgr == null) {
            synchronized (LiveSdkThreadMgr.class) {
                if (sThreadMgr == null) {
                    sThreadMgr = new LiveSdkThreadMgr();
                }
            }
        }
        return sThreadMgr;
    }

    /**
     * Quits the sub and file loopers and nulls their handlers so the next getter call builds and
     * starts new threads; the long-task handler is left as it is.
     */
    public void stopHandler() {
        if (SUB_THREAD_HANDLER != null) {
            SUB_THREAD_HANDLER.getLooper().quit();
            SUB_THREAD_HANDLER = null;
        }
        if (FILE_THREAD_HANDLER != null) {
            FILE_THREAD_HANDLER.getLooper().quit();
            FILE_THREAD_HANDLER = null;
        }
        UI_THREAD_HANDLER = null;
    }

    /**
     * Runs its own message loop inside onLooperPrepared. It pulls messages through
     * MessageQueue.next by reflection and dispatches them in the order Handler.dispatchMessage
     * uses: the message's runnable, then the handler's mCallback, then handleMessage.
     */
    private static class DebugableHandlerThread extends HandlerThread {
        public DebugableHandlerThread(String name) {
            super(name);
        }

        @Override
        protected void onLooperPrepared() {
            try {
                Method nextMethod = MessageQueue.class.getDeclaredMethod("next");
                nextMethod.setAccessible(true);
                MessageQueue queue = Looper.myQueue();

                // Clears the Binder calling identity before the loop and again after each message,
                // following the pattern of Looper.loop.
                Binder.clearCallingIdentity();
                Binder.clearCallingIdentity();

                while (true) {
                    // get next message from the queue
                    // this can lead this thread blocking if there is no message in it
                    Message msg = (Message) nextMethod.invoke(queue);
                    // next returns null only after the queue has quit, so returning here ends the
                    // loop; HandlerThread then calls Looper.loop, which also returns at once.
                    if (null == msg) {
                        return;
                    }
                    if (msg.getCallback() != null) {
                        msg.getCallback().run();
                    } else {
                        final Handler target = msg.getTarget();
                        // Reads the handler's private mCallback field by reflection on every
                        // message; when it is set, it receives the message instead of
                        // handleMessage.
                        Field callbackField = Handler.class.getDeclaredField("mCallback");
                        callbackField.setAccessible(true);
                        Handler.Callback callback = (Handler.Callback) callbackField.get(target);
                        if (callback != null) {
                            callback.handleMessage(msg);
                        } else {
                            target.handleMessage(msg);
                        }
                    }

                    Binder.clearCallingIdentity();
                    msg.recycle();
                }
            } catch (Exception e) {
                // Any exception, including one thrown by a dispatched runnable, ends this loop
                // here, and HandlerThread.run then continues with the standard Looper.loop.
                e.printStackTrace();
            }
        }

    }
}
