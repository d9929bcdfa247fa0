/*
 * Keeps two in-memory records keyed by term id behind one lazily created shared instance: which
 * terms are group courses, and which terms have had a successful group. Nothing is stored
 * elsewhere, so both records start empty again in a new process.
 */
package com.tencent.edu.module.course.detail.operate.group;

import com.tencent.edu.common.utils.StringUtil;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 拼课成功记录
 */
public class GroupSuccessMgr {

    private static GroupSuccessMgr sInstance;
    private ConcurrentHashMap<String, Boolean> mSuccMap = new ConcurrentHashMap<>();

    private Set<String> groupCache = new HashSet<>();

    /**
     * 单例
     */
    public static synchronized GroupSuccessMgr getInstance() {
        if (sInstance == null) {
            sInstance = new GroupSuccessMgr();
        }
        return sInstance;
    }

    /**
     * 判断是否拼课课程
     */
    public boolean isGropuCourse(String termId) {
        if (!StringUtil.isEmpty(termId)) {
            return groupCache.contains(termId);
        }
        return false;
    }

    /**
     * 判断该期拼课课程，拼课是否成功
     */
    public boolean isTermGroupSucc(String tid) {
        // ConcurrentHashMap rejects null keys, so a null tid throws NullPointerException here
        // instead of returning false.
        if (mSuccMap.containsKey(tid)) {
            return mSuccMap.get(tid);
        }
        return false;
    }

    /**
     * 保存拼课成功信息
     */
    public void savaTermGroupSucc(String tid) {
        // Only true is ever stored and no method here removes entries, so once a term is saved it
        // stays successful.
        if (!mSuccMap.containsKey(tid)) {
            mSuccMap.put(tid, true);
        }
    }


    /**
     * 保存是否是拼课课程
     */
    public void saveGroupTermId(boolean isGroup, String termId) {
        // Empty term ids are ignored; otherwise true adds the id and false removes it, so the
        // latest call for a term decides.
        if (StringUtil.isEmpty(termId)) {
            return;
        }

        if (isGroup) {
            groupCache.add(termId);
        } else {
            groupCache.remove(termId);
        }
    }
}
