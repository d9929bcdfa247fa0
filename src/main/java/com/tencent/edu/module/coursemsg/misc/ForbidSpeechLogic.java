package com.tencent.edu.module.coursemsg.misc;

import android.os.SystemClock;

import java.util.Locale;

/**
 * The student's own chat restrictions in one class, as ForbidSpeech learns them from the fetches
 * and pushes: speech banned for the class or for him alone, flowers banned, black list, and the
 * wait after entering the room before he may speak. The control bitmaps of the speech ban and
 * the black list are kept as the server sent them.
 */
public class ForbidSpeechLogic {
    private boolean mIsForbidSpeech;
    private boolean mIsForbidSpeechSingle;
    private boolean mIsForbidFlower;
    private boolean mIsBlackList;
    private int mForbidSpeechMask;
    private int mBlackListMask;

    private boolean mIsFetchSpeechDone;
    private boolean mIsFetchPicDone;
    private boolean mIsFetchFlowerDone;
    private boolean mIsFetchBlackListDone;

    /**
     * When, on the elapsed-time clock, the entry wait ends; 0 means there is none.
     */
    private long mEntryLimitEndTime;

    public void init() {
        reset();
    }

    public void reset() {
        mIsForbidSpeech = false;
        mIsForbidSpeechSingle = false;
        mIsForbidFlower = false;
        mIsBlackList = false;
        mForbidSpeechMask = 0;
        mBlackListMask = 0;
        mIsFetchSpeechDone = false;
        mIsFetchPicDone = false;
        mIsFetchFlowerDone = false;
        mIsFetchBlackListDone = false;
        mEntryLimitEndTime = 0;
    }

    /**
     * True once the fetches that decide the speech and flower state (speech, flower, black list)
     * have all answered.
     */
    public boolean isRequestDone() {
        return mIsFetchSpeechDone && mIsFetchFlowerDone && mIsFetchBlackListDone;
    }

    public void setIsFetchSpeechDone(boolean done) {
        mIsFetchSpeechDone = done;
    }

    public void setIsFetchPicDone(boolean done) {
        mIsFetchPicDone = done;
    }

    public void setIsFetchFlowerDone(boolean done) {
        mIsFetchFlowerDone = done;
    }

    public void setIsFetchBlackListDone(boolean done) {
        mIsFetchBlackListDone = done;
    }

    public void setForbidSpeechMask(int mask) {
        mForbidSpeechMask = mask;
    }

    public void setBlackListMask(int mask) {
        mBlackListMask = mask;
    }

    public void setIsForbidSpeech(boolean forbid) {
        mIsForbidSpeech = forbid;
    }

    public void setIsForbidSpeechSingle(boolean forbid) {
        mIsForbidSpeechSingle = forbid;
    }

    public void setIsForbidFlower(boolean forbid) {
        mIsForbidFlower = forbid;
    }

    public void setIsBlackList(boolean isBlackList) {
        mIsBlackList = isBlackList;
    }

    public boolean isForbidSpeech() {
        return mIsForbidSpeech;
    }

    /**
     * Banned alone: by the teacher's single ban or by the black list.
     */
    public boolean isForbidSpeechSingle() {
        return mIsForbidSpeechSingle || mIsBlackList;
    }

    public boolean isForbidFlower() {
        return mIsForbidFlower;
    }

    /**
     * Any ban on speaking: the class ban, the single ban or the black list.
     */
    public boolean isForbidSpeechWithBlackList() {
        return mIsForbidSpeech || mIsForbidSpeechSingle || mIsBlackList;
    }

    /**
     * Starts the wait after entering the room: seconds from now; 0 or less ends it.
     */
    public void setEntryLimitTime(int seconds) {
        mEntryLimitEndTime = seconds > 0 ? SystemClock.elapsedRealtime() + seconds * 1000L : 0;
    }

    public boolean isForbidSpeechByEntryRoom() {
        return getEntryLimitSecondsLeft() > 0;
    }

    /**
     * What is left of the entry wait, for the toast, e.g. "1分05秒" or "30秒".
     */
    public String getEntryLimitTimeToast() {
        int left = getEntryLimitSecondsLeft();
        if (left >= 60) {
            return String.format(Locale.getDefault(), "%d分%02d秒", left / 60, left % 60);
        }
        return String.format(Locale.getDefault(), "%d秒", left);
    }

    private int getEntryLimitSecondsLeft() {
        if (mEntryLimitEndTime == 0) {
            return 0;
        }
        long leftMs = mEntryLimitEndTime - SystemClock.elapsedRealtime();
        return leftMs <= 0 ? 0 : (int) ((leftMs + 999) / 1000);
    }
}
