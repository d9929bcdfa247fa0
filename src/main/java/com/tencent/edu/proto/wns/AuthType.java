/*
 * Maps the integer auth codes to named auth requirements, with UnKnown as the fallback for codes
 * it does not know.
 */
package com.tencent.edu.proto.wns;

/**
 * CS 需要校验身份的类型。
 */
public enum AuthType {
    UnKnown(0),     // 不可知。
    WithAuth(1),    // 需要校验身份。
    WithoutAuth(2), // 不需要校验身份。
    EitherAuth(3);  // 校验不校验身份，都正常。

    public final int intType;

    AuthType(int type) {
        intType = type;
    }

    /**
     * Scans values() in order; any code without a match, such as 7, yields UnKnown rather than
     * null or an exception.
     */
    public static AuthType valueOf(int intValue) {
        for (AuthType type : values()) {
            if (type.intType == intValue) {
                return type;
            }
        }

        return UnKnown;
    }

}
