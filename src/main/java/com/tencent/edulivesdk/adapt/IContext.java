package com.tencent.edulivesdk.adapt;

/**
 * What every live backend's context offers to callers outside the SDK: the room config it was
 * started with, the room control, and whether the room has been entered.
 */
public interface IContext {
    ILiveConfig getLiveConfig();

    IRoomMultiCtrl getRoomMultiCtrl();

    boolean isRoomEntered();
}
