/*
 * Holds experiment ids keyed by module type, plus a list of the types whose ids should travel with
 * a report. Both collections are created on first write.
 */
package com.tencent.edu.framework.data;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ABTestInfo {
    /**
     * 每个页面的页面级id
     */
    public static final String KEY_PAGE_MODULE = "page";
    /* 按模块类型保存的试验id，
     * mAttachModules 为需要附带试验id的模块类型
     */
    private Map<String, TestId> mTestIdMap;
    private List<String> mAttachModules;

    /**
     * A repeated type replaces the earlier id but keeps the position of its first insertion.
     */
    public void addTestId(String type, TestId data) {
        if (mTestIdMap == null) {
            mTestIdMap = new LinkedHashMap<>();
        }
        mTestIdMap.put(type, data);
    }

    public void attachToModule(List<String> types) {
        if (mAttachModules == null) {
            mAttachModules = new ArrayList<>();
        }
        mAttachModules.clear();
        mAttachModules.addAll(types);
    }

    /**
     * Returns null until both ids and attached types exist. Otherwise it returns ids in
     * attached-type order, skipping types with no id. Example: ids {page: A, list: B} with
     * attached [list, card] gives [B].
     */
    public List<TestId> getAttachTestId() {
        if (mAttachModules == null || mTestIdMap == null) {
            return null;
        }
        List<TestId> attachList = new ArrayList<>();
        for (String type : mAttachModules) {
            TestId testId = mTestIdMap.get(type);
            if (testId != null) {
                attachList.add(testId);
            }
        }
        return attachList;
    }

    public TestId getPageModuleTestId() {
        if (mTestIdMap == null) {
            return null;
        }
        return mTestIdMap.get(KEY_PAGE_MODULE);
    }
}
