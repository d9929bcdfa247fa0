/*
 * Callback for a decoded server push, given its body bytes, sequence and command name.
 */
package com.tencent.edutea.imsdk.push;

/**
 * 用于通用协议中对于有push的处理
 */

public interface IOnReceiveSCPush {
    void onReceivePush(byte[] body, long seq, String commandName);
}
