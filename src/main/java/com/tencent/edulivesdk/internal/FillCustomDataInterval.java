/*
 * Writes a small timing record into the room's custom data on a repeating schedule on the
 * ThreadPoolManager sub-thread handler. fillCustomData(int) sets the period and posts run(), which
 * writes the record and then reposts itself after mInterval. stopFillCustomData removes the
 * pending run and, two periods later, re-arms the first-fill notice. The buffer and the CustomData
 * built from its array are made once and rewritten on each tick, and the room controller is looked
 * up once in the constructor.
 */
package com.tencent.edulivesdk.internal;

import android.os.Handler;
import android.os.SystemClock;

import com.tencent.edu.framework.component.impl.ThreadPoolManager;
import com.tencent.edu.utils.EduLog;
import com.tencent.edulivesdk.EduLiveManager;
import com.tencent.edulivesdk.adapt.IRoomMultiCtrl;

import java.nio.ByteBuffer;

public class FillCustomDataInterval implements Runnable {
    private static final String TAG = "EduLive.FillCustomDataInterval";

    private long mInterval = 1000; //每隔1s去填充customdata
    private long mUnixTime;
    private long mSeiTime;

    private boolean mIsFirstFillCustomData = true;
    private OnFirstCustomDataFillListener onFirstCustomdataFillListener;
    private int mLogCountForEachFillCustomData = 10;
    private final Handler mSubThreadHandler = ThreadPoolManager.getInstance().getSubThreadHandler();
    private ByteBuffer mByteBuffer;
    /**
     * 18 bytes = 1 size byte + 1 byte set to 1 + an 8-byte SEI time + an 8-byte timestamp,
     * matching the puts in fillCustomData.
     */
    private byte mStructSize = 18;
    private IRoomMultiCtrl.CustomData mCustomData;

    public FillCustomDataInterval() {
        mByteBuffer = ByteBuffer.allocate(mStructSize);
        // CustomData is built once from the buffer's backing array; each tick rewrites that same
        // array through mByteBuffer.
        mCustomData = new IRoomMultiCtrl.CustomData(mByteBuffer.array(), 3);
        // Captured once: if the active backend gives null at this point, every tick logs an error
        // and writes nothing.
        mRoomMultiCtrl = EduLiveManager.getInstance().getEduLive().getRoomMultiCtrl();
    }

    private IRoomMultiCtrl mRoomMultiCtrl;

    /**
     * Removing first keeps at most one pending tick, even if fillCustomData(int) is called again
     * while the loop is running.
     */
    private void fillNextCustomDataDelay() {
        mSubThreadHandler.removeCallbacks(this);
        mSubThreadHandler.postDelayed(this, mInterval);
    }

   public void fillCustomData(int fillCustomdataInterval) {
       EduLog.d(TAG, "startFillCustomData---");
       // The first run is posted at once, so the new period first applies when that run
       // reschedules.
       this.mInterval = fillCustomdataInterval;
       mSubThreadHandler.post(new Runnable() {
           @Override
           public void run() {
               FillCustomDataInterval.this.run();
           }
       });
    }


    @Override
    public void run() {
        fillCustomData();
        fillNextCustomDataDelay();
    }

    public void setOnFirstCustomDataFill(OnFirstCustomDataFillListener onFirstCustomdataFillListener) {
        this.onFirstCustomdataFillListener = onFirstCustomdataFillListener;
    }

    public void stopFillCustomData() {
        EduLog.d(TAG, "stopFillCustomData---");
        mSubThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                mSubThreadHandler.removeCallbacks(FillCustomDataInterval.this);
            }
        });

        // Runs two periods after the stop request, for example 2000 ms with the default 1000 ms
        // period, and re-arms the first-fill notice for the next start.
        mSubThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mIsFirstFillCustomData = true;
                mLogCountForEachFillCustomData = 10;
            }
        }, mInterval * 2);
    }

    private void fillCustomData() {
        if(mRoomMultiCtrl == null) {
            EduLog.e(TAG, "fillCustomData  mRoomMultiCtrl == null fail");
            return;
        }
        // Elapsed realtime plus the NTP delta gives the clock value; the SEI time carries it only
        // after NTP has succeeded and is 0 otherwise.
        mUnixTime = SystemClock.elapsedRealtime() + EduLiveManager.getInstance().getNtpTimeDelta();
        mSeiTime = EduLiveManager.getInstance().hasNtpSucc() ? mUnixTime : 0;
        // clear() resets the position to 0, so each tick writes its 18 bytes from the start of the
        // array.
        mByteBuffer.clear();
        mByteBuffer.put(mStructSize);
        mByteBuffer.put((byte)1);
        mByteBuffer.putLong(mSeiTime);
        // The second long holds the live timestamp only for TRTC; Open SDK rooms get 0.
        if(EduLiveManager.getInstance().isTRTCLive()) {
            mByteBuffer.putLong(EduLiveManager.getInstance().getTimestamp());
        } else {
            mByteBuffer.putLong(0);
        }
        mRoomMultiCtrl.fillCustomData(mCustomData);
        // Fires once per start, but only when a listener is set. Without one the flag stays true,
        // and the first tick after a listener is set reports instead.
        if(mIsFirstFillCustomData) {
            if(onFirstCustomdataFillListener != null) {
                mIsFirstFillCustomData = false;
                onFirstCustomdataFillListener.firstCustomDataFill(mSeiTime);
            }
        }
        while(mLogCountForEachFillCustomData > 0) {
            mLogCountForEachFillCustomData--;
        }
    }

    public interface OnFirstCustomDataFillListener {
        void firstCustomDataFill(long seiTime);
    }
}
