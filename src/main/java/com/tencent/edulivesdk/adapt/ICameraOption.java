/*
 * Holds camera options: a camera id that defaults to 0 and a GLRootView. setCameraId returns this
 * so calls can chain, but setView returns void.
 */
package com.tencent.edulivesdk.adapt;

import com.tencent.av.opengl.ui.GLRootView;

public class ICameraOption
{
    private int mCameraId = 0;
    private GLRootView view;

    public int getCameraId()
    {
        return mCameraId;
    }

    public GLRootView getView()
    {
        return view;
    }

    public ICameraOption setCameraId(int cameraId)
    {
        this.mCameraId = cameraId;
        return this;
    }

    public void setView(GLRootView view)
    {
        this.view = view;
    }
}
