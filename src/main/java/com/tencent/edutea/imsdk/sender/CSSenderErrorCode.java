/*
 * Outcome categories for a CS request, handed to ICSSenderResult.CSSenderFailed alongside a
 * numeric code.
 */
package com.tencent.edutea.imsdk.sender;

public enum CSSenderErrorCode {
    CSSenderErrorCodeSuccess,           // 成功;

    CSSenderErrorCodeNoNetwork,         // 无网;

    CSSenderErrorCodeTimeout,           // 链路超时;

    CSSenderErrorCodeError,             // 错误;

    CSSenderErrorCodeLoginStateTimeout, // 登陆态已经失效;
}
