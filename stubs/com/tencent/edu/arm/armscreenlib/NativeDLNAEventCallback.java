// Stand-in for the ARM screen-casting SDK (com.tencent.edu.arm.armscreenlib), a wrapper of native DLNA libraries: a plain stand-in that lets the code run.
package com.tencent.edu.arm.armscreenlib;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * Events of the DLNA control point (devices found, render state), each with its data.
 */
public interface NativeDLNAEventCallback {
    void onEvent(int eventType, ArrayList<Bundle> eventDataList);
}
