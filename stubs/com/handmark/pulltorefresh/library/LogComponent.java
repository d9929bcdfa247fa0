// Stand-in for the pull-to-refresh library's log switch (com.handmark.pulltorefresh.library.LogComponent):
// holds the sink the app sets; the library's own classes write through it (nothing is written before set).
package com.handmark.pulltorefresh.library;

public class LogComponent {
    private static final LogComponent INSTANCE = new LogComponent();
    private ILog mLog;

    public static LogComponent get() {
        return INSTANCE;
    }

    public void set(ILog log) {
        mLog = log;
    }

    public void debug(String tag, String msg) {
        if (mLog != null) {
            mLog.debug(tag, msg);
        }
    }

    public void error(String tag, String msg) {
        if (mLog != null) {
            mLog.error(tag, msg);
        }
    }
}
