package com.tencent.edu.module.stationletter;

import com.tencent.edu.lapp.core.Exported;

import java.io.Closeable;

/**
 * JS plugin of the message pages: when a page has read or changed station letters, the app fetches
 * the unread count again, so its badges follow.
 */
public class UnreadMsgWebPlugin implements Closeable {

    @Exported("updateUnreadMsgCount")
    public void updateUnreadMsgCount() {
        UnreadMsgFetcherMgr.fetchUnreadMsg();
    }

    @Override
    public void close() {
    }
}
