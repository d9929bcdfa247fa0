// Stand-in for the ARM media player SDK (com.tencent.edu.arm.player), a wrapper of native libraries: a plain stand-in that lets the code run.
package com.tencent.edu.arm.player.config;

/**
 * Options of one player; the HttpDNS provider is process-wide.
 */
public class ARMConfig {

    /**
     * Gives an IP for a URL's host, or null to use the system DNS.
     */
    public interface IIPOverHttpDNSProvider {
        String getIP(String url);
    }

    /** Nothing in the stand-in sets one, so lookups use the system DNS. */
    private static IIPOverHttpDNSProvider sIPOverHttpDNSProvider;

    private long mAnalyzeDuration = -1;
    private long mProbeSize = -1;
    private boolean mUsingMediaCodec;
    private boolean mEnableDetachedSurfaceTextureView;

    public static IIPOverHttpDNSProvider getIIPOverHttpDNSProvider() {
        return sIPOverHttpDNSProvider;
    }

    public void setAnalyzeDuration(long analyzeDuration) {
        mAnalyzeDuration = analyzeDuration;
    }

    public void setProbeSize(long probeSize) {
        mProbeSize = probeSize;
    }

    public void setUsingMediaCodec(boolean usingMediaCodec) {
        mUsingMediaCodec = usingMediaCodec;
    }

    public void setEnableDetachedSurfaceTextureView(boolean enable) {
        mEnableDetachedSurfaceTextureView = enable;
    }
}
