/*
 * A one-method callback that receives a long trialType when a login starts.
 */
package com.tencent.edutea.login;

public interface LoginCallback {
    void onLoginStart(long trialType);
}
