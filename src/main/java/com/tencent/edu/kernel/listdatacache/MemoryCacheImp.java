/*
 * Keeps an in-memory cache that maps a key to a set of CacheObjects, and tells each object apart
 * by its cmd and its request body. Results go back only through the callback, not as return
 * values. A MemeryRemoveStrategy follows every object: it is told on each hit or insert and on
 * each expiry or update. When it acts, its listener removes one object from the base map (action
 * 0) or clears the whole map. The strategy limit falls back to 64K when limitSize is 0.
 */
package com.tencent.edu.kernel.listdatacache;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.listdatacache.ListDataCacheCallBack.ErrorCode;
import com.tencent.edu.kernel.listdatacache.MemeryCustomLinkedList.CacheObject;

import java.util.HashSet;

/**
 * 内存缓存的具体实现
 */
public class MemoryCacheImp extends MemeryCache<String, CacheObject>
{
    private static final String TAG = "MemoryCache";
    private MemeryRemoveStrategy mMemeryRemoveStrategy = null;
    /**
     * 1024 * 64 = 65536, the strategy limit used when the constructor receives 0.
     */
    private static final int DEFAULT_LIMIT_SIZE = 1024 * 64;

    /**
     * 构造函数
     * @param limitSize 缓存上限大小，为0时使用缺省大小64K
     */
    public MemoryCacheImp(int limitSize)
    {
        super(limitSize);
        // The base class gets limitSize as passed, but the strategy gets the default in its place,
        // so with limitSize 0 the strategy limit is 65536.
        mMemeryRemoveStrategy = new MemeryRemoveStrategy(limitSize == 0 ? DEFAULT_LIMIT_SIZE : limitSize, true);
        // This listener is the only route by which strategy evictions reach the map; the super
        // calls skip any override in this class.
        mMemeryRemoveStrategy.setRemoveStrategyListener(new MemeryRemoveStrategy.IRemoveStrategyListener() {
            @Override
            public void onCompleted(int action, CacheObject obj) {
                // 0 表示移除单个缓存对象，其余表示清空全部缓存
                if (action == 0) {
                    if (obj != null) {
                        MemoryCacheImp.super.remove(obj.getKey(), obj);
                    }
                } else {
                    MemoryCacheImp.super.clear();
                }
            }
        });
    }
    /**
     * 获取缓存
     * @param key 缓存数据的Key
     * @param cmd 协议号
     * @param reqCmdBuf 协议体
     * @param validTime 有效时间
     * @param callback 回调函数
     */
    public void get(String key, String cmd, final byte[] reqCmdBuf, long validTime, final ListDataCacheCallBack.ICacheCallback callback)
    {
        // With no callback no result can be reported, so the call only logs and returns.
        if (null == callback)
        {
            LogUtils.i(TAG, "callback is null");
            return;
        }

        // A null key, cmd or request body is reported as FAIL_NO_VALUE with a null response.
        if ((null == key) || (null ==cmd) || (null == reqCmdBuf))
        {
            callback.OnCompleted(ListDataCacheCallBack.ErrorCode.FAIL_NO_VALUE, key, cmd, reqCmdBuf, null);
            return;
        }

        byte[] retBuf = null;
        HashSet<CacheObject> hashSet = super.get(key);
        if  ((null == hashSet) || (true == hashSet.isEmpty()))
        {
            callback.OnCompleted(ListDataCacheCallBack.ErrorCode.FAIL_MEMERY_NO_VALUE, key, cmd, reqCmdBuf, null);
            return;
        }

        // errorCode stays FAIL when no object matches both the request body and the cmd.
        ErrorCode errorCode = ErrorCode.FAIL;
        int size = hashSet.size();
        // Expired objects are gathered here and dropped after the loop, because removing from
        // hashSet inside its own for-each would throw ConcurrentModificationException.
        HashSet<CacheObject> hashSetRemove = new HashSet<CacheObject>();
        for (CacheObject obj: hashSet)
        {
            if (null == obj)
            {
                continue;
            }

            // The bodies are compared as Strings decoded with the platform default charset, not
            // byte by byte.
            if (!(new String(obj.getReqBody())).equals(new String(reqCmdBuf)))
            {
                continue;
            }

            String cmdKey = obj.getCmd();
            if (cmdKey.equals(cmd))
            {
                long enterTime = obj.getEnterTime();
                // validTime is taken in seconds: validTime 300 gives 300000 ms, so an object
                // entered 301000 ms ago counts as expired.
                long invalidTime = validTime * 1000;
                LogUtils.d("DataCacheProxy","memery cache time: " + enterTime + "validTime: " + invalidTime + "time:" + (System.currentTimeMillis() - obj.getEnterTime()));
                // Because of Math.abs, an enter time more than the window in the future also
                // counts as expired.
                if (Math.abs(System.currentTimeMillis() - obj.getEnterTime()) > invalidTime)
                {
                    hashSetRemove.add(obj);
                    mMemeryRemoveStrategy.remove(obj);
                    // If several objects match, the last one visited decides errorCode and retBuf,
                    // and HashSet iteration order is unspecified.
                    errorCode = ErrorCode.FAIL_MEMERY_EXPIRED;
                }
                else
                {
                    mMemeryRemoveStrategy.access(obj);
                    errorCode = ErrorCode.SUCCESS;
                    retBuf = obj.getRspBody();
                }
            }
        }

        for (CacheObject obj: hashSetRemove)
        {
           if (null == obj)
           {
               continue;
           }

            hashSet.remove(obj);
        }
        callback.OnCompleted(errorCode, key, cmd, reqCmdBuf, retBuf);
    }

    /**
     * 添加缓存
     * @param key 缓存数据的Key
     * @param cmd 协议号
     * @param reqCmdBuf 请求协议体
     * @param rspCmdBuf 应答协议体
     * @param callback 回调函数
     */
    public void put(String key, String cmd, byte[] reqCmdBuf, byte[] rspCmdBuf, ListDataCacheCallBack.ICacheCallback callback)
    {
        if (null == callback)
        {
            LogUtils.i(TAG, "callback is null");
            return;
        }

        // Only a null request body is rejected here; key and cmd are not checked.
        if (null == reqCmdBuf)
        {
            callback.OnCompleted(ListDataCacheCallBack.ErrorCode.FAIL_NO_VALUE, key, cmd, null, rspCmdBuf);
            return;
        }

        // A hit on the same key, cmd and request body updates that object in place, so the set
        // holds no duplicates. It leaves the strategy at its old size and rejoins at its new one.
        HashSet<CacheObject> hashSetTmp = super.get(key);
        if (null != hashSetTmp)
        {
            for (CacheObject obj: hashSetTmp)
            {
                if (null == obj)
                {
                    continue;
                }

                String reqStrBuf = new String(reqCmdBuf);
                String reqStrBufTmp = new String(obj.getReqBody());
                String cmdKey = obj.getCmd();
                if ((cmdKey.equals(cmd)) && (reqStrBuf.equals(reqStrBufTmp)))
                {
                    mMemeryRemoveStrategy.remove(obj);
                    // Only the enter time and the response change; key, cmd and request body stay,
                    // so the object stays in the same set.
                    obj.setEnterTime(System.currentTimeMillis());
                    obj.setRspBody(rspCmdBuf);
                    mMemeryRemoveStrategy.access(obj);
                    callback.OnCompleted(ListDataCacheCallBack.ErrorCode.SUCCESS, key, cmd, reqCmdBuf, rspCmdBuf);
                    return;
                }
            }
        }

        // No existing object matched, so a new object is built for the key.
        CacheObject cacheObject = new CacheObject();
        cacheObject.setKey(key);
        cacheObject.setCmd(cmd);
        cacheObject.setReqBody(reqCmdBuf);
        cacheObject.setRspBody(rspCmdBuf);
        ErrorCode errorCode = ErrorCode.FAIL;
        // Only when the base put returns non-null is the object handed to the strategy and SUCCESS
        // reported; otherwise the callback gets FAIL and the strategy never tracks it.
        if (super.put(key, cacheObject) != null) {
            LogUtils.d(TAG,"put success");
            mMemeryRemoveStrategy.access(cacheObject);
            errorCode = ErrorCode.SUCCESS;
        }
        callback.OnCompleted(errorCode, key, cmd, reqCmdBuf, rspCmdBuf);
    }
}
