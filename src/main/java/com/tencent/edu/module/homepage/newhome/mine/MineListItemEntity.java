/*
 * Holds one configured group of "mine" page items: its group id and its filtered item list. Groups
 * order by ascending id so `MineItemDataMgr` can sort them.
 */
package com.tencent.edu.module.homepage.newhome.mine;

import java.util.List;

/**
 * "我的"页面列表功能Item的配置数据
 */
class MineListItemEntity implements Comparable<MineListItemEntity> {
    public int mGroupId;
    public List<ItemEntity> mItemEntityList;

    public static class ItemEntity {
        public String mTitle;
        public boolean mIsNew;
        public String mLink;
        public boolean mIsNeedLogin;
        public String mId;
        public List<Integer> mPlatformList;
        public int mMinVersionCodeAndroid;
        public int mMaxVersionCodeAndroid;
    }

    @Override
    public int compareTo(MineListItemEntity another) {
        // A null argument or equal ids compare as 0; ids 3 and 5 give -1.
        if (another != null && mGroupId != another.mGroupId) {
            return mGroupId < another.mGroupId ? -1 : 1;
        }
        return 0;
    }

}
