/*
 * Doubly linked list of cache entries between two sentinel nodes; it keeps the recency order used
 * for memory eviction. add puts an entry right after the head, and removeNext takes the one just
 * before the tail, so the tail end holds the oldest entry. With access order, contain also moves a
 * linked entry to the front. Whether a node is linked is read from its own fields: both next and
 * prev are non-null while linked, and remove sets both to null.
 */
package com.tencent.edu.kernel.listdatacache;

import com.tencent.edu.kernel.KernelUtil;

public class MemeryCustomLinkedList {

    /**
     * Cache entry plus its list links; the enter time is stamped from KernelUtil when the object
     * is created.
     */
    public static class CacheObject {
        protected long mEnterTime = 0;
        protected byte mReqBody[] = null;
        protected byte mRspBody[] = null;
        protected String mCmd = null;
        protected String mKey = null;

        public String getCmd() {
            return mCmd;
        }

        public long getEnterTime() {
            return mEnterTime;
        }

        public String getKey() {
            return mKey;
        }

        public byte[] getReqBody() {
            return mReqBody;
        }

        public byte[] getRspBody() {
            return mRspBody;
        }

        public void setCmd(String cmd) {
            mCmd = cmd;
        }

        public void setEnterTime(long time) {
            mEnterTime = time;
        }

        public void setKey(String key) {
            mKey = key;
        }

        public void setReqBody(byte reqBody[]) {
            mReqBody = reqBody;
        }

        public void setRspBody(byte rspBody[]) {
            mRspBody = rspBody;
        }

        private CacheObject next = null;
        private CacheObject prev = null;

        public CacheObject() {
            mEnterTime = KernelUtil.currentTimeMillis();
        }
    }

    private CacheObject mHeadItem = null;
    private CacheObject mTailItem = null;
    private boolean mAccessOrder = false;

    public MemeryCustomLinkedList(boolean accessOrder) {
        reset();
        mAccessOrder = accessOrder;
    }

    /**
     * The outer ends of the sentinels point to themselves, so sentinel links are never null. An
     * empty list is head.next == tail and tail.prev == head.
     */
    private void reset() {
        if (mHeadItem == null) {
            mHeadItem = new CacheObject();
        }

        if (mTailItem == null) {
            mTailItem = new CacheObject();
        }
        mHeadItem.next = mTailItem;
        mHeadItem.prev = mHeadItem;
        mTailItem.next = mTailItem;
        mTailItem.prev = mHeadItem;
    }

    private boolean swap2Head(CacheObject object) {
        if (!remove(object)) {
            return false;
        }

        return add(object);
    }

    public boolean add(CacheObject object) {
        if (mHeadItem.next == null) {
            return false;
        }
        // Unlinks the node first if it is already in the list, so re-adding moves it to the front
        // instead of linking it twice.
        remove(object);// 双向链表，先删除重复的，再添加

        mHeadItem.next.prev = object;
        object.next = mHeadItem.next;

        mHeadItem.next = object;
        object.prev = mHeadItem;

        return true;
    }

    public boolean clear() {
        // Nulling both sentinels makes reset allocate fresh ones, so the list starts empty.
        mHeadItem = null;
        mTailItem = null;
        reset();
        return true;
    }

    /**
     * Returns false for an unlinked node. In access order it moves a linked node to the front and
     * returns the result of that move.
     */
    public boolean contain(CacheObject object) {
        if (object.next == null || object.prev == null) {
            return false;
        }

        if (mAccessOrder) {

            return swap2Head(object);
        }

        return true;
    }

    public boolean remove(CacheObject object) {
        if (object.next == null || object.prev == null) {
            return false;
        }

        object.prev.next = object.next;
        object.next.prev = object.prev;

        object.next = null;
        object.prev = null;
        return true;
    }

    /**
     * @return the last
     */
    public CacheObject removeNext() {
        // Returns null when the list is empty, that is when the tail's predecessor is the head.
        if (mTailItem.prev == null || mTailItem.prev.equals(mHeadItem)) {
            return null;
        }
        CacheObject last = mTailItem.prev;
        if (!remove(last)) {
            last = null;
        }
        return last;
    }
}
