/*
 * Plain holder pairing a device name with a boolean state and a double value.
 */
package com.tencent.edutea.live.camera;

public class VoiceDeviceItem {
    String device;
    boolean state;
    double value;

    public VoiceDeviceItem(String device, boolean state, double value) {
        this.device = device;
        this.state = state;
        this.value = value;
    }

}
