/*
 * Turns the course category protobuf response into a tree of CourseCategoryItemInfo nodes, and
 * issues the request that fetches that response. requestData sends an unauthenticated WNS request
 * through ProtocolManager with caching, and the listener receives the raw response.
 * getInfoFromCourseCatgoryItem then copies one protobuf item into a node and recurses into its
 * children, linking each child back to its parent. getMainListItem reads the first level of
 * children under rootItem, which callers must have filled beforehand.
 */
package com.tencent.edu.module.categorylist;

import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.pbcoursecatgorylist.pbcoursecatgorylist;
import com.tencent.pbcoursegeneral.PbCourseGeneral;

import java.util.ArrayList;
import java.util.List;

public class CategorylistMgr {
    /**
     * One node of the category tree. It is a non-static inner class, so creating one needs an
     * enclosing CategorylistMgr instance. parentItem is null for a node built without a parent.
     */
    public class CourseCategoryItemInfo {
        public CourseCategoryItemInfo parentItem;

        public int mCategoryId = 0;

        public String mCategoryName;

        public String mShortName;

        public String mIconUrl;

        public String mActiveIconUrl;

        public String mInactiveIconUrl;

        public int mColor;

        public int mActiveColor;

        public int mInactiveColor;

        /**
         * Child nodes in server order. The field is null until setSubItemInfos runs, and the
         * getters below treat null as an empty list.
         */
        public ArrayList<CourseCategoryItemInfo> mSubItemInfos;

        public CourseCategoryItemInfo(CourseCategoryItemInfo parent) {
            parentItem = parent;
        }

        public int getActiveColor() {
            return mActiveColor;
        }

        public String getActiveIconUrl() {
            return mActiveIconUrl;
        }

        public int getCategoryId() {
            return mCategoryId;
        }

        public String getCategoryName() {
            return mCategoryName;
        }

        public int getColor() {
            return mColor;
        }

        public int getInactiveColor() {
            return mInactiveColor;
        }

        public String getInactiveIconUrl() {
            return mInactiveIconUrl;
        }

        /**
         * Linear scan that returns the position of the first child whose id matches, or -1 when
         * there are no children or no match; for example, children with ids 5, 8, 8 give 1 for id
         * 8.
         */
        public int getIndexByCategoryId(int categoryId) {
            if (mSubItemInfos == null) {
                return -1;
            }

            for (int i = 0; i < mSubItemInfos.size(); i++) {
                CourseCategoryItemInfo item = mSubItemInfos.get(i);
                if (categoryId == item.getCategoryId()) {
                    return i;
                }
            }
            return -1;
        }

        public CourseCategoryItemInfo getParentItem() {
            return parentItem;
        }

        public String getShortName() {
            return mShortName;
        }

        public CourseCategoryItemInfo getSubItemInfo(int index) {
            // Rejects a null list and any index outside 0..count-1 by returning null instead of
            // throwing, so callers can probe past the end.
            if (mSubItemInfos == null || index >= this.getSubListItemCount() || index < 0) {
                return null;
            }
            return mSubItemInfos.get(index);
        }

        public int getSubListItemCount() {
            if (mSubItemInfos == null) {
                return 0;
            }
            return mSubItemInfos.size();
        }

        public ArrayList<CourseCategoryItemInfo> getmSubItemInfos() {
            return mSubItemInfos;
        }

        public void setActiveColor(int color) {
            // ORs in a full alpha byte, so a server color given as plain RGB becomes opaque ARGB:
            // 0x3366CC turns into 0xFF3366CC. Whatever alpha was already present always ends up as
            // 0xFF.
            mActiveColor = color | 0xFF000000;

        }

        public void setActiveIconUrl(String activeIconUrl) {
            mActiveIconUrl = activeIconUrl;
        }

        public void setCategoryId(int categoryID) {
            mCategoryId = categoryID;
        }

        public void setCategoryName(String categoryName) {
            this.mCategoryName = categoryName;
        }

        /**
         * Same opaque-alpha forcing as setActiveColor.
         */
        public void setColor(int color) {
            mColor = color | 0xFF000000;
        }

        public void setIconUrl(String iconUrl) {
            mIconUrl = iconUrl;
        }

        public void setInactiveColor(int color) {
            // Same opaque-alpha forcing as setActiveColor.
            mInactiveColor = color | 0xFF000000;
        }

        public void setInactiveIconUrl(String inactiveIconUrl) {
            mInactiveIconUrl = inactiveIconUrl;
        }

        public void setShortName(String shortName) {
            this.mShortName = shortName;
        }

        public void setSubItemInfos(ArrayList<CourseCategoryItemInfo> subItemInfos) {
            this.mSubItemInfos = subItemInfos;
        }
    }

    public CourseCategoryItemInfo rootItem = null;

    public CategorylistMgr() {
    }

    private pbcoursecatgorylist.CourseCatgoryReq getRequestBody() {
        return new pbcoursecatgorylist.CourseCatgoryReq();
    }

    /**
     * Depth-first copy: the fields are set on destInfo first, then each protobuf child gets a
     * fresh node whose parent is destInfo, is filled by this same method, and is appended. Returns
     * silently if either argument is null, leaving destInfo untouched.
     */
    public void getInfoFromCourseCatgoryItem(PbCourseGeneral.CourseCatgoryItem itemInfo, CourseCategoryItemInfo destInfo) {
        if (itemInfo == null || destInfo == null) {
            return;
        }

        int categoryId = itemInfo.uint32_catgory_id.get();
        String categoryName = itemInfo.string_catgory_name.get();
        String shortName = itemInfo.string_short_name.get();
        String iconUrl = itemInfo.string_icon_url.get();
        String activeIconUrl = itemInfo.string_active_icon_url.get();
        String inactiveIconUrl = itemInfo.string_inactive_icon_url.get();

        int color = itemInfo.uint32_color.get();
        int activeColor = itemInfo.uint32_active_color.get();
        int inactiveColor = itemInfo.uint32_inactive_color.get();

        List<PbCourseGeneral.CourseCatgoryItem> subItems = itemInfo.rpt_msg_catgory_item.get();

        destInfo.setCategoryId(categoryId);
        destInfo.setCategoryName(categoryName);
        destInfo.setShortName(shortName);
        destInfo.setIconUrl(iconUrl);
        destInfo.setActiveIconUrl(activeIconUrl);
        destInfo.setInactiveIconUrl(inactiveIconUrl);
        destInfo.setColor(color);
        destInfo.setActiveColor(activeColor);
        destInfo.setInactiveColor(inactiveColor);

        // A new list is always assigned, so after this call a node has a non-null, possibly empty,
        // child list, and any earlier children are replaced.
        int subItemSize = subItems.size();
        ArrayList<CourseCategoryItemInfo> subItemList = new ArrayList<CourseCategoryItemInfo>();
        for (int i = 0; i < subItemSize; i++) {
            PbCourseGeneral.CourseCatgoryItem subItem = subItems.get(i);

            CourseCategoryItemInfo subItemInfo = new CourseCategoryItemInfo(destInfo);
            getInfoFromCourseCatgoryItem(subItem, subItemInfo);

            subItemList.add(subItemInfo);
        }
        destInfo.setSubItemInfos(subItemList);
    }

    /**
     * Returns null if rootItem has not been set or if the index is out of range; the index counts
     * the root's direct children.
     */
    public CourseCategoryItemInfo getMainListItem(int index) {
        if (rootItem == null) {
            return null;
        }
        return rootItem.getSubItemInfo(index);
    }

    /**
     * 请求分类列表，优先从缓存读取
     */
    public void requestData(ICSRequestListener<pbcoursecatgorylist.CourseCatgoryRsp> categoryListener) {
        WnsRequest<pbcoursecatgorylist.CourseCatgoryRsp> request;
        request = new WnsRequest<pbcoursecatgorylist.CourseCatgoryRsp>(AuthType.WithoutAuth, "CourseCatgoryList", getRequestBody(),
                pbcoursecatgorylist.CourseCatgoryRsp.class);
        // The response goes to categoryListener on the UI handler; 24 * 3600L = 86400 is passed to
        // executeWithCache as its cache age limit.
        ProtocolManager.getInstance().executeWithCache(request, categoryListener, EduFramework.getUiHandler(), 24 * 3600L);
    }
}
