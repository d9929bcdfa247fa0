package com.tencent.edulivesdk.internal;

/**
 * Life of a live context. Code compares ordinals against ContextStarted, so every state of a
 * started context comes after it and a failed start before it.
 */
public enum EduContextState {
    Original,
    ContextCreated,
    ContextStarting,
    ContextStartFailed,
    ContextStarted,
    RoomEntering,
    RoomEntered,
    RoomEnterFailed,
    RoomDisconnect,
    RoomExiting,
    RoomExited,
}
