package com.tencent.edulivesdk.av;

/**
 * The step of room creation that failed, in the order the steps run. Hosts show the ordinal in
 * error codes, so new values go at the end.
 */
public enum ErrorModule {
    GetLoginSig,
    GetTlsPrivilegeKey,
    TIMLogin,
    CreateContext,
    StartAVContext,
    QueryInterface,
    CreateRoomFail,
}
