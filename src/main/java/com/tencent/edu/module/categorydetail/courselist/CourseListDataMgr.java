/*
 * Pages a flat row list of search results: requestData writes fetch flags into a shared request
 * Bundle and passes it to a SearchListFetcher, whose callback turns teacher, agency and course
 * results into CourseListItemInfo rows appended in that order. Pull-down or a forced-scroll flag
 * makes the callback rebind the adapter and reset rows and counters first, while pull-up only
 * appends the next course page. The first course page gets a filter row and a related-course
 * title, and second-level filters are spliced among the courses through CourseListFilterManager.
 * mbFetchingPB allows one request at a time, and the callback needs setListView and setAdapter
 * done beforehand.
 */
package com.tencent.edu.module.categorydetail.courselist;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.NetworkUtil;
import com.tencent.edu.kernel.KernelUtil;
import com.tencent.edu.kernel.csc.CSCMgr;
import com.tencent.edu.module.audiovideo.widget.WrapperHeaderViewListAdapter;
import com.tencent.edu.module.categorydetail.search.IABTestInfoListener;
import com.tencent.edu.module.categorydetail.search.SearchListFetcher;
import com.tencent.edu.module.categorylist.CategorylistMgr;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.report.CommonMonitor;
import com.tencent.pbcoursegeneral.PbCourseGeneral;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Callers and this class share one row list: getItemList returns the live instance and setItemList
 * swaps it.
 */
public class CourseListDataMgr {
    private ArrayList<CourseListItemInfo> mItemInfoList;
    private CourseListAdapter mCourseListAdapter;
    private SearchListFetcher mSearchListFetcher;
    private Bundle mReqBundle;
    private ICourseListDataEvt mEvt;
    private boolean mbFetchingPB = false; // 是否正在拉取数据
    private CourseListFilterManager mListFilterManager;
    private CategorylistMgr mCategorylistMgr;
    /**
     * Number of course rows added since the last refresh. It excludes title, filter, teacher and
     * agency rows. It is used both to detect the first course page and to locate the course rows
     * from the end of the list.
     */
    private int mCourseListSize = 0;
    /**
     * Running 1-based position stamped on each translated course row, pre-incremented so the first
     * course is 1. It is reset to 0 only when a pull-down or forced refresh completes, and courses
     * listed under famous teachers consume positions too.
     */
    private int mCoursePosition = 0;
    private PullToRefreshListView mListView;
    private ICourseRefreshListener mCourseRefreshListener;
    private IABTestInfoListener mTestInfoListener;

    /**
     * Cache of the last value read from the fetcher in getSearchCourseCount.
     */
    private int mSearchCourseCount = 0;


    /**
     * The filter manager is created once here and lives across refreshes; the fetcher is created
     * lazily by the first requestData.
     */
    public CourseListDataMgr(ICourseListDataEvt evt) {
        mEvt = evt;
        mItemInfoList = new ArrayList<>();
        mListFilterManager = new CourseListFilterManager();
    }

    /**
     * Gate shared by both pull handlers: it returns false without a request Bundle. When the
     * network is down it also reports OnFailed(2) to the event listener before returning false.
     */
    private boolean checkCanUpdate() {

        if (null == mReqBundle) {
            return false;
        }

        if (!NetworkUtil.isNetworkAvailable()) {
            if (mEvt != null) {
                mEvt.OnFailed(2);
            }
            return false;
        }

        return true;
    }

    /**
     * 如果uint32_mt、uint32_st、uint32_tt有任意一个不为0，
     * 或者有内容筛选，或者有时间筛选，或者有价格筛选，或者课程包筛选不为默认值，
     * 则认为过滤搜索
     */
    private boolean containsFilter(Bundle bundle) {

        // Presence of the tab or price keys counts as a filter whatever their value, while the
        // three category ids count only when non-zero. Example: a Bundle holding only
        // uint32_course_pkg_filter=2, the default that requestData inserts, yields false;
        // uint32_st=3 or a package filter of 1 yields true.
        int deepPostId = bundle.getInt("uint32_mt", 0);
        int secPostId  = bundle.getInt("uint32_st", 0);
        int techId     = bundle.getInt("uint32_tt", 0);

        if (deepPostId != 0 || secPostId != 0 || techId != 0) {
            return true;
        }

        if (bundle.containsKey("uint32_content_tab")) {
            return true;
        }

        if (bundle.containsKey("uint32_time_tab")) {
            return true;
        }

        if (bundle.containsKey("uint32_min_price")) {
            return true;
        }

        if (bundle.containsKey("uint32_min_price")) {
            return true;
        }

        // uint32_course_pkg_filter 默认为 2，不算作筛选
        if (bundle.containsKey("uint32_course_pkg_filter")) {
            int nCoursePkgFilter = bundle.getInt("uint32_course_pkg_filter");
            if (nCoursePkgFilter != 2) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns an empty string for a null Bundle or a missing key, so callers such as requestData
     * can test the result with TextUtils.isEmpty without a separate Bundle null check.
     */
    private String getStringFromBundle(Bundle bundle, String key) {
        if (null == bundle) {
            return "";
        }
        if (bundle.containsKey(key)) {
            return bundle.getString(key);
        }
        return "";
    }

    /**
     * Returns an empty string only when no request Bundle is set; with a Bundle lacking
     * label_filter, Bundle.getString yields null.
     */
    public String getCourseLabelFilter() {
        if (mReqBundle == null) {
            return "";
        }

        return mReqBundle.getString("label_filter");
    }

    /**
     * Prefers the category keyword and falls back to the search keyword string_key when it is null
     * or empty. Both reads need setReqData or requestData to have supplied a Bundle first.
     */
    public String getFilterKeyWord() {
        String key = mReqBundle.getString("string_category_keyword");
        return TextUtils.isEmpty(key) ? getKeyWord() : key;
    }

    /**
     * Appends the agency section after any teacher rows. An empty list adds nothing. Otherwise it
     * adds an InstitutionTitle row, one row per agency, and a MoreInstitution row while the
     * fetcher reports more agencies. It relies on mSearchListFetcher, which requestData creates
     * before any callback can run.
     */
    private void handleAgencyListResult(List<PbCourseGeneral.AgencyInfo> agency_list) {

        if (agency_list.size() == 0) {
            return;
        }

        {
            CourseListItemInfo itemInfo = new CourseListItemInfo(CourseListItemInfo.ListItemInfoType.InstitutionTitle);
            mItemInfoList.add(itemInfo);
        }

        ArrayList<CourseListItemInfo> itemInfos = new ArrayList<>();
        for (int i = 0; i < agency_list.size(); i++) {

            PbCourseGeneral.AgencyInfo agency_info = agency_list.get(i);

            String institution_id = agency_info.string_agency_id.get();
            String institution_name = agency_info.string_agency_name.get();
            String institution_desc = agency_info.string_agency_desc.get();
            String cover_url = agency_info.string_agency_picurl.get();
            String detail_url = agency_info.string_agency_site.get();
            int agency_course_num = agency_info.uint32_agency_course_num.get();
            int agency_join_num = agency_info.uint32_star.get();
            long good_percent = agency_info.good_score.get();

            CourseListItemInfo itemInfo = new CourseListItemInfo(institution_id,
                                                                 institution_name,
                                                                 institution_desc,
                                                                 cover_url,
                                                                 detail_url,
                                                                 agency_course_num,
                                                                 agency_join_num,
                                                                 good_percent);
            LogUtils.d("CommonListView", "got institution id=%s, name=%s",
                       itemInfo.mInstitutionId, itemInfo.mInstitutionName);

            itemInfos.add(itemInfo);
        }

        mItemInfoList.addAll(itemInfos);

        if (!mSearchListFetcher.isAgencyListEnd()) {
            {
                CourseListItemInfo itemInfo = new CourseListItemInfo(CourseListItemInfo.ListItemInfoType.MoreInstitution);
                mItemInfoList.add(itemInfo);
            }
        }

    }


    /**
     * Appends one page of course rows. On the first page since a reset, while mCourseListSize is
     * still 0, it first adds the top filter row and a RelatedCourse title, so those appear once,
     * ahead of all courses. An empty page adds nothing, not even those two header rows.
     */
    private void handleCourseListResult(List<PbCourseGeneral.MixCourseDetailInfo> mix_course_info) {

        int nSize = mix_course_info.size();
        if (0 == nSize) {
            return;
        }

        ArrayList<CourseListItemInfo> itemInfos = new ArrayList<>();
        for (int i = 0; i < nSize; i++) {
            PbCourseGeneral.MixCourseDetailInfo detailInfo = mix_course_info.get(i);

            CourseListItemInfo itemInfo = translateMixCourseDetailInfo(detailInfo);

            itemInfos.add(itemInfo);
        }

        if (mCourseListSize == 0) {
            // 添加筛选项
            {
                CourseListItemInfo itemInfo = new CourseListItemInfo(mListFilterManager.getTopFilterData());
                mItemInfoList.add(itemInfo);
            }

            // 相关课程
            {
                CourseListItemInfo itemInfo = new CourseListItemInfo(CourseListItemInfo.ListItemInfoType.RelatedCourse);
                mItemInfoList.add(itemInfo);
            }
        }

        // The counter is raised before the filter positions are computed, so the checks below see
        // the total including this page.
        mCourseListSize += itemInfos.size();
        mItemInfoList.addAll(itemInfos);

        /**
         * 课程数量足够时，在课程列表中插入二级筛选的选项入口：
         * 分类筛选、内容筛选、适合群体筛选、学习目标筛选
         * 每次按当前已插入的筛选数重新计算插入位置
         */
        {
            // 创建按分类筛选的位置
            int iPosAddFilter = mListFilterManager.getFilterCount() * 6 + 5 - mListFilterManager.getFilterCount();
            // getFilterCount()*6+5-getFilterCount() reduces to 5*count+5: that is 5 with no
            // filters, 10 after one and 15 after two. A filter is inserted only when more courses
            // than that exist. iPos steps back mCourseListSize rows from the end, then forward by
            // the offset. Example: 12 rows and 8 courses with a count of 0 give offset 5 and iPos
            // 12-8+5=9.
            if (mCourseListSize > iPosAddFilter) {
                int iPos = mItemInfoList.size() - mCourseListSize + iPosAddFilter;
                // The bounds check keeps an index that falls outside the list from reaching the
                // manager's insert.
                if (iPos >= 0 && iPos < mItemInfoList.size()) {
                    mListFilterManager.addCategoryFilter(mCategorylistMgr, getFilterKeyWord(), mItemInfoList, iPos);
                }
            }

            // （内容筛选的位置）
            iPosAddFilter = mListFilterManager.getFilterCount() * 6 + 5 - mListFilterManager.getFilterCount();
            // The offset is recomputed from the manager's current count. If the previous insertion
            // raised that count, this slot lies 5 courses further on; if not, it resolves to the
            // same offset as before.
            if (mCourseListSize > iPosAddFilter) {
                int iPos = mItemInfoList.size() - mCourseListSize + iPosAddFilter;
                if (iPos >= 0 && iPos < mItemInfoList.size()) {
                    mListFilterManager.addCourseContentFilter(mItemInfoList, iPos);
                }
            }

            // （适合群体筛选的位置）
            iPosAddFilter = mListFilterManager.getFilterCount() * 6 + 5 - mListFilterManager.getFilterCount();
            // Same offset rule, evaluated after the content-filter step has had its chance to
            // change the count.
            if (mCourseListSize > iPosAddFilter) {
                int iPos = mItemInfoList.size() - mCourseListSize + iPosAddFilter;
                if (iPos >= 0 && iPos < mItemInfoList.size()) {
                    mListFilterManager.addSuitableFilter(mItemInfoList, iPos);
                }
            }

            // （学习目标筛选的位置）
            iPosAddFilter = mListFilterManager.getFilterCount() * 6 + 5 - mListFilterManager.getFilterCount();
            // Last of the four slots. Each step runs on every page, so a slot whose threshold was
            // not reached is tried again after later pages raise mCourseListSize.
            if (mCourseListSize > iPosAddFilter) {
                int iPos = mItemInfoList.size() - mCourseListSize + iPosAddFilter;
                if (iPos >= 0 && iPos < mItemInfoList.size()) {
                    mListFilterManager.addStudyTargetFilter(mItemInfoList, iPos);
                }
            }
        }
    }

    /**
     * 将课程信息转化为列表项
     */
    private CourseListItemInfo translateMixCourseDetailInfo(PbCourseGeneral.MixCourseDetailInfo mix_course_info) {
        // Entries of type 1 become a compact row built from the common fields read here. Every
        // other type gets the full row with agency, schedule, progress and activity data. Both
        // branches pre-increment mCoursePosition.
        int itemType = mix_course_info.uint32_info_type.get();
        String course_id = mix_course_info.string_course_id.get();
        String course_title = mix_course_info.string_course_name.get();
        String cover_url = mix_course_info.string_course_cover_url.get();
        int apply_num = mix_course_info.uint32_apply_number.get();
        int study_num = 0;
        if (mix_course_info.uint32_recent_study_num.has()) {
            // 字段存在时传入该值，否则传-1
            study_num = mix_course_info.uint32_recent_study_num.get();
        } else {
            study_num = -1;
        }
        int nRecentSignNum = mix_course_info.recent_sign_num.has() ? mix_course_info.recent_sign_num.get() : -1;
        int price = mix_course_info.uint32_course_price.get();
        int term_num = mix_course_info.uint32_term_num.get();
        // The discount fields are stored crosswise: extraFlag holds uint32_discount_price and
        // extraMode holds uint32_discount_flag. Both constructors receive them in the order
        // extraMode, extraFlag.
        int extraFlag = mix_course_info.uint32_discount_price.get();
        int extraMode = mix_course_info.uint32_discount_flag.get();

        // Market entries are copied in server order; the first one is later the preferred source
        // of term_id.
        List<CourseListItemInfo.MarketInfo> marketInfo = new ArrayList<CourseListItemInfo.MarketInfo>();
        List<PbCourseGeneral.MarketInfo> market_info = mix_course_info.market_info.get();
        for (PbCourseGeneral.MarketInfo market : market_info) {
            CourseListItemInfo.MarketInfo info = new CourseListItemInfo.MarketInfo();
            info.type = market.type.get();
            info.price = market.price.get();
            info.name = market.name.get();
            info.termId = market.termid.get();
            marketInfo.add(info);
        }

        List<CourseListItemInfo.LabelInfo> labelInfos = new ArrayList<>();
        for (int i = 0; i < mix_course_info.label_info.size(); i ++) {
            CourseListItemInfo.LabelInfo labelInfo = new CourseListItemInfo.LabelInfo();
            labelInfo.id = mix_course_info.label_info.get(i).id.get();
            labelInfo.name = mix_course_info.label_info.get(i).name.get();
            labelInfos.add(labelInfo);
        }

        List<CourseListItemInfo.ActivityInfo> activityInfos = new ArrayList<>();
        if (!mix_course_info.activity_info.isEmpty()) {
            for (int i = 0; i < mix_course_info.activity_info.size(); i ++) {
                CourseListItemInfo.ActivityInfo activityInfo = new CourseListItemInfo.ActivityInfo();
                activityInfo.name = mix_course_info.activity_info.get(i).name.get();
                activityInfo.url = mix_course_info.activity_info.get(i).pic_url.get();
                activityInfo.type = mix_course_info.activity_info.get(i).type.get();
                activityInfos.add(activityInfo);
            }
        }

        if (itemType == 1) {
            return new CourseListItemInfo(course_id, course_title, cover_url, apply_num, study_num, term_num, price,
                    extraMode, extraFlag, marketInfo, labelInfos, activityInfos, ++ mCoursePosition);
        }

        String agency_name = mix_course_info.string_agency_name.get();

        int icon_tag = mix_course_info.uint32_icon_tag.get();
        int state = mix_course_info.uint32_course_state.get();
        boolean is_expr = mix_course_info.uint32_is_expr.get() == 1;

        long class_time = mix_course_info.uint64_time_begin.get();
        String term_id = "";
        // term_id comes from the first market entry when its termId is non-zero, otherwise from
        // the first mixed term entry, and stays empty if neither applies. Example: a market termId
        // of 0 and a term list whose first id is "T1" give "T1".
        if (!marketInfo.isEmpty() && marketInfo.get(0).termId != 0) {
            term_id = String.valueOf(marketInfo.get(0).termId);
        }
        if (TextUtils.isEmpty(term_id) && mix_course_info.rpt_msg_mix_course_term.size() > 0) {
            PbCourseGeneral.MixCourseTermInfo termInfo = mix_course_info.rpt_msg_mix_course_term.get(0);
            if (termInfo != null) {
                term_id = termInfo.string_term_id.get();
            }
        }
        List<String> course_custom_tags = new ArrayList<String>();
        for (int i = 0; i < mix_course_info.course_custom_tags.size(); i++) {
            course_custom_tags.add(mix_course_info.course_custom_tags.get(i));
        }
        int show_progress = mix_course_info.uint32_show_progress.get();
        int current_task = mix_course_info.uint32_curr_task_no.get();
        int task_num = mix_course_info.uint32_total_task_num.get();
        int server_type = mix_course_info.uint32_server_type.get();
        int live_update_num = mix_course_info.uint32_live_user_num.get();
        int has_graph = mix_course_info.uint32_has_graph.get();
        // 获取活动信息
        boolean has_act_info = mix_course_info.course_act_info.has();
        // The activity message is read even when has() is false, so has_act_info is passed
        // separately to tell the two apart. Of the copied activity fields, only the mobile picture
        // is passed on to the row.
        PbCourseGeneral.CourseActivityInfo pb_act_info = mix_course_info.course_act_info.get();
        CourseInfo.CourseActivityInfo act_info = new CourseInfo.CourseActivityInfo();
        act_info.mAcBgRgb = pb_act_info.string_ac_bg_rgb.get();
        act_info.mAcFontRgb = pb_act_info.string_ac_font_rgb.get();
        act_info.mAcMobilePic = pb_act_info.string_ac_mobile_pic.get();
        act_info.mAcName = pb_act_info.string_ac_name.get();

        // 获取开课状态
        long bg_class_time = mix_course_info.uint32_bg_class_time.get() * 1000L;
        // Begin and end times arrive in seconds and are multiplied by 1000L to compare with
        // KernelUtil.currentTimeMillis. The long literal widens the product before the multiply,
        // so it cannot overflow int; for example, 60 s becomes 60000 ms.
        boolean has_class_begin = (bg_class_time < KernelUtil.currentTimeMillis());
        long end_class_time = mix_course_info.uint32_end_class_time.get() * 1000L;

        // 获取coding学院信息
        String coding_tasc_url = "";
        String coding_course_url = "";
        boolean has_coding_college = false;
        // The coding-college URLs are taken only when bit 0x10 of uint32_bit_flag is set and
        // ui_map returns a message. Otherwise both URLs stay empty and the flag stays false.
        int bit_flag = mix_course_info.uint32_bit_flag.get();
        if (((bit_flag & 0x10) > 0) && mix_course_info.ui_map.get() != null) {
            has_coding_college = true;
            coding_course_url = mix_course_info.ui_map.get().string_course_url.get();
            coding_tasc_url = mix_course_info.ui_map.get().string_task_url.get();
        }

        int share_free_flag = mix_course_info.share_free_flag.get();
        int sale_type = mix_course_info.sale_type.get();
        int only_pkg = mix_course_info.only_pkg.get();
        int contains_recorded = mix_course_info.contains_recorded.get();
        int has_play_back = mix_course_info.has_play_back.get();
        int can_pre_audit = mix_course_info.can_pre_audit.get();

        // The argument order must match the long CourseListItemInfo constructor exactly: -1 fills
        // the sixth parameter, and the discount values go in as extraMode, then extraFlag.
        return new CourseListItemInfo(course_title, agency_name, cover_url, price, -1, course_id,
                icon_tag, apply_num, study_num, class_time, state, term_id, is_expr, mix_course_info.uint32_course_score.get(),
                show_progress, current_task, task_num, server_type, live_update_num, has_graph, has_act_info, act_info.mAcMobilePic,
                term_num, has_class_begin, bg_class_time, end_class_time, mix_course_info.string_adtag.get(),
                mix_course_info.string_course_label.get(),extraMode , extraFlag, has_coding_college, coding_course_url
                                 , coding_tasc_url, share_free_flag, nRecentSignNum,
                course_custom_tags, activityInfos, sale_type, only_pkg, marketInfo, labelInfos, contains_recorded,
                has_play_back, can_pre_audit, ++ mCoursePosition);
    }

    /**
     * Adds the teacher section ahead of agencies and courses. A non-empty famous list wins: it
     * adds a FamousTitle row, then for each famous teacher a row carrying its labels, followed by
     * that teacher's courses translated like search courses, which consumes mCoursePosition
     * values. Otherwise ordinary teachers get a TeacherTitle row, one row each with null labels,
     * and a MoreTeacher row while the fetcher reports more. The famous branch adds no such row.
     */
    private void handleTeacherListResult(List<PbCourseGeneral.TeacherDetailInfo> teacher_list,
                                         List<PbCourseGeneral.FamousTeacherInfo> famous_teacher_list) {
        // 有名师数据时展示名师，否则展示普通老师
        List<CourseListItemInfo> itemInfos = new ArrayList<>();
        boolean famous = famous_teacher_list.size() >= 1;
        if (famous) {

            if (famous_teacher_list.size() == 0) {
                return;
            }

            {
                CourseListItemInfo itemInfo = new CourseListItemInfo(CourseListItemInfo.ListItemInfoType.FamousTitle);
                mItemInfoList.add(itemInfo);
            }

            for (int i = 0; i < famous_teacher_list.size(); i++) {

                PbCourseGeneral.FamousTeacherInfo teacher_info = famous_teacher_list.get(i);
                List<String> labelList = new ArrayList<>();
                for (int j = 0; j < teacher_info.rpt_msg_label.size(); j++) {
                    labelList.add(teacher_info.rpt_msg_label.get(j));
                }
                // 明星讲师 Title对应的信息
                {
                    // Famous teachers carry no description or statistics here, so those
                    // constructor slots receive an empty string and zeros.
                    int institution_id = teacher_info.teacher_id.get();
                    String institution_name = teacher_info.teacher_name.get();
                    String institution_desc = "";
                    String cover_url = teacher_info.cover_url.get();
                    String detail_url = teacher_info.jump_url.get();
                    int agency_course_num = 0;
                    int agency_join_num = 0;
                    int good_percentage = 0;
                    CourseListItemInfo itemInfo = new CourseListItemInfo(institution_id,
                            institution_name,
                            institution_desc,
                            cover_url,
                            detail_url,
                            agency_course_num,
                            agency_join_num,
                            good_percentage,
                            famous,labelList);

                    itemInfos.add(itemInfo);
                }

                for (int j = 0; j < teacher_info.rpt_msg_courseinfo.size(); j++) {
                    CourseListItemInfo courseInfo = translateMixCourseDetailInfo(teacher_info.rpt_msg_courseinfo.get(j));
                    itemInfos.add(courseInfo);
                }
            }

            mItemInfoList.addAll(itemInfos);

        } else {

            if (teacher_list.size() == 0) {
                return;
            }

            {
                CourseListItemInfo itemInfo = new CourseListItemInfo(CourseListItemInfo.ListItemInfoType.TeacherTitle);
                mItemInfoList.add(itemInfo);
            }

            for (int i = 0; i < teacher_list.size(); i++) {

                PbCourseGeneral.TeacherDetailInfo teacher_info = teacher_list.get(i);

                int institution_id = teacher_info.teacher_id.get();
                String institution_name = teacher_info.teacher_name.get();
                String institution_desc = teacher_info.introduce.get();
                String cover_url = teacher_info.cover_url.get();
                String detail_url = teacher_info.jump_url.get();
                int agency_course_num = teacher_info.course_num.get();
                int agency_join_num = teacher_info.student_num.get();
                int good_percentage = teacher_info.course_good_percentage.get();
                CourseListItemInfo itemInfo = new CourseListItemInfo(institution_id,
                        institution_name,
                        institution_desc,
                        cover_url,
                        detail_url,
                        agency_course_num,
                        agency_join_num,
                        good_percentage,
                        famous,null);

                itemInfos.add(itemInfo);
            }

            mItemInfoList.addAll(itemInfos);

            if (!mSearchListFetcher.isTeacherListEnd()) {
                {
                    CourseListItemInfo itemInfo = new CourseListItemInfo(CourseListItemInfo.ListItemInfoType.MoreTeacher);
                    mItemInfoList.add(itemInfo);
                }
            }
        }

    }

    /**
     * Counts every row, including title, filter and "more" rows, not just courses.
     */
    public int getItemCount() {
        return mItemInfoList.size();
    }

    /**
     * Returns null for a position at or past the end instead of throwing.
     */
    public CourseListItemInfo getItemInfo(int position) {

        if (position >= mItemInfoList.size()) {
            return null;
        }

        return mItemInfoList.get(position);
    }

    /**
     * Returns the live list, not a copy, so a caller's changes affect the same rows this class
     * appends to.
     */
    public ArrayList<CourseListItemInfo> getItemList() {
        return mItemInfoList;
    }

    /**
     * Positions at or past the end are ignored. Removing a row leaves mCourseListSize unchanged.
     */
    public void removeItemInfo(int position) {
        if (position >= mItemInfoList.size()) {
            return;
        }

        mItemInfoList.remove(position);
    }

    /**
     * Reads the search keyword; a request Bundle must be set, and the result is null when
     * string_key is absent.
     */
    public String getKeyWord() {
        return mReqBundle.getString("string_key");
    }

    /**
     * True from requestData until the fetcher reports completion or failure.
     */
    public boolean isFecthingPB() {
        return mbFetchingPB;
    }

    /**
     * Returns false without requesting when no Bundle is set, when the network is down (reported
     * as OnFailed(2)), or when a request is in flight. Otherwise it clears the rows at once and
     * sets bPullDown, so the callback also resets counters and rebinds the adapter. Teachers,
     * agencies and courses are all requested.
     */
    public boolean onPullDownUpdateData() {

        if (mReqBundle == null) {
            return false;
        }

        if (!checkCanUpdate()) {
            return false;
        }

        if (isFecthingPB()) {
            return false;
        }

        resetDataMgr(true);
        mReqBundle.putBoolean("bPullDown", true);

        requestData(mReqBundle,
                true,
                true,
                true);

        return true;
    }

    /**
     * Loads only the next page of courses, with bPullDown false, so results are appended to the
     * existing rows. The in-flight check happens inside requestData, and this method returns true
     * either way.
     */
    public boolean onPullUpUpdateData() {

        if (mReqBundle == null) {
            return false;
        }

        if (!checkCanUpdate()) {
            return false;
        }

        mReqBundle.putBoolean("bPullDown", false);

        requestData(mReqBundle,
                false,
                false,
                true);

        return true;
    }

    /**
     * Only a full clear has an effect; the counters and the filter manager are reset by the
     * completion callback, not here.
     */
    public void resetDataMgr(boolean bFullClear) {
        if (bFullClear) {
            mItemInfoList.clear();
        }
    }

    /**
     * Stores the Bundle by reference; requestData and the pull handlers later write flags into
     * this same object.
     */
    public void setReqData(Bundle reqBundle) {
        mReqBundle = reqBundle;
    }

    /**
     * Reads the integer stored under courselist/institution_count through CSCMgr.
     */
    private int loadInstitutionCountFromCSC() {
        return CSCMgr.getInstance().queryInt("courselist", "institution_count");
    }

    /**
     * Replaces the row list reference; later results are appended to the new list.
     */
    public void setItemList(ArrayList<CourseListItemInfo> list) {
        mItemInfoList = list;
    }

    /**
     * Starts one search request, and returns false when a request is already in flight or the
     * Bundle is null. The Bundle becomes mReqBundle and is given fetch flags before it is passed
     * to the fetcher.
     */
    public boolean requestData(Bundle reqBundle,
                               boolean bfetchTeacher, // 是否拉取老师数据
                               boolean bfetchAgency, // 是否拉取机构数据
                               boolean bfechCourse) { // 是否拉取课程数据

        if (isFecthingPB()) {
            return false;
        }

        mReqBundle = reqBundle;
        if (null == mReqBundle) {
            return false;
        }

        mbFetchingPB = true;

        // Both flags are captured now as effectively final locals. The callback therefore acts on
        // their values at request time, even though it later clears them in the shared Bundle.
        boolean bPullDown = mReqBundle.getBoolean("bPullDown", false);
        boolean bForceScroll = mReqBundle.getBoolean("bforcedoscroll", false);

        final String keyWord = getStringFromBundle(reqBundle, "string_key");

        // The fetcher is created once and reused. The AB-test listener is attached only at
        // creation, so setTestInfoListener has to be called before the first request to take
        // effect.
        if (mSearchListFetcher == null) {
            mSearchListFetcher = new SearchListFetcher();
            mSearchListFetcher.setABTestInfoListener(mTestInfoListener);
        }

        // A new callback is installed on every request and replaces the previous one, so it always
        // closes over this request's refresh flags.
        mSearchListFetcher.setEvt(new SearchListFetcher.ISearchListEvt() {

            @Override
            public void OnComplete(List<PbCourseGeneral.TeacherDetailInfo> teacher_list,
                                   List<PbCourseGeneral.FamousTeacherInfo> famous_teacher_list,
                                   List<PbCourseGeneral.AgencyInfo> agency_list,
                                   List<PbCourseGeneral.MixCourseDetailInfo> mix_course_info) {

                // A refresh rebinds the adapter and re-injects the wrapper before clearing rows
                // and counters, and it marks the filter manager for refresh. The Bundle flags are
                // reset so that following pull-ups append rather than replace.
                if (bPullDown || bForceScroll) {

                    mListView.setAdapter(mCourseListAdapter);
                    injectAdapter();

                    mItemInfoList.clear();
                    mCourseListSize = 0;
                    mCoursePosition = 0;
                    mListFilterManager.setNeedRefresh(true);

                    mReqBundle.putBoolean("bPullDown", false);
                    mReqBundle.putBoolean("bforcedoscroll", false); // 强制刷新一次后去除标示
                    if (mCourseRefreshListener != null) {
                        mCourseRefreshListener.onRefreshed();
                    }
                }
                // The in-flight flag is cleared before results are processed. Pull-up mode is
                // re-enabled on the list view only while the fetcher reports more courses.
                mbFetchingPB = false;
                if (!mSearchListFetcher.isCourseListEnd()) {
                    mListView.setMode(PullToRefreshBase.Mode.BOTH);
                }

                // This order fixes the row layout: teachers, then agencies, then courses. The
                // course step computes filter positions from the end of the list, which depends on
                // courses being appended last.
                handleTeacherListResult(teacher_list, famous_teacher_list);
                handleAgencyListResult(agency_list);
                handleCourseListResult(mix_course_info);

                if (mEvt != null) {
                    mEvt.OnUpdated(mSearchListFetcher.isCourseListEnd());

                    // An empty row list after a completed update is reported as OnFailed(1), after
                    // OnUpdated has already been sent.
                    if (mItemInfoList.size() == 0) {
                        mEvt.OnFailed(1);
                    }

                } else {
                    LogUtils.e("", "mEvt is null");
                }
            }

            @Override
            public void OnFailed(int errcode) {
                // Clears the in-flight flag so a new request can start; existing rows are left as
                // they were.
                mbFetchingPB = false;

                LogUtils.i("CommonListView", "request SearchList failed, errcode=%d", errcode);

                if (mEvt != null) {
                    mEvt.OnFailed(errcode);
                }
            }
        });

        // A missing package filter defaults to 2 before containsFilter runs. containsFilter
        // ignores that value, so the default never counts as a filter.
        if (!reqBundle.containsKey("uint32_course_pkg_filter")) {
            reqBundle.putInt("uint32_course_pkg_filter", 2);
        }

        // With a keyword, the caller's fetch flags pass through and the search source is set to 0.
        // teacher_mt is written only when teachers are requested: it is 1 when a non-zero sort or
        // any filter is present, else 0. Example: sort 0 with uint32_mt 4 gives teacher_mt 1.
        if (!TextUtils.isEmpty(keyWord)) {

            reqBundle.putBoolean("is_fetch_teacher", bfetchTeacher);
            reqBundle.putBoolean("is_fetch_agency", bfetchAgency);
            reqBundle.putBoolean("is_fetch_course", bfechCourse);
            reqBundle.putInt("uint32_search_source", 0);
            if (bfetchTeacher) {
                int sort = reqBundle.getInt("uint32_sort");
                if (sort != 0) {
                    reqBundle.putInt("uint32_teacher_mt", 1);
                } else {
                    if (containsFilter(reqBundle)) {
                        reqBundle.putInt("uint32_teacher_mt", 1);
                    } else {
                        reqBundle.putInt("uint32_teacher_mt", 0);
                    }
                }
            }
        } else {
            // Without a keyword only courses can be fetched; teacher and agency fetching are
            // forced off.
            reqBundle.putBoolean("is_fetch_teacher", false);
            reqBundle.putBoolean("is_fetch_agency", false);
            reqBundle.putBoolean("is_fetch_course", bfechCourse);
        }

        mSearchListFetcher.requestData(reqBundle);

        return true;
    }

    /**
     * Has to be set before a refresh result arrives, because the callback passes it to the list
     * view's setAdapter.
     */
    public void setAdapter(CourseListAdapter adapter) {
        mCourseListAdapter = adapter;
    }

    /**
     * Has to be set before any result arrives, because the callback sets both its mode and its
     * adapter.
     */
    public void setListView(PullToRefreshListView listView) {
        mListView = listView;
    }

    /**
     * 在ListView.setAdapter()方法，可能去执行onLayout()，一直去调用ListView.getNextSelectedPositionForDirection()，
     * 从而内部会对私有属性mAdapter进行访问，但是由于没有替换成自己这个WrapperListAdapter，所以会抛空指针；
     * <p>
     * 因此通过反射将AbsListView的mAdapter替换为WrapperHeaderViewListAdapter。
     */
    public void injectAdapter() {

        // This has to run after setAdapter, as it does in the completion callback, because it
        // wraps whatever adapter the ListView holds at that moment. The cast expects that adapter
        // to be a HeaderViewListAdapter. Reflection failures are only printed, leaving the
        // original mAdapter in place.
        ListView listView = mListView.getRefreshableView();
        HeaderViewListAdapter adapter = (HeaderViewListAdapter)listView.getAdapter();
        WrapperHeaderViewListAdapter wrapperAdapter = new WrapperHeaderViewListAdapter(adapter, CommonMonitor.Module.CATEGORY);
        try {
            Field mAdapter = AbsListView.class.getDeclaredField("mAdapter");
            mAdapter.setAccessible(true);
            mAdapter.set(listView, wrapperAdapter);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public void setCourseRefreshListener(ICourseRefreshListener listener) {
        mCourseRefreshListener = listener;
    }

    public void setCategorylistMgr(CategorylistMgr categorylistMgr) {
        mCategorylistMgr = categorylistMgr;
    }

    public void setTestInfoListener(IABTestInfoListener testInfoListener) {
        this.mTestInfoListener = testInfoListener;
    }

    /**
     * Releases the fetcher and drops the event listener. mEvt can only be set by the constructor,
     * so results arriving after this are only logged. A later requestData builds a new fetcher.
     */
    public void unInit() {
        if (mSearchListFetcher != null) {
            mSearchListFetcher.unInit();
        }
        mSearchListFetcher = null;
        mEvt = null;
    }

    /**
     * Reads the total from the fetcher and caches it. This needs a prior requestData, which
     * creates the fetcher, and no unInit since then.
     */
    public int getSearchCourseCount() {
        mSearchCourseCount = mSearchListFetcher.getSearchCourseCount();
        return mSearchCourseCount;
    }
}
