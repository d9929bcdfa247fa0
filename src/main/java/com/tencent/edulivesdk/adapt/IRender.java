package com.tencent.edulivesdk.adapt;

/**
 * Render control shared by the video render managers.
 */
public interface IRender {
    void setZOrder(String id, int streamType, int zOrder);
}
