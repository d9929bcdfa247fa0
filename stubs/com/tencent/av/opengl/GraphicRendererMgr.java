// Stand-in for the AV SDK (com.tencent.av): a plain stand-in that lets the code run.
package com.tencent.av.opengl;

import java.util.HashSet;
import java.util.Set;

/**
 * The SDK's renderer registry: it knows the local user's render id and which ids were flushed.
 * No frames are decoded here, so nothing is drawn.
 */
public class GraphicRendererMgr {
    private static final GraphicRendererMgr sInstance = new GraphicRendererMgr();

    private String mSelfId;
    private final Set<String> mFlushed = new HashSet<>();

    public static GraphicRendererMgr getInstance() {
        return sInstance;
    }

    public void setSelfId(String selfId) {
        mSelfId = selfId;
    }

    public void flushGlRender(String id) {
        mFlushed.add(id);
    }
}
