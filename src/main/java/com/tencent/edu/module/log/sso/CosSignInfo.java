/*
 * Holds one signature result from the backend: signature, session token, temporary secret id,
 * expiry time and current time. All fields are set once in the constructor and only read back
 * through getters.
 */
package com.tencent.edu.module.log.sso;

public class CosSignInfo {
    String signature;
    String token;
    String tmpSecretId;
    long expiredTime;           //签名过期时间
    long currentTime;           //签名当前时间

    /**
     * The parameter order is signature, token, tmpSecretId, expiredTime, currentTime, and LogSign
     * passes its values in this order.
     */
    public CosSignInfo(String signatrue, String token, String tmpSecretId, long expiredTime, long currentTime) {
        this.signature = signatrue;
        this.token = token;
        this.tmpSecretId = tmpSecretId;
        this.expiredTime = expiredTime;
        this.currentTime = currentTime;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public String getSignature() {
        return signature;
    }

    public String getTmpSecretId() {
        return tmpSecretId;
    }

    public String getToken() {
        return token;
    }
}
