/*
 * Receives each captured screen image as a buffer plus its format description.
 */
package com.tencent.edutea.live.screen;

import java.nio.ByteBuffer;

public interface ScreenRecordCallback {

    void onImageRecorded(ByteBuffer byteBuffer, ImageFormat imageFormat);
}
