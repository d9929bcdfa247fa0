/*
 * Tracks the estimated byte size of memory-cache entries and evicts the least recent ones when a
 * limit is passed. access links each entry into a MemeryCustomLinkedList and adds its size to an
 * atomic counter. When the total exceeds the limit, entries are taken from the tail until the
 * total is at most three quarters of the limit, and each one is handed to the listener.
 * setRemoveStrategyListener must be called before access can evict, because access calls the
 * listener directly.
 */
package com.tencent.edu.kernel.listdatacache;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.listdatacache.MemeryCustomLinkedList.CacheObject;

import java.util.concurrent.atomic.AtomicInteger;

public class MemeryRemoveStrategy {

    private static final String TAG = "MemeryRemoveStrategy";

    public interface IRemoveStrategyListener {
        void onCompleted(int errorCode, CacheObject object);
    }

    /**
     * Running total of the sizes of linked entries; it is changed only when an entry is linked,
     * unlinked or reset.
     */
    private final AtomicInteger mCacheSize;

    private MemeryCustomLinkedList mLinkedList = null;
    private IRemoveStrategyListener mListener = null;

    private int mLimitedSize = 0;

    public MemeryRemoveStrategy(int limitedSize, boolean accessOrder) {
        mLimitedSize = limitedSize;
        mCacheSize = new AtomicInteger();
        mLinkedList = new MemeryCustomLinkedList(accessOrder);
    }

    /**
     * Sums the request and response lengths, the default-charset byte lengths of cmd and key, and
     * 8 bytes for the time. Example: request 10, response 100, cmd "abc", key "12345" gives
     * 10+100+3+5+8 = 126.
     */
    private int getValueSize(CacheObject value) {

        if (value == null) {
            return 0;
        }

        int reqBodySize = 0, rspBodySize = 0, cmdSize = 0, keySize = 0, timeSize = Long.SIZE / 8;

        if (value.getReqBody() != null) {
            reqBodySize = value.getReqBody().length;
        }

        if (value.getRspBody() != null) {
            rspBodySize = value.getRspBody().length;
        }

        if (value.getCmd() != null) {
            cmdSize = value.getCmd().getBytes().length;
        }

        if (value.getKey() != null) {
            keySize = value.getKey().getBytes().length;
        }

        return reqBodySize + rspBodySize + cmdSize + keySize + timeSize;
    }

    private void reset() {
        mCacheSize.set(0);
        mLinkedList.clear();
    }

    public synchronized void access(CacheObject value) {

        // An entry as large as the limit is never tracked, e.g. a 1000-byte entry with limit 1000
        // is ignored.
        if (getValueSize(value) >= mLimitedSize) {
            return;
        }

        // 首先检测头部元素
        if (!mLinkedList.contain(value)) { // 重要！必须先contain一次
            // Size is added only when the entry is newly linked, so repeated access does not count
            // it twice.
            if (mLinkedList.add(value)) {
                int addcachesize = getValueSize(value);

                mCacheSize.addAndGet(addcachesize);
            }
        } else {
            mLinkedList.contain(value);
        }

        int cacheSize = mCacheSize.get();

        // Example: limit 1000 and total 1100 evicts from the tail until the total is 750 or less.
        if (cacheSize > mLimitedSize) {

            int loopCount = 0;
            while (cacheSize > mLimitedSize * 3 / 4) {

                // 发现异常！
                if (loopCount > 2000) {
                    // After more than 2000 evictions the list and counter are cleared and the
                    // listener gets -1 with null. This also ends the loop if the list runs empty,
                    // because removeNext then returns null and getValueSize(null) leaves the total
                    // unchanged.
                    reset();
                    mListener.onCompleted(-1, null);
                    LogUtils.e(TAG, "what happen dead looper");
                    break;
                }

                CacheObject last = mLinkedList.removeNext();
                cacheSize = mCacheSize.addAndGet(-getValueSize(last));
                // Code 0 hands the evicted entry to the owner so it can drop it from its own map.
                mListener.onCompleted(0, last);
                loopCount++;
                LogUtils.d(TAG, "Memery Cache full LRU clearOldCache cache, size: " + cacheSize);

            }
        }

    }

    /**
     * Subtracts the size only when the entry was linked, so removing the same entry twice
     * subtracts once.
     */
    public synchronized CacheObject remove(CacheObject key) {

        CacheObject object = null;

        if (mLinkedList.remove(key)) {
            object = key;
            mCacheSize.addAndGet(-getValueSize(key));
        }

        return object;
    }

    public synchronized void setRemoveStrategyListener(IRemoveStrategyListener listener) {
        mListener = listener;
    }

}
