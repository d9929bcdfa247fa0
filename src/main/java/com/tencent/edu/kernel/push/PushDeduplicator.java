/*
 * Filters push messages whose positive room_seq was already seen, keeping a bounded,
 * insertion-ordered cache of seqs. Messages with room_seq 0 or less always pass. Repeats inside
 * the same list are dropped too, because the first copy is cached before the next is checked.
 * Access to the cache is synchronized on the set itself.
 */
package com.tencent.edu.kernel.push;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PushDeduplicator {

    // 最大 msg id 缓存
    private final static int MAX_CACHE_SIZE = 100;
    /**
     * LinkedHashSet keeps insertion order, so the first element the iterator returns is the oldest
     * seq.
     */
    private final Set<Long> mMsgIdCache = new LinkedHashSet<>();

    private void removeOldestCacheIfNeed() {
        // Runs after each add, so the size peaks at 100 and drops back to 99: evicting the oldest
        // keeps at most 99 between calls.
        if (mMsgIdCache.size() < MAX_CACHE_SIZE) {
            return;
        }

        Iterator<Long> iterator = mMsgIdCache.iterator();
        if (iterator.hasNext()) {
            iterator.next();
            iterator.remove();
        }
    }

    /**
     * 目前先只处理房间消息的
     */
    public void deduplicate(List<PushMsgInfo> pushInfoList, PushDeduplicationCallback callback) {
        if (pushInfoList == null || pushInfoList.isEmpty()) {
            return;
        }

        List<PushMsgInfo> filteredList = new ArrayList<>();
        synchronized (mMsgIdCache) {
            for (PushMsgInfo msg : pushInfoList) {
                // Messages with no positive seq cannot be deduplicated and pass through uncached.
                if (msg.room_seq <= 0) {
                    filteredList.add(msg);
                } else if (mMsgIdCache.contains(msg.room_seq)) {
                    // 命中缓存，跳过
                } else {
                    filteredList.add(msg);
                    // 缓存此ID
                    mMsgIdCache.add(msg.room_seq);
                    // 检查是否超出最大限制
                    removeOldestCacheIfNeed();
                }
            }
        }

        // Never called for a null or empty input, which returns above.
        if (callback != null) {
            callback.onDeduplicated(filteredList);
        }
    }

    public void reset() {
        synchronized (mMsgIdCache) {
            mMsgIdCache.clear();
        }
    }
}
