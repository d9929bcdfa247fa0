/*
 * Drives a course detail screen. loadData reads the course id, default term and report extras from
 * the hosting activity's intent, logs an exposure, then fetches course detail through
 * CourseDetailRequester and pushes the result to the ICourseDetailView. After each successful
 * fetch it picks the effective term in this order: just-paid, user-selected, intent default,
 * priority rules, then the first term. mCourseInfo and mEffectiveTermInfo are then shared with the
 * dialogs, reports and term selector. Event observers registered in the constructor trigger
 * refetches or term reselection and must be removed with uninit, and the context must be a
 * BaseActivity for fetch callbacks.
 */
package com.tencent.edu.module.course.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.event.EventMgr;
import com.tencent.edu.common.event.EventObserver;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.activity.BaseActivity;
import com.tencent.edu.commonview.dialog.DialogUtil;
import com.tencent.edu.commonview.dialog.EduCustomizedDialog;
import com.tencent.edu.kernel.login.misc.LoginDef;
import com.tencent.edu.kernel.login.observer.LoginObserver;
import com.tencent.edu.kernel.login.observer.LogoutObserver;
import com.tencent.edu.kernel.mgr.GlobalDataMgr;
import com.tencent.edu.kernel.report.RealTimeReport;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.operate.apply.CourseApplySelector;
import com.tencent.edu.module.course.detail.operate.pay.CoursePayPresenter;
import com.tencent.edu.module.course.detail.tag.description.EduServiceCommitmentDialog;
import com.tencent.edu.module.course.detail.util.CourseDetailReport;
import com.tencent.edu.module.course.detail.util.CourseDetailUtil;
import com.tencent.edu.module.course.detail.widget.ContactListView;
import com.tencent.edu.module.course.detail.widget.CourseCalendarView;
import com.tencent.edu.module.course.studyreward.StudyRewardMgr;
import com.tencent.edu.module.course.task.entity.ChapterInfo;
import com.tencent.edu.module.rate.RateHelper;
import com.tencent.edu.module.report.AutoReportMgr;
import com.tencent.edu.module.vodplayer.player.EduMediaPlayer;
import com.tencent.edutea.R;

import java.util.HashMap;
import java.util.Map;

public class CourseDetailPresenter {
    public static final String KEY_IS_FROM_BACK_TO_COURSE = "is_bcak_to_class";
    /**
     * Evaluates to 258; onActivityResult treats this code as the phone-verification return,
     * separate from the literal 257 handled there.
     */
    public static final int REQUEST_CODE_ACTIVE_PHONE_APPLYORBUY = 4 * 64 + 2;
    private static final String TAG = "courseDetail";
    private Context mContext;
    private ICourseDetailView mCourseDetailView;
    private CourseInfo mCourseInfo;
    private String mDefaultTermId;
    private String mCurrentSelectId;
    private String reportSourse;
    private String reportFrom;
    private CourseInfo.TermInfo mEffectiveTermInfo;
    private CourseDetailRequester mCourseDetailRequester;
    /**
     * Term value parsed from the intent's welfare_term extra, with -1 meaning none;
     * refreshCourseInfo copies it into the course once and then resets it to -1.
     */
    private int mWelfareterm = -1;

    /**
     * Registers the two event observers at once through init, so each instance needs a matching
     * uninit call.
     */
    CourseDetailPresenter(Context context, ICourseDetailView courseDetailView) {
        mContext = context;
        mCourseDetailView = courseDetailView;
        init();
    }

    /**
     * Refetches with isLoadingFailNeedShowFailPage false, so a failed refresh only stops loading
     * instead of showing the fail page.
     */
    private EventObserver mRefreshCourseInfoObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object event) {
            if ("ev_refresh_course_detail".equals(key)) {
                // 刷新课程信息
                fetchCourseNoLoadingPage();
            }
        }
    };

    /**
     * Reruns term selection against the already loaded mCourseInfo with no network request; it
     * does not call updateDetailView.
     */
    private EventObserver mRefreshCourseTermObserver = new EventObserver(null) {
        @Override
        public void onEvent(String key, Object event) {
            if ("ev_refresh_course_term".equals(key)) {
                // 刷新当前选中的课程分期
                updateDefaultTermInfo();
            }
        }
    };

    // 监听登录
    private LoginObserver mLoginStateObserver = new LoginObserver(null) {

        @Override
        public void onLoginCompleted(LoginDef.ResultCode code, LoginDef.LoginParam param) {
            // Only a successful login triggers the refetch and loginSucc; every result is logged.
            if (code == LoginDef.ResultCode.SUCCESS) {
                fetchCourseWithLoadingPage();
                mCourseDetailView.loginSucc();
            }
            LogUtils.i(TAG, "loginByPhone finished");
        }
    };

    // 监听登出
    private LogoutObserver mLogoutStateObserver = new LogoutObserver(null) {
        @Override
        public void onLogoutCompleted(LoginDef.ResultCode code, LoginDef.LoginParam param) {
            // Refetches on any logout result code, unlike the login observer which checks for
            // success.
            fetchCourseWithLoadingPage();
        }

    };

    private void addCustomReportData() {
        //填写自定义上报数据
        Map<String, String> customData = new HashMap<String, String>();
        // Runs after a successful fetch, so the agency id comes from the server data; the context
        // is cast to Activity.
        customData.put("agencyid", mCourseInfo.mAgencyId);
        customData.put("activity_type", "");
        AutoReportMgr.configCustom((Activity) mContext, customData);
    }

    // 请求课程数据
    private void fetchCourseInfo(final boolean isLoadingFailNeedShowFailPage) {
        // Created lazily and released in uninit; a fetch after uninit builds a fresh requester.
        if (mCourseDetailRequester == null) {
            mCourseDetailRequester = new CourseDetailRequester();
        }
        // Reads mCourseId set by parseIntent, so loadData must run before any refetch.
        mCourseDetailRequester.fetchCourseDetailInfoWithCache(mCourseInfo.mCourseId, false,
            new CourseDetailRequester.OnFetchCourseDetailInfoListener() {
                @Override
                public void onFetchCourseDetailInfoResult(int errCode, String errMsg, CourseInfo serverSchedulerInfo) {
                    // The result can arrive after the screen is destroyed; returning early keeps
                    // the view untouched then, and the cast requires mContext to be a
                    // BaseActivity.
                    if (((BaseActivity) mContext).isActivityDestroyed()) {
                        return;
                    }

                    if (errCode == 0 && serverSchedulerInfo != null) {
                        // The server object replaces the intent-built one; the term is then chosen
                        // and the view updated before loading stops, followed by the rate prompt,
                        // report data and the player speed reset for this course id.
                        mCourseInfo = serverSchedulerInfo;
                        refreshCourseInfo();
                        mCourseDetailView.stopLoading();
                        onShowMarketDetailDialog();
                        addCustomReportData();
                        if (mCourseInfo != null) {
                            EduMediaPlayer player = EduMediaPlayer.getInstance();
                            player.resetSpeedRatioTypeIfNeed(mCourseInfo.mCourseId);
                        }
                    } else {
                        // Only a non-zero error code changes the view: a loading-page fetch shows
                        // the fail page, a silent one just stops loading.
                        if (errCode != 0) {
                            if (isLoadingFailNeedShowFailPage) {
                                mCourseDetailView.loadingFail();
                            } else {
                                mCourseDetailView.stopLoading();
                            }
                        }
                    }
                }
            });
    }

    public void addUserAction() {
        if (mCourseInfo != null) {
            UserActionPathReport.addAction(mCourseInfo.mCourseId);
        }
    }

    private void init() {
        // 监听刷新课程的事件
        EventMgr.getInstance().addEventObserver("ev_refresh_course_detail", mRefreshCourseInfoObserver);
        EventMgr.getInstance().addEventObserver("ev_refresh_course_term", mRefreshCourseTermObserver);
    }


    // 满足条件时引导用户去应用市场评分
    private void onShowMarketDetailDialog() {
        if (RateHelper.RATE_IS_PAY && RateHelper.isMarketRateNeed(mContext)) {
            RateHelper.toRateApp(mContext);
        }
    }


    void fetchCourseNoLoadingPage() {
        fetchCourseInfo(false);
        // Study reward is refreshed alongside each course fetch, with no callback.
        StudyRewardMgr.fetchStudyReward(null);
    }

    void fetchCourseWithLoadingPage() {
        // Shows the loading page before requesting, so a failure ends on the fail page.
        mCourseDetailView.startLoading();
        fetchCourseInfo(true);
        StudyRewardMgr.fetchStudyReward(null);
    }

    public CourseInfo getCourseInfo() {
        return mCourseInfo;
    }

    private void parseIntent() {
        // A fresh CourseInfo holding only the ids from the intent is created on each call; the
        // fetch result later replaces it.
        mCourseInfo = new CourseInfo();
        Intent intent = ((Activity) mContext).getIntent();

        try {
            // The lowercase key is tried first and the capitalised key is the fallback; the term
            // id uses the same two-step lookup.
            mCourseInfo.mCourseId = intent.getStringExtra("courseid");
            if (TextUtils.isEmpty(mCourseInfo.mCourseId)) {
                mCourseInfo.mCourseId = intent.getStringExtra("CourseId");
            }
            mDefaultTermId = intent.getStringExtra("termid");
            if (TextUtils.isEmpty(mDefaultTermId)) {
                mDefaultTermId = intent.getStringExtra("CourseAttendTermId");
            }
            reportSourse = intent.getStringExtra("source");
            reportFrom = intent.getStringExtra("from");
            // A missing or non-numeric value makes parseInt throw. The term then stays -1 and the
            // adtag and paysource handling that follows still runs.
            if (intent.hasExtra("welfare_term")) {
                try {
                    mWelfareterm = Integer.parseInt(intent.getStringExtra("welfare_term"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            // The adtag click report and the global pay source are recorded only when those extras
            // are non-empty.
            String adTag = intent.getStringExtra("adtag");
            if (!TextUtils.isEmpty(adTag)) {
                RealTimeReport.SDReport(adTag, "click", mCourseInfo.mCourseId, mDefaultTermId, null, 0);
            }

            String paySource = intent.getStringExtra("paysource");
            if (!TextUtils.isEmpty(paySource)) {
                GlobalDataMgr.getInstance().setPaySource(paySource);
            }

        } catch (Exception e) {
            // Any other exception stops parsing where it happened, leaving the remaining fields
            // unset.
            e.printStackTrace();
        }
    }

    public CourseInfo.TermInfo getEffectiveTermInfo() {
        return mEffectiveTermInfo;
    }

    private void updateTitle() {
        if (mCourseInfo != null && !TextUtils.isEmpty(mCourseInfo.mName)) {
            mCourseDetailView.updateTitle(mCourseInfo.mName);
        }
    }

    void loadData() {
        parseIntent();
        // The exposure report uses the intent values before any server data arrives.
        CourseDetailReport.exposurePV(mCourseInfo.mCourseId, mDefaultTermId, reportSourse, reportFrom);
        fetchCourseWithLoadingPage();
    }

    boolean isCodingCourse() {
        if (mCourseInfo != null && mCourseInfo.isCodingCourse) {
            return true;
        } else {
            return false;
        }
    }

    private void refreshCourseInfo() {
        // Requires mCourseInfo to be loaded; the term is chosen first so updateDetailView receives
        // it.
        updateDefaultTermInfo();
        mCourseInfo.mWelfareTerm = mWelfareterm;
        // Reset so the intent's welfare term applies only to the first successful refresh; for
        // example, extra "3" gives mWelfareTerm 3 on the first refresh and -1 on every later one.
        mWelfareterm = -1;
        mCourseDetailView.updateDetailView(mCourseInfo, mEffectiveTermInfo);
        updateTitle();
    }

    private void updateDefaultTermInfo() {
        // Cleared first so a term from earlier course data never survives a reselection.
        mEffectiveTermInfo = null;

        // 优先使用用户刚刚支付的分期
        String currentPayTermId = CoursePayPresenter.mCurrentPayTermId;
        // A just-paid term wins. Its id is static on CoursePayPresenter and is cleared only when
        // the term is found here, so the result toast shows once; status 5 gives the success toast
        // and any other status gives the retry toast.
        if (!TextUtils.isEmpty(currentPayTermId)) {
            mEffectiveTermInfo = mCourseInfo.getTermInfoById(currentPayTermId);
            if (mEffectiveTermInfo != null) {
                if (mEffectiveTermInfo.mPayStatus != 5) {
                    Tips.showShortToast(R.string.pay_course_failed_retry_tips);
                } else {
                    Tips.showShortToast(R.string.pay_course_success_tips);
                }
                CoursePayPresenter.mCurrentPayTermId = null;
                return;
            }
        }

        // A term the user picked overrides the intent default; if that id is not found, the
        // priority rules are skipped and the first term is used.
        if (!TextUtils.isEmpty(mCurrentSelectId)) {
            mEffectiveTermInfo = mCourseInfo.getTermInfoById(mCurrentSelectId);
        } else {
            if (!TextUtils.isEmpty(mDefaultTermId)) {
                mEffectiveTermInfo = mCourseInfo.getTermInfoById(mDefaultTermId);
            }
            // Priority rules run only when there is no user pick and the intent term is missing or
            // unknown.
            if (mEffectiveTermInfo == null) {
                updateDefaultTermInfoByPriority();
            }
        }

        if (mEffectiveTermInfo == null) {
            // Last resort is the first term, or null when the course has no terms, so callers must
            // accept a null effective term.
            mEffectiveTermInfo = mCourseInfo.mTermInfos != null && mCourseInfo.mTermInfos.length > 0 ? mCourseInfo.mTermInfos[0] : null;
        }
    }

    private void updateDefaultTermInfoByPriority() {
        // do/while(false) acts as a block that break leaves at the first rule yielding a term:
        // refund, free accept, present, applied-not-ended, then not-applied-not-ended. When all
        // terms have ended it stays null and updateDefaultTermInfo falls back to the first term.
        do {
            //所有分期都已结束时，不按优先级选择分期
            if (mCourseInfo.isAllTermEnded()) {
                break;
            }
            mEffectiveTermInfo = mCourseInfo.getRefundTerm();
            if (null != mEffectiveTermInfo) {
                break;
            }
            mEffectiveTermInfo = mCourseInfo.getFreeAcceptTerm();
            if (null != mEffectiveTermInfo) {
                break;
            }
            mEffectiveTermInfo = mCourseInfo.getPresentTerm();
            if (null != mEffectiveTermInfo) {
                break;
            }
            mEffectiveTermInfo = mCourseInfo.getAppliedNotEndedTerm();
            if (null != mEffectiveTermInfo) {
                break;
            }
            mEffectiveTermInfo = mCourseInfo.getNotAppliedNotEndedTerm();
        } while (false);
    }


    public void showContactList(String contactmsg) {
        // Shows the login dialog and stops when not logged in; the term id passed on is empty when
        // no term is chosen.
        if (CourseDetailUtil.showLoginDlgIfNotLogin() || mCourseInfo == null) {
            return;
        }
        final EduCustomizedDialog dialog = DialogUtil.createFullyCustomizedDialog(mContext, R.layout.dialog_course_contactlist);
        dialog.setCustomizedBackground(R.drawable.trans);
        ContactListView contactListView = (ContactListView)dialog.findViewById(R.id.course_contact_list_view);
        contactListView.setOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        contactListView.refreshUI(contactmsg);
        contactListView.setCourseId(mCourseInfo.mCourseId);
        contactListView.setPrice(mCourseInfo.mPrice);
        contactListView.setTermId(mEffectiveTermInfo != null ? mEffectiveTermInfo.mTermId : "");
        dialog.show();
    }

    public void showServiceCommitment() {
        // Refund type 0 is used when course data has not loaded.
        new EduServiceCommitmentDialog(mContext, mCourseInfo == null ? 0 : mCourseInfo.mRefundType).show();
    }

    public void showCourseCalendar() {
        final EduCustomizedDialog dialog = DialogUtil.createFullyCustomizedDialog(mContext, R.layout.dialog_course_calendar);
        CourseCalendarView calendarView = (CourseCalendarView) dialog.findViewById(R.id.course_calender_view);
        // With no effective term the calendar is shown without data.
        if (mEffectiveTermInfo != null) {
            calendarView.setCalendarData(mEffectiveTermInfo.mAllSectionTime, false);
        }
        dialog.show();
    }

    public void reportIndexPage(int pageIndex) {
        CourseDetailReport.reportIndexPage(pageIndex, mCourseInfo, mEffectiveTermInfo);
    }

    public void uninit() {
        EventMgr.getInstance().delEventObserver("ev_refresh_course_detail", mRefreshCourseInfoObserver);
        EventMgr.getInstance().delEventObserver("ev_refresh_course_term", mRefreshCourseTermObserver);

        if (mCourseDetailRequester != null) {
            mCourseDetailRequester.unInit();
            mCourseDetailRequester = null;
        }
    }

    public void startCourseTaskActivity() {
        CourseDetailUtil.startCourseTaskActivity(mCourseInfo, mEffectiveTermInfo, CourseDetailUtil.isShowAuthorize(mCourseInfo));

    }

    public void selectorTerm() {
        if (mCourseInfo == null) {
            return;
        }
        // The class-change event fires as soon as a term is picked, while the local term and the
        // view update only when the current-lesson fetch delivers onDataCome.
        CourseDetailUtil.showTermSelector(mContext, mCourseInfo, mEffectiveTermInfo, new CourseApplySelector.OnCourseTermSelectedListener() {
            @Override
            public void onTermSelected(String courseId, final String termId) {
                // 通知分期已切换
                Bundle termInfoBdl = new Bundle();
                termInfoBdl.putString("courseId", courseId);
                termInfoBdl.putString("termId", termId);
                EventMgr.getInstance().notify("ev_class_change", termInfoBdl);
                CourseDetailRequester.fetchCurrentLesson(mCourseInfo.mCourseId, termId, new CourseDetailRequester.IFetchCurrentLessonListener(mCourseInfo.mCourseId, termId) {
                    @Override
                    public void onDataCome(ChapterInfo chapterInfo, int pos, long studyPeriod, int studyDays, int totalPeriod, int totalDays, int continueStudyDays, long offlineInitLastVidPos) {
                        // Recorded before refreshCourseInfo so updateDefaultTermInfo picks this
                        // term through mCurrentSelectId.
                        setCurrSelectedTermId(termId);
                        refreshCourseInfo();
                        EventMgr.getInstance().notify("ev_reset_course_detail_cover", null);
                    }
                });

            }
        }, false);
    }

    public void setCurrSelectedTermId(String termId) {
        if (TextUtils.isEmpty(termId)) {
            return;
        }
        // Stored even if the lookup below fails, so later term refreshes still prefer it; the
        // effective term changes only when the id exists in mCourseInfo.
        mCurrentSelectId = termId;

        //当前的分期已经是选中的分期了
        if (mEffectiveTermInfo != null && termId.equals(mEffectiveTermInfo.mTermId)) {
            return;
        } else {
            CourseInfo.TermInfo termInfo = mCourseInfo.getTermInfoById(termId);
            if (termInfo != null) {
                mEffectiveTermInfo = termInfo;
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 257 && data != null) {
            boolean showPayDialog = data.getBooleanExtra("show_pay_dialog", false);
            if (showPayDialog) {
                // 全屏时延迟更新报名状态，再通知报名状态变化
                if (mCourseDetailView.isFullScreen()) {
                    ThreadMgr.postToUIThread(new Runnable() {
                        @Override
                        public void run() {
                            mCourseDetailView.updateCourseApply();
                        }
                    }, 1000);

                    ThreadMgr.postToUIThread(new Runnable() {
                        @Override
                        public void run() {
                            EventMgr.getInstance().notify("ev_course_apply", true);
                        }
                    }, 1500);
                } else {
                    EventMgr.getInstance().notify("ev_course_apply", true);
                }

            }
        } else if (requestCode == REQUEST_CODE_ACTIVE_PHONE_APPLYORBUY) {
            LogUtils.w(TAG, "onActivityResult.verify_phone");
            // A verified phone sets mIsSetPhone to 1; the apply event fires with null whether or
            // not verification succeeded.
            if (data != null && data.getBooleanExtra("verify", false)) {
                mCourseInfo.mIsSetPhone = 1;
            }
            EventMgr.getInstance().notify("ev_course_apply", null);
        }
    }
}
