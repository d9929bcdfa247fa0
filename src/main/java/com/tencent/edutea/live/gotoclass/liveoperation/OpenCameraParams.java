/*
 * Carries the arguments of an open-camera operation: a context, an int pos and an int mode.
 * toString prints only pos and mode.
 */
package com.tencent.edutea.live.gotoclass.liveoperation;

import android.content.Context;

public class OpenCameraParams {
    public int pos;
    public int mode;
    public Context context;

    public OpenCameraParams(Context context,int pos, int mode) {
        this.context = context;
        this.pos = pos;
        this.mode = mode;
    }

    @Override
    public String toString() {
        return "OpenCamera{" +
                "pos=" + pos +
                ", mode=" + mode +
                '}';
    }
}
