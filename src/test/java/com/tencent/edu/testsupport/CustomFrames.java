package com.tencent.edu.testsupport;

import com.tencent.trtc.TRTCCloud;

import java.lang.reflect.Field;

/** Reads how many custom video frames the TRTC stand-in has taken. */
public final class CustomFrames {

    private CustomFrames() {
    }

    /** The custom video frames the TRTC stand-in has taken. */
    public static long taken() {
        try {
            Field frames = TRTCCloud.class.getDeclaredField("mCustomFrames");
            frames.setAccessible(true);
            return frames.getLong(TRTCCloud.sharedInstance(null));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
