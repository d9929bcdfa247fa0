/*
 * Holds observers in a linked list, pushing each new one to the front; this class offers no
 * removal.
 */
package com.tencent.edu.common.event;

import java.util.LinkedList;

public class EventObserverHost {
    private LinkedList<EventObserver> mProxyHolder;

    public EventObserverHost() {
        mProxyHolder = new LinkedList<EventObserver>();
    }

    public void addEventObserver(EventObserver eventToJavaScriptProxyBase) {
        mProxyHolder.push(eventToJavaScriptProxyBase);
    }

}
