/*
 * Holds video encoder settings as mutable public fields with defaults.
 */
package com.tencent.edulivesdk.trtc;

public class TRTCVideoEncoderConfig {
    public int resolution = 60;
    public int fps = 15;
    public int bitrate = 600;
    public int resolutionMode = 0;
}
