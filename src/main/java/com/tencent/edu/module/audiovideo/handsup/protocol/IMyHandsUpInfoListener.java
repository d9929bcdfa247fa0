/*
 * Receives the result of a hands-up state query: one of three states and the count of entries
 * ranked ahead, or an error.
 */
package com.tencent.edu.module.audiovideo.handsup.protocol;

public interface IMyHandsUpInfoListener {

    /**
     * 我的举手普通状态
     */
    int STATE_NORMAL = 0;

    /**
     * 我的举手已经举手
     */
    int STATE_HANDS_UP = 1;

    /**
     * 我的举手已经上台发言
     */
    int STATE_ON_TALK = 2;

    void onMyHandsUpInfo(int state, int waitNum);

    void onError(int code, String msg);
}
