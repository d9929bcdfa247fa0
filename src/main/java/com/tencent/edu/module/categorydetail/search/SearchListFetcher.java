/*
 * Builds one combined search request from a Bundle of SearchListDef keys, sends it asynchronously,
 * and fans the reply out to the registered listeners. requestData uses the IS_FETCH flags to
 * decide which teacher, agency and course sub-queries to include, filling each one from its
 * per-kind page counter. handleSearchRsp then updates those counters, the end-of-list flags and
 * the course total from whichever sub-replies came back. A pull-down flag resets the chosen kinds
 * to page 1 before their bodies are built, and unInit detaches the three event listeners.
 */
package com.tencent.edu.module.categorydetail.search;

import static com.tencent.edu.module.categorydetail.search.SearchListDef.IS_FETCH_AGENCY;
import static com.tencent.edu.module.categorydetail.search.SearchListDef.IS_FETCH_COURSE;
import static com.tencent.edu.module.categorydetail.search.SearchListDef.IS_FETCH_TEACHER;
import static com.tencent.edu.module.categorydetail.search.SearchListDef.STRING_KEY;
import static com.tencent.edu.module.categorydetail.search.SearchListDef.STRING_LABEL;
import static com.tencent.edu.module.categorydetail.search.SearchListDef.STRING_TRACE_ID;
import static com.tencent.edu.module.categorydetail.search.SearchListDef.UINT32_CONTENT_TAB;
import static com.tencent.edu.module.categorydetail.search.SearchListDef.UINT32_MAXPRICECENT;
import static com.tencent.edu.module.categorydetail.search.SearchListDef.UINT32_MAX_PRICE;
import static com.tencent.edu.module.categorydetail.search.SearchListDef.UINT32_MINPRICECENT;
import static com.tencent.edu.module.categorydetail.search.SearchListDef.UINT32_MIN_PRICE;
import static com.tencent.edu.module.categorydetail.search.SearchListDef.UINT32_MT;
import static com.tencent.edu.module.categorydetail.search.SearchListDef.UINT32_PACKAGE_TAB;
import static com.tencent.edu.module.categorydetail.search.SearchListDef.UINT32_SEARCH_SOURCE;
import static com.tencent.edu.module.categorydetail.search.SearchListDef.UINT32_SORT;
import static com.tencent.edu.module.categorydetail.search.SearchListDef.UINT32_ST;
import static com.tencent.edu.module.categorydetail.search.SearchListDef.UINT32_TEACHER_MT;
import static com.tencent.edu.module.categorydetail.search.SearchListDef.UINT32_TIME_TAB;
import static com.tencent.edu.module.categorydetail.search.SearchListDef.UINT32_TT;
import static com.tencent.edu.module.categorydetail.search.SearchListDef.UINT64_ENDTIME;
import static com.tencent.edu.module.categorydetail.search.SearchListDef.UINT64_STARTTIME;

import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.framework.EduFramework;
import com.tencent.edu.kernel.protocol.AuthType;
import com.tencent.edu.kernel.protocol.WnsRequest;
import com.tencent.edu.protocol.ICSRequestListener;
import com.tencent.edu.protocol.impl.ProtocolManager;
import com.tencent.edu.utils.EduLog;
import com.tencent.pbcoursegeneral.PbCourseGeneral;
import com.tencent.pbsearchlist.SearchList.ABTestInfo;
import com.tencent.pbsearchlist.SearchList.QueryAgencyReq;
import com.tencent.pbsearchlist.SearchList.QueryAgencyRsp;
import com.tencent.pbsearchlist.SearchList.QueryMixCourseReq;
import com.tencent.pbsearchlist.SearchList.QueryMixCourseRsp;
import com.tencent.pbsearchlist.SearchList.QuerySearchListReq;
import com.tencent.pbsearchlist.SearchList.QuerySearchListRsp;
import com.tencent.pbsearchlist.SearchList.QueryTeacherReq;
import com.tencent.pbsearchlist.SearchList.QueryTeacherRsp;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索的数据获取到数据.
 */
public class SearchListFetcher {

    /**
     * End-of-list flags, one per kind. Each is set from its sub-reply's uint32_is_end (1 means
     * end) and cleared by the matching reset method.
     */
    boolean mIsSearchTeacherEnd, mIsSearchCourseEnd, mIsSearchAgencyEnd;
    /**
     * Total course count from the last course sub-reply; it keeps its old value when a reply has
     * no course part.
     */
    private int mSearchCourseCount;
    private ISearchListEvt mEvt;
    private IABTestInfoListener mABTestInfoListener;
    private ISearchAgencyListEvt mSearchAgencyEvt;
    private ISearchTeacherListEvt mSearchTeacherEvt;
    /**
     * Page numbers sent in the next request, starting at 1. Nothing in this class increments them.
     * A reply only overwrites one when it reports a page above 1, and the reset methods set it
     * back to 1.
     */
    public int mTeacherCurPage = 1;
    public int mAgencyCurPage = 1;
    public int mCourseCurPage = 1;

    /**
     * Page size sent with every sub-query.
     */
    private static final int FETCH_COUNT_PER_PAGE = 20;//一页拉取的条数
    
    /**
     * Main listener, which receives all four result lists or an error code.
     */
    public interface ISearchListEvt {
        int ERRCODE_OK = 0;
        int ERRCODE_NORESULT = 1;
        int ERRCODE_NETWORK = 2;
        int ERRCODE_UNKNOWN = 3;

        /**
         * The lists are new for each reply, and the list for any kind not requested or not
         * returned is empty.
         */
        void OnComplete(List<PbCourseGeneral.TeacherDetailInfo> mTeacherDetailInfoList,
                        List<PbCourseGeneral.FamousTeacherInfo> mFmsTeacherDetailInfoList,
                        List<PbCourseGeneral.AgencyInfo> mAgencyInfoList,
                        List<PbCourseGeneral.MixCourseDetailInfo> mCourseDetailInfoList);

        //errCode 取值参见ERRCODE_XXX
        void OnFailed(int errCode);
    }

    /**
     * Agency-only listener. notifyComplete calls only the one-list overload on it, passing the
     * same agency list the main listener gets.
     */
    public interface ISearchAgencyListEvt extends ISearchListEvt {
        void OnComplete(List<PbCourseGeneral.AgencyInfo> mAgencyInfoList);
    }

    /**
     * Teacher-only listener. It receives only the ordinary teacher list, never the famous-teacher
     * list.
     */
    public interface ISearchTeacherListEvt extends ISearchListEvt {
        void OnComplete(List<PbCourseGeneral.TeacherDetailInfo> mTeacherDetailInfoList);
    }

    /**
     * getter接口.
     */
    public boolean isTeacherListEnd() {
        return mIsSearchTeacherEnd;
    }

    public boolean isCourseListEnd() {
        return mIsSearchCourseEnd;
    }

    public int getSearchCourseCount() {
        return mSearchCourseCount;
    }

    public boolean isAgencyListEnd() {
        return mIsSearchAgencyEnd;
    }

    /**
     * 请求数据.
     * @param data 参数
     * @return 成功与否
     */
    public boolean requestData(Bundle data) {
        // Null input sends nothing and returns false. Otherwise the method returns true as soon as
        // the request is handed off, before any reply arrives.
        if (null == data) {
            return false;
        }
        boolean isClear;
        // Pull-down resets the page and end flag of each requested kind before its body reads the
        // page; for example, a course page of 4 becomes 1 in this request.
        isClear = data.getBoolean("bPullDown", false);

        final QuerySearchListReq reqInfo = new QuerySearchListReq();
        if (getBoleanFromBundle(data, IS_FETCH_TEACHER)) {
            if (isClear) {
                resetSearchTeacher();
            }
            int teacherMt = getIntFromBundle(data, UINT32_TEACHER_MT);
            // -2 is the missing-key value from getIntFromBundle, so a missing teacher key is sent
            // as 0.
            if (teacherMt == -2) {
                teacherMt = 0;
            }
            reqInfo.req_teacher.set(getTeacherRequestBody(teacherMt));
        }
        if (getBoleanFromBundle(data, IS_FETCH_AGENCY)) {
            if (isClear) {
                resetSearchAgency();
            }
            reqInfo.req_agency.set(getAgencyRequestBody());
        }
        // The course body draws on many optional Bundle keys; each absent one is left unset.
        if (getBoleanFromBundle(data, IS_FETCH_COURSE)) {
            if (isClear) {
                resetSearchCourse();
            }
            reqInfo.req_mix_course.set(getCourseRequestBody(data));
        }
        // The source is set even when its key is missing, in which case the value is -2.
        int from = getIntFromBundle(data, UINT32_SEARCH_SOURCE);
        reqInfo.uint32_source.set(from);

        String keyWord = getStringFromBundle(data, STRING_KEY);
        // getStringFromBundle never returns null, so an absent or empty keyword just leaves
        // string_key unset.
        if (keyWord.length() != 0) {
            reqInfo.string_key.set(keyWord);
        }

        // A trace id is attached only when it is non-empty.
        String traceId = getStringFromBundle(data, STRING_TRACE_ID);
        if (!TextUtils.isEmpty(traceId)) {
            reqInfo.string_abtest_traceid.set(traceId);
        }
        EduLog.d("SearchList", "filter final request data: " + data.toString());
        // The command name and the response class tie this request to QuerySearchListRsp parsing.
        final WnsRequest<QuerySearchListRsp> req
                = new WnsRequest<>(AuthType.EitherAuth, "QuerySearchList", reqInfo,
                QuerySearchListRsp.class);
        // The UI handler is passed as the callback handler. Transport errors and non-zero wns
        // codes both map to ERRCODE_UNKNOWN, and only a zero code reaches handleSearchRsp.
        ProtocolManager.getInstance().execute(req, new ICSRequestListener<QuerySearchListRsp>() {

            @Override
            public void onError(int errorCode, String errMsg) {
                LogUtils.i("QuerySearchList", "failed with error, netErrorCode=%d, errorMsg=%s", errorCode, errMsg);
                notifyFailed(ISearchListEvt.ERRCODE_UNKNOWN);
            }

            @Override
            public void onReceived(int wnsCode, String errMsg, QuerySearchListRsp rspInfo) {
                LogUtils.d("SearchList", "receive request");
                if (wnsCode != 0) {
                    notifyFailed(ISearchListEvt.ERRCODE_UNKNOWN);
                    return;
                }
                handleSearchRsp(rspInfo);
            }
        }, EduFramework.getUiHandler());
        return true;
    }

    /**
     * 获取boolean信息.
     */
    private boolean getBoleanFromBundle(Bundle bundle, String key) {
        // 目前默认为 false
        boolean value = false;
        // An absent key and a null bundle both yield false.
        if (bundle != null && bundle.containsKey(key)) {
            value = bundle.getBoolean(key, false);
        }
        return value;
    }

    /**
     * 获取int信息.
     */
    private int getIntFromBundle(Bundle bundle, String key) {
        // -2 marks a missing key, and callers compare against it to skip a field, so a stored -2
        // is treated as absent too.
        int value = -2;
        if (bundle != null && bundle.containsKey(key)) {
            value = bundle.getInt(key, -2);
        }
        return value;
    }

    /**
     * 获取String信息.
     */
    private String getStringFromBundle(Bundle bundle, String key) {
        // Returns an empty string rather than null for a missing key or a stored null.
        String value = "";
        if (bundle != null && bundle.containsKey(key)) {
            String temp = bundle.getString(key);
            if (temp != null) {
                value = temp;
            }
        }
        return value;
    }

    /**
     * 教师.
     */
    private QueryTeacherReq getTeacherRequestBody(int mt) {
        // Teacher query: the given mt value plus the current teacher page and the fixed page size.
        QueryTeacherReq mReqBody = new QueryTeacherReq();
        mReqBody.uint32_mt.set(mt);
        mReqBody.uint32_page.set(mTeacherCurPage);
        mReqBody.uint32_count.set(FETCH_COUNT_PER_PAGE);
        return mReqBody;
    }

    /**
     * 机构.
     */
    private QueryAgencyReq getAgencyRequestBody() {
        // The agency query carries only paging; keyword and source sit on the outer request.
        QueryAgencyReq mReqBody = new QueryAgencyReq();
        mReqBody.uint32_page.set(mAgencyCurPage);
        mReqBody.uint32_count.set(FETCH_COUNT_PER_PAGE);
        return mReqBody;
    }

    /**
     * 课程.
     */
    private QueryMixCourseReq getCourseRequestBody(Bundle bundle) {
        if (bundle == null) {
            return null;
        }

        QueryMixCourseReq mReqBody = new QueryMixCourseReq();

        int mainType = getIntFromBundle(bundle, UINT32_MT);
        // Each -2 check leaves its field unset when the key is missing. For example, with no
        // UINT32_SORT key uint32_sort is not sent, while a stored 0 is sent.
        if (-2 != mainType) {
            mReqBody.uint32_mt.set(mainType);
        }
        int sortType = getIntFromBundle(bundle, UINT32_ST);
        if (-2 != sortType) {
            mReqBody.uint32_st.set(sortType);
        }

        int filterType = getIntFromBundle(bundle, UINT32_TT);
        if (-2 != filterType) {
            mReqBody.uint32_tt.set(filterType);
        }

        int orderType = getIntFromBundle(bundle, UINT32_SORT);
        if (-2 != orderType) {
            mReqBody.uint32_sort.set(orderType);
        }
        int maxPrice = getIntFromBundle(bundle, UINT32_MAXPRICECENT);
        if (-2 != maxPrice) {
            mReqBody.uint32_maxpricecent.set(maxPrice);
        }

        int minPrice = getIntFromBundle(bundle, UINT32_MINPRICECENT);
        if (-2 != minPrice) {
            mReqBody.uint32_minpricecent.set(minPrice);
        }

        // Paging always comes from the fetcher's counter, never from the Bundle, so the
        // UINT32_PAGE and UINT32_COUNT keys are not read here.
        mReqBody.uint32_page.set(mCourseCurPage);
        mReqBody.uint32_count.set(FETCH_COUNT_PER_PAGE);

        int startTime = getIntFromBundle(bundle, UINT64_STARTTIME);
        if (-2 != startTime) {
            mReqBody.uint64_starttime.set(startTime);
        }

        int endTime = getIntFromBundle(bundle, UINT64_ENDTIME);
        if (-2 != endTime) {
            mReqBody.uint64_endtime.set(endTime);
        }

        // Empty strings are not sent for tab id, cids or label.
        String tabID = getStringFromBundle(bundle, SearchListDef.STRING_TABID);
        if (tabID != null && !tabID.isEmpty()) {
            mReqBody.string_tabid.set(tabID);
        }
        String mCIDs = getStringFromBundle(bundle, SearchListDef.STRING_CIDS);
        if (mCIDs != null && !mCIDs.isEmpty()) {
            mReqBody.string_cids.set(mCIDs);
        }

        // These keys are read directly with -1 as the missing value, so -1 means unset and 0 is
        // sent. For example, a min price of 0 sets uint32_min_price to 0.
        int times =  bundle.getInt(UINT32_TIME_TAB, -1);
        if (times != -1) {
            mReqBody.uint32_time_tab.set(times);
        }

        int priceMin = bundle.getInt(UINT32_MIN_PRICE, -1);
        if (priceMin != -1) {
            mReqBody.uint32_min_price.set(priceMin);
        }

        int priceMax = bundle.getInt(UINT32_MAX_PRICE, -1);
        if (priceMax != -1) {
            mReqBody.uint32_max_price.set(priceMax);
        }

        int contentTab =  bundle.getInt(UINT32_CONTENT_TAB, -1);
        if (contentTab != -1) {
            mReqBody.uint32_content_tab.set(contentTab);
        }

        int packageTab = bundle.getInt(UINT32_PACKAGE_TAB, -1);
        if (packageTab != -1) {
            mReqBody.uint32_course_pkg_filter.set(packageTab);
        }

        String label = getStringFromBundle(bundle, STRING_LABEL);
        if (label != null && !label.isEmpty()) {
            mReqBody.string_label_filter.set(label);
        }
        mReqBody.setHasFlag(true);

        return mReqBody;
    }

    // 取消任务，销毁
    public void unInit() {
        // Clears the three event listeners so a reply arriving later notifies none of them. The AB
        // test listener, page counters and flags are kept.
        mEvt = null;
        mSearchAgencyEvt = null;
        mSearchTeacherEvt = null;
    }

    /**
     * 对应三个命令字的结果集合.
     */
    private void handleSearchRsp(QuerySearchListRsp rspInfo) {
        // A non-zero head result fails the whole reply, discarding any sub-replies and leaving
        // pages and flags unchanged.
        if (rspInfo.head.uint32_result.get() != 0) {
            int errCode = rspInfo.head.uint32_result.get();
            LogUtils.i("SearchList", "failed errcode=%d", errCode);
            notifyFailed(ISearchListEvt.ERRCODE_UNKNOWN);
            return;
        } else {
            // New lists for each reply; kinds absent from the reply stay empty but are still
            // delivered.
            List<PbCourseGeneral.TeacherDetailInfo> mTeacherDetailInfoList = new ArrayList<>();
            List<PbCourseGeneral.FamousTeacherInfo> mFmsTeacherDetailInfoList = new ArrayList<>();
            List<PbCourseGeneral.AgencyInfo> mAgencyInfoList = new ArrayList<>();
            List<PbCourseGeneral.MixCourseDetailInfo> mCourseDetailInfoList = new ArrayList<>();

            // 查询老师的返回结果
            if (rspInfo.rsp_teacher.get() != null) {
                QueryTeacherRsp respInfo = rspInfo.rsp_teacher.get();

                // A uint32_is_famous of 1 puts the teachers into the famous list only, and the
                // ordinary list stays empty.
                boolean isFamousTeacher = false;
                if (respInfo.uint32_is_famous.get() == 1) {
                    isFamousTeacher = true;
                }
                mIsSearchTeacherEnd = respInfo.uint32_is_end.get() == 1;
                if (mIsSearchTeacherEnd) {
                    LogUtils.d("SearchTeacher", "last teacher list page");
                }
                // A reported page of 0 or 1 is ignored, so the current counter is kept. A reply
                // with page 3 sets the counter to 3.
                if (respInfo.uint32_page.get() > 1) {
                    mTeacherCurPage = respInfo.uint32_page.get();
                }

                int size;
                if (isFamousTeacher) {
                    size = respInfo.rpt_msg_famousteacher.size();
                    LogUtils.d("SearchTeacher", "Famous list size=%d", size);
                    for (int i = 0; i < size; i++) {
                        mFmsTeacherDetailInfoList.add(respInfo.rpt_msg_famousteacher.get(i));
                    }
                } else {
                    size = respInfo.rpt_msg_teacherinfo.size();
                    LogUtils.d("SearchTeacher", "teacher list size=%d", size);
                    for (int i = 0; i < size; i++) {
                        mTeacherDetailInfoList.add(respInfo.rpt_msg_teacherinfo.get(i));
                    }
                }
            }

            // 查询机构的返回结果
            if (rspInfo.rsp_agency.get() != null) {
                QueryAgencyRsp respInfo = rspInfo.rsp_agency.get();
                // Agency flags and page follow the same rules as the teacher sub-reply.
                mIsSearchAgencyEnd = respInfo.uint32_is_end.get() == 1;
                if (mIsSearchAgencyEnd) {
                    LogUtils.d("SearchAgency", "last Agency list page");
                }
                if (respInfo.uint32_page.get() > 1) {
                    mAgencyCurPage = respInfo.uint32_page.get();
                }
                int size = respInfo.rpt_msg_agencyinfo.size();
                LogUtils.d("SearchAgency", "Agency list size=%d", size);
                for (int i = 0; i < size; i++) {
                    mAgencyInfoList.add(respInfo.rpt_msg_agencyinfo.get(i));
                }
            }

            // 查询课程的返回结果
            if (rspInfo.rsp_mix_course.get() != null) {
                QueryMixCourseRsp respInfo = rspInfo.rsp_mix_course.get();
                mIsSearchCourseEnd = respInfo.uint32_is_end.get() == 1;
                // Every course sub-reply overwrites the total.
                mSearchCourseCount = respInfo.uint32_total_num.get();
                int size = respInfo.rpt_msg_courseinfo.size();
                LogUtils.d("SearchCourseList", "Course List size=%d", size);
                for (int i = 0; i < size; i++) {
                    mCourseDetailInfoList.add(respInfo.rpt_msg_courseinfo.get(i));
                }
                if (respInfo.uint32_page.get() > 1) {
                    mCourseCurPage = respInfo.uint32_page.get();
                }
            }
            // The AB test info goes to its own listener alongside the lists.
            notifyComplete(mTeacherDetailInfoList,
                    mFmsTeacherDetailInfoList,
                    mAgencyInfoList,
                    mCourseDetailInfoList,
                    rspInfo.mix_course_abtest_info);
        }
    }

    /**
     * 通知成功.
    */
    private void notifyComplete(List<PbCourseGeneral.TeacherDetailInfo> teacherDetailInfoList,
                                List<PbCourseGeneral.FamousTeacherInfo> fmsTeacherDetailInfoList,
                                List<PbCourseGeneral.AgencyInfo> agencyInfoList,
                                List<PbCourseGeneral.MixCourseDetailInfo> courseDetailInfoList,
                                ABTestInfo mix_course_abtest_info) {
        // Order: the AB test listener first, then the main, agency and teacher listeners; each
        // null one is skipped.
        if (mABTestInfoListener != null) {
            mABTestInfoListener.onComplete(mix_course_abtest_info);
        }
        if (mEvt != null) {
            mEvt.OnComplete(teacherDetailInfoList, fmsTeacherDetailInfoList, agencyInfoList, courseDetailInfoList);
        }

        if (mSearchAgencyEvt != null) {
            mSearchAgencyEvt.OnComplete(agencyInfoList);
        }
        if (mSearchTeacherEvt != null) {
            mSearchTeacherEvt.OnComplete(teacherDetailInfoList);
        }
    }

    /**
     * 通知失败.
     */
    private void notifyFailed(int errCode) {
        // Every failure path in this class carries ERRCODE_UNKNOWN, and the AB test listener is
        // not told of failures.
        if (mEvt != null) {
            mEvt.OnFailed(errCode);
        }

        if (mSearchAgencyEvt != null) {
            mSearchAgencyEvt.OnFailed(errCode);
        }
        if (mSearchTeacherEvt != null) {
            mSearchTeacherEvt.OnFailed(errCode);
        }
    }

    /**
     * setter.
     */

    public void setABTestInfoListener(IABTestInfoListener listener) {
        // Listeners are read when a reply arrives, not when the request is sent, so replacing one
        // in between redirects the pending result.
        mABTestInfoListener = listener;
    }

    public void setEvt(ISearchListEvt evt) {
        mEvt = evt;
    }

    public void setSearchAgencyEvt(ISearchAgencyListEvt evt) {
        mSearchAgencyEvt = evt;
    }

    public void setSearchTeacherEvt(ISearchTeacherListEvt evt) {
        mSearchTeacherEvt = evt;
    }

    /**
     * resetter.
     */
    public void resetSearchAgency() {
        // Returns agency paging to page 1 with more data assumed. requestData calls this on
        // pull-down, and callers may also call it directly.
        mAgencyCurPage = 1;
        mIsSearchAgencyEnd = false;
    }

    /**
     * Same reset for teacher paging.
     */
    public void resetSearchTeacher() {
        mTeacherCurPage = 1;
        mIsSearchTeacherEnd = false;
    }

    /**
     * Same reset for course paging; the course total is not touched.
     */
    public void resetSearchCourse() {
        mCourseCurPage = 1;
        mIsSearchCourseEnd = false;
    }
}
