/*
 * Runs live-room commands one at a time, in the order they were queued. Each public call wraps its
 * arguments and result callback in a LiveOperationItem. It adds the item to a shared concurrent
 * queue and posts ConsumerRunnable to a dedicated background looper thread. The consumer polls one
 * item and posts a matching operation runnable to the main thread, which calls the EduRoomMgr
 * singleton. When EduRoomMgr reports back, the operation passes the result to the caller's
 * callback, then runs ConsumerFinishedRunnable, which returns to the background thread, clears the
 * busy flag and polls the next item.
 */
package com.tencent.edutea.live.gotoclass;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.live.gotoclass.liveoperation.CreateAVRoomParams;
import com.tencent.edutea.live.gotoclass.liveoperation.EnableExternalCaptureParams;
import com.tencent.edutea.live.gotoclass.liveoperation.EnableScreenParams;
import com.tencent.edutea.live.gotoclass.liveoperation.LiveOperationItem;
import com.tencent.edutea.live.gotoclass.liveoperation.LiveOperationType;
import com.tencent.edutea.live.gotoclass.liveoperation.OpenCameraParams;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 用来控制直播操作，按队列下发
 */
public class LiveOperationController {
    private static final String TAG = "EduLive.LiveOperationManager";
    /**
     * Consumer thread at foreground priority; it lives from construction until destroy quits it.
     */
    private final HandlerThread mConsumerHandlerThread;
    /**
     * Pending operations, added by callers on any thread and polled on the consumer thread. The
     * item currently running has already been removed from it.
     */
    Queue<LiveOperationItem> mLiveOperationQueue = new ConcurrentLinkedQueue<>();
    /**
     * A single consumer instance is reused for every post, so its busy flag covers all queued
     * items.
     */
    private ConsumerRunnable mConsumerRunnable;
    private Handler mConsumerHandler;

    public LiveOperationController() {
        mConsumerHandlerThread = new HandlerThread("LiveOperation:Handler", Process.THREAD_PRIORITY_FOREGROUND);
        // The thread must be started before getLooper is called, because getLooper waits for a
        // running thread's looper and gives no looper for an unstarted thread.
        mConsumerHandlerThread.start();
        mConsumerHandler = new Handler(mConsumerHandlerThread.getLooper());
        mConsumerRunnable = new ConsumerRunnable(mConsumerHandler, mLiveOperationQueue);
    }

    private void addOperationItem(LiveOperationItem item) {
        EduLog.d(TAG, "addOperation:%s", item);
        mLiveOperationQueue.add(item);
        // When the consumer is idle, this post is what starts the queue. Posting on every add is
        // harmless while an item runs: that extra run sees the busy flag and returns, and the item
        // is picked up later through the finish path.
        mConsumerHandler.post(mConsumerRunnable);
    }

    /**
     * Private overloads that take a prebuilt params object; the public overloads further down
     * build that object from loose arguments and delegate here.
     */
    private void createAVRoom(CreateAVRoomParams params, final EduRoomMgr.IResult resultCallback) {
        LiveOperationItem item = new LiveOperationItem();
        item.type = LiveOperationType.TYPE_CREATE_AVROOM_CONTEXT;
        item.params = params;
        item.mResultCallback = resultCallback;
        addOperationItem(item);
    }

    /**
     * An exit item carries no params; its runnable only needs the callback.
     */
    private void createExitAVRoom(EduRoomMgr.IResult resultCallback) {
        LiveOperationItem item = new LiveOperationItem();
        item.type = LiveOperationType.TYPE_EXIT_ROOM;
        item.mResultCallback = resultCallback;
        addOperationItem(item);
    }

    private void enableExternalCapture(EnableExternalCaptureParams params, EduRoomMgr.IResult resultCallback) {
        LiveOperationItem item = new LiveOperationItem();
        item.type = LiveOperationType.TYPE_ENABLE_CAPTURE;
        item.params = params;
        item.mResultCallback = resultCallback;
        addOperationItem(item);
    }

    private void enableScreen(EnableScreenParams params, EduRoomMgr.IResult resultCallback) {
        LiveOperationItem item = new LiveOperationItem();
        item.type = LiveOperationType.TYPE_ENABLE_SCREEN;
        item.params = params;
        item.mResultCallback = resultCallback;
        addOperationItem(item);
    }

    private void openCamera(OpenCameraParams params, EduRoomMgr.IResult resultCallback) {
        LiveOperationItem item = new LiveOperationItem();
        item.type = LiveOperationType.TYPE_OPEN_CAMERA;
        item.params = params;
        item.mResultCallback = resultCallback;
        addOperationItem(item);
    }

    public void changeAVControlToSpeakerRole(EduRoomMgr.IResult resultCallback) {
        LiveOperationItem item = new LiveOperationItem();
        item.type = LiveOperationType.TYPE_CHANGE_ROLE;
        item.mResultCallback = resultCallback;
        addOperationItem(item);
    }

    public void closeCamera(EduRoomMgr.IResult resultCallback) {
        LiveOperationItem item = new LiveOperationItem();
        item.type = LiveOperationType.TYPE_CLOSE_CAMERA;
        item.mResultCallback = resultCallback;
        addOperationItem(item);
    }

    /**
     * Scans only items still waiting, so an operation that has already been polled and is running
     * gives false. The queue's iterator is weakly consistent, so items added or removed at the
     * same moment may or may not be seen.
     */
    public boolean containsType(int type) {
        for (LiveOperationItem item : mLiveOperationQueue) {
            if (item.type == type) {
                return true;
            }
        }
        return false;
    }

    /**
     * Items still waiting are dropped and their callbacks are never invoked. Quitting the looper
     * discards messages it has not handled yet, so a pending consumer or finish step posted to it
     * does not run.
     */
    public void destroy() {
        EduLog.d(TAG, "destroy");
        mLiveOperationQueue.clear();
        mConsumerHandlerThread.quit();
    }

    public void enableMic(boolean isEnable, EduRoomMgr.IResult resultCallback) {
        LiveOperationItem item = new LiveOperationItem();
        item.type = LiveOperationType.TYPE_ENABLE_MIC;
        // Stored boxed as a Boolean; EnableMicRunnable unboxes it with a cast, so params must stay
        // a Boolean for this type.
        item.params = isEnable;
        item.mResultCallback = resultCallback;
        addOperationItem(item);
    }

    public void enableVideoTransmission(boolean isEnable, EduRoomMgr.IResult resultCallback) {
        LiveOperationItem item = new LiveOperationItem();
        item.type = LiveOperationType.TYPE_ENABLE_VIDEO_TRANSMISSION;
        // Boxed Boolean, unboxed by the cast in EnableVideoTransmissionRunnable.
        item.params = isEnable;
        item.mResultCallback = resultCallback;
        addOperationItem(item);
    }

    public void exitAVRoom(EduRoomMgr.IResult resultCallback) {
        createExitAVRoom(resultCallback);
    }

    public void switchCamera(int pos, EduRoomMgr.IResult resultCallback) {
        LiveOperationItem item = new LiveOperationItem();
        item.type = LiveOperationType.TYPE_SWITCH_CAMERA;
        // Boxed to Integer to match the (Integer) cast in SwitchCameraRunnable.
        item.params = pos;
        item.mResultCallback = resultCallback;
        addOperationItem(item);
    }

    public void createAVRoom(Context context, int courseId, long termId, int roomId, EduRoomMgr.IResult resultCallback) {
        createAVRoom(new CreateAVRoomParams(context, courseId, termId, roomId), resultCallback);
    }

    public void enableExternalCapture(boolean isEnable, boolean isCloseCameraCap, EduRoomMgr.IResult resultCallback) {
        enableExternalCapture(new EnableExternalCaptureParams(isEnable, isCloseCameraCap), resultCallback);
    }

    public void enableScreen(boolean isEnable, int mode, EduRoomMgr.IResult resultCallback) {
        enableScreen(new EnableScreenParams(isEnable, mode), resultCallback);
    }

    /**
     * OpenCameraRunnable tests mode against 1 later: 1 becomes true, and any other value, for
     * example 0 or 2, becomes false.
     */
    public void openCamera(Context context, int pos, int mode, EduRoomMgr.IResult resultCallback) {
        openCamera(new OpenCameraParams(context, pos, mode), resultCallback);
    }

    /**
     * Completion hook given to every operation. It may run on the main thread (on a params
     * mismatch) or on whatever thread EduRoomMgr calls back on. It therefore reposts to the
     * consumer looper, so the busy flag is only read and written on that one thread.
     */
    private static class ConsumerFinishedRunnable implements Runnable {

        private Handler mConsumerHandler;
        private ConsumerRunnable mConsumerRunnable;

        public ConsumerFinishedRunnable(Handler consumerHandler, ConsumerRunnable consumerRunnable) {
            mConsumerRunnable = consumerRunnable;
            mConsumerHandler = consumerHandler;
        }

        @Override
        public void run() {
            mConsumerHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The flag must be cleared before run; otherwise run would see the busy flag
                    // and return, and the queue would stall. If nothing is left, run just restores
                    // the idle state.
                    mConsumerRunnable.setFinished();
                    mConsumerRunnable.run();
                }
            });
        }
    }

    /**
     * Takes at most one item per run on the consumer thread and dispatches it. mFinished acts as a
     * one-slot lock held from dispatch until the completion hook clears it.
     */
    static class ConsumerRunnable implements Runnable {

        private static final String TAG = "EduLive.Consumer";
        private Handler mConsumerHandler;
        private Queue<LiveOperationItem> mLiveOperationQueue;
        private ConsumerFinishedRunnable mFinishedRunnable;
        /**
         * Starts true so the first post after construction can dispatch. It is false from a
         * dispatch until that operation's hook has run.
         */
        private boolean mFinished = true;
        /**
         * Built from getMainLooper, so it targets the main thread whichever thread constructs the
         * controller.
         */
        private Handler mMainHandler = new Handler(Looper.getMainLooper());

        public ConsumerRunnable(Handler consumerHandler, Queue<LiveOperationItem> liveOperationQueue) {
            mConsumerHandler = consumerHandler;
            mLiveOperationQueue = liveOperationQueue;
            mFinishedRunnable = new ConsumerFinishedRunnable(consumerHandler, this);
        }

        @Override
        public void run() {
            // A post that arrives while an operation is outstanding is dropped. Its item stays
            // queued and the finish path takes it later.
            if (!mFinished) {
                LogUtils.w(TAG, "last not finished, return");
                return;
            }
            mFinished = false;
            LiveOperationItem item = mLiveOperationQueue.poll();
            // Example: two adds while idle queue A and B and post twice. The first run dispatches
            // A and the second returns early. A's hook dispatches B, and B's hook polls null and
            // lands here, restoring idle so the next add can dispatch.
            if (item == null) {
                LogUtils.w(TAG, "poll return null");
                mFinished = true;
                return;
            }
            LogUtils.d(TAG, "start item:%s, thread:%s", item, Thread.currentThread());
            // Each listed case posts its operation to the main thread, so EduRoomMgr is called
            // there rather than on the consumer thread.
            switch (item.type) {
                case LiveOperationType.TYPE_CREATE_AVROOM_CONTEXT: {
                    CreateAVRoomRunnable runnable = new CreateAVRoomRunnable(item, mFinishedRunnable);
                    mMainHandler.post(runnable);
                    break;
                }
                case LiveOperationType.TYPE_OPEN_CAMERA: {
                    OpenCameraRunnable runnable = new OpenCameraRunnable(item, mFinishedRunnable);
                    mMainHandler.post(runnable);
                    break;
                }
                case LiveOperationType.TYPE_CHANGE_ROLE: {
                    ChangeRoleRunnable runnable = new ChangeRoleRunnable(item, mFinishedRunnable);
                    mMainHandler.post(runnable);
                    break;
                }
                case LiveOperationType.TYPE_ENABLE_MIC: {
                    EnableMicRunnable runnable = new EnableMicRunnable(item, mFinishedRunnable);
                    mMainHandler.post(runnable);
                    break;
                }
                case LiveOperationType.TYPE_ENABLE_VIDEO_TRANSMISSION: {
                    EnableVideoTransmissionRunnable runnable = new EnableVideoTransmissionRunnable(item, mFinishedRunnable);
                    mMainHandler.post(runnable);
                    break;
                }
                case LiveOperationType.TYPE_CLOSE_CAMERA: {
                    CloseCameraRunnable runnable = new CloseCameraRunnable(item, mFinishedRunnable);
                    mMainHandler.post(runnable);
                    break;
                }
                case LiveOperationType.TYPE_EXIT_ROOM: {
                    ExitRoomRunnable runnable = new ExitRoomRunnable(item, mFinishedRunnable);
                    mMainHandler.post(runnable);
                    break;
                }
                case LiveOperationType.TYPE_SWITCH_CAMERA: {
                    SwitchCameraRunnable runnable = new SwitchCameraRunnable(item, mFinishedRunnable);
                    mMainHandler.post(runnable);
                    break;
                }
                case LiveOperationType.TYPE_ENABLE_CAPTURE: {
                    EnableExternalCaptureRunnable runnable = new EnableExternalCaptureRunnable(item, mFinishedRunnable);
                    mMainHandler.post(runnable);
                    break;
                }
                case LiveOperationType.TYPE_ENABLE_SCREEN: {
                    EnableScreenRunnable runnable = new EnableScreenRunnable(item, mFinishedRunnable);
                    mMainHandler.post(runnable);
                    break;
                }
                default:
                    break;
            }
        }

        /**
         * Called only from the block ConsumerFinishedRunnable reposts, so this write happens on
         * the consumer thread, like every other access to the flag.
         */
        public void setFinished() {
            mFinished = true;
            LogUtils.w(TAG, "last finished, try next item");
        }

    }

    /**
     * Holds the polled item and the completion hook. Each subclass runs the hook once on every
     * path it takes, either after the result callback or on a params mismatch, so the consumer is
     * released after every item.
     */
    static abstract class BaseOperationRunnable implements Runnable {

        protected Runnable mFinishedRunnable;
        /**
         * The item taken from the queue, carrying its type, params and the caller's result
         * callback.
         */
        protected LiveOperationItem mPoll;

        public BaseOperationRunnable(LiveOperationItem item, Runnable finishedRunnable) {
            mPoll = item;
            this.mFinishedRunnable = finishedRunnable;
        }
    }

    static class CreateAVRoomRunnable extends BaseOperationRunnable {

        public CreateAVRoomRunnable(LiveOperationItem poll, Runnable finishedRunnable) {
            super(poll, finishedRunnable);
        }

        @Override
        public void run() {
            Object param = mPoll.params;
            // If params is not the expected type, the room call and the caller's callback are both
            // skipped, but the hook still runs so the queue keeps moving.
            if (!(param instanceof CreateAVRoomParams)) {
                mFinishedRunnable.run();
                return;
            }
            CreateAVRoomParams realParam = (CreateAVRoomParams) param;

            // Only the three ids from the params are forwarded; the Context they carry is not used
            // here.
            EduRoomMgr.getInstance().start(realParam.courseId, realParam.termId, realParam.roomId, new EduRoomMgr.IResult() {
                @Override
                public void result(int errCode, String msg) {
                    // The caller's callback runs before the hook, and the hook only schedules the
                    // next poll, so the next operation starts after the caller has seen this
                    // result.
                    if (mPoll.mResultCallback != null) {
                        mPoll.mResultCallback.result(errCode, msg);
                    }
                    mFinishedRunnable.run();
                }
            });

        }
    }

    static class OpenCameraRunnable extends BaseOperationRunnable {

        public OpenCameraRunnable(LiveOperationItem poll, Runnable finishedRunnable) {
            super(poll, finishedRunnable);
        }

        @Override
        public void run() {
            Object param = mPoll.params;
            if (!(param instanceof OpenCameraParams)) {
                mFinishedRunnable.run();
                return;
            }
            OpenCameraParams realParam = (OpenCameraParams) param;
            // The int mode is reduced to a boolean: 1 gives true and anything else gives false.
            EduRoomMgr.getInstance().openCamera(realParam.pos, realParam.mode == 1, new EduRoomMgr.IResult() {
                @Override
                public void result(int errCode, String msg) {
                    if (mPoll.mResultCallback != null) {
                        mPoll.mResultCallback.result(errCode, msg);
                    }
                    mFinishedRunnable.run();
                }
            });
        }
    }

    static class CloseCameraRunnable extends BaseOperationRunnable {

        public CloseCameraRunnable(LiveOperationItem poll, Runnable finishedRunnable) {
            super(poll, finishedRunnable);
        }

        @Override
        public void run() {
            // Takes no params; only the callback from the item is used.
            EduRoomMgr.getInstance().closeCamera(new EduRoomMgr.IResult() {
                @Override
                public void result(int errCode, String msg) {
                    if (mPoll.mResultCallback != null) {
                        mPoll.mResultCallback.result(errCode, msg);
                    }
                    mFinishedRunnable.run();
                }
            });
        }
    }

    static class SwitchCameraRunnable extends BaseOperationRunnable {

        public SwitchCameraRunnable(LiveOperationItem poll, Runnable finishedRunnable) {
            super(poll, finishedRunnable);
        }

        @Override
        public void run() {
            // Unboxes the Integer that switchCamera stored from its int argument.
            EduRoomMgr.getInstance().switchCamera((Integer) mPoll.params, new EduRoomMgr.IResult() {
                @Override
                public void result(int errCode, String msg) {
                    if (mPoll.mResultCallback != null) {
                        mPoll.mResultCallback.result(errCode, msg);
                    }
                    mFinishedRunnable.run();
                }
            });
        }
    }

    static class EnableVideoTransmissionRunnable extends BaseOperationRunnable {

        public EnableVideoTransmissionRunnable(LiveOperationItem poll, Runnable finishedRunnable) {
            super(poll, finishedRunnable);
        }

        @Override
        public void run() {
            // Unboxes the Boolean stored by enableVideoTransmission.
            EduRoomMgr.getInstance().enableVideoTransmission((Boolean) mPoll.params, new EduRoomMgr.IResult() {
                @Override
                public void result(int errCode, String msg) {
                    if (mPoll.mResultCallback != null) {
                        mPoll.mResultCallback.result(errCode, msg);
                    }
                    mFinishedRunnable.run();
                }
            });
        }
    }

    static class EnableMicRunnable extends BaseOperationRunnable {

        public EnableMicRunnable(LiveOperationItem poll, Runnable finishedRunnable) {
            super(poll, finishedRunnable);
        }

        @Override
        public void run() {
            // Unboxes the Boolean stored by enableMic.
            EduRoomMgr.getInstance().enableMic((Boolean) mPoll.params, new EduRoomMgr.IResult() {
                @Override
                public void result(int errCode, String msg) {
                    if (mPoll.mResultCallback != null) {
                        mPoll.mResultCallback.result(errCode, msg);
                    }
                    mFinishedRunnable.run();
                }
            });
        }
    }

    static class ChangeRoleRunnable extends BaseOperationRunnable {

        public ChangeRoleRunnable(LiveOperationItem poll, Runnable finishedRunnable) {
            super(poll, finishedRunnable);
        }

        @Override
        public void run() {
            // Takes no params; only the callback from the item is used.
            EduRoomMgr.getInstance().changeAVControlToSpeakerRole(new EduRoomMgr.IResult() {
                @Override
                public void result(int errCode, String msg) {
                    if (mPoll.mResultCallback != null) {
                        mPoll.mResultCallback.result(errCode, msg);
                    }
                    mFinishedRunnable.run();
                }
            });
        }
    }

    static class ExitRoomRunnable extends BaseOperationRunnable {

        public ExitRoomRunnable(LiveOperationItem poll, Runnable finishedRunnable) {
            super(poll, finishedRunnable);
        }

        @Override
        public void run() {
            // Takes no params; only the callback from the item is used.
            EduRoomMgr.getInstance().exitRoom(new EduRoomMgr.IResult() {
                @Override
                public void result(int errCode, String msg) {
                    if (mPoll.mResultCallback != null) {
                        mPoll.mResultCallback.result(errCode, msg);
                    }
                    mFinishedRunnable.run();
                }
            });
        }
    }

    static class EnableExternalCaptureRunnable extends BaseOperationRunnable {

        public EnableExternalCaptureRunnable(LiveOperationItem mPoll, Runnable finishedRunnable) {
            super(mPoll, finishedRunnable);
        }

        @Override
        public void run() {
            Object param = mPoll.params;
            // A params object of the wrong type releases the queue without calling EduRoomMgr or
            // the caller's callback.
            if (!(param instanceof EnableExternalCaptureParams)) {
                mFinishedRunnable.run();
                return;
            }
            EnableExternalCaptureParams realParam = (EnableExternalCaptureParams) param;
            EduRoomMgr.getInstance().enableExternalCapture(realParam.isEnable, new EduRoomMgr.IResult() {
                @Override
                public void result(int errCode, String msg) {
                    if (mPoll.mResultCallback != null) {
                        mPoll.mResultCallback.result(errCode, msg);
                    }
                    mFinishedRunnable.run();
                }
            });
        }
    }

    static class EnableScreenRunnable extends BaseOperationRunnable {

        public EnableScreenRunnable(LiveOperationItem mPoll, Runnable finishedRunnable) {
            super(mPoll, finishedRunnable);
        }

        @Override
        public void run() {
            Object param = mPoll.params;
            // A params object of the wrong type releases the queue without calling EduRoomMgr or
            // the caller's callback.
            if (!(param instanceof EnableScreenParams)) {
                mFinishedRunnable.run();
                return;
            }
            EnableScreenParams realParam = (EnableScreenParams) param;
            // Both the flag and the raw int mode are passed on unchanged, unlike openCamera, which
            // reduces mode to a boolean.
            EduRoomMgr.getInstance().enableScreen(realParam.isEnable, realParam.mode, new EduRoomMgr.IResult() {
                @Override
                public void result(int errCode, String msg) {
                    if (mPoll.mResultCallback != null) {
                        mPoll.mResultCallback.result(errCode, msg);
                    }
                    mFinishedRunnable.run();
                }
            });
        }
    }
}
