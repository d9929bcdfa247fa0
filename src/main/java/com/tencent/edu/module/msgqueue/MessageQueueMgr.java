/*
 * Stores failed outgoing protobuf requests in the database table msg_queue, keyed by account uin,
 * and resends them later. TrustPBSender stores a request through addOfflineMessage when its send
 * errors. init, and each change from no network to mobile or Wi-Fi, calls handleOfflineMsg, which
 * schedules one run 8 seconds later on the sub-thread handler. That run starts a thread that, if a
 * network is present, calls sendOfflineMessage to replay the account's rows oldest first, blocking
 * on each reply through PBSyncListener. A row is deleted after a success or its last try;
 * otherwise its try_left is lowered.
 */
package com.tencent.edu.module.msgqueue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Handler;
import android.text.TextUtils;

import com.google.code.http4j.utils.IOUtils;
import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.misc.NetworkState;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.datamgr.database.CourseDatabaseManager;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.login.mgr.AccountMgr;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.CSMessageImp;
import com.tencent.edu.kernel.protocol.PBMsgHelper;

public class MessageQueueMgr {

    private static final String TAG = "edu_MessageQueueMgr";
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile MessageQueueMgr sInstance;

    /**
     * Field initializers run before this body, so mNetStateChanged is already set when it is
     * registered.
     */
    private MessageQueueMgr() {
        NetworkState.addNetworkStateListener(mNetStateChanged);
    }

    /**
     * Only a change from no network to mobile or Wi-Fi triggers a resend; losing or switching a
     * connection does nothing.
     */
    private NetworkState.INetworkStateListener mNetStateChanged = new NetworkState.INetworkStateListener() {

        @Override
        public void onNetMobile2None() {

        }

        @Override
        public void onNetMobile2Wifi() {

        }

        @Override
        public void onNetNone2Mobile() {
            handleOfflineMsg();
        }

        @Override
        public void onNetNone2Wifi() {
            handleOfflineMsg();
        }

        @Override
        public void onNetWifi2Mobile() {

        }

        @Override
        public void onNetWifi2None() {

        }
    };

    /**
     * Each run starts a new thread, so the blocking sends keep the handler thread free;
     * overlapping threads are serialized because sendOfflineMessage is synchronized.
     */
    private final Runnable mHandleOfflineMsgRun = new Runnable() {
        @Override
        public void run() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d(TAG, "mHandleOfflineMsgRun sendOfflineMessage");
                    // Type 0 is treated as no network here and in sendOfflineMessage; without a
                    // network the run ends and rows wait for the next reconnect.
                    if (NetworkUtil.getNetworkType() != 0) {
                        sendOfflineMessage(AppRunTime.getInstance().getApplication());
                    } else {
                        LogUtils.e(TAG, "mHandleOfflineMsgRun no network");
                    }
                }
            }).start();
        }
    };

    /**
     * The unlocked check skips locking once the instance exists; the locked check stops two racing
     * callers from each constructing one.
     */
    public static MessageQueueMgr getInstance() {
        if (sInstance == null) {
            synchronized (MessageQueueMgr.class) {
                if (sInstance == null) {
                    sInstance = new MessageQueueMgr();
                }
            }
        }
        return sInstance;
    }

    public static void init() {
        LogUtils.d(TAG, "init handleOfflineMsg");
        getInstance().handleOfflineMsg();
    }

    /**
     * Returns the handler's delete result for the _id, or -1 if an SQLException was caught.
     */
    private int deleteMessage(Context pContext, int pId) {
        LogUtils.d(TAG, "deleteMessage:" + pId);
        int r = -1;
        try {
            r = CourseDatabaseManager.getDatabaseHandler().delete("msg_queue", "_id=?",
                                                       new String[] {
                                                               String.valueOf(pId)
                                                       });
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return r;
    }

    private void handleOfflineMsg() {
        LogUtils.d(TAG, "handleOfflineMsg, delay 8s");
        Handler handler = ThreadMgr.getInstance().getSubThreadHandler();
        // Removing before posting collapses calls within the delay into one run timed from the
        // last call: calls at 0 s and 5 s give a single run at 13 s.
        handler.removeCallbacks(mHandleOfflineMsgRun);
        handler.postDelayed(mHandleOfflineMsgRun, 8 * 1000);
    }

    /**
     * Makes the asynchronous send blocking: it waits on PBSyncListener until onError or onReceived
     * fires, then reports success only for error code 0; an interrupt counts as failure.
     */
    private boolean sendMessage(String uin, AuthType pAuthType, String pCmd, int pPbStyle, byte[] pData) {
        PBSyncListener pbListener = new PBSyncListener();
        PBMsgHelper.normalSend(uin, pAuthType, pCmd, pPbStyle, pData, pbListener);

        boolean r = false;
        try {
            if (pbListener.getErrorCode() == 0) {
                r = true;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return r;
    }

    /**
     * Synchronized on the manager so two drain threads never replay the same rows at the same
     * time.
     */
    private synchronized void sendOfflineMessage(Context pContext) {
        String uin = AccountMgr.getInstance().getCurrentAccountData().getAccountId();
        LogUtils.d(TAG, "offlineMessageCount, uin:" + uin);
        // With no logged-in account nothing is sent and queued rows are kept.
        if (TextUtils.isEmpty(uin)) {
            return;
        }

        Cursor cursor = null;
        try {
            // Takes only this account's rows, oldest _id first, so requests are resent in the
            // order they were queued.
            cursor = CourseDatabaseManager.getDatabaseHandler().query("msg_queue", null, "uin=?", new String[] {
                    uin
            }, null, null, "_id ASC");
            if (cursor != null) {
                int msgCount = cursor.getCount();
                LogUtils.d(TAG, "offlineMessageCount:" + msgCount);
                while (cursor.moveToNext()) {
                    int msgId = cursor.getInt(cursor.getColumnIndex("_id"));
                    int authType = cursor.getInt(cursor.getColumnIndex("auth"));
                    String cmd = cursor.getString(cursor.getColumnIndex("cmd"));
                    int pBStyle = cursor.getInt(cursor.getColumnIndex("pb_style"));
                    byte[] data = cursor.getBlob(cursor.getColumnIndex("data"));

                    // try_left is lowered before the attempt: with the default 3, failures store
                    // 2, then 1, and the third failure reaches 0 and deletes the row.
                    int tryCount = cursor.getInt(cursor.getColumnIndex("try_left"));
                    tryCount -= 1;

                    // 发送成功或者次数用尽，则删除记录
                    if (!sendMessage(uin, AuthType.valueOf(authType), cmd, pBStyle, data) && tryCount != 0) {
                        updateMessageTryCount(pContext, msgId, tryCount);
                        // 发送失败且已无网络时停止，等待网络恢复后继续发送
                        if (NetworkUtil.getNetworkType() == 0) {
                            break;
                        }
                    } else {
                        deleteMessage(pContext, msgId);
                    }
                }
            } else {
                LogUtils.d(TAG, "sendOfflineMessage cursor is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.close(cursor);
        }
    }

    /**
     * Called from TrustPBSender on a send error. Rows merge by uin and token: a matching row is
     * overwritten only by a higher version, otherwise it is kept and its _id returned; with no
     * match a row is inserted. Returns -1 for an empty uin or a caught exception.
     */
    long addOfflineMessage(Context pContext, AuthType pAuthType, String pCmd, int pPbStyle, byte[] pData,
                           long pVersion, int pTryCount, String pToken, String pExtra) {
        String uin = AccountMgr.getInstance().getCurrentAccountData().getAccountId();
        if (TextUtils.isEmpty(uin)) {
            LogUtils.d(TAG, "addOfflineMessage, uin is empty return");
            return -1;
        }

        ContentValues values = new ContentValues();
        values.put("uin", uin);
        values.put("auth", pAuthType.intType);
        values.put("cmd", pCmd);
        values.put("pb_style", pPbStyle);
        values.put("data", pData);
        values.put("version", pVersion);
        values.put("try_left", pTryCount);
        values.put("token", pToken);
        values.put("extra", pExtra);

        Cursor cursor = null;
        try {
            // Only the first matching row, the oldest, is compared.
            cursor = CourseDatabaseManager.getDatabaseHandler().query("msg_queue", null, "uin=? AND token=?", new String[] {
                    uin, pToken
            }, null, null, "_id ASC");
            if (cursor != null && cursor.moveToNext()) {
                int msgId = cursor.getInt(cursor.getColumnIndex("_id"));
                long version = cursor.getLong(cursor.getColumnIndex("version"));
                // Example: with stored version 5, incoming 7 replaces every column and resets
                // try_left to pTryCount; incoming 5 or 3 is dropped and the stored retries stand.
                if (version < pVersion) {
                    LogUtils.d(TAG, "update OfflineMessage:" + pToken + " version:" + pVersion);
                    return CourseDatabaseManager.getDatabaseHandler().update("msg_queue", values,
                                                                "_id=?", new String[] {
                                                                        String.valueOf(msgId)
                                                                });
                } else {
                    LogUtils.d(TAG, "ignore OfflineMessage:" + pToken + " version:" + pVersion);
                    return msgId;
                }
            } else {
                LogUtils.d(TAG, "insert OfflineMessage:" + pToken + " version:" + pVersion);
                return CourseDatabaseManager.getDatabaseHandler().insert("msg_queue", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.close(cursor);
        }
        return -1;
    }

    /**
     * Returns the handler's update result, or -1 if an SQLException was caught.
     */
    private int updateMessageTryCount(Context pContext, int pId, int pCount) {
        LogUtils.d(TAG, "updateMessageTryCount:" + pId + " tryCountLeft:" + pCount);
        int r = -1;
        ContentValues values = new ContentValues();
        values.put("try_left", pCount);
        try {
            r = CourseDatabaseManager.getDatabaseHandler().update("msg_queue", values, "_id=?",
                                                           new String[] {
                                                                   String.valueOf(pId)
                                                           });
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return r;
    }

    /**
     * Bridges the callback to a blocking call: both callbacks store the code and set mIsFinish
     * under mWaitLock, then wake any waiter in getErrorCode.
     */
    private static class PBSyncListener implements CSMessageImp.IReceivedListener {

        private final Object mWaitLock = new Object();
        private boolean mIsFinish = false;
        private int mErrorCode;

        /**
         * Waits with no timeout; the mIsFinish check returns at once if a callback already fired
         * before this call.
         */
        public int getErrorCode() throws InterruptedException {
            synchronized (mWaitLock) {
                if (!mIsFinish) {
                    mWaitLock.wait();
                }
            }

            return mErrorCode;
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            synchronized (mWaitLock) {
                mErrorCode = errorCode;
                mIsFinish = true;
                mWaitLock.notifyAll();
            }
        }

        @Override
        public void onReceived(int pErrorCode, byte[] pData) {
            synchronized (mWaitLock) {
                mErrorCode = pErrorCode;
                mIsFinish = true;
                mWaitLock.notifyAll();
            }
        }
    }
}
