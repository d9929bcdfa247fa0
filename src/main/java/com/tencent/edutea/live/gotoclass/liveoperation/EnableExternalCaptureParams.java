/*
 * Carries the two boolean arguments of an enable-external-capture operation, isEnable and
 * shouldRender.
 */
package com.tencent.edutea.live.gotoclass.liveoperation;

public class EnableExternalCaptureParams {
    public boolean isEnable;
    public boolean shouldRender;

    public EnableExternalCaptureParams(boolean isEnable, boolean shouldRender) {
        this.isEnable = isEnable;
        this.shouldRender = shouldRender;
    }

    @Override
    public String toString() {
        // The label is EnableExternalCapture rather than the class name.
        return "EnableExternalCapture{" +
                "isEnable=" + isEnable +
                ", shouldRender=" + shouldRender +
                '}';
    }
}
