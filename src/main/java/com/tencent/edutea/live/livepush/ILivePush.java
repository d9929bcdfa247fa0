/*
 * Holds one shared constant, PUSH_DELAY_TIME, set to 100, for code using this interface.
 */
package com.tencent.edutea.live.livepush;

public interface ILivePush {
    public static final int PUSH_DELAY_TIME = 100;
}
