/*
 * Holds the current beauty parameters, loads and saves them through UserDB on a background thread,
 * and pushes them to EduRoomMgr on the UI thread. Whitening goes to inputWhiteningParam, while
 * skin and yellow are summed into one inputBeautyParam value. After a load, mSetParamRunnable is
 * posted 3.5 s later and reposts itself every second until the AV context and video control both
 * exist, then applies both values.
 */
package com.tencent.edutea.live.beautify;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.kernel.UserDB;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.live.gotoclass.EduRoomMgr;

public class BeautifyIntensityMgr {

    private final String TAG = "BeautifyIntensityMgr";

    private float mSkin_Param = 0;
    private float mYellow_Param = 0;
    private float mWhite_Param = 0;
    /**
     * Written by the view's loadBeautifyIntensity and read back when the panel is shown.
     */
    private int mBeautify_Open = 0;// 0:无美颜 1:有美颜

    public int getBeautify_Open() {
        return mBeautify_Open;
    }

    public void setBeautify_Open(int beautify_Open) {
        mBeautify_Open = beautify_Open;
    }

    private OnLoadParamListener mListener;

    public void setOnLoadParamListener(OnLoadParamListener listener) {
        mListener = listener;
    }

    public void loadIntensityFromDB() {
        // 从数据库中读取美颜参数
        ThreadMgr.postToSubThread(new Runnable() {
            @Override
            public void run() {
                // Values are stored as ints under keys that must match those written in
                // saveParamToDB.
                mSkin_Param = UserDB.readIntValue("mSkin_Param");
                mYellow_Param = UserDB.readIntValue("mYellow_Param");
                mWhite_Param = UserDB.readIntValue("White_Param");
                mBeautify_Open = UserDB.readIntValue("Beautify_Open");

                if (mListener != null) {
                    // The listener runs here, on the background thread, before the engine receives
                    // the values.
                    mListener.onLoad((int) mWhite_Param, (int) mSkin_Param, (int) mYellow_Param,
                            mBeautify_Open);
                }

                EduLog.d(TAG, "read beautify param from db, mWhite_Param = " + mWhite_Param
                        + " ; mSkin_Param = " + mSkin_Param + " ; mYellow_Param = " + mYellow_Param +
                        " ; mBeautify_Open = " + mBeautify_Open);
                // 延迟后再把美颜参数设置到引擎
                ThreadMgr.postToUIThread(mSetParamRunnable, 3500);
            }
        });
    }

    public void saveParamToDB() {
        // 保存美颜参数到数据库中
        ThreadMgr.postToSubThread(new Runnable() {
            @Override
            public void run() {
                // The int casts drop fractions, so a skin value of 2.5 is saved as 2.
                UserDB.writeValue("mSkin_Param", (int) mSkin_Param);
                UserDB.writeValue("White_Param", (int) mWhite_Param);
                UserDB.writeValue("mYellow_Param", (int) mYellow_Param);
                UserDB.writeValue("Beautify_Open", mBeautify_Open);

                EduLog.d(TAG, "save beautify param from db, mSkin_Param = " + (int) mSkin_Param
                        + " ; mWhite_Param = " + (int) mWhite_Param + " ; mYellow_Param = " + mYellow_Param +
                        " ; mBeautify_Open = " + mBeautify_Open);
            }
        });
    }

    public void setWhite_Param(final float param) {
        ThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                // If the engine is not ready, the new whitening value is dropped without being
                // stored, so mWhite_Param and a later save keep the old value.
                if (EduRoomMgr.getInstance().getEduAVContext() == null ||
                        EduRoomMgr.getInstance().getVideoCtrl() == null) {
                    return;
                }
                mWhite_Param = param;
                EduRoomMgr.getInstance().inputWhiteningParam(mWhite_Param);
                EduLog.d(TAG, "setWhite_Param: " + mWhite_Param);
            }
        });
    }

    public void setSkinParam(float param) {
        // Unlike whitening, the skin value is stored at once, even if the engine is not ready yet.
        mSkin_Param = param;
        EduLog.d(TAG, "setSkinParam: " + mSkin_Param);
        setBeautify_Param();
    }

    /**
     * 设置美黄参数到引擎
     */
    public void setYellowParam(float param) {
        mYellow_Param = param;
        EduLog.d(TAG, "setYellowParam: " + mYellow_Param);
        setBeautify_Param();
    }

    public void setBeautify_Param() {
        ThreadMgr.postToUIThread(new Runnable() {
            @Override
            public void run() {
                if (EduRoomMgr.getInstance().getEduAVContext() == null ||
                        EduRoomMgr.getInstance().getVideoCtrl() == null) {
                    return;
                }
                // Skin and yellow share one engine input: 2.5 + 2.5 is sent as 5.0.
                EduRoomMgr.getInstance().inputBeautyParam(mSkin_Param + mYellow_Param);
                EduLog.d(TAG, "setBeautify_Param: " + (mSkin_Param + mYellow_Param));
            }
        });
    }


    private Runnable mSetParamRunnable = new Runnable() {
        @Override
        public void run() {
            if (EduRoomMgr.getInstance().getEduAVContext() == null ||
                    EduRoomMgr.getInstance().getVideoCtrl() == null) {
                EduLog.d(TAG, "video ctrl is not init, wait 1 s");
                // There is no retry limit; it reposts every 1000 ms until both objects exist.
                ThreadMgr.postToUIThread(this, 1000L);
                return;
            }
            setBeautify_Param();
            // Resends the stored whitening value through the usual posted path, which checks the
            // engine again.
            setWhite_Param(mWhite_Param);
        }
    };

    public interface OnLoadParamListener {
        void onLoad(int white, int skin, int yellow, int open);
    }
}
