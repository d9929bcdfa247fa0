// Stand-in for the AV SDK (com.tencent.av): a plain stand-in that lets the code run.
package com.tencent.av.sdk;

/**
 * Which picture of a member is requested: 1 camera, 2 screen, 3 media file.
 */
public class AVView {
    public int videoSrcType;
}
