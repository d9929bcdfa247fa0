// Stand-in for the AV SDK (com.tencent.av): a plain stand-in that lets the code run.
package com.tencent.av.sdk;

/**
 * Result of an asynchronous AV SDK call: 0 is success.
 */
public interface AVCallback {
    void onComplete(int result, String errMsg);
}
