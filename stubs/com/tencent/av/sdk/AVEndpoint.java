// Stand-in for the AV SDK (com.tencent.av): a plain stand-in that lets the code run.
package com.tencent.av.sdk;

/**
 * A member of the room and the streams it sends.
 */
public class AVEndpoint {
    private final String mId;
    private boolean mHasCameraVideo;
    private boolean mHasScreenVideo;
    private boolean mHasMediaVideo;

    AVEndpoint(String id) {
        mId = id;
    }

    public String getId() {
        return mId;
    }

    public boolean hasCameraVideo() {
        return mHasCameraVideo;
    }

    public boolean hasScreenVideo() {
        return mHasScreenVideo;
    }

    public boolean hasMediaVideo() {
        return mHasMediaVideo;
    }
}
