// Stand-in for the ARM media player SDK (com.tencent.edu.arm.player), a wrapper of native libraries: a plain stand-in that lets the code run.
package com.tencent.edu.arm.player;

import android.graphics.Bitmap;

/**
 * Receives a snapshot of the current frame; null when none could be taken.
 */
public interface ISnapshotListener {
    void onSnapshot(Bitmap bitmap);
}
