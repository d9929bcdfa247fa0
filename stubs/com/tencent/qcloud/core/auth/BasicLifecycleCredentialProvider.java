// Stand-in for the Tencent Cloud core library (com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider):
// keeps the credentials the subclass fetches and fetches new ones once they are no longer valid.
package com.tencent.qcloud.core.auth;

import com.tencent.qcloud.core.common.QCloudClientException;

public abstract class BasicLifecycleCredentialProvider {
    private QCloudLifecycleCredentials credentials;

    public synchronized QCloudLifecycleCredentials getCredentials() throws QCloudClientException {
        if (credentials == null || !credentials.isValid()) {
            credentials = fetchNewCredentials();
        }
        return credentials;
    }

    public synchronized void refresh() throws QCloudClientException {
        credentials = fetchNewCredentials();
    }

    protected abstract QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException;
}
