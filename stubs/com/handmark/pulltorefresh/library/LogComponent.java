// Stand-in for the pull-to-refresh library (com.handmark.pulltorefresh.library): holds the log sink that the
// library's views write to (nothing is written while none is set).
package com.handmark.pulltorefresh.library;

public class LogComponent {
    private static final LogComponent sInstance = new LogComponent();
    private volatile ILog mLog;

    public static LogComponent get() {
        return sInstance;
    }

    public void set(ILog log) {
        mLog = log;
    }

    void d(String tag, String msg) {
        ILog log = mLog;
        if (log != null) {
            log.debug(tag, msg);
        }
    }
}
