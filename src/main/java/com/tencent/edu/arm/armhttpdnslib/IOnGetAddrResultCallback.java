package com.tencent.edu.arm.armhttpdnslib;

public interface IOnGetAddrResultCallback {

    void onGetAddrResult(String url, String addr);
}
