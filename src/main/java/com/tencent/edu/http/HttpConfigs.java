/*
 * Holds mutable client settings: redirect policy, timeouts in milliseconds, retry options, proxy
 * and logging. equals and hashCode use all nine fields and handle a null proxy or logger, so two
 * separately built configs with the same values are equal and hash alike. DEFAULT is a public,
 * non-final, mutable instance, so any change to it is seen by every holder of that reference.
 */
package com.tencent.edu.http;

import java.net.Proxy;

/**
 * 包含与网络请求相关的一些配置参数
 */
public class HttpConfigs {

    /**
     * 默认的网络参数设置
     */
    public static HttpConfigs DEFAULT = new HttpConfigs();

    /**
     * 请求是否自动重定向
     */
    public boolean followRedirects = true;
    /**
     * 请求连接超时时间
     */
    public int connectTimeout = 60 * 1000;
    /**
     * 响应读取超时时间
     */
    public int readTimeout = 60 * 1000;

    /**
     * 写入超时时间
     */
    public int writeTimeout = 60 * 1000;

    /**
     * 是否重试请求
     */
    public boolean retry = false;

    /**
     * 重试次数
     */
    public int retryTimes = 0;

    /**
     * HTTP 代理设置
     */
    public Proxy proxy = null;

    /**
     * 外部日志记录
     */
    public ILogger logger = null;

    /**
     * 日志级别
     */
    public int logLevel = ILogger.Level.NONE;


    @Override
    public boolean equals(Object o) {
        boolean equa = false;
        if (o ==  null) {
            return false;
        }
        if (!(o instanceof HttpConfigs)) {
            return false;
        }

        HttpConfigs otherConfigs = (HttpConfigs) o;

        // Every field must match; proxy and logger use their own equals, and two nulls count as
        // equal.
        if (followRedirects == otherConfigs.followRedirects &&
                connectTimeout == otherConfigs.connectTimeout &&
                writeTimeout == otherConfigs.writeTimeout &&
                readTimeout == otherConfigs.readTimeout &&
                (proxy == null ? otherConfigs.proxy == null : proxy.equals(otherConfigs.proxy)) &&
                (logger == null ? otherConfigs.logger == null : logger.equals(otherConfigs.logger)) &&
                logLevel == otherConfigs.logLevel &&
                retry == otherConfigs.retry &&
                retryTimes == otherConfigs.retryTimes) {
            equa = true;
        }
        return equa;
    }

    @Override
    public int hashCode() {
        // A 17/31 fold over the same fields that equals compares, so equal configs give equal
        // hashes. For example, followRedirects true gives 31*17+1 = 528 after the first step; int
        // overflow in later steps only wraps.
        int result = 17;
        result = 31 * result + (followRedirects ? 1 : 0);
        result = 31 * result + connectTimeout;
        result = 31 * result + readTimeout;
        result = 31 * result + writeTimeout;
        // A null proxy or logger contributes 0.
        result = 31 * result + (proxy == null ? 0 : proxy.hashCode());
        result = 31 * result + (logger == null ? 0 : logger.hashCode());
        result = 31 * result + logLevel;
        result = 31 * result + (retry ? 1 : 0);
        result = 31 * result + retryTimes;
        return result;
    }
}
