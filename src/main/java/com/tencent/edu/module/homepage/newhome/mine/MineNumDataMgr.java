/*
 * Keeps per-user badge counters (chat, system and general messages, coupons, cash back, unread
 * messages) in static fields backed by UserDB. Each getter reads its key from UserDB only while
 * its cached field is -1, then serves the cached value. Each saver updates the cache and writes
 * through to UserDB. The cached values are shared by the whole process, and no method in this
 * class sets them back to -1 after the first load.
 */
package com.tencent.edu.module.homepage.newhome.mine;

import android.text.TextUtils;

import com.tencent.edu.kernel.UserDB;

public class MineNumDataMgr {

    private static final String USERDB_KEY_REDENVELOPE_MSG_NUM = "redenvelope_msg_num";
    private static final String USERDB_KEY_ASSISTANT_MSG_NUM = "assistant_msg_num";
    private static final String USERDB_KEY_SYS_MSG_NUM = "sys_msg_num";
    private static final String USERDB_KEY_CHAT_MSG_NUM = "chat_msg_num";
    private static final String USERDB_KEY_UNREAD_MSG_NUM = "unReadMsgNum";
    private static final String USERDB_KEY_MSG_NUM = "msg_num";
    private static final String USERDB_KEY_COUPON_NUM = "coupon_num";
    private static final String USERDB_KEY_CASH_BACK = "cash_back";
    /**
     * -1 marks a counter not yet read from UserDB; any other value is returned as is.
     */
    private static int mChatNum = -1;
    private static int mUnReadMsgNum = -1;
    private static int mMsgNum = -1;
    private static int mCouponNum = -1;
    private static int mCashBack = -1;
    private static int mSysMsgNum = -1;


    public static void clearCashBack() {
        saveCashBack(0);
    }

    /**
     * Zeroes only the general message and coupon counts; the chat, system, unread and cash-back
     * counts are left as they are.
     */
    public static void clearMsgNum() {
        saveMsgNum(0);
        saveCouponMsgNum(0);
    }

    public static int getCashBack() {
        if (mCashBack == -1) {
            String tmp = UserDB.readUserValue(USERDB_KEY_CASH_BACK);
            // A missing or empty stored value reads as 0, and a non-numeric value makes
            // `Integer.valueOf` throw NumberFormatException. The other string-backed getters
            // behave the same way.
            mCashBack = (TextUtils.isEmpty(tmp) ? 0 : Integer.valueOf(tmp).intValue());
        }
        return mCashBack;
    }

    public static int getChatMsgNum() {
        if (mChatNum == -1) {
            String tmp = UserDB.readUserValue(USERDB_KEY_CHAT_MSG_NUM);
            mChatNum = (TextUtils.isEmpty(tmp) ? 0 : Integer.valueOf(tmp).intValue());
        }
        return mChatNum;
    }

    public static int getCouponMsgNum() {
        if (mCouponNum == -1) {
            String tmp = UserDB.readUserValue(USERDB_KEY_COUPON_NUM);
            mCouponNum = (TextUtils.isEmpty(tmp) ? 0 : Integer.valueOf(tmp).intValue());
        }
        return mCouponNum;
    }

    public static int getMsgNum() {
        if (mMsgNum == -1) {
            String tmp = UserDB.readUserValue(USERDB_KEY_MSG_NUM);
            mMsgNum = (TextUtils.isEmpty(tmp) ? 0 : Integer.valueOf(tmp).intValue());
        }
        return mMsgNum;
    }

    public static int getSysMsgNum() {
        if (mSysMsgNum == -1) {
            String tmp = UserDB.readUserValue(USERDB_KEY_SYS_MSG_NUM);
            mSysMsgNum = (TextUtils.isEmpty(tmp) ? 0 : Integer.valueOf(tmp).intValue());
        }
        return mSysMsgNum;
    }

    public static int getUnReadMsgNum() {
        if (mUnReadMsgNum == -1) {
            // Unread count is stored as an int through `readIntValue`/`writeValue`, unlike the
            // other counters which are stored as strings, so this key must keep using that pair.
            mUnReadMsgNum = UserDB.readIntValue(USERDB_KEY_UNREAD_MSG_NUM);
        }
        return mUnReadMsgNum;
    }

    public static void saveCashBack(int cashBack) {
        mCashBack = cashBack;
        // Stored as decimal text, which the matching getter parses back with `Integer.valueOf`.
        UserDB.writeUserValue(USERDB_KEY_CASH_BACK, String.valueOf(cashBack));
    }

    public static void saveChatMsgNum(int chatNum) {
        mChatNum = chatNum;
        UserDB.writeUserValue(USERDB_KEY_CHAT_MSG_NUM, String.valueOf(chatNum));
    }

    public static void saveCouponMsgNum(int couponNum) {
        mCouponNum = couponNum;
        UserDB.writeUserValue(USERDB_KEY_COUPON_NUM, String.valueOf(couponNum));
    }

    public static void saveMsgNum(int msgNum) {
        mMsgNum = msgNum;
        UserDB.writeUserValue(USERDB_KEY_MSG_NUM, String.valueOf(msgNum));
    }

    public static void saveSysMsgNum(int sysMsgNum) {
        mSysMsgNum = sysMsgNum;
        UserDB.writeUserValue(USERDB_KEY_SYS_MSG_NUM, String.valueOf(sysMsgNum));
    }

    public static void saveUnReadMsgNum(int unReadMsgNum) {
        mUnReadMsgNum = unReadMsgNum;
        UserDB.writeValue(USERDB_KEY_UNREAD_MSG_NUM, unReadMsgNum);
    }
}
