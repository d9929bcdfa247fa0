/*
 * Event names that EventCenter dispatches; EventObserver annotations and notify calls must use
 * these same strings to reach each other.
 */
package com.tencent.edu.module.vodplayer.event;

public final class PlayEventDef {
    public static final String EVENT_START_RENDERING = "ev_start_rendering";
    public static final String EVENT_VIDEO_BUFFERING = "ev_Play_Buffering";
    public static final String EVENT_VIDEO_BUFFER_COMPLETE = "ev_Play_BufferComplete";
    public static final String EVENT_PLAY_SEEKED = "ev_Play_State_Seeked";
    public static final String EVENT_PLAY_ERROR = "ev_Play_State_Error";
    public static final String EVENT_PLAY_STATE_CHANGED = "ev_Play_State_Changed";

}
