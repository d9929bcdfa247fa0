/*
 * Loads an institution's upcoming teaching tasks and reshapes them into a per-course list.
 * fetchDataMgr starts an InstitutionalRequester; its success handler clears earlier state, groups
 * tasks by the cid+termId key into lectureListBeans and taskListMap, starts one CoverRequester per
 * course, and notifies mCallback. Cover results return through coverRequesterCallback, which
 * stores URLs in mUrlMap and counts finished requests; mCallback.onSuccess fires again once that
 * tally matches the course count. The package-private getters read these collections by list
 * position.
 */
package com.tencent.edutea.institutional.lecturelist;

import android.text.Html;

import com.tencent.edu.common.utils.MiscUtils;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.login.UserInfoMgr;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InstitutionalDataMgr {
    /*
     * 机构拉课程列表的数据整理；
     */
    private final String TAG = "InstitutionalDataMgr";

    private ResultBean resultBean;

    private final int mDayCount = 10;
    private final int mNeedAllDay = 1;
    private long curtime;
    /**
     * 0 for super or teaching managers, 1 otherwise; recomputed by fetchDataMgr before each
     * request.
     */
    private int mPersonalTeacher = 1; // 由isPersonTeacher判断
    private InstitutionalRequester.InstitutionalRequesterCallback institutionalRequesterCallback = new InstitutionalRequester.InstitutionalRequesterCallback() {
        @Override
        public void onFail(String reason) {
            if (mCallback != null) {
                mCallback.onError(reason);
            }
        }

        @Override
        public void onSuccess(ResultBean resultBean1) {
            // Order matters: dataCleaning must empty the previous fetch's collections before
            // convertBeansFormat appends to them, and requestCoverUrl reads the freshly built
            // lectureListBeans.
            resultBean = resultBean1;

            dataCleaning();
            convertBeansFormat();
            requestCoverUrl();

            if (mCallback != null) {
                // Fires as soon as the list is built, before any cover URL arrives;
                // coverRequesterCallback calls onSuccess again later.
                mCallback.onSuccess();
            }

        }


    };
    private InstitutionalRequester mInstitutionalRequester;
    private List<ResultBean.DayTaskBean> dayTaskBeans;
    /**
     * Maps each cid+termId key to how many tasks share it.
     */
    private Map<String, Integer> cidTermIdMap = new HashMap<>();
    /**
     * Keeps each key's tasks in the order met across days.
     */
    private Map<String, List<TaskListBean>> taskListMap = new HashMap<>();
    private List<LectureListBean> lectureListBeans = new ArrayList<>();
    private InstitutionalDataMgrCallback mCallback;

    private boolean allRequestsCompleted() {
        // With zero courses this is true at once, but no cover request starts, so nothing calls
        // it.
        return coverUrlRequestsSum == getLectureListItemCount();
    }

    private void convertBeansFormat() {
        /*
         * 将resultBeans转换为两个List<beans>，用于页面绑定；
         * 主要是分组、格式转换；
         * 根据课节的cid（termId）是否去重，判断是否属于相同的课程
         * Map<String, Integer> cidTermIdMap    记录cidTermId及其个数；
         * Map<String, List<TaskListBean>> taskListMap  记录相同cidTermId的后续任务列表信息；
         * List<LectureListBean> lectureListBeans   记录课程列表的整套数据；
         */

        dayTaskBeans = resultBean.getDayTaskBeans();

        // A null day list leaves the just-cleared collections empty, so getters report zero
        // courses.
        if (dayTaskBeans == null) {
            EduLog.i(TAG, "dayTaskBeans is null");
            return;
        }

        for (int dayPos = 0; dayPos < dayTaskBeans.size(); dayPos++) {
            List<ResultBean.DayTaskBean.TaskInfoListBean> taskInfoListBeans = dayTaskBeans.get(dayPos).getTaskInfoListBeans();

            // Bounded by getTaskNum rather than the list size, so taskNum must not exceed the task
            // entries; cid and termId must be non-null for concat.
            for (int taskPos = 0; taskPos < dayTaskBeans.get(dayPos).getTaskNum(); taskPos++) {
                ResultBean.DayTaskBean.TaskInfoListBean taskInfoListBean = taskInfoListBeans.get(taskPos);

                LectureListBean lectureListBean = new LectureListBean();
                TaskListBean taskListBean = null;
                String cid = taskInfoListBean.getCid();
                String termId = taskInfoListBean.getTermId();
                String cidTermId = cid.concat(termId);

                // Example: tasks (cid 1, term 2), (cid 1, term 2), (cid 3, term 4) give keys "12",
                // "12", "34": two lectures, "12" counted 2 with both tasks, its begin time from
                // the first.
                if (!cidTermIdMap.containsKey(cidTermId)) {
                    cidTermIdMap.put(cidTermId, 1);
                    lectureListBean.setCid(cid);
                    lectureListBean.setTermId(termId);
                    lectureListBean.setLectureName(taskInfoListBean.getCourseName());
                    lectureListBean.setNextBeginTime(taskInfoListBean.getBeginTime());
                    lectureListBean.setTermName(taskInfoListBean.getTermName());

                    lectureListBeans.add(lectureListBean);

                    List<TaskListBean> taskListBeans = new ArrayList<>();
                    taskListBean = new TaskListBean();
                    taskListBean.setBeginTime(taskInfoListBean.getBeginTime());
                    taskListBean.setEndTime(taskInfoListBean.getEndTime());
                    taskListBean.setTaskName(taskInfoListBean.getTaskName());
                    taskListBeans.add(taskListBean); //添加数据
                    taskListMap.put(cidTermId, taskListBeans);

                }
                else {

                    // A repeat key adds only a task entry; the lecture row keeps the values of the
                    // key's first task.
                    cidTermIdMap.put(cidTermId, cidTermIdMap.get(cidTermId) + 1);

                    List<TaskListBean> taskListBeans = taskListMap.get(cidTermId);
                    taskListBean = new TaskListBean();
                    taskListBean.setBeginTime(taskInfoListBean.getBeginTime());
                    taskListBean.setEndTime(taskInfoListBean.getEndTime());
                    taskListBean.setTaskName(taskInfoListBean.getTaskName());
                    taskListBeans.add(taskListBean); //添加数据
                    taskListMap.put(cidTermId, taskListBeans);

                }
            }

        }
    }

    private void dataCleaning() {
        // mUrlMap is not cleared here, so URLs fetched earlier for a key stay readable after a
        // refetch.
        coverUrlRequestsSum = 0;
        cidTermIdMap.clear();
        taskListMap.clear();
        lectureListBeans.clear();
    }

    private int isPersonTeacher() {
        // 超级管理员和教学管理员的帐号返回0，其他帐号返回1
        if (UserInfoMgr.getInstance().isQQRoleSuperManager()) {
            return 0;
        } else if (UserInfoMgr.getInstance().isQQRoleTeachingManager()) {
            return 0;
        }
        return 1;
    }

    private void requestCoverUrl() {

        CoverRequester coverRequester;
        String decimalFormat;

        for (int i = 0; i < getLectureListItemCount(); i++) {
            // Each cover request gets its own random t formatted to four decimals, such as
            // "0.4271", plus the current bkn.
            decimalFormat = new DecimalFormat("0.0000").format(Math.random());
            coverRequester = new CoverRequester(getCid(i), getTermId(i), MiscUtils.getBkn(), decimalFormat);
            coverRequester.fetchCoverUrlMgr(coverRequesterCallback);
        }
    }
    public interface InstitutionalDataMgrCallback {

        void onSuccess();

        void onError(String reason);
    }
    public void fetchDataMgr(InstitutionalDataMgrCallback callback) {
        mCallback = callback;
        curtime = System.currentTimeMillis() / 1000L;
        mPersonalTeacher = isPersonTeacher();
        // curtime is in seconds; the last argument is a fresh four-decimal random string.
        mInstitutionalRequester = new InstitutionalRequester(curtime, mDayCount, mNeedAllDay, mPersonalTeacher, MiscUtils.getBkn(), new DecimalFormat("0.0000").format(Math.random()));
        mInstitutionalRequester.fetchDataMgr(institutionalRequesterCallback);

    }

    private int coverUrlRequestsSum = 0;
    private CoverRequester.CoverRequesterCallback coverRequesterCallback = new CoverRequester.CoverRequesterCallback() {
        @Override
        public void onSuccess(String cidTermId, String url) {
            // Keyed like getCidTermId, so getCoverUrl finds the URL by list position.
            mUrlMap.put(cidTermId, url);
            if (null != mCallback && allRequestsCompleted()) {
                mCallback.onSuccess();
            }
        }

        @Override
        public void onFail(String reason) {
            // One failed cover reports onError even while other covers may still succeed;
            // CoverRequester calls count() separately afterwards.
            if (null != mCallback) {
                mCallback.onError(reason);
            }
        }

        @Override
        public void count() {
            // Incremented once per finished cover request, success or failure.
            coverUrlRequestsSum += 1;
            if (null != mCallback && allRequestsCompleted()) {
                mCallback.onSuccess();
            }
        }
    };

    private Map<String, String> mUrlMap = new HashMap<>();

    String getNextBeginTime(int lectureListItemPosition) {
        /*
         * 返回用户传入的lectureList posioton下标处的数据
         */
        if (lectureListBeans != null && lectureListItemPosition >= 0 && lectureListItemPosition < lectureListBeans.size()) {
            // nextBeginTime holds Unix seconds as a string; Long.parseLong throws
            // NumberFormatException if it is not numeric.
            String nextBeginTime = lectureListBeans.get(lectureListItemPosition).getNextBeginTime();

            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(Long.parseLong(nextBeginTime)*1000);
            String strHour = String.format("%02d", c.get(c.HOUR_OF_DAY));
            String strMinute = String.format("%02d", c.get(c.MINUTE));
            // Calendar months start at 0, hence the +1; hour and minute are zero-padded, so 9 and
            // 5 show as 09:05, in the device's default time zone.
            return "最近授课："+ (c.get(c.MONTH) + 1) +"月" + c.get(c.DATE)+"日 " + strHour +":" + strMinute;
        }
        else {
            return null;
        }
    }

    List<TaskListBean> getTaskListList(String cidTermId) {
        /*
         * 根据cidTermId获取taskList
         */
        List<TaskListBean> taskListBeans = null;
        if (taskListMap.containsKey(cidTermId)) {
            taskListBeans = taskListMap.get(cidTermId);
        }
        // Null when the key did not occur in the last fetch.
        return taskListBeans;
    }

    int getLectureListItemCount() {
        /*
         * 返回lectureListBeans中课程的数目
         */
        if(lectureListBeans != null) {
            return lectureListBeans.size();
        }
        else {
            return 0;
        }

    }

    String getLectureName(int lectureListItemPosition) {
        /*
         * 返回用户传入的lectureList posioton下标处的数据
         */
        if (lectureListBeans == null) {
            return null;
        }

        if (lectureListItemPosition < 0) {
            return null;
        }

        if (lectureListItemPosition < lectureListBeans.size()) {
            // Html.fromHtml turns markup and entities into plain text, so "A&amp;B" becomes "A&B".
            return Html.fromHtml(lectureListBeans.get(lectureListItemPosition).getLectureName()).toString();
        }
        else {
            return null;
        }
    }

    String getCid(int lectureListItemPosition) {
        /*
         * 返回用户传入的lectureList posioton下标处的数据
         */
        if (lectureListBeans != null && lectureListItemPosition >= 0 && lectureListItemPosition < lectureListBeans.size()) {
            return lectureListBeans.get(lectureListItemPosition).getCid();
        }
        else {
            return null;
        }
    }

    String getTermId(int lectureListItemPosition) {
        /*
         * 返回用户传入的lectureList posioton下标处的数据
         */
        if (lectureListBeans != null && lectureListItemPosition >= 0 && lectureListItemPosition < lectureListBeans.size()) {
            return lectureListBeans.get(lectureListItemPosition).getTermId();
        }
        else {
            return null;
        }
    }

    String getTermName(int lectureListItemPosition) {
        /*
         * 返回用户传入的lectureList posioton下标处的数据
         */
        if (lectureListBeans == null) {
            return null;
        }

        if (lectureListItemPosition < 0) {
            return null;
        }

        if (lectureListItemPosition < lectureListBeans.size()) {
            // Decoded from HTML to plain text, as in getLectureName.
            return Html.fromHtml(lectureListBeans.get(lectureListItemPosition).getTermName()).toString();
        }
        else {
            return null;
        }
    }

    String getCidTermId(int lectureListItemPosition) {
        /*
         * 返回用户传入的lectureList posioton下标处的数据
         */
        if (lectureListBeans == null) {
            return null;
        }

        if (lectureListItemPosition < 0) {
            return null;
        }

        if (lectureListItemPosition < lectureListBeans.size()) {
            LectureListBean lectureListBean =  lectureListBeans.get(lectureListItemPosition);
            // Same concatenation as convertBeansFormat and CoverRequester's onSuccess key, so
            // lookups in taskListMap and mUrlMap line up.
            String cidTermId = lectureListBean.getCid().concat(lectureListBean.getTermId());
            return cidTermId;
        }
        else {
            return null;
        }
    }

    String getCoverUrl(int lectureListItemPosition) {
        String cidTermId = getCidTermId(lectureListItemPosition);

        // An out-of-range position gives a null key, which mUrlMap never holds, so it falls
        // through to the empty string like a missing cover.
        if (mUrlMap.containsKey(cidTermId)) {
            return mUrlMap.get(cidTermId);
        }
        else {
            return "";
        }
    }
}
