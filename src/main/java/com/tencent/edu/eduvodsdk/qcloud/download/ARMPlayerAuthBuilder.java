/*
 * Holds app id, file id, sign, timeout, us, exper and an https flag, each exposed by a getter and
 * a setter. Nothing is validated or combined here. exper starts at -1 and the other fields start
 * at Java defaults (0, null, false).
 */
package com.tencent.edu.eduvodsdk.qcloud.download;

public class ARMPlayerAuthBuilder {
    // appId
    int appId;
    // fileId
    String fileId;
    // 起播签名
    String sign;
    // 过期时间戳
    String timeout;
    String us;
    /**
     * -1 is the only initial value that is not a Java default; it stays until setExper is called.
     */
    int exper = -1;
    // https
    protected boolean isHttps;

    public int getAppId() {
        return appId;
    }

    public int getExper() {
        return exper;
    }

    public String getFileId() {
        return fileId;
    }

    public String getSign() {
        return sign;
    }

    public String getTimeout() {
        return timeout;
    }

    public String getUs() {
        return us;
    }

    public boolean isHttps() {
        return isHttps;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setExper(int exper) {
        this.exper = exper;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setHttps(boolean isHttps) {
        this.isHttps = isHttps;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * The timeout is kept as text, so no unit or range is checked here.
     */
    public void setTimeout(String timeout) {
        this.timeout = timeout;
    }

    public void setUs(String us) {
        this.us = us;
    }
}
