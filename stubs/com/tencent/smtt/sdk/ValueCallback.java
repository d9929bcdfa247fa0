// Stand-in for the X5 (TBS) web SDK's ValueCallback: the same as android.webkit's.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
