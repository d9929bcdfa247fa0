package com.tencent.edu.eduvodsdk.player;

/**
 * State of a VOD player.
 */
public enum PlayerState {
    State_Created,
    State_Preparing,
    State_Loading,
    State_Playing,
    State_Paused,
    State_STOPED,
    State_Finished,
    State_Failed
}
