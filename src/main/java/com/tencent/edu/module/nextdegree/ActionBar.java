/*
 * Builds a custom action bar whose "more" button opens a popup menu with course detail, share and
 * feedback items. Each menu action closes the popup, loads the current course from
 * NextDegreeCourseMgr on first use, and returns early if there is none. Build must run first,
 * because it sets the context and action bar that the popup, title and color setters rely on. The
 * share helper is created on the first share and released in unInit.
 */
package com.tencent.edu.module.nextdegree;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.edu.common.utils.Tips;
import com.tencent.edu.commonview.activity.BaseActionBar;
import com.tencent.edu.commonview.widget.MoreMenuLayout;
import com.tencent.edu.kernel.AppRunTime;
import com.tencent.edu.kernel.report.UserActionPathReport;
import com.tencent.edu.module.codingschool.ActionBarCreator;
import com.tencent.edu.module.codingschool.BaseCustomActionBar;
import com.tencent.edu.module.course.common.CourseShare;
import com.tencent.edu.module.course.detail.CourseDetailActivity;
import com.tencent.edu.module.course.detail.CourseDetailExtraInfo;
import com.tencent.edu.module.course.detail.operate.CourseFavRequester;
import com.tencent.edu.module.course.detail.util.CourseDetailReport;
import com.tencent.edu.module.course.detail.util.CourseDetailUtil;
import com.tencent.edu.module.nextdegree.bean.NextDegreeCourseInfo;
import com.tencent.edu.module.nextdegree.model.NextDegreeCourseMgr;
import com.tencent.edu.module.nextdegree.report.NextDegreeReport;
import com.tencent.edu.module.setting.CourseFeedbackActivity;
import com.tencent.edu.module.webapi.WebOpenUrlActivity;
import com.tencent.edu.utils.EduLog;
import com.tencent.edutea.R;

import java.util.Locale;

public class ActionBar {
    private Context mContext;
    private BaseCustomActionBar mActionBar;
    private MoreMenuLayout mMoreMenuLayout;
    private boolean mIsFavorites;
    private TextView mTvFavorites;
    private NextDegreeCourseInfo mCourseInfo;
    private CourseShare mCourseShare;

    /**
     * Routes popup clicks by view id. Ids without a case fall to default and do nothing.
     */
    private View.OnClickListener mMenuClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.jump_to_detail:
                    onClickDetail();
                    break;
                case R.id.share_item:
                    onClickShare();
                    break;
                case R.id.feedback_item:
                    onFeedBack();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Does nothing until onMoreBtnClick has created the popup, so the menu actions can call it
     * unconditionally.
     */
    private void dismissMenu() {
        if (mMoreMenuLayout != null) {
            mMoreMenuLayout.dismissMenu();
        }
    }

    /**
     * Fetches the course only while the field is null. Later calls reuse the cached object even if
     * the manager's course changes.
     */
    private void initCourseInfo() {
        if (mCourseInfo == null) {
            mCourseInfo = NextDegreeCourseMgr.get().getCourse();
        }
    }

    /**
     * Opens the course detail screen for the cached course, flagged as a coding course with source
     * 20.
     */
    private void onClickDetail() {
        dismissMenu();
        initCourseInfo();

        if (mCourseInfo == null) {
            EduLog.i("ActionBar", "courseInfo null");
            return;
        }


        CourseDetailExtraInfo courseDetailExtraInfo = new CourseDetailExtraInfo();
        courseDetailExtraInfo.courseId = mCourseInfo.courseId;
        courseDetailExtraInfo.source = 20;
        courseDetailExtraInfo.isCodingCourse = true;
        CourseDetailActivity.startActivity(courseDetailExtraInfo);
    }


    /**
     * On success, both the course's mIsFav and mIsFavorites take the isFav value from the result,
     * so the two stay in step. A failed favorite shows a toast, while a failed unfavorite changes
     * nothing silently. mCourseInfo is dereferenced here, which relies on onClickFavorites having
     * loaded it before sending the request.
     */
    private CourseFavRequester.OnFavCourseListener mCourseFavListener = new CourseFavRequester.OnFavCourseListener() {
        @Override
        public void onFavResult(int errCode, String errMsg, boolean isFav) {
            if (errCode != 0) {
                Tips.showShortToast(R.string.course_fav_failed);
            } else {
                mCourseInfo.mIsFav = isFav;
                mIsFavorites = isFav;
            }
        }

        @Override
        public void onUnFavResult(int errCode, String errMsg, boolean isFav) {
            if (errCode == 0) {
                mCourseInfo.mIsFav = isFav;
                mIsFavorites = isFav;
            }
        }


    };

    /**
     * If the login dialog is shown, the action stops there. The click report receives the favorite
     * state from before the toggle. The request direction is chosen from mCourseInfo.mIsFav, not
     * from mIsFavorites.
     */
    private void onClickFavorites() {
        dismissMenu();
        // 判断是否登录
        if (CourseDetailUtil.showLoginDlgIfNotLogin()) {
            return;
        }
        initCourseInfo();
        if (mCourseInfo == null) {
            return;
        }
        CourseDetailReport.reportFavClick(mCourseInfo.courseId, mCourseInfo.termId, mCourseInfo.mIsFav);
        if (mCourseInfo.mIsFav) {
            UserActionPathReport.addAction("cancelcollect");
            CourseFavRequester.unFavCourse(mCourseInfo.courseId, mCourseFavListener);
        } else {
            UserActionPathReport.addAction("collect");
            CourseFavRequester.favCourse(mCourseInfo.courseId, mCourseFavListener);
        }
    }

    private void onClickShare() {
        dismissMenu();
        initCourseInfo();

        if (mCourseInfo == null) {
            return;
        }
        // Share data is captured only on the first share, so later shares reuse the course fields
        // read at that time.
        if (mCourseShare == null) {
            mCourseShare = new CourseShare(AppRunTime.getInstance().getCurrentActivity());
            CourseShare.ShareInfo courseShareInfo = CourseShare.ShareInfo.fromNextDegree(
                    mCourseInfo.courseId, mCourseInfo.courseName,
                    mCourseInfo.cover_url, mCourseInfo.termId, "");
            mCourseShare.updateShareInfo(courseShareInfo);
        }
        mCourseShare.share(null);
        NextDegreeReport.report("click_share", "", "", " ");
    }


    /**
     * Opens the feedback web page only when both courseId and termId are non-empty; otherwise it
     * does nothing. The format arguments termId, courseId, termId and 0 fill the template's
     * placeholders in that order.
     */
    private void onFeedBack() {
        dismissMenu();
        initCourseInfo();
        if (mCourseInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(mCourseInfo.courseId) && !TextUtils.isEmpty(mCourseInfo.termId)) {
            String courseUrl =
                    String.format(
                            Locale.getDefault(),
                            CourseFeedbackActivity.ID_COURSELIST_FEEDBACK,
                            mCourseInfo.termId,mCourseInfo.courseId, mCourseInfo.termId, 0);
            WebOpenUrlActivity.startActivity(mContext, courseUrl);
        }
    }

    /**
     * The popup is built once and anchored to the action bar's right view, so Build must have run
     * first. Later clicks only show it again.
     */
    private void onMoreBtnClick() {
        if (mMoreMenuLayout == null) {
            mMoreMenuLayout = new MoreMenuLayout();
            View view = View.inflate(mContext, R.layout.layout_coursetask_menu, null);
            view.findViewById(R.id.share_item).setOnClickListener(mMenuClickListener);
            view.findViewById(R.id.jump_to_detail).setOnClickListener(mMenuClickListener);
            view.findViewById(R.id.feedback_item).setOnClickListener(mMenuClickListener);

            mMoreMenuLayout.init(AppRunTime.getApplicationContext(), view, mActionBar.getRightView());
        }
        mMoreMenuLayout.popup();
        NextDegreeReport.report("click_more", "", "", " ");
    }

    public BaseCustomActionBar Build(Context context) {
        mContext = context;

        // Uses the "more" action-bar variant so a right-side button exists for the popup anchor.
        mActionBar = ActionBarCreator.create(context, "more");
        mActionBar.setBackButtonStyle(2);
        mActionBar.setMoreButtonStyle(2);

        mActionBar.setICustomAciontListener(new BaseCustomActionBar.ICustomSimpleActionListener() {
            @Override
            public void onMoreClick() {
                onMoreBtnClick();
            }
        });
        return mActionBar;
    }

    /**
     * Package-private accessor. It returns null before Build has been called.
     */
    BaseActionBar getActionBar(){
        return mActionBar;
    }

    public void setTextColor(int whiteColor) {
        mActionBar.setTextColor(whiteColor);
    }

    public void setTitle(String title) {
        mActionBar.setTitle(title);
    }

    /**
     * Releases the share helper only if a share ever happened. The popup is not dismissed here.
     */
    public void unInit(){
        if (mCourseShare != null) {
            mCourseShare.uninit();
        }
    }
}
