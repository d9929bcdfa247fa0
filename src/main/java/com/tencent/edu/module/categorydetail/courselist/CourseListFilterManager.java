/*
 * Builds filter entries for a course list and inserts them into a caller-supplied list of
 * CourseListItemInfo at a given position. The category filter comes from a CategorylistMgr tree.
 * The content, study-target and suitable-audience filters group label data from the shared
 * FilterDataMgr instance by key name, and their three key sets do not overlap, so each key feeds
 * at most one group. Each add method runs at most once because it sets its own flag before any
 * check. An empty or missing source therefore still blocks later calls until setNeedRefresh(true)
 * clears the flags and resets the count of inserted entries.
 */
package com.tencent.edu.module.categorydetail.courselist;

import com.tencent.edu.module.categorydetail.coursefilter.data.FilterDataMgr;
import com.tencent.edu.module.categorylist.CategorylistMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程列表的筛选逻辑处理类
 */
public class CourseListFilterManager {
    // 第一个筛选条件的位置
    public final static int FILTER_FIRST_POSITION = 5;
    // 相邻筛选条件之间的位置间隔
    public final static int FILTER_POSITION_INTERVAL = 6;

    /**
     * Incremented only when an entry is actually inserted, so it can be lower than the number of
     * add calls; reset to zero by setNeedRefresh.
     */
    private int mFilterCount = 0;   // 已添加的筛选条目数

    // 各种筛选条件是否已添加过，若需要刷新，则需要重新置为false
    private boolean mHasAddCategoryFilter = false;
    private boolean mHasAddStudyTargetFilter = false;
    private boolean mHasAddSuitableFilter = false;
    private boolean mHasAddCourseContentFilter = false;

    public void addCategoryFilter(CategorylistMgr categoryList, String category,
                                  ArrayList<CourseListItemInfo> itemList, int position) {
        if (mHasAddCategoryFilter) {
            return;
        }
        // Set before the null and empty checks, so a call that finds no data still counts as done.
        mHasAddCategoryFilter = true;

        if (categoryList == null || categoryList.rootItem == null || categoryList.rootItem.getSubListItemCount() <= 0) {
            return;
        }

        FilterDataMgr.FilterData filterData = new FilterDataMgr.FilterData();
        filterData.header = "猜你喜欢";
        filterData.list = new ArrayList();

        for (int i = 0; i < categoryList.rootItem.getSubListItemCount(); i++) {  // 一级目录
            CategorylistMgr.CourseCategoryItemInfo mainCategory = categoryList.getMainListItem(i);

            String name = mainCategory.getCategoryName();
            // The "全部" (all) node is skipped at the top level when either its full name or its
            // short name matches.
            if ((name != null && name.equals("全部"))
                    || (mainCategory.getShortName() != null && mainCategory.getShortName().equals("全部"))) { // 排除全部
                continue;
            }

            // A top-level match lists that category's direct children, and the path stored for
            // each child adds the child's first sub-item as the third level. The entry is inserted
            // even if every child was skipped and the option list is empty, unlike the label-based
            // filters.
            if ((name != null && name.equalsIgnoreCase(category)) || (mainCategory.getShortName() != null && mainCategory.getShortName().equalsIgnoreCase(category))) {    // 搜到一级目录
                for (int t = 0; t < mainCategory.getSubListItemCount(); t++) {
                    CategorylistMgr.CourseCategoryItemInfo firstSubCategory = mainCategory.getSubItemInfo(t);
                    if (firstSubCategory.getCategoryName().equals("全部") || firstSubCategory.getCategoryName().equals("其他")) {
                        continue;
                    }

                    FilterDataMgr.FilterData.ContentData contentData = new FilterDataMgr.FilterData.ContentData();
                    contentData.filterType = FilterDataMgr.FilterData.FilterType.Category;
                    contentData.categoryItemInfos = new CategorylistMgr.CourseCategoryItemInfo[] {mainCategory, firstSubCategory,
                            firstSubCategory.getSubItemInfo(0)};
                    contentData.id = firstSubCategory.getCategoryId();
                    contentData.name = firstSubCategory.getCategoryName();
                    filterData.list.add(contentData);
                }
                // ArrayList.add at an index shifts later items down by one and throws
                // IndexOutOfBoundsException if position exceeds the list size.
                itemList.add(position, new CourseListItemInfo(filterData));
                mFilterCount++;
                return;
            }

            // Without a top-level match, the search moves to this main category's children,
            // compared on full name only and not short name. If no node matches anywhere, the
            // outer loop ends with nothing inserted and the count unchanged.
            for (int j = 0; j < mainCategory.getSubListItemCount(); j++) { // 二级目录
                CategorylistMgr.CourseCategoryItemInfo secondSubCategory = mainCategory.getSubItemInfo(j);
                if (secondSubCategory.getCategoryName().equals("全部") || secondSubCategory.getCategoryName().equals("其他")) {
                    continue;
                }

                if (!secondSubCategory.getCategoryName().equalsIgnoreCase(category)) { // 不是，则继续搜索
                    continue;
                }
                // 抽取出其对应的所有三级目录
                for (int k = 0; k < secondSubCategory.getSubListItemCount(); k++) {
                    CategorylistMgr.CourseCategoryItemInfo thirdSubCategory = secondSubCategory.getSubItemInfo(k);
                    if (thirdSubCategory.getCategoryName().equals("全部") || thirdSubCategory.getCategoryName().equals("其他")) {
                        continue;
                    }

                    FilterDataMgr.FilterData.ContentData contentData = new FilterDataMgr.FilterData.ContentData();
                    contentData.filterType = FilterDataMgr.FilterData.FilterType.Category;
                    // Each option carries the full three-level path: main, matched second-level
                    // node, then the third-level node, with id and name taken from the third
                    // level.
                    contentData.categoryItemInfos = new CategorylistMgr.CourseCategoryItemInfo[] {mainCategory,
                            secondSubCategory, thirdSubCategory};
                    contentData.id = thirdSubCategory.getCategoryId();
                    contentData.name = thirdSubCategory.getCategoryName();
                    filterData.list.add(contentData);
                }

                itemList.add(position, new CourseListItemInfo(filterData));
                mFilterCount++;
                // The method returns after the first second-level match, so one entry at most is
                // inserted and counted.
                return; // 找到，结束搜索
            }
        } // for
    }

    public void addCourseContentFilter(ArrayList<CourseListItemInfo> itemList, int position) {
        if (mHasAddCourseContentFilter) {
            return;
        }
        mHasAddCourseContentFilter = true;

        // HashMap iteration order is unspecified, so options from different accepted keys may
        // appear in any relative order.
        HashMap<String, ArrayList<FilterDataMgr.FilterData.LabelData>> labelDataMap = FilterDataMgr.getInstance().getCurrLabelData();
        if (labelDataMap == null) {
            return;
        }

        FilterDataMgr.FilterData filterData = new FilterDataMgr.FilterData();

        filterData.header = "课程内容";
        filterData.list = new ArrayList();

        for (Map.Entry<String, ArrayList<FilterDataMgr.FilterData.LabelData>> m : labelDataMap.entrySet()) {
            // Only these six label keys feed the course content group; each label under them
            // becomes one option tagged with its key as headProperty.
            if (!(m.getKey().equals("授课内容") || m.getKey().equals("知识点")
                    || m.getKey().equals("主讲内容") || m.getKey().equals("主讲软件")
                    || m.getKey().equals("授课科目") || m.getKey().equals("教材"))
                    ) {
                continue;
            }
            for (FilterDataMgr.FilterData.LabelData info : m.getValue()) {
                FilterDataMgr.FilterData.ContentData contentData = new FilterDataMgr.FilterData.ContentData();
                contentData.filterType = FilterDataMgr.FilterData.FilterType.Content;
                contentData.headProperty = m.getKey();
                contentData.id = info.tagId;
                contentData.name = info.tagName;
                filterData.list.add(contentData);
            }
        }

        // Nothing is inserted when none of the accepted keys are present or they hold no labels,
        // though the flag stays set.
        if (filterData.list.isEmpty()) {
            return;
        }

        itemList.add(position, new CourseListItemInfo(filterData));
        mFilterCount++;
    }

    public void addStudyTargetFilter(ArrayList<CourseListItemInfo> itemList, int position) {
        if (mHasAddStudyTargetFilter) {
            return;
        }
        mHasAddStudyTargetFilter = true;

        HashMap<String, ArrayList<FilterDataMgr.FilterData.LabelData>> labelDataMap = FilterDataMgr.getInstance().getCurrLabelData();
        if (labelDataMap == null) {
            return;
        }

        FilterDataMgr.FilterData filterData = new FilterDataMgr.FilterData();

        filterData.header = "学习目标";
        filterData.list = new ArrayList();

        for (Map.Entry<String, ArrayList<FilterDataMgr.FilterData.LabelData>> m : labelDataMap.entrySet()) {
            // These five keys form the study-target group; options are built the same way as for
            // course content, but typed as Goal.
            if (!(m.getKey().equals("就业方向") || m.getKey().equals("学习目的")
                    || m.getKey().equals("授课阶段") || m.getKey().equals("考试类型")
                    || m.getKey().equals("方向"))) {
                continue;
            }
            for (FilterDataMgr.FilterData.LabelData info : m.getValue()) {
                FilterDataMgr.FilterData.ContentData contentData = new FilterDataMgr.FilterData.ContentData();
                contentData.filterType = FilterDataMgr.FilterData.FilterType.Goal;
                contentData.headProperty = m.getKey();
                contentData.id = info.tagId;
                contentData.name = info.tagName;
                filterData.list.add(contentData);
            }
        }

        if (filterData.list.isEmpty()) {
            return;
        }

        itemList.add(position, new CourseListItemInfo(filterData));
        mFilterCount++;
    }

    public void addSuitableFilter(ArrayList<CourseListItemInfo> itemList, int position) {
        if (mHasAddSuitableFilter) {
            return;
        }
        // Unlike the other two label filters, this one creates the FilterData before fetching the
        // label map; a null map still returns with the flag set.
        mHasAddSuitableFilter = true;
        FilterDataMgr.FilterData filterData = new FilterDataMgr.FilterData();

        filterData.header = "适用人群";
        filterData.list = new ArrayList();

        HashMap<String, ArrayList<FilterDataMgr.FilterData.LabelData>> labelDataMap = FilterDataMgr.getInstance().getCurrLabelData();
        if (labelDataMap == null) {
            return;
        }

        for (Map.Entry<String, ArrayList<FilterDataMgr.FilterData.LabelData>> m : labelDataMap.entrySet()) {
            if (!(m.getKey().equals("适用人群")
                    || m.getKey().equals("适用对象")
                    || m.getKey().equals("课程类型")
                    || m.getKey().equals("课程阶段")
                    || m.getKey().equals("等级"))
                    ) {
                continue;
            }
            for (FilterDataMgr.FilterData.LabelData info : m.getValue()) {
                FilterDataMgr.FilterData.ContentData contentData = new FilterDataMgr.FilterData.ContentData();
                // Options from the audience keys are typed as Person so they can be told apart
                // from Content and Goal options built from the same label map.
                contentData.filterType = FilterDataMgr.FilterData.FilterType.Person;
                contentData.headProperty = m.getKey();
                contentData.id = info.tagId;
                contentData.name = info.tagName;
                filterData.list.add(contentData);
            }
        }

        if (filterData.list.isEmpty()) {
            return;
        }

        itemList.add(position, new CourseListItemInfo(filterData));
        mFilterCount++;
    }

    /**
     * Reports how many filter rows the add methods have inserted into item lists since the last
     * setNeedRefresh call.
     */
    public int getFilterCount() {
        return mFilterCount;
    }

    /**
     * Scans every key, not only those the grouped filters accept, and keeps labels whose explicit
     * field equals 1. It returns an empty list, never null, when the label map is missing, and
     * leaves the added flags and count untouched.
     */
    public List<FilterDataMgr.FilterData.LabelData> getTopFilterData() {
        List<FilterDataMgr.FilterData.LabelData> list = new ArrayList<>();
        HashMap<String, ArrayList<FilterDataMgr.FilterData.LabelData>> labelDataMap = FilterDataMgr.getInstance().getCurrLabelData();
        if (labelDataMap == null) {
            return list;
        }
        for (Map.Entry<String, ArrayList<FilterDataMgr.FilterData.LabelData>> m : labelDataMap.entrySet()) {
            for (FilterDataMgr.FilterData.LabelData info : m.getValue()) {
                if (info.explicit == 1) {
                    list.add(info);
                }
            }
        }
        return list;
    }

    /**
     * 当需要重新刷新时，重置各筛选条件的添加状态及计数
     */
    public void setNeedRefresh(boolean needRefresh) {
        // Passing true clears every flag so each add method can run again. Passing false marks all
        // four as already added, so later add calls return immediately. Either way the count drops
        // to zero.
        boolean isSuccess = !needRefresh;
        mHasAddStudyTargetFilter = isSuccess;
        mHasAddSuitableFilter = isSuccess;
        mHasAddCourseContentFilter = isSuccess;

        mHasAddCategoryFilter = isSuccess;
        mFilterCount = 0;
    }
}
