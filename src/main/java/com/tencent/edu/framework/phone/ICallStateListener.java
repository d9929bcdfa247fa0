package com.tencent.edu.framework.phone;

/**
 * Phone call state: ringing, in a call (off hook), idle again.
 */
public interface ICallStateListener {
    void onRinging(String incomingNumber);

    void onOffHook(String number);

    void onIdle();
}
