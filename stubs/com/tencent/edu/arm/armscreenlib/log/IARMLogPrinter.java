// Stand-in for the ARM screen-casting SDK (com.tencent.edu.arm.armscreenlib), a wrapper of native DLNA libraries: a plain stand-in that lets the code run.
package com.tencent.edu.arm.armscreenlib.log;

/**
 * Where the SDK's log lines go.
 */
public interface IARMLogPrinter {
    int d(String tag, String msg);

    int e(String tag, String msg);

    int i(String tag, String msg);

    int w(String tag, String msg);

    int d(String tag, String msg, Throwable throwable);

    int e(String tag, String msg, Throwable throwable);

    int i(String tag, String msg, Throwable throwable);

    int w(String tag, String msg, Throwable throwable);
}
