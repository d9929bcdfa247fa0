/*
 * Enumerates configuration item kinds, each tied to a fixed numeric id that getValue returns.
 */
package com.tencent.edutea.csc;

public enum  CSCItemType {
    invalid(0),
    publicNoticeConfig(50001),
    autoReconnectConfig(50002),
    installerSpeedConfig(50003);

    CSCItemType(int i) {
        value = i;
    }

    public int getValue() {
        return value;
    }

    private final int value;
}
