/*
 * Relays scroll-status calls from React content, under the module name "PageStatus", to native
 * listeners. It posts a ScrollStatusEvent on EventMgr under "ev_rn_scrolling_status", tagged with
 * the caller's rnViewId.
 */
package com.tencent.edu.course.lapp.modules;

import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.lapp.core.Exported;
import com.tencent.edu.lapp.core.impl.ExportedComponent;

public class PageStatusComponent extends ExportedComponent {

    public PageStatusComponent() {
        super("PageStatus");
    }

    // The scroll state is not decoded; always reports -1.
    private int decodeTypeJson(String data) {
        return -1;
    }

    @Exported("scrollStatus")
    public void scrollStatus(String data, String rnViewId) {
        int isScroll = decodeTypeJson(data);
        ScrollStatusEvent event = new ScrollStatusEvent(isScroll, rnViewId);
        // Nothing is sent back to the caller. Listeners registered for this event name receive the
        // event object.
        EventMgr.getInstance().notify("ev_rn_scrolling_status", event);
    }

    public class ScrollStatusEvent {
        public int mIsScrolling;
        public String mRnViewId;

        ScrollStatusEvent(int isScroll, String rnViewId) {
            mIsScrolling = isScroll;
            mRnViewId = rnViewId;
        }
    }
}
