// Stand-in for the IM SDK's TIMValueCallBack (com.tencent.imsdk), members as the app calls them.
package com.tencent.imsdk;

public interface TIMValueCallBack<T> {

    void onError(int code, String desc);

    void onSuccess(T value);
}
