/*
 * Singleton owning worker looper threads and a main-thread handler for posting work. Each handler
 * is created on first request by double-checked locking over a volatile field, which starts its
 * HandlerThread at that moment. stopHandler quits the sub and file loopers and drops their
 * handlers, so the next request starts new threads. The instance comes from the AppCore registry
 * and is forgotten in onTerminate; once AppCore clears its map, a later getInstance yields a new
 * manager.
 */
package com.tencent.edu.common.core;

import android.annotation.TargetApi;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Timer;

public final class ThreadMgr extends AppMgrBase {

    public final boolean DEBUG_THREAD = false;
    private Timer TIMER;

    private HandlerThread LONG_TASK_THREAD;
    private volatile Handler LONG_TASK_THREAD_HANDLER;

    private HandlerThread SUB_THREAD;
    private volatile Handler SUB_THREAD_HANDLER;

    private volatile Handler UI_THREAD_HANDLER;

    private HandlerThread FILE_THREAD;
    private volatile Handler FILE_THREAD_HANDLER;

    private static volatile ThreadMgr sThreadMgr;

    protected ThreadMgr() {
    }

    public static ThreadMgr getInstance() {
        if (sThreadMgr == null) {
            synchronized (ThreadMgr.class) {
                if (sThreadMgr == null) {
                    // Going through the registry makes the cached singleton the same object that
                    // AppCore ends in its onTerminate.
                    sThreadMgr = getAppCore().getAppMgr(ThreadMgr.class);
                }
            }
        }
        return sThreadMgr;
    }

    /**
     * These static shortcuts return Handler.post's result, which is false once the target looper
     * has quit.
     */
    public static boolean postToSubThread(Runnable r) {
        return getInstance().getSubThreadHandler().post(r);
    }

    public static boolean postToUIThread(Runnable r) {
        return getInstance().getUIThreadHandler().post(r);
    }

    public static void removeFromSubThread(Runnable r) {
        getInstance().getSubThreadHandler().removeCallbacks(r);
    }

    public static void removeFromUIThread(Runnable r) {
        getInstance().getUIThreadHandler().removeCallbacks(r);
    }

    /**
     * delay is in milliseconds from now.
     */
    public static boolean postToSubThread(Runnable r, long delay) {
        return getInstance().getSubThreadHandler().postDelayed(r, delay);
    }

    public static boolean postToUIThread(Runnable r, long delay) {
        return getInstance().getUIThreadHandler().postDelayed(r, delay);
    }

    /**
     * 放到子线程的消息队列，在子线程上执行
     */
    public void executeOnSubThread(final Runnable runnable) {
        Handler handler = getSubThreadHandler();
        handler.post(runnable);
    }

    /**
     * 在主线程上执行，若当前线程就是主线程，则立即执行，否则会放到主线程的消息队列，延后执行
     */
    public void executeOnUiThread(final Runnable runnable) {
        // On the main thread the runnable runs synchronously before this method returns; from any
        // other thread it is queued and the method returns at once.
        Thread mainThread = Looper.getMainLooper().getThread();
        if (Thread.currentThread() != mainThread) {
            Handler handler = getUIThreadHandler();
            handler.post(runnable);
        } else {
            runnable.run();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static class DebugableHandlerThread extends HandlerThread {

        public DebugableHandlerThread(String name) {
            super(name);
        }

        @Override
        protected void onLooperPrepared() {
            try {
                Method methodNext = MessageQueue.class.getDeclaredMethod("next");
                methodNext.setAccessible(true);
                MessageQueue queue = Looper.myQueue();
                Binder.clearCallingIdentity();
                Binder.clearCallingIdentity();
                while (true) {
                    Message msg = (Message) methodNext.invoke(queue);
                    if (msg == null) {
                        return;
                    } else {
                        if (msg.getCallback() != null) {
                            msg.getCallback().run();
                        } else {
                            Handler handler = msg.getTarget();
                            Field fieldCallback = Handler.class.getDeclaredField("mCallback");
                            fieldCallback.setAccessible(true);
                            Handler.Callback callback = (Handler.Callback) fieldCallback.get(handler);
                            if (callback != null) {
                                callback.handleMessage(msg);
                            } else {
                                handler.handleMessage(msg);
                            }
                        }
                    }
                    Binder.clearCallingIdentity();
                    msg.recycle();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public Thread getSubThread() {
        // Forces the sub thread to exist, so the returned thread is the one behind the current sub
        // handler.
        if (SUB_THREAD_HANDLER == null) {
            getSubThreadHandler();
        }
        return SUB_THREAD;
    }

    public Looper getSubThreadLooper() {
        Handler handler = getSubThreadHandler();
        return handler.getLooper();
    }

    public Handler getSubThreadHandler() {
        Handler handler = SUB_THREAD_HANDLER;
        if (handler == null) {
            synchronized (this) {
                // Re-read under the lock so that two threads racing past the first null check
                // start only one thread.
                handler = SUB_THREAD_HANDLER;
                if (handler == null) {
                    SUB_THREAD = new HandlerThread("QQ_SUB");
                    SUB_THREAD.start();
                    // getLooper blocks until the just-started thread has prepared its looper, so
                    // the handler is built on a ready looper.
                    handler = new Handler(SUB_THREAD.getLooper());
                    SUB_THREAD_HANDLER = handler;
                }
            }
        }
        return handler;
    }

    public Handler getFileThreadHandler() {
        Handler handler = FILE_THREAD_HANDLER;
        if (handler == null) {
            synchronized (this) {
                handler = FILE_THREAD_HANDLER;
                if (handler == null) {
                    FILE_THREAD = new HandlerThread("QQ_FILE_RW");
                    FILE_THREAD.start();
                    handler = new Handler(FILE_THREAD.getLooper());
                    FILE_THREAD_HANDLER = handler;
                }
            }
        }
        return handler;
    }

    public Handler getLongTaskThreadHandler() {
        if (LONG_TASK_THREAD_HANDLER == null) {
            synchronized (this) {
                if (LONG_TASK_THREAD_HANDLER == null) {
                    // Unlike the sub and file threads, this one is left running by stopHandler.
                    LONG_TASK_THREAD = new HandlerThread("QQ_LONG_TASK");
                    LONG_TASK_THREAD.start();
                    LONG_TASK_THREAD_HANDLER = new Handler(LONG_TASK_THREAD.getLooper());
                }
            }
        }
        return LONG_TASK_THREAD_HANDLER;
    }

    public Handler getUIThreadHandler() {
        Handler handler = UI_THREAD_HANDLER;
        if (handler == null) {
            synchronized (this) {
                handler = UI_THREAD_HANDLER;
                if (handler == null) {
                    // Wraps the main looper; no thread is started.
                    handler = new Handler(Looper.getMainLooper());
                    UI_THREAD_HANDLER = handler;
                }
            }
        }
        return handler;
    }

    @Override
    protected void onTerminate() {
        // Only drops the cached reference; the threads keep running unless stopHandler is called.
        sThreadMgr = null;
    }

    /**
     * 停止子线程和文件线程的消息循环
     */
    public void stopHandler() {
        if (SUB_THREAD_HANDLER != null) {
            // quit discards pending messages, so work posted here but not yet run is lost.
            SUB_THREAD_HANDLER.getLooper().quit();
            SUB_THREAD_HANDLER = null;
        }

        if (FILE_THREAD_HANDLER != null) {
            FILE_THREAD_HANDLER.getLooper().quit();
            FILE_THREAD_HANDLER = null;
        }

        // Only the reference is reset; the main looper is never quit, and the next
        // getUIThreadHandler builds a new handler on it.
        UI_THREAD_HANDLER = null;
    }
}
