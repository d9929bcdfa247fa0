/*
 * Holds the course-list filter options and the per-category tag data, and turns a user's filter
 * choices into request parameters. getData lazily builds four sections, in the order given by the
 * INDEX constants, from remote configuration strings. If any section is missing or unparsable, it
 * falls back to built-in values. Tag data is fetched per category through a protobuf request, and
 * the reply is grouped by label and cached under the category's key before the one registered
 * OnGetLabelListenr is told. transformData reads the sections by index to map selected positions
 * to ids and price bounds in a Bundle.
 */
package com.tencent.edu.module.categorydetail.coursefilter.data;

import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.edu.common.core.AppMgrBase;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.kernel.csc.CSCMgr;
import com.tencent.edu.kernel.protocol.CSMessageImp;
import com.tencent.edu.kernel.protocol.PBMsgHelper;
import com.tencent.edu.module.categorylist.CategorylistMgr;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.pbcategorylabel.PbCategoryLabel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class FilterDataMgr extends AppMgrBase {

    private static final String TAG = "FilterDataMgr";

    /**
     * Positions of the four sections in mFilterDataList. Both loaders add the sections in this
     * order, and transformData and CourseTypeAdapter read them by these indices.
     */
    public static final int INDEX_FILTER_TIME = 0;
    public static final int INDEX_FILTER_PACKAGE = 1;
    public static final int INDEX_FILTER_PRICE = 2;
    public static final int INDEX_FILTER_CONTENT = 3;

    /**
     * Marks "nothing chosen" for the time and price indices passed to transformData.
     */
    private static final int INVALID = -1;

    private List<FilterData> mFilterDataList;
    /**
     * The key is CategoryInfo.toString(), e.g. "1_2_3". The value maps each label name to its list
     * of tags.
     */
    private ConcurrentHashMap<String, HashMap<String, ArrayList<FilterData.LabelData>>> mLabelsCacheMap;
    /**
     * Set once either loader has run, so getData builds the sections only on its first call.
     */
    private boolean mIsLoadData = false;
    private CategoryInfo mCategoryInfo;
    private OnGetLabelListenr mListener;

    public static class CategoryInfo {
        public int level0Id;
        public int level1Id;
        public int level2Id;

        @Override
        public String toString() {
            // Used as the cache key: ids 1, 2 and 3 give "1_2_3", so two objects with equal ids
            // share one cache entry.
            return level0Id + "_" + level1Id + "_" + level2Id;
        }
    }

    /**
     * 过滤类别数据
     */
    public static class FilterData {
        public String header;
        public List<FilterData.ContentData> list = new ArrayList<ContentData>();

        /**
         * 过滤项类别
         */
        public enum FilterType {
            Category("word_cate"), // 一级、二级分类和标签
            Content("word_content"), // 直播课、录播视频、课件资料、习题测验等
            Person("word_person"), // 相关人员、包括老师，运营等
            Goal("word_goal");     // 课程目标

            String name;
            FilterType(String name) {
                this.name = name;
            }

            public String getName() {
                return name;
            }
        };

        /**
         * 与Filter Type 配合使用
         */
        public static class ContentData {
            /**
             * The loaders here set only the name plus either the id or the price bounds; the other
             * fields keep their defaults.
             */
            public FilterType filterType;
            public int id;
            public int minPrice;
            public int maxPrice;
            public String name;
            public String headProperty;
            public CategorylistMgr.CourseCategoryItemInfo[] categoryItemInfos;
        }

        /**
         * 相关标签类别
         */
        public static class LabelData {
            public int tagId;
            public int type;
            public int tagOrder;
            public String tagName;
            public int explicit;
        }
    }

    public FilterDataMgr() {
        mFilterDataList = new ArrayList<FilterData>();
        // A concurrent map, because tag replies are written into it from the request callback
        // while other code reads it.
        mLabelsCacheMap = new ConcurrentHashMap<String, HashMap<String, ArrayList<FilterData.LabelData>>>();
    }

    public static FilterDataMgr getInstance() {
        return getAppCore().getAppMgr(FilterDataMgr.class);
    }

    /**
     * 获取过滤项中过滤项的数据项
     */
    private void initData() {
        if (mIsLoadData) {
            return;
        }

        // A false result can leave earlier sections already in the list. loadDefaultData clears
        // the list before adding the defaults.
        if (!loadCSCData()) {
            loadDefaultData();
        }

        mIsLoadData = true;
    }

    /**
     * 从服务器上下载的数据
     * @return
     */
    private boolean loadCSCData() {

        LogUtils.d(TAG, "load csc filter data");

        // 上课时间
        final FilterData filterDataTime = new FilterData();
        // A header may come back empty without failing the load. Only an empty data string, a
        // parse error or an empty array fails it.
        filterDataTime.header = CSCMgr.getInstance().queryString("courselist_filter", "starttimesectionheader");

        String resStartTime = CSCMgr.getInstance().queryString("courselist_filter", "starttimesection");
        // Any section that is missing, empty or fails to parse makes the whole remote load return
        // false, so the defaults then replace all four sections.
        if (TextUtils.isEmpty(resStartTime)) {
            return false;
        }

        try {
            JSONArray jsonArray = new JSONArray(resStartTime);
            int count = jsonArray.length();
            if (count == 0) {
                return false;
            }

            // Each entry needs "name" and "id". A missing key throws inside the try and fails the
            // load.
            for (int i = 0; i < count; i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                if (item == null) {
                    continue;
                }

                FilterData.ContentData data = new FilterData.ContentData();
                data.name = item.getString("name");
                data.id = item.getInt("id");
                filterDataTime.list.add(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        // Added only after the whole section parsed, so the list never holds a half-filled
        // section.
        mFilterDataList.add(filterDataTime);

        final FilterData filterDataPackage = new FilterData();
        filterDataPackage.header = CSCMgr.getInstance().queryString("courselist_filter", "coursepackagesectionheader");

        String resCoursePackage = CSCMgr.getInstance().queryString("courselist_filter", "coursepackagesection");
        if (TextUtils.isEmpty(resCoursePackage)) {
            return false;
        }

        try {
            JSONArray jsonArray = new JSONArray(resCoursePackage);
            int count = jsonArray.length();
            if (count == 0) {
                return false;
            }

            for (int i = 0; i < count; i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                if (item == null) {
                    continue;
                }

                FilterData.ContentData data = new FilterData.ContentData();
                data.name = item.getString("name");
                data.id = item.getInt("id");
                filterDataPackage.list.add(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        mFilterDataList.add(filterDataPackage);

        // 价格区间
        String resPirce = null;
        final FilterData filterDataPrice = new FilterData();
        filterDataPrice.header = CSCMgr.getInstance().queryString("courselist_filter", "pricesectionheader");

        resPirce = CSCMgr.getInstance().queryString("courselist_filter", "pricesection");
        if (TextUtils.isEmpty(resPirce)) {
            return false;
        }

        try {
            JSONArray jsonArray = new JSONArray(resPirce);
            int count = jsonArray.length();
            if (count == 0) {
                return false;
            }

            for (int i = 0; i < count; i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                if (item == null) {
                    continue;
                }

                FilterData.ContentData data = new FilterData.ContentData();
                data.name = item.getString("name");
                // Price entries carry "min" and "max" instead of an id.
                data.maxPrice = item.getInt("max");
                data.minPrice = item.getInt("min");
                filterDataPrice.list.add(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        mFilterDataList.add(filterDataPrice);

        final FilterData filterDataContent = new FilterData();
        filterDataContent.header = CSCMgr.getInstance().queryString("courselist_filter", "coursecontentsectionheader");

        String resCouseContent = CSCMgr.getInstance().queryString("courselist_filter", "coursecontentsection");
        if (TextUtils.isEmpty(resCouseContent)) {
            return false;
        }

        try {
            JSONArray jsonArray = new JSONArray(resCouseContent);
            int count = jsonArray.length();
            if (count == 0) {
                return false;
            }

            for (int i = 0; i < count; i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                if (item == null) {
                    continue;
                }

                FilterData.ContentData data = new FilterData.ContentData();
                data.name = item.getString("name");
                data.id = item.getInt("id");
                filterDataContent.list.add(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        mFilterDataList.add(filterDataContent);

        return true;
    }

    /**
     * 本地库中的默认数据
     * @return
     */
    private boolean loadDefaultData() {

        LogUtils.d(TAG, "load default filter data");

        if (mFilterDataList == null) {
            mFilterDataList = new ArrayList<FilterData>();
        }

        // Drops any sections a failed remote load had already added, so the list ends with exactly
        // four sections in INDEX order.
        mFilterDataList.clear();

        // 上课时间
        final FilterData filterDataTime = new FilterData();
        filterDataTime.header = "课程类型";

        FilterData.ContentData contentDataAnytime = new FilterData.ContentData();
        contentDataAnytime.name = "随到随学";
        contentDataAnytime.id = 1;
        filterDataTime.list.add(contentDataAnytime);

        FilterData.ContentData contentDataLive = new FilterData.ContentData();
        contentDataLive.name = "正在直播";
        contentDataLive.id = 2;
        filterDataTime.list.add(contentDataLive);

        mFilterDataList.add(filterDataTime);

        // 课程包
        final FilterData filterDataPackage = new FilterData();
        // The package section has an empty header. transformData treats its items as following the
        // time items in one combined index range.
        filterDataPackage.header = "";

        FilterData.ContentData contentPackage = new FilterData.ContentData();
        contentPackage.name = "系列课";
        contentPackage.id = 1;
        filterDataPackage.list.add(contentPackage);

        mFilterDataList.add(filterDataPackage);

        // 价格区间
        final FilterData filterDataPrice = new FilterData();
        filterDataPrice.header = "价格区间";

        FilterData.ContentData contentDataPrice1 = new FilterData.ContentData();
        contentDataPrice1.name = "免费";
        contentDataPrice1.maxPrice = 0;
        contentDataPrice1.minPrice = 0;
        filterDataPrice.list.add(contentDataPrice1);

        FilterData.ContentData contentDataPrice2 = new FilterData.ContentData();
        contentDataPrice2.name = "¥50以下";
        contentDataPrice2.maxPrice = 5000;
        contentDataPrice2.minPrice = 0;
        filterDataPrice.list.add(contentDataPrice2);

        FilterData.ContentData contentDataPrice3 = new FilterData.ContentData();
        contentDataPrice3.name = "¥50-100";
        contentDataPrice3.maxPrice = 10000;
        contentDataPrice3.minPrice = 5000;
        filterDataPrice.list.add(contentDataPrice3);

        FilterData.ContentData contentDataPrice4 = new FilterData.ContentData();
        contentDataPrice4.name = "¥100-500";
        contentDataPrice4.maxPrice = 50000;
        contentDataPrice4.minPrice = 10000;
        filterDataPrice.list.add(contentDataPrice4);

        FilterData.ContentData contentDataPrice5 = new FilterData.ContentData();
        contentDataPrice5.name = "¥500-1000";
        contentDataPrice5.maxPrice = 100000;
        contentDataPrice5.minPrice = 50000;
        filterDataPrice.list.add(contentDataPrice5);

        FilterData.ContentData contentDataPrice6 = new FilterData.ContentData();
        contentDataPrice6.name = "¥1000以上";
        // The top range uses -1 as its max, and transformData passes that value into the bundle
        // unchanged.
        contentDataPrice6.maxPrice = -1;
        contentDataPrice6.minPrice = 100000;
        filterDataPrice.list.add(contentDataPrice6);

        mFilterDataList.add(filterDataPrice);

        // 课程包内容
        final FilterData filterDataContent = new FilterData();
        filterDataContent.header = "课程内容包含(可多选)";

        FilterData.ContentData contentDataLiveshow = new FilterData.ContentData();
        contentDataLiveshow.name = "直播授课";
        // Content ids are distinct bit values (1, 2, 4, 8, 64), so transformData can OR several
        // choices into one int without them overlapping.
        contentDataLiveshow.id = 1;
        filterDataContent.list.add(contentDataLiveshow);

        FilterData.ContentData contentDataRecord = new FilterData.ContentData();
        contentDataRecord.name = "录播视频";
        contentDataRecord.id = 2;
        filterDataContent.list.add(contentDataRecord);

        FilterData.ContentData contentDataCs = new FilterData.ContentData();
        contentDataCs.name = "课件资料";
        contentDataCs.id = 4;
        filterDataContent.list.add(contentDataCs);

        FilterData.ContentData contentDataExam = new FilterData.ContentData();
        contentDataExam.name = "习题测验";
        contentDataExam.id = 8;
        filterDataContent.list.add(contentDataExam);

        FilterData.ContentData contentDataPreview = new FilterData.ContentData();
        contentDataPreview.name = "可试听";
        contentDataPreview.id = 64;
        filterDataContent.list.add(contentDataPreview);

        mFilterDataList.add(filterDataContent);

        return true;
    }

    /**
     * 获取当前类别对应的标签数据
     * @return
     */
    public HashMap<String ,ArrayList<FilterData.LabelData>> getCurrLabelData() {
        // Returns null when setCategoryInfo has not been called or when no tags are cached yet for
        // the current category.
        return getLabelData(mCategoryInfo);
    }

    /**
     * 获取过滤项列表项
     * @return
     */
    public List<FilterData> getData() {
        // Triggers the one-time load. Callers receive the live list, not a copy, so changes they
        // make affect every later reader.
        initData();
        return mFilterDataList;
    }

    /**
     * 获取某个类别对应的标签数据
     * @return
     */
    public HashMap<String ,ArrayList<FilterData.LabelData>> getLabelData(CategoryInfo categoryInfo) {
        if (categoryInfo != null) {
            // Looks up by the toString key, so any CategoryInfo with the same three ids finds the
            // entry.
            return mLabelsCacheMap.get(categoryInfo.toString());
        }
        return null;
    }

    private boolean isLegalCategoryInfo(CategoryInfo categoryInfo) {
        // 所有类别均允许请求标签
        return true;
    }

    /**
     * 请求标签数据
     * @param categoryInfo
     */
    public void getTagData(CategoryInfo categoryInfo) {
        // isLegalCategoryInfo accepts every category, so each call goes on to send a request. A
        // cached category is fetched again and its entry replaced.
        if (isLegalCategoryInfo(categoryInfo)) {
            getCategoryLabel(categoryInfo);
        }
    }

    /**
     * 判断当前的类别 categoryInfo 有没有标签数据
     * @param categoryInfo
     * @return
     */
    public boolean hasLabelData(CategoryInfo categoryInfo) {
        if (categoryInfo != null) {
            if (mLabelsCacheMap.containsKey(categoryInfo.toString())) {
                // Reads through the shared instance and returns true only for a cached label map
                // that is not empty.
                HashMap<String, ArrayList<FilterData.LabelData>> hashMap = FilterDataMgr.getInstance().getLabelData(categoryInfo);
                if (hashMap != null && hashMap.size() > 0) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 移除获取到 Label 的监听器
     */
    public void removeOnGetLabelListener() {
        mListener = null;
    }

    /**
     * 设置当前的类别信息
     * @param categoryData
     */
    public void setCategoryInfo(CategoryInfo categoryData) {
        // Only stored here; getCurrLabelData uses it to pick the cache entry.
        mCategoryInfo = categoryData;
    }

    /**
     * 增加监听器
     * @param listenr
     */
    public void setOnGetLabelListener(OnGetLabelListenr listenr) {
        // Holds a single listener, so setting a new one replaces the previous one.
        mListener = listenr;
    }

    /**
     *@param startTimeIndex 表示上课时间的索引
     * @param priceIndex 表示上课价格的索引
     * @param contentIndexs 表示课程包内容的索引
     * @param priceRange 价格区间（最低价，最高价）
     * @param label 标签过滤语句
     * @return bundle中包含（时间、课程包、最低价、最高价、课程内容、标签过滤），全部为空时返回null
     */
    public Bundle transformData(int startTimeIndex, int priceIndex, List<String> contentIndexs, int[] priceRange, String label) {
        // With no time, price, content or label choice there is nothing to filter, so null is
        // returned instead of an empty bundle.
        if (startTimeIndex == INVALID && priceIndex == INVALID
                && (contentIndexs == null ||  contentIndexs.size() == 0)
                && (priceRange == null || priceRange.length == 0)
                && (label == null || TextUtils.isEmpty(label))) {
            return null;
        }

        LogUtils.d(TAG, "transformData startTimeIndex=" + startTimeIndex
                + " priceIndex=" + priceIndex
                + " contentIndexs=" + (contentIndexs != null ? contentIndexs.toString(): "null"));

        Bundle bundle = new Bundle();
        // Calls getData so the sections exist even if nothing has read them before.
        List<FilterData> filterDatas = getData();
        List<FilterData.ContentData> contentDatas;

        // 处理上课时间和课程包，这是同一个选项
        contentDatas = filterDatas.get(FilterDataMgr.INDEX_FILTER_TIME).list;
        // The time and package sections share one index range. With the two default time items,
        // index 1 gives time id 2, while index 2 maps to package item 0 and puts its id 1 under
        // the package key.
        if (startTimeIndex != -1 &&  contentDatas != null) {
            if (startTimeIndex <contentDatas.size()) {
                FilterData.ContentData contentData = contentDatas.get(startTimeIndex);
                if (contentData != null) {
                    bundle.putInt("uint32_time_tab", contentData.id);
                }
            } else {
                int index = startTimeIndex - contentDatas.size();
                contentDatas = filterDatas.get(FilterDataMgr.INDEX_FILTER_PACKAGE).list;
                // An index past the end of both sections adds nothing.
                if (index < contentDatas.size()) {
                    FilterData.ContentData contentData = contentDatas.get(index);
                    if (contentData != null) {
                        bundle.putInt("uint32_course_pkg_filter", contentData.id);
                    }
                }
            }
        }

        // 处理价格区间
        contentDatas = filterDatas.get(FilterDataMgr.INDEX_FILTER_PRICE).list;
        // An explicit two-element range takes precedence over priceIndex. A range of any other
        // length is ignored, and priceIndex is used instead.
        if (priceRange != null && priceRange.length == 2) {
            bundle.putInt("uint32_min_price", priceRange[0]);
            bundle.putInt("uint32_max_price", priceRange[1]);
        }  else if (priceIndex != -1 && contentDatas != null && priceIndex < contentDatas.size()) {
            FilterData.ContentData contentData = contentDatas.get(priceIndex);
            if (contentData != null) {
                bundle.putInt("uint32_min_price", contentData.minPrice);
                // With the defaults, index 2 gives min 5000 and max 10000.
                bundle.putInt("uint32_max_price", contentData.maxPrice);
            }
        }

        // 处理课程包内容
        contentDatas = filterDatas.get(FilterDataMgr.INDEX_FILTER_CONTENT).list;
        // Runs whenever a list is given, so an empty list still puts a content tab of 0.
        if (contentIndexs != null && contentDatas != null) {
            int contentTab = 0;
            for (int i = 0; i < contentIndexs.size(); i++) {
                // A string that is not a number leaves index at 0, so the first content item is
                // counted for it.
                int index = 0;
                try {
                    index = Integer.valueOf(contentIndexs.get(i));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (index < contentDatas.size()) {
                    FilterData.ContentData contentData = contentDatas.get(index);
                    if (contentData != null) {
                        // With the defaults, indices "0" and "2" give 1 | 4 = 5.
                        contentTab = contentTab | contentData.id; //contentData.id 表示课程包拥有此项
                    }
                }
            }

            bundle.putInt("uint32_content_tab", contentTab);
        }

        // 处理标签语句
        if (label != null && !TextUtils.isEmpty(label)) {
            // The label statement is passed through as given, under its own key.
            bundle.putString("label_filter", label);
        }

        LogUtils.d(TAG, "transformData bundle=" + bundle.toString());

        return bundle;
    }

    /**
     * Builds the request from the three level ids. The reply is handled in the listener below,
     * which caches the tags on success.
     */
    private void getCategoryLabel(final CategoryInfo categoryInfo) {

        PbCategoryLabel.GetCategoryLabelReq req = new PbCategoryLabel.GetCategoryLabelReq();
        req.uint32_mt.set(categoryInfo.level0Id);
        req.uint32_st.set(categoryInfo.level1Id);
        req.uint32_tt.set(categoryInfo.level2Id);

        PBMsgHelper msgHelper = new PBMsgHelper(PBMsgHelper.MsgType.MsgType_WithAuth, "GetCategoryLabel", req);
        msgHelper.setOnReceivedListener(new CSMessageImp.IReceivedListener() {
            @Override
            public void onReceived(int errCode, byte[] response) {
                PbCategoryLabel.GetCategoryLabelRsp rsp = new PbCategoryLabel.GetCategoryLabelRsp();
                try {
                    // A parse failure is printed, and handling continues with rsp as it stands.
                    rsp.mergeFrom(response);
                } catch (InvalidProtocolBufferMicroException e) {
                    e.printStackTrace();
                }
                // Without a head, the result stays 0 and the reply is handled as a success.
                int result = 0;
                if (rsp.head.has()) {
                    result = rsp.head.uint32_result.get();
                }
                String errMessage = "";
                if (rsp.head.has()) {
                    errMessage = rsp.head.string_err_msg.get();
                }

                // Only a zero result caches tags; any other result goes to onError and leaves the
                // cache unchanged.
                if (result == 0) {
                    // A fresh object with the same ids is cached and handed to the listener,
                    // separate from the object the caller passed in.
                    CategoryInfo info = new CategoryInfo();
                    info.level0Id = categoryInfo.level0Id;
                    info.level1Id = categoryInfo.level1Id;
                    info.level2Id = categoryInfo.level2Id;
                    onGetLabel(info, rsp.label_info.get());
                } else {
                    onError(result, errMessage);
                }
            }

            @Override
            public void onError(int errCode, String msg) {

            }
        });
        msgHelper.send();
    }

    /**
     * 获取某个三级类别下的标签，并按类别缓存
     * @param categoryInfo
     */
    private void onGetLabel(CategoryInfo categoryInfo, List<PbCategoryLabel.CategoryLabelInfo> labelInfoList) {
        // An empty reply leaves both the cache and the listener untouched, so hasLabelData stays
        // false for this category.
        if (categoryInfo == null || labelInfoList == null || labelInfoList.size() <= 0) {
            return;
        }

        HashMap<String, ArrayList<FilterData.LabelData>> labelDataHashMap = new HashMap<String, ArrayList<FilterData.LabelData>>();
        String label = "";
        // Each label becomes one map entry holding its tags in reply order. A repeated label name
        // replaces the earlier list.
        for (PbCategoryLabel.CategoryLabelInfo labelInfo : labelInfoList) {
            List<PbCategoryLabel.CategoryLabelTagsInfo> tagsInfoList = labelInfo.tags_info.get();
            ArrayList<FilterData.LabelData> labels = new ArrayList<FilterData.LabelData>();
            if (tagsInfoList != null) {
                for (PbCategoryLabel.CategoryLabelTagsInfo tagsInfo : tagsInfoList) {
                    FilterData.LabelData labelData = new FilterData.LabelData();
                    labelData.tagId = tagsInfo.id.get();
                    labelData.tagOrder = tagsInfo.order.get();
                    labelData.tagName = tagsInfo.tags_name.get();
                    labelData.type = tagsInfo.type.get();
                    labelData.explicit = tagsInfo.explicit.get();
                    labels.add(labelData);
                }
            }
            label = labelInfo.label.get();
            labelDataHashMap.put(label, labels);
        }

        // Replaces any earlier entry for this category before the listener is called, so the
        // listener can read the new data through getLabelData.
        mLabelsCacheMap.put(categoryInfo.toString(), labelDataHashMap);
        if (mListener != null) {
            // Only the listener set last is told, and it receives the copied CategoryInfo.
            mListener.onGetLabelListener(categoryInfo);
        }
    }

    @Override
    public void onTerminate() {

    }

    public interface OnGetLabelListenr {
        /**
         * Called after the tags for curInfo have been cached.
         */
        public void onGetLabelListener(CategoryInfo curInfo);
    }
}
