/*
 * Extends the shared entry fields with a business's name, totals, link, latest item, switch flag
 * and version numbers.
 */
package com.tencent.edu.module.msgcenter.model;

public class SysMsgInfo  extends BaseMsgInfo{
    // 业务id
    public int buzId;
    public String buzName;

    public int totalNum;
    public String jumpUrl;
    public SysItemMsg lastestMsg;
    public boolean switchOpen;

    public int globalVersion;
    public int userVersion;

    public String buzCoverUrl;
}
