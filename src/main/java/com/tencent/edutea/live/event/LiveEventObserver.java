/*
 * Callback for LiveEventMgr; it receives the event group first, then the event name.
 */
package com.tencent.edutea.live.event;

public interface LiveEventObserver {
    public void onLiveEvent(String name, String event, Object data);
}
