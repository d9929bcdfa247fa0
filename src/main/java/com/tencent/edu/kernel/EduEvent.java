package com.tencent.edu.kernel;

/**
 * An event posted on the EventBus: its name and the data that goes with it (may be null).
 */
public class EduEvent {
    private final String mEventName;
    public final Object data;

    public EduEvent(String eventName, Object data) {
        mEventName = eventName;
        this.data = data;
    }

    public String getEventName() {
        return mEventName;
    }
}
