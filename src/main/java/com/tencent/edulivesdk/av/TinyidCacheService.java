/*
 * Keeps a process-wide, in-memory cache that maps identifier strings to tinyid numbers for short
 * spans. instance creates the single service and its list on first use. put checks the pair,
 * purges expired entries and any entry with the same identifier, then appends if the list is under
 * its cap. Both lookups scan the list in insertion order and renew the timestamp of the entry they
 * return, so an entry lives 60 seconds from its last use. Exceptions inside put and get are caught
 * and printed.
 */
package com.tencent.edulivesdk.av;

import com.tencent.edu.utils.EduLog;

import java.util.ArrayList;
import java.util.List;

public class TinyidCacheService {
    /**
     * One cache entry. Its timestamp starts at creation time and moves forward with each
     * successful get.
     */
    public class TinyidContext {
        TinyidContext(long tId, String identifier) {
            mTinyid = tId;
            mTimestamp = System.currentTimeMillis();
            mIndentiier = identifier;
        }

        public long mTinyid;
        public long mTimestamp;
        public String mIndentiier;
    }

    private static TinyidCacheService mTinyidService;

    /**
     * Entries not put or read for this long are ignored by get and dropped by the next put.
     */
    private long mExpireTime = 60 * 1000;//  60 second
    /**
     * When 100 live entries remain after purging, a new put is dropped rather than evicting an
     * older entry.
     */
    private long mCacheMaxSize = 100;
    private static List<TinyidContext> mCacheTable;
    private static String TAG = "AVTrace|TinyidCacheService|";

    /**
     * Walks from the end so removing index i never shifts an index still to be visited.
     * Identifiers match ignoring case, so "Abc" replaces "abc".
     */
    private void RemoveInvalidNode(String indentifier) {
        int i = mCacheTable.size() - 1;
        while (i >= 0) {
            TinyidContext tinyidCacheElement = mCacheTable.get(i);
            if (tinyidCacheElement.mIndentiier.equalsIgnoreCase(indentifier)) {
                mCacheTable.remove(i);
                EduLog.i(TAG,"mCacheTable.remove(index):" + i);
            }
            else if (System.currentTimeMillis() - tinyidCacheElement.mTimestamp >= mExpireTime) {
                mCacheTable.remove(i);
                EduLog.i(TAG, "mCacheTable.remove(index);:" + i);
            }
            i --;
        }
    }

    private void RemoveInvalidNode(long tinyid) {

    }

    /**
     * The list is created together with the first instance, so the static table exists for any
     * caller reaching put or get through instance().
     */
    public static TinyidCacheService instance() {
        if (mTinyidService != null) {
            return  mTinyidService;
        }

        mTinyidService = new TinyidCacheService();
        mCacheTable = new ArrayList<TinyidContext>();
        EduLog.i(TAG,"Start Service TinyidCache.........");
        return mTinyidService;
    }

    private boolean isValidCheck(String indentifier, long tinyid) {
        // Rejects empty identifiers, tinyids of 0 or less, and identifiers of 20 characters or
        // more; for example, a 19-character identifier with tinyid 5 passes.
        if (!indentifier.isEmpty() && tinyid > 0 && indentifier.length() < 20) {
            return  true;
        }

        return false;
    }

    public void put(String indentifier, long tinyid) {
        try {
            if (!isValidCheck(indentifier, tinyid)) {
                EduLog.i(TAG,"put.isValidCheck failed.");
                return ;
            }

            //遍历移除过期的元素和同标识的元素
            RemoveInvalidNode(indentifier);

            // Checked after purging, so expired and replaced entries free space first.
            if (mCacheTable.size() >= mCacheMaxSize) {
                EduLog.i(TAG, "insert indentifier :" + indentifier + " tinyid:" + tinyid + " failed. list size is full.");
                return;
            }

            TinyidContext element = new TinyidContext(tinyid, indentifier);
            mCacheTable.add(element);
            EduLog.i(TAG, "insert indentifier :" + indentifier + " tinyid:" + tinyid + " ok.");
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public TinyidContext get(long tinyid) {
        try {

            for (int i = 0; i < mCacheTable.size(); i++) {
                TinyidContext element = mCacheTable.get(i);
                // Returns the first live match. put removes duplicates by identifier only, so two
                // identifiers can share a tinyid, and the earlier entry wins.
                if (element.mTinyid == tinyid && System.currentTimeMillis() - element.mTimestamp < mExpireTime)  {
                    // Renewing the timestamp keeps entries that are in use from expiring.
                    element.mTimestamp = System.currentTimeMillis();
                    EduLog.i(TAG, "TinyidContext get( long tinyid )" + tinyid + " indentifier:" + element.mIndentiier + " index:" + i + " element.mTimestamp:" + element.mTimestamp);
                    return element;
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    public TinyidContext get(String identifier) {
        try {
            for (int i = 0; i < mCacheTable.size(); i++) {
                TinyidContext element = mCacheTable.get(i);
                // Matches ignoring case, like the purge in put.
                if (element.mIndentiier.equalsIgnoreCase(identifier) && System.currentTimeMillis() - element.mTimestamp < mExpireTime)  {
                    element.mTimestamp = System.currentTimeMillis();
                    EduLog.i(TAG, "TinyidContext get( long tinyid )" + element.mTinyid + " indentifier:" + element.mIndentiier + " index:" + i + " element.mTimestamp:" + element.mTimestamp);
                    return element;
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }
}
