// Stand-in for the ARM media player SDK (com.tencent.edu.arm.player), a wrapper of native libraries: a plain stand-in that lets the code run.
package com.tencent.edu.arm.player.common;

import android.content.Context;
import android.media.MediaCodecList;

/**
 * Which hardware decoders the device has; read once.
 */
public class TPPlayerDecoderCapability {
    private static volatile boolean sInited;
    private static int sCodecCount;

    public static void init(Context context) {
        if (sInited) {
            return;
        }
        sInited = true;
        try {
            sCodecCount = new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos().length;
        } catch (Throwable e) {
            sCodecCount = 0;
        }
    }
}
