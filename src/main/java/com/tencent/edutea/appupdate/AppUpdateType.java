/*
 * Maps update config kinds to the numeric config ID sent in the CSC request.
 */
package com.tencent.edutea.appupdate;

/**
 * Desc: App Update Type
 */
public enum AppUpdateType {
    invalid(0),
    speedConfig(80000);
    private final int value;

    AppUpdateType(int value) {
        this.value = value;
    }
    public int getValue() {
        return value;
    }
}
