package com.tencent.edu.module.localdata.data;

import android.text.TextUtils;

import androidx.collection.LruCache;

import com.tencent.edu.common.utils.LogUtils;

import java.util.Arrays;

public class LocalMemoryCacheImp {

    public static final String TAG = "LocalMemoryCacheImp";

    private static final int DEFAULT_LIMIT_SIZE = 64 * 1024;

    // LRU缓存，按KB计算大小
    private LruCache<String, byte[]> mMemory;

    public LocalMemoryCacheImp() {
        // Entry sizes are counted in whole KB, so the limit of 64 * 1024 units is about 64 MB.
        // Sizes round up to whole KB: 1500 bytes counts as 2, and values under 1024 bytes count
        // as 1 toward the limit.
        mMemory = new LruCache<String, byte[]>(DEFAULT_LIMIT_SIZE) {

            @Override
            protected int sizeOf(String key, byte[] value) {
                return (value.length + 1023) / 1024;
            }
        };
    }

    public synchronized byte[] get(String key) {
        if (TextUtils.isEmpty(key) || mMemory == null) {
            LogUtils.i(TAG, "get from memorycache failed for key is null");
            return null;
        }

        return mMemory.get(key);
    }

    public synchronized void put(String key, byte[] value) {
        if (TextUtils.isEmpty(key) || value == null || value.length == 0 || mMemory == null) {
            return;
        }

        // A later put for a key replaces a different value stored before. The get() also marks the
        // entry as recently used.
        if (!Arrays.equals(mMemory.get(key), value)) {
            byte[] ret = mMemory.put(key, value);
            if (ret == null || ret.length == 0) {
                LogUtils.i(TAG, "put into memorycache failed " + key);
            } else {
                LogUtils.i(TAG, "put into memorycache success " + key);
            }
        }
    }

    public synchronized void remove(String key) {
        if (TextUtils.isEmpty(key) || mMemory == null) {
            LogUtils.i(TAG, "remove from memorycache failed for key is null");
            return;
        }

        if (mMemory.get(key) != null) {
            mMemory.remove(key);
        }
    }
}
