/*
 * Keeps the signed-in user's red envelope count in a memory cache backed by UserDB, refreshes it
 * from the server and tells registered listeners about each result. Callers register an
 * OnRedEnvelopeFetchCallback, then call one of the public fetch methods. The course and
 * course-package variants attach a product ID to the request. Each fetch goes through a shared
 * one-second debounce and a network check before it sends a "MyBalanceAccount" WNS request. On
 * success the listener saves the new count and then notifies every callback; on failure it only
 * notifies.
 */
package com.tencent.edu.module.redenvelope;

import android.text.TextUtils;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.UserDB;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.pbmybalanceaccount.PbMyBalanceAccount;
import com.tencent.pbpaytokenlogiccommon.PbPayTokenLogicCommon;

import java.util.ArrayList;
import java.util.List;

public class RedEnvelopeFetcherMgr {
    /**
     * The count is stored under this key as a decimal string, for example "3".
     */
    private static final String USERDB_KEY_MY_REDENVELOPE = "my_redenvelope";
    /**
     * -1 means nothing has been loaded from UserDB yet; after the first read or write it holds the
     * current count.
     */
    private static int mMyRedEnvelop = -1;
    private static List<OnRedEnvelopeFetchCallback> mRedEnvelopeFetchCallbackList = new ArrayList<>();
    /**
     * All fetch variants share this one timestamp, so a course fetch can block a plain fetch made
     * within the same second.
     */
    private static long mLastRequestTime;

    /**
     * A callback already in the list, as judged by equals, is not added again, so it gets each
     * result only once. It stays registered until removeFetchCallback is called.
     */
    public static void addFetchCallback(OnRedEnvelopeFetchCallback callback) {
        if (mRedEnvelopeFetchCallbackList.contains(callback)) {
            return;
        }
        mRedEnvelopeFetchCallbackList.add(callback);
    }

    /**
     * Sets the count to 0 in memory and in UserDB with no server call, so later getMyRedEnvelope
     * calls return 0 until the next successful fetch.
     */
    public static void clearMyRedEnvelope() {
        setMyRecEnvelope(0);
    }

    private static void failCallback(int retCode, String errMsg) {
        if (mRedEnvelopeFetchCallbackList == null) {
            return;
        }
        for (OnRedEnvelopeFetchCallback callback : mRedEnvelopeFetchCallbackList) {
            callback.onFetchError(retCode, errMsg);
        }
    }

    public static void fetchRedEnvelope() {
        fetchRedEnvelope(null);
    }

    /**
     * An empty fid or sid is left unset instead of being sent as an empty value; the product type
     * is always "course".
     */
    public static void fetchRedEnvelopeForCourse(String fid, String sid) {
        PbPayTokenLogicCommon.ProductID productID = new PbPayTokenLogicCommon.ProductID();
        if (!TextUtils.isEmpty(fid)) {
            productID.fid.set(fid);
        }
        if (!TextUtils.isEmpty(sid)) {
            productID.sid.set(sid);
        }
        productID.type.set("course");
        fetchRedEnvelope(productID);
    }

    /**
     * Works like the course variant but uses tid in place of sid and the type "course_package".
     */
    public static void fetchRedEnvelopeForCoursePackage(String fid, String tid) {
        PbPayTokenLogicCommon.ProductID productID = new PbPayTokenLogicCommon.ProductID();
        if (!TextUtils.isEmpty(fid)) {
            productID.fid.set(fid);
        }
        if (!TextUtils.isEmpty(tid)) {
            productID.tid.set(tid);
        }
        productID.type.set("course_package");
        fetchRedEnvelope(productID);
    }

    /**
     * Reads UserDB only while the cache holds -1. A missing or empty stored value gives 0, and
     * stored "3" gives 3. The result is then cached, so later calls skip UserDB until
     * setMyRecEnvelope changes it.
     */
    public static int getMyRedEnvelope() {
        if (mMyRedEnvelop == -1) {
            String out = UserDB.readUserValue(USERDB_KEY_MY_REDENVELOPE);
            mMyRedEnvelop = TextUtils.isEmpty(out) ? 0 : Integer.valueOf(out);
        }
        return mMyRedEnvelop;
    }

    public static void removeFetchCallback(OnRedEnvelopeFetchCallback callback) {
        mRedEnvelopeFetchCallbackList.remove(callback);
    }

    /**
     * Writes the cache and UserDB together so the two never disagree.
     */
    private static void setMyRecEnvelope(int myRedEnvelope) {
        mMyRedEnvelop = myRedEnvelope;
        UserDB.writeUserValue(USERDB_KEY_MY_REDENVELOPE, String.valueOf(mMyRedEnvelop));
    }

    private static void successCallback(int redEnvelope, int balanceState) {
        if (mRedEnvelopeFetchCallbackList == null) {
            return;
        }
        for (OnRedEnvelopeFetchCallback callback : mRedEnvelopeFetchCallbackList) {
            callback.onFetchSuccess(redEnvelope, balanceState);
        }
    }

    /**
     * A null productID sends a request for the overall balance with no product attached.
     */
    private static void fetchRedEnvelope(PbPayTokenLogicCommon.ProductID productID) {
        long now = System.currentTimeMillis();
        // Example: with a fetch at 5000 ms, a second fetch at 5600 ms is dropped here with no
        // callback, and a third at 6100 ms goes ahead.
        if (now - mLastRequestTime < 1000) { // 1s内防抖
            LogUtils.d("RedEnvelopeFetcherMgr", "too fast to fetch data");
            return;
        }

        // The time is recorded before the network check, so an attempt made offline still blocks
        // further attempts for the next second.
        mLastRequestTime = now;

        if (!NetworkUtil.isNetworkAvailable()) {
            // When offline the method returns without calling failCallback, so listeners hear
            // nothing about this attempt.
            return;
        }

        PbMyBalanceAccount.MyBalanceAccountReq req = new PbMyBalanceAccount.MyBalanceAccountReq();
        if (productID != null) {
            req.productid.set(productID);
        }

        // A WeChat login sends its A2 key and any other login sends the QQ skey, both in the same
        // skey field.
        String skey = KernelUtil.isWXLogin() ? KernelUtil.getWXA2Key() :
                KernelUtil.getQQSkey();
        req.skey.set(skey);

        WnsRequest<PbMyBalanceAccount.MyBalanceAccountRsp> wnsRequest =
                new WnsRequest<>(AuthType.WithAuth, "MyBalanceAccount", req,
                        PbMyBalanceAccount.MyBalanceAccountRsp.class);

        ICSRequestListener<PbMyBalanceAccount.MyBalanceAccountRsp>
                listener = new ICSRequestListener<PbMyBalanceAccount.MyBalanceAccountRsp>() {

            @Override
            public void onError(int errCode, String errMsg) {
                failCallback(errCode, errMsg);
            }

            @Override
            public void onReceived(int errCode, String errMsg, PbMyBalanceAccount.MyBalanceAccountRsp rsp) {
                // A response that arrives with a non-zero code goes to the same failure path as a
                // transport error, and the cached count stays as it was.
                if (errCode != 0) {
                    failCallback(errCode, errMsg);
                    return;
                }

                int redEnvelope = rsp.uint32_my_redenvelope.get();
                int balanceState = rsp.uint32_balance_state.get();
                LogUtils.i("RedEnvelopeFetcherMgr", "redEnvelope=" + redEnvelope + ",balanceState=" + balanceState);
                // The count is saved before callbacks run, so a callback that calls
                // getMyRedEnvelope already sees the new value.
                setMyRecEnvelope(redEnvelope);
                successCallback(redEnvelope, balanceState);
            }
        };

        // The UI handler is passed to execute together with the listener.
        ProtocolManager.getInstance().execute(wnsRequest, listener, EduFramework.getUiHandler());
    }

    /**
     * Registered callbacks get every fetch outcome, including fetches that other callers started.
     */
    public interface OnRedEnvelopeFetchCallback {
        void onFetchError(int retCode, String errMsg);

        void onFetchSuccess(int myRedEnvelope, int balance);
    }
}
