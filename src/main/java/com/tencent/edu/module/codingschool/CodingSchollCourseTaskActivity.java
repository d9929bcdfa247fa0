/*
 * Coding-school course task page that adds course favouriting and forwards the action bar's more
 * and share clicks to the page as JS events. Course details are fetched on the sub-thread handler
 * using the "courseid" extra, and the favourite flag from the result is pushed to the action bar
 * on the UI thread. A favourite click needs an IM SDK login. With course details present, it
 * reports the click, calls fav or unfav, and updates the local flag only on a zero result code.
 * Without course details, the click only starts the fetch again.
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

import org.json.JSONObject;

public class CodingSchollCourseTaskActivity extends BaseUrlWebActivity {

    /**
     * Own reference to the bar built in createActionBar, needed to call setFav.
     */
    private BaseCustomActionBar mActionBar;
    private CourseInfo mCourseInfo;

    private CourseDetailRequester mCourseRequester;

    private LoginDialogWrapper mLoginDialogWrapper = new LoginDialogWrapper();

    private boolean mIsLogining = false;

    /**
     * The more and share clicks send their events with empty params and extras; only favourite is
     * handled natively.
     */
    private BaseCustomActionBar.ICustomSimpleActionListener mActionBarListener = new BaseCustomActionBar.ICustomSimpleActionListener() {
        @Override
        public void onFavClick() {
            resolveFavClick();
        }

        @Override
        public void onMoreClick() {
            JSONObject params = new JSONObject();
            JSONObject extras = new JSONObject();
            mWebView.dispatchJsEvent("evtClickMore", params, extras);
        }

        @Override
        public void onShareClick() {
            JSONObject params = new JSONObject();
            JSONObject extras = new JSONObject();
            mWebView.dispatchJsEvent("evtClickShare", params, extras);
        }
    };

    /**
     * Does nothing without a courseid extra. The requester is created lazily on the sub thread and
     * reused across calls.
     */
    private void initCourseInfo() {
        Intent intent = getIntent();
        if (intent == null || !intent.hasExtra("courseid")) {
            return;
        }
        final String courseId = intent.getStringExtra("courseid");

        ThreadMgr.getInstance().getSubThreadHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mCourseRequester == null) {
                    mCourseRequester = new CourseDetailRequester();
                }
                mCourseRequester.fetchCourseDetailInfoWithCache(courseId, true, new CourseDetailRequester.OnFetchCourseDetailInfoListener() {
                    @Override
                    public void onFetchCourseDetailInfoResult(int errorCode, String errorMessage, CourseInfo courseInfo) {
                        // On an error, only a toast is shown and mCourseInfo keeps its previous
                        // value; a zero code with a null courseInfo is also ignored.
                        if (errorCode != 0) {
                            Tips.showToast("获取课程信息失败，请稍后尝试");
                            return;
                        }
                        if (courseInfo != null) {
                            mCourseInfo = courseInfo;
                            // Posted so that setFav, which touches the action bar's views, runs on
                            // the UI thread.
                            ThreadMgr.getInstance().getUIThreadHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    updateFavStatus(mCourseInfo.mIsFav);
                                }
                            });
                        }
                    }
                });
            }
        });
    }


    /**
     * Callers must ensure mCourseInfo is non-null. The report's "cancel" is true when this click
     * removes the favourite.
     */
    private void onClickFavorites() {
        Report.customDataBulider().addParam("course_id", mCourseInfo.mCourseId)
                .addParam("cancel", String.valueOf(mCourseInfo.mIsFav)).submit("coursedetail_favor_clk");

        if (mCourseInfo.mIsFav) {
            UserActionPathReport.addAction("cancelcollect");
            CourseFavRequester.unFavCourse(mCourseInfo.mCourseId, mCourseFavListener);
        } else {
            UserActionPathReport.addAction("collect");
            CourseFavRequester.favCourse(mCourseInfo.mCourseId, mCourseFavListener);
        }
    }

    /**
     * Checks run in this order: login first, then course info. If the info is still missing, this
     * click only triggers a fetch, and the user must click again to toggle.
     */
    private void resolveFavClick() {
        if (!LoginMgr.getInstance().isIMSDKLogin()) {
            showLoginDialog();
        } else if (mCourseInfo != null) {
            onClickFavorites();
        } else {
            initCourseInfo();
        }
    }


    private void showLoginDialog() {
        mLoginDialogWrapper.show(this);
        mIsLogining = true;
        LogUtils.i("BaseActivity", "loginByPhone started");
    }


    /**
     * A failed favourite shows a toast; a failed unfavourite changes nothing and shows no message.
     */
    private CourseFavRequester.OnFavCourseListener mCourseFavListener = new CourseFavRequester.OnFavCourseListener() {
            @Override
            public void onFavResult(int recode, String msg, boolean isFav) {
                if (recode == 0) {
                    updateFavStatus(isFav);
                } else {
                    Tips.showShortToast(R.string.course_fav_failed);
                }
            }

            @Override
            public void onUnFavResult(int recode, String msg, boolean isFav) {
                if (recode == 0) {
                    updateFavStatus(isFav);
                }
            }
    };

    /**
     * Reached only after mCourseInfo is set, either from the fetch or from onClickFavorites, which
     * requires it.
     */
    private void updateFavStatus(boolean isFav) {
        mCourseInfo.mIsFav = isFav;
        mActionBar.setFav(isFav);
    }

   @Override
    public BaseCustomActionBar createActionBar(String name) {
        // ActionBarCreator chooses the bar type from the name passed in the intent extra.
        mActionBar = ActionBarCreator.create(this, name);
        mActionBar.setICustomAciontListener(mActionBarListener);
        return mActionBar;
    }

    @Override
    protected void onDestroy() {
        // The requester is released after the base class has detached the web view and released
        // sharing.
        super.onDestroy();
        if (mCourseRequester != null) {
            mCourseRequester.unInit();
            mCourseRequester = null;
        }
    }


    @Override
    public void initOtherData() {
        initCourseInfo();
    }

    /**
     * No page exposure report for this page.
     */
    @Override
    public void exposurePage() {

    }
}
