package com.tencent.edu.module.course.detail;

import android.text.TextUtils;

/**
 * {@code CourseDetailExtraInfo} 封装CourseDetailActivity跳转过来时的额外信息
 */
public final class CourseDetailExtraInfo {
    public String courseId;                          // 课程ID
    public String attendTermId;                      // 指定的期ID
    /**
     * The default of -1 leaves source out of the URI; 0 and above are written.
     */
    public int source = -1;                          // 进入的渠道
    /**
     * Neither this flag nor codingDetailUrl is part of the URI built below.
     */
    public boolean isCodingCourse;

    public String strADTag;
    public String codingDetailUrl = "";
    /**
     * Because the default is "0", paysource is always in the URI unless a caller sets it to empty
     * or null.
     */
    public String paySource = "0";/*支付来源,默认为0*/

    public String urlModule = "";//PC推荐位模块
    public String urlPosition = "";//PC推荐位位置
    public String urlPage = "";/*PC上对应的页面*/

    /**
     * 转化成对应的URI
     *
     * @return 对应的URI
     */
    public String getUriString() {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(courseId)) {
            // An ampersand is written only when something is already in the builder, so the query
            // never starts with one.
            if (!TextUtils.isEmpty(sb.toString())) {
                sb.append("&");
            }
            sb.append("courseid");
            sb.append("=");
            sb.append(courseId);
        }

        if (!TextUtils.isEmpty(attendTermId)) {
            if (!TextUtils.isEmpty(sb.toString())) {
                sb.append("&");
            }
            sb.append("termid");
            sb.append("=");
            sb.append(attendTermId);
        }

        if (source >= 0) {
            if (!TextUtils.isEmpty(sb.toString())) {
                sb.append("&");
            }
            sb.append("source");
            sb.append("=");
            sb.append(String.valueOf(source));
        }

        if (!TextUtils.isEmpty(strADTag)) {
            if (!TextUtils.isEmpty(sb.toString())) {
                sb.append("&");
            }
            sb.append("adtag");
            sb.append("=");
            sb.append(strADTag);
        }

        if (!TextUtils.isEmpty(paySource)) {
            if (!TextUtils.isEmpty(sb.toString())) {
                sb.append("&");
            }
            sb.append("paysource");
            sb.append("=");
            sb.append(paySource);
        }

        if (!TextUtils.isEmpty(urlModule)) {
            if (!TextUtils.isEmpty(sb.toString())) {
                sb.append("&");
            }
            sb.append("url_module");
            sb.append("=");
            sb.append(urlModule);
        }

        if (!TextUtils.isEmpty(urlPosition)) {
            if (!TextUtils.isEmpty(sb.toString())) {
                sb.append("&");
            }
            sb.append("url_position");
            sb.append("=");
            sb.append(urlPosition);
        }

        if (!TextUtils.isEmpty(urlPage)) {
            if (!TextUtils.isEmpty(sb.toString())) {
                sb.append("&");
            }
            sb.append("url_page");
            sb.append("=");
            sb.append(urlPage);
        }

        // If every field is empty or left out, the URI ends with a bare question mark.
        return "tencentedutea://openpage/coursedetail?" + sb.toString();
    }

    /**
     * Codes stored in the source field and sent as the source parameter.
     */
    public interface Source {

        int CourseDetailEnterSource_Unknow = 0;
        int CourseDetailEnterSource_HomePageIndexBanner = 1;
        int CourseDetailEnterSource_HomePageRecommand = 2;
        int CourseDetailEnterSource_HomePageCoursePlaceHolder = 3;
        int CourseDetailEnterSource_HomePageFamous = 4;
        int CourseDetailEnterSource_HomePageCategory = 5;
        int CourseDetailEnterSource_HomePageRecommandForYou = 6;
        int CourseDetailEnterSource_PersonalCenterStudyProject = 7;
        int CourseDetailEnterSource_PersonalCenterMoreStudyProject = 8;
        int CourseDetailEnterSource_PersonalStudyRecord = 9;
        int CourseDetailEnterSource_PersonalCollect = 10;
        int CourseDetailEnterSource_SearchCourse = 11;
        int CourseDetailEnterSource_SingleOperatorImg = 12;
        int CourseDetailEnterSource_CourseManage = 13;
        int CourseDetailEnterSource_StatusBarNotify = 14;
        int CourseDetailEnterSource_CourseReminderDialog = 15; // 上课提醒
        int CourseDetailEnterSource_HomePage_Operate = 18; //首页运营位
        int CourseDetailEnterSource_CourseTask_Comments_Page = 19; // 任务页评价页面点击打开课程过来
        int CourseDetailEnterSource_CourseTask_Page = 20; // 任务页面打开过来
        int CourseDetailEnterSource_RelatedCourse_Page = 21; // 相关课程
        int CourseDetailEnterSource_Offline_Cache = 22; // 缓存页点击回到详情页
        int CourseDetailEnterSource_TeacherAgency_Page = 23;
        int CourseDetailEnterSource_CourseReachNotification = 24;
        int CourseDetailEnterSource_ClassRoom = 25;
        int CourseDetailEnterSource_SearchOperationalPosition = 26; // 搜索页推荐位
    }
}
