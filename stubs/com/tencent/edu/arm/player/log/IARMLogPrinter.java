// Stand-in for the ARM media player SDK (com.tencent.edu.arm.player), a wrapper of native libraries: a plain stand-in that lets the code run.
package com.tencent.edu.arm.player.log;

/**
 * Where the SDK's log lines go.
 */
public interface IARMLogPrinter {
    int d(String tag, String msg);

    int e(String tag, String msg);

    int i(String tag, String msg);

    int w(String tag, String msg);
}
