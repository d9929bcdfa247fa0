/*
 * Loads the "mine" page item configuration from CSCMgr, parses it into groups of items, and caches
 * the result for `getData`. The config is a JSON array of groups, each with a "groupId" and an
 * "item" array. Items are kept only if they pass title, link, version-range and platform checks,
 * and groups are then sorted by group id. `getData` parses lazily on first use, or again when a
 * reload is requested. It always hands out the same list instance, which is cleared and refilled
 * in place on each successful parse.
 */
package com.tencent.edu.module.homepage.newhome.mine;

import android.text.TextUtils;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.VersionUtils;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.framework.component.PersistentAppComponent;
import com.tencent.edu.kernel.csc.CSCMgr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责读取"我的"页面列表功能Item的配置数据
 */
public class MineItemDataMgr extends PersistentAppComponent {
    private static final String TAG = "MineItemDataMgr";
    /**
     * Shared with callers by reference; `initData` refills this object instead of replacing it, so
     * a list obtained earlier reflects later reloads.
     */
    private List<MineListItemEntity> mListItemEntityList = new ArrayList<>();
    /**
     * Stays false when the config string or array is empty, so the next `getData` tries again; set
     * true even after a JSONException.
     */
    private boolean mIsLoadData;// 是否已加载配置数据

    public static MineItemDataMgr getInstance() {
        return EduFramework.getAppComponent(MineItemDataMgr.class);
    }

    private void initData() {
        String jsonStr = CSCMgr.getInstance().queryString("mine_list_config", "list");
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }

        LogUtils.w(TAG, "mine_list_config:" + jsonStr);

        try {
            JSONArray listJsonArray = new JSONArray(jsonStr);
            int length = listJsonArray.length();
            if (length == 0) {
                return;
            }
            // Groups are built into a local list first, so a JSONException partway through leaves
            // the previously cached groups untouched.
            List<MineListItemEntity> entityList = new ArrayList<>();
            for (int position = 0; position < length; position++) {
                MineListItemEntity listItemEntity = new MineListItemEntity();
                JSONObject jsonOneGroup = listJsonArray.getJSONObject(position);
                // `getInt` and `getJSONArray` throw when "groupId" or "item" is missing, which
                // aborts the whole parse rather than skipping one group.
                listItemEntity.mGroupId = jsonOneGroup.getInt("groupId");
                listItemEntity.mItemEntityList = parseItemEntity(jsonOneGroup.getJSONArray("item"));
                entityList.add(listItemEntity);
            }
            // Orders groups by ascending group id via `MineListItemEntity.compareTo`.
            Collections.sort(entityList);
            mListItemEntityList.clear();
            mListItemEntityList.addAll(entityList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached after a caught JSONException as well, so a malformed config is not parsed again
        // until `getData(true)` is called.
        mIsLoadData = true;

    }

    /**
     * A null or empty list means every platform; otherwise the item shows only if the list
     * contains 1. For example [2,3] gives false and [1,2] gives true.
     */
    private boolean isNeedShowWithPlatform(List<Integer> platformList) {
        if (platformList != null && platformList.size() > 0) {
            for (int platform : platformList) {
                if (platform == 1) return true;
            }
            return false;
        } else {
            return true;
        }
    }

    private boolean isNeedShowWithVersionCode(int minVersionCode, int maxVersionCode) {
        int versionCode = VersionUtils.getVersionCode();
        // A max of 0 or less means no upper bound. With version 120 and min 100, max 0 shows the
        // item and max 110 hides it; a missing min reads as 0 and allows any version.
        return versionCode >= minVersionCode && (maxVersionCode <= 0 || versionCode <= maxVersionCode);
    }

    private List<MineListItemEntity.ItemEntity> parseItemEntity(JSONArray itemJsonArray) throws JSONException {
        List<MineListItemEntity.ItemEntity> itemEntityList = new ArrayList<>();

        int itemSize = itemJsonArray.length();
        for (int index = 0; index < itemSize; index++) {
            JSONObject jsonItem = itemJsonArray.getJSONObject(index);
            MineListItemEntity.ItemEntity item = new MineListItemEntity.ItemEntity();
            item.mId = jsonItem.optString("id");
            // Only the title uses `getString`, so a missing title throws and aborts the entire
            // config parse, while the other fields fall back to opt defaults.
            item.mTitle = jsonItem.getString("title");
            item.mIsNew = jsonItem.optBoolean("isNew");
            item.mLink = jsonItem.optString("link");
            item.mIsNeedLogin = jsonItem.optBoolean("isNeedLogin");
            item.mMinVersionCodeAndroid = jsonItem.optInt("minVersionCodeAndroid");
            item.mMaxVersionCodeAndroid = jsonItem.optInt("maxVersionCodeAndroid");
            item.mPlatformList = parsePlatform(jsonItem.optJSONArray("platform"));
            if (!TextUtils.isEmpty(item.mTitle) && !TextUtils.isEmpty(item.mLink)
                && isNeedShowWithVersionCode(item.mMinVersionCodeAndroid, item.mMaxVersionCodeAndroid) && isNeedShowWithPlatform(item.mPlatformList)) {
                // 标题或链接为空、版本或平台不匹配时不显示该功能
                itemEntityList.add(item);
            }
        }
        return itemEntityList;
    }

    private List<Integer> parsePlatform(JSONArray platformJsonArray) throws JSONException {
        // 平台列表为空时，所有平台都显示此功能
        if (platformJsonArray == null || platformJsonArray.length() <= 0) {
            // The null result is read by `isNeedShowWithPlatform` as "show on all platforms".
            return null;
        }
        List<Integer> platformList = new ArrayList<>();
        int platformSize = platformJsonArray.length();
        for (int index = 0; index < platformSize; index++) {
            // A non-numeric platform entry throws here and aborts the whole parse.
            platformList.add(platformJsonArray.getInt(index));
        }
        return platformList;
    }

    /**
     * 获取"我的"页面列表功能Item的配置数据
     */
    public List<MineListItemEntity> getData(boolean isNeedReload) {

        // A reload request clears the flag and forces `initData`; otherwise the earlier load state
        // is kept.
        mIsLoadData = !isNeedReload && mIsLoadData;// 外部调用，不需要每次都重新加载
        if (!mIsLoadData) {
            initData();
        }
        return mListItemEntityList;
    }

}
