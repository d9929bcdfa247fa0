/*
 * Holds one system message: ids, read state, content, jump link, picture and a string map of extra
 * values, with no behavior.
 */
package com.tencent.edu.module.msgcenter.model;

import java.util.HashMap;

public class SysItemMsg {
    public int buzId;
    public int type;
    public int platform;
    public long msgSeq;
    //消息状态：未读0、已读1
    public int state;
    public String jumpUrl;
    public String msgContent;
    public String title;
    public long timeStamp;
    public String picUrl;
    public HashMap<String, String> appends;
}
