// Stand-in for the TRTC real-time audio/video SDK (com.tencent.trtc / com.tencent.rtmp): a plain stand-in that lets the code run.
package com.tencent.liteav.beauty;

/**
 * Beauty filter levels applied to the local camera picture (0 to 9).
 */
public class TXBeautyManager {
    private float mBeautyLevel;
    private float mWhitenessLevel;

    public void setBeautyLevel(float level) {
        mBeautyLevel = level;
    }

    public void setWhitenessLevel(float level) {
        mWhitenessLevel = level;
    }
}
