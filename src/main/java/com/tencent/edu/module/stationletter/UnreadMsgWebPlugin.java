package com.tencent.edu.module.stationletter;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.kernel.KernelEvent;
import com.tencent.edu.lapp.core.Exported;
import com.tencent.edu.lapp.core.IExportedMap;

import java.io.Closeable;

/**
 * JS plugin of the message pages: a page tells the app how many station letters are unread, and
 * the app passes it on as the "has message from web" event.
 */
public class UnreadMsgWebPlugin implements Closeable {

    /**
     * params: count of unread messages.
     */
    @Exported("updateUnreadMsgCount")
    public void updateUnreadMsgCount(IExportedMap params) {
        int count = params != null ? params.getInt("count", 0) : 0;
        EventMgr.getInstance().notify(KernelEvent.EVENT_HAS_MSG_WEB, count);
    }

    @Override
    public void close() {
    }
}
