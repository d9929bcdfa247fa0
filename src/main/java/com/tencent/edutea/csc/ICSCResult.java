/*
 * Callback that receives a CSCResult together with a cookie value and a content string.
 */
package com.tencent.edutea.csc;

public interface ICSCResult {
    void result(CSCResult result, long cookie, String content);
}
