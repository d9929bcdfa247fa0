/*
 * Value formats with numeric codes; invalid uses 9999, apart from the real codes 0 and 1.
 */
package com.tencent.edutea.csc;

public enum CSCValueType {
    invalid(9999),
    textOrUrl(0),
    buffer(1);


    CSCValueType(int i) {
        value = i;
    }

    public int getValue() {
        return value;
    }

    private final int value;
};
