// Stand-in for MSDK DNS's ILogNode (com.tencent.msdk.dns.base.log): a sink for the resolver's log.
package com.tencent.msdk.dns.base.log;

public interface ILogNode {

    void println(int priority, String tag, String msg, Throwable tr);
}
