// Stand-in for the AV SDK (com.tencent.av): a plain stand-in that lets the code run.
package com.tencent.av.channel;

/**
 * Which signalling channel the AV engine uses: the default (type 0) or an app-supplied one.
 */
public class AVChannelManager {
    private static int sIMChannelType;
    private static AVAppChannel sAppChannel;

    public static void setIMChannelType(int type) {
        sIMChannelType = type;
    }

    public static void setAppChannel(AVAppChannel channel) {
        sAppChannel = channel;
    }
}
