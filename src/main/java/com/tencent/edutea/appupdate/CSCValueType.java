package com.tencent.edutea.appupdate;

/**
 * Desc: CSCValue Type
 */
public enum CSCValueType {
    /**
     * Values differ from ordinals. Requests use getValue, which gives 1 for buffer.
     */
    invalid(9999), //无效的值
    textOrUrl(0), //文字或者课链接
    buffer(1); //buf

    private final int value;

    CSCValueType(int value) {
        this.value = value;
    }
    public int getValue() {
        return value;
    }
}
