/*
 * Holds the data for one row of the course list. A row may be a course, a course package, an
 * institution, a teacher or famous teacher, a filter or top filter, or a header-style row. Each
 * constructor fills only the fields for its own kind and sets mItemType, and the is* methods test
 * that tag so callers can decide how to draw the row. Fields a constructor does not touch keep
 * their declared defaults, such as -1 for the recent sign-in count and position or empty strings
 * for the coding URLs. Prices are kept in cents and are turned into display text by the price
 * methods.
 */
package com.tencent.edu.module.categorydetail.courselist;

import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.module.categorydetail.coursefilter.data.FilterDataMgr;
import com.tencent.edutea.R;

import java.io.Serializable;
import java.util.List;

/**
 * 课程列表列表项信息
 */
public class CourseListItemInfo {

    /**
     * Row kinds. Kinds with no dedicated constructor, such as the title and "more" rows, can only
     * come from the two constructors that take a type or from assigning the public field.
     */
    enum ListItemInfoType {
        Course,
        Institution,
        MoreInstitution,
        MoreTeacher,
        SearchResult,
        FamousTitle, // 名师大咖
        Famous, // 名师大咖
        Teacher,
        InstitutionTitle, // 教育机构
        RelatedCourse,
        TeacherTitle,  // 教育老师
        Package, // 课程包
        Filter, //筛选器
        TopFilter  //顶部筛选器
    }

    /**
     * Public and mutable, so the is* checks reflect whatever was last assigned, not only the
     * constructor's choice.
     */
    public ListItemInfoType mItemType;

    // 课程相关信息
    public String mCourseId;
    public String mCourseName;
    public String strADTag;
    public String mPicUrl;
    /**
     * Full price in cents. Zero makes isFree() true and makes getPriceCentString() return the free
     * label.
     */
    public int mPriceCent;
    public int mDiscountFlag;
    /**
     * Discount price in cents. It is private, so it is only read through getDiscountPrice(), which
     * formats it.
     */
    private int mDiscountPrice;
    public int mStreamState;
    public String mAttendTermId;
    public boolean mIsExpr;
    public int mShowProgress;
    public int mServerType;
    public int mCurrTaskNo;
    public int mTotalTaskNum;
    public int mLiveUserNum;
    public int mHasGraph;
    public String mActivityImageUrl;
    public int mTermNum = 0;
    public boolean mIsInTake = false;
    public String mSubInfo = ""; // 上课时间等信息
    public List<MarketInfo> mMarketInfos;
    public List<LabelInfo> mLabelInfos;
    public List<ActivityInfo> mActivityInfos;
    public List<FilterDataMgr.FilterData.LabelData> mTopFilterData;
    public boolean mCanPreAudit;//是否支持预约开课
    public boolean mHasPlayback;
    public boolean mHasRecorded;

    // 机构相关的信息
    public int mCourseNum;
    public String mInstitutionId;
    public String mInstitutionName;
    public int mStar; // 机构星级
    public long mGoodScore; // 机构好评度
    /**
     * No constructor here fills this list, so it stays null unless it is assigned from outside.
     */
    public List<CourseListItemInfo> mTeacherCourseList;


    // 老师相关的信息
    public int mTeacherID;
    public String mTeacherName;
    public String mTeacherCoverUrl; // 老师头像
    public String mTeacherIntroduce; // 老师简介
    public String mTeacherJumpUrl;
    public List<String> mTeacherLabel; // 老师标签
    public int mPraise; // 老师赞数
    public int mTeacherStuCount; // 老师上课班级
    public int mTeacherCourseCount; // 老师拥有课程数

    // 筛选器的数据相关
    public FilterDataMgr.FilterData mFilterData;

    // 报名人数
    public int mApplyNum;

    // 最近学习人数
    public int mRecentStudyNum = -1;

    public int mIsShowShareFreeFlag;
    /**
     * The -1 default is kept for rows whose constructor does not set it; the course constructor
     * overwrites it with the passed sign-in count.
     */
    public int mRecentSignNum = -1;  //最近签到人数
    public boolean mIsAcOn = false; //价格是标准价还是活动价
    public List<String> mCourseCusTags;
    public long mClassBgTime = 0; // 开课时间
    public long mClassEndTime = 0; // 结课时间
    public int mSaleType;
    public boolean isCodingCourse = false;
    public String mCodingDetailUrl = "";
    public String mCodingTaskUrl = "";

    public boolean mIsOnlySellInPkg = false;
    /**
     * Set only by the constructor that takes a type and a total.
     */
    public int mSearchCourseCount; // 搜索结果
    /**
     * Stays -1 until the course or package constructor stores the row's position; read back by
     * getCoursePosition().
     */
    public int mPosition = -1;

    /**
     * MarketInfo and ActivityInfo have package-private fields, so only code in this package can
     * fill or read them. LabelInfo has public fields and is Serializable.
     */
    public static class MarketInfo {
        String name;
        int type;
        int price;
        int termId;
    }

    public static class LabelInfo implements Serializable {
        public String name;
        public int id;
    }

    public static class ActivityInfo {
        String name;
        String url;
        int type;
    }

    /**
     * Leaves every other field at its default; fits rows that carry nothing beyond their kind.
     */
    public CourseListItemInfo(ListItemInfoType itemType) {
        this.mItemType = itemType;
    }

    /**
     * Like the type-only constructor but also records a count. For example, passing SearchResult
     * and 42 gives isSearchResult() true and mSearchCourseCount 42.
     */
    public CourseListItemInfo(ListItemInfoType itemType, int total) {
        this.mItemType = itemType;
        this.mSearchCourseCount = total;
    }

    /**
     * 课程的信息
     */
    public CourseListItemInfo(String courseName, String institutionName, String picUrl, int priceCent, int saleType,
                              String courseID, int iconTag, int applyNum, int recentStudyNum,
                              long enrollEndTime, int streamState, String attendTermId, boolean isExpr, int state,
                              int showProgress,
                              int currTaskNo, int totalTaskNum, int serverType, int liveUserNum, int hasGraph,
                              boolean isAcOn, String activityImageUrl,
                              int termNum, boolean inTake,
                              long classBgTime, long classEndTime,
                              String strADTag, String subInfo, int discountFlag, int discountPrice,
                              boolean isCodingCourse, String codingDetailUrl, String codingTaskUrl,
                              int shareFreeFlag, int signinNum, List<String> cusTags, List<ActivityInfo> activityInfos,
                              int saleFlag, int onlySellInPkgFlag, List<MarketInfo> marketInfos, List<LabelInfo> labelInfos,
                              int recordedFlag, int playbackFlag, int preAuditFlag, int position) {
        this.mCourseName = courseName;
        this.mInstitutionName = institutionName;
        this.mPicUrl = picUrl;
        this.mPriceCent = priceCent;
        this.mCourseId = courseID;
        this.mApplyNum = applyNum;
        this.mRecentStudyNum = recentStudyNum;
        this.mStreamState = streamState;
        this.mAttendTermId = attendTermId;
        this.mIsExpr = isExpr;
        // The type is fixed to Course, so this constructor never builds a package or any other
        // kind of row.
        this.mItemType = ListItemInfoType.Course;
        this.mShowProgress = showProgress;
        this.mServerType = serverType;
        this.mCurrTaskNo = currTaskNo;
        this.mTotalTaskNum = totalTaskNum;
        this.mServerType = serverType;
        this.mLiveUserNum = liveUserNum;
        this.mHasGraph = hasGraph;
        this.mActivityImageUrl = activityImageUrl;
        this.mTermNum = termNum;
        this.mIsInTake = inTake;
        this.mIsAcOn = isAcOn;
        this.mClassBgTime = classBgTime;
        this.mClassEndTime = classEndTime;
        this.strADTag = strADTag;
        this.mSubInfo = subInfo;
        this.mDiscountFlag = discountFlag;
        this.mDiscountPrice = discountPrice;
        // Coding URLs are stored only for coding courses. Otherwise isCodingCourse stays false and
        // both URLs keep their empty-string defaults, even if non-empty values were passed.
        if (isCodingCourse) {
            this.isCodingCourse = isCodingCourse;
            this.mCodingDetailUrl = codingDetailUrl;
            this.mCodingTaskUrl = codingTaskUrl;
        }
        this.mIsShowShareFreeFlag = shareFreeFlag;
        this.mRecentSignNum = signinNum;
        this.mCourseCusTags = cusTags;
        this.mActivityInfos = activityInfos;
        mSaleType = saleFlag;
        // Integer flags become booleans by comparing with 1, so only exactly 1 means true; 0, 2 or
        // -1 all give false.
        mIsOnlySellInPkg = onlySellInPkgFlag == 1;
        mMarketInfos = marketInfos;
        mLabelInfos = labelInfos;
        mHasRecorded = recordedFlag == 1;
        mHasPlayback = playbackFlag == 1;
        mCanPreAudit = preAuditFlag == 1;
        this.mPosition = position;
    }

    /**
     * 课程包的信息
     */
    public CourseListItemInfo(String courseId, String courseName, String coverUrl,
                              int buyCount, int visitCount, int termNum, int priceCent,
                              int discountFlag, int discountPrice, List<MarketInfo> marketInfos,
                              List<LabelInfo> labelInfos, List<ActivityInfo> activityInfos,int position) {
        this.mPicUrl = coverUrl;
        this.mCourseId = courseId;
        this.mCourseName = courseName;
        // The buy count goes into the apply count and the visit count into the recent study count,
        // so package rows reuse the same fields as courses.
        this.mApplyNum = buyCount;
        this.mRecentStudyNum = visitCount;
        this.mTermNum = termNum;
        this.mPriceCent = priceCent;
        // Tagged as Package, so isPackage() is true and isCourse() is false for these rows.
        this.mItemType = ListItemInfoType.Package;
        this.mDiscountFlag = discountFlag;
        this.mDiscountPrice = discountPrice;
        this.mMarketInfos = marketInfos;
        this.mLabelInfos = labelInfos;
        this.mActivityInfos = activityInfos;
        this.mPosition = position;
    }


    /**
     * 教育机构的信息
     */
    public CourseListItemInfo(String institutionID,
                              String institutionName,
                              String institutionIntroduce,
                              String institutionHeadUrl,
                              String institutionCoverUrl,
                              int courseNum, int star, long goodScore) {

        this.mInstitutionId = institutionID;
        this.mInstitutionName = institutionName;
        // The head image goes into mPicUrl, the same field courses use for their picture.
        this.mPicUrl = institutionHeadUrl;
        this.mCourseNum = courseNum;
        this.mStar = star;
        this.mGoodScore = goodScore;
        this.mItemType = ListItemInfoType.Institution;
    }

    /**
     * 老师和名师大咖的信息
     */
    public CourseListItemInfo(int id,
                              String teacherName,
                              String teacherIntroduce,
                              String teacherHeadUrl,
                              String teacherCoverUrl,
                              int courseCount,
                              int studentCount,
                              int praise, boolean isFamous, List<String> labels) {

        this.mTeacherID = id;
        this.mTeacherCourseCount = courseCount;
        this.mTeacherStuCount = studentCount;
        this.mPraise = praise;

        this.mTeacherName = teacherName;
        this.mTeacherIntroduce = teacherIntroduce;
        this.mTeacherCoverUrl = teacherHeadUrl;
        this.mTeacherJumpUrl = teacherCoverUrl;
        this.mTeacherLabel = labels;
        // isFamous chooses between Famous and Teacher. isTeacher() is false for famous rows, so a
        // caller that wants both kinds must check both methods.
        this.mItemType = isFamous ? ListItemInfoType.Famous : ListItemInfoType.Teacher;
    }

    public CourseListItemInfo(FilterDataMgr.FilterData filterData) {
        this.mItemType = ListItemInfoType.Filter;
        // The filter data is stored as the same object that was passed in, not a copy.
        this.mFilterData = filterData;
    }

    public CourseListItemInfo(List<FilterDataMgr.FilterData.LabelData> topfiltData) {
        this.mItemType = ListItemInfoType.TopFilter;
        // TopFilter.setData reads this list and keeps its view hidden when the list is null.
        this.mTopFilterData = topfiltData;
    }

    public boolean isTeacher() {
        return mItemType == ListItemInfoType.Teacher;
    }

    public boolean isFamous() {
        return mItemType == ListItemInfoType.Famous;
    }

    public boolean isInstitution() {
        return mItemType == ListItemInfoType.Institution;
    }

    public boolean isCourse() {
        return mItemType == ListItemInfoType.Course;
    }

    public boolean isSearchResult() {
        return mItemType == ListItemInfoType.SearchResult;
    }

    public boolean isPackage() {
        return mItemType == ListItemInfoType.Package;
    }

    public boolean isFilter() {
        return mItemType == ListItemInfoType.Filter;
    }

    public boolean isTopFilter() {
        return mItemType == ListItemInfoType.TopFilter;
    }

    public boolean isMoreInstitution() {
        return  mItemType == ListItemInfoType.MoreInstitution;
    }

    public boolean isMoreTeacher() {
        return  mItemType == ListItemInfoType.MoreTeacher;
    }

    public boolean isTeacherTitle() {
        return mItemType == ListItemInfoType.TeacherTitle;
    }

    public boolean isFamousTitle() {
        return mItemType == ListItemInfoType.FamousTitle;

    }

    public boolean isInstitutionTitle() {
        return mItemType == ListItemInfoType.InstitutionTitle;
    }

    public boolean isRelatedCourse() {
        return mItemType == ListItemInfoType.RelatedCourse;
    }

    /**
     * True for the three title kinds and also for RelatedCourse, so a related-course row counts as
     * a title.
     */
    public boolean isTitle() {
        return mItemType == ListItemInfoType.FamousTitle
                || mItemType == ListItemInfoType.InstitutionTitle
                || mItemType == ListItemInfoType.TeacherTitle || mItemType == ListItemInfoType.RelatedCourse;
    }

    public boolean canJumpTeacherPage() {
        // Rows from non-teacher constructors keep an id of 0 and return false.
        return mTeacherID != 0;
    }

    public String getDiscountPrice() {
        return getDiscountPrice(mDiscountPrice);
    }

    /**
     * Divides the cents by 100 as a float, formats the result with the shared price string
     * resource, then drops a trailing .00. For example, 1500 becomes 15.0; if the formatter prints
     * 15.00, the result is 15. A value whose formatted text has non-zero decimals is returned
     * unchanged.
     */
    public String getDiscountPrice(int discountPrice) {
        String priceStr = String.format(
                MiscUtils.getString(R.string.course_price_formatter),
                discountPrice / 100f);
        // lastIndexOf finds the same suffix that endsWith just confirmed, so the cut removes
        // exactly those three characters.
        if (priceStr.endsWith(".00")) {
            priceStr = priceStr.substring(0, priceStr.lastIndexOf(".00"));
        }

        return priceStr;
    }

    public String getPriceCentString() {
        String priceCent;
        // Zero cents returns the fixed free label instead of a formatted 0. Any other value is
        // formatted the same way as in getDiscountPrice(int).
        if (mPriceCent == 0) {
            priceCent = "免费";
        } else {
            priceCent = String.format(MiscUtils.getString(R.string.course_price_formatter), mPriceCent / 100f);
            if (priceCent.endsWith(".00")) {
                priceCent = priceCent.substring(0, priceCent.lastIndexOf(".00"));
            }
        }
        return priceCent;
    }

    public int getCoursePosition() {
        // Returns -1 for rows not built by the course or package constructors.
        return mPosition;
    }

    public boolean hasRecorded() {
        return mHasRecorded;
    }

    public boolean hasPlayback() {
        return mHasPlayback;
    }

    public boolean canPreAudit() {
        return mCanPreAudit;
    }


    public boolean isFree() {
        // Looks only at the list price and ignores the discount fields.
        return mPriceCent == 0;
    }
}
