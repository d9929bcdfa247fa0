/*
 * Callback for CSSenderMgr requests: response bytes or failure code.
 */
package com.tencent.edutea.imsdk.sender;

public interface ICSSenderResult {

    /**
     * 发送数据成功回调
     */
    void CSSenderSuccess(int code, byte[] responseDataBytes);

    void CSSenderFailed(int code, CSSenderErrorCode errCode);
}
