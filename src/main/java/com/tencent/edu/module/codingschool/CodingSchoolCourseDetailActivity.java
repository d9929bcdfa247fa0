/*
 * Hosts a course detail web page under a native action bar, whose favourite, share and more
 * buttons lead to native or page-side actions. The "courseid" intent extra is used to load course
 * info on a background handler. The loaded info supplies the favourite state shown in the bar, and
 * it must be present before a favourite toggle can be sent. Share and more clicks go to the page
 * as JavaScript events. createActionBar must run before course info arrives or a favourite result
 * comes back, since both paths update mActionBar.
 */
package com.tencent.edu.module.codingschool;

import android.content.Intent;

import com.tencent.edu.common.core.ThreadMgr;
import com.tencent.edu.common.utils.LogUtils;
import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.kernel.login.mgr.LoginMgr;
import com.tencent.edu.kernel.report.Report;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.module.course.common.data.CourseInfo;
import com.tencent.edu.module.course.detail.CourseDetailRequester;
import com.tencent.edu.module.course.detail.operate.CourseFavRequester;
import com.tencent.edu.module.login.LoginDialogWrapper;
import com.tencent.edutea.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CodingSchoolCourseDetailActivity extends BaseUrlWebActivity {

    private String reportSourse = "";
    private String reportFrom = "";
    private BaseCustomActionBar mActionBar;
    /**
     * 是否已经启动登录
     */
    private boolean mIsLogining;
    // 登录框
    private LoginDialogWrapper mLoginDialogWrapper = new LoginDialogWrapper();
    /**
     * On errCode 0 both results update the cached state and the bar icon. A failed favourite shows
     * a toast; a failed unfavourite changes nothing and shows nothing.
     */
    private CourseFavRequester.OnFavCourseListener mCourseFavListener = new CourseFavRequester.OnFavCourseListener() {
        @Override
        public void onFavResult(int errCode, String errMsg, boolean isFav) {
            if (errCode == 0) {
                updateFavStatus(isFav);
            } else {
                Tips.showShortToast(R.string.course_fav_failed);
            }

        }
        @Override
        public void onUnFavResult(int errCode, String errMsg, boolean isFav) {
            if (errCode == 0) {
                updateFavStatus(isFav);
            }
        }
    };
    private CourseDetailRequester mRequester;
    private CourseInfo mCourseInfo;
    /**
     * Does nothing without a "courseid" extra. Each call posts a new fetch, and the requester is
     * created once and reused until onDestroy. On success with non-null info, the result replaces
     * mCourseInfo and refreshes the icon. A non-zero errCode keeps any earlier info and shows a
     * toast.
     */
    private void initCourseInfo() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("courseid")) {
            final String courseId = intent.getStringExtra("courseid");
            // 开启异步线程，获得courseinfo
            ThreadMgr.getInstance().getSubThreadHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (null == mRequester) {
                        mRequester = new CourseDetailRequester();
                    }
                    mRequester.fetchCourseDetailInfoWithCache(courseId, false, new CourseDetailRequester.OnFetchCourseDetailInfoListener() {
                        @Override
                        public void onFetchCourseDetailInfoResult(int errCode, String errMsg, CourseInfo courseInfo) {
                            if (errCode != 0) {
                                Tips.showToast("获取课程信息失败，请稍后尝试");
                            } else {
                                if (courseInfo != null) {
                                    mCourseInfo = courseInfo;
                                    updateFavStatus(mCourseInfo.mIsFav);
                                }
                            }
                        }
                    });}
            });
        }
    }

    /**
     * Requires mCourseInfo to be non-null. The report's cancel value is the current state, so
     * "true" means this click unfavourites. The icon changes only when the listener reports
     * success.
     */
    private void onClickFavorites() {
        Report.customDataBulider().addParam("course_id", mCourseInfo.mCourseId)
                .addParam("cancel", String.valueOf(mCourseInfo.mIsFav))
                .submit("coursedetail_favor_clk");
        if (mCourseInfo.mIsFav) {
            UserActionPathReport.addAction("cancelcollect");
            CourseFavRequester.unFavCourse(mCourseInfo.mCourseId, mCourseFavListener);

        } else {
            UserActionPathReport.addAction("collect");
            CourseFavRequester.favCourse(mCourseInfo.mCourseId, mCourseFavListener);
        }
    }

    /**
     * A user who is not logged in gets the login dialog and no toggle. If course info has not
     * arrived yet, a fetch is started and the toggle is retried once after 1000 ms. If the info is
     * still missing then, the click has no effect.
     */
    private void resolveFavClick() {
        if (!LoginMgr.getInstance().isIMSDKLogin() ) {
            showLoginDialog();
            return;
        }

        if (mCourseInfo != null) {
            onClickFavorites();
        } else {
            initCourseInfo();
            // 等课程信息加载后再处理收藏
            ThreadMgr.getInstance().getUIThreadHandler().postDelayed(new Runnable()
            {
                @Override
                public void run() {
                    if (mCourseInfo != null) {
                        onClickFavorites();
                    }
                }
            },1000);
        }
    }

    /**
     * Shows the login dialog and records in mIsLogining that a login has been started.
     */
    private void showLoginDialog() {
        mLoginDialogWrapper.show(this);
        mIsLogining = true;
        LogUtils.i("BaseActivity", "loginByPhone started");
    }

    /**
     * Keeps the cached course info and the action bar icon in step. Needs both mCourseInfo and
     * mActionBar to be set.
     */
    private void updateFavStatus(boolean isFav) {
        mCourseInfo.mIsFav = isFav;
        mActionBar.setFav(isFav);
    }

    private BaseCustomActionBar.ICustomSimpleActionListener mActionBarListener = new BaseCustomActionBar.ICustomSimpleActionListener() {
        @Override
        public void onFavClick() {
            resolveFavClick();
        }

        @Override
        public void onShareClick() {
            // 由于此页面所有的分享由编程系H5处理
            JSONObject data = new JSONObject();
            JSONObject ret = new JSONObject();
            // Both payloads are empty, so the page receives only the event name.
            mWebView.dispatchJsEvent("evtClickShare", data, ret);
        }

        @Override
        public void onMoreClick() {
            // 更多操作由编程系H5处理
            JSONObject data = new JSONObject();
            JSONObject ret = new JSONObject();
            mWebView.dispatchJsEvent("evtClickMore", data, ret);
        }
    };

    @Override
    public BaseCustomActionBar createActionBar(String url) {
        // ActionBarCreator picks the concrete bar type from the URL. This activity's listener is
        // attached so that fav, share and more clicks come back here.
        mActionBar = ActionBarCreator.create(this, url);
        mActionBar.setICustomAciontListener(mActionBarListener);
        return mActionBar;
    }

    @Override
    public void exposurePage() {
        // course_display is always reported. The course, term and source fields are added only
        // when all three extras are present; otherwise an empty map is sent. from is added when
        // non-null, and it starts as an empty string.
        Map<String, String> map = new HashMap<>();
        reportSourse = getIntent().getStringExtra("source");
        if (getIntent().hasExtra("courseid") && getIntent().hasExtra("termid") && getIntent().hasExtra("source")) {
            map.put("course_id", getIntent().getStringExtra("courseid"));
            map.put("term_id", getIntent().getStringExtra("termid"));
            map.put("source", getIntent().getStringExtra("source"));
            if (reportFrom != null) {
                map.put("from", reportFrom);
            }
        }
        Report.reportCustomData("course_display", true, -1L, map, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the requester and clears it, so a later fetch builds a new one.
        if (mRequester != null) {
            mRequester.unInit();
            mRequester = null;
        }
    }

    @Override
    public void initOtherData() {
        // Course info loading starts from the base activity's data-init hook.
        initCourseInfo();
    }
}
