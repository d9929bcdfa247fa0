// Stand-in for the pull-to-refresh library (com.handmark.pulltorefresh.library): the log sink it writes to.
package com.handmark.pulltorefresh.library;

public interface ILog {
    void debug(String tag, String msg);

    void error(String tag, String msg);
}
