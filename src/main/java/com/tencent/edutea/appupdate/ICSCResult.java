package com.tencent.edutea.appupdate;

/**
 * Desc: ICSCResult
 */
public interface ICSCResult {
    /**
     * 结果
     * @param cscRes 结果
     */
    void result(CSCResult cscRes, long retCode, String msg);
}
