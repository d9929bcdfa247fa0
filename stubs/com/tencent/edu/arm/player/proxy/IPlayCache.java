// Stand-in for the ARM media player SDK (com.tencent.edu.arm.player), a wrapper of native libraries: a plain stand-in that lets the code run.
package com.tencent.edu.arm.player.proxy;

/**
 * Lets the app route a stream through a local address and decide what is cached.
 */
public interface IPlayCache {
    /**
     * The address to open instead of originUrl, or null to open originUrl itself.
     */
    String getProxyUrl(String originUrl);

    boolean shouldCacheVideo(String videoUrl);
}
