// Stand-in for the IM SDK's TIMCallBack (com.tencent.imsdk), members as the app calls them.
package com.tencent.imsdk;

public interface TIMCallBack {

    void onError(int code, String desc);

    void onSuccess();
}
