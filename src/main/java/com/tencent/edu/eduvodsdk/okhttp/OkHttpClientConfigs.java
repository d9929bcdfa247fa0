/*
 * Timeout values in seconds, shared by DefaultOkHttpClient and DnsOkHttpClient.
 */
package com.tencent.edu.eduvodsdk.okhttp;

/**
 * 统一的OkHttpClient配置
 *
 */
public class OkHttpClientConfigs {

    public static final int READ_TIMEOUT = 30; //读操作超时时长x秒
    public static final int WRITE_TIMEOUT = 30; //写操作 超时时长
    public static final int CONNECT_TIMEOUT = 30; //连接超时时长
}
