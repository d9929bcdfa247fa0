// Stand-in for the pull-to-refresh library's log sink (com.handmark.pulltorefresh.library.ILog).
package com.handmark.pulltorefresh.library;

public interface ILog {
    void debug(String tag, String msg);

    void error(String tag, String msg);
}
