package com.tencent.edu.arm.armhttpdnslib;

public interface IOnLookupResultCallback {

    void onLookupResult(String host, String ip);
}
