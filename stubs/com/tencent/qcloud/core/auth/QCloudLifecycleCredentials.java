// Stand-in for the Tencent Cloud core library (com.tencent.qcloud.core.auth.QCloudLifecycleCredentials):
// credentials that are valid until a time.
package com.tencent.qcloud.core.auth;

public interface QCloudLifecycleCredentials {
    String getSecretId();

    String getSecretKey();

    /** Seconds since the epoch after which the credentials are no longer valid. */
    long getExpiredTime();

    boolean isValid();
}
