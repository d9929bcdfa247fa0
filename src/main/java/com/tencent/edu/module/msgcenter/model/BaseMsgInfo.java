/*
 * Common fields that chat and system message-center entries both extend.
 */
package com.tencent.edu.module.msgcenter.model;

public abstract class BaseMsgInfo {
    public String iconUrl;
    public String title;
    public String msg;
    public int unReadNum;
    public boolean showRedpoint;
    public long timeStamp;
}
