/*
 * Two-level cache of CacheData records keyed by table name and key: a per-table in-memory LruCache
 * sits in front of a SettingsDatabaseMgr store. Reads check memory first and copy database hits
 * into memory. Writes go to both levels. A remove with a null key empties that table's memory
 * cache and passes the null key on to the database manager. onCreate must run before any get, put
 * or remove, because it creates the database manager.
 */
package com.tencent.edu.framework.settings;

import android.content.Context;

import androidx.collection.LruCache;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.component.PersistentAppComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 接口数据cache
 *
 */
public class CacheManager extends PersistentAppComponent {

    public static CacheManager getInstance() {
        return EduFramework.getAppComponent(CacheManager.class);
    }

    /**
     * Maps each table name to its own LruCache, so entries from different tables never evict each
     * other.
     */
    private final Map<String, LruCache<String, CacheData>> mMemoryCaches = new HashMap<String, LruCache<String, CacheData>>();
    private SettingsDatabaseMgr mDatabaseCacheMgr;

    /**
     * One in-memory LRU per table, created on first use. The lookup inside the lock stops
     * two threads from each creating a cache for the same table.
     */
    private LruCache<String, CacheData> getMemoryCache(String tableName) {
        LruCache<String, CacheData> lruCache;
        synchronized (CacheManager.class) {
            lruCache = mMemoryCaches.get(tableName);
            if (lruCache == null) {
                // With the default entry size of one, each table holds at most 50 records in
                // memory before the least recently used is evicted.
                lruCache = new LruCache<String, CacheData>(50);
                mMemoryCaches.put(tableName, lruCache);
            }
        }
        return lruCache;
    }

    public void clearCache() {
        // A null key clears the whole table, here the two request-cache tables.
        remove("protocol_request_cache", null);
        remove("offline_request", null);
    }

    public CacheData get(String tableName, String key) {
        // A null table name or key returns null without touching either cache level.
        if (tableName != null && key != null) {
            CacheData cacheData;
            cacheData = getMemoryCache(tableName).get(key);
            if (cacheData == null) {
                // On a memory miss the database is asked, and a database miss returns null without
                // caching anything.
                cacheData = mDatabaseCacheMgr.getCache(tableName, key);
                if (cacheData != null) {
                    getMemoryCache(tableName).put(key, cacheData);
                }
            }
            return cacheData;
        }
        return null;
    }

    public List<CacheData> get(String tableName, String key, String[] keyValues) {
        // 暂时先不实现这个功能
        return new ArrayList<CacheData>();
    }

    @Override
    protected void onCreate(Context context) {
        super.onCreate(context);
        // A null account argument, the same one Settings passes for its global database.
        mDatabaseCacheMgr = new SettingsDatabaseMgr(context, null);
    }

    public boolean put(String tableName, String key, CacheData data) {
        if (tableName != null && key != null && data != null) {
            getMemoryCache(tableName).put(key, data);
            // Memory is updated before the database write, so the entry stays in memory even when
            // this returns false.
            return mDatabaseCacheMgr.put(tableName, key, data);
        }
        return false;
    }

    public void put(String tableName, CacheData data, String keyName, String[] keyValues) {

    }

    public void remove(String tableName, String key) {
        if (key != null) {
            getMemoryCache(tableName).remove(key);
        } else {
            getMemoryCache(tableName).evictAll();
        }
        mDatabaseCacheMgr.removeCache(tableName, key);
    }

    public void remove(String tableName, String keyName, String[] keyValues) {

    }
}
