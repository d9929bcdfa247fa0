/*
 * Plain record for one cached interface response, holding key, value and metadata fields.
 */
package com.tencent.edu.framework.settings;

/**
 * 接口数据cache
 */
public class CacheData {
    public static final String VERSION = "version";

    public String key;
    public String value;
    public String extra1;
    public long date;
    public long version;
    public byte[] data1;
}
