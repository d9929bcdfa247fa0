/*
 * Carries the arguments of an enable-screen operation: an on/off flag and an int mode whose values
 * are not defined here.
 */
package com.tencent.edutea.live.gotoclass.liveoperation;

public class EnableScreenParams {
    public boolean isEnable;
    public int mode;

    public EnableScreenParams(boolean isEnable, int mode) {
        this.isEnable = isEnable;
        this.mode = mode;
    }

    @Override
    public String toString() {
        return "EnableScreen" +
                "isEnable=" + isEnable +
                ", mode=" + mode +
                '}';
    }
}
