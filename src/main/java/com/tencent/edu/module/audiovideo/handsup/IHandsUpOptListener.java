/*
 * Callbacks for taps on the hands-up view: raise the hand, cancel a pending raise, and stop
 * speaking.
 */
package com.tencent.edu.module.audiovideo.handsup;

interface IHandsUpOptListener {

    void onHandsUp();

    void onHandsUpCancel();

    void onTalkCancel();
}
