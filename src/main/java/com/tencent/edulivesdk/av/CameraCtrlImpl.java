/*
 * Holds an optional error message for the camera controller; the no-argument constructor leaves it
 * null, and getErrorMsg then returns null.
 */
package com.tencent.edulivesdk.av;

import com.tencent.edulivesdk.adapt.ICameraCtrl;

/**
 * 摄像头功能
 */
public class CameraCtrlImpl implements ICameraCtrl {
    private String mErrorMsg;

    public CameraCtrlImpl() {

    }

    public CameraCtrlImpl(String errorMsg) {
        mErrorMsg = errorMsg;
    }


    public String getErrorMsg() {
        return mErrorMsg;
    }
}
