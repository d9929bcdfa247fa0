/*
 * Lazily creates one shared instance, using a null check, a lock on the class and a second null
 * check; the class has no other members.
 */
package com.tencent.edu.module.userinterest.data;

public class UserInterestFetcher {
    public static UserInterestFetcher mInstance;

    public static UserInterestFetcher getInstance() {
        if (mInstance == null) {
            synchronized (UserInterestFetcher.class) {
                if (mInstance == null) {
                    mInstance = new UserInterestFetcher();
                }
            }
        }
        return mInstance;
    }

}
