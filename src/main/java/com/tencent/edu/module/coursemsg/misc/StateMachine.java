/*
 * Holds the current user's chat restrictions as one bit mask in a process-wide singleton. Speech,
 * picture and flower bans each own one bit, so they combine freely: speech plus flower is 0x1 |
 * 0x4 = 5. Each setter sets or clears only its own bit and returns the whole mask. setState
 * overwrites every bit at once.
 */
package com.tencent.edu.module.coursemsg.misc;

public class StateMachine {
    public static final int STATE_NORMAL = 0x0;
    public static final int BLACK_CTRL_FORBID_SPEECH = 0x1;
    /** 被禁止图片 */
    public static final int BLACK_CTRL_FORBID_PIC = 0x2;
    public static final int BLACK_CTRL_FORBID_FLOWER = 0x4;

    /**
     * Created lazily by getInstance, which is synchronized on the class so that two threads cannot
     * create two instances.
     */
    private static StateMachine mInstance;

    private int mState = STATE_NORMAL;

    public synchronized static StateMachine getInstance() {
        if (null == mInstance) {
            mInstance = new StateMachine();
        }
        return mInstance;
    }

    public final int getState() {
        return mState;
    }

    /**
     * 是否被禁言
     *
     * @return 如果被禁言返回true
     */
    public final boolean hasForbidSpeech() {
        return (mState & BLACK_CTRL_FORBID_SPEECH) != 0;
    }

    public final boolean hasForbidPic() {
        return (mState & BLACK_CTRL_FORBID_PIC) != 0;
    }

    public final boolean hasForbidFlower() {
        return (mState & BLACK_CTRL_FORBID_FLOWER) != 0;
    }

    public int setForbidSpeech(boolean isForbid) {
        if (isForbid) {
            mState |= BLACK_CTRL_FORBID_SPEECH;
        } else {
            // Clearing keeps the other bits; for example, a mask of 5 becomes 5 & ~1 = 4.
            mState &= ~BLACK_CTRL_FORBID_SPEECH;
        }
        return mState;
    }

    public int setForbidPic(boolean isForbid) {
        if (isForbid) {
            mState |= BLACK_CTRL_FORBID_PIC;
        } else {
            mState &= ~BLACK_CTRL_FORBID_PIC;
        }
        return mState;
    }

    public int setForbidFlower(boolean isForbid) {
        if (isForbid) {
            mState |= BLACK_CTRL_FORBID_FLOWER;
        } else {
            mState &= ~BLACK_CTRL_FORBID_FLOWER;
        }
        return mState;
    }

    /**
     * Accepts any int, including bits that none of the constants name.
     */
    public final void setState(int state) {
        mState = state;
    }
}
