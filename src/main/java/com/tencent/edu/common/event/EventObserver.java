/*
 * Base for event callbacks; passing a host registers the new observer with it, while null skips
 * that.
 */
package com.tencent.edu.common.event;

public abstract class EventObserver<T> {
    abstract public void onEvent(final String eventName, T data);

    public EventObserver(EventObserverHost eventObserverHost) {
        if (eventObserverHost != null)
            eventObserverHost.addEventObserver(this);
    }
}
