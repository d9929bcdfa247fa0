/*
 * Holds two public string constants, a log tag and a scheme name.
 */
package com.tencent.edu.module.userinterest.data;

public class UriInterceptForInterest {
    public static final String TAG = "UriInterceptForInterest";
    public static final String EXTRACMD_SCHEMA = "tencentedutea"; // 要拦截的scheme
}
