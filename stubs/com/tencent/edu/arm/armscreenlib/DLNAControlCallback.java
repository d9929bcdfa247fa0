// Stand-in for the ARM screen-casting SDK (com.tencent.edu.arm.armscreenlib), a wrapper of native DLNA libraries: a plain stand-in that lets the code run.
package com.tencent.edu.arm.armscreenlib;

import android.os.Bundle;

/**
 * Result of a render control command, with what the render answered.
 */
public interface DLNAControlCallback {
    void success(Bundle data);
}
