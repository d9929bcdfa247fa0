// Stand-in for the ARM media player SDK (com.tencent.edu.arm.player), a wrapper of native libraries: a plain stand-in that lets the code run.
package com.tencent.edu.arm.player;

import java.util.HashMap;
import java.util.Map;

/**
 * The player the live stream view drives; options are kept by category and name.
 */
public class AsyncArmPlayer extends ARMPlayer {
    private final Map<String, Long> mOptions = new HashMap<>();

    public void setOption(int category, String name, long value) {
        mOptions.put(category + ":" + name, value);
    }
}
