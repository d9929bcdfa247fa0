package com.tencent.edu.module.photo.compress;

/**
 * One picture to compress before it is sent, and what the compression made of it.
 */
public class CompressInfo {
    /**
     * Quality levels: standard pictures are cut down to 1280 px on their long side, high ones
     * to 2048 px.
     */
    public static final int QUALITY_STANDARD = 0;
    public static final int QUALITY_HIGH = 1;

    public final String srcPath;
    public final int picQuality;
    /**
     * The kind of picture: 0 is a photo (JPEG output), 1 keeps transparency (PNG output).
     */
    public int picType;

    /**
     * Set by CompressOperator.start on success.
     */
    public String destPath;
    public int destW;
    public int destH;

    public CompressInfo(String srcPath, int picQuality) {
        this.srcPath = srcPath;
        this.picQuality = picQuality;
    }
}
