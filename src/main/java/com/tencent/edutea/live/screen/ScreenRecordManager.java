/*
 * Process-wide singleton that owns one `IScreenRecord` and a dedicated "ScreenRecordThread"
 * handler thread. `open` runs on the caller's thread and builds a `ScreenRecordImpl` on first use.
 * `startRecord`, `stopRecord` and `close` are posted to the handler thread, so they run there in
 * posting order. `startRecord` passes that same handler, so frame callbacks also arrive on it.
 * After `close` clears the recorder, queued start and stop calls do nothing until `open` creates a
 * new one.
 */
package com.tencent.edutea.live.screen;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.RequiresApi;

import com.tencent.edutea.live.bar.TopBarPresenter;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class ScreenRecordManager {
    /**
     * `volatile` lets double-checked locking publish a fully built instance to other threads.
     */
    private static volatile ScreenRecordManager mInstance;

    private Handler mScreenRecordHandler = null;
    private IScreenRecord mScreenRecord = null;

    /**
     * 将单例构造函数设置为私有，防止被其他地方实例化对象
     */
    private ScreenRecordManager() {
        // The thread is started once here and nothing in this class quits it.
        HandlerThread screenRecordThread = new HandlerThread("ScreenRecordThread");
        screenRecordThread.start();
        mScreenRecordHandler = new Handler(screenRecordThread.getLooper());
    }

    /**
     * <p> 获取单例对象 </p>
     */
    public static ScreenRecordManager getInstance() {
        if (mInstance == null) {
            synchronized (ScreenRecordManager.class) {//锁定当前类
                if (mInstance == null) {
                    mInstance = new ScreenRecordManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 关闭录屏模块
     */
    public void close() {
        mScreenRecordHandler.post(new Runnable() {
            @Override
            public void run() {
                closeInternal();
            }
        });
    }

    /**
     * 关闭录屏模块
     */
    public synchronized void closeInternal() {
        if(mScreenRecord != null){
            mScreenRecord.close();
            mScreenRecord = null;
        }
    }

    /**
     * 打开录屏模块.
     */
    public synchronized void open(Activity activity,OnOpenResultListener listener) {
        // An existing recorder is reused, so repeated `open` calls only request permission again.
        if(mScreenRecord == null){
            mScreenRecord = new ScreenRecordImpl();
        }
        mScreenRecord.open(activity,listener);
    }

    public synchronized void setScreenRecord(ScreenRecordImpl screenRecord){
        // Replaces the current recorder without closing it.
        mScreenRecord = screenRecord;
    }
    public void startRecord(RecordParam param,ScreenRecordCallback cb){
        mScreenRecordHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked on the handler thread, because a queued `close` may have cleared the
                // recorder first.
                if (mScreenRecord != null){
                    mScreenRecord.startRecord(param,mScreenRecordHandler,cb);
                }
            }
        });
    }
    public void stopRecord(TopBarPresenter.PauseLiveCallback pauseLiveCallback){
        mScreenRecordHandler.post(new Runnable() {
            @Override
            public void run() {
                if(mScreenRecord != null){
                    mScreenRecord.stopRecord(pauseLiveCallback);
                }
            }
        });
    }
}
